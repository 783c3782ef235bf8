/*
 * Robolectric tests of the download manager screen. A shared setup first starts two downloads from
 * a category list and drains the install intent that finishing one of them fires. Only after that
 * are MainActivity and Download_Activity built, so both screens already have the two tasks to
 * show. The tests then check the home badge, the running and finished counts, the row labels, the
 * pause-all and start-all switch, deleting with a confirmation dialog, and installing or opening
 * from a finished row. Rows, labels and clicks go through the GameDownloadTest helpers, and
 * anything asynchronous is awaited with Portal.waitUntil.
 */
package com.renvidor.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.Download_Activity;
import com.renvidor.gamebox.activity.GameListOfType_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.fragment.TabHome_Fragment;
import com.renvidor.gamebox.fragment.TabMe_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Managing downloads in Download_Activity, reached from the tabs' download icon and from Me. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** The slow 极速赛车 downloading (paused when asked) and Star Drift finished, started from a list. */
    private static void oneRunningOneFinished(boolean pause) {
        GameDownloadTest.wifi();
        GameListOfType_Activity list = GameDownloadTest.category("5", "体育竞速", "极速赛车");
        GameDownloadTest.click(GameDownloadTest.button(list, "Star Drift"));
        Portal.waitUntil(() -> "安装".equals(GameDownloadTest.label(list, "Star Drift")));
        GameDownloadTest.click(GameDownloadTest.button(list, "极速赛车"));
        // A row label names the action the button offers, so 暂停 means the task is downloading and
        // 继续 means it is paused.
        Portal.waitUntil(() -> "暂停".equals(GameDownloadTest.label(list, "极速赛车")));
        if (pause) {
            GameDownloadTest.click(GameDownloadTest.button(list, "极速赛车"));
            Portal.waitUntil(() -> "继续".equals(GameDownloadTest.label(list, "极速赛车")));
        }
        // getNextStartedActivity removes one intent per call, so this loop empties the queue and
        // later tests see only intents started by their own clicks.
        while (shadowOf(list).getNextStartedActivity() != null) {
            // drop the auto-install of Star Drift
        }
    }

    /**
     * Returns the first attached fragment of the given class, or null when there is none yet, such
     * as before the tab has been added.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the fragment and its view are required because badge reads tv_taskCount from the
        // home tab's view, which would throw if called too early.
        Portal.waitUntil(() -> tab(main, TabHome_Fragment.class) != null && tab(main, TabHome_Fragment.class).getView() != null);
        return main;
    }

    private static TextView badge(MainActivity main) {
        return tab(main, TabHome_Fragment.class).getView().findViewById(R.id.tv_taskCount);
    }

    private static Download_Activity manager() {
        Download_Activity manager = Robolectric.buildActivity(Download_Activity.class).setup().get();
        // Runs work posted to the main looper during setup so the counts and rows are filled
        // before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return manager;
    }

    private static String text(Download_Activity manager, int id) {
        return ((TextView) manager.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromTheTabsAndFromMeAndPausesOrStartsAll() {
        oneRunningOneFinished(false);
        MainActivity main = main();
        // The badge reads 1 with two tasks present, so the finished Star Drift is not counted and
        // only the unfinished task is.
        assertEquals("1", badge(main).getText().toString());
        GameDownloadTest.click(tab(main, TabHome_Fragment.class).getView().findViewById(R.id.fl));
        // The intent the home tab fires is kept and reused below to build the manager exactly as
        // the tab would open it.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Download_Activity.class.getName(), open.getComponent().getClassName());
        // Switching to ll_tab4 gives TabMe_Fragment a view, which the next line needs to find
        // rl_downloadManage.
        GameDownloadTest.click(main.findViewById(R.id.ll_tab4));
        GameDownloadTest.click(tab(main, TabMe_Fragment.class).getView().findViewById(R.id.rl_downloadManage));
        assertEquals(Download_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Download_Activity manager = Robolectric.buildActivity(Download_Activity.class, open).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // tv_count and tv_completdCount split the two tasks, one still in progress and one
        // finished.
        assertEquals("(1)", text(manager, R.id.tv_count));
        assertEquals("(1)", text(manager, R.id.tv_completdCount));
        // the shell's start-up marks tasks of an earlier run paused; this one is still running
        Portal.waitUntil(() -> "暂停".equals(GameDownloadTest.label(manager, "极速赛车")));
        assertEquals("安装", GameDownloadTest.label(manager, "Star Drift"));

        // tv_switch is a toggle whose text names the next action: after pausing all it offers 全部开始
        // and the row shows 继续.
        GameDownloadTest.click(manager.findViewById(R.id.tv_switch));
        assertEquals("全部开始", text(manager, R.id.tv_switch));
        assertEquals("继续", GameDownloadTest.label(manager, "极速赛车"));
        // The badge stays at 1 because a paused task still counts as unfinished.
        assertEquals("1", badge(main).getText().toString());

        GameDownloadTest.click(manager.findViewById(R.id.tv_switch));
        assertEquals("全部暂停", text(manager, R.id.tv_switch));
        Portal.waitUntil(() -> "暂停".equals(GameDownloadTest.label(manager, "极速赛车")));
    }

    @Test
    public void deletingAsksThenDropsTheTaskOrTheFinishedFile() {
        oneRunningOneFinished(true);
        MainActivity main = main();
        assertEquals("1", badge(main).getText().toString());
        Download_Activity manager = manager();

        // The paused task is deleted first; confirming must remove its row, its partial file and,
        // with no unfinished task left, the badge.
        GameDownloadTest.click(GameDownloadTest.row(manager, "极速赛车").findViewById(R.id.btn_delete));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除任务将同时删除已经下载的本地文件,\n确定删除？", ask.getContentView().getText().toString());
        GameDownloadTest.click(ask.getActionButton(DialogAction.POSITIVE));
        Portal.waitUntil(() -> GameDownloadTest.row(manager, "极速赛车") == null);
        assertEquals("(0)", text(manager, R.id.tv_count));
        assertFalse(GameDownloadTest.download("极速赛车.apk").exists());
        assertEquals(View.GONE, badge(main).getVisibility());

        GameDownloadTest.click(GameDownloadTest.row(manager, "Star Drift").findViewById(R.id.btn_delete));
        // No wait follows this click, so removing the finished row has to be complete once click
        // has idled the main looper.
        GameDownloadTest.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertNull(GameDownloadTest.row(manager, "Star Drift"));
        assertEquals("(0)", text(manager, R.id.tv_completdCount));
        assertFalse(GameDownloadTest.download("Star Drift.apk").exists());
        // the task went with the file, so an installed game does not come back as 打开
        InstallTest.installed("com.example.stardrift");
        // A freshly built manager is used so the check reflects stored tasks rather than the
        // current screen's list.
        assertNull(GameDownloadTest.row(manager(), "Star Drift"));
    }

    @Test
    public void finishedRowAndInstallAllInstallThenOpenOnceInstalled() {
        oneRunningOneFinished(true);
        Download_Activity manager = manager();
        GameDownloadTest.click(GameDownloadTest.button(manager, "Star Drift"));
        Intent install = shadowOf(manager).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(GameDownloadTest.download("Star Drift.apk").getAbsolutePath(), install.getData().getPath());
        // tv_install installs every finished package; with only Star Drift finished, it must start
        // exactly one install, which the null check below confirms.
        GameDownloadTest.click(manager.findViewById(R.id.tv_install));
        assertEquals(install.getData(), shadowOf(manager).getNextStartedActivity().getData());
        assertNull(shadowOf(manager).getNextStartedActivity());

        ComponentName game = InstallTest.installed("com.example.stardrift");
        Download_Activity again = manager();
        assertEquals("打开", GameDownloadTest.label(again, "Star Drift"));
        GameDownloadTest.click(GameDownloadTest.button(again, "Star Drift"));
        assertEquals(game, shadowOf(again).getNextStartedActivity().getComponent());
        // Once the game is installed, install-all starts nothing, because the only finished
        // package now counts as installed rather than installable.
        GameDownloadTest.click(again.findViewById(R.id.tv_install));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
