/*
 * Lazily creates one shared HttpUtils; the synchronized getter stops two threads from each
 * building one on first use.
 */
package com.renvidor.gamebox.net;

import com.lidroid.xutils.HttpUtils;

/**
 * 共用的 xUtils HttpUtils（头像上传、安装包下载）
 */
public class HttpManager {
    private static HttpUtils httpUtils;

    public static synchronized HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }
}
