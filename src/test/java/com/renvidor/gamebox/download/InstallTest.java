/*
 * Robolectric tests of what follows a finished download: installing an APK, opening a game once it
 * is installed, and handling a zip package. For a zip, the app reports unzipping to its task
 * listeners, moves the OBB into the external Android/obb folder, starts the APK install, and
 * raises the game's player count. installed fakes an installed game by registering a launcher
 * activity with the shadow package manager. detail opens a game's detail screen and waits until
 * its player text is shown. The zip test holds a listener callback open with two latches so a
 * second detail screen registers its listener while notification is still under way.
 */
package com.renvidor.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadTask;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.GameListOfType_Activity;
import com.renvidor.gamebox.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/** A finished package is installed (a zip unpacked with its OBB first), counted, and opened once installed. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** Simulates the game's apk having been installed: its package with a launcher activity. */
    static ComponentName installed(String packageName) {
        ShadowPackageManager pm = shadowOf(GameDownloadTest.app().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return main;
    }

    static GameDetail_Activity detail(String gameId) {
        Intent intent = new Intent(GameDownloadTest.app(), GameDetail_Activity.class).putExtra("gameId", gameId);
        GameDetail_Activity detail = Robolectric.buildActivity(GameDetail_Activity.class, intent).setup().get();
        // Waits until tv_hot ends with 人在玩, the suffix players strips off.
        Portal.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_hot)).getText().toString().endsWith("人在玩"));
        return detail;
    }

    private static int players(GameDetail_Activity detail) {
        String hot = ((TextView) detail.findViewById(R.id.tv_hot)).getText().toString();
        // Cuts the three-character suffix off and parses the rest, so "12人在玩" gives "12" and then
        // 12.
        return Integer.parseInt(hot.substring(0, hot.length() - 3));
    }

    @Test
    public void finishedApkIsInstalledAndTheInstalledGameOpens() {
        GameDownloadTest.wifi();
        GameListOfType_Activity list = GameDownloadTest.category("3", "休闲益智", "萌宠消消乐");
        GameDownloadTest.click(GameDownloadTest.button(list, "萌宠消消乐"));
        Portal.waitUntil(() -> "安装".equals(GameDownloadTest.label(list, "萌宠消消乐")));
        // The list activity itself starts the install intent once the download finishes, so it is
        // read from the list's shadow.
        Intent install = shadowOf(list).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(GameDownloadTest.download("萌宠消消乐.apk").getAbsolutePath(), install.getData().getPath());

        ComponentName game = installed("com.example.mcxxl");
        // The list is rebuilt so its button reflects the newly registered package.
        GameListOfType_Activity again = GameDownloadTest.category("3", "休闲益智", "萌宠消消乐");
        assertEquals("打开", GameDownloadTest.label(again, "萌宠消消乐"));
        GameDownloadTest.click(GameDownloadTest.button(again, "萌宠消消乐"));
        assertEquals(game, shadowOf(again).getNextStartedActivity().getComponent());
    }

    @Test
    public void finishedZipIsUnzippedItsObbMovedAndItsApkInstalled() {
        GameDownloadTest.wifi();
        GameDetail_Activity detail = detail("116");
        int before = players(detail);
        TextView button = detail.findViewById(R.id.btn_download);
        assertEquals("下载(0.7 MB)", button.getText().toString());
        String[] unzipping = new String[1];
        CountDownLatch notifying = new CountDownLatch(1), opened = new CountDownLatch(1);
        MyApplication.getInstance().addListener(new ListenerAdapter() {
            @Override
            public void onUnzipping(String id) {
                // Records the button text at the moment unzipping is reported, so the test can
                // check the button already shows 解压中 then.
                unzipping[0] = id + ":" + button.getText();
            }

            @Override
            public void onTaskComplete(DownloadTask task) {
                notifying.countDown();
                try {
                    opened.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });

        // No dialog is expected here because wifi() was set earlier, and the button text above
        // shows the package size before the download starts.
        GameDownloadTest.click(button);
        // while the unzip thread tells the listeners, another screen adds its own on the main thread
        Portal.waitUntil(() -> notifying.getCount() == 0);
        detail("116");
        opened.countDown();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take and check it.
        Portal.waitUntil(() -> "安装".equals(button.getText().toString()) && shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("116:解压中", unzipping[0]);
        File apk = GameDownloadTest.download("神魔大陆.apk");
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(apk.length() > 0);
        String obb = "main.1.com.example.smdl.obb";
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/obb/" + obb).isFile());
        // The OBB is moved rather than copied: it must not stay inside the unzipped folder under
        // Download.
        assertFalse(GameDownloadTest.download("Android/obb/" + obb).exists());

        // The detail screen is rebuilt on every poll so each check reads the player count fresh,
        // expecting one more than before the download.
        Portal.waitUntil(() -> players(detail("116")) == before + 1);
    }

    /** A TaskListener that ignores everything; tests override what they watch. */
    static class ListenerAdapter implements MyApplication.TaskListener {
        @Override
        public void onTaskStart(DownloadTask task) {
        }

        @Override
        public void onTaskStart(String id) {
        }

        @Override
        public void onTaskStop(DownloadTask task) {
        }

        @Override
        public void onTaskStop(String id) {
        }

        @Override
        public void onTaskCancel(DownloadTask task) {
        }

        @Override
        public void onUnzipping(String id) {
        }

        @Override
        public void onTaskFail(DownloadTask task) {
        }

        @Override
        public void onTaskFail(String id) {
        }

        @Override
        public void onTaskRunning(DownloadTask task) {
        }

        @Override
        public void onTaskRunning(String id) {
        }

        @Override
        public void onTaskComplete(DownloadTask task) {
        }
    }
}
