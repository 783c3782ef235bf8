/*
 * Tests News_Activity's channel strip, its paged article lists and the article page, and supplies
 * view helpers that other tests reuse. withText searches the view tree depth-first for an exact
 * text match, and clickRow and iconOfRow climb from that match to its row. rows turns an
 * HRecyclerView adapter count into a count of data rows. page finds a ViewPager page's fragment by
 * the tag FragmentPagerAdapter gives it, and returns null until that page exists, which the
 * polling waits rely on.
 */
package com.renvidor.gamebox.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.News_Activity;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.download.GameDownloadTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** News by channel (News_Activity, News_fragment, NewsPagerAdapter), started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** The view showing exactly text, or null. */
    public static View withText(View view, String text) {
        // The view itself is checked before its children, so the first match in depth-first order
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Rows of the caller's adapter in an HRecyclerView (without its refresh header, header views and footer). */
    public static int rows(RecyclerView list, int headers) {
        // Subtracts the refresh header and footer (2) plus the caller's header views: an adapter
        // count of 22 with headers 0 gives 20 rows.
        return list.getAdapter().getItemCount() - 2 - headers;
    }

    /** The list row showing title (tv_name), clicked. */
    public static void clickRow(View root, String title) {
        View row = withText(root, title);
        // Climbs until the parent is the RecyclerView, so the click lands on the whole item view;
        // a title that is not shown leaves row null and throws a NullPointerException.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        GameDownloadTest.click(row);
    }

    /** The iv_icon of the list row showing title. */
    public static View iconOfRow(View root, String title) {
        View row = withText(root, title);
        // Climbs until an ancestor contains an iv_icon, which is the row holding the title;
        // findViewById also checks the view itself.
        while (row.findViewById(R.id.iv_icon) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.iv_icon);
    }

    private static RecyclerView page(News_Activity news, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // fragment is found only after that page has been created.
        Fragment page = news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position);
        // Returns null while the fragment or its view is missing, so callers can keep polling.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler);
    }

    @Test
    public void channelsOnTheStripEachWithItsArticlesLoadMoreAndTheArticlePage() {
        News_Activity news = Robolectric.buildActivity(News_Activity.class).setup().get();
        View strip = news.findViewById(R.id.magic_indicator6);
        Portal.waitUntil(() -> Portal.texts(strip).equals("动态 | 活动 | 评测专区 | 访谈 | 专题专区 | 杂谈 | 攻略"));
        // Channel 0 first shows 20 articles; scrolling to the end loads two more, giving 22.
        Portal.waitUntil(() -> page(news, 0) != null && rows(page(news, 0), 0) == 20);
        RecyclerView first = page(news, 0);
        // This row in the first channel shows its icon, while the 专题专区 row checked at the end has
        // its icon GONE.
        assertEquals(View.VISIBLE, iconOfRow(first, "龙城传奇新版本今日上线").getVisibility());

        first.scrollBy(0, 20_000);
        Portal.waitUntil(() -> rows(first, 0) == 22);

        // Scrolls back and idles so the row is laid out again before clickRow searches the tree.
        first.scrollToPosition(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickRow(first, "龙城传奇新版本今日上线");
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.portal.example/news/401.html", open.getStringExtra("url"));
        // Builds the web screen from the captured intent to check that it shows the title and
        // loads the same url.
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, open).setup().get();
        assertEquals("龙城传奇新版本今日上线", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.portal.example/news/401.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());

        GameDownloadTest.click(withText(strip, "专题专区"));
        // Clicking the fifth label switches the pager to index 4.
        assertEquals(4, ((android.support.v4.view.ViewPager) news.findViewById(R.id.vp)).getCurrentItem());
        Portal.waitUntil(() -> page(news, 4) != null && withText(page(news, 4), "专题：BT游戏入门指南") != null);
        assertEquals(View.GONE, iconOfRow(page(news, 4), "专题：BT游戏入门指南").getVisibility());
    }

    @Test
    public void aRecreatedScreenShowsItsChannelsAgain() {
        ActivityController<News_Activity> controller = Robolectric.buildActivity(News_Activity.class).setup();
        Portal.waitUntil(() -> page(controller.get(), 0) != null && rows(page(controller.get(), 0), 0) == 20);
        // recreate destroys and rebuilds the activity; the new instance must again reach 20 rows
        // on page 0 and show all seven channels.
        News_Activity again = controller.recreate().get();
        Portal.waitUntil(() -> page(again, 0) != null && rows(page(again, 0), 0) == 20);
        assertEquals("动态 | 活动 | 评测专区 | 访谈 | 专题专区 | 杂谈 | 攻略", Portal.texts(again.findViewById(R.id.magic_indicator6)));
    }
}
