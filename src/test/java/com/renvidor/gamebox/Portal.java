/*
 * Shared helpers for the Robolectric tests. await readies each test by re-arming ButterKnife's
 * click guard and waiting for the local test backend's port. waitUntil pumps the main looper until
 * a condition holds, and outcome and reply turn an asynchronous ResponseListener call into a
 * return value. login stores the session token where the app reads it, and texts flattens a view
 * tree into one string for assertions.
 */
package com.renvidor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.net.ResponseListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** Test helpers: the backend stand-in started by the build, and waiting for its replies. */
public final class Portal {
    private Portal() {
    }

    /** Waits until the stand-in accepts connections (the build starts it just before the tests). */
    public static void await() {
        // ButterKnife's click guard is one static flag, re-armed only by a looper run after a click:
        // a test that ended right after a click must not leave it off for the next one
        try {
            // The field is private and static, so it is reached by reflection and set with a null
            // target.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Read from the portal.port system property, falling back to 18089 when it is unset.
        int port = Integer.getInteger("portal.port", 18089);
        // 600 tries 100 ms apart take about 60 s; a connection that opens is closed at once,
        // because only reachability matters.
        for (int i = 0; i < 600; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                sleep(100);
            }
        }
        fail("the backend stand-in is not listening on " + port);
    }

    /** Runs the main looper until the condition holds (replies arrive from worker threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        // Each round first runs the pending main-looper tasks, where ApiClient delivers replies,
        // and then checks; 600 rounds of 50 ms give the 30 s in the failure text.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A condition that throws, such as one looking for a view that is not there yet,
                // counts as not met instead of failing the test.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            sleep(50);
        }
        fail("condition not met in 30 s");
    }

    /** Runs one API call and returns how it ended ("succeed", "failure" or "serverError") and the body. */
    public static String[] outcome(Consumer<ResponseListener> call) {
        final String[] out = new String[2];
        call.accept(new ResponseListener() {
            @Override
            public void onSucceed(String body) {
                // The body is written before the kind, so once out[0] is set, its text is already
                // there too.
                out[1] = body;
                out[0] = "succeed";
            }

            @Override
            public void onFailure(String message) {
                out[1] = message;
                out[0] = "failure";
            }

            @Override
            public void onServerError(String body) {
                out[1] = body;
                out[0] = "serverError";
            }
        });
        waitUntil(() -> out[0] != null);
        return out;
    }

    /** Runs one API call and returns its reply; fails unless it is a success. */
    public static JSONObject reply(Consumer<ResponseListener> call) throws Exception {
        String[] out = outcome(call);
        // The body or failure text is the assertion message, so a failed call shows why it failed.
        assertEquals(out[1], "succeed", out[0]);
        return new JSONObject(out[1]);
    }

    /** Logs in at the stand-in and keeps the session token as the app does; returns the login data. */
    public static JSONObject login(Context context, String name, String password) throws Exception {
        JSONObject data = reply(l -> ServerApi.login(context, name, password, false, l)).getJSONObject("data");
        // Stored under the same "token" key that ApiClient.sendSignedPost reads, so later signed
        // calls run as this user.
        SpUtils.putString(context, "token", data.getString("token"));
        return data;
    }

    /** A GET through the proxy settings, e.g. the stand-in's SMS outbox. */
    public static String get(String url) throws Exception {
        // Uses the JVM's default proxy settings; a status of 400 or above makes getInputStream
        // throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Every visible text of a view tree, in order, joined by " | ". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Walks depth-first, parent before children, and leaves out empty texts: labels "A" and
        // "B" with an empty one between them give "A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
