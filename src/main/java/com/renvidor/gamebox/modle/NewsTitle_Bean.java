/*
 * Maps the news categories. data wraps modules, and each module holds a classid and a classname as
 * read-only strings. It uses the same data-then-modules nesting as NewsList_Bean, but the entry
 * types are different.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * News categories.
 */
public class NewsTitle_Bean implements Serializable {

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

            private String classid;
            private String classname;

            public String getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }
        }
    }
}
