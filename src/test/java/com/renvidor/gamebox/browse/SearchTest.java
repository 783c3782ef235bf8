/*
 * Drives Search_Activity through the hot-keyword grid, the search history and the typed keyword,
 * reading result names from the recycler's rows. It checks that a download event searches again
 * and that a result opens game detail. It checks that keywords are stored in the "searchHistoty"
 * preference, that a new activity lists them and that clear empties them. Another test starts a
 * search from the home search box's hint, and the last covers blank keywords and a search with no
 * match.
 */
package com.renvidor.gamebox.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.Search_Activity;
import com.renvidor.gamebox.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search by hot keyword, history or typed keyword (Search_Activity). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void portal() {
        Portal.await();
    }

    private static void tap(GridView grid, int position) {
        // The item view comes from the adapter and the position is passed as both position and id,
        // so the grid's item-click listener runs as if that cell were tapped.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static String results(Search_Activity search) {
        RecyclerView list = search.findViewById(R.id.recycler);
        StringBuilder sb = new StringBuilder();
        // Skips position 0 and the last item, leaving the result rows; with no result rows the
        // string is empty.
        for (int p = 1; p < list.getAdapter().getItemCount() - 1; p++) {
            sb.append(Portal.texts(Screens.rowAt(list, p)).split(" \\| ")[1]).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void hotKeywordsHistoryAndTypedKeywordsFindGames() {
        Search_Activity search = Robolectric.buildActivity(Search_Activity.class).setup().get();
        GridView hot = search.findViewById(R.id.gv_hotSearch);
        // The hot keywords arrive asynchronously; index 1 is 三国.
        Portal.waitUntil(() -> Portal.texts(hot).equals("传奇 | 三国 | BT | star"));
        tap(hot, 1);
        // The result list becomes visible once the search reply is shown.
        Portal.waitUntil(() -> search.findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        assertEquals("三国霸业 三国战神BT 卡牌三国", results(search));
        // a download event searches the tapped keyword again
        Screens.resetBy(search.findViewById(R.id.recycler), () -> MyApplication.getInstance().notifyTaskFail("101"));
        assertEquals("三国霸业 三国战神BT 卡牌三国", results(search));
        // The hot-keyword area stays hidden while results are shown.
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot).getVisibility());
        Screens.row(search.findViewById(R.id.recycler), "卡牌三国").performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GameDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("123", detail.getStringExtra("gameId"));

        // typed keywords go to the history too, which the next visit lists and 清空 clears
        search.findViewById(R.id.iv_delete).performClick();
        // Deleting the keyword shows the hot area again.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hot).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.et_search)).setText("Star");
        search.findViewById(R.id.iv_search).performClick();
        Portal.waitUntil(() -> results(search).equals("Star Drift"));
        // History is stored comma-joined in search order, and the typed case is kept.
        assertEquals("三国,Star", SpUtils.getString(search, "searchHistoty"));
        // A fresh activity must list the stored history in its own grid.
        Search_Activity again = Robolectric.buildActivity(Search_Activity.class).setup().get();
        GridView history = again.findViewById(R.id.gv_searchHistoty);
        assertEquals("三国 | Star", Portal.texts(history));
        tap(history, 0);
        Portal.waitUntil(() -> results(again).equals("三国霸业 三国战神BT 卡牌三国"));
        again.findViewById(R.id.tv_clear).performClick();
        // Clearing empties both the stored preference and the grid's adapter.
        assertEquals("", SpUtils.getString(again, "searchHistoty"));
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void homeSearchBoxSearchesItsHintAtOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search box's hint comes from the server, so the test waits for it.
        Portal.waitUntil(() -> Portal.texts(main.findViewById(R.id.editText)).equals("龙城传奇"));
        main.findViewById(R.id.rl_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent the click started is passed to the new activity, which starts searching its
        // keyword at once.
        Search_Activity search = Robolectric.buildActivity(Search_Activity.class, intent).setup().get();
        assertEquals("龙城传奇", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        Portal.waitUntil(() -> search.findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        assertEquals("龙城传奇", results(search));
    }

    @Test
    public void blankKeywordIsRefusedAndNoMatchIsToldSo() {
        Search_Activity search = Robolectric.buildActivity(Search_Activity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        // Whitespace alone is refused like an empty keyword.
        box.setText("   ");
        search.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        box.setText("");
        // Resetting first means the next assertion cannot pass on the toast left by the button
        // path.
        ShadowToast.reset();
        // The keyboard action goes through the same check as the search button.
        box.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // Refused keywords are not added to the history.
        assertEquals("", SpUtils.getString(search, "searchHistoty"));

        box.setText("不存在的游戏");
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.iv_search).performClick();
        Portal.waitUntil(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        // With no match the list stays hidden and only the toast is shown.
        assertEquals(View.GONE, search.findViewById(R.id.recycler).getVisibility());
    }
}
