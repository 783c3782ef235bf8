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

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday_time() {
            return birthday_time;
        }

        public void setBirthday_time(String birthday_time) {
            this.birthday_time = birthday_time;
        }

        public String getIphone() {
            return iphone;
        }

        public void setIphone(String iphone) {
            this.iphone = iphone;
        }
    }
}
