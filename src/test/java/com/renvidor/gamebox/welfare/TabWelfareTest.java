/*
 * Tests the welfare tab of MainActivity and holds the helpers the other welfare tests share.
 * openWelfareTab() taps the tab and waits for TabWelfare_Fragment's view. page() finds a
 * category's fragment by its pager tag and list() finds its recycler, while rows() and row() count
 * and fetch that recycler's rows without its header and footer. The tab's categories come from a
 * reply that is also kept in SpUtils under welfareModulesTable. The tests check the tabs, the
 * pages, the banner, load-more, and that tabs built from the cache are not rebuilt when the fresh
 * reply arrives.
 */
package com.renvidor.gamebox.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.browse.Screens;
import com.renvidor.gamebox.fragment.SoftwarePage_fragment;
import com.renvidor.gamebox.fragment.TabWelfare_Fragment;
import com.renvidor.gamebox.fragment.WelfarePage_fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welfare tab in MainActivity, its banner and one page per category. */
@RunWith(RobolectricTestRunner.class)
public class TabWelfareTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** Opens MainActivity and taps the welfare tab. */
    static TabWelfare_Fragment openWelfareTab(MainActivity main) {
        main.findViewById(R.id.ll_tab3).performClick();
        Portal.waitUntil(() -> welfareTab(main) != null && welfareTab(main).getView() != null);
        return welfareTab(main);
    }

    /**
     * Returns null until the fragment has been added, which the wait in openWelfareTab relies on.
     */
    private static TabWelfare_Fragment welfareTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabWelfare_Fragment) {
                return (TabWelfare_Fragment) f;
            }
        }
        return null;
    }

    static Fragment page(TabWelfare_Fragment tab, int position) {
        // The support FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" +
        // position, so a page that has not been created yet gives null.
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position);
    }

    static RecyclerView list(Fragment page) {
        // Needs a created page with its view; a null page or view throws here.
        return page.getView().findViewById(R.id.recycler);
    }

    /** Rows of a list screen's own adapter (the recycler wraps it in a header and a footer). */
    static int rows(RecyclerView recycler) {
        // The recycler's adapter adds one header and one footer, so an adapter count of 17 means
        // 15 rows.
        return recycler.getAdapter().getItemCount() - 2;
    }

    /** The view of row i of the list screen's own adapter, scrolled into view. */
    static View row(RecyclerView recycler, int i) {
        // Adapter position i + 1 skips the header. The scroll and the idle main looper get the row
        // laid out and bound, since a row that is off screen has no view holder.
        recycler.scrollToPosition(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    @Test
    public void tabShowsBannerAndOnePagePerCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWelfare_Fragment tab = openWelfareTab(main);
        TabLayout tabs = tab.getView().findViewById(R.id.tabs);
        // The four categories come with the reply; the tabs exist only after it.
        Portal.waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("限时特惠 | 免费领取 | 周边好物 | 原创工具", Portal.texts(tabs));
        assertTrue(page(tab, 0) instanceof WelfarePage_fragment);
        assertTrue(page(tab, 3) instanceof SoftwarePage_fragment);
        assertTrue(SpUtils.getString(main, "welfareModulesTable").contains("原创工具"));

        // each page lists its own category
        Portal.waitUntil(() -> rows(list(page(tab, 0))) == 15 && rows(list(page(tab, 1))) == 4);
        // The row text is title | subtitle | source | hot count.
        assertEquals("游戏手柄限时五折 | 蓝牙双模，安卓通用 | 数码商城 | 1.6万", Portal.texts(row(list(page(tab, 0)), 0)));
        assertEquals("新人免费领取游戏点卡 | 注册即送10元点卡 | 官方商城 | 9340", Portal.texts(row(list(page(tab, 1)), 0)));

        // the search box shows the hint from search_other; the banner follows its jump rule
        Portal.waitUntil(() -> Portal.texts(tab.getView()).startsWith("搜索优惠好物"));
        View banner = tab.getView().findViewById(R.id.iv_banner);
        // The banner gets its click listener only once its jump rule has arrived, so the listener
        // is polled for before the click.
        Portal.waitUntil(banner::hasOnClickListeners);
        banner.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.portal.example/news/403.html", open.getDataString());
    }

    @Test
    public void loadMoreAppendsTheNextPageOfTheCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWelfare_Fragment tab = openWelfareTab(main);
        // The page is checked for null first, since list() would throw before the pager has
        // created it.
        Portal.waitUntil(() -> page(tab, 0) != null && rows(list(page(tab, 0))) == 15);
        RecyclerView recycler = list(page(tab, 0));
        // a load-more that fails asks for the same page the next time
        Screens.failedLoadMore(recycler);
        Screens.loadMore(recycler);
        // 15 rows from page 1 and one from page 2 make 16, so row 15 is the appended one.
        assertEquals(16, rows(recycler));
        assertEquals("手游外设套装限时特惠 | 手柄加散热器组合装 | 数码商城 | 4480", Portal.texts(row(recycler, 15)));
    }

    @Test
    public void tabsBuiltFromTheCacheStayUntilTheNextStart() {
        // Seeds the cache before MainActivity is built, with two categories in place of the four
        // the server returns.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "welfareModulesTable",
                "{\"data\":[{\"id\":\"32\",\"title\":\"免费领取\",\"type\":\"1\"},{\"id\":\"34\",\"title\":\"原创工具\",\"type\":\"2\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWelfare_Fragment tab = openWelfareTab(main);
        TabLayout tabs = tab.getView().findViewById(R.id.tabs);
        // The tabs are checked at once, without waiting, because they are built from the cache
        // when the tab opens.
        assertEquals("免费领取 | 原创工具", Portal.texts(tabs));
        // the fresh reply only replaces the cache
        Portal.waitUntil(() -> SpUtils.getString(main, "welfareModulesTable").contains("限时特惠"));
        // The fresh four-category reply is in the cache by now, yet the tab count stays 2.
        assertEquals(2, tabs.getTabCount());
        // Page 0 is the cached 免费领取 category, so it lists that category's articles.
        Portal.waitUntil(() -> Portal.texts(page(tab, 0).getView()).contains("新人免费领取游戏点卡"));
    }
}
