/*
 * Drives the settings screen under Robolectric by building fresh instances, clicking rows and
 * switches through GameDownloadTest.click, and checking results in three places: the views, the
 * SpUtils preferences and the Aria download config. Persistence is proved by opening a second
 * instance after the changes, because a new instance can only show values that were stored.
 * chooseTaskCount is a static helper that sets the parallel download count through the real dialog
 * and returns the screen it used. The second test turns auto-install off and follows a download to
 * its install button, and the third fills the cache directory and clears it.
 */
package com.renvidor.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameListOfType_Activity;
import com.renvidor.gamebox.activity.Settings_Actiivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen (Settings_Actiivty, opened from Me). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void portal() {
        // Runs before every test, ahead of any activity being built.
        Portal.await();
    }

    static Settings_Actiivty open() {
        // setup() takes the activity through create, start and resume, so its views already hold
        // their loaded values when the caller reads them.
        return Robolectric.buildActivity(Settings_Actiivty.class).setup().get();
    }

    /** Picks a parallel download count in the settings dialog, as the user does. */
    static Settings_Actiivty chooseTaskCount(String label) {
        Settings_Actiivty settings = open();
        // Clicking the task-count row shows the dialog, which the next line fetches as the most
        // recently shown one.
        GameDownloadTest.click(settings.findViewById(R.id.rl_taskCount));
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.tv_task1, R.id.tv_task2, R.id.tv_task3, R.id.tv_task4};
        for (int id : ids) {
            TextView option = dialog.findViewById(id);
            // Only the option whose text equals label is clicked; a label that matches none leaves
            // the dialog showing, and the assertion below then fails.
            if (option.getText().toString().equals(label)) {
                GameDownloadTest.click(option);
            }
        }
        assertFalse(dialog.isShowing());
        return settings;
    }

    @Test
    public void taskCountAndSwitchesAreStoredAndTakeEffect() {
        Settings_Actiivty settings = open();
        // A fresh screen shows the default count "2个" with auto-install switched on.
        assertEquals("2个", ((TextView) settings.findViewById(R.id.tv_taskCount)).getText().toString());
        assertTrue(((CompoundButton) settings.findViewById(R.id.sw_downloadAutoInstall)).isChecked());

        settings = chooseTaskCount("4个");
        assertEquals("4个", ((TextView) settings.findViewById(R.id.tv_taskCount)).getText().toString());
        // The choice reaches Aria's config as well as the label, so "4个" gives a maximum of 4
        // tasks.
        assertEquals(4, Aria.get(settings).getDownloadConfig().getMaxTaskNum());
        int[] switches = {R.id.sw_wifiDownload, R.id.sw_wifiLoadImg, R.id.sw_wifiAutoDownLoad, R.id.sw_deleteApk};
        for (int id : switches) {
            GameDownloadTest.click(settings.findViewById(id));
        }
        // Auto-install starts on, so this one click turns it off, while the four switches above
        // start off and are turned on.
        GameDownloadTest.click(settings.findViewById(R.id.sw_downloadAutoInstall));

        // A new instance shows only stored values, so matching values here show that every change
        // was saved.
        Settings_Actiivty again = open();
        assertEquals("4个", ((TextView) again.findViewById(R.id.tv_taskCount)).getText().toString());
        for (int id : switches) {
            assertTrue(((CompoundButton) again.findViewById(id)).isChecked());
        }
        assertFalse(((CompoundButton) again.findViewById(R.id.sw_downloadAutoInstall)).isChecked());
        // The stored value is the label text itself, not a number.
        assertEquals("4个", SpUtils.getString(again, "taskCount"));
        assertTrue(SpUtils.getBoolean(again, "wifiAutoDownLoad", false));
    }

    @Test
    public void withoutAutoInstallTheFinishedApkWaitsForItsButton() {
        GameDownloadTest.wifi();
        Settings_Actiivty settings = open();
        // Auto-install must be off before the download starts for the rest of this test to hold.
        GameDownloadTest.click(settings.findViewById(R.id.sw_downloadAutoInstall));

        GameListOfType_Activity list = GameDownloadTest.category("5", "体育竞速", "Star Drift");
        GameDownloadTest.click(GameDownloadTest.button(list, "Star Drift"));
        // When the download finishes the row's button reads "安装", and by then nothing may have
        // been launched.
        Portal.waitUntil(() -> "安装".equals(GameDownloadTest.label(list, "Star Drift")));
        assertNull(shadowOf(GameDownloadTest.app()).getNextStartedActivity());

        // Only this second click starts the install activity, and its data path is the downloaded
        // APK.
        GameDownloadTest.click(GameDownloadTest.button(list, "Star Drift"));
        Intent install = shadowOf(list).getNextStartedActivity();
        assertEquals(GameDownloadTest.download("Star Drift.apk").getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void clearCacheShowsTheSizeBeforeAndAfter() throws Exception {
        // A 3 KB file in the cache directory; 3 × 1024 = 3072 bytes is shown as "3.0KB".
        File cached = new File(GameDownloadTest.app().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        Settings_Actiivty settings = open();
        TextView size = settings.findViewById(R.id.tv_cacheSize);
        assertEquals("3.0KB", size.getText().toString());

        GameDownloadTest.click(settings.findViewById(R.id.rl_clearCache));
        // After clearing, the size reads "0.0B", a toast confirms it, and the file no longer
        // exists.
        assertEquals("0.0B", size.getText().toString());
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }
}
