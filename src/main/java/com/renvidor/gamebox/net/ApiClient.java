/*
 * Runs each request on its own new thread with HttpURLConnection and posts the outcome to the main
 * looper, where the ResponseListener is called. sendGet appends the sorted, URL-encoded parameters
 * to the URL. sendSignedPost adds the stored token, signs the sorted form with an MD5 over its raw
 * values plus the signing key, and can wrap the whole form in one RC4-encrypted field. Both end in
 * execute, which sorts the reply into one of three outcomes and hands it to deliver.
 */
package com.renvidor.gamebox.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.config.ApiConfig;
import com.renvidor.gamebox.utils.RC4Encoder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends one request on a worker thread and hands the reply to its listener on the main thread:
 * status 1 to onSucceed, another status to onServerError, anything else to onFailure.
 */
public class ApiClient {
    /**
     * Bound to the main looper, so every callback of every instance runs on the main thread,
     * whichever worker thread finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ResponseListener listener;

    public ApiClient(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void sendGet(String url, HashMap<String, String> params) {
        // The TreeMap sorts the keys, so the query order is fixed; params must not be null,
        // because the TreeMap copy constructor throws on a null map.
        final String query = encode(new TreeMap<String, Object>(params));
        // Adds "&" when the URL already has a query: "a?x=1" with "b=2" gives "a?x=1&b=2"; an
        // empty query leaves the URL as it is.
        final String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(fullUrl, null);
            }
        }).start();
    }

    /** POST with the session token and a signature; with encrypt the form travels RC4-encoded. */
    public void sendSignedPost(final String url, HashMap<String, Object> params, boolean encrypt) {
        TreeMap<String, Object> form = new TreeMap<>(params);
        // Put in before signing, so the signature covers the token; a null token becomes an empty
        // value through text.
        form.put("token", SpUtils.getString(context, "token"));
        StringBuilder plain = new StringBuilder();
        // The signed string uses raw, unencoded values in key order: {b=2, a=x y} gives "a=x
        // y&b=2", and sign is the MD5 of that string plus SIGN_KEY.
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(text(entry.getValue()));
        }
        // Added only after plain is built, so sign is never part of its own input.
        form.put("sign", md5(plain + ApiConfig.SIGN_KEY));
        String body = encode(form);
        if (encrypt) {
            // With encrypt, the token and sign travel inside the single encrypted data field
            // rather than as separate form fields.
            TreeMap<String, Object> sealed = new TreeMap<>();
            sealed.put("data", RC4Encoder.encrypt(body, ApiConfig.RC4_KEY));
            body = encode(sealed);
        }
        final String postBody = body;
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(url, postBody);
            }
        }).start();
    }

    /**
     * Runs on the worker thread; a null postBody means a GET, and any other value means a form
     * POST.
     */
    private void execute(String url, String postBody) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            // Sends the request and waits up to the read timeout; any code other than 200 becomes
            // a failure with a text such as "404 Not Found".
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                deliver(0, code + " " + connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String body = bytes.toString("UTF-8");
            // optInt also accepts a numeric string, so "1" and 1 both mean success. A missing
            // status reads as 0 and goes to onServerError, while a body that is not a JSON object
            // throws and ends in onFailure.
            deliver(new JSONObject(body).optInt("status", 0) == 1 ? 1 : 2, body);
        } catch (Exception e) {
            deliver(0, String.valueOf(e.getMessage()));
        }
    }

    /** kind 1 succeed, 2 server error, 0 failure. */
    private void deliver(final int kind, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kind == 1) {
                    listener.onSucceed(text);
                } else if (kind == 2) {
                    listener.onServerError(text);
                } else {
                    listener.onFailure(text);
                }
            }
        });
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Keys and values are URL-encoded as UTF-8, so "a b" becomes "a+b"; null values become empty.
     */
    private static String encode(Map<String, Object> form) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(text(entry.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Writes two lowercase hex digits per byte, so the 16-byte digest gives 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
