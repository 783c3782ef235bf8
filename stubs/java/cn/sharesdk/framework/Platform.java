// Stand-in for ShareSDK (cn.sharesdk.framework): Platform, sign-in and share without a network service.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

/**
 * Results reach the PlatformActionListener on the main thread, posted. The signed-in account is
 * this device's: its id is kept in the SharedPreferences file "sharesdk_standin".
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs this device's user in on the platform, fills getDb() and reports the user's info with
     * ACTION_USER_INFOR. account is not used: only the signed-in user is known.
     */
    public void showUser(String account) {
        // ShareSDK's showUser gets the account from the platform, but this stub makes one up on
        // the device instead. It uses a random 16-character id kept in its preferences, a fixed
        // gender, an icon built from the platform name and a fresh random token on every call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
                String deviceId = prefs.getString("device_id", null);
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    prefs.edit().putString("device_id", deviceId).apply();
                }
                db.userId = getName() + "-" + deviceId;
                db.userName = getName() + "用户" + deviceId.substring(0, 6);
                db.userIcon = "http://app.portal.example/img/" + getName() + "-avatar.png";
                db.userGender = "m";
                db.token = UUID.randomUUID().toString().replace("-", "");
                HashMap<String, Object> userInfo = new HashMap<>();
                userInfo.put("nickname", db.userName);
                userInfo.put("icon", db.userIcon);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, userInfo);
                }
            }
        });
    }

    /**
     * Shares params, reported with ACTION_SHARE. As on a real platform, a share needs a text or a
     * title, and a url or a titleUrl; otherwise onError gets an IllegalArgumentException.
     */
    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.title)) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("share has no text and no title"));
                } else if (TextUtils.isEmpty(params.url) && TextUtils.isEmpty(params.titleUrl)) {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("share has no url and no titleUrl"));
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {

        private String text;
        private String title;
        private String titleUrl;
        private String url;
        /**
         * share never reads imagePath or site, so this stub ignores the image and site a caller
         * sets, unlike ShareSDK.
         */
        private String imagePath;
        private String site;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }
}
