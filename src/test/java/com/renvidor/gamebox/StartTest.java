/*
 * Checks the splash screen. In the normal path its banner fades in, the end of the fade opens
 * MainActivity and finishes the splash, and the main page then shows its tabs and a game row from
 * the backend. With the skip button, MainActivity opens at once and the later end of the fade
 * opens nothing more.
 */
package com.renvidor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void portal() {
        Portal.await();
    }

    @Test
    public void launcherFadesIntoMainWithHomeGames() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the banner has an animation, so the 3 s below start from the fade.
        Portal.waitUntil(() -> splash.get().findViewById(R.id.iv_banner).getAnimation() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Portal.waitUntil(() -> Portal.texts(main).contains("推荐 | 新游 | 热门") && Portal.texts(main).contains("龙城传奇 | 中文"));
    }

    @Test
    public void skipOpensMainBeforeTheFadeEnds() {
        // Only created, not started or resumed, so the skip click happens early in the splash's
        // life.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        splash.get().findViewById(R.id.tv_break).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // the banner still arrives and fades in, and its end opens no second MainActivity
        Portal.waitUntil(() -> splash.get().findViewById(R.id.iv_banner).getAnimation() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.get().findViewById(R.id.iv_banner).getAnimation().hasEnded());
        // No second start: the end of the fade must not open MainActivity again.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
