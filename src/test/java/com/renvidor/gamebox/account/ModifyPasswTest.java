/*
 * Change the password from the profile screen. The change screen refuses a new password equal to
 * the old one locally, and only the server rejects a wrong old password. On success the change
 * screen finishes and starts the shared tip screen with type 2. Logging in with the new password
 * confirms the server stored it.
 */
package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.user.ModifyPassw_Activity;
import com.renvidor.gamebox.activity.user.SuccessTip_Activity;
import com.renvidor.gamebox.activity.user.UserInfo_Activity;
import com.renvidor.gamebox.api.ServerApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the password. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswTest {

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
     * Fills both fields and idles before clicking, so the click is handled on a settled screen and
     * taken as a fresh click when called twice in one test.
     */
    private static void submit(ModifyPassw_Activity modify, String old, String fresh) {
        ((EditText) modify.findViewById(R.id.et_oldPassw)).setText(old);
        ((EditText) modify.findViewById(R.id.et_newPassw)).setText(fresh);
        shadowOf(Looper.getMainLooper()).idle();
        modify.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void passwordIsChangedFromTheProfile() throws Exception {
        String name = Accounts.newAccount();
        UserInfo_Activity info = Robolectric.buildActivity(UserInfo_Activity.class).setup().get();
        info.findViewById(R.id.rl_modifyPassw).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        ModifyPassw_Activity modify = Robolectric.buildActivity(ModifyPassw_Activity.class, next).setup().get();
        submit(modify, "pass123", "changed789");
        // On success the screen finishes itself and starts the tip, which is then read from its
        // queue of started activities.
        Portal.waitUntil(modify::isFinishing);

        Intent toTip = shadowOf(modify).getNextStartedActivity();
        // Type 2 selects the change-password text of the shared tip screen.
        assertEquals(2, toTip.getIntExtra("type", 0));
        SuccessTip_Activity tip = Robolectric.buildActivity(SuccessTip_Activity.class, toTip).setup().get();
        assertTrue(Portal.texts(tip).contains("修改密码 | 修改成功 | 确定"));
        tip.findViewById(R.id.tv_submit).performClick();
        assertTrue(tip.isFinishing());
        Portal.reply(l -> ServerApi.login(Accounts.app(), name, "changed789", false, l));
    }

    @Test
    public void theSamePasswordOrAWrongOldOneIsRefused() throws Exception {
        Accounts.newAccount();
        ModifyPassw_Activity modify = Robolectric.buildActivity(ModifyPassw_Activity.class).setup().get();
        // Equal old and new passwords are refused locally, so the toast can be checked at once,
        // unlike the server's reply below.
        submit(modify, "pass123", "pass123");
        assertEquals("新密码不能与原密码一致", ShadowToast.getTextOfLatestToast());

        submit(modify, "pass124", "changed789");
        Portal.waitUntil(() -> ShadowToast.showedToast("原密码错误"));
        assertFalse(modify.isFinishing());
    }
}
