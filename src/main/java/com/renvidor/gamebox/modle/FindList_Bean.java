/*
 * Maps the discover subjects. Each entry has an id, title, image and content, all kept as strings.
 * The list and the titles can be replaced after parsing; the other fields can only be read.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Subjects of the discover tab.
 */
public class FindList_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The id is kept as text, so it is compared and passed on as a string.
         */
        private String id;
        private String title;
        private String image;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }
    }
}
