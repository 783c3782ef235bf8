/*
 * Shows one game's details in a recycler whose content is an inflated header holding description
 * text, web views, three screenshots and a QQ group row. loadData requests the detail for gameId,
 * and a reply that parses is passed to showGameDetail. showGameDetail fills the header, shows or
 * hides the QQ views by game type, and hands each screenshot URL to loadImage. initViews must run
 * before showGameDetail and initListeners, because it inflates the header and assigns every view
 * field they use. gameId comes from the one-argument constructor and is kept across recreation
 * through the saved instance state.
 */
package com.renvidor.gamebox.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lvr.library.adapter.GameListAdapter;
import com.lvr.library.animation.animators.ListItemAnimator;
import com.lvr.library.holder.CommonViewHolder;
import com.lvr.library.recyclerview.HRecyclerView;
import com.lvr.library.refresh.LoadMoreFooterView;
import com.prirara.cube.utils.ToastUtils;
import com.prirara.cube.widget.AdvancedWebView;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.PictureReference_Activity;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.modle.GameDetail_Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */
public class GameDetail_fragment extends BaseFragment {
    /**
     * GameDetail_fragment$$ViewBinder assigns this on bind and sets it to null on unbind.
     */
    @Bind(R.id.recycler)
    HRecyclerView recycler;
    LoadMoreFooterView loadMoreFooter;
    private GameListAdapter commentAdapter;
    List<String> comments = new ArrayList<>();

    ImageView image1, image2, image3;
    TextView gameIntroText, gameDescribeText;
    AdvancedWebView gameIntroWebView, gameDescribeWebView;
    LinearLayout bannerLayout;
    RelativeLayout qqJoinLayout;

    View qqTopView;

    View headerView;

    /**
     * Holds the last detail that parsed with data; only showGameDetail sets it.
     */
    GameDetail_Bean.DataBean gameData;
    /**
     * Passed to ServerApi.getGameDetail by loadData; it stays null when the no-argument
     * constructor is used and no saved state restores it.
     */
    String gameId;

    /**
     * Used when the fragment is recreated; gameId is then read back in onCreate.
     */
    public GameDetail_fragment() {

    }

