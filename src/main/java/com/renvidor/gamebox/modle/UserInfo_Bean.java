/*
 * Holds the user's profile under data: account name, nickname, avatar URL, sex, birthday and
 * phone, all as strings with getters only.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;

/**
 * Profile of the user.
 */
public class UserInfo_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String username;
        private String nickname;
        private String img;
        // "1" or "2"
        private String sex;
        // epoch seconds
        private String birthday_time;
        private String iphone;

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImg() {
            return img;
        }

        /**
         * This is a string, so compare with equals, as in "1".equals(getSex()), not with ==.
         */
        public String getSex() {
            return sex;
        }

        /**
         * The value is in seconds, so a java.util.Date needs it times 1000: "86400" becomes
         * 86400000 ms, one day after the epoch.
         */
        public String getBirthday_time() {
            return birthday_time;
        }

        public String getIphone() {
            return iphone;
        }
    }
}
