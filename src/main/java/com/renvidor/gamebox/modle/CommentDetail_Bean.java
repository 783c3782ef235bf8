/*
 * Maps a comment detail reply. The outer data wraps a DataBeanX that holds the comment itself in
 * detail and its replies in a list that is also named data. User fields arrive as JSON text rather
 * than nested objects, so readers have to parse them a second time. Below the wrapper, only the
 * reply list has a setter.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * One comment (detail) with its replies (data).
 */
public class CommentDetail_Bean implements Serializable {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private DetailBean detail;
        /**
         * Has the same name as the outer field, so getData().getData() goes from the wrapper to
         * the replies.
         */
        private List<DataBean> data;

        public DetailBean getDetail() {
            return detail;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * The only setter below the wrapper, so the reply list is the one part that can be
         * replaced after parsing.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DetailBean {

            // a JSON string holding "img"
            private String user;
            private String content;
            // epoch seconds
            private String add_time;

            public String getUser() {
                return user;
            }

            public String getContent() {
                return content;
            }

            public String getAdd_time() {
                return add_time;
            }
        }

        public static class DataBean {

            /**
             * A reply carries its own uid next to the uid inside the user JSON; the two are
             * separate fields and nothing here checks that they match.
             */
            private String uid;
            // a JSON string holding "nickname" and "uid"
            private String user;
            private String content;
            // epoch seconds
            private String add_time;
            private String form_nickname;
            private String form_uid;

            public String getUid() {
                return uid;
            }

            public String getUser() {
                return user;
            }

            public String getContent() {
                return content;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getForm_nickname() {
                return form_nickname;
            }

            public String getForm_uid() {
                return form_uid;
            }
        }
    }
}
