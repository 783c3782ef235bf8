/*
 * Shows one comment with its replies for a game. initViews reads ids, a nickname and a game JSON
 * from the intent, fills a header with game info, tags and the parent comment, and sets up an
 * HRecyclerView with that header and a reply adapter over the comments list. loadData, refresh,
 * load-more and a returned reply all go through loadComments. It fetches one page from ServerApi,
 * fills the header's avatar, text and time, then replaces or appends the list. Clicking the header
 * or a reply opens the reply screen for the same parent comment, but only when a token is stored.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.animation.animators.DefaultItemAnimator;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.DateUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.CommentDetail_Bean;
import com.renvidor.gamebox.modle.GameDetail_Bean;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.utils.circle.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetail_Activity extends BaseActivity {
    /**
     * Header inflated in initViews; it holds the game card and the parent comment and is added
     * above the replies in recycler.
     */
    View headView;
    ImageView iconView, headAvatarView;
    TextView gameNameView, gameTypeView, hotView, label1View, label2View,
            label3View, languageView, nameView, timeView, contentView;

    LinearLayout parentCommentLayout;
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    private GameListAdapter<CommentDetail_Bean.DataBeanX.DataBean> commentAdapter;
    /**
     * Backing list for the adapter; convert and the item click read it by position, and
     * loadComments either appends to it or swaps in a new list.
     */
    List<CommentDetail_Bean.DataBeanX.DataBean> comments = new ArrayList<>();
    /**
     * Taken from the intent in initViews. resultJson is the game detail JSON parsed into
     * GameDetail_Bean, and commentId is the parent comment that every reply request and reply
     * screen uses.
     */
    String commentId, nickName, uid, gameId, resultJson;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * page is the last reply page shown, starting at 1; pageSize is sent with every request as the
     * string "20".
     */
    int page = 1, pageSize = 20;
    LoadMoreFooterView loadMoreFooter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Restores the values under the same keys onSaveInstanceState writes; initViews reads the
        // same values from the intent under these keys.
        if (savedInstanceState != null) {
            commentId = savedInstanceState.getString("id");
            uid = savedInstanceState.getString("uid");
            nickName = savedInstanceState.getString("nickName");
            gameId = savedInstanceState.getString("gameId");
            resultJson = savedInstanceState.getString("resultJosn");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("id", commentId);
        outState.putString("uid", uid);
        outState.putString("nickName", nickName);
        outState.putString("gameId", gameId);
        outState.putString("resultJosn", resultJson);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail_;
    }

    @Override
    protected void initViews() {
        // Every header sub-view below is looked up in this inflated view, not in the activity
        // layout.
        headView = View.inflate(context, R.layout.view_commentdetail_head_head, null);
        nickName = getIntent().getStringExtra("nickName");
        commentId = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        gameId = getIntent().getStringExtra("gameId");
        resultJson = getIntent().getStringExtra("resultJosn");
        tvTitle.setText("评论");
        iconView = (ImageView) headView.findViewById(R.id.iv_icon);
        gameNameView = (TextView) headView.findViewById(R.id.tv_gamename);
        gameTypeView = (TextView) headView.findViewById(R.id.tv_gametype);
        hotView = (TextView) headView.findViewById(R.id.tv_hot);
        label1View = (TextView) headView.findViewById(R.id.tv_lable);
        label2View = (TextView) headView.findViewById(R.id.tv_lable2);
        label3View = (TextView) headView.findViewById(R.id.tv_lable3);
        languageView = (TextView) headView.findViewById(R.id.tv_language);
        headAvatarView = (ImageView) headView.findViewById(R.id.iv_headimg);

        nameView = (TextView) headView.findViewById(R.id.tv_name);
        nameView.setText(nickName);

        timeView = (TextView) headView.findViewById(R.id.tv_time);
        contentView = (TextView) headView.findViewById(R.id.tv_content);

        parentCommentLayout = (LinearLayout) headView.findViewById(R.id.ll_parentComment);
        // Tapping the parent comment opens PublishComment_Activity as a reply to that comment's
        // author uid, under request code 101; with an empty stored token it only shows a toast.
        parentCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SpUtils.getString(context, "token");
                if (token.equals("")) {
                    ToastUtils.showToast("请先登录");
                } else {
                    startActivityForResult(new Intent(context, PublishComment_Activity.class)
                            .putExtra("title", "回复")
                            .putExtra("gameId", gameId)
                            .putExtra("id", commentId)
                            .putExtra("uid", uid), 101);
                }
            }
        });
        //设置游戏信息
        GameDetail_Bean bean = new Gson().fromJson(resultJson, GameDetail_Bean.class);
        // Gson returns null for a null or empty resultJson, so a missing extra skips the whole
        // game section and leaves the header's defaults.
        if (bean != null && bean.getData() != null) {
            GameDetail_Bean.DataBean data = bean.getData();
            MyApplication.getInstance().getImageLoader().displayImage(data.getIcon(),
                    iconView, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(10)));
            gameNameView.setText(data.getName());
            languageView.setText("" + data.getLanguage());
            // Language and all three labels are hidden first, and the loop then shows one label
            // per tag, so only the first three tags appear. With two tags, label1 and label2
            // become visible and label3 stays gone.
            languageView.setVisibility(View.GONE);
            label1View.setVisibility(View.GONE);
            label2View.setVisibility(View.GONE);
            label3View.setVisibility(View.GONE);
            if (data.getGame_tag() != null && data.getGame_tag().size() > 0) {
                List<GameDetail_Bean.DataBean.GameTagBean> tags = data.getGame_tag();
                for (int i = 0; i < tags.size(); i++) {
                    GameDetail_Bean.DataBean.GameTagBean tagBean = tags.get(i);
                    if (i == 0) {
                        label1View.setVisibility(View.VISIBLE);
                        label1View.setText(tagBean.getTitle());
                        // getColor_1 must be a colour string that Color.parseColor accepts, such
                        // as "#FF6600", or setLabelColor throws.
                        setLabelColor(label1View, tagBean.getColor_1());
                    } else if (i == 1) {
                        label2View.setVisibility(View.VISIBLE);
                        label2View.setText(tagBean.getTitle());
                        setLabelColor(label2View, tagBean.getColor_1());
                    } else if (i == 2) {
                        label3View.setVisibility(View.VISIBLE);
                        label3View.setText(tagBean.getTitle());
                        setLabelColor(label3View, tagBean.getColor_1());
                    }

                }
            }
            gameTypeView.setText(data.getType_title());
            // download_num_total is shown followed by a fixed suffix.
            hotView.setText(data.getDownload_num_total() + "人在玩");
        }


        commentAdapter = new GameListAdapter<CommentDetail_Bean.DataBeanX.DataBean>(context, R.layout.item_commentdetail, comments) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                // Reads the outer comments field at call time, so the list swapped in by
                // loadComments is the one rendered.
                CommentDetail_Bean.DataBeanX.DataBean bean = comments.get(position);
                // add_time is in seconds and is scaled to milliseconds before formatting, so "90"
                // becomes 90000; a non-numeric value makes Long.valueOf throw.
                holder.setText(R.id.tv_time, DateUtils.getRelativeTime(DateUtils.formatTime(Long.valueOf(bean.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm:ss")));
                holder.setText(R.id.tv_content, bean.getContent());
                // These stay empty when the user JSON fails to parse or lacks a key, and this uid
                // shadows the activity's uid field.
                String nickname = "", uid = "";

                try {
                    JSONObject user = new JSONObject(bean.getUser());
                    nickname = user.getString("nickname");
                    uid = user.getString("uid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //设置昵称
                String form_nickname = bean.getForm_nickname();
                String form_uid = bean.getForm_uid();
                // A non-empty form_nickname marks a reply to another reply. It is shown as the
                // author, a separator, then the replied-to name; otherwise only the author's name
                // is set.
                if (form_nickname != null && !form_nickname.equals("")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(nickname);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A uid of "0" is drawn in the app's main colour and any other uid in dark
                    // grey; both names are bold.
                    if (uid.equals("0"))
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.maincolor)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    else
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(" 回复 ");
                    // The span runs from 0 to 4, the full length of the four-character separator,
                    // so the whole separator is light grey.
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(stringBuilder);

                    SpannableStringBuilder builder2 = new SpannableStringBuilder(form_nickname);
                    builder2.setSpan(new StyleSpan(Typeface.BOLD), 0, form_nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // form_uid must be non-null here, since equals is called on it whenever
                    // form_nickname is non-empty.
                    if (form_uid.equals("0"))
                        builder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.maincolor)), 0, form_nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    else
                        builder2.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), 0, form_nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(builder2);
                    TextView nameView = (TextView) holder.getView(R.id.tv_name);
                    nameView.setText(builder);
                } else
                    holder.setText(R.id.tv_name, nickname);
            }
        };
        recycler.addHeaderView(headView);
        // Both pull-to-refresh and load-more are enabled; their listeners are set in
        // initListeners.
        recycler.setLoadMoreEnabled(true);
        recycler.setRefreshEnabled(true);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // Kept so that loadData, onLoadMore and stopRefreshing can change the footer state.
        // loadData uses it without a null check, so initViews must have run first.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(commentAdapter);
    }

    private void setLabelColor(TextView label, String color) {
        // The label's background must be a GradientDrawable or the cast throws; setColor changes
        // only its fill.
        final GradientDrawable drawable = (GradientDrawable) label.getBackground();
        drawable.setColor(Color.parseColor(color));
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and replaces the list rather than appending.
                page = 1;
                loadComments(context, commentId, "" + page, "" + pageSize, false, false);
            }
        });

        recycler.setOnLoadMoreListener(new com.lvr.library.recyclerview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // The next page is requested, and page advances only when it brings replies. With
                // isLoadMore true, the result is appended.
                loadComments(context, commentId, "" + (page + 1), "" + pageSize, false, true);
            }
        });

        commentAdapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Uses the same token gate as the header. A reply item sends its own author's uid
                // as the target while id stays the parent commentId, so the new reply joins this
                // thread.
                String token = SpUtils.getString(context, "token");
                if (token.equals("")) {
                    ToastUtils.showToast("请先登录");
                } else {
                    CommentDetail_Bean.DataBeanX.DataBean bean = comments.get(position);
                    startActivityForResult(
                            new Intent(context, PublishComment_Activity.class)
                                    .putExtra("title", "回复")
                                    .putExtra("gameId", gameId)
                                    .putExtra("uid", bean.getUid())
                                    .putExtra("id", commentId), 101);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Shows the loading footer until stopRefreshing hides it when the first page answers or
        // fails.
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadComments(context, commentId, "" + page, "" + pageSize, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to resultCode 101 whatever the requestCode; both clicks start the reply screen
        // with request code 101.
        if (resultCode == 101) {
            // Reloads from page 1, without appending, so the list is replaced by the first page.
            page = 1;
            loadComments(context, commentId, "" + page, "" + pageSize, false, false);
        }
    }

    /**
     * encrypt is forwarded to ServerApi. Every caller here passes false.
     */
    private void loadComments(Context context, String id, String page, String pageSize, boolean encrypt, final boolean isLoadMore) {
        // Every outcome, whether success, failure or server error, first calls stopRefreshing, so
        // the refresh spinner and the loading footer are cleared.
        ServerApi.getCommentDetail(context, id, page, pageSize, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                stopRefreshing();
                Gson gson = new Gson();
                CommentDetail_Bean bean = gson.fromJson(response, CommentDetail_Bean.class);
                // A response that does not parse to data leaves the header and the list as they
                // were.
                if (bean != null && bean.getData() != null) {
                    CommentDetail_Bean.DataBeanX.DetailBean detail = bean.getData().getDetail();
                    //设置详情
                    try {
                        // The detail's user field is itself a JSON string whose "img" value is the
                        // avatar URL, and an empty one falls back to the default avatar drawable.
                        // If parsing fails, the avatar is left as it was, but the name, content
                        // and time below are still set.
                        JSONObject jsonObject = new JSONObject(detail.getUser());
                        final String headUrl = jsonObject.getString("img");
                        MyApplication.getInstance().getImageLoader().displayImage(headUrl, headAvatarView
                                , MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
                        if (jsonObject.getString("img") == null || jsonObject.getString("img").equals(""))
                            headAvatarView.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaultavatar));
                        else {
                            MyApplication.getInstance().getImageLoader().displayImage(headUrl, headAvatarView
                                    , MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The name comes from the intent's nickName, not from the response.
                    nameView.setText(nickName);
                    contentView.setText(detail.getContent());
                    timeView.setText(DateUtils.getRelativeTime(DateUtils.formatTime(Long.valueOf(detail.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm:ss")));

                    // Example: with page at 1, load-more asks for "2". Twenty replies are appended
                    // and page becomes 2, so the next request is "3"; an empty answer leaves both
                    // the list and page unchanged, on refresh as well.
                    if (bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                        List<CommentDetail_Bean.DataBeanX.DataBean> datas = bean.getData().getData();
                        if (isLoadMore) {
                            comments.addAll(datas);
                            CommentDetail_Activity.this.page++;
                        } else {
                            // Refresh swaps in the response's own list, so later appends go into
                            // that list.
                            comments = datas;
                        }
                        // setData gets the current list so the adapter follows the swap made
                        // above.
                        commentAdapter.setData(comments);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                stopRefreshing();
            }

            @Override
            public void onServerError(String error) {
                stopRefreshing();
            }
        });
    }

    private void stopRefreshing() {
        // Each view is null-checked, so this does nothing for a view not yet assigned.
        if (recycler != null) {
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter != null) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }
}
