// Stand-in for Aria 3.5 (com.arialyy.aria): configuration holder (max parallel downloads).
package com.arialyy.aria.core;

public final class Configuration {

    private Configuration() {
    }

    public static class DownloadConfig {
        private volatile int maxTaskNum = 2;

        DownloadConfig() {
        }

        /** Read at the next scheduling decision; running transfers are not stopped. */
        public DownloadConfig setMaxTaskNum(int maxTaskNum) {
            this.maxTaskNum = maxTaskNum;
            return this;
        }

        public int getMaxTaskNum() {
            return maxTaskNum;
        }
    }
}
