/*
 * Holds the newest app version under data: the version string, the force-update flag, the download
 * URL and the remark text.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;

/**
 * Newest app version.
 */
public class Version_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String version;
        // 1 = the update is forced
        private int isForceUpdate;
        private String downloadUrl;
        private String remark;

        /**
         * This is a string, so plain compareTo orders "1.10" before "1.9"; callers that compare
         * versions must split out the numbers.
         */
        public String getVersion() {
            return version;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getRemark() {
            return remark;
        }
    }
}
