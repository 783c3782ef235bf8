/*
 * Drives MainActivity under Robolectric, and every test first waits on Portal.await. One test
 * installs a package into the shadow package manager and follows the uninstall prompt through to
 * its delete intent. Another checks that no prompt appears without that package. A third recreates
 * the activity after its tabs have loaded and checks that only the home fragment is visible. The
 * last steps the main looper's clock to check the two-press back rule.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.fragment.TabHome_Fragment;
import com.renvidor.gamebox.widget.ConfirmDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shell (MainActivity): the old box app found installed, a recreated shell, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /**
     * Registers a PackageInfo that carries only a package name, which is enough for a
     * package-manager lookup by name to find it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Returns the first ConfirmDialog among the dialogs Robolectric recorded as shown, or null if
     * there is none; other dialog types are skipped.
     */
    private static ConfirmDialog confirmDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog) return (ConfirmDialog) d;
        }
        return null;
    }

    @Test
    public void anOldBoxAppFoundInstalledIsOfferedForUninstall() {
        install("com.youxibei.box3");
        // setup() runs create, start and resume, so the prompt is already up when it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = confirmDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您手机上存在旧版本,\n\n是否立即卸载掉？", Portal.texts(dialog.findViewById(R.id.tv_message)));
        assertEquals("删除", Portal.texts(dialog.findViewById(R.id.tv_confirm)));
        // This one click must both start the delete intent and dismiss the dialog; the next lines
        // check both.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.youxibei.box3", uninstall.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noOldBoxAppNoPrompt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(confirmDialog());
    }

    @Test
    public void aRecreatedShellShowsTheHomeTabAlone() {
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        shell.get().findViewById(R.id.ll_tab2).performClick();
        // the columns and the BT list load first: a reply landing after the old tabs are gone would crash them
        Portal.waitUntil(() -> ((TabLayout) shell.get().findViewById(R.id.tabs)).getTabCount() > 0 && Portal.texts(shell.get()).contains("BT"));
        // recreate() rebuilds the activity from its saved state, and the fragment manager restores
        // every saved tab fragment, so only the fragments that are not hidden are collected.
        MainActivity main = shell.recreate().get();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown.add(f.getClass());
        }
        assertEquals(List.of(TabHome_Fragment.class), shown);
    }

    @Test
    public void backTwiceWithinTwoSecondsMovesTheAppToTheBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns with a toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a new first press and
        // must not leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // 1500 ms after the previous press is inside the window, so this press moves the task
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // Leaving moves the task to the back instead of finishing the activity.
        assertFalse(main.isFinishing());
    }
}
