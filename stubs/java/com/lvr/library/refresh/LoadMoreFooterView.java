// Stand-in for the lvr RecyclerView library (com.lvr.library): HRecyclerView's load-more footer (hidden, or a spinner with "正在加载...").
package com.lvr.library.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING
    }

    private final LinearLayout loadingView;
    private Status status;

    public LoadMoreFooterView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.HORIZONTAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setPadding(0, padding, 0, padding);
        loadingView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setPadding(padding, 0, 0, 0);
        loadingView.addView(textView);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        this.status = status;
        loadingView.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
    }

    public Status getStatus() {
        return status;
    }
}
