/*
 * Maps the keyword list. Each entry wraps one string in a field that is also named data, so
 * getData().get(i).getData() returns the i-th keyword.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Config hot_search: the hot keywords.
 */
public class HotSearch_Bean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        // one keyword
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
