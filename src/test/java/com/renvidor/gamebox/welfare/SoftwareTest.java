/*
 * Tests the 原创工具 page of the welfare tab. Its list skips posts without pictures, a post's detail
 * shows either plain text or an HTML body, its pictures open full screen at the tapped one, and
 * load-more appends the next page after a failed try. openSoftwareTab() selects the fourth tab,
 * checks that the pager followed and waits for the page's rows. openPost() taps a row, takes the
 * intent MainActivity started and builds the detail from it. The list helpers come from
 * TabWelfareTest.
 */
package com.renvidor.gamebox.welfare;

import static com.renvidor.gamebox.welfare.TabWelfareTest.list;
import static com.renvidor.gamebox.welfare.TabWelfareTest.openWelfareTab;
import static com.renvidor.gamebox.welfare.TabWelfareTest.page;
import static com.renvidor.gamebox.welfare.TabWelfareTest.row;
import static com.renvidor.gamebox.welfare.TabWelfareTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.browse.Screens;
import com.renvidor.gamebox.activity.PictureReference_Activity;
import com.renvidor.gamebox.activity.SoftfareDetail_Activity;
import com.renvidor.gamebox.fragment.TabWelfare_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The software posts of the 原创工具 tag, a post's detail and its pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** Taps the 原创工具 tab of the welfare tab and waits for its first page. */
    private static RecyclerView openSoftwareTab(MainActivity main) {
        TabWelfare_Fragment tab = openWelfareTab(main);
        TabLayout tabs = tab.getView().findViewById(R.id.tabs);
        // The tabs arrive with a server reply, so their count is awaited. The next line then
        // clicks child 3 of the TabLayout's first child, its strip of tab views, which is the
        // fourth tab.
        Portal.waitUntil(() -> tabs.getTabCount() == 4);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) tab.getView().findViewById(R.id.vp)).getCurrentItem());
        // page(tab, 3) finds the fragment by its pager tag; its list fills only after the
        // selection, so rows are polled.
        Portal.waitUntil(() -> rows(list(page(tab, 3))) > 0);
        return list(page(tab, 3));
    }

    private static SoftfareDetail_Activity openPost(MainActivity main, RecyclerView posts, int i) {
        row(posts, i).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SoftfareDetail_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SoftfareDetail_Activity.class, intent).setup().get();
    }

    @Test
    public void postDetailOpensItsPicturesFullScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView posts = openSoftwareTab(main);
        // 15 posts on page 1; 按键映射工具 has no pictures and is left out
        assertEquals(14, rows(posts));
        assertFalse(Portal.texts(posts).contains("按键映射工具"));
        // The time is read from the list row, so the detail is checked to show the same text
        // without the test fixing its format.
        String listed = ((TextView) row(posts, 0).findViewById(R.id.tv_time)).getText().toString();

        SoftfareDetail_Activity detail = openPost(main, posts, 0);
        assertEquals("返回 | 原创工具 | 游戏存档备份助手 | " + listed + " | 一键备份和恢复单机游戏存档，换机不丢进度。",
                Portal.texts(detail));
        GridView pictures = detail.findViewById(R.id.gv);
        assertEquals(3, pictures.getCount());
        // Clicks the second picture: position 1, id 1.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureReference_Activity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets all three picture URLs in order, not only the tapped one.
        assertEquals(Arrays.asList("http://app.portal.example/img/soft-301-1.png", "http://app.portal.example/img/soft-301-2.png",
                "http://app.portal.example/img/soft-301-3.png"), intent.getStringArrayListExtra("pictureReference"));

        PictureReference_Activity viewer = Robolectric.buildActivity(PictureReference_Activity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_picture);
        // The viewer opens at the tapped index, and its counter shows index + 1 over the total:
        // index 1 gives 2/3, and moving to index 2 gives 3/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_table)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.tv_table)).getText().toString());
    }

    @Test
    public void aBodyMarkedTextIsShownAsHtml() {
        // Post 1's body begins with a <text> marker. The detail then shows the WebView and hides
        // tv_detail, and the data loaded into it still begins with that marker.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SoftfareDetail_Activity detail = openPost(main, openSoftwareTab(main), 1);
        WebView wv = detail.findViewById(R.id.wv);
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail).getVisibility());
        assertEquals("<text><p>悬浮窗实时显示<b>帧率</b>与温度。</p>", shadowOf(wv).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loadMoreAppendsThePostsWithPictures() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView posts = openSoftwareTab(main);
        // a load-more that fails asks for the same page the next time
        Screens.failedLoadMore(posts);
        Screens.loadMore(posts);
        // page 2 holds 游戏启动器 and 账号笔记本, which has no pictures
        assertEquals(15, rows(posts));
        // Row 14 is the first appended one: the 14 rows from page 1 plus 游戏启动器 make 15.
        assertTrue(Portal.texts(row(posts, 14)).startsWith("游戏启动器 | "));
    }
}
