/*
 * Holds the share texts of a game as the nested reply data.game_detail, with a title, content, a
 * link and a list of icon URLs. DataBean and GameDetailBean carry the values, and the outer class
 * only wraps them. Most fields have no setter, so instances are filled by writing the fields
 * directly.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Config share_config: the texts of a share.
 */
public class Share_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private GameDetailBean game_detail;

        public GameDetailBean getGame_detail() {
            return game_detail;
        }

        public static class GameDetailBean {

            private String title;
            private String content;
            private String link;
            // image URLs, the first one is shared
            private List<String> icon;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public String getLink() {
                return link;
            }

            /**
             * May be null or empty when the reply has no icons, so callers that take the first
             * element must check first.
             */
            public List<String> getIcon() {
                return icon;
            }
        }
    }
}
