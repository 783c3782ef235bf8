/*
 * Turns percentage strings from the layout XML into pixel sizes for a TextView. The constructor
 * copies raw res-auto attribute values into string fields. Each onMeasure pass multiplies every
 * given value by a ScreenUtils dimension divided by 100, and writes the results into the parent's
 * LayoutParams, the padding and the text size. Widths, left and right margins and padding, uniform
 * padding and text size use getScreenWidth; heights and top and bottom margins and padding use
 * getScreenHeight. Nothing is applied unless the lp attribute is present.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.cube.utils.ScreenUtils;

/**
 * Reads size, margin, padding and text size attributes as percentages of the screen and applies
 * them to its own layout params, padding and text size during measure.
 */
public class ErShuTextView extends TextView {

    /**
     * Namespace for every attribute lookup in the two-argument constructor; custom attributes
     * declared by the app resolve to it.
     */
    String resAutoNamespace = "http://schemas.android.com/apk/res-auto";
    Context context;

    String layoutType;  //l线性布局 r相对布局
    /**
     * Like the fields around it, holds the raw XML string, or null when the attribute is absent.
     * It is parsed with Float.valueOf only during onMeasure, so a non-numeric value fails there
     * with NumberFormatException rather than at inflation.
     */
    String width;
    String height;
    String topMarginAttr;
    String bottomMarginAttr;
    String leftMarginAttr;
    String rightMarginAttr;
    String padding;
    String paddingTopAttr;
    String paddingBottomAttr;
    String paddingLeftAttr;
    String paddingRightAttr;
    String textSizeAttr;

    /**
     * Built from code, every attribute field stays null, so onMeasure does only the normal
     * TextView measure.
     */
    public ErShuTextView(Context context) {
        super(context);
        this.context = context;
    }

    public ErShuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // getAttributeValue returns the literal string, so values are written as plain numbers
        // such as "12.5", meaning 12.5 percent.
        layoutType = attrs.getAttributeValue(resAutoNamespace, "lp");
        width = attrs.getAttributeValue(resAutoNamespace, "w");
        height = attrs.getAttributeValue(resAutoNamespace, "h");

        topMarginAttr = attrs.getAttributeValue(resAutoNamespace, "TopM");
        bottomMarginAttr = attrs.getAttributeValue(resAutoNamespace, "ButM");
        leftMarginAttr = attrs.getAttributeValue(resAutoNamespace, "LeM");
        rightMarginAttr = attrs.getAttributeValue(resAutoNamespace, "RiM");


        padding = attrs.getAttributeValue(resAutoNamespace, "pd");
        paddingTopAttr = attrs.getAttributeValue(resAutoNamespace, "pdT");
        paddingBottomAttr = attrs.getAttributeValue(resAutoNamespace, "pdB");
        paddingLeftAttr = attrs.getAttributeValue(resAutoNamespace, "pdL");
        paddingRightAttr = attrs.getAttributeValue(resAutoNamespace, "pdR");

