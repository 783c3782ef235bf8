/*
 * Carries data.oauth_key and data.oauth_type from a third-party login reply; the class only holds
 * them, and data stays null unless it is set.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;

/**
 * Third-party login reply for an account not yet registered.
 */
public class ThirdPartyLogin_Bean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String oauth_key;
        private String oauth_type;

        public String getOauth_key() {
            return oauth_key;
        }

        public String getOauth_type() {
            return oauth_type;
        }
    }
}
