/*
 * Holds one page of software posts as a list under data, each with a title, detail text, an images
 * string and two timestamps kept as strings. Callers parse these strings themselves: images needs
 * a second JSON parse, and the two times use different units.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A page of software posts.
 */
public class SoftwareList_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        // text, or HTML when it starts with <text>
        private String detail;
        // a JSON array of image URLs, as a string
        private String images;
        // epoch milliseconds
        private String createTime;
        // epoch seconds
        private String add_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetail() {
            return detail;
        }

        public String getImages() {
            return images;
        }

        /**
         * To compare this with add_time, scale add_time up: add_time "1000" is the same instant as
         * createTime "1000000".
         */
        public String getCreateTime() {
            return createTime;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
