/*
 * Tests TempModusActivity, a four-tab shell whose tab fragments the tab helper finds by type.
 * shell builds the activity and waits until the home tab shows its first article, and meTab clicks
 * the Me entry and returns TempTab4. The tests check that tabs are created once and then hidden or
 * shown rather than replaced, and that a recreated shell restores only the tabs it had. They also
 * check that a load more after a failed one brings the next page, that channel buttons open
 * NewsList_Activity whose articles open the web page, and the Me tab's update, cache, about and
 * settings actions.
 */
package com.renvidor.gamebox.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.tempactivity.About_Activity;
import com.renvidor.gamebox.activity.tempactivity.NewsList_Activity;
import com.renvidor.gamebox.activity.tempactivity.Setting_Activity;
import com.renvidor.gamebox.activity.tempactivity.TempModusActivity;
import com.renvidor.gamebox.base.BaseWebActivity;
import com.renvidor.gamebox.browse.Screens;
import com.renvidor.gamebox.download.GameDownloadTest;
import com.renvidor.gamebox.fragment.tempfragment.TempTab1;
import com.renvidor.gamebox.fragment.tempfragment.TempTab2;
import com.renvidor.gamebox.fragment.tempfragment.TempTab3;
import com.renvidor.gamebox.fragment.tempfragment.TempTab4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news shell TempModusActivity, started by its intent, with its tabs and screens. */
@RunWith(RobolectricTestRunner.class)
public class TempModusTest {

    @Before
    public void portal() {
        Portal.await();
    }

