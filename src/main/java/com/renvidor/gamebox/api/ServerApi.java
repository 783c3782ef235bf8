/*
 * Wraps each server endpoint in a static method that puts its arguments into a HashMap under fixed
 * wire keys. It hands that map to a fresh ApiClient built from the caller's Context and
 * ResponseListener, and the result comes back only through that listener. Almost every call goes
 * through sendSignedPost with the caller's encrypt flag; getClickCount alone goes through sendGet
 * with a String-valued map. Account, profile and gift-list calls target the sdk host, while
 * catalogue, comment, config, ad and version calls target the app host. Each method builds its own
 * client and map, so no state is shared and no call order is required.
 */
package com.renvidor.gamebox.api;

import android.content.Context;

import com.renvidor.gamebox.net.ApiClient;
import com.renvidor.gamebox.net.ResponseListener;

import java.util.HashMap;

public class ServerApi {
    /**
     * Posts to the same login path as login, but adds the third_party, type, reg_key, img and
     * request_code fields. The two calls differ only in which keys the body carries.
     */
    public static void loginThirdParty(final Context context, String name, String password, String thirdParty, String type, String regKey, String img, String requestCode, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        // The map is Object-valued to match what sendSignedPost is given throughout this class,
        // though every value stored in it here is a String.
        HashMap<String, Object> params = new HashMap<>();

        params.put("name", name);
        params.put("password", password);
        params.put("third_party", thirdParty);
        params.put("type", type);
        params.put("reg_key", regKey);
        params.put("img", img);
        params.put("request_code", requestCode);

        // The URL is a fixed absolute address, not derived from ApiConfig.baseUrl. Building it
        // after the map has no effect on the request.
        String url = "http://sdk.portal.example/app/public/login";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * The account name goes out under the key username here and in register, while login and
     * loginThirdParty use name for the same kind of value.
     */
    public static void bindAccount(final Context context, String username, String password, String type, String regKey, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("username", username);
        params.put("password", password);
        params.put("type", type);
        params.put("reg_key", regKey);

        String url = "http://sdk.portal.example/app/public/bind";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    public static void register(final Context context, String username, String password, String requestCode, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("username", username);
        params.put("password", password);
        params.put("request_code", requestCode);

        String url = "http://sdk.portal.example/app/public/register";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Sends only name and password to the login path, with none of the third-party fields that
     * loginThirdParty adds.
     */
    public static void login(final Context context, String name, String password, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("name", name);
        params.put("password", password);

        String url = "http://sdk.portal.example/app/public/login";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * The post_alias value is passed through unchecked to the app host's get_ad path.
     */
    public static void getAd(final Context context, String postAlias, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("post_alias", postAlias);

        String url = "http://app.portal.example/app/public/get_ad";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * The map is empty, so the signed post carries no field set by this method.
     */
    public static void sdkLogin(final Context context, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        String url = "http://sdk.portal.example/app/public/sdk_login";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * The phone number travels under the key iphone, as it does in getCode, checkIphone,
     * updateIphone and getVerificationCode. The type string is forwarded untouched and its allowed
     * values are not checked here.
     */
    public static void resetPassword(final Context context, String code, String iphone, String type, String newPassword, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("code", code);
        params.put("iphone", iphone);
        params.put("type", type);
        params.put("new_password", newPassword);

        String url = "http://sdk.portal.example/app/public/resetpassword";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * All three fields are always put in the map. HashMap accepts null values, so a null argument
     * becomes a null entry that ApiClient receives as is.
     */
    public static void updateProfile(final Context context, String birthdayTime, String sex, String nickname, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("birthday_time", birthdayTime);
        params.put("sex", sex);
        params.put("nickname", nickname);

        String url = "http://sdk.portal.example/app/member/update";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Only the phone number and type are sent; the code it returns is later posted back through
     * resetPassword, updateIphone or getVerificationCode by the caller.
     */
    public static void getCode(final Context context, String iphone, String type, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("iphone", iphone);
        params.put("type", type);

        String url = "http://sdk.portal.example/app/public/get_code";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    public static void checkIphone(final Context context, String iphone, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("iphone", iphone);

        String url = "http://sdk.portal.example/app/public/check_iphone";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * The body is empty, so logout sends no field of its own to the member/logout path.
     */
    public static void logout(final Context context, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();


        String url = "http://sdk.portal.example/app/member/logout";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Four methods post to this same game/list path: getGameList, getGameListByParams, searchGames
     * and getGamesByOrder. They differ only in the filter keys they put in the body. For example,
     * searchGames sends keywork, page and pagesize with no type or order.
     */
    public static void getGameList(final Context context, String type, String order, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("type", type);
        params.put("order", order);
        params.put("page", page);
        params.put("pagesize", pagesize);

        // The page and pagesize values are caller strings passed through without parsing, so any
        // range check happens outside this method.
        String url = "http://app.portal.example/app/game/list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    public static void updateIphone(final Context context, String code, String iphone, String type, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("code", code);
        params.put("iphone", iphone);
        params.put("type", type);

        String url = "http://sdk.portal.example/app/member/update_iphone";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Both the old and new passwords go in the same signed body; nothing here compares them or
     * checks them for emptiness.
     */
    public static void updatePassword(final Context context, String oldPassword, String newPassword, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);

        String url = "http://sdk.portal.example/app/member/update_password";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    public static void getGameDetail(final Context context, String id, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("id", id);

        String url = "http://app.portal.example/app/game/detail";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * An empty body is posted to member/index, so any user identification is left to the request
     * layer.
     */
    public static void getMemberIndex(final Context context, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();


        String url = "http://sdk.portal.example/app/member/index";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * The String parameter is named params, so the map is named postParams; Java does not allow a
     * local variable to reuse a parameter's name. The parameter's value is stored under the key
     * params.
     */
    public static void getGameListByParams(final Context context, String paramsKeyword, String params, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> postParams = new HashMap<>();

        postParams.put("params_keyword", paramsKeyword);
        postParams.put("params", params);
        postParams.put("page", page);
        postParams.put("pagesize", pagesize);

        String url = "http://app.portal.example/app/game/list";
        apiClient.sendSignedPost(url, postParams, encrypt);
    }

    /**
     * The same three fields as updateIphone are sent, in a different put order that does not
     * matter to a HashMap.
     */
    public static void getVerificationCode(final Context context, String code, String type, String iphone, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("code", code);
        params.put("type", type);
        params.put("iphone", iphone);

        String url = "http://sdk.portal.example/app/public/verification_code";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * A single key string selects the config entry; it is forwarded as is.
     */
    public static void getConfig(final Context context, String key, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("key", key);

        String url = "http://app.portal.example/app/public/get_config";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Paging is fixed at page 0 with pagesize 1000 as literal strings, so callers cannot page and
     * get whatever the server returns for that single large page.
     */
    public static void getGiftList(final Context context, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("page", "0");
        params.put("pagesize", "1000");

        String url = "http://sdk.portal.example/app/gift/get_list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * The keyword argument goes out under the key keywork, the same key that searchGames and
     * getSoftwareList use. Changing the key string here would change what the server receives.
     */
    public static void getFuliList(final Context context, String keyword, String articleYouhuitype3, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("keywork", keyword);
        params.put("article_youhuitype3", articleYouhuitype3);
        params.put("page", page);
        params.put("pagesize", pagesize);

        String url = "http://app.portal.example/app/fuli/fuli_list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    public static void searchGames(final Context context, String keyword, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("keywork", keyword);
        params.put("page", page);
        params.put("pagesize", pagesize);

        String url = "http://app.portal.example/app/game/list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Posts to the app host's version_testing path, not to the getVersion GET in NewsApi, and
     * sends only the version string.
     */
    public static void getVersionTesting(final Context context, String version, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("version", version);

        String url = "http://app.portal.example/app/public/version_testing";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Paging is fixed at page 0 with pagesize 2, so the caller has no control over how many
     * categories are requested.
     */
    public static void getGameCategories(final Context context, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("page", "0");
        params.put("pagesize", "2");

        String url = "http://app.portal.example/app/game/category_list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    public static void getSoftwareList(final Context context, String keyword, String tagid, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("keywork", keyword);
        params.put("tagid", tagid);
        params.put("page", page);
        params.put("pagesize", pagesize);

        String url = "http://app.portal.example/app/fuli/ruanjian_list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Sends order with paging but no type, unlike getGameList, which sends both.
     */
    public static void getGamesByOrder(final Context context, String order, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("order", order);
        params.put("page", page);
        params.put("pagesize", pagesize);

        String url = "http://app.portal.example/app/game/list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * This is the only method here that sends a GET with a String-valued map through sendGet
     * rather than a signed post.
     */
    public static void getClickCount(final Context context, String gameId, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, String> params = new HashMap<>();

        params.put("game_id", gameId);

        String url = "http://app.portal.example/app/game/click_count";
        apiClient.sendGet(url, params);
    }

    /**
     * Like getGiftList, it requests page 0 with pagesize 1000 as fixed strings.
     */
    public static void getColumnList(final Context context, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("page", "0");
        params.put("pagesize", "1000");

        String url = "http://app.portal.example/app/game/column_list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Four caller strings are sent as given: game_id, id, uid and content. Nothing is checked
     * locally, so an empty content string is posted unchanged.
     */
    public static void postComment(final Context context, String gameId, String id, String uid, String content, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("game_id", gameId);
        params.put("id", id);
        params.put("uid", uid);
        params.put("content", content);

        String url = "http://app.portal.example/app/comment/comment";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Lists comments for one game by game_id, with caller-supplied paging.
     */
    public static void getComments(final Context context, String gameId, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("game_id", gameId);
        params.put("page", page);
        params.put("pagesize", pagesize);

        String url = "http://app.portal.example/app/comment/list";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    public static void getFuliCategories(final Context context, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();


        String url = "http://app.portal.example/app/fuli/fuli_category";
        apiClient.sendSignedPost(url, params, encrypt);
    }

    /**
     * Pages through one comment thread keyed by pid, where getComments keys by game_id.
     */
    public static void getCommentDetail(final Context context, String pid, String page, String pagesize, boolean encrypt, ResponseListener responseListener) {
        ApiClient apiClient = new ApiClient(context, responseListener);

        HashMap<String, Object> params = new HashMap<>();

        params.put("pid", pid);
        params.put("page", page);
        params.put("pagesize", pagesize);

        String url = "http://app.portal.example/app/comment/detail";
        apiClient.sendSignedPost(url, params, encrypt);
    }

}
