/*
 * Maps a page of games in which each row is either a game or an ad. An ad row uses img and the
 * jump pair; a game row uses the name, icon, package and tag fields. Every row also carries
 * download state in state, progress, tag, speed and downloadSize, all with setters, so a row can
 * be updated in place. The package fields and nested bean shapes match GameDetail_Bean.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A page of games.
 */
public class GameListBean2 implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String icon;
        // ad rows (is_ad_show "1") show only img and jump like a banner
        private String img;
        /**
         * Text, not a boolean, so it has to be compared as the string "1".
         */
        private String is_ad_show;
        /**
         * jump_type and jump_data are read together as an action and its argument, as in
         * FuliBanner_Bean.
         */
        private String jump_type;
        private String jump_data;
        private String type_title;
        private String package_name;
        private String package_size;
        private String package_url;
        // download request headers, key: value
        private List<PackageUrlParamBean> package_url_param;
        private List<GameTagBean> game_tag;
        // client-only download state, never sent by the server; 5 = no task yet (shows 下载)
        private int state = 5;
        /**
         * Starts at 0; its scale is whatever the setter is given.
         */
        private int progress;
        private boolean tag;
        /**
         * speed and downloadSize are plain strings that start null and change only through their
         * setters.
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

        public String getImg() {
            return img;
        }

        public String getIs_ad_show() {
            return is_ad_show;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getJump_data() {
            return jump_data;
        }

        public String getType_title() {
            return type_title;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getPackage_size() {
            return package_size;
        }

        public String getPackage_url() {
            return package_url;
        }

        public List<PackageUrlParamBean> getPackage_url_param() {
            return package_url_param;
        }

        public List<GameTagBean> getGame_tag() {
            return game_tag;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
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

        /**
         * Has the same shape as GameDetail_Bean's nested class but is a separate type, so
         * instances cannot be passed between the two beans.
         */
        public static class PackageUrlParamBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Also a separate type from its counterpart in GameDetail_Bean, even though the fields
         * match.
         */
        public static class GameTagBean {

            private String title;
            // "#rrggbb"
            private String color_1;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getColor_1() {
                return color_1;
            }
        }
    }
}
