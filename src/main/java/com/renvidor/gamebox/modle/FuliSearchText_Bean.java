/*
 * Maps a nested reply, going from data to fuli to title, down to one hint string. Each level
 * starts null, so a reader has to check each step in turn.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;

/**
 * Config search_other: the welfare search hint.
 */
public class FuliSearchText_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stays null unless the reply contains this key.
         */
        private FuliBean fuli;

        public FuliBean getFuli() {
            return fuli;
        }

        public static class FuliBean {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
