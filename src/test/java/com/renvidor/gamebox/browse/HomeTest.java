/*
 * Checks the home tab. MainActivity builds one TabHome_Fragment pager page per column from the
 * columns reply, which is cached under modulesTabl. The tests check the banner and rows, an ad
 * row, a pull refresh and load more that add nothing, listener clean-up when the tab is removed,
 * and tabs built from the cache. page finds a column's list through the pager tag, and
 * mainWithHome waits until the tabs and the first page's games have arrived.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.fragment.TabHome_Fragment;
import com.renvidor.gamebox.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab, one page of games per column (TabHome_Fragment, HomePage_fragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before each test, so MainActivity is not built before Portal.await returns.
     */
    @Before
    public void portal() {
        Portal.await();
    }

    /**
     * Fails with an AssertionError rather than a null pointer when the home fragment is not
     * attached.
     */
    private static TabHome_Fragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHome_Fragment) return (TabHome_Fragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The game list of column page i (FragmentPagerAdapter tags its pages by pager id and position). */
    private static RecyclerView page(MainActivity main, int i) {
        // The child fragment manager is used because the pager pages belong to TabHome_Fragment,
        // not to the activity.
        Fragment page = home(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
        return page.getView().findViewById(R.id.recycler);
    }

    private static MainActivity mainWithHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both parts are needed: the tab titles come from the columns reply, and the games come
        // from page 0's own request.
        Portal.waitUntil(() -> Portal.texts(main).contains("推荐 | 新游 | 热门") && Portal.texts(page(main, 0)).contains("龙城传奇"));
        return main;
    }

    @Test
    public void oneTabPerColumnWithTheBannerOnTheFirstAndRowsOpeningTheirGame() {
        MainActivity main = mainWithHome();
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
        // Three tabs mean three columns, and the cache now holds the third column's title.
        assertTrue(SpUtils.getString(main, "modulesTabl").contains("\"title\":\"热门\""));

        RecyclerView recommended = page(main, 0);
        // The banner gets its click listener only once its data arrives, so the test waits for it.
        Portal.waitUntil(() -> recommended.findViewById(R.id.iv_banner).hasOnClickListeners());
        recommended.findViewById(R.id.iv_banner).performClick();
        assertEquals("102", shadowOf(main).getNextStartedActivity().getStringExtra("gameId"));
        RecyclerView newGames = page(main, 1);
        Portal.waitUntil(() -> Portal.texts(newGames).contains("极速赛车"));
        assertEquals(View.GONE, newGames.findViewById(R.id.iv_banner).getVisibility());

        Screens.row(recommended, "三国霸业").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("gameId"));
        // the ad row of the column shows only its picture and opens its jump target
        View ad = Screens.rowAt(recommended, recommended.getChildAdapterPosition(Screens.row(recommended, "萌宠消消乐")) + 1);
        assertEquals(View.GONE, ad.findViewById(R.id.rl_list).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_banner).getVisibility());
        ad.performClick();
        assertEquals("116", shadowOf(main).getNextStartedActivity().getStringExtra("gameId"));
    }

    @Test
    public void pullRefreshesThePageAndLoadMoreAsksTheNextPage() {
        MainActivity main = mainWithHome();
        RecyclerView recommended = page(main, 0);
        int items = recommended.getAdapter().getItemCount();

        // The gesture presses at y 20, drags through 220 to 420 and releases. That 400-pixel pull
        // shows the refreshing header, which shrinks back to height 0 once the reply arrives.
        long t = SystemClock.uptimeMillis();
        recommended.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        recommended.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 220, 0));
        recommended.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 420, 0));
        recommended.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 420, 0));
        View refreshHeader = recommended.getLayoutManager().findViewByPosition(0);
        assertTrue(Portal.texts(refreshHeader).contains("正在刷新"));
        Portal.waitUntil(() -> refreshHeader.getLayoutParams().height == 0);
        assertEquals(items, recommended.getAdapter().getItemCount());

        // the column has one page: page 2 comes back empty and nothing is added twice
        recommended.scrollBy(0, 5000);
        LoadMoreFooterView footer = Screens.footerOf(recommended);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        Portal.waitUntil(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        assertEquals(items, recommended.getAdapter().getItemCount());
        // a download event reloads every page asked so far, not the last one alone
        Screens.resetBy(recommended, () -> MyApplication.getInstance().notifyTaskFail("101"));
        assertEquals(items, recommended.getAdapter().getItemCount());
    }

    @Test
    public void theHomeTabLeavesNoDownloadListenerBehind() throws Exception {
        // The listener count is taken before MainActivity is built, so the comparison covers
        // everything the home tab registers.
        int before = Screens.appListeners();
        MainActivity main = mainWithHome();
        // commitNow removes the fragment synchronously, so its clean-up has run before the count
        // is read.
        main.getSupportFragmentManager().beginTransaction().remove(home(main)).commitNow();
        assertEquals(before, Screens.appListeners());
    }

    @Test
    public void tabsComeFromTheCachedColumnsAndAFreshReplyOnlyRefreshesTheCache() {
        // A single cached column makes the first tab that title. The fresh reply rewrites the
        // cache, but the tab count stays 1 because the tabs are not rebuilt from it.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "modulesTabl", "{\"data\":[{\"id\":\"9\",\"title\":\"缓存栏目\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("缓存栏目", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText());
        Portal.waitUntil(() -> SpUtils.getString(main, "modulesTabl").contains("推荐"));
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }
}
