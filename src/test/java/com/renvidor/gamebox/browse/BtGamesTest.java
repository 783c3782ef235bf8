/*
 * Opens MainActivity, switches to the second tab and checks TabBT_Fragment's list of five BT
 * games. It checks their order, a load more that adds nothing, a reload after a download event,
 * and a row opening GameDetail_Activity with that game's id.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.lvr.library.refresh.LoadMoreFooterView;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.fragment.TabBT_Fragment;
import com.renvidor.gamebox.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The BT tab lists the games of type "11", newest first, with load more. */
@RunWith(RobolectricTestRunner.class)
public class BtGamesTest {

    /**
     * Runs before the test, so MainActivity is not built before Portal.await returns.
     */
    @Before
    public void portal() {
        Portal.await();
    }

    @Test
    public void btTabListsTypeElevenNewestFirstAndLoadsMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab2).performClick();
        RecyclerView[] list = new RecyclerView[1];
        // The fragment's view exists only after the tab switch is handled, so each check searches
        // the fragment manager again until its recycler shows BT.
        Portal.waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof TabBT_Fragment && f.getView() != null) list[0] = f.getView().findViewById(R.id.recycler);
            }
            return list[0] != null && Portal.texts(list[0]).contains("BT");
        });
        RecyclerView bt = list[0];
        // Seven items are one header, five games and one footer.
        assertEquals(1 + 5 + 1, bt.getAdapter().getItemCount());
        String order = "";
        // Positions 1 to 5 are the games. Their texts are joined by " | ", and the second field is
        // the game name.
        for (int p = 1; p <= 5; p++) order += Portal.texts(Screens.rowAt(bt, p)).split(" \\| ")[1] + " ";
        assertEquals("西游降魔BT 三国战神BT 疯狂飞车BT 传奇霸主BT 魔域传奇BT ", order);

        Screens.rowAt(bt, 0);
        // Scrolling far past the end starts a load more. The footer goes from LOADING to GONE, and
        // the count stays at seven because no second page adds rows.
        bt.scrollBy(0, 5000);
        LoadMoreFooterView footer = Screens.footerOf(bt);
        assertEquals(LoadMoreFooterView.Status.LOADING, footer.getStatus());
        Portal.waitUntil(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        assertEquals(1 + 5 + 1, bt.getAdapter().getItemCount());
        // a download event reloads every page asked so far, not the last one alone
        Screens.resetBy(bt, () -> MyApplication.getInstance().notifyTaskRunning("110"));
        assertEquals(1 + 5 + 1, bt.getAdapter().getItemCount());

        // This row's game id is 110, the id that the download event above names.
        Screens.row(bt, "传奇霸主BT").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("110", detail.getStringExtra("gameId"));
    }
}
