/*
 * Shows a web page on top of BaseActivity's hooks. initViews sets the title and prepares the
 * WebView, and loadData then loads the URL. The Back key steps back through the page history
 * before it lets the screen close.
 */
package com.renvidor.gamebox.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renvidor.gamebox.R;

/**
 * In-app browser: shows the page of the "url" extra under the "title" extra.
 */
public class BaseWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        // Runs after initViews, so webView is already set when the url extra is read here.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean shouldInterceptKeyBack() {
        // Each Back press goes one page back, and the key reaches the default handling only when
        // no history is left. The title-bar back button does not use this hook and closes the
        // screen at once.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
