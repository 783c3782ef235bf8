/*
 * Exercises the update check, which runs silently when MainActivity starts and again on demand
 * from the Me tab. appVersion rewrites the installed versionName in Robolectric's package manager
 * to steer the comparison with the served version. updateDialog waits for a new MaterialDialog,
 * and installedUpdate waits for the ACTION_VIEW install intent and returns the APK file it points
 * at. The tests cover four cases: the offered update with its remark, the download and install
 * prompt after accepting from Me, the toast-only answer when the app is current, and a forced
 * download that shows no dialog.
 */
package com.renvidor.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.fragment.TabMe_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The update check (UpdateManager), silent at start, with messages from Me. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Expected dialog content, with three numbered lines separated by newlines exactly as shown.
     */
    private static final String REMARK = "1. 新增BT游戏专区\n2. 下载支持断点续传\n3. 修复已知问题";

    @Before
    public void portal() {
        Portal.await();
        // as on a phone; unmounted, UpdateManager would save to /data/rtk
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void appVersion(String version) {
        Context app = GameDownloadTest.app();
        // Changes the versionName the app reads for itself; tests call this before building
        // MainActivity so the start-up check already sees the new version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    private static MaterialDialog updateDialog(Dialog other) {
        // Passing the earlier dialog makes the wait skip it, so a second check from Me is told
        // apart from the one shown at start; null accepts any MaterialDialog.
        Portal.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != other);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void checkFromMe(MainActivity main) {
        // Switches to the fourth tab first so that TabMe_Fragment and its view exist, then clicks
        // that fragment's update row.
        GameDownloadTest.click(main.findViewById(R.id.ll_tab4));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMe_Fragment) {
                GameDownloadTest.click(f.getView().findViewById(R.id.rl_update));
            }
        }
    }

    /** Waits for the install intent of the downloaded update. */
    private static File installedUpdate() {
        // A one-element array, because the lambda may only capture effectively final locals.
        Intent[] install = new Intent[1];
        Portal.waitUntil(() -> {
            // getNextStartedActivity consumes each intent, so intents that are not ACTION_VIEW are
            // passed over and the install intent is kept once it is seen.
            Intent next = shadowOf(GameDownloadTest.app()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        // The intent must carry the APK MIME type, and its data path is the file that was saved.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        return new File(install[0].getData().getPath());
    }

    @Test
    public void startOffersTheNewerVersionWithItsRemark() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MaterialDialog dialog = updateDialog(null);
        assertEquals("发现新版本 v1.2.0", dialog.getTitleView().getText().toString());
        assertEquals(REMARK, dialog.getContentView().getText().toString());
        assertEquals("更新", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        GameDownloadTest.click(dialog.getActionButton(DialogAction.NEGATIVE));
        assertFalse(dialog.isShowing());
        // After declining, a second of main-looper time passes and no file may appear at
        // rtk/rtk.apk, which shows that no download started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "rtk/rtk.apk").exists());
    }

    @Test
    public void updateFromMeDownloadsThroughHttpManagerAndAsksToInstall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialDialog atStart = updateDialog(null);
        GameDownloadTest.click(atStart.getActionButton(DialogAction.NEGATIVE));

        checkFromMe(main);
        MaterialDialog fromMe = updateDialog(atStart);
        assertNotSame(atStart, fromMe);
        GameDownloadTest.click(fromMe.getActionButton(DialogAction.POSITIVE));
        File apk = installedUpdate();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "rtk/rtk.apk"), apk);
        // A size above 300 KB shows that a real file was written.
        assertTrue(apk.length() > 300 * 1024);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Download progress is shown in the notification posted under id 1000, whose text ends as
        // "下载完成".
        Notification shown = shadowOf(nm).getNotification(1000);
        assertEquals("下载完成", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void onTheLatestVersionOnlyTheCheckFromMeSaysSo() {
        appVersion("1.2.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of idling let the silent start-up check finish first; the later count of
        // exactly one toast shows that it added none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        checkFromMe(main);
        Portal.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void aForcedUpdateDownloadsAtOnceWithoutAsking() {
        // With installed version 0.9.0 the start-up check downloads at once: the install intent
        // arrives and no MaterialDialog is ever shown.
        appVersion("0.9.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        File apk = installedUpdate();
        assertTrue(apk.getPath().endsWith("/rtk/rtk.apk"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }
}
