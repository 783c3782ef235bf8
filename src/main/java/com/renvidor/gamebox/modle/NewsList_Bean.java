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

        public void setModules(List<ModulesBean> modules) {
            this.modules = modules;
        }

        public static class ModulesBean {

            private String title;
            private String titlepic;
            private String titleurl;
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

            public void setTitlepic(String titlepic) {
                this.titlepic = titlepic;
            }

            public String getTitleurl() {
                return titleurl;
            }

            public void setTitleurl(String titleurl) {
                this.titleurl = titleurl;
            }

            public String getNewstime() {
                return newstime;
            }

            public void setNewstime(String newstime) {
                this.newstime = newstime;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public void setSmalltext(String smalltext) {
                this.smalltext = smalltext;
            }
        }
    }
}
