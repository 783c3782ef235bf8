/*
 * Drives third-party login through Robolectric. Tapping a platform row on LoginActivity starts
 * ThirdPartyLogin_Activity with reg_type and reg_key extras. The tests then fill that bind form
 * and check the toast, the server profile and the SpUtils session keys. bindScreenAfter captures
 * the started intent and bind builds a filled form from it, and every case reuses these two steps.
 * Portal.await runs before each test, and the main looper is drained after each one so queued
 * clicks and replies finish inside the test that caused them.
 */
package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.user.LoginActivity;
import com.renvidor.gamebox.activity.user.ThirdPartyLogin_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with WeChat, QQ or Weibo; bind an account when the server knows none for that identity. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /**
     * Runs ahead of every test, before any activity is built, so no screen sends a request before
     * Portal.await has returned.
     */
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
     * Drains the paused main looper. It is called between two taps on one screen so the second tap
     * is handled as a new click rather than dropped.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a platform on a new LoginActivity and waits for the bind screen it opens. */
    private static Intent bindScreenAfter(int platform) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(platform).performClick();
        // A one-element array lets the lambda store what it finds, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue as it returns it, so
        // the first non-null value has to be kept here rather than fetched again after the wait.
        Portal.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    private static ThirdPartyLogin_Activity bind(Intent intent, String name, String password) {
        // One intent can build several forms, as bindRefusalsShowTheirMessage does. The password
        // goes into both fields, so the form passes the match check unless a test overwrites the
        // repeat field.
        ThirdPartyLogin_Activity bind = Robolectric.buildActivity(ThirdPartyLogin_Activity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_UserName)).setText(name);
        ((EditText) bind.findViewById(R.id.et_passw)).setText(password);
        ((EditText) bind.findViewById(R.id.et_repassw)).setText(password);
        return bind;
    }

    @Test
    public void wechatIdentityIsBoundOnceThenLogsInDirectly() throws Exception {
        // The shareId stored before login is expected back later as the bound profile's
        // request_code.
        SpUtils.putString(Accounts.app(), "shareId", "EX-WX");
        Intent next = bindScreenAfter(R.id.ll_wechat);
        assertEquals(ThirdPartyLogin_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("weixin", next.getStringExtra("reg_type"));
        assertNotNull(next.getStringExtra("reg_key"));

        // A fresh name makes the bind create a new account instead of colliding with an existing
        // one such as tester01.
        String name = "wx" + Accounts.unique();
        ThirdPartyLogin_Activity bind = bind(next, name, "pass123");
        assertTrue(Portal.texts(bind).contains("快速登录"));
        // On success the form finishes itself, so isFinishing marks the end of the asynchronous
        // bind.
        bind.findViewById(R.id.tv_register).performClick();
        Portal.waitUntil(bind::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, Accounts.profile().getString("username"));
        assertEquals("EX-WX", Accounts.profile().getString("request_code"));

        // the same WeChat user again: the server now knows the identity
        SpUtils.putString(Accounts.app(), "token", "");
        // With the token cleared above, a second WeChat tap cannot reuse the session. This time
        // LoginActivity finishes itself without starting the bind screen, shows a toast text that
        // differs from the bind path's, and stores the name bound earlier as the account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_wechat).performClick();
        Portal.waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, SpUtils.getString(Accounts.app(), "account"));
        assertFalse(SpUtils.getString(Accounts.app(), "token").isEmpty());
    }

    @Test
    public void bindRefusalsShowTheirMessage() throws Exception {
        // No shareId is set here, and the QQ identity is not yet bound, so the tap opens the same
        // bind screen with reg_type qq.
        Intent next = bindScreenAfter(R.id.ll_qq);
        assertEquals("qq", next.getStringExtra("reg_type"));
        ThirdPartyLogin_Activity unticked = bind(next, "qq" + Accounts.unique(), "pass123");
        // Tapping iv_select turns the agreement tick off. The toast is read straight after the
        // register tap because this refusal comes before any request.
        unticked.findViewById(R.id.iv_select).performClick();
        idle();
        unticked.findViewById(R.id.tv_register).performClick();
        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());

        // Only the repeat password differs, so the mismatch toast also appears at once.
        ThirdPartyLogin_Activity mistyped = bind(next, "qq" + Accounts.unique(), "pass123");
        ((EditText) mistyped.findViewById(R.id.et_repassw)).setText("pass124");
        mistyped.findViewById(R.id.tv_register).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

        // an existing account with a wrong password cannot take the identity
        ThirdPartyLogin_Activity taken = bind(next, "tester01", "not-his");
        taken.findViewById(R.id.tv_register).performClick();
        Portal.waitUntil(() -> ShadowToast.showedToast("用户名已存在"));
        // None of the three forms finished and no token was stored, so each refusal left the
        // session as it was.
        assertFalse(unticked.isFinishing() || mistyped.isFinishing() || taken.isFinishing());
        assertEquals("", SpUtils.getString(Accounts.app(), "token"));
    }
}
