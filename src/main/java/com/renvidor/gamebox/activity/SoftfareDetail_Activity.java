/*
 * Displays one detail entry passed in through Intent extras: a title, a subtitle, a formatted
 * publish time, a body and an optional grid of images. The body is shown either as HTML in a web
 * view or as plain text. Tapping a grid image opens PictureReference_Activity at that position
 * with the full URL list. The share button asks the server for a share configuration, hands its
 * game_detail link, title, first icon and content to ShareLauncher, and reports the outcome with
 * toasts. The five strings are also written to and read from the instance state bundle under the
 * same keys as the extras.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prirara.cube.utils.DateUtils;
import com.prirara.cube.utils.ToastUtils;
import com.prirara.cube.widget.AdvancedWebView;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.GridImageAdapter;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.modle.Share_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import java.util.ArrayList;

import org.json.JSONObject;

import sharesdk.onekeyshare.ShareLauncher;

public class SoftfareDetail_Activity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_tit)
    TextView tvTit;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.wv)
    AdvancedWebView wv;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.gv)
    GridView gv;
    /**
     * These hold the raw extras as received. publishTime holds a decimal long and imageUrls a JSON
     * array string; both are parsed in initViews.
     */
    String pageTitle;
    String subtitle;
    String publishTime;
    String detail;
    String imageUrls;
    GridImageAdapter imageAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_softfare_detail_;
    }

    @Override
    protected void initViews() {
        pageTitle = getIntent().getStringExtra("pageTitle");
        subtitle = getIntent().getStringExtra("tit");
        publishTime = getIntent().getStringExtra("time");
        detail = getIntent().getStringExtra("detail");
        imageUrls = getIntent().getStringExtra("imgs");

        tvTitle.setText(pageTitle);
        tvTit.setText(subtitle);
        // Long.parseLong throws NumberFormatException when the time extra is missing or is not a
        // decimal integer, so callers must supply it as digits.
        tvTime.setText(DateUtils.formatTime(Long.parseLong(publishTime),"yyyy-MM-dd HH:mm"));


        // Bodies that start with the literal "<text>" and are longer than it are treated as HTML.
        // For example, "<text><p>Hi</p>" goes to the web view, while "<text>" alone or a null
        // detail goes to the text view.
        if(detail != null && detail.length() > 6 && detail.substring(0,6).equals("<text>")) {
            tvDetail.setVisibility(View.GONE);
            wv.setVisibility(View.VISIBLE);
            // JavaScript is turned on, caching is turned off, and history, form data and cache are
            // wiped, so each load starts from an empty state.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.clearHistory();
            wv.clearFormData();
            wv.clearCache(true);
            // With a plain WebViewClient set, links load inside this view instead of being handed
            // to another app.
            wv.setWebViewClient(new WebViewClient());
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Returning false leaves alert() to the WebView's default handling.
                    return false;
                }
            });
            wv.loadHtml(detail);
        }else{
            tvDetail.setVisibility(View.VISIBLE);
            wv.setVisibility(View.GONE);
            tvDetail.setText(detail);
        }
        // Gson maps the JSON array into a raw ArrayList, so string elements come back as String,
        // and a null imgs extra yields null, which hides the grid. For ["a.jpg","b.jpg"] the grid
        // shows two cells, and tapping the second passes position 1.
        final ArrayList<String> imageList = new Gson().fromJson(imageUrls,ArrayList.class);
        if(imageList != null && imageList.size()>0){
            gv.setVisibility(View.VISIBLE);
            imageAdapter = new GridImageAdapter(context,imageList);
            gv.setAdapter(imageAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startActivity(new Intent(context, PictureReference_Activity.class)
                            .putStringArrayListExtra("pictureReference",imageList)
                            .putExtra("position",position));
                }
            });
        }else{
            gv.setVisibility(View.GONE);
        }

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

    /**
     * Android calls this two-argument onCreate only for activities declared with persistableMode
     * persistAcrossReboots. It copies the saved strings back into the fields, using the same keys
     * as the extras.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if(savedInstanceState != null){
            pageTitle = savedInstanceState.getString("pageTitle");
            this.subtitle = savedInstanceState.getString("tit");
            this.publishTime = savedInstanceState.getString("time");
            this.detail = savedInstanceState.getString("detail");
            this.imageUrls = savedInstanceState.getString("imgs");
        }
    }

    /**
     * Counterpart of the two-argument onCreate: the five strings go into outState under the keys
     * that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("pageTitle",pageTitle);
        outState.putString("tit",subtitle);
        outState.putString("time",publishTime);
        outState.putString("detail",detail);
        outState.putString("imgs",imageUrls);
    }

    /**
     * Sharing is the only action; the share config is requested with encrypt false.
     */
    @OnClick(R.id.iv_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                share(context,"share_config",false);
                break;
        }
    }

    /**
     * 分享
     */
    private void share(final Context context, String type, boolean encrypt) {
        ServerApi.getConfig(context, type, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String responseData) {
                // Sharing goes ahead only when the parsed response has data with a game_detail
                // object; any other shape shows the failure toast.
                Share_Bean shareBean = new Gson().fromJson(responseData, Share_Bean.class);
                if (shareBean != null && shareBean.getData() != null && shareBean.getData().getGame_detail() != null) {
                    final ShareLauncher shareLauncher= new ShareLauncher(new ShareLauncher.ShareCallback() {
                        @Override
                        public void onSuccess(String channel) {
                            ToastUtils.showToast("分享成功");
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast("分享失败");
                        }
                    });
                    Share_Bean.DataBean.GameDetailBean gameInfoBean = shareBean.getData().getGame_detail();
                    // The first icon URL is used, and when there is none the empty string is
                    // passed.
                    String icon = "";
                    if(gameInfoBean.getIcon()!=null && gameInfoBean.getIcon().size()>0){
                        icon = gameInfoBean.getIcon().get(0);
                    }
                    shareLauncher.share(context,null,true,gameInfoBean.getLink(),
                            gameInfoBean.getTitle(), icon,gameInfoBean.getContent());
                }else{
                    ToastUtils.showToast("分享失败");
                }

            }

            @Override
            public void onFailure(String response) {
                ToastUtils.showToast("分享失败");
            }

            @Override
            public void onServerError(String response) {
                // A JSON body with an info string is expected here. If parsing or the lookup
                // throws, the exception is swallowed and no toast appears.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ToastUtils.showToast(jsonObject.getString("info"));
                } catch (Exception e) {

                }
            }
        });
    }
}
