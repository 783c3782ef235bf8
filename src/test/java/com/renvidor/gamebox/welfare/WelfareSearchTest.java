/*
 * Tests WelfareSearch_Activity as the welfare tab's search box opens it. The hint arrives as the
 * first keyword and is searched at once, a typed keyword replaces the results, and blank input is
 * refused. Pull-to-refresh repeats the first search, and a new search after a load-more starts
 * again at page 1. openFromTab() waits for the hint, taps rl_search and builds the screen from the
 * intent. search() types a keyword, clears the toast shadow and taps iv_search, and
 * pullToRefresh() sends a drag gesture straight to the recycler.
 */
package com.renvidor.gamebox.welfare;

import static com.renvidor.gamebox.welfare.TabWelfareTest.openWelfareTab;
import static com.renvidor.gamebox.welfare.TabWelfareTest.row;
import static com.renvidor.gamebox.welfare.TabWelfareTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.WelfareSearch_Activity;
import com.renvidor.gamebox.fragment.TabWelfare_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching welfare articles, opened from the welfare tab's search box. */
@RunWith(RobolectricTestRunner.class)
public class WelfareSearchTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** The search screen as the welfare tab's search box opens it. */
    private WelfareSearch_Activity openFromTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWelfare_Fragment tab = openWelfareTab(main);
        // The tap waits for the hint, because the tests expect the hint as the screen's first
        // keyword.
        Portal.waitUntil(() -> Portal.texts(tab.getView()).startsWith("搜索优惠好物"));
        tab.getView().findViewById(R.id.rl_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WelfareSearch_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelfareSearch_Activity.class, intent).setup().get();
    }

    private static void search(WelfareSearch_Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        // Cleared before the tap, so a toast read afterwards belongs to this search and not to the
        // previous one.
        ShadowToast.reset();
        search.findViewById(R.id.iv_search).performClick();
        // Runs what the tap left queued on the main looper, so the blank-input toast can be read
        // right after without polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchesTheHintThenATypedKeyword() {
        WelfareSearch_Activity search = openFromTab();
        // the hint arrives as the first keyword and is searched at once: no article matches it
        assertEquals("搜索优惠好物", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        // No article matches the hint, and the empty result is reported only by this toast.
        Portal.waitUntil(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));

        search(search, "免费领取");
        RecyclerView recycler = search.findViewById(R.id.recycler);
        // 免费领取 matches four articles; rows 0 and 3 are checked as the first and the last.
        Portal.waitUntil(() -> rows(recycler) == 4);
        assertEquals("新人免费领取游戏点卡 | 注册即送10元点卡 | 官方商城 | 9340", Portal.texts(row(recycler, 0)));
        assertEquals("免费领取游戏加速器会员 | 7天免费体验 | 官方商城 | 1.9万", Portal.texts(row(recycler, 3)));

        // blank input is refused and the results stay
        search(search, "   ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(recycler));
    }

    @Test
    public void refreshRepeatsTheFirstSearch() {
        WelfareSearch_Activity search = openFromTab();
        // The first search's toast is awaited and then cleared, so the same toast after the drag
        // must come from the refresh.
        Portal.waitUntil(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        pullToRefresh(search.findViewById(R.id.recycler));
        Portal.waitUntil(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(search.findViewById(R.id.recycler)));
    }

    @Test
    public void aNewSearchStartsAtTheFirstPage() {
        WelfareSearch_Activity search = openFromTab();
        search(search, "限时");
        RecyclerView recycler = search.findViewById(R.id.recycler);
        Portal.waitUntil(() -> rows(recycler) == 10);
        // scrolling to the end asks for page 2, which is empty
        LoadMoreFooterView footer = (LoadMoreFooterView) ((HRecyclerView) recycler).getLoadMoreFooterView();
        // A scroll far past the last row reaches the footer, which turns to LOADING at once,
        // before the request for page 2 returns.
        recycler.scrollBy(0, 100000);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        // Page 2 is empty, so the footer hides and the rows stay at 10.
        Portal.waitUntil(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        assertEquals(10, rows(recycler));
        search(search, "免费领取");
        // The wait also stops on any toast, so a search that asked for the wrong page fails on the
        // next line rather than in the wait.
        Portal.waitUntil(() -> rows(recycler) == 4 || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(4, rows(recycler));
    }

    private static void pullToRefresh(RecyclerView recycler) {
        long t = SystemClock.uptimeMillis();
        // The gesture is a downward drag: down at y 10, moves to 20 and then 400, and up at 400,
        // all at x 100 and 10 ms apart in event time.
        float[] ys = {10, 20, 400};
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }
}
