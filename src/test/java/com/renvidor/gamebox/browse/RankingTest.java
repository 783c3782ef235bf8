/*
 * Hosts Ranking_Fragment in a plain activity, reads the podium header and the list rows of the
 * score and downloads tabs, follows load-more and a reload triggered by a download event, and
 * checks the game ids that clicks send. A second test starts and stops a real Aria download tagged
 * 103. It then checks that TabRanking_Fragment's badge counts that task. It also checks that
 * removing the fragment leaves the application's listener count where it was.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.fragment.Ranking_Fragment;
import com.renvidor.gamebox.fragment.TabRanking_Fragment;
import com.renvidor.gamebox.global.MyApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rankings by orders 2 (score), 3 (size), 4 (downloads) and 5 (newest), the top three on a
 * podium. Nothing in the app hosts these fragments, so a plain activity hosts them here.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void portal() {
        Portal.await();
    }

    /**
     * commitNow attaches the fragment synchronously, so its views and child fragments exist when
     * this returns.
     */
    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The names on the podium, the list's header. */
    private static String podium(View page) {
        // The podium is the row at adapter position 1; the item counts below are built as 2 + game
        // rows + 1, around position 0, the podium and one trailing item.
        View head = Screens.rowAt(page.findViewById(R.id.recycler), 1);
        return ((TextView) head.findViewById(R.id.tv_name1)).getText() + " "
                + ((TextView) head.findViewById(R.id.tv_name2)).getText() + " "
                + ((TextView) head.findViewById(R.id.tv_name3)).getText();
    }

    @Test
    public void rankingTabsShowTheirOrderWithTheTopThreeOnThePodiumAndLoadMore() {
        Ranking_Fragment ranking = new Ranking_Fragment();
        AppCompatActivity host = host(ranking);
        // Child fragment 0 is the page shown first, the score order.
        View byScore = ranking.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = byScore.findViewById(R.id.recycler);
        // Rows arrive asynchronously, so the test waits until the podium holds the expected names.
        Portal.waitUntil(() -> podium(byScore).equals("萌宠消消乐 神魔大陆 龙城传奇"));
        // A row's texts are joined with " | " and the game name is at index 1; position 2 is the
        // first row below the podium, the fourth game by score.
        assertEquals("卡牌三国", Portal.texts(Screens.rowAt(list, 2)).split(" \\| ")[1]);
        // 25 games: 3 on the podium and 17 in the list, then page 2 adds the last 5
        assertEquals(2 + 17 + 1, list.getAdapter().getItemCount());
        // Scrolling far past the end lays out the footer and starts the load of page 2.
        list.scrollBy(0, 100000);
        LoadMoreFooterView footer = Screens.footerOf(list);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        // 2 + 22 + 1: page 2's five games are appended after the seventeen of page 1.
        Portal.waitUntil(() -> list.getAdapter().getItemCount() == 2 + 22 + 1);
        assertEquals("萌宠消消乐 神魔大陆 龙城传奇", podium(byScore));
        // a download event reloads both pages, the podium stays
        Screens.resetBy(list, () -> MyApplication.getInstance().notifyTaskFail("101"));
        // The reload asks for both pages again, so the count stays at 25 items.
        assertEquals(2 + 22 + 1, list.getAdapter().getItemCount());
        assertEquals("萌宠消消乐 神魔大陆 龙城传奇", podium(byScore));

        host.findViewById(R.id.tv_tab3).performClick();
        // Running the main looper carries out the tab click's fragment change before child
        // fragment 1 is read.
        shadowOf(Looper.getMainLooper()).idle();
        View byDownloads = ranking.getChildFragmentManager().getFragments().get(1).getView();
        Portal.waitUntil(() -> podium(byDownloads).equals("龙城传奇 三国霸业 传奇霸主BT"));
        // iv_icon2 is the podium's second place; its click must start the detail of game 102.
        Screens.rowAt(byDownloads.findViewById(R.id.recycler), 1).findViewById(R.id.iv_icon2).performClick();
        assertEquals("102", shadowOf(host).getNextStartedActivity().getStringExtra("gameId"));
        Screens.row(byDownloads.findViewById(R.id.recycler), "暗影刺客").performClick();
        assertEquals("105", shadowOf(host).getNextStartedActivity().getStringExtra("gameId"));
    }

    @Test
    public void rankingTabBadgeCountsAPausedDownloadAndLeavesNoListenerBehind() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://app.portal.example/files/jssc.apk";
        String path = new File(Environment.getExternalStorageDirectory(), "Download/极速赛车.apk").getPath();
        // The extend field 103 ties the task to that game, and its status is stored under the key
        // "103taskStatus".
        Aria.download(context).load(url).setExtendField("103").setDownloadPath(path).start();
        // 5 is only the default returned while the key is absent; the test waits for 4 after start
        // and 2 after stop.
        Portal.waitUntil(() -> SpUtils.getInt(context, "103taskStatus", 5) == 4);
        Aria.download(context).load(url).stop();
        Portal.waitUntil(() -> SpUtils.getInt(context, "103taskStatus", 5) == 2);

        // The count is taken before the fragment exists, so the equality after removal shows the
        // fragment took back every listener it added.
        int before = Screens.appListeners();
        TabRanking_Fragment tab = new TabRanking_Fragment();
        AppCompatActivity host = host(tab);
        TextView badge = host.findViewById(R.id.tv_taskCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts the one stopped task.
        assertEquals("1", badge.getText().toString());
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertEquals(before, Screens.appListeners());
        // Cancelling keeps the task from carrying into later tests.
        Aria.download(context).load(url).cancel();
    }
}
