/*
 * Maps the detail of one game and keeps its download status on the same object. The fields from id
 * to img_list come from the reply and have only getters. state, progress and tag have setters and
 * start at 5, 0 and false. The nested beans hold request headers as key and value strings and tags
 * as a title with a colour.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one game.
 */
public class GameDetail_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        // id to package_url_param: named as in GameListBean2.DataBean, which reads this JSON back
        private String id;
        private String name;
        private String icon;
        private String language;
        private String type_title;
        /**
         * Kept as text, so counting or sorting by it needs parsing first.
         */
        private String download_num_total;
        private String package_name;
        /**
         * Kept as text; any arithmetic on it needs parsing first.
         */
        private String package_size;
        private String package_url;
        // download request headers, key: value
        private List<PackageUrlParamBean> package_url_param;
        private List<GameTagBean> game_tag;
        private String game_info;
        private String game_describe;
        private List<String> img_list;
        // client-only download state, never sent by the server; 5 = no task yet (shows 下载)
        private int state = 5;
        /**
         * Like state, progress and tag have setters, unlike the reply fields above; they start at
         * 0 and false.
         */
        private int progress;
        private boolean tag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLanguage() {
            return language;
        }

        public String getType_title() {
            return type_title;
        }

        public String getDownload_num_total() {
            return download_num_total;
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

        public String getGame_info() {
            return game_info;
        }

        public String getGame_describe() {
            return game_describe;
        }

        public List<String> getImg_list() {
            return img_list;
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

        public static class GameTagBean {

            private String title;
            // "#rrggbb"
            private String color_1;

            public String getTitle() {
                return title;
            }

            /**
             * A tag's text can be changed after parsing, but its colour can only be read.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getColor_1() {
                return color_1;
            }
        }
    }
}
