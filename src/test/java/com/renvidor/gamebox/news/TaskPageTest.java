package com.renvidor.gamebox.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.Balance_Activity;
import com.renvidor.gamebox.activity.ShearPage_Activity;
import com.renvidor.gamebox.download.GameDownloadTest;
import com.renvidor.gamebox.fragment.TabTask_Fragment;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4 of the news issue: the task page (TabTask_Fragment, hosted by a plain activity), its share page, the balance page. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageTest {

    @Test
    public void taskRowsAndTheSharePageTheyOpen() {
        TabTask_Fragment tasks = new TabTask_Fragment();
        AppCompatActivity host = FindTest.host(tasks);
        String[] rows = {"每日签到 | +10金币", "下载游戏 | +20金币", "邀请好友 | +50金币"};
        int[] lists = {R.id.ll_task1, R.id.ll_task2, R.id.ll_task3};
        for (int i = 0; i < 3; i++) {
            ViewGroup list = tasks.getView().findViewById(lists[i]);
            assertEquals(31, list.getChildCount());
            assertEquals(rows[i], Portal.texts(list.getChildAt(30)));
        }

        GameDownloadTest.click(tasks.getView().findViewById(R.id.rl_head));
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(ShearPage_Activity.class.getName(), share.getComponent().getClassName());
        ShearPage_Activity page = Robolectric.buildActivity(ShearPage_Activity.class, share).setup().get();
        assertTrue(Portal.texts(page).contains("分享"));
        GameDownloadTest.click(page.findViewById(R.id.rl_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void balancePageOpensByItsIntentAndCloses() {
        Balance_Activity balance = Robolectric.buildActivity(Balance_Activity.class,
                new Intent(GameDownloadTest.app(), Balance_Activity.class)).setup().get();
        assertEquals("返回 | 余额", Portal.texts(balance));
        GameDownloadTest.click(balance.findViewById(R.id.rl_back));
        assertTrue(balance.isFinishing());
    }
}
