/*
 * Maps the category list. Each entry has an id, a title that can be replaced after parsing, and an
 * icon, all kept as text.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Game categories.
 */
public class GameType_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String title;
        /**
         * Read as given; nothing here checks the value.
         */
        private String icon;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }
    }
}