    @SuppressLint("ValidFragment")
    public GameDetail_fragment(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Loads url as a bitmap, rescales it to image1's layout height while keeping the aspect ratio,
     * and makes the view open PictureReference_Activity at position within list. A null or empty
     * url returns before both steps, so that view gets no image and no click listener.
     */
    private void loadImage(final int position, final List<String> list, String url, final ImageView view) {
        if (url == null || url.equals("")) {
            return;
        }
        Glide
                .with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Log.i("kun", "bitmap:" + resource);
                        float oriWidth = resource.getWidth();
                        float oriHeight = resource.getHeight();
                        // All three slots scale to image1's height. Example: a 400x200 bitmap with
                        // a target height of 300 gives a scale of 1.5 and a 600x300 result.
                        float targetHeight = image1.getLayoutParams().height;
                        float scale = targetHeight / oriHeight;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        // Makes a filtered, scaled copy of the whole source bitmap.
                        Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, (int) oriWidth, (int) oriHeight, matrix, true);
                        view.setImageBitmap(bitmap);
                    }
                });
        // This is set at once, whether or not the image load succeeds.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires list to be an ArrayList; the extras carry the whole list and
                // the tapped index.
                startActivity(new Intent(context, PictureReference_Activity.class)
                        .putStringArrayListExtra("pictureReference", (ArrayList<String>) list).putExtra("position", position));
            }
        });
    }

    /**
     * When the reply parses to a bean with data, the raw JSON goes to showGameDetail, which parses
     * it a second time. Server errors and failures do nothing, so the header keeps its current
     * content.
     */
    private void requestGameDetail(Context context, final String gameId, boolean encrypt) {
        ServerApi.getGameDetail(context, gameId, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String json) {
                GameDetail_Bean detail_bean = new Gson().fromJson(json, GameDetail_Bean.class);
                if (detail_bean != null && detail_bean.getData() != null) {
                    showGameDetail(json);
                }
            }

            @Override
            public void onServerError(String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gameetail;
    }

    /**
     * 加群
     *
     * @param key 即申请接入QQ群，拉人功能，所申请到的群号；
     * @return boolean 执行结果为true代表执行成功，为false代表执行失败；登陆失败或者群号可唯一确定此次跳转的目标群组不便于交互，此种情况不会触发跳转操作；
     * <p>
     * 当群Key确定对应的群存在，且调用者为群成员时，则会打开聊天面板；
     * 当群Key确定对应的群存在，且调用者不为群成员时，则会打开群资料卡；
     * 当群Key确定对应的群不存在时，则会拉起Q群搜索面板；
     * true代表此次跳转行为被成功触发，不代表必能成功拉起目标界面；
     */
    public boolean openQQ(String key) {
        // Builds a QQ link with the group key appended as its last query value.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + key));
        // startActivity throws when no installed app handles the link; the exception is caught,
        // reported with a toast, and false is returned.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showToast("未安装手机QQ或安装的版本不支持");
            return false;
        }
    }

    @Override
    protected void initViews() {
        // convert is empty, so rows bind nothing; the details live in the header view.
        commentAdapter = new GameListAdapter<String>(context, R.layout.item_commentdetail, comments) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
            }
        };

        // The header is inflated with no parent, and every detail view below is looked up inside
        // it rather than in the fragment's root.
        headerView = View.inflate(context, R.layout.view_gamedetail, null);
        qqTopView = headerView.findViewById(R.id.view_qqTop);
        bannerLayout = headerView.findViewById(R.id.ll_banner);
        qqJoinLayout = headerView.findViewById(R.id.ll_qqJoin);
        gameIntroText = headerView.findViewById(R.id.tv_gameIntro);
        gameIntroWebView = headerView.findViewById(R.id.wv_gameIntro);
        gameDescribeText = headerView.findViewById(R.id.tv_gameDescribe);
        gameDescribeWebView = headerView.findViewById(R.id.wv_gameDescribe);
        image1 = headerView.findViewById(R.id.iv_gamaImg1);
        image2 = headerView.findViewById(R.id.iv_gamaImg2);
        image3 = headerView.findViewById(R.id.iv_gamaImg3);

        recycler.addHeaderView(headerView);
        // Refresh and load-more are turned off and the footer is hidden, because the page shows
        // one fixed detail.
        recycler.setLoadMoreEnabled(false);
        recycler.setRefreshEnabled(false);
        recycler.setItemAnimator(new ListItemAnimator());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        loadMoreFooter = (LoadMoreFooterView) recycler.getLoadMoreFooterView();
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        recycler.setAdapter(commentAdapter);

        // Both web views get JavaScript, no caching, and cleared history, form data and cache, so
        // each load starts fresh.
        gameIntroWebView.getSettings().setJavaScriptEnabled(true);
        gameIntroWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        gameIntroWebView.clearHistory();
        gameIntroWebView.clearFormData();
        gameIntroWebView.clearCache(true);
        gameIntroWebView.setWebViewClient(new WebViewClient());
        // Returning false from onJsAlert leaves alerts to the WebView's default handling.
        gameIntroWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return false;
            }
        });

        gameDescribeWebView.getSettings().setJavaScriptEnabled(true); //支持js
        gameDescribeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        gameDescribeWebView.clearHistory();
        gameDescribeWebView.clearFormData();
        gameDescribeWebView.clearCache(true);
        gameDescribeWebView.setWebViewClient(new WebViewClient());
        gameDescribeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return false;
            }
        });
    }

    /**
     * A null bean or null data returns with every view unchanged. The bannerLayout check returns
     * when initViews has not yet assigned the header views, but gameData has already been updated
     * by then.
     */
    public void showGameDetail(String json) {
        GameDetail_Bean detail_bean = new Gson().fromJson(json, GameDetail_Bean.class);
        if (detail_bean != null && detail_bean.getData() != null) {
            gameData = detail_bean.getData();
        } else {
            return;
        }
        if (bannerLayout == null) return;

        // getType_title must not be null here. Only the "BT" type shows the QQ divider and join
        // row; every other type hides both.
        if (gameData.getType_title().equals("BT")) {
            qqTopView.setVisibility(View.VISIBLE);
            qqJoinLayout.setVisibility(View.VISIBLE);
        } else {
            qqTopView.setVisibility(View.GONE);
            qqJoinLayout.setVisibility(View.GONE);
        }

        // Each text is put into both a web view and a text view. The intro shows its text view and
        // hides its web view, while the describe pair's visibility is not changed here.
        gameIntroWebView.loadHtml(gameData.getGame_info());
        gameDescribeWebView.loadHtml(gameData.getGame_describe());
        gameIntroText.setText(gameData.getGame_info());
        gameDescribeText.setText(gameData.getGame_describe());
        gameIntroWebView.setVisibility(View.GONE);
        gameIntroText.setVisibility(View.VISIBLE);

        // Each of the three slots follows one rule. A null list hides the image, an empty string
        // at the slot's index hides it, and a URL at that index is loaded. A list too short to
        // reach the index leaves the view as it is. Example: a list with two non-empty entries
        // loads image1 and image2 and leaves image3 untouched.
        if (gameData.getImg_list() == null || gameData.getImg_list().size() >= 1) {
            if (gameData.getImg_list() == null || gameData.getImg_list().get(0).equals("")) {
                image1.setVisibility(View.GONE);
            } else {
                loadImage(0, gameData.getImg_list(), gameData.getImg_list().get(0), image1);
            }
        }

        if (gameData.getImg_list() == null || gameData.getImg_list().size() >= 2) {
            if (gameData.getImg_list() == null || gameData.getImg_list().get(1).equals("")) {
                image2.setVisibility(View.GONE);
            } else {
                loadImage(1, gameData.getImg_list(), gameData.getImg_list().get(1), image2);
            }
        }

        if (gameData.getImg_list() == null || gameData.getImg_list().size() >= 3) {
            if (gameData.getImg_list() == null || gameData.getImg_list().get(2).equals("")) {
                image3.setVisibility(View.GONE);
            } else {
                loadImage(2, gameData.getImg_list(), gameData.getImg_list().get(2), image3);
            }
        }
    }

    /**
     * qqJoinLayout must already be assigned by initViews; a tap opens QQ with a fixed group key.
     */
    @Override
    protected void initListeners() {
        qqJoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ("DNicg1FnYGJqI8bXOXlGrdMmSXV9BFGN");
            }
        });
    }

    @Override
    protected void loadData() {
        // The detail is always requested with encrypt set to false.
        requestGameDetail(context, gameId, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores gameId after recreation; with no saved state, the value from the constructor is
        // kept.
        if (savedInstanceState != null)
            gameId = savedInstanceState.getString("gameId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to BaseFragment unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key matches the one read in onCreate.
        outState.putString("gameId", gameId);
    }
}
