// Stand-in for LoadHelpLib (com.amqr.loadhelplib): puts a loading, empty or error view in the place of a content view, and back.
package com.amqr.loadhelplib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadHelper {

    private final View contentView;
    /** The view now standing in the content view's slot (the content view itself at first). */
    private View currentView;

    public LoadHelper(View contentView) {
        this.contentView = contentView;
        this.currentView = contentView;
    }

    public void showLoading(String message) {
        Context context = contentView.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        showView(layout);
    }

    public void showContent() {
        showView(contentView);
    }

    public void showEmpty(View.OnClickListener retry) {
        showView(createMessageView("暂无数据", retry));
    }

    public void showError(View.OnClickListener retry) {
        showView(createMessageView("加载失败，点击重试", retry));
    }

    private View createMessageView(String text, View.OnClickListener retry) {
        TextView textView = new TextView(contentView.getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(retry);
        return textView;
    }

    /** Replaces the current view in its parent by view, at the same index and with the content view's layout params. */
    private void showView(View view) {
        if (view == currentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) currentView.getParent();
        int index = parent.indexOfChild(currentView);
        parent.removeViewAt(index);
        parent.addView(view, index, contentView.getLayoutParams());
        currentView = view;
    }
}
