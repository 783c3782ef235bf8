/*
 * Opens GameDetail_Activity, switches its pager to the comments page and reads the comment rows
 * with their inline replies. It then opens a thread in CommentDetail_Activity from the intent the
 * click started. The long-thread test posts a comment and 21 replies through ServerApi while
 * logged in. It clears the token to browse, pages the replies by twenty, and checks that a reply
 * posted from the thread reloads page 1. The helpers are package-visible because
 * PublishCommentTest uses them too.
 */
package com.renvidor.gamebox.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.CommentDetail_Activity;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.browse.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's comments with their replies (Comment_fragment), and one thread (CommentDetail_Activity). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void portal() {
        Portal.await();
    }

    /** The game's detail page switched to its comments; returns the comment list once loaded. */
    static RecyclerView comments(GameDetail_Activity detail) {
        // The "人在玩" text shows that the detail data has arrived; only then is the comments tab
        // clicked.
        Portal.waitUntil(() -> Portal.texts(detail).contains("人在玩"));
        detail.findViewById(R.id.ll_comment).performClick();
        // The tag follows the "android:switcher:" + pager id + ":" + position form, and position 1
        // is the comments page.
        RecyclerView list = detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":1").getView().findViewById(R.id.recycler);
        // More than 2 items means at least one comment row is there besides the list's two other
        // items.
        Portal.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        return list;
    }

    static GameDetail_Activity detail(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetail_Activity.class).putExtra("gameId", gameId);
        return Robolectric.buildActivity(GameDetail_Activity.class, intent).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsShowTheirRepliesAndACommentOpensItsThread() {
        GameDetail_Activity detail = detail("101");
        RecyclerView list = comments(detail);
        View thread = Screens.row(list, "画面很精美，打击感十足！");
        assertEquals("路人甲", text(thread, R.id.tv_name));
        assertEquals("测试玩家：同感，职业平衡也不错。", text(thread, R.id.tv_childContent1));
        assertEquals("老玩家 回复 测试玩家:法师后期确实强。", text(thread, R.id.tv_childContent2));
        // The comment count label must equal the item count less those two items.
        assertEquals(String.valueOf(list.getAdapter().getItemCount() - 2), text(detail.getWindow().getDecorView(), R.id.tv_commentCount));

        thread.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentDetail_Activity.class.getName(), open.getComponent().getClassName());
        // The thread intent carries the comment id, its author's uid and the author's nickname.
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("1002", open.getStringExtra("uid"));
        assertEquals("路人甲", open.getStringExtra("nickName"));
        CommentDetail_Activity threadScreen = Robolectric.buildActivity(CommentDetail_Activity.class, open).setup().get();
        RecyclerView replies = threadScreen.findViewById(R.id.recycler);
        // 1 + 1 + 2 + 1: position 0, the thread head, two replies and the trailing item.
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() >= 1 + 1 + 2 + 1);
        View head = Screens.rowAt(replies, 1);
        assertEquals("龙城传奇", text(head, R.id.tv_gamename));
        assertEquals("路人甲", text(head, R.id.tv_name));
        assertEquals("画面很精美，打击感十足！", text(head, R.id.tv_content));
        assertEquals("测试玩家", text(Screens.rowAt(replies, 2), R.id.tv_name));
        assertEquals("同感，职业平衡也不错。", text(Screens.rowAt(replies, 2), R.id.tv_content));
        assertEquals("老玩家 回复 测试玩家", text(Screens.rowAt(replies, 3), R.id.tv_name));
    }

    /** Posts through the app's API as the session user and returns the reply's data. */
    private JSONObject post(String gameId, String id, String uid, String content) throws Exception {
        // Portal.reply hands a listener to the API call and returns the parsed reply; only its
        // "data" object is kept.
        return Portal.reply(l -> ServerApi.postComment(context, gameId, id, uid, content, false, l)).getJSONObject("data");
    }

    @Test
    public void aLongThreadShowsThreeRepliesInlineAndPagesTheRestByTwenty() throws Exception {
        Portal.login(context, "gamefan03", "secret789");
        // nanoTime makes the text unique, so Screens.row finds this run's thread and not one left
        // by an earlier run.
        String words = "长帖" + System.nanoTime();
        String id = post("121", "", "", words).getString("id");
        // Twenty replies fill exactly one page of the thread.
        for (int i = 1; i <= 20; i++) post("121", id, "", "第" + i + "条回复");
        String token = SpUtils.getString(context, "token");
        // The token is saved and then cleared so the screens below load without a session; it is
        // restored before the next post.
        SpUtils.putString(context, "token", "");

        GameDetail_Activity detail = detail("121");
        View thread = Screens.row(comments(detail), words);
        // The thread row shows the total count and its replies inline, the third being 第3条回复.
        assertEquals("查看全部20条回复", text(thread, R.id.tv_childMore));
        assertEquals("老玩家：第3条回复", text(thread, R.id.tv_childContent3));
        thread.performClick();
        CommentDetail_Activity threadScreen = Robolectric.buildActivity(CommentDetail_Activity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView replies = threadScreen.findViewById(R.id.recycler);
        // 2 + 20 + 1: the first page holds all twenty replies.
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() == 2 + 20 + 1);
        LoadMoreFooterView footer = loadMore(replies);
        assertTrue(footer.getStatus() == LoadMoreFooterView.Status.LOADING);
        // page 2 is still empty; a later load-more asks for it again
        Portal.waitUntil(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        SpUtils.putString(context, "token", token);
        post("121", id, "", "第21条回复");
        // The second load-more asks for page 2 again, which now holds the 21st reply.
        loadMore(replies);
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() == 2 + 21 + 1);
        // Position 22 is 2 + 20, the first row of page 2.
        assertEquals("第21条回复", text(Screens.rowAt(replies, 22), R.id.tv_content));

        // a reply posted from the thread brings back its first page
        Screens.rowAt(replies, 1).findViewById(R.id.ll_parentComment).performClick();
        PublishCommentTest.replyAndReturn(threadScreen, shadowOf(threadScreen).getNextStartedActivity(), "第22条回复");
        // After the reply the thread is back to its first page, 2 + 20 + 1 items.
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() == 2 + 20 + 1);
        assertEquals("第1条回复", text(Screens.rowAt(replies, 2), R.id.tv_content));
    }

    private static LoadMoreFooterView loadMore(RecyclerView replies) {
        // Scrolling to the top first makes the long scroll travel down to the end and start the
        // load.
        Screens.rowAt(replies, 0);
        replies.scrollBy(0, 100000);
        return Screens.footerOf(replies);
    }
}
