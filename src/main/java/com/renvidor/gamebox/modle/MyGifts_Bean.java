/*
 * Maps the user's gift list. Each entry has an image, a name, a validity window from start_time to
 * end_time, the words_exp text and card_no. All fields are read-only strings.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Gift codes of the user.
 */
public class MyGifts_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String img;
        private String name;
        /**
         * Both times are strings and their format is not fixed here, so comparing them needs
         * parsing first.
         */
        private String start_time;
        private String end_time;
        private String words_exp;
        private String card_no;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getWords_exp() {
            return words_exp;
        }

        public String getCard_no() {
            return card_no;
        }
    }
}
