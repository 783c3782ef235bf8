/*
 * Drive the phone-binding screens end to end against the server behind Portal. One test binds a
 * first number: profile row, number entry, code entry and success tip. Another changes a bound
 * number in four steps, verifying the old number before the new one. Each step is built from the
 * intent the previous screen started, checked by open, and SMS codes are read from the server's
 * outbox. Portal.await runs before every test and the main looper is idled after each.
 */
package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.user.BindMobile_Activity;
import com.renvidor.gamebox.activity.user.BindMobile_Activity2;
import com.renvidor.gamebox.activity.user.SuccessTip_Activity;
import com.renvidor.gamebox.activity.user.UnBindMobile_Activity;
import com.renvidor.gamebox.activity.user.UnBindMobile_Activity2;
import com.renvidor.gamebox.activity.user.UnBindMobile_Activity3;
import com.renvidor.gamebox.activity.user.UnBindMobile_Activity4;
import com.renvidor.gamebox.activity.user.UserInfo_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind a phone number; change the bound number by verifying the old one, then the new one. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** Lets ButterKnife's click debouncer re-arm before the looper is reset for the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the previous screen started a different activity than the flow expects.
        // The screen is then built from that same intent so its extras carry over.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        // Runs whatever the text change posted to the main looper before the next click reads the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<UserInfo_Activity> profileLoaded() {
        ActivityController<UserInfo_Activity> info = Robolectric.buildActivity(UserInfo_Activity.class).setup();
        // Waits until the screen shows the stored account name, that is until the profile request
        // has answered. Bind-state labels checked afterwards then reflect the server.
        Portal.waitUntil(() -> Portal.texts(info.get()).contains(SpUtils.getString(Accounts.app(), "account")));
        return info;
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        Accounts.newAccount();
        String phone = Accounts.newPhone();
        ActivityController<UserInfo_Activity> info = profileLoaded();
        // A fresh account has no phone, so the row shows the unbound state and its click starts
        // the first bind screen directly rather than the dialog seen in the change test.
        assertTrue(Portal.texts(info.get()).contains("绑定手机 | 未绑定"));
        info.get().findViewById(R.id.rl_bindMobile).performClick();

        BindMobile_Activity step1 = open(BindMobile_Activity.class, shadowOf(info.get()).getNextStartedActivity());
        type(step1, R.id.et_mobile, phone);
        step1.findViewById(R.id.tv_getVcode).performClick();
        BindMobile_Activity2 step2 = open(BindMobile_Activity2.class, Accounts.next(step1));
        // The code screen requests the SMS itself when it opens; waiting for its toast means the
        // request has finished before the code is typed.
        Portal.waitUntil(() -> ShadowToast.showedToast("已发送"));
        type(step2, R.id.et_vcode, Accounts.smsCode(phone, "bindMobile"));
        step2.findViewById(R.id.tv_submit).performClick();

        SuccessTip_Activity tip = open(SuccessTip_Activity.class, Accounts.next(step2));
        assertTrue(Portal.texts(tip).contains("绑定手机 | 绑定成功!"));
        assertEquals(phone, SpUtils.getString(Accounts.app(), "phone"));
        tip.findViewById(R.id.tv_submit).performClick();
        // One click on the tip's button finishes every screen of the flow, not only the tip.
        assertTrue(step1.isFinishing() && step2.isFinishing() && tip.isFinishing());

        // Pausing and resuming makes the profile screen reload, which is how the new bound state
        // reaches it.
        info.pause().resume();
        Portal.waitUntil(() -> Portal.texts(info.get()).contains("绑定手机 | 已绑定"));
    }

    @Test
    public void boundPhoneIsChangedAfterVerifyingTheOldOne() throws Exception {
        Accounts.newAccount();
        String old = Accounts.bindNewPhone();
        String fresh = Accounts.newPhone();
        ActivityController<UserInfo_Activity> info = profileLoaded();
        info.get().findViewById(R.id.rl_bindMobile).performClick();
        // With a phone already bound, the row opens a dialog showing the current number instead of
        // starting a screen.
        Dialog bound = ShadowDialog.getLatestDialog();
        assertTrue(Portal.texts(bound.getWindow().getDecorView()).contains(old));
        bound.findViewById(R.id.btn_reBind).performClick();

        UnBindMobile_Activity step1 = open(UnBindMobile_Activity.class, shadowOf(info.get()).getNextStartedActivity());
        type(step1, R.id.et_mobile, old);
        step1.findViewById(R.id.tv_getVcode).performClick();
        UnBindMobile_Activity2 step2 = open(UnBindMobile_Activity2.class, Accounts.next(step1));
        Portal.waitUntil(() -> ShadowToast.showedToast("已发送"));
        // Both halves of the change use the unbindMobile purpose: for the old number here and for
        // the new one in step four.
        type(step2, R.id.et_vcode, Accounts.smsCode(old, "unbindMobile"));
        step2.findViewById(R.id.tv_submit).performClick();

        UnBindMobile_Activity3 step3 = open(UnBindMobile_Activity3.class, Accounts.next(step2));
        type(step3, R.id.et_mobile, fresh);
        step3.findViewById(R.id.tv_getVcode).performClick();
        UnBindMobile_Activity4 step4 = open(UnBindMobile_Activity4.class, Accounts.next(step3));
        type(step4, R.id.et_vcode, Accounts.smsCode(fresh, "unbindMobile"));
        step4.findViewById(R.id.tv_submit).performClick();

        SuccessTip_Activity tip = open(SuccessTip_Activity.class, Accounts.next(step4));
        assertTrue(Portal.texts(tip).contains("换绑手机 | 换绑成功!"));
        tip.findViewById(R.id.tv_submit).performClick();
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing() && step4.isFinishing());
        // Checks both the local copy and the server's profile, so a flow that updated only one of
        // them fails.
        assertEquals(fresh, SpUtils.getString(Accounts.app(), "phone"));
        assertEquals(fresh, Accounts.profile().getString("iphone"));
    }

    @Test
    public void aWrongNumberOrCodeIsRefused() throws Exception {
        Accounts.newAccount();
        BindMobile_Activity bind = Robolectric.buildActivity(BindMobile_Activity.class).setup().get();
        // Ten digits is refused locally with a toast before any code is requested. The looper is
        // then idled so the following skip click is handled.
        type(bind, R.id.et_mobile, "1380013800");
        bind.findViewById(R.id.tv_getVcode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        bind.findViewById(R.id.tv_skip).performClick();
        assertTrue(bind.isFinishing());

        // The screen gets the bound number from the "mobile" extra and refuses a typed number that
        // differs from it.
        UnBindMobile_Activity unbind = Robolectric.buildActivity(UnBindMobile_Activity.class,
                new Intent(Accounts.app(), UnBindMobile_Activity.class).putExtra("mobile", "13900000001")).setup().get();
        type(unbind, R.id.et_mobile, "13900000002");
        unbind.findViewById(R.id.tv_getVcode).performClick();
        assertEquals("请输入正确原绑定的手机号码", ShadowToast.getTextOfLatestToast());

        // a number another account holds (the seed's tester01)
        BindMobile_Activity2 code = Robolectric.buildActivity(BindMobile_Activity2.class,
                new Intent(Accounts.app(), BindMobile_Activity2.class).putExtra("mobile", "13800138000")).setup().get();
        // The code screen, opened directly with the number in its extra, sends the code on its
        // own.
        Portal.waitUntil(() -> ShadowToast.showedToast("已发送"));
        // A made-up code is refused first. The real code is then refused because another account
        // holds the number, which leaves the screen open and no phone stored.
        type(code, R.id.et_vcode, "000000");
        code.findViewById(R.id.tv_submit).performClick();
        Portal.waitUntil(() -> ShadowToast.showedToast("验证码错误"));
        type(code, R.id.et_vcode, Accounts.smsCode("13800138000", "bindMobile"));
        code.findViewById(R.id.tv_submit).performClick();
        Portal.waitUntil(() -> ShadowToast.showedToast("该手机号已被其他账号绑定"));
        assertFalse(code.isFinishing());
        assertEquals("", SpUtils.getString(Accounts.app(), "phone"));
    }
}
