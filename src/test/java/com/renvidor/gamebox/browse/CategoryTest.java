/*
 * Covers category browsing. MainActivity's drawer lists the categories; choosing one opens
 * GameListOfType_Activity, whose sort buttons reorder the games and whose popup switches to
 * another category. A load more followed by a download event must keep every row. The second test
 * makes a game look installed to the package manager and via a download task, checks that its row
 * opens the game's launcher, and checks that destroying the screen leaves the app's listener count
 * as it was.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameListOfType_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.global.MyApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** The drawer's categories, and the games of one category sorted by newest or hot. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Runs before each test, so no screen is built before Portal.await returns.
     */
    @Before
    public void portal() {
        Portal.await();
    }

    @Test
    public void drawerCategoryOpensItsGamesSortedByNewestOrHotWithADropdownOfCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lv_left);
        // Seven drawer items are one header and six categories, so index 1 is the first category
        // and index 6 the last.
        Portal.waitUntil(() -> drawer.getAdapter().getCount() == 1 + 6);
        assertEquals("角色扮演", Portal.texts(drawer.getAdapter().getView(1, null, drawer)));
        assertEquals("BT游戏", Portal.texts(drawer.getAdapter().getView(6, null, drawer)));
        // Clicking item 1 starts GameListOfType_Activity with gameType "1", and the test builds
        // that activity from the same intent.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameListOfType_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("gameType"));

        GameListOfType_Activity games = Robolectric.buildActivity(GameListOfType_Activity.class, intent).setup().get();
        RecyclerView list = games.findViewById(R.id.recycler);
        // One header, four games and one footer.
        Portal.waitUntil(() -> list.getAdapter().getItemCount() == 1 + 4 + 1);
        assertEquals("角色扮演", ((TextView) games.findViewById(R.id.tv_gametype)).getText().toString());
        assertEquals("神魔大陆 武侠江湖 仙侠情缘 龙城传奇", Screens.names(list, 4));
        // The hot and newest buttons each trigger a new request, so the test waits for the
        // reordered names instead of checking straight away.
        games.findViewById(R.id.tv_hot).performClick();
        Portal.waitUntil(() -> Screens.names(list, 4).equals("龙城传奇 神魔大陆 仙侠情缘 武侠江湖"));
        games.findViewById(R.id.tv_time).performClick();
        Portal.waitUntil(() -> Screens.names(list, 4).equals("神魔大陆 武侠江湖 仙侠情缘 龙城传奇"));

        games.findViewById(R.id.ll_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView categories = (ListView) popup.getContentView();
        // The popup lists categories without a header, so index 5 is the same category as drawer
        // index 6. The title changes at once, while the list waits for five games.
        categories.performItemClick(categories.getAdapter().getView(5, null, categories), 5, 5);
        assertEquals("BT游戏", ((TextView) games.findViewById(R.id.tv_gametype)).getText().toString());
        Portal.waitUntil(() -> list.getAdapter().getItemCount() == 1 + 5 + 1 && Screens.names(list, 5).startsWith("西游降魔BT"));
        assertFalse(popup.isShowing());
        // after a load more, a download event reloads every page asked so far, not the last one alone
        Screens.rowAt(list, 0);
        // Scrolling past the end starts a load more. The download event afterwards must reload
        // both pages asked so far, keeping seven items.
        list.scrollBy(0, 5000);
        LoadMoreFooterView footer = Screens.footerOf(list);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        Portal.waitUntil(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        Screens.resetBy(list, () -> MyApplication.getInstance().notifyTaskFail("109"));
        assertEquals(1 + 5 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void anInstalledGameOfTheCategoryOpensByItsPackageAndTheScreenLeavesNoListenerBehind() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher component is registered with a MAIN/LAUNCHER filter so that the package
        // manager resolves a launch intent for this package.
        ComponentName launcher = new ComponentName("com.example.xxqy", "com.example.xxqy.Main");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        // a task of the game makes the list look it up as installed (no install prompt if it completes)
        SpUtils.putBoolean(context, "downLoadAutoInstall", false);
        String url = "http://app.portal.example/files/xxqy.apk";
        // The task's extend field is the game id 108. Starting and then stopping the task leaves a
        // task for that game in place while the list loads.
        Aria.download(context).load(url).setExtendField("108")
                .setDownloadPath(new File(Environment.getExternalStorageDirectory(), "Download/仙侠情缘.apk").getPath()).start();
        Aria.download(context).load(url).stop();

        // gameTypeJson supplies the category list directly, so this screen gets it from the intent
        // rather than from the drawer.
        Intent intent = new Intent(context, GameListOfType_Activity.class).putExtra("gameType", "1")
                .putExtra("gameTypeName", "角色扮演").putExtra("gameTypeJson", "{\"data\":[{\"id\":\"1\",\"title\":\"角色扮演\"}]}");
        // The listener count is taken before the screen exists, so the later comparison measures
        // only what this screen added.
        int before = Screens.appListeners();
        ActivityController<GameListOfType_Activity> screen = Robolectric.buildActivity(GameListOfType_Activity.class, intent).setup();
        GameListOfType_Activity games = screen.get();
        RecyclerView list = games.findViewById(R.id.recycler);
        Portal.waitUntil(() -> list.getAdapter().getItemCount() == 1 + 4 + 1);
        View button = Screens.row(list, "仙侠情缘").findViewById(R.id.btn_download);
        // The button reads "打开" for a game that resolves as installed, and tapping it starts the
        // registered launcher component.
        assertEquals("打开", ((TextView) button).getText().toString());
        button.performClick();
        Intent open = shadowOf(games).getNextStartedActivity();
        assertEquals(launcher, open.getComponent());
        // The task is cancelled and the screen is destroyed before the count is compared, so
        // neither the task nor the screen's listeners remain.
        Aria.download(context).load(url).cancel();
        screen.pause().stop().destroy();
        assertEquals(before, Screens.appListeners());
    }
}
