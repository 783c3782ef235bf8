package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;

/** Job 1: the start banner follows its jump type (the member banner of the stand-in jumps to a URL). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void portal() {
        Portal.await();
    }

    private SplashActivity splashWithBanner() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Portal.waitUntil(() -> splash.findViewById(R.id.iv_banner).hasOnClickListeners());
        return splash;
    }

    @Test
    public void bannerOpensGameDetailForType3AndTheUrlForType1() throws Exception {
        SplashActivity guest = splashWithBanner();
        guest.findViewById(R.id.iv_banner).performClick();
        Intent detail = shadowOf(guest).getNextStartedActivity();
        assertEquals(GameDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("gameId"));

        // a logged-in session gets the stand-in's member banner, of jump type "1"
        Portal.login(context, "tester01", "secret123");
        SplashActivity member = splashWithBanner();
        member.findViewById(R.id.iv_banner).performClick();
        Intent link = shadowOf(member).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.portal.example/news/401.html", link.getDataString());
    }
}
