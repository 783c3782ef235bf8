/*
 * Static helpers for the list tests, built on Robolectric's main looper. They reach list rows by
 * adapter position or by text, find the load-more footer, and wait for a full adapter reset or for
 * a load-more to end. A failing load-more is made by swapping the proxy port. They also count the
 * application's download listeners by reflection and read game names from rows.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.global.MyApplication;

import java.lang.reflect.Field;
import java.util.Collection;


/** Helpers of the list tests: list rows and their texts, load-more, the download listeners. */
public final class Screens {
    private Screens() {
    }

    /** The row at adapter position p, scrolled into view. */
    public static View rowAt(RecyclerView list, int p) {
        // scrollToPosition only requests a layout; idling the main looper runs it so
        // findViewByPosition can see the row, which may still be null if it was not laid out.
        list.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(p);
    }

    /** The first row whose texts contain text, scrolled into view. */
    public static View row(RecyclerView list, String text) {
        // Every position is scrolled into view in turn, and rows that come back null are skipped.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View v = rowAt(list, p);
            if (v != null && Portal.texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The load-more footer, while it is laid out. */
    public static LoadMoreFooterView footerOf(RecyclerView list) {
        // Only attached children are searched, so the footer must be on screen when this is
        // called.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof LoadMoreFooterView) return (LoadMoreFooterView) list.getChildAt(i);
        }
        throw new AssertionError("footer not laid out");
    }

    /** Runs the action, then the main looper until the list's rows are reset (e.g. by the reply it asked). */
    public static void resetBy(RecyclerView list, Runnable action) {
        // A one-element array lets the observer write the flag that the wait lambda reads.
        boolean[] reset = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged sets the flag, so an insert or remove notification does not end
                // the wait; the action must lead to a full data-set change.
                reset[0] = true;
            }
        });
        action.run();
        Portal.waitUntil(() -> reset[0]);
    }

    /** Scrolls list to its end and waits until the load-more it starts has ended. */
    public static void loadMore(RecyclerView list) {
        LoadMoreFooterView footer = (LoadMoreFooterView) ((HRecyclerView) list).getLoadMoreFooterView();
        // The small upward scroll first means the long downward scroll always moves the list, even
        // when it already rests at its end.
        list.scrollBy(0, -100);
        list.scrollBy(0, 20_000);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        // GONE is awaited as the end of the load whether it succeeded or failed.
        Portal.waitUntil(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
    }

    /** A load-more sent while the network is down (no proxy answers), so it fails. */
    public static void failedLoadMore(RecyclerView list) {
        String port = System.getProperty("http.proxyPort");
        // The old port is restored in finally, so later tests use the proxy even if loadMore
        // throws.
        System.setProperty("http.proxyPort", "9");
        try {
            loadMore(list);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** How many download listeners the application holds. */
    public static int appListeners() throws ReflectiveOperationException {
        // Reads the private field "listeners" by reflection; this throws if the field is renamed,
        // and the cast fails if it is not a Collection.
        Field listeners = MyApplication.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((Collection<?>) listeners.get(MyApplication.getInstance())).size();
    }

    /** The game names of list rows 1..count (the second text of a game row), space-separated. */
    public static String names(RecyclerView list, int count) {
        StringBuilder sb = new StringBuilder();
        // For example, with count 3 this joins the names of positions 1, 2 and 3, each taken from
        // index 1 of the row's " | "-joined texts.
        for (int p = 1; p <= count; p++) sb.append(Portal.texts(rowAt(list, p)).split(" \\| ")[1]).append(' ');
        return sb.toString().trim();
    }
}
