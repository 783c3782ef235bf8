/*
 * Drive the forgotten-password screens against the server behind Portal. Step one checks the typed
 * number and either starts the code step or sends a number with no bound account to the tip
 * screen's contact variant. Step two sends and checks the SMS code, step three sets the new
 * password, and the shared tip screen closes the chain. The first test ends by logging in with the
 * new password, which proves the server stored it.
 */
package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.user.ForgetPassw_Activity;
import com.renvidor.gamebox.activity.user.ForgetPassw_Activity2;
import com.renvidor.gamebox.activity.user.ForgetPassw_Activity3;
import com.renvidor.gamebox.activity.user.LoginActivity;
import com.renvidor.gamebox.activity.user.SuccessTip_Activity;
import com.renvidor.gamebox.api.ServerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recover a forgotten password by SMS code; the customer-service tip for a number with no account. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswTest {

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
     * Opens a fresh first screen, types the number and submits it; callers inspect the toast or
     * the started intent.
     */
    private static ForgetPassw_Activity checkPhone(String phone) {
        ForgetPassw_Activity step1 = Robolectric.buildActivity(ForgetPassw_Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.et_mobile)).setText(phone);
        step1.findViewById(R.id.tv_checkPhone).performClick();
        return step1;
    }

    @Test
    public void newPasswordIsSetWithTheCodeSentToTheBoundPhone() throws Exception {
        String name = Accounts.newAccount();
        String phone = Accounts.bindNewPhone();
        // Emptying the token logs the app out locally while the account and its bound phone remain
        // on the server, so the reset starts as a logged-out user's would.
        SpUtils.putString(Accounts.app(), "token", "");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_resetPassw).performClick();
        ForgetPassw_Activity step1 = Robolectric.buildActivity(ForgetPassw_Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) step1.findViewById(R.id.et_mobile)).setText(phone);
        step1.findViewById(R.id.tv_checkPhone).performClick();
        Intent toStep2 = Accounts.next(step1);
        assertEquals(ForgetPassw_Activity2.class.getName(), toStep2.getComponent().getClassName());

        ForgetPassw_Activity2 step2 = Robolectric.buildActivity(ForgetPassw_Activity2.class, toStep2).setup().get();
        Portal.waitUntil(() -> ShadowToast.showedToast("已发送"));
        // The number is shown masked, keeping the first three and last four digits: 13912345678
        // appears as 139****5678.
        assertTrue(Portal.texts(step2).contains(phone.substring(0, 3) + "****" + phone.substring(7)));
        ((EditText) step2.findViewById(R.id.et_vcode)).setText(Accounts.smsCode(phone, "forgetPassw"));
        step2.findViewById(R.id.tv_submit).performClick();

        ForgetPassw_Activity3 step3 = Robolectric.buildActivity(ForgetPassw_Activity3.class, Accounts.next(step2)).setup().get();
        ((EditText) step3.findViewById(R.id.et_passw)).setText("newpass456");
        ((EditText) step3.findViewById(R.id.et_repassw)).setText("newpass456");
        step3.findViewById(R.id.tv_submit).performClick();
        Intent toTip = Accounts.next(step3);
        // Type 4 selects the new-password text of the shared tip screen; the password-change test
        // expects 2 for its own.
        assertEquals(4, toTip.getIntExtra("type", 0));

        SuccessTip_Activity tip = Robolectric.buildActivity(SuccessTip_Activity.class, toTip).setup().get();
        assertTrue(Portal.texts(tip).contains("新密码设置成功!"));
        tip.findViewById(R.id.tv_submit).performClick();
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing() && tip.isFinishing());
        // Logging in with the new password is the check that the server actually changed it.
        Portal.reply(l -> ServerApi.login(Accounts.app(), name, "newpass456", false, l));
    }

    @Test
    public void aNumberWithNoAccountLeadsToTheCustomerServiceTip() {
        // Ten digits starting with 2 fail the local format check, so no request is made.
        checkPhone("2380013800");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // A well-formed number that no account has bound skips the code step and goes straight to
        // the tip screen.
        ForgetPassw_Activity step1 = checkPhone(Accounts.newPhone());
        Intent toTip = Accounts.next(step1);
        assertEquals(SuccessTip_Activity.class.getName(), toTip.getComponent().getClassName());
        SuccessTip_Activity tip = Robolectric.buildActivity(SuccessTip_Activity.class, toTip).setup().get();
        assertTrue(Portal.texts(tip).contains("您还没有绑定手机，无法找回密码 | 联系客服"));
        tip.findViewById(R.id.tv_submit).performClick();
        // Here the tip's button opens a chat link through ACTION_VIEW instead of only closing the
        // flow.
        Intent qq = shadowOf(tip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000000", qq.getDataString());
    }

    @Test
    public void aWrongCodeOrAMismatchedRepeatIsRefused() throws Exception {
        Accounts.newAccount();
        String phone = Accounts.bindNewPhone();
        // Step three is built directly with a wrong code in its extras, so the code is only
        // checked when the new password is submitted.
        ForgetPassw_Activity3 step3 = Robolectric.buildActivity(ForgetPassw_Activity3.class,
                new Intent(Accounts.app(), ForgetPassw_Activity3.class).putExtra("iphone", phone).putExtra("code", "000000")).setup().get();
        ((EditText) step3.findViewById(R.id.et_passw)).setText("newpass456");
        ((EditText) step3.findViewById(R.id.et_repassw)).setText("newpass457");
        step3.findViewById(R.id.tv_submit).performClick();
        // Mismatched passwords are refused locally, before any request.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) step3.findViewById(R.id.et_repassw)).setText("newpass456");
        // Idled so the second submit is taken as a fresh click.
        shadowOf(Looper.getMainLooper()).idle();
        step3.findViewById(R.id.tv_submit).performClick();
        Portal.waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(step3.isFinishing());
        // After the server refuses the code the screen neither closes nor starts another one.
        assertEquals(null, shadowOf(step3).getNextStartedActivity());
    }
}
