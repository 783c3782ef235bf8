/*
 * Cover password login from the shell's Me tab and how the shell keeps the session current. Each
 * resume of the shell asks the server again: a changed nickname is picked up into SpUtils, and a
 * session the server no longer accepts clears the stored token and account. Refused logins,
 * whether caught locally or by the server, leave the form open and store no token.
 */
package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.user.LoginActivity;
import com.renvidor.gamebox.api.ServerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log in with account and password; the Me tab; the session refresh by sdk_login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** Lets ButterKnife's click debouncer re-arm before the looper is reset for the next test. */
    @After
    public void settle() {
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the shell and switches to its fourth tab, idling so the tab's content is in place
     * before tests read it.
     */
    private static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_tab4).performClick();
        idle();
        return main;
    }

    private static LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText(account);
        ((EditText) login.findViewById(R.id.et_passw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void passwordLoginShowsTheProfileAndEachResumeRefreshesIt() throws Exception {
        String name = Accounts.newAccount();
        // Emptying the token makes the shell show the logged-out header while the account still
        // exists.
        SpUtils.putString(Accounts.app(), "token", "");
        ActivityController<MainActivity> main = meTab();
        Portal.waitUntil(() -> Portal.texts(main.get()).contains("欢迎来到游戏贝"));
        main.get().findViewById(R.id.iv_headimg).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText(name);
        ((EditText) login.findViewById(R.id.et_passw)).setText("pass123");
        login.findViewById(R.id.btn_login).performClick();
        Portal.waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The Me tab already shows the name once the login screen closes, without a resume.
        assertTrue(Portal.texts(main.get()).contains(name + " | 每天签到就能赚零花钱，真开心。"));

        // the nickname changes elsewhere; coming back to the shell picks it up
        Portal.reply(l -> ServerApi.updateProfile(Accounts.app(), "", "", "新昵称" + name, false, l));
        // Pause then resume triggers the refresh that fetches the profile again and stores the new
        // nickname.
        main.pause().resume();
        Portal.waitUntil(() -> Portal.texts(main.get()).contains("新昵称" + name));
        assertEquals("新昵称" + name, SpUtils.getString(Accounts.app(), "nickname"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsClearedOnResume() throws Exception {
        Accounts.newAccount();
        // Logging out through the API ends the session on the server while SpUtils still holds the
        // token, so the shell opens with a session only it believes in.
        Portal.reply(l -> ServerApi.logout(Accounts.app(), false, l));
        ActivityController<MainActivity> main = meTab();
        // Both token and account are cleared once the shell's refresh finds the session refused.
        Portal.waitUntil(() -> SpUtils.getString(Accounts.app(), "token").isEmpty());
        assertEquals("", SpUtils.getString(Accounts.app(), "account"));
        assertTrue(Portal.texts(main.get()).contains("欢迎来到游戏贝 | 马上登录开始赚钱!"));
    }

    @Test
    public void refusedLoginsKeepTheFormOpen() {
        // Five characters are refused locally; the wrong password further down is refused only by
        // the server, hence the wait.
        LoginActivity shortPassword = login("tester01", "12345");
        assertEquals("密码长度最少为6", ShadowToast.getTextOfLatestToast());

        LoginActivity wrongPassword = login("tester01", "wrong-password");
        Portal.waitUntil(() -> ShadowToast.showedToast("账号或密码错误"));
        assertFalse(shortPassword.isFinishing() || wrongPassword.isFinishing());
        assertEquals("", SpUtils.getString(Accounts.app(), "token"));
    }
}
