/*
 * Shows a game's comments in a load-more list, where each row has an avatar, a nickname, a
 * relative time, the content and up to three replies. initViews builds the adapter and configures
 * the list, initListeners wires load-more, refresh, row clicks and a bus subscription, and
 * loadData fetches page 1. Each request goes through loadComments, which replaces or appends to
 * the shared comments list, posts the resulting count on RxBus and redraws every row. gameId comes
 * from the constructor or from saved state and is sent with every request. A row click reads data
 * from the host activity, which the code casts to GameDetail_Activity.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.animation.animators.ListItemAnimator;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.recyclerview.OnLoadMoreListener;
import com.lvr.library.recyclerview.OnRefreshListener;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.DateUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.CommentDetail_Activity;
import com.renvidor.gamebox.activity.GameDetail_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.bus.Marker;
import com.renvidor.gamebox.bus.RxBus;
import com.renvidor.gamebox.bus.ValueHolder;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.CommentList_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.utils.circle.DisplayOptions;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment_fragment extends BaseFragment {

    /**
     * Filled in by Comment_fragment$$ViewBinder and set back to null by its unbind, so code that
     * runs late must check it.
     */
    @Bind(R.id.recycler)
    HRecyclerView recycler;

    /**
     * The adapter's convert reads this field directly, not the adapter's copy. A replacing load
     * points it at a new list, so the adapter must be given the same list each time.
     */
    List<CommentList_Bean.DataBean> comments = new ArrayList<>();
    /**
     * Taken from recycler in initViews. It stays null until then, so loadData and onLoadMore rely
     * on initViews having already run.
     */
    LoadMoreFooterView loadMoreFooter;
    private GameListAdapter adapter;
    /**
     * The last page that was appended with data, starting at 1. Load-more asks for page + 1, and
     * loadComments raises the field only when that page returns comments.
     */
    int page = 1;
    /**
     * Sent as a string with every request. At 1000 per page, one request usually brings the whole
     * list before any load-more is needed.
     */
    int pageSize = 1000;
    /**
     * Sent as game_id with every request and passed to the detail screen on a row click. It is
     * kept across recreation through onSaveInstanceState and onCreate.
     */
    String gameId;
    /**
     * Created in initListeners to hold the bus subscription, and handed to RxBus.dispose in
     * onDestroy.
     */
    CompositeDisposable disposables;

    /**
     * Android recreates fragments through this no-argument constructor, which leaves gameId null
     * until onCreate reads it back from saved state.
     */
    public Comment_fragment() {
    }

    /**
     * The lint warning is suppressed because the system never calls this constructor on
     * recreation. The value survives through the saved-state bundle instead.
     */
    @SuppressLint("ValidFragment")
    public Comment_fragment(String gameId) {
        this.gameId = gameId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initViews() {
        // convert fills the recycled row at position from the comments field. The user field is a
        // JSON string holding img and nickname. If that string fails to parse, the stack trace is
        // printed and the avatar and name views keep whatever the recycled row showed before.
        adapter = new GameListAdapter<CommentList_Bean.DataBean>(context, R.layout.item_comment_list, comments) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                CommentList_Bean.DataBean dataBean = comments.get(position);
                String user = dataBean.getUser();
                try {
                    JSONObject jsonObject = new JSONObject(user);
                    // optString returns "" for a missing key, so a missing img and an empty img
                    // both get the default avatar.
                    if (jsonObject.optString("img").equals("")){
                        ((ImageView) holder.getView(R.id.iv_headimg)).setImageDrawable(getResources().getDrawable(R.drawable.ic_defaultavatar));
                    }else {
                        MyApplication.getInstance().getImageLoader().displayImage(jsonObject.optString("img"),(ImageView) holder.getView(R.id.iv_headimg), MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
                    }
                    holder.setText(R.id.tv_name,jsonObject.getString("nickname"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // add_time is in seconds and is scaled to milliseconds: "1500000000" becomes
                // 1500000000000. Long.valueOf is outside the try, so a non-numeric add_time throws
                // a NumberFormatException that is not caught here.
                String time = DateUtils.formatTime(Long.valueOf(dataBean.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm:ss");
                // The formatted "yyyy-MM-dd HH:mm:ss" string goes through
                // DateUtils.getRelativeTime, which turns it into the relative text that is
                // displayed.
                time = DateUtils.getRelativeTime(time);
                holder.setText(R.id.tv_time,time);

                holder.setText(R.id.tv_content,dataBean.getContent());

                List<CommentList_Bean.DataBean.HuifuBean> huifu = dataBean.getHuifu();
                TextView tv_childMore = (TextView) holder.getView(R.id.tv_childMore);
                LinearLayout ll_childContent = (LinearLayout) holder.getView(R.id.ll_childContent);
                // A null reply list is handled the same as an empty one, and both take the else
                // branch that hides the reply area.
                if (huifu != null && huifu.size() > 0) {
                    ll_childContent.setVisibility(View.VISIBLE);
                    // The label appears only when there are more replies than the three slots.
                    // With 5 replies it shows the count 5 while only the first three are drawn
                    // below it.
                    if (huifu.size() > 3) {
                        tv_childMore.setVisibility(View.VISIBLE);
                        tv_childMore.setText("查看全部" + huifu.size() + "条回复");
                    }else {
                        tv_childMore.setVisibility(View.GONE);
                    }

                    TextView tv_childContent1 = (TextView) holder.getView(R.id.tv_childContent1);
                    TextView tv_childContent2 = (TextView) holder.getView(R.id.tv_childContent2);
                    TextView tv_childContent3 = (TextView) holder.getView(R.id.tv_childContent3);

                    // All three reply lines are hidden first because rows are recycled. A row with
                    // 1 reply reusing a view that showed 3 would otherwise keep the old second and
                    // third lines.
                    tv_childContent1.setVisibility(View.GONE);
                    tv_childContent2.setVisibility(View.GONE);
                    tv_childContent3.setVisibility(View.GONE);

                    // The loop walks every reply, but only indexes 0, 1 and 2 have a branch, so
                    // any later reply is skipped.
                    for (int i = 0; i < huifu.size(); i++) {
                        CommentList_Bean.DataBean.HuifuBean huifuBean = huifu.get(i);
                        // Each reply user is a JSON string with nickname and uid, and both stay ""
                        // if parsing fails. With no form_nickname, the line is the bold nickname
                        // in #444444, a full-width colon and the content. Otherwise it becomes "A
                        // 回复 B:content": the nickname A is bold and colored maincolor when uid is
                        // "0", else #444444. The word 回复 is in #888888, and B is bold with the
                        // same uid rule applied to form_uid.
                        if ( i == 0) {
                            tv_childContent1.setVisibility(View.VISIBLE);
                            String nickname1 = "";
                            String uid1 = "";
                            try {
                                JSONObject userjson = new JSONObject(huifuBean.getUser());
                                nickname1 = userjson.getString("nickname");
                                uid1 = userjson.getString("uid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String form_nickname1 = huifuBean.getForm_nickname();
                            String form_uid1 = huifuBean.getForm_uid();
                            // A null or "" form_nickname selects the plain form with no reply-to
                            // name.
                            if ( form_nickname1 == null || form_nickname1.equals("") ){
                                SpannableStringBuilder style1 = new SpannableStringBuilder(nickname1);
                                StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                                style1.setSpan(styleSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                style1.setSpan(foregroundColorSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style1.append("：");
                                style1.append(huifuBean.getContent());
                                tv_childContent1.setText(style1);
                            }else {
                                SpannableStringBuilder style1 = new SpannableStringBuilder(nickname1);
                                StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                                style1.setSpan(styleSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan1 = null;
                                if ( uid1.equals("0") ){
                                    foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.maincolor));
                                }else {
                                    foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                }
                                style1.setSpan(foregroundColorSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableStringBuilder style2 = new SpannableStringBuilder(" 回复 ");
                                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#888888"));
                                style2.setSpan(foregroundColorSpan2, 0, " 回复 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style1.append(style2);

                                // The bold and color spans cover only form_nickname's length, so
                                // the appended ":" keeps the default style.
                                SpannableStringBuilder style3 = new SpannableStringBuilder(form_nickname1+":");
                                StyleSpan styleSpan3 = new StyleSpan(Typeface.BOLD);
                                style3.setSpan(styleSpan3, 0, form_nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan3 = null;
                                // form_uid is compared without a null check, so it has to be
                                // present whenever form_nickname is non-empty.
                                if ( form_uid1.equals("0") ){
                                    foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.maincolor));
                                }else {
                                    foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                }
                                style3.setSpan(foregroundColorSpan3, 0, form_nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                style1.append(style3);
                                style1.append(huifuBean.getContent());
                                tv_childContent1.setText(style1);
                            }
                        }else if ( i == 1) {
                            tv_childContent2.setVisibility(View.VISIBLE);
                            String nickname1 = "";
                            String uid1 = "";
                            try {
                                JSONObject userjson = new JSONObject(huifuBean.getUser());
                                nickname1 = userjson.getString("nickname");
                                uid1 = userjson.getString("uid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String form_nickname1 = huifuBean.getForm_nickname();
                            String form_uid1 = huifuBean.getForm_uid();
                            if ( form_nickname1 == null || form_nickname1.equals("") ){
                                SpannableStringBuilder style1 = new SpannableStringBuilder(nickname1);
                                StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                                style1.setSpan(styleSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                style1.setSpan(foregroundColorSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style1.append("：");
                                style1.append(huifuBean.getContent());
                                tv_childContent2.setText(style1);
                            }else {
                                SpannableStringBuilder style1 = new SpannableStringBuilder(nickname1);
                                StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                                style1.setSpan(styleSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan1 = null;
                                if ( uid1.equals("0") ){
                                    foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.maincolor));
                                }else {
                                    foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                }
                                style1.setSpan(foregroundColorSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableStringBuilder style2 = new SpannableStringBuilder(" 回复 ");
                                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#888888"));
                                style2.setSpan(foregroundColorSpan2, 0, " 回复 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style1.append(style2);

                                SpannableStringBuilder style3 = new SpannableStringBuilder(form_nickname1+":");
                                StyleSpan styleSpan3 = new StyleSpan(Typeface.BOLD);
                                style3.setSpan(styleSpan3, 0, form_nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan3 = null;
                                if ( form_uid1.equals("0") ){
                                    foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.maincolor));
                                }else {
                                    foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                }
                                style3.setSpan(foregroundColorSpan3, 0, form_nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                style1.append(style3);
                                style1.append(huifuBean.getContent());
                                tv_childContent2.setText(style1);
                            }
                        }else if ( i == 2) {
                            tv_childContent3.setVisibility(View.VISIBLE);
                            String nickname1 = "";
                            String uid1 = "";
                            try {
                                JSONObject userjson = new JSONObject(huifuBean.getUser());
                                nickname1 = userjson.getString("nickname");
                                uid1 = userjson.getString("uid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String form_nickname1 = huifuBean.getForm_nickname();
                            String form_uid1 = huifuBean.getForm_uid();
                            if ( form_nickname1 == null || form_nickname1.equals("") ){
                                SpannableStringBuilder style1 = new SpannableStringBuilder(nickname1);
                                StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                                style1.setSpan(styleSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                style1.setSpan(foregroundColorSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style1.append("：");
                                style1.append(huifuBean.getContent());
                                tv_childContent3.setText(style1);
                            }else {
                                SpannableStringBuilder style1 = new SpannableStringBuilder(nickname1);
                                StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                                style1.setSpan(styleSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan1 = null;
                                if ( uid1.equals("0") ){
                                    foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.maincolor));
                                }else {
                                    foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                }
                                style1.setSpan(foregroundColorSpan1, 0, nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                SpannableStringBuilder style2 = new SpannableStringBuilder(" 回复 ");
                                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#888888"));
                                style2.setSpan(foregroundColorSpan2, 0, " 回复 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style1.append(style2);

                                SpannableStringBuilder style3 = new SpannableStringBuilder(form_nickname1+":");
                                StyleSpan styleSpan3 = new StyleSpan(Typeface.BOLD);
                                style3.setSpan(styleSpan3, 0, form_nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan foregroundColorSpan3 = null;
                                if ( form_uid1.equals("0") ){
                                    foregroundColorSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.maincolor));
                                }else {
                                    foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#444444"));
                                }
                                style3.setSpan(foregroundColorSpan3, 0, form_nickname1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                style1.append(style3);
                                style1.append(huifuBean.getContent());
                                tv_childContent3.setText(style1);
                            }
                        }
                    }
                }else {
                    // Both reply views are hidden here so that a recycled row does not keep
                    // replies from the comment it showed before.
                    ll_childContent.setVisibility(View.GONE);
                    tv_childMore.setVisibility(View.GONE);
                }
            }
        };

        recycler.setLoadMoreEnabled(true);    //设置上拉加载功能
        recycler.setRefreshEnabled(false);    //设置下拉刷新功能
        // The list gets a ListItemAnimator and a vertical LinearLayoutManager before the adapter
        // is attached.
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // The footer is read from the list here because loadData and onLoadMore set its status
        // before any response arrives.
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        recycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1 and replaces the list rather than appending to it.
                page = 1;
                loadComments(context, gameId, page + "", pageSize + "", false, false);
            }
        });

        recycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer stays in LOADING until stopRefreshing hides it, whether the request
                // succeeds, fails or gets a server error.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                // The next page is requested, and the page number goes up only when it brings
                // comments. The result is appended to the current list.
                loadComments(context, gameId, (page + 1) + "", pageSize + "", false, true);
            }
        });

        adapter.setOnItemClickListener(new GameListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The host activity is cast to GameDetail_Activity, so this fragment works only
                // inside that activity. Its resultJson is passed on to the detail screen.
                GameDetail_Activity activity = (GameDetail_Activity) Comment_fragment.this.getActivity();
                String resultJson = activity.resultJson;
                // position indexes the same comments list that convert reads, so the clicked row
                // and the bean always match.
                CommentList_Bean.DataBean bean = comments.get(position);
                String nickName = "";
                // If the user JSON does not parse, nickName stays "" and the detail screen still
                // opens.
                try {
                    JSONObject jsonObject = new JSONObject(bean.getUser());
                    nickName = jsonObject.getString("nickname");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The extras use the keys uid, id, gameId, nickName and resultJosn, and the detail
                // screen has to read them under exactly these names.
                startActivityWithAnim(new Intent(context,CommentDetail_Activity.class)
                .putExtra("uid",bean.getUid())
                .putExtra("id",bean.getId())
                .putExtra("gameId",gameId)
                .putExtra("nickName",nickName)
                .putExtra("resultJosn",resultJson));


            }

        });

        // Every Marker posted on RxBus resets page to 1 and reloads, which replaces the list.
        // onSubscribe stores the Disposable so that onDestroy can release it.
        disposables = new CompositeDisposable();
        RxBus.getInstance().toObservable(Marker.class)
                .subscribe(new Observer<Marker>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Marker marker) {
                        page = 1;
                        loadComments(context, gameId, page + "", pageSize + "", false, false);
                    }

                    // After onError the subscription ends under RxJava rules, so later Markers
                    // cause no reload.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadData() {
        // page is reset and the footer shows loading before the first request, and stopRefreshing
        // clears it when the response comes back.
        page = 1;
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
        loadComments(context,gameId,page+"",pageSize+"",false,false);
    }

    /**
     * isLoadMore set to true appends the returned page. Set to false, it replaces the list. The
     * page and pageSize parameters hide the fields of the same name.
     */
    private void loadComments(Context context, String game_id, String page, String pageSize, boolean encrypt, final boolean isLoadMore) {
        // ServerApi.getComments receives the request values as strings, and the callback goes to
        // one of onSucceed, onFailure or onServerError. Each callback calls stopRefreshing, so the
        // footer and refresh state clear however the request ends.
        ServerApi.getComments(context,game_id,page,pageSize, encrypt,new ResponseListener() {
            @Override
            public void onSucceed(String result) {
                // The spinner is cleared first, before the result is parsed or checked for data.
                stopRefreshing();

                CommentList_Bean comment = new Gson().fromJson(result,CommentList_Bean.class);
                // A null body, null data or an empty page leaves comments unchanged. On load-more
                // the page number then does not rise, so with page at 2 an empty page 3 leaves it
                // at 2, and the next load-more asks for 3 again.
                if ( comment != null && comment.getData() != null && comment.getData().size() > 0 ){
                    List<CommentList_Bean.DataBean> data = comment.getData();
                    if ( isLoadMore ) {
                        comments.addAll(data);
                        // The field is named explicitly because the page parameter hides it. Only
                        // a successful append moves it forward.
                        Comment_fragment.this.page++;
                    }else {
                        // The field now points at the list the response was parsed into, and later
                        // load-more pages are appended to that same list.
                        comments = data;
                    }
                }
                // The count is posted on the bus after every successful response, including ones
                // that brought no data, and an empty or null list posts 0.
                if ( comments != null && comments.size() > 0 ){
                    RxBus.getInstance().post(new ValueHolder(comments.size()));
                }else {
                    RxBus.getInstance().post(new ValueHolder(0));
                }

                // setData must receive the same list that convert reads, because item count and
                // position lookup would disagree otherwise. notifyDataSetChanged then redraws
                // every row.
                adapter.setData(comments);
                adapter.notifyDataSetChanged();
            }

            // A network failure leaves the list and page unchanged and only clears the loading
            // state.
            @Override
            public void onFailure(String errorInfo) {
                stopRefreshing();
            }

            // A server error has the same effect as a failure: the list and page are kept and only
            // the loading state is cleared.
            @Override
            public void onServerError(String errorInfo) {
                stopRefreshing();
            }
        });
    }

    /**
     * Both null checks let a late response run after recycler has been unbound or before the
     * footer was set.
     */
    private void stopRefreshing() {
        if (recycler!=null){
            recycler.setRefreshing(false);
        }
        if (loadMoreFooter!=null){
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the no-argument constructor left gameId null, so it is read back from the
        // bundle written by onSaveInstanceState.
        if ( savedInstanceState != null ){
            gameId = savedInstanceState.getString("gameId");
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "gameId", the key that onCreate reads.
        outState.putString("gameId",gameId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscriptions gathered in initListeners are passed to RxBus.dispose so that Markers
        // stop triggering loads for this fragment.
        RxBus.dispose(disposables);
    }
}
