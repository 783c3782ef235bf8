/*
 * Maps the banner list. Each entry is an image plus a jump pair, where jump_type picks the action
 * and jump_data is its argument.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Banners (ads).
 */
public class FuliBanner_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String img;
        // "1" = open the URL in jump_data, "3" = game detail of id jump_data
        private String jump_type;
        /**
         * jump_data is text for every jump type, so a game id has to be handled as a string.
         */
        private String jump_data;

        public String getImg() {
            return img;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getJump_data() {
            return jump_data;
        }
    }
}
