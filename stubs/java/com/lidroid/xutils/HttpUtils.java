// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils, multipart POST and file download over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests run on a background thread; every callback is posted to the main thread.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;
    private static final long LOADING_INTERVAL_MS = 200;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    public HttpUtils() {
    }

    /**
     * Sends the request (a POST carries params as multipart/form-data) and hands the reply body, as a
     * String, to callBack.onSuccess. Status >= 400 or an I/O error goes to callBack.onFailure.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        postStart(handler, callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST && params != null) {
                        writeMultipart(conn, params);
                    }
                    int code = conn.getResponseCode();
                    if (code >= 400) {
                        postFailure(handler, callBack, new HttpException(code + " " + conn.getResponseMessage()));
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                    postSuccess(handler, callBack, (T) new String(body.toByteArray(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    postFailure(handler, callBack, new HttpException(e));
                }
            }
        });
    }

    /**
     * Downloads url into target. With autoResume an existing target is continued through a Range
     * request (a 206 reply is appended, a 200 reply rewrites the file). autoRename is not honoured:
     * the file always keeps the name target gives.
     */
    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        postStart(handler, callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    long start = autoResume && file.isFile() ? file.length() : 0;
                    HttpURLConnection conn = open(url);
                    if (start > 0) {
                        conn.setRequestProperty("Range", "bytes=" + start + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code == 416 && start > 0) {
                        // nothing left to fetch: the file is already complete
                        postSuccess(handler, callBack, file);
                        return;
                    }
                    if (code >= 400) {
                        postFailure(handler, callBack, new HttpException(code + " " + conn.getResponseMessage()));
                        return;
                    }
                    if (code != HttpURLConnection.HTTP_PARTIAL) {
                        start = 0;
                    }
                    long length = conn.getContentLengthLong();
                    long total = length < 0 ? -1 : start + length;
                    long current = start;
                    long lastPost = System.currentTimeMillis();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, start > 0);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastPost >= LOADING_INTERVAL_MS) {
                                lastPost = now;
                                postLoading(handler, callBack, total, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    postLoading(handler, callBack, total, current);
                    postSuccess(handler, callBack, file);
                } catch (IOException e) {
                    postFailure(handler, callBack, new HttpException(e));
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
        String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : params.getBodyParams()) {
            String value = param.getValue();
            File file = value == null ? null : new File(value);
            write(body, "--" + boundary + "\r\n");
            if (file != null && file.isFile()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(body, "Content-Disposition: form-data; name=\"" + param.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n");
                write(body, "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, body);
                } finally {
                    in.close();
                }
            } else {
                write(body, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n");
                write(body, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                if (value != null) {
                    write(body, value);
                }
            }
            write(body, "\r\n");
        }
        write(body, "--" + boundary + "--\r\n");
        conn.setFixedLengthStreamingMode(body.size());
        OutputStream out = conn.getOutputStream();
        try {
            body.writeTo(out);
        } finally {
            out.close();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void postStart(Handler handler, final RequestCallBack<?> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private static void postLoading(Handler handler, final RequestCallBack<?> callBack, final long total, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static <T> void postSuccess(Handler handler, final RequestCallBack<T> callBack, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<>(result));
            }
        });
    }

    private static void postFailure(Handler handler, final RequestCallBack<?> callBack, final HttpException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
