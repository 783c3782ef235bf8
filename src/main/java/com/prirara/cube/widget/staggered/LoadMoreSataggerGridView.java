/*
 * Extends the staggered grid with a footer that shows a loading indicator and asks a listener for
 * more items when scrolling stops at the end. The constructor inflates the footer, sets the idle
 * hint text, installs the scroll listener and appends the footer. setLoadMoreListner must be
 * called before the trigger does anything.
 */
package com.prirara.cube.widget.staggered;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.cube.R;

public class LoadMoreSataggerGridView extends StaggeredGridView {
    /**
     * Stays null until setLoadMoreListner is called; while null, reaching the bottom changes
     * nothing in the footer.
     */
    LoadMoreListener loadMoreListener;

    LinearLayout footerView;// 底部布局
    TextView footerHintView;// 提示文本
    RelativeLayout footerContent;// 底部主要内容布局
    LinearLayout footerProgressBar;// 进度条

    public LoadMoreSataggerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with no parent, and each child is cast to a concrete type, so
        // those ids must exist with these view classes or the constructor fails.
        footerView = (LinearLayout) View.inflate(context,
                R.layout.xlistview_footer, null);
        footerContent = (RelativeLayout) footerView
                .findViewById(R.id.xlistview_footer_content);
        footerProgressBar = (LinearLayout) footerView
                .findViewById(R.id.ll_xlistview_footer_progressbar);
        footerHintView = (TextView) footerView
                .findViewById(R.id.xlistview_footer_hint_textview);
        footerHintView.setText("暂无更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // 当不滚动时
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (loadMoreListener != null) {
                            // Switches the footer to its loading state; no code in this class
                            // hides the progress bar or shows the hint again.
                            footerContent.setVisibility(View.VISIBLE);
                            footerProgressBar.setVisibility(View.VISIBLE);
                            footerHintView.setVisibility(View.INVISIBLE);
                            loadMoreListener.onLoadMore();// 加载更多
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        addFooterView(footerView);
    }

    /**
     * Replaces any earlier listener; passing null turns the load trigger off.
     */
    public void setLoadMoreListner(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    @Override
    protected void fillGap(boolean down) {
        throw new AbstractMethodError();
    }

    @Override
    protected int findMotionRow(int y) {
        throw new AbstractMethodError();
    }

    @Override
    protected void setSelectionInt(int position) {
        throw new AbstractMethodError();
    }

}
