/*
 * Sizes and pads a RelativeLayout from percentage strings given as custom XML attributes,
 * converting each as value/100 times the screen width or height from ScreenUtils, truncated to
 * int. Only the two-argument constructor reads the attributes. onMeasure measures as a
 * RelativeLayout first. Then, when "lp" exists, it updates this view's layout params in its parent
 * and sets its padding.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.cube.utils.ScreenUtils;

public class ErShuRelativeLayout extends RelativeLayout {
	Context context;
	/**
	 * Attributes are fetched from the app's auto namespace as unresolved text; absent ones are
	 * null.
	 */
	String namespace = "http://schemas.android.com/apk/res-auto";
	String padding,paddingTop,paddingBottom,paddingLeft,paddingRight; 
	String layoutType;
	String width,height,topMargin,bottomMargin,leftMargin,rightMargin; 
	
	/**
	 * When built from code this view reads no attributes, so layoutType is null and onMeasure only
	 * measures.
	 */
	public ErShuRelativeLayout(Context c) {
		super(c);
		this.context=c;
	}
	
	public ErShuRelativeLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context=c;
		layoutType = attrs.getAttributeValue(namespace,"lp");
		width = attrs.getAttributeValue(namespace,"w");
		height = attrs.getAttributeValue(namespace,"h");
		topMargin = attrs.getAttributeValue(namespace,"TopM");
		bottomMargin = attrs.getAttributeValue(namespace,"ButM");
		leftMargin = attrs.getAttributeValue(namespace,"LeM");
		rightMargin = attrs.getAttributeValue(namespace,"RiM");
		padding = attrs.getAttributeValue(namespace,"pd");
		paddingTop = attrs.getAttributeValue(namespace,"pdT");
		paddingBottom = attrs.getAttributeValue(namespace,"pdB");
		paddingLeft = attrs.getAttributeValue(namespace,"pdL");
		paddingRight = attrs.getAttributeValue(namespace,"pdR");
	}
	
	/**
	 * "pd" overrides the per-side attributes and is width-based for every side: "4" at width 1080
	 * pads each side by 43 px.
	 */
	private void applyPadding() {
		if (padding != null && !padding.equals("")) {
			int pd = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(padding)/100));
			setPadding(pd,pd,pd,pd);
		}else if ((paddingTop != null && !paddingTop.equals("")) || (paddingBottom != null && !paddingBottom.equals("")) 
				|| (paddingLeft != null && !paddingLeft.equals("")) || (paddingRight != null && !paddingRight.equals(""))) {
			// Omitted sides become 0 instead of keeping earlier padding.
			int pdT = 0;
			int pdB = 0;
			int pdL = 0;
			int pdR = 0;
			if (paddingTop != null && !paddingTop.equals("")) {
				pdT = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(paddingTop)/100));
			} 
			if (paddingBottom != null && !paddingBottom.equals("")) {
				pdB = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(paddingBottom)/100));
			}  
			if (paddingLeft != null && !paddingLeft.equals("")) {
				pdL = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(paddingLeft)/100));
			} 
			if (paddingRight != null && !paddingRight.equals("")) {
				pdR = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(paddingRight)/100));
			} 
			setPadding(pdL, pdT, pdR, pdB);
		}
	}
	
	/**
	 * Width and height scale on separate axes. Given one, the other copies it, so width "30" at
	 * 1080 gives 324 x 324. Given neither, null leaves the params' size untouched.
	 */
	private int[] computeSize(String wi,String hi) {
		int w = 0, h = 0;
		if(wi != null && hi != null) {
			w = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(wi)/100));
			h = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(hi)/100));
		}else if (wi != null && hi == null) {
			w = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(wi)/100));
			h = w;
		}else if (wi == null && hi != null) {
			h = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(hi)/100));
			w = h;
		}else {
			return null;
		}
		return new int[]{w,h};
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (layoutType != null) {
			int size[];
			// "r" casts to RelativeLayout params and "l" to LinearLayout params; the parent must
			// supply that class or ClassCastException is thrown.
			if (layoutType.equals("r")) {
				RelativeLayout.LayoutParams m = (RelativeLayout.LayoutParams) getLayoutParams();
				size = computeSize(width, height);
				if(size != null) {
					m.width = size[0];
					m.height = size[1];
				}
				// Only null is skipped, so empty or non-numeric text throws NumberFormatException;
				// "2.5" at height 1920 gives 48 px.
				if (topMargin != null) {
					m.topMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(topMargin)/100));
				}
				if (bottomMargin != null) {
					m.bottomMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(bottomMargin)/100));
				}
				if (leftMargin != null) {
					m.leftMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(leftMargin)/100));
				}
				if (rightMargin != null) {
					m.rightMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(rightMargin)/100));
				}
				// setLayoutParams requests a further layout pass so the parent uses these values.
				setLayoutParams(m);
			}else if (layoutType.equals("l")) {
				LinearLayout.LayoutParams m = (LinearLayout.LayoutParams) getLayoutParams();
				size = computeSize(width, height);
				if(size != null) {
					m.width = size[0];
					m.height = size[1];
				}
				if (topMargin != null) {
					m.topMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(topMargin)/100));
				}
				if (bottomMargin != null) {
					m.bottomMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(bottomMargin)/100));
				}
				if (leftMargin != null) {
					m.leftMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(leftMargin)/100));
				}
				if (rightMargin != null) {
					m.rightMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(rightMargin)/100));
				}
				setLayoutParams(m);
			}
			// Reached for any non-null "lp", so other values still set padding.
			applyPadding();
		}
	}
	
}
