/*
 * Cover registration reached from the shell's Me tab through the login screen, including the user
 * agreement page and the referral code. The code is written as JSON in the zip comment of a
 * temporary file that the app's package path is pointed at. After a successful register both
 * register and login screens close, the shell shows the new account, and the server's profile
 * holds the code. Refusals caught locally and the server's duplicate-name refusal both leave their
 * screens open.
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
import com.renvidor.gamebox.activity.user.Register_Activity;
import com.renvidor.gamebox.base.BaseWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Register, with the agreement and the referral code captured at first launch. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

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
     * Builds a fresh register screen with the name and the same password in both fields; callers
     * change one field or the checkbox to test a refusal.
     */
    private static Register_Activity fill(String name, String password) {
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_UserName)).setText(name);
        ((EditText) register.findViewById(R.id.et_passw)).setText(password);
        ((EditText) register.findViewById(R.id.et_repassw)).setText(password);
        return register;
    }

    @Test
    public void registersWithTheReferralCodeOfTheInstalledPackage() throws Exception {
        // the installed package carries the referral code in its zip comment
        String code = "EX" + Accounts.unique();
        File apk = File.createTempFile("installed", ".apk");
        // One empty entry makes the file a valid zip; the JSON comment carries the code.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment("{\"exten_code\":\"" + code + "\"}");
        }
        // Points the app's own package path at the temporary file, so code that reads the
        // installed package reads this zip.
        Accounts.app().getApplicationInfo().sourceDir = apk.getPath();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ll_tab4).performClick();
        idle();
        main.get().findViewById(R.id.rl_head).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Register_Activity.class.getName(), next.getComponent().getClassName());
        Register_Activity register = Robolectric.buildActivity(Register_Activity.class, next).setup().get();

        register.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), agreement.getComponent().getClassName());
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, agreement).setup().get();
        // The agreement opens in the shared web screen with a fixed page and title.
        assertEquals("http://www.useragreement.example/aa.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(Portal.texts(web).contains("用户协议"));

        String name = "reg" + Accounts.unique();
        ((EditText) register.findViewById(R.id.et_UserName)).setText(name);
        ((EditText) register.findViewById(R.id.et_passw)).setText("pass123");
        ((EditText) register.findViewById(R.id.et_repassw)).setText("pass123");
        // Idled so the typed values are in place before the click.
        idle();
        register.findViewById(R.id.tv_register).performClick();
        Portal.waitUntil(register::isFinishing);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // No shareId is left in SpUtils after registration.
        assertEquals("", SpUtils.getString(Accounts.app(), "shareId"));

        // back on the shell the new account is logged in, and the server kept the referral code
        main.pause().resume();
        Portal.waitUntil(() -> Portal.texts(main.get()).contains(name + " | 每天签到就能赚零花钱，真开心。"));
        // The server's profile holds the package's code under request_code, which shows it was
        // sent with the registration.
        assertEquals(code, Accounts.profile().getString("request_code"));
    }

    @Test
    public void refusalsShowTheirMessageAndRegisterNothing() {
        Register_Activity unticked = fill("reg" + Accounts.unique(), "pass123");
        // The agreement box starts ticked, so this one click unticks it.
        unticked.findViewById(R.id.iv_select).performClick();
        idle();
        unticked.findViewById(R.id.tv_register).performClick();
        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());

        // A three-character name is refused locally as no valid account.
        fill("abc", "pass123").findViewById(R.id.tv_register).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        Register_Activity mistyped = fill("reg" + Accounts.unique(), "pass123");
        ((EditText) mistyped.findViewById(R.id.et_repassw)).setText("pass124");
        mistyped.findViewById(R.id.tv_register).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

        // A name already on the server is refused by the server, so this refusal is awaited,
        // unlike the local checks above.
        Register_Activity taken = fill("tester01", "pass123");
        taken.findViewById(R.id.tv_register).performClick();
        Portal.waitUntil(() -> ShadowToast.showedToast("用户名已存在"));
        assertFalse(unticked.isFinishing() || taken.isFinishing());
        assertEquals("", SpUtils.getString(Accounts.app(), "token"));
    }
}
