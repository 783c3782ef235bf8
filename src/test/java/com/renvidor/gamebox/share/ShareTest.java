/*
 * Robolectric tests that share a game, a software post and a welfare article through the one-key
 * share, and check that a refused share reaches the failure callback. share() clears the toast and
 * dialog shadows, taps the screen's iv_right button and hands over to pick(). pick() waits for the
 * platform dialog, checks its three labels and clicks the wanted one. share() then waits for the
 * outcome toast and returns its text. The second test skips the screen's button and drives a
 * ShareLauncher directly, catching its result in a one-element array that the callback fills.
 */
package com.renvidor.gamebox.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.SoftfareDetail_Activity;
import com.renvidor.gamebox.activity.WelfdreDetail_Activity;
import com.renvidor.gamebox.browse.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sharesdk.onekeyshare.ShareLauncher;

/** Sharing a game, a software post and a welfare article with the content of share_config. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void portal() {
        Portal.await();
    }

    /** Waits for the platform list of the one-key share and picks a platform by its label. */
    private static void pick(String label) {
        // ShadowDialog.reset() in share() leaves no latest dialog, so this wait lasts until the
        // click has really shown the platform list; reading the dialog earlier would give null.
        Portal.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The labels are taken as the first child of the dialog's content frame, and every child
        // is cast to TextView below, so a change to that layout breaks these casts.
        ViewGroup list = (ViewGroup) items.getChildAt(0);
        // The exact labels and their order are asserted on every pick, so adding or reordering a
        // platform fails both tests.
        assertEquals("微信 | QQ | 新浪微博", Portal.texts(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            // There is no break, so every child whose text equals the label is clicked. A label
            // that is not in the list clicks nothing, and the caller's wait then never sees an
            // outcome.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(label)) list.getChildAt(i).performClick();
        }
    }

    /** Taps the share button of a screen, picks a platform and waits for the code's outcome toast. */
    private static String share(Activity screen, String platform) {
        ShadowToast.reset();
        // Without these resets, the second and third shares in one test would return the previous
        // share's toast as soon as the wait starts.
        ShadowDialog.reset();
        screen.findViewById(R.id.iv_right).performClick();
        pick(platform);
        Portal.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aGameASoftwarePostAndAWelfareArticleShareTheConfiguredContent() {
        Intent game = new Intent(context, GameDetail_Activity.class).putExtra("gameId", "104");
        GameDetail_Activity detail = Robolectric.buildActivity(GameDetail_Activity.class, game).setup().get();
        // Waits until "人在玩" is shown, that is until the game has loaded, before the share button
        // is tapped.
        Portal.waitUntil(() -> Portal.texts(detail).contains("人在玩"));
        assertEquals("分享成功", share(detail, "微信"));

        // The post's content comes from the extras alone; imgs is an empty JSON array and time is
        // given in milliseconds.
        Intent post = new Intent(context, SoftfareDetail_Activity.class).putExtra("pageTitle", "原创工具")
                .putExtra("tit", "游戏存档备份助手").putExtra("time", "1717200000000")
                .putExtra("detail", "一键备份和恢复单机游戏存档，换机不丢进度。").putExtra("imgs", "[]");
        assertEquals("分享成功", share(Robolectric.buildActivity(SoftfareDetail_Activity.class, post).setup().get(), "QQ"));

        Intent article = new Intent(context, WelfdreDetail_Activity.class).putExtra("pageTitle", "限时特惠")
                .putExtra("type", "数码商城").putExtra("time", "2024-06-12").putExtra("hot", "1.6万")
                .putExtra("tit1", "游戏手柄限时五折").putExtra("tit2", "蓝牙双模，安卓通用")
                .putExtra("html", "<p>游戏手柄限时五折</p>").putExtra("link", "http://www.portal.example/news/403.html");
        assertEquals("分享成功", share(Robolectric.buildActivity(WelfdreDetail_Activity.class, article).setup().get(), "新浪微博"));
    }

    @Test
    public void aShareThePlatformRefusesReachesTheFailureCallback() {
        Activity screen = Robolectric.buildActivity(GameDetail_Activity.class,
                new Intent(context, GameDetail_Activity.class).putExtra("gameId", "104")).setup().get();
        // A one-element array, because the anonymous callback cannot assign a local variable.
        String[] outcome = new String[1];
        ShareLauncher launcher = new ShareLauncher(new ShareLauncher.ShareCallback() {
            @Override
            public void onSuccess(String platform) {
                outcome[0] = "success " + platform;
            }

            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }
        });
        // a share with no link: the platform refuses it
        launcher.share(screen, null, true, "", "我在游戏盒发现了好玩的游戏", "", "快来一起玩！");
        // The launcher shows the same platform dialog, so pick() checks the three labels here too.
        pick("微信");
        // The outcome arrives later on the main thread, so it is polled for rather than read at
        // once.
        Portal.waitUntil(() -> outcome[0] != null);
        assertEquals("failure", outcome[0]);
    }
}
