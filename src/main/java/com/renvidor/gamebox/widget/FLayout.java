/*
 * Places visible children left to right, flow style, and wraps to a new row when the next child,
 * margins included, would pass the available width. onMeasure measures every child and sums the
 * row heights; each row is as tall as its tallest child plus vertical margins, with lineSpacing
 * between rows. onLayout repeats the same wrapping to position the children and records in
 * lineCounts how many children each row holds. Both passes must keep the same breaking rule, or
 * children land on rows the measured height did not count. GONE children are skipped in both.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FLayout extends ViewGroup {

    private int contentWidth;
    /**
     * Gap in pixels added between rows only, never above the first row or below the last.
     */
    private int lineSpacing = 0;
    private Context context;
    List<View> views = new ArrayList<>();
    /**
     * Children per row from the latest onLayout, cleared at its start. A child too wide even for
     * an empty row first closes a row holding 0.
     */
    List<Integer> lineCounts = new ArrayList<>();


    public FLayout(Context context) {
        this(context, null);
    }

    public FLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * All three factories return MarginLayoutParams, so children inflated from XML or added
     * without params get margins and take the measureChildWithMargins path in onMeasure.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {

        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Walks the children with a running left edge (parentLeft) and a running used width
     * (originWidth, seeded with both paddings). Example: width 300, padding 10 per side, children
     * 100 wide with a margin of 5 per side. The used width goes 20, 130, 240; the third child
     * would reach 350 > 300 and moves to the next row.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int parentLeft = getPaddingLeft();
        int parentRight = getPaddingRight();
        int parentTop = getPaddingTop();


        // The wrap test compares against the full width r - l, because originWidth already counts
        // both paddings.
        int width = r - l;
        contentWidth = width - parentLeft - parentRight;

        int originParentLeft = parentLeft;
        int originWidth = parentLeft + parentRight;

        // Height of the current row: its tallest child plus that child's vertical margins.
        int measureHeight = 0;

        lineCounts.clear();
        int lineChildCount = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() != GONE) {

                int measureWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();

                int marginHeight = 0;
                int marginWidth = 0;
                int childRealLeft = 0;
                int childRealTop = 0;
                int childRealRight = 0;
                int childRealBottom = 0;

                LayoutParams lp = childView.getLayoutParams();

                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams mlp = (MarginLayoutParams) lp;
                    marginWidth = mlp.leftMargin + mlp.rightMargin;
                    marginHeight = mlp.topMargin + mlp.bottomMargin;
                    childRealLeft = mlp.leftMargin + parentLeft;
                    childRealTop = mlp.topMargin + parentTop;
                    childRealRight = mlp.leftMargin + parentLeft + measureWidth;
                    childRealBottom = mlp.topMargin + parentTop + childHeight;
                } else {
                    childRealLeft = parentLeft;
                    childRealTop = parentTop;
                    childRealRight = parentLeft + measureWidth;
                    childRealBottom = parentTop + childHeight;
                }
                int childRealWidth = marginWidth + measureWidth;
                int childRealHeight = marginHeight + childHeight;

                // 超出宽度则换行
                int viewWidth = childRealWidth + originWidth;
                // Wrapping closes the row: its count is saved, parentTop moves down by the row
                // height plus lineSpacing, and the child's rectangle is recomputed from the left
                // padding.
                if (viewWidth > width) {
                    //换行
                    lineCounts.add(lineChildCount);
                    parentTop += measureHeight + lineSpacing;

                    lineChildCount = 0;
                    measureHeight = 0;


                    if (lp instanceof MarginLayoutParams) {
                        MarginLayoutParams mlp = (MarginLayoutParams) lp;
                        childRealLeft = mlp.leftMargin + originParentLeft;
                        childRealTop = mlp.topMargin + parentTop;
                        childRealRight = mlp.leftMargin + originParentLeft + measureWidth;
                        childRealBottom = mlp.topMargin + parentTop + childHeight;
                    } else {

                        childRealLeft = originParentLeft;
                        childRealTop = parentTop;
                        childRealRight = originParentLeft + measureWidth;
                        childRealBottom = parentTop + childHeight;
                    }
                    // Reset to the two paddings; the wrapped child's own width is added below, as
                    // for every other child.
                    originWidth = originParentLeft + parentRight;
                    parentLeft = originParentLeft;
                }

                // Children keep their measured size. Left and top margins offset them, while right
                // and bottom margins count only toward the advance and the row height.
                childView.layout(childRealLeft, childRealTop, childRealRight, childRealBottom);
                lineChildCount++;

                if (childRealHeight > measureHeight) {
                    measureHeight = childRealHeight;
                }
                originWidth += childRealWidth;
                //左移
                parentLeft += childRealWidth;
            }

        }

        // Records the last row; with no visible children, lineCounts holds a single 0.
        lineCounts.add(lineChildCount);

    }

    /**
     * Repeats onLayout's wrapping but tracks only the vertical offset. parentTop ends as the top
     * padding plus every finished row and its spacing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 宽度取父容器给定的宽度
         * 高度：每一行高度的累加（高度为EXACTLY时取给定高度）
         */

        int parentLeft = getPaddingLeft();
        int parentRight = getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = getPaddingBottom();

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int originParentLeft = parentLeft;
        int originWidth = parentLeft + parentRight;
        int measureHeight = 0;


        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) {
                continue;
            }

            int childWidth;
            int childHeight;

            int marginWidth = 0;
            int marginHeight = 0;
            LayoutParams lp = childView.getLayoutParams();
            // Width used is passed as 0, so each child is measured against the full content width
            // wherever it sits in the row.
            if (lp instanceof MarginLayoutParams) {
                // 已累加的高度作为已用高度; measureChildWithMargins adds the padding itself
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, parentTop - getPaddingTop());
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                marginWidth = mlp.leftMargin + mlp.rightMargin;
                marginHeight = mlp.topMargin + mlp.bottomMargin;
            } else {
                // Children without margin params are measured against the padding only and add no
                // margin.
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            }

            childWidth = childView.getMeasuredWidth();
            childHeight = childView.getMeasuredHeight();

            int childRealWidth = childWidth + marginWidth;

            // 超出宽度则换行
            int viewWidth = originWidth + childRealWidth;
            // Same test as in onLayout. A first child wider than the space adds an empty row of
            // height 0 plus lineSpacing.
            if (viewWidth > sizeWidth) {
                //换行
                parentTop += measureHeight + lineSpacing;
                measureHeight = 0;
                originWidth = originParentLeft + parentRight;
            }

            int childRealHeight = childHeight + marginHeight;

            if (childRealHeight > measureHeight) {
                measureHeight = childRealHeight;
            }
            originWidth += childRealWidth;
        }

        // Adds the last row, which no wrap has closed.
        parentTop += measureHeight;

        // An EXACTLY height is kept even if the rows overflow it; AT_MOST and UNSPECIFIED report
        // the content height without clamping. Example: padding 10 top and bottom, rows of 40 and
        // 30, lineSpacing 8 gives 10 + 40 + 8 + 30 + 10 = 98.
        setMeasuredDimension(
                sizeWidth,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : parentTop + parentBottom);
    }


    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }
}
