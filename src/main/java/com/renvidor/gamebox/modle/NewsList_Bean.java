/*
 * Maps a news page. data wraps modules, and each module has a title, titlepic, titleurl, newstime
 * and smalltext, all kept as strings. Only title has a setter; the rest can only be read after
 * parsing.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news.
 */
public class NewsList_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ModulesBean> modules;

        public List<ModulesBean> getModules() {
            return modules;
        }

        public static class ModulesBean {

            private String title;
            private String titlepic;
            private String titleurl;
            /**
             * A string whose format is whatever the reply sends; nothing here parses it.
             */
            private String newstime;
            private String smalltext;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public String getTitleurl() {
                return titleurl;
            }

            public String getNewstime() {
                return newstime;
            }

            public String getSmalltext() {
                return smalltext;
            }
        }
    }
}
