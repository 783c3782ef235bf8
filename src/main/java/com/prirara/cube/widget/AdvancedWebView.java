/*
 * WebView that turns JavaScript on in both constructors, so the setting holds whether it is built
 * from code or from a layout, and loads an HTML string directly.
 */
package com.prirara.cube.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with JavaScript on, showing HTML text.
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void loadHtml(String html) {
        // A null base URL loads the page as about:blank, so relative links in the HTML have no
        // server to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
