/*
 * Robolectric tests of a game-list row's download button, along with static helpers the other
 * download tests share. The helpers set up Wi-Fi, open a category list the way the drawer would,
 * find a shown row by its tv_name text, read or click its btn_download, and idle the main looper
 * after every click. The tests follow one task through running, paused and resumed states to the
 * automatic install intent, check that a second task waits while a task-count limit of one is
 * reached, and check that a task left marked as running after a restart shows 继续 and resumes into
 * the same file. All progress is observed through the button label and the file's growing length.
 */
package com.renvidor.gamebox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.activity.GameListOfType_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.api.ServerApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** Downloading a game from a list row, its button following the task. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    @Before
    public void portal() {
        Portal.await();
    }

    // ---- helpers used by the other download tests too ----

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A connected Wi-Fi network lets download buttons act at once; on Robolectric's default mobile
     * network they ask first, as NetworkCheckTest shows.
     */
    public static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * This is the path where the tests expect each package to be saved, under the external storage
     * Download folder.
     */
    public static File download(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/" + name);
    }

    /** GameListOfType_Activity as the drawer opens it: category id, title and the raw category list. */
    public static GameListOfType_Activity category(String type, String title, String firstGame) {
        // The second element of the outcome array is passed to the activity as its gameTypeJson
        // extra.
        String json = Portal.outcome(l -> ServerApi.getGameCategories(app(), false, l))[1];
        Intent intent = new Intent(app(), GameListOfType_Activity.class).putExtra("gameType", type)
                .putExtra("gameTypeName", title).putExtra("gameTypeJson", json);
        GameListOfType_Activity activity = Robolectric.buildActivity(GameListOfType_Activity.class, intent).setup().get();
        // The caller's first game is used as a readiness marker, so later helpers can find rows
        // without waiting again.
        Portal.waitUntil(() -> row(activity, firstGame) != null);
        return activity;
    }

    /** The shown list row (a RecyclerView child) whose tv_name shows name, or null. */
    public static View row(Activity activity, String name) {
        return row(activity.getWindow().getDecorView(), name);
    }

    /**
     * Searches depth first and returns the first match in tree order. Subtrees that are not
     * VISIBLE are skipped so hidden lists never match, and only rows a RecyclerView has laid out
     * as children can be found.
     */
    private static View row(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
                if (tv != null && tv.getText().toString().equals(name)) {
                    return list.getChildAt(i);
                }
            }
        }
        // The RecyclerView is also descended into, so a list nested inside a row is searched as
        // well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView button(Activity activity, String name) {
        // Throws if the row is not shown; label returns null instead, so label is the one to use
        // inside waitUntil conditions that poll before the row appears.
        return row(activity, name).findViewById(R.id.btn_download);
    }

    public static String label(Activity activity, String name) {
        View row = row(activity, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.btn_download)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        // Idling after performClick runs whatever the click posted, so assertions right after
        // click see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- tests ----

    @Test
    public void rowButtonFollowsTheTaskThroughPauseResumeAndInstall() {
        wifi();
        GameListOfType_Activity list = category("5", "体育竞速", "极速赛车");
        assertEquals("下载", label(list, "极速赛车"));

        click(button(list, "极速赛车"));
        File apk = download("极速赛车.apk");
        // Waiting past 100 000 bytes makes the pause land partway through the file rather than
        // before any data is written.
        Portal.waitUntil(() -> "暂停".equals(label(list, "极速赛车")) && apk.length() > 100_000);

        click(button(list, "极速赛车"));
        Portal.waitUntil(() -> "继续".equals(label(list, "极速赛车")));
        long paused = apk.length();

        click(button(list, "极速赛车"));
        Portal.waitUntil(() -> "暂停".equals(label(list, "极速赛车")));
        // A resume that restarted from zero could leave the file shorter than at the pause, so
        // this shows it continued in the same file.
        assertTrue("resumed into the same file", apk.length() >= paused);

        Portal.waitUntil(() -> "安装".equals(label(list, "极速赛车")));
        // The finished file must have exactly this byte length, which also rules out a resume that
        // appended duplicate data.
        assertEquals(819_757, apk.length());
        // The install intent is started by the download finishing, with no click, and it points at
        // the downloaded file as an APK.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void secondTaskWaitsWhileTheLimitIsReached() {
        wifi();
        // Limits running tasks to one, so the second download must stay in 等待.
        SettingsTest.chooseTaskCount("1个");
        GameListOfType_Activity list = category("5", "体育竞速", "极速赛车");

        click(button(list, "极速赛车"));
        Portal.waitUntil(() -> "暂停".equals(label(list, "极速赛车")));
        click(button(list, "Star Drift"));
        Portal.waitUntil(() -> "等待".equals(label(list, "Star Drift")));
        long at = download("极速赛车.apk").length();
        // The first task grows another 100 000 bytes while the second is still waiting and has no
        // file, showing the wait is not just a short delay.
        Portal.waitUntil(() -> download("极速赛车.apk").length() > at + 100_000);
        assertEquals("等待", label(list, "Star Drift"));
        assertFalse(download("Star Drift.apk").exists());

        // Pausing the only running task frees the slot, so the waiting task runs to 安装 with no
        // further click.
        click(button(list, "极速赛车"));
        Portal.waitUntil(() -> "继续".equals(label(list, "极速赛车")) && "安装".equals(label(list, "Star Drift")));
    }

    @Test
    public void aDownloadCutOffByARestartShowsContinueAndResumes() {
        wifi();
        GameListOfType_Activity list = category("5", "体育竞速", "极速赛车");
        click(button(list, "极速赛车"));
        Portal.waitUntil(() -> "暂停".equals(label(list, "极速赛车")));
        click(button(list, "极速赛车"));
        Portal.waitUntil(() -> "继续".equals(label(list, "极速赛车")));
        long saved = download("极速赛车.apk").length();
        // the app was killed while downloading: the task is stopped, its stored status still says running
        SpUtils.putInt(app(), "103taskStatus", 4);

        // Building MainActivity runs the app's start-up handling of stored task states before the
        // list is opened again.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GameListOfType_Activity again = category("5", "体育竞速", "极速赛车");
        assertEquals("继续", label(again, "极速赛车"));
        click(button(again, "极速赛车"));
        Portal.waitUntil(() -> "暂停".equals(label(again, "极速赛车")) && download("极速赛车.apk").length() > saved);
    }
}
