/*
 * Places TabTask_Fragment in a bare activity through FindTest.host and checks that each of its
 * three task lists holds 31 child views. The test then follows the header click into
 * ShearPage_Activity, builds that page from the captured intent, and checks that its back button
 * finishes it.
 */
package com.renvidor.gamebox.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.ShearPage_Activity;
import com.renvidor.gamebox.download.GameDownloadTest;
import com.renvidor.gamebox.fragment.TabTask_Fragment;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task page (TabTask_Fragment, hosted by a plain activity) and its share page. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageTest {

    @Test
    public void taskRowsAndTheSharePageTheyOpen() {
        TabTask_Fragment tasks = new TabTask_Fragment();
        AppCompatActivity host = FindTest.host(tasks);
        int[] lists = {R.id.ll_task1, R.id.ll_task2, R.id.ll_task3};
        for (int list : lists) {
            assertEquals(31, ((ViewGroup) tasks.getView().findViewById(list)).getChildCount());
        }

        // The header row opens the share page; under Robolectric, getNextStartedActivity returns
        // the intent instead of launching anything.
        GameDownloadTest.click(tasks.getView().findViewById(R.id.rl_head));
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(ShearPage_Activity.class.getName(), share.getComponent().getClassName());
        ShearPage_Activity page = Robolectric.buildActivity(ShearPage_Activity.class, share).setup().get();
        assertTrue(Portal.texts(page).contains("分享"));
        GameDownloadTest.click(page.findViewById(R.id.rl_back));
        // Back only finishes the activity, which isFinishing reports even though the activity is
        // never torn down.
        assertTrue(page.isFinishing());
    }
}
