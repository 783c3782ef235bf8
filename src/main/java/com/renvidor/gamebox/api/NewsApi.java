/*
 * Builds GET requests for version, subject, news and database endpoints. Each static method packs
 * its string arguments into a HashMap under fixed query keys and hands that map and a URL to a new
 * ApiClient, which reports the outcome to the supplied ResponseListener. No state is shared
 * between calls, so they can be made in any order.
 */
package com.renvidor.gamebox.api;

import android.content.Context;

import com.renvidor.gamebox.config.ApiConfig;
import com.renvidor.gamebox.net.ApiClient;
import com.renvidor.gamebox.net.ResponseListener;

import java.util.HashMap;

public class NewsApi {

    public static void getVersion(final Context context, String packageName, String platform, String channel, boolean encrypt, ResponseListener responseListener) {
        // This is the only URL built from ApiConfig.baseUrl, and it is joined by plain
        // concatenation, so baseUrl must end with a slash. For example, a base of host/api/ gives
        // host/api/gx/app/getVersion. The other methods use fixed absolute addresses.
        final String url = ApiConfig.baseUrl + "gx/app/getVersion";

        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, String> params = new HashMap<>();

        params.put("packageName", packageName);
        params.put("platform", platform);
        params.put("channel", channel);

        apiClient.sendGet(url, params);
    }

    public static void getSubject(final Context context, String page, boolean encrypt, ResponseListener responseListener) {
        final String url = "http://www.portal.example/guangxi/api/subject.php";
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, String> params = new HashMap<>();

        params.put("page", page);

        apiClient.sendGet(url, params);
    }

    public static void getDb(final Context context, boolean encrypt, ResponseListener responseListener) {
        final String url = "http://www.portal.example/e/admin-92game/getdb.php";
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, String> params = new HashMap<>();

        // The map stays empty, so this GET carries no query fields from this method.
        apiClient.sendGet(url, params);
    }

    public static void getNewsInfo(final Context context, String page, String newsId, String pageSize, boolean encrypt, ResponseListener responseListener) {
        final String url = "http://www.portal.example/e/admin-92game/getnewsinfo.php";
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, String> params = new HashMap<>();

        params.put("page", page);
        // The camel-case arguments newsId and pageSize go out under the lower-case keys newsid and
        // pagesize.
        params.put("newsid", newsId);
        params.put("pagesize", pageSize);

        apiClient.sendGet(url, params);
    }

    public static void getSubjectGames(final Context context, String id, String page, String pageSize, boolean encrypt, ResponseListener responseListener) {
        final String url = "http://www.portal.example/guangxi/api/subject_games.php";
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, String> params = new HashMap<>();

        params.put("id", id);
        params.put("page", page);
        params.put("pagesize", pageSize);

        apiClient.sendGet(url, params);
    }
}
