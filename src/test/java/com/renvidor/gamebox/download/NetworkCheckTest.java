/*
 * Robolectric tests of the network checks that come before a download button acts. offline clears
 * the active network. With no network, a click only shows a toast and creates no Aria task. On the
 * default mobile network, starting a download asks first, cancelling creates no task, and
 * confirming starts one, while pausing a running task does not ask again. A finished package still
 * installs while offline.
 */
package com.renvidor.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arialyy.aria.core.Aria;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.activity.GameListOfType_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The network checks before a download button acts (Robolectric's default network is mobile). */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

    @Before
    public void portal() {
        Portal.await();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) GameDownloadTest.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app has to treat as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void withoutNetworkTheDownloadIsRefused() {
        // The list is opened while the default network is still up, because building it needs a
        // network fetch, and only then is the network dropped.
        GameListOfType_Activity list = GameDownloadTest.category("5", "体育竞速", "Star Drift");
        offline();
        GameDownloadTest.click(GameDownloadTest.button(list, "Star Drift"));
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("下载", GameDownloadTest.label(list, "Star Drift"));
        // No Aria task was created, so refusing happens before anything is queued.
        assertTrue(Aria.download(list).getTaskList().isEmpty());
    }

    @Test
    public void onMobileNetworkTheDownloadAsksFirstButPausingDoesNot() {
        GameListOfType_Activity list = GameDownloadTest.category("5", "体育竞速", "极速赛车");
        GameDownloadTest.click(GameDownloadTest.button(list, "极速赛车"));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非wifi状态,下载游戏可能会产生巨大流量是否继续下载？", ask.getContentView().getText().toString());
        assertEquals("取消", ask.getActionButton(DialogAction.NEGATIVE).getText().toString());
        // Cancelling must dismiss the dialog and leave no task behind.
        GameDownloadTest.click(ask.getActionButton(DialogAction.NEGATIVE));
        assertFalse(ask.isShowing());
        assertTrue(Aria.download(list).getTaskList().isEmpty());

        // A second click asks again, so the earlier cancel was not remembered.
        GameDownloadTest.click(GameDownloadTest.button(list, "极速赛车"));
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续下载", again.getActionButton(DialogAction.POSITIVE).getText().toString());
        GameDownloadTest.click(again.getActionButton(DialogAction.POSITIVE));
        Portal.waitUntil(() -> "暂停".equals(GameDownloadTest.label(list, "极速赛车")));

        GameDownloadTest.click(GameDownloadTest.button(list, "极速赛车"));
        // The latest dialog is still the earlier one, so pausing a running task raised no new
        // prompt.
        assertSame(again, ShadowDialog.getLatestDialog());
        Portal.waitUntil(() -> "继续".equals(GameDownloadTest.label(list, "极速赛车")));
    }

    @Test
    public void withoutNetworkAFinishedPackageStillInstalls() {
        GameDownloadTest.wifi();
        GameListOfType_Activity list = GameDownloadTest.category("5", "体育竞速", "Star Drift");
        GameDownloadTest.click(GameDownloadTest.button(list, "Star Drift"));
        Portal.waitUntil(() -> "安装".equals(GameDownloadTest.label(list, "Star Drift")));
        // Drains the automatic install intent fired when the download finished, so the next intent
        // read is the one from the offline click.
        shadowOf(list).getNextStartedActivity();

        offline();
        GameDownloadTest.click(GameDownloadTest.button(list, "Star Drift"));
        assertEquals(GameDownloadTest.download("Star Drift.apk").getAbsolutePath(),
                shadowOf(list).getNextStartedActivity().getData().getPath());
        // No toast appears, because an install needs no network and the network check does not
        // apply to it.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
