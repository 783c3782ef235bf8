/*
 * Opens GameDetail_Activity for a game id, reads its header and the list header of the first pager
 * page, and checks the screenshot viewer, the QQ join row and the error state. detail waits for
 * the hot-count text as a sign the reply has arrived, and detailPage waits for the intro, so that
 * both header views are filled before being read.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.PictureReference_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A game's detail page (GameDetail_Activity, GameDetail_fragment) and its screenshots full screen. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    /**
     * Runs before each test, so no detail screen is built before Portal.await returns.
     */
    @Before
    public void portal() {
        Portal.await();
    }

    /**
     * The text being waited for is part of the tv_hot count, so the header has been filled once it
     * appears.
     */
    static GameDetail_Activity detail(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetail_Activity.class).putExtra("gameId", gameId);
        GameDetail_Activity detail = Robolectric.buildActivity(GameDetail_Activity.class, intent).setup().get();
        Portal.waitUntil(() -> Portal.texts(detail).contains("人在玩"));
        return detail;
    }

    /** The detail page's header (the first row of its list), once the reply has filled it. */
    private static View detailPage(GameDetail_Activity detail) {
        // FragmentPagerAdapter tags page 0 as android:switcher plus the pager id and position, and
        // that fragment's recycler holds the detail rows.
        RecyclerView list = detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView().findViewById(R.id.recycler);
        // Row 1 holds the intro. Its views are in place before the text arrives, so the wait
        // checks for a non-empty intro.
        Portal.waitUntil(() -> ((TextView) Screens.rowAt(list, 1).findViewById(R.id.tv_gameIntro)).getText().length() > 0);
        return Screens.rowAt(list, 1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int tagColor(View parent, int id) {
        // The tag background is a GradientDrawable, and getColor returns a ColorStateList whose
        // default colour is the fill.
        return ((GradientDrawable) parent.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void detailShowsHeaderTagsTextsScreenshotsAndTheQqRowOfABtGame() {
        GameDetail_Activity detail = detail("109");
        View root = detail.getWindow().getDecorView();
        assertEquals("三国战神BT", text(root, R.id.tv_gamename));
        assertEquals("变态版", text(root, R.id.tv_lable));
        assertEquals(Color.parseColor("#dc143c"), tagColor(root, R.id.tv_lable));
        assertEquals("中文", text(root, R.id.tv_lable2));
        assertEquals(Color.parseColor("#1e90ff"), tagColor(root, R.id.tv_lable2));
        // This game has two tags, so the third tag view is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_lable3).getVisibility());
        assertEquals("BT", text(root, R.id.tv_gametype));
        assertEquals("中文", text(root, R.id.tv_language));
        assertTrue(text(root, R.id.tv_hot).matches("\\d+人在玩"));
        assertEquals("下载(0.5 MB)", text(root, R.id.btn_download));

        View page = detailPage(detail);
        assertEquals("上线送VIP10，元宝无限。", text(page, R.id.tv_gameIntro));
        assertEquals("【游戏特色】变态版、中文\n三国战神BT：上线送VIP10，元宝无限。", text(page, R.id.tv_gameDescribe));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_qqJoin).getVisibility());

        // The third screenshot's tap passes all three URLs, and the viewer opens at index 2, shown
        // as 3/3.
        page.findViewById(R.id.iv_gamaImg3).performClick();
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, pictures.getStringArrayListExtra("pictureReference").size());
        assertEquals("http://app.portal.example/img/shot-109-3.png", pictures.getStringArrayListExtra("pictureReference").get(2));
        PictureReference_Activity viewer = Robolectric.buildActivity(PictureReference_Activity.class, pictures).setup().get();
        assertEquals("3/3", text(viewer.getWindow().getDecorView(), R.id.tv_table));
        ViewPager pager = viewer.findViewById(R.id.vp_picture);
        assertEquals(2, pager.getCurrentItem());
        // Paging back to item 0 updates the counter to 1/3, and tapping that page finishes the
        // viewer.
        pager.setCurrentItem(0);
        assertEquals("1/3", text(viewer.getWindow().getDecorView(), R.id.tv_table));
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void otherGamesHaveNoQqRowAndTheQqRowNeedsQq() {
        View page = detailPage(detail("101"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_qqJoin).getVisibility());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the QQ row's intent fails and the app shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View btPage = detailPage(detail("110"));
        btPage.findViewById(R.id.ll_qqJoin).performClick();
        assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownGameShowsTheErrorStateWithRetry() {
        // Game 999 is unknown to Portal, so the page shows its load-failed text with retry instead
        // of a header.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetail_Activity.class).putExtra("gameId", "999");
        GameDetail_Activity detail = Robolectric.buildActivity(GameDetail_Activity.class, intent).setup().get();
        Portal.waitUntil(() -> Portal.texts(detail).contains("加载失败，点击重试"));
    }
}
