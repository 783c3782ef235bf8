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

        private String id;
        private String uid;
        // a JSON string holding "img" and "nickname"
        private String user;
        private String content;
        // epoch seconds
        private String add_time;
        private List<HuifuBean> huifu;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public List<HuifuBean> getHuifu() {
            return huifu;
        }

        public void setHuifu(List<HuifuBean> huifu) {
            this.huifu = huifu;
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

            public void setUser(String user) {
                this.user = user;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getForm_nickname() {
                return form_nickname;
            }

            public void setForm_nickname(String form_nickname) {
                this.form_nickname = form_nickname;
            }

            public String getForm_uid() {
                return form_uid;
            }

            public void setForm_uid(String form_uid) {
                this.form_uid = form_uid;
            }
        }
    }
}
