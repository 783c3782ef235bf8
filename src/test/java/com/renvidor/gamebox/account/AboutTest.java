/*
 * Checks two Me-tab rows. About opens About_Activity, which shows the app name and version.
 * Customer service starts a view intent for a QQ chat link, or shows a toast when no app can open
 * it.
 */
package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.About_Activity;
import com.renvidor.gamebox.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The About page from the Me tab, and the customer-service QQ link. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** Lets ButterKnife's click debouncer re-arm before the looper is reset for the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds MainActivity, switches to the fourth tab and idles, so the tab's views are in place
     * before a test clicks them.
     */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aboutShowsTheVersionAndCustomerServiceOpensQqChat() {
        MainActivity main = meTab();
        main.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(About_Activity.class.getName(), about.getComponent().getClassName());
        assertTrue(Portal.texts(Robolectric.buildActivity(About_Activity.class, about).setup().get()).contains("关于 | 游戏贝 1.0.0"));

        // Idles between the two clicks so ButterKnife's click guard re-arms; otherwise the second
        // click would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_customerService).performClick();
        Intent qq = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", qq.getDataString());
    }

    @Test
    public void withoutQqInstalledTheLinkShowsAToast() {
        MainActivity main = meTab();
        // Makes Robolectric throw ActivityNotFoundException for intents that no activity resolves,
        // so opening the chat link fails and the app shows its failure toast.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.rl_customerService).performClick();
        assertEquals("调起qq窗口失败", ShadowToast.getTextOfLatestToast());
    }
}