        textSizeAttr = attrs.getAttributeValue(resAutoNamespace, "ts");
    }


    /**
     * A non-empty pd wins and sets all four sides to one width-based value; the per-side
     * attributes are read only when pd is null or empty. When none of the five is given,
     * setPadding is not called and the XML padding stays.
     */
    private void applyPadding() {
        //padding 的优先级最高
        if ((padding != null && !padding.equals(""))) {
            //统一padding
            int uniPadding = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(padding) / 100.0f));
            // Uniform padding uses the width for top and bottom too: pd="2" on a width of 1080
            // gives (int)(1080 * 0.02) = 21 on every side.
            setPadding(uniPadding, uniPadding, uniPadding, uniPadding);
        } else if ((paddingTopAttr != null && !paddingTopAttr.equals(""))
                || (paddingBottomAttr != null && !paddingBottomAttr.equals(""))
                || (paddingLeftAttr != null && !paddingLeftAttr.equals(""))
                || (paddingRightAttr != null && !paddingRightAttr.equals(""))) {
            // Sides not given stay 0 and overwrite their XML padding, so pdT alone also clears the
            // left, right and bottom padding.
            int ptUnitPd = 0, pbUnitPd = 0, plUnitPd = 0, prUnitPd = 0;
            if (paddingTopAttr != null && !paddingTopAttr.equals("")) {
                ptUnitPd = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(paddingTopAttr) / 100.0f));
            }
            if (paddingBottomAttr != null && !paddingBottomAttr.equals("")) {
                pbUnitPd = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(paddingBottomAttr) / 100.0f));
            }
            if (paddingLeftAttr != null && !paddingLeftAttr.equals("")) {
                plUnitPd = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(paddingLeftAttr) / 100.0f));
            }
            if (paddingRightAttr != null && !paddingRightAttr.equals("")) {
                prUnitPd = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(paddingRightAttr) / 100.0f));
            }
            setPadding(plUnitPd, ptUnitPd, prUnitPd, pbUnitPd);
        }


    }

    /**
     * Returns {width, height} in pixels, or null when neither w nor h is given, so the caller
     * leaves the params' size alone. One value alone makes a square: w="10" on a width of 1080
     * gives {108, 108}. Two values scale separately: w="50", h="10" on 1080 by 1920 gives {540,
     * 192}.
     */
    private int[] computeSize(String widthStr, String heightStr) {
        int width = 0;
        int height = 0;
        if (widthStr == null || heightStr == null) {
            if (widthStr != null && heightStr == null) {
                // 只给了宽度，高度与宽度相同
                width = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(widthStr) / 100.0f));
                height = width;
            } else if (widthStr == null && heightStr != null) {
                // 只给了高度，宽度与高度相同
                height = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(heightStr) / 100.0f));
                width = height;
            } else {
                return null;
            }

        } else {

            width = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(widthStr) / 100.0f));
            height = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(heightStr) / 100.0f));
        }
        int[] size = new int[2];
        size[0] = width;
        size[1] = height;

        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs with the old params. setLayoutParams below requests a new layout,
        // so the percentage size takes effect on the following pass, which recomputes it from the
        // same strings.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (layoutType != null) {
            // The r branch casts the parent's params to RelativeLayout.LayoutParams, so the view
            // must sit in a RelativeLayout; params of any other type throw ClassCastException.
            if (layoutType.equals("r")) {
                // 属于RelativeLayout
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                int[] unitSize = computeSize(width, height);
                if (unitSize != null) {
                    layoutParams.width = unitSize[0];
                    layoutParams.height = unitSize[1];
                }
                // Each margin applies whenever its attribute is non-null; top and bottom use the
                // height, left and right use the width.
                if (topMarginAttr != null) {
                    layoutParams.topMargin = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(topMarginAttr) / 100.0f));
                }
                if (bottomMarginAttr != null) {
                    layoutParams.bottomMargin = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(bottomMarginAttr) / 100.0f));
                }
                if (leftMarginAttr != null) {
                    layoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(leftMarginAttr) / 100.0f));
                }
                if (rightMarginAttr != null) {
                    layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(rightMarginAttr) / 100.0f));
                }
                setLayoutParams(layoutParams);
            } else if (layoutType.equals("l")) {
                // 属于LinearLayout
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();

                int[] unitSize = computeSize(width, height);


                if (unitSize != null) {
                    layoutParams.width = unitSize[0];
                    layoutParams.height = unitSize[1];
                }

                if (topMarginAttr != null) {
                    layoutParams.topMargin = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(topMarginAttr) / 100.0f));
                }
                if (bottomMarginAttr != null) {
                    layoutParams.bottomMargin = (int) (ScreenUtils.getScreenHeight() * (Float.valueOf(bottomMarginAttr) / 100.0f));
                }
                if (leftMarginAttr != null) {
                    layoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(leftMarginAttr) / 100.0f));
                }
                if (rightMarginAttr != null) {
                    layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() * (Float.valueOf(rightMarginAttr) / 100.0f));
                }
                setLayoutParams(layoutParams);
            }

            // Padding and text size are applied for any non-null lp, even one that is neither r
            // nor l.
            applyPadding();
            // text size in pixels, a percentage of the screen width
            if (textSizeAttr != null && !textSizeAttr.equals("")) {
                // COMPLEX_UNIT_PX bypasses density and font scale: ts="5" on a width of 1080 gives
                // text 54 pixels high.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getScreenWidth() * (Float.valueOf(textSizeAttr) / 100.0f));
            }
        }
    }
}
