/*
 * Tests the discovery tab by placing TabFind_Fragment in a bare AppCompatActivity, then follows a
 * topic into FindDetail_Activity, its game rows and their download buttons. Rows, labels and
 * buttons are found by game name through helpers in NewsTest and GameDownloadTest. The second test
 * starts two downloads, lets one finish, and then checks the badge that counts unfinished tasks.
 * It also checks that the fragment adds exactly one download listener to Screens while attached
 * and takes it off when removed.
 */
package com.renvidor.gamebox.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.FindDetail_Activity;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.GameListOfType_Activity;
import com.renvidor.gamebox.browse.Screens;
import com.renvidor.gamebox.download.GameDownloadTest;
import com.renvidor.gamebox.fragment.TabFind_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discovery topics (TabFind_Fragment, hosted here by a plain activity) and a topic's games. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /** A plain activity showing fragment, as nothing in the app hosts it. */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView can be used as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void topicsLoadMoreAndOpenTheirGamesWithDownloadButtons() {
        TabFind_Fragment find = new TabFind_Fragment();
        AppCompatActivity host = host(find);
        RecyclerView topics = find.getView().findViewById(R.id.recyclerList);
        // Waits for three topic rows, counted without the refresh header and the footer.
        Portal.waitUntil(() -> NewsTest.rows(topics, 0) == 3);
        LoadMoreFooterView footer = (LoadMoreFooterView) ((HRecyclerView) topics).getLoadMoreFooterView();
        // Scrolling far past the end triggers a load more; the footer goes from LOADING to GONE
        // and the count stays at three, so the next page added nothing.
        topics.scrollBy(0, 10_000);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        Portal.waitUntil(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        assertEquals(3, NewsTest.rows(topics, 0));

        // Scrolls back and idles the main looper so the row at adapter position 1 is laid out
        // before it is clicked.
        topics.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GameDownloadTest.click(topics.findViewHolderForAdapterPosition(1).itemView);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(FindDetail_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("三国题材合集", open.getStringExtra("title"));

        FindDetail_Activity topic = Robolectric.buildActivity(FindDetail_Activity.class, open).setup().get();
        Portal.waitUntil(() -> GameDownloadTest.row(topic, "三国霸业") != null);
        // Checks the topic header followed by the first game row, read in order as one joined
        // text.
        assertTrue(Portal.texts(topic).contains("三国题材合集 | 群雄逐鹿，谁主沉浮。 | 下载 | 三国霸业 | 中文 | 大型 | 策略塔防 | 0.8M"));
        ((RecyclerView) topic.findViewById(R.id.recycler)).scrollBy(0, 10_000);
        // Scrolling down brings in later rows until 卡牌三国 shows its 下载 button.
        Portal.waitUntil(() -> "下载".equals(GameDownloadTest.label(topic, "卡牌三国")));

        // Clicking the row itself, not its button, opens GameDetail_Activity with that game's id.
        GameDownloadTest.click(GameDownloadTest.row(topic, "卡牌三国"));
        Intent game = shadowOf(topic).getNextStartedActivity();
        assertEquals(GameDetail_Activity.class.getName(), game.getComponent().getClassName());
        assertEquals("123", game.getStringExtra("gameId"));

        GameDownloadTest.wifi();
        GameDownloadTest.click(GameDownloadTest.button(topic, "卡牌三国"));
        // The button reads 暂停 while downloading; the test then waits until Aria lists a completed
        // task and checks that the file exceeds 300 KB.
        Portal.waitUntil(() -> "暂停".equals(GameDownloadTest.label(topic, "卡牌三国")));
        Portal.waitUntil(() -> !Aria.download(topic).getAllCompleteTask().isEmpty());
        assertTrue(GameDownloadTest.download("卡牌三国.apk").length() > 300 * 1024);
    }

    @Test
    public void theBadgeCountsTheUnfinishedTasks() throws Exception {
        GameDownloadTest.wifi();
        GameListOfType_Activity list = GameDownloadTest.category("5", "体育竞速", "极速赛车");
        // Both downloads start, and the wait ends only when Star Drift has finished while 极速赛车 is
        // still running, leaving exactly one unfinished task.
        GameDownloadTest.click(GameDownloadTest.button(list, "Star Drift"));
        GameDownloadTest.click(GameDownloadTest.button(list, "极速赛车"));
        Portal.waitUntil(() -> "暂停".equals(GameDownloadTest.label(list, "极速赛车"))
                && "安装".equals(GameDownloadTest.label(list, "Star Drift")));

        // The listener count taken before the fragment attaches lets the later comparisons measure
        // only this fragment's listener.
        int before = Screens.appListeners();
        TabFind_Fragment find = new TabFind_Fragment();
        AppCompatActivity host = host(find);
        TextView badge = find.getView().findViewById(R.id.tv_taskCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // leaving the page takes its download listener off the application
        assertEquals(before + 1, Screens.appListeners());
        host.getSupportFragmentManager().beginTransaction().remove(find).commitNow();
        assertEquals(before, Screens.appListeners());
    }
}
