/*
 * Maps the games of one subject. data wraps a games list whose entries use camelCase names such as
 * typeName and packageUrl, unlike the snake_case names in GameListBean2. Each entry also carries
 * download state in status, progress, tag, speed and downloadSize, all with setters. The field is
 * named status here, where the other beans call it state.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Games of one subject.
 */
public class GameList_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<GamesBean> games;

        public List<GamesBean> getGames() {
            return games;
        }

        public static class GamesBean {

            private String id;
            private String name;
            private String icon;
            private String typeName;
            private String packageSize;
            private String packageUrl;
            private String packageName;
            /**
             * Each property keeps only its name; no other key from the reply is held.
             */
            private List<PropertiesBean> properties;
            // client-only download state, never sent by the server; 5 = no task yet (shows 下载)
            private int status = 5;
            /**
             * progress starts at 0 and tag at false; they change only through the setters below.
             */
            private int progress;
            private boolean tag;
            /**
             * speed and downloadSize start null and have no value until their setters are called.
             */
            private String speed;
            private String downloadSize;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getPackageSize() {
                return packageSize;
            }

            public String getPackageUrl() {
                return packageUrl;
            }

            public String getPackageName() {
                return packageName;
            }

            public List<PropertiesBean> getProperties() {
                return properties;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Starts at 5, as state does in GameDetail_Bean and GameListBean2.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public boolean isTag() {
                return tag;
            }

            public void setTag(boolean tag) {
                this.tag = tag;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getDownloadSize() {
                return downloadSize;
            }

            public void setDownloadSize(String downloadSize) {
                this.downloadSize = downloadSize;
            }

            public static class PropertiesBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
