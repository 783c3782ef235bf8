/*
 * Starts SplashActivity, waits until its banner has a click listener, then checks that a click
 * opens the detail of game 101.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start banner follows its jump type. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void portal() {
        Portal.await();
    }

    private SplashActivity splashWithBanner() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting on hasOnClickListeners, not on visibility, makes sure the click below reaches a
        // listener.
        Portal.waitUntil(() -> splash.findViewById(R.id.iv_banner).hasOnClickListeners());
        return splash;
    }

    @Test
    public void bannerOpensGameDetailForType3() {
        SplashActivity guest = splashWithBanner();
        guest.findViewById(R.id.iv_banner).performClick();
        Intent detail = shadowOf(guest).getNextStartedActivity();
        assertEquals(GameDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("gameId"));
    }
}
