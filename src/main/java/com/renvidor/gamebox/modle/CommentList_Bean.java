/*
 * Maps a list of comments, where each comment has an id, an author, text, a time and a huifu list.
 * As in CommentDetail_Bean, user is a JSON string that readers must parse a second time. Only the
 * top-level list can be replaced; the entries are read-only.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Comments of a game, each with its replies (huifu).
 */
public class CommentList_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Identifies the comment itself, apart from uid, which belongs to its author.
         */
        private String id;
        private String uid;
        // a JSON string holding "img" and "nickname"
        private String user;
        private String content;
        // epoch seconds
        private String add_time;
        /**
         * Stays null unless the reply fills it, so readers should allow for null as well as an
         * empty list.
         */
        private List<HuifuBean> huifu;

        public String getId() {
            return id;
        }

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

        public List<HuifuBean> getHuifu() {
            return huifu;
        }

        public static class HuifuBean {

            // a JSON string holding "nickname" and "uid"
            private String user;
            private String content;
            private String form_nickname;
            // "0" = staff
            private String form_uid;

            public String getUser() {
                return user;
            }

            public String getContent() {
                return content;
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
