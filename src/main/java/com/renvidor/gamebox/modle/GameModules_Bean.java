/*
 * Maps the home columns. Each entry is an id and a title, and the title can be rewritten after
 * parsing.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Columns (tabs) of the home page.
 */
public class GameModules_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as text, like the other ids in these beans.
         */
        private String id;
        // the column's title, sent as params_keyword
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
