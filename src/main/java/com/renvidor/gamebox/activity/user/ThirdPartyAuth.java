/*
 * Runs a third-party login through ShareSDK. The caller fills a Request with a platform name and
 * an AuthListener, then calls authorize. This sets a PlatformActionListener on the platform and
 * asks for the user's details. Each ShareSDK callback is passed to the AuthListener without its
 * action code.
 */
package com.renvidor.gamebox.activity.user;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 三方授权登录：取得平台的用户信息，结果交给 AuthListener
 */
public class ThirdPartyAuth {

    public interface AuthListener {
        void onComplete(Platform platform, HashMap<String, Object> userInfo);

        void onError(Platform platform);

        void onCancel(Platform platform);
    }

    /**
     * setPlatform and setListener must both be called before authorize; the callbacks call
     * listener without a null check.
     */
    public static class Request {
        private String platformName;
        private AuthListener listener;

        public void setPlatform(String platformName) {
            this.platformName = platformName;
        }

        public void setListener(AuthListener listener) {
            this.listener = listener;
        }

        /**
         * 授权并获取用户信息，完成后 platform.getDb() 中有用户 id、头像和 token
         */
        public void authorize(Activity activity) {
            // The platform is looked up by the name given to setPlatform.
            Platform platform = ShareSDK.getPlatform(platformName);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    listener.onComplete(platform, res);
                }

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    listener.onError(platform);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    listener.onCancel(platform);
                }
            });
            // A null account asks for the details of the user who is logging in.
            platform.showUser(null);
        }
    }
}
