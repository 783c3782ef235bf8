/*
 * Screen for writing a comment or a reply on a game and posting it to the server. initViews reads
 * the title, hint, gameId, comment id and uid from intent extras. A tap on publish, wired by the
 * binder, trims the text and, when it is not empty, calls submitComment with encryption on. On
 * success the screen finishes, after either returning result code 101 when the title is "回复", or
 * posting a Marker on RxBus. The persistable onCreate and onSaveInstanceState overloads carry the
 * same five values under the same keys.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.cube.utils.KeyboardUtil;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.bus.Marker;
import com.renvidor.gamebox.bus.RxBus;
import com.renvidor.gamebox.net.ResponseListener;

import org.json.JSONObject;

public class PublishComment_Activity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.et_content)
    EditText etContent;
    String hint;
    String title;
    String gameId;
    String commentId;
    String uid;

    private void submitComment(Context context, String gameId, String commentId, String uid, String content, boolean encrypt) {
        ServerApi.postComment(context, gameId, commentId, uid, content, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String responseJson) {
                // With the title "回复", the result code reports back to the caller; with any other
                // title, a Marker event announces the new comment instead.
                if (title.equals("回复")) {
                    setResult(101);
                } else {
                    RxBus.getInstance().post(new Marker());
                }
                finish();
            }

            @Override
            public void onFailure(String responseJson) {
                ToastUtils.showToast("评论失败");
            }

            @Override
            public void onServerError(String message) {
                try {
                    // A server error body that is JSON with a "msg" field has that message shown
                    // as a toast. A body that cannot be read this way is ignored, and no toast
                    // appears.
                    JSONObject jsonObject = new JSONObject(message);
                    ToastUtils.showToast(jsonObject.getString("msg"));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_comment_;
    }

    @Override
    public boolean shouldInterceptBackClick() {
        // Hides the soft keyboard from the content field before closing.
        KeyboardUtil.hideKeyboard(context, etContent);
        finish();
        return true;
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        hint = getIntent().getStringExtra("hint");
        // A null or empty hint leaves the layout's own hint in place.
        if (hint != null && !hint.equals("")) {
            etContent.setHint(hint);
        }
        gameId = getIntent().getStringExtra("gameId");
        // The intent key "id" holds the comment id, and the saved state uses the same key.
        commentId = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Restores the values written by the persistable onSaveInstanceState below, overwriting
        // nothing when there is no saved state.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            hint = savedInstanceState.getString("hint");
            gameId = savedInstanceState.getString("gameId");
            commentId = savedInstanceState.getString("id");
            uid = savedInstanceState.getString("uid");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("title", title);
        outState.putString("hint", hint);
        outState.putString("gameId", gameId);
        outState.putString("id", commentId);
        outState.putString("uid", uid);
    }

    @OnClick(R.id.tv_publish)
    public void onViewClicked() {
        String content = etContent.getText().toString().trim();
        // Whitespace-only input trims to an empty string and falls through to the prompt toast
        // instead of being posted.
        if (content != null && !content.equals("")){
            submitComment(context, gameId, commentId, uid, content, true);
            return;
        }
        ToastUtils.showToast("请输入评论内容");
    }
}
