/*
 * Drives PublishComment_Activity from the game detail page and from a thread. It covers a blank
 * comment, a posted comment showing at the top of the list, and a reply to a thread and to a reply
 * with the ids each intent carries. It also checks the login prompts when no token is stored and a
 * post the server refuses. Threads are set up by posting through ServerApi as different users.
 * replyAndReturn hands the compose screen's result to the thread by hand, because Robolectric does
 * not deliver it on finish.
 */
package com.renvidor.gamebox.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.CommentDetail_Activity;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.activity.PublishComment_Activity;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.browse.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Posting a comment, and replying to a comment or to a reply (PublishComment_Activity). */
@RunWith(RobolectricTestRunner.class)
public class PublishCommentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void portal() {
        Portal.await();
    }

    /** Types text into the compose screen and publishes it. */
    private static void publish(PublishComment_Activity compose, String text) {
        ((EditText) compose.findViewById(R.id.et_content)).setText(text);
        // Publishing reads the text box when clicked, so setText must come first.
        compose.findViewById(R.id.tv_publish).performClick();
    }

    @Test
    public void aCommentPostedFromTheDetailPageShowsInItsList() throws Exception {
        Portal.login(context, "tester01", "secret123");
        GameDetail_Activity detail = CommentsTest.detail("125");
        RecyclerView list = CommentsTest.comments(detail);
        // Idling the main looper first runs any work the comment load left pending before the add
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.iv_addcomment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("开心农场", intent.getStringExtra("title"));
        assertEquals("125", intent.getStringExtra("gameId"));
        // An empty id starts a new top-level comment rather than a reply.
        assertEquals("", intent.getStringExtra("id"));
        PublishComment_Activity compose = Robolectric.buildActivity(PublishComment_Activity.class, intent).setup().get();
        assertEquals("开心农场", CommentsTest.text(compose.getWindow().getDecorView(), R.id.tv_title));
        publish(compose, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // A refused blank comment keeps the compose screen open.
        assertFalse(compose.isFinishing());

        String words = "好玩" + System.nanoTime();
        shadowOf(Looper.getMainLooper()).idle();
        publish(compose, words);
        // The compose screen finishes only after a successful post.
        Portal.waitUntil(compose::isFinishing);
        // The detail list reloads and shows the new comment at position 1 under the logged-in
        // user's name.
        Portal.waitUntil(() -> Portal.texts(Screens.rowAt(list, 1)).contains(words));
        assertEquals("测试玩家", CommentsTest.text(Screens.rowAt(list, 1), R.id.tv_name));
    }

    @Test
    public void repliesToACommentAndToAReplyShowInTheThread() throws Exception {
        // a thread of tester01 on game 125 that player02 has answered
        String words = "求攻略" + System.nanoTime();
        Portal.login(context, "tester01", "secret123");
        // A top-level post returns the new thread's id.
        String threadId = post("125", "", "", words);
        Portal.login(context, "player02", "secret456");
        post("125", threadId, "", "第一关怎么过");
        // Logging back in as tester01 makes the replies sent from the screens below come from that
        // user.
        Portal.login(context, "tester01", "secret123");

        GameDetail_Activity detail = CommentsTest.detail("125");
        Screens.row(CommentsTest.comments(detail), words).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        CommentDetail_Activity thread = Robolectric.buildActivity(CommentDetail_Activity.class, open).setup().get();
        RecyclerView replies = thread.findViewById(R.id.recycler);
        // 2 + 1 + 1: the thread holds player02's one reply.
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() == 2 + 1 + 1);

        Screens.rowAt(replies, 1).findViewById(R.id.ll_parentComment).performClick();
        Intent toThread = shadowOf(thread).getNextStartedActivity();
        assertEquals("回复", toThread.getStringExtra("title"));
        assertEquals(threadId, toThread.getStringExtra("id"));
        // Replying to the thread head carries the thread author's uid.
        assertEquals("1001", toThread.getStringExtra("uid"));
        replyAndReturn(thread, toThread, "多练几次");
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() == 2 + 2 + 1);
        assertEquals("多练几次", CommentsTest.text(Screens.rowAt(replies, 3), R.id.tv_content));
        assertEquals("测试玩家", CommentsTest.text(Screens.rowAt(replies, 3), R.id.tv_name));

        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a reply row answers that reply: the id stays the thread's, and the uid becomes
        // the reply author's.
        Screens.rowAt(replies, 2).performClick();
        Intent toReply = shadowOf(thread).getNextStartedActivity();
        assertEquals(threadId, toReply.getStringExtra("id"));
        assertEquals("1002", toReply.getStringExtra("uid"));
        replyAndReturn(thread, toReply, "先升级装备");
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() == 2 + 3 + 1);
        // A reply to a reply is named as "replier 回复 author".
        assertEquals("测试玩家 回复 路人甲", CommentsTest.text(Screens.rowAt(replies, 4), R.id.tv_name));
    }

    /** Publishes a reply and hands its result back to the thread, as the system does on finish. */
    static void replyAndReturn(CommentDetail_Activity thread, Intent intent, String text) {
        PublishComment_Activity compose = Robolectric.buildActivity(PublishComment_Activity.class, intent).setup().get();
        publish(compose, text);
        Portal.waitUntil(compose::isFinishing);
        // receiveResult matches the intent the thread started for a result and calls the thread's
        // onActivityResult with the compose screen's code and data, so it must be given that same
        // intent.
        shadowOf(thread).receiveResult(intent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
    }

    private String post(String gameId, String id, String uid, String content) throws Exception {
        // Returns only the new comment's id from the reply data.
        return Portal.reply(l -> ServerApi.postComment(context, gameId, id, uid, content, false, l)).getJSONObject("data").getString("id");
    }

    @Test
    public void loggedOutTheDetailPageAndTheThreadAskToLogInFirst() {
        GameDetail_Activity detail = CommentsTest.detail("101");
        CommentsTest.comments(detail);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.iv_addcomment).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Nothing is started when the user is not logged in.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The thread intent is built directly, passing the detail page's resultJson under the key
        // "resultJosn" as spelled.
        Intent open = new Intent(context, CommentDetail_Activity.class).putExtra("id", "1").putExtra("uid", "1002")
                .putExtra("gameId", "101").putExtra("nickName", "路人甲").putExtra("resultJosn", detail.resultJson);
        CommentDetail_Activity thread = Robolectric.buildActivity(CommentDetail_Activity.class, open).setup().get();
        RecyclerView replies = thread.findViewById(R.id.recycler);
        Portal.waitUntil(() -> replies.getAdapter().getItemCount() >= 2 + 2 + 1);
        // Resetting before each tap means each assertion sees only the toast from its own tap.
        ShadowToast.reset();
        Screens.rowAt(replies, 1).findViewById(R.id.ll_parentComment).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Screens.rowAt(replies, 2).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(thread).getNextStartedActivity());
    }

    @Test
    public void aPostTheServerRefusesShowsItsMessageAndStays() {
        // a token the stand-in does not know, e.g. a session that has ended elsewhere
        SpUtils.putString(context, "token", "0123456789abcdef");
        Intent intent = new Intent(context, PublishComment_Activity.class).putExtra("title", "开心农场")
                .putExtra("gameId", "125").putExtra("id", "").putExtra("uid", "");
        PublishComment_Activity compose = Robolectric.buildActivity(PublishComment_Activity.class, intent).setup().get();
        publish(compose, "来晚了");
        // The server's refusal message is shown as a toast, and the compose screen stays open.
        Portal.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compose.isFinishing());
    }
}
