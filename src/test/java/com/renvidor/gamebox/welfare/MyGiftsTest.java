/*
 * Tests the 我的礼包 entry of the Me tab. With a logged-in user it opens MyGifts_Activity, whose list
 * holds three codes and copies one to the clipboard; without a login it only shows a toast.
 * tapMyGifts() opens MainActivity, switches to the Me tab, waits for TabMe_Fragment's view and
 * clicks rl_gifts. Each test then reads the started intent from MainActivity's shadow and, where
 * there is one, builds the next screen from it by hand.
 */
package com.renvidor.gamebox.welfare;

import static com.renvidor.gamebox.welfare.TabWelfareTest.row;
import static com.renvidor.gamebox.welfare.TabWelfareTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.MyGifts_Activity;
import com.renvidor.gamebox.fragment.TabMe_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My gift codes, opened from the Me tab, and copying a code. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftsTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** Logs tester01 in through the login endpoint and keeps the session token as the app does. */

    /** Opens MainActivity, taps the Me tab and then 我的礼包. */
    private static MainActivity tapMyGifts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab4).performClick();
        // The fragment and its view appear only after the tab click has been handled, so both are
        // polled; meTab returns null until then.
        Portal.waitUntil(() -> meTab(main) != null && meTab(main).getView() != null);
        meTab(main).getView().findViewById(R.id.rl_gifts).performClick();
        // lets ButterKnife take clicks again (its debounce flag is static)
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMe_Fragment) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void listsTheUsersCodesAndCopiesOne() throws Exception {
        // Logs in before the tap, which decides between opening the gifts screen and showing the
        // 请先登录 toast.
        Portal.login(RuntimeEnvironment.getApplication(), "tester01", "secret123");
        MainActivity main = tapMyGifts();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyGifts_Activity.class.getName(), intent.getComponent().getClassName());

        // Robolectric records the started intent but does not start the activity, so the activity
        // is built from that intent here.
        MyGifts_Activity gifts = Robolectric.buildActivity(MyGifts_Activity.class, intent).setup().get();
        RecyclerView list = gifts.findViewById(R.id.recyclerList);
        // rows() leaves out the header and footer the recycler adds, so 3 means three codes.
        Portal.waitUntil(() -> rows(list) == 3);
        View second = row(list, 1);
        assertEquals("三国战神BT独家礼包 | 2024-06-01至2025-06-30 | 在角色设置-兑换码页面输入使用 | 礼包码: | SGZS-BT66-X9PA | 复制",
                Portal.texts(second));
        // Only the code itself goes to the clipboard, not the 礼包码: label of the row.
        second.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SGZS-BT66-X9PA", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        // There is no login here, so this test relies on the session of
        // listsTheUsersCodesAndCopiesOne not carrying over into it.
        MainActivity main = tapMyGifts();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
