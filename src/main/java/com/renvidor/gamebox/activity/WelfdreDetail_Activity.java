/*
 * Shows one welfare article whose labels, HTML body and outbound link all arrive as intent extras,
 * such as those the search screen puts. initViews sets up the web view and copies the extras into
 * fields and labels. loadData then renders the HTML and requests a banner ad, and onViewClicked
 * handles the share and jump taps. Banner and share settings are fetched with ServerApi and parsed
 * with Gson; the banner changes the screen only on success, while the share path shows toasts on
 * failure. The eight string fields are saved to and restored from the instance state bundle under
 * the same keys the extras use.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prirara.cube.utils.ToastUtils;
import com.prirara.cube.widget.AdvancedWebView;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FuliBanner_Bean;
import com.renvidor.gamebox.modle.Share_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;

import org.json.JSONObject;

import sharesdk.onekeyshare.ShareLauncher;

public class WelfdreDetail_Activity extends BaseActivity {
    @Bind(R.id.iv_banner)
    ImageView ivBanner;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_hot)
    TextView tvHot;
    @Bind(R.id.tv_tit)
    TextView tvTit;
    @Bind(R.id.tv_tit2)
    TextView tvTit2;
    @Bind(R.id.wv)
    AdvancedWebView wv;
    @Bind(R.id.tv_jump)
    TextView tvJump;
    /**
     * Copies of the launch extras, kept so onSaveInstanceState can store them. loadData reads html
     * and onViewClicked reads link.
     */
    String pageTitle;
    String type;
    String time;
    String hot;
    String tit1;
    String tit2;
    String html;
    String link;

    /**
     * Fetches the ad list for a position key and uses only the first entry. Its image goes into
     * ivBanner and a click listener is attached. If the request fails, the banner stays as the
     * layout defines it.
     */
    private void loadBanner(final Context context, String position, boolean encrypt) {
        ServerApi.getAd(context, position, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                Gson gson = new Gson();
                FuliBanner_Bean bean = gson.fromJson(response, FuliBanner_Bean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    // Declared final so the click listener can still read it after this callback
                    // returns.
                    final FuliBanner_Bean.DataBean banner = bean.getData().get(0);
                    MyApplication.getInstance().getImageLoader().displayImage(banner.getImg(), ivBanner, MyApplication.getInstance().buildDefaultDisplayOptions());
                    ivBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String jump_type = banner.getJump_type();
                            // jump_type "3" opens GameDetail_Activity with jump_data as gameId.
                            // "1" hands jump_data to the system as a URI to view. Any other value
                            // makes the tap do nothing.
                            if (jump_type.equals("3")) {
                                startActivity(new Intent(context, GameDetail_Activity.class).putExtra("gameId", banner.getJump_data()));
                            } else if (jump_type.equals("1")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(banner.getJump_data()));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onServerError(String error) {

            }
        });


    }

    /**
     * The share content comes from the server config under key, not from this article's extras,
     * and only its game_detail section is used.
     */
    private void showShare(final Context context, String key, boolean encrypt) {
        ServerApi.getConfig(context, key, encrypt, new ResponseListener() {
            @Override
            public void onSucceed(String response) {
                Gson gson = new Gson();
                Share_Bean shareBean = gson.fromJson(response, Share_Bean.class);
                if (shareBean != null && shareBean.getData() != null && shareBean.getData().getGame_detail() != null) {
                    ShareLauncher shareLauncher = new ShareLauncher(new ShareLauncher.ShareCallback() {
                        @Override
                        public void onSuccess(String platform) {
                            ToastUtils.showToast("分享成功");
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast("分享失败");
                        }
                    });
                    Share_Bean.DataBean.GameDetailBean gameDetailBean = shareBean.getData().getGame_detail();
                    // The shared image URL stays empty when the icon list is missing or empty;
                    // otherwise the first icon is shared.
                    String imageUrl = "";
                    if (gameDetailBean.getIcon() != null && gameDetailBean.getIcon().size() > 0) {
                        imageUrl = gameDetailBean.getIcon().get(0);
                    }

                    shareLauncher.share(context,null, true, gameDetailBean.getLink(), gameDetailBean.getTitle(), imageUrl, gameDetailBean.getContent());
                } else {
                    ToastUtils.showToast("分享失败");
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast("分享失败");
            }

            @Override
            public void onServerError(String error) {
                // A server error body is parsed as JSON and its info string is shown. A body that
                // is not JSON or has no info key shows nothing.
                try {
                    JSONObject jsonObject = new JSONObject(error);
                    ToastUtils.showToast(jsonObject.getString("info"));
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfdre_detail_;
    }

    @Override
    protected void initViews() {
        // JavaScript is on and caching is off, and history, form data and cache are cleared, so
        // each open renders the HTML fresh.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.clearHistory();
        wv.clearFormData();
        wv.clearCache(true);
        // Setting a plain WebViewClient makes link taps load inside this WebView instead of going
        // to a browser.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     android.webkit.JsResult result) {
                // Returning false lets the WebView handle the alert in its default way.
                return false;
            }

        });

        pageTitle = getIntent().getStringExtra("pageTitle");
        type = getIntent().getStringExtra("type");
        time = getIntent().getStringExtra("time");
        hot = getIntent().getStringExtra("hot");
        tit1 = getIntent().getStringExtra("tit1");
        tit2 = getIntent().getStringExtra("tit2");
        html = getIntent().getStringExtra("html");
        link = getIntent().getStringExtra("link");
        tvTitle.setText(pageTitle);
        // Type and time share one label: type "Mall" with time "today" gives "Mall | today". A
        // missing extra is printed as null.
        tvType.setText(type+" | "+time);
        tvHot.setText(hot);
        tvTit.setText(tit1);
        tvTit2.setText(tit2);




    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // html is set from the extras in initViews, so this call depends on initViews having run
        // first.
        wv.loadHtml(html);
        loadBanner(context, "fuli_banner_detail", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @Bind fields through the generated ViewBinder and attaches
        // its click listeners.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_right, R.id.tv_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                showShare(context, "share_config", false);
                break;
            case R.id.tv_jump:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // link is parsed as given. With ACTION_VIEW the system picks an app that can open
                // the URI.
                intent.setData(Uri.parse(link));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Restores the eight fields saved below. The labels are set from the intent in initViews,
        // not from these values.
        if (savedInstanceState != null) {
            pageTitle = savedInstanceState.getString("pageTitle");
            type = savedInstanceState.getString("type");
            time = savedInstanceState.getString("time");
            hot = savedInstanceState.getString("hot");
            tit1= savedInstanceState.getString("tit1");
            tit2 = savedInstanceState.getString("tit2");
            html = savedInstanceState.getString("html");
            link = savedInstanceState.getString("link");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // These keys match both the intent extra names and the reads in onCreate.
        outState.putString("pageTitle", pageTitle);
        outState.putString("type", type);
        outState.putString("time", time);
        outState.putString("hot", hot);
        outState.putString("tit1", tit1);
        outState.putString("tit2", tit2);
        outState.putString("html", html);
        outState.putString("link", link);
    }
}
