/*
 * Holds the welfare page's tabs as a list under data; each tab has an id, a title and a type that
 * says what the id refers to.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Tabs of the welfare page.
 */
public class WelfareModules_Bean implements Serializable {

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
        // "1" = an article category, "2" = a software tag
        private String type;

        /**
         * Read as an article category id when type is "1" and as a software tag id when type is
         * "2".
         */
        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }
    }
}
