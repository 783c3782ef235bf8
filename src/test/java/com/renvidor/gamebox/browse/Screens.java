package com.renvidor.gamebox.browse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.net.ResponseListener;

import org.json.JSONObject;

import java.lang.reflect.Field;

/** Helpers of the browse and comment tests: list rows, logging in, ButterKnife's click guard. */
public final class Screens {
    private Screens() {
    }

    /**
     * ButterKnife ignores clicks until a runnable it posted after the last click has run; that
     * static guard outlives a test whose looper was reset before the runnable ran.
     */
    public static void enableClicks() throws Exception {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The row at adapter position p, scrolled into view. */
    public static View rowAt(RecyclerView list, int p) {
        list.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(p);
    }

    /** The first row whose texts contain text, scrolled into view. */
    public static View row(RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View v = rowAt(list, p);
            if (v != null && Portal.texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The load-more footer, while it is laid out. */
    public static LoadMoreFooterView footerOf(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LoadMoreFooterView) return (LoadMoreFooterView) list.getChildAt(i);
        }
        throw new AssertionError("footer not laid out");
    }

    /** The game names of list rows 1..count (the second text of a game row), space-separated. */
    public static String names(RecyclerView list, int count) {
        StringBuilder sb = new StringBuilder();
        for (int p = 1; p <= count; p++) sb.append(Portal.texts(rowAt(list, p)).split(" \\| ")[1]).append(' ');
        return sb.toString().trim();
    }

    /** Logs in at the stand-in and keeps the session token as the app does; returns the login data. */
    public static JSONObject login(Context context, String name, String password) throws Exception {
        String[] reply = new String[1];
        ServerApi.login(context, name, password, false, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onServerError(String body) {
            }
        });
        Portal.waitUntil(() -> reply[0] != null);
        JSONObject data = new JSONObject(reply[0]).getJSONObject("data");
        SpUtils.putString2(context, "token", data.getString("token"));
        return data;
    }
}
