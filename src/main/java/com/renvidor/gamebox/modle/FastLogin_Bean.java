/*
 * Maps a login reply into the account name, avatar, nickname, phone, a reset flag and the token. A
 * new instance has null data, so anyone calling getData must allow for null.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;

/**
 * Session reply of sdk_login and login; an empty instance is posted on RxBus for "logged out".
 */
public class FastLogin_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String username;
        private String img;
        private String nickname;
        private String iphone;
        /**
         * An int flag; if the reply leaves it out, it reads as the Java default 0.
         */
        private int is_reset;
        private String token;

        public String getUsername() {
            return username;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIphone() {
            return iphone;
        }

        public int getIs_reset() {
            return is_reset;
        }

        public String getToken() {
            return token;
        }
    }
}