    private static <T extends Fragment> T tab(TempModusActivity temp, Class<T> type) {
        // Returns the first fragment of the given type that the manager holds, or null if that tab
        // was never added.
        for (Fragment f : temp.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static TempModusActivity shell() {
        TempModusActivity temp = Robolectric.buildActivity(TempModusActivity.class).setup().get();
        // Waits for both the home fragment and its first article, because both appear only after
        // loading.
        Portal.waitUntil(() -> tab(temp, TempTab1.class) != null && Portal.texts(temp).contains("龙城传奇新版本今日上线"));
        return temp;
    }

    private static TempTab4 meTab(TempModusActivity temp) {
        GameDownloadTest.click(temp.findViewById(R.id.ll_Me));
        return tab(temp, TempTab4.class);
    }

    @Test
    public void tabsSwitchAndKeepTheirPages() {
        TempModusActivity temp = shell();
        TempTab1 home = tab(temp, TempTab1.class);

        GameDownloadTest.click(temp.findViewById(R.id.ll_find));
        Portal.waitUntil(() -> tab(temp, TempTab2.class) != null && Portal.texts(temp).contains("618游戏周边狂欢"));
        // Switching tabs hides the home fragment instead of removing it.
        assertTrue(home.isHidden());

        GameDownloadTest.click(temp.findViewById(R.id.ll_ranking));
        Portal.waitUntil(() -> tab(temp, TempTab3.class) != null && Portal.texts(temp).contains("攻略回顾第3期"));
        View guides = tab(temp, TempTab3.class).getView();
        assertEquals("龙城传奇法师加点攻略", ((TextView) guides.findViewById(R.id.tv1)).getText().toString());
        assertEquals("攻略回顾第1期", ((TextView) guides.findViewById(R.id.tv3)).getText().toString());
        // Besides the titles in tv1 and tv3, the guides list holds two articles.
        assertEquals(2, NewsTest.rows((RecyclerView) guides.findViewById(R.id.recycler), 0));

        meTab(temp);
        assertTrue(Portal.texts(temp).contains("检查更新"));

        GameDownloadTest.click(temp.findViewById(R.id.ll_tabHome));
        // Returning home gives back the same instance, now shown, with the other three hidden and
        // four fragments in all, so each tab was added only once.
        assertSame(home, tab(temp, TempTab1.class));
        assertFalse(home.isHidden());
        assertTrue(tab(temp, TempTab2.class).isHidden() && tab(temp, TempTab3.class).isHidden() && tab(temp, TempTab4.class).isHidden());
        assertEquals(4, temp.getSupportFragmentManager().getFragments().size());
        assertTrue(Portal.texts(temp).contains("龙城传奇新版本今日上线"));
    }

    @Test
    public void aRecreatedShellTakesBackItsTabs() {
        ActivityController<TempModusActivity> controller = Robolectric.buildActivity(TempModusActivity.class).setup();
        GameDownloadTest.click(controller.get().findViewById(R.id.ll_find));
        TempModusActivity again = controller.recreate().get();
        // After recreate only the two tabs created before are restored, and home is shown again.
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertFalse(tab(again, TempTab1.class).isHidden());
        GameDownloadTest.click(again.findViewById(R.id.ll_find));
        // Clicking find reuses the restored TempTab2 instead of adding a third fragment.
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertTrue(tab(again, TempTab1.class).isHidden());
        assertFalse(tab(again, TempTab2.class).isHidden());
    }

    @Test
    public void aLoadMoreAfterAFailedOneBringsTheNextPage() {
        TempModusActivity temp = shell();
        RecyclerView home = tab(temp, TempTab1.class).getView().findViewById(R.id.recycler);
        // The home list has one header view, so 1 is passed: 20 articles before the load more and
        // 22 after a successful one.
        assertEquals(20, NewsTest.rows(home, 1));
        // A failed load more must not block the next one, which has to add two rows.
        Screens.failedLoadMore(home);
        Screens.loadMore(home);
        assertEquals(22, NewsTest.rows(home, 1));

        GameDownloadTest.click(temp.findViewById(R.id.ll_find));
        Portal.waitUntil(() -> tab(temp, TempTab2.class) != null);
        GameDownloadTest.click(tab(temp, TempTab2.class).getView().findViewById(R.id.ll_btn1));
        // The intent from the click is taken from the shell and used to build NewsList_Activity
        // directly.
        NewsList_Activity news = Robolectric.buildActivity(NewsList_Activity.class, shadowOf(temp).getNextStartedActivity()).setup().get();
        RecyclerView list = news.findViewById(R.id.recycler);
        Portal.waitUntil(() -> NewsTest.rows(list, 0) == 20);
        Screens.failedLoadMore(list);
        Screens.loadMore(list);
        assertEquals(22, NewsTest.rows(list, 0));
    }

    @Test
    public void channelButtonsOpenTheMoreListWhoseArticlesOpen() {
        TempModusActivity temp = shell();
        GameDownloadTest.click(NewsTest.withText(tab(temp, TempTab1.class).getView(), "专题专区"));
        Intent topics = shadowOf(temp).getNextStartedActivity();
        assertEquals(NewsList_Activity.class.getName(), topics.getComponent().getClassName());
        // The 专题专区 button passes channel id "27", and the list titles itself with the channel
        // name.
        assertEquals("27", topics.getStringExtra("id"));
        NewsList_Activity list = Robolectric.buildActivity(NewsList_Activity.class, topics).setup().get();
        assertEquals("专题专区", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Rows show a "发布时间:" line with the publication time, and the BT guide row below has its
        // icon GONE.
        Portal.waitUntil(() -> Portal.texts(list).contains("专题：那些年玩过的三国游戏") && Portal.texts(list).contains("发布时间:2024-05-28 10:00"));
        assertEquals(View.GONE, NewsTest.iconOfRow(list.getWindow().getDecorView(), "专题：BT游戏入门指南").getVisibility());
        NewsTest.clickRow(list.getWindow().getDecorView(), "专题：BT游戏入门指南");
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.portal.example/news/410.html", article.getStringExtra("url"));

        GameDownloadTest.click(temp.findViewById(R.id.ll_find));
        Portal.waitUntil(() -> tab(temp, TempTab2.class) != null);
        GameDownloadTest.click(tab(temp, TempTab2.class).getView().findViewById(R.id.ll_btn4));
        Intent talk = shadowOf(temp).getNextStartedActivity();
        NewsList_Activity talks = Robolectric.buildActivity(NewsList_Activity.class, talk).setup().get();
        assertEquals("杂谈", ((TextView) talks.findViewById(R.id.tv_title)).getText().toString());
        Portal.waitUntil(() -> Portal.texts(talks).contains("杂谈：手游越来越大了") && Portal.texts(talks).contains("杂谈：怀旧像素风回潮"));
    }

    @Test
    public void meTabChecksTheVersionClearsCacheAndOpensAboutAndSettings() {
        TempModusActivity temp = shell();
        View me = meTab(temp).getView();
        GameDownloadTest.click(me.findViewById(R.id.ll_btn2));
        // In the first check the served version is newer than the installed one, so a
        // MaterialDialog offers v1.2.0.
        Portal.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("发现新版本 v1.2.0", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // With the installed version set to 1.2.0, the next check answers with a toast instead of
        // a dialog.
        shadowOf(temp.getPackageManager()).getInternalMutablePackageInfo(temp.getPackageName()).versionName = "1.2.0";
        GameDownloadTest.click(me.findViewById(R.id.ll_btn2));
        Portal.waitUntil(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager cm = (ConnectivityManager) temp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check answers at once with a toast, so no wait is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        GameDownloadTest.click(me.findViewById(R.id.ll_btn2));
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        GameDownloadTest.click(me.findViewById(R.id.ll_btn3));
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        // ll_btn1 answers only with the "正在开发中" toast.
        GameDownloadTest.click(me.findViewById(R.id.ll_btn1));
        assertEquals("正在开发中", ShadowToast.getTextOfLatestToast());

        GameDownloadTest.click(me.findViewById(R.id.ll_btn4));
        Intent about = shadowOf(temp).getNextStartedActivity();
        assertEquals(About_Activity.class.getName(), about.getComponent().getClassName());
        assertTrue(Portal.texts(Robolectric.buildActivity(About_Activity.class, about).setup().get()).contains("游戏贝"));

        GameDownloadTest.click(me.findViewById(R.id.ll_btn5));
        Intent settings = shadowOf(temp).getNextStartedActivity();
        Setting_Activity setting = Robolectric.buildActivity(Setting_Activity.class, settings).setup().get();
        // switc1 starts off. It is toggled once and so is stored as on, while switc2 is toggled
        // twice and ends off; a second instance built from the same intent must show both stored
        // states.
        assertFalse(((CompoundButton) setting.findViewById(R.id.switc1)).isChecked());
        GameDownloadTest.click(setting.findViewById(R.id.switc1));
        GameDownloadTest.click(setting.findViewById(R.id.switc2));
        GameDownloadTest.click(setting.findViewById(R.id.switc2));
        Setting_Activity again = Robolectric.buildActivity(Setting_Activity.class, settings).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.switc1)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switc2)).isChecked());
    }
}
