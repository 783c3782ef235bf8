/*
 * Lets a LinearLayout take its own width, height, margins and padding from percentage strings in
 * custom XML attributes. Each is converted as value/100 times the ScreenUtils screen width or
 * height and truncated to int. The constructor only stores the strings. onMeasure runs
 * LinearLayout's measuring first, then, if "lp" is set, writes into the layout params this view
 * got from its parent and pads its content.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.cube.utils.ScreenUtils;

public class ErShuLinearLayout extends LinearLayout {
	Context context;
	/**
	 * Values are read from the app's auto namespace as raw strings; a missing attribute yields
	 * null.
	 */
	String namespace = "http://schemas.android.com/apk/res-auto";
	String padding,paddingTop,paddingBottom,paddingLeft,paddingRight; 
	String layoutType;
	String width,height,topMargin,bottomMargin,leftMargin,rightMargin; 
	
	public ErShuLinearLayout(Context context) {
		super(context);
		this.context=context;
	}
	
	public ErShuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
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
	 * A non-empty "pd" overrides the per-side values and scales by width on all four sides, e.g.
	 * "1.5" at 1080 gives 16 px.
	 */
	private void applyPadding() {
		if (padding != null && !padding.equals("")) {
			int pd = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(padding)/100));
			setPadding(pd,pd,pd,pd);
		}else if ((paddingTop != null && !paddingTop.equals("")) || (paddingBottom != null && !paddingBottom.equals("")) 
				|| (paddingLeft != null && !paddingLeft.equals("")) || (paddingRight != null && !paddingRight.equals(""))) {
			// Unset sides end at 0, not at their prior padding.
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
	 * Both values are scaled on their own axes. A lone width or height gives a square of that
	 * side, e.g. height "10" at 1920 gives 192 x 192. Neither returns null, so the size is left
	 * alone.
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
		// A null "lp" disables every attribute, padding included.
		if (layoutType != null) {
			int size[];
			// The parent's layout params must be of the class this branch casts to, or the cast
			// throws ClassCastException.
			if (layoutType.equals("r")) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				size = computeSize(width, height);
				if(size != null) {
					lp.width = size[0];
					lp.height = size[1];
				}
				// Margins skip only null, so an empty or non-numeric string throws
				// NumberFormatException.
				if (topMargin != null) {
					lp.topMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(topMargin)/100));
				}
				if (bottomMargin != null) {
					lp.bottomMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(bottomMargin)/100));
				}
				if (leftMargin != null) {
					lp.leftMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(leftMargin)/100));
				}
				if (rightMargin != null) {
					lp.rightMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(rightMargin)/100));
				}
				// setLayoutParams requests another layout pass, which is when the parent uses the
				// new size and margins.
				setLayoutParams(lp);
			}else if (layoutType.equals("l")) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
				size = computeSize(width, height);
				if(size != null) {
					lp.width = size[0];
					lp.height = size[1];
				}
				if (topMargin != null) {
					lp.topMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(topMargin)/100));
				}
				if (bottomMargin != null) {
					lp.bottomMargin = (int) (ScreenUtils.getScreenHeight()*(Float.valueOf(bottomMargin)/100));
				}
				if (leftMargin != null) {
					lp.leftMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(leftMargin)/100));
				}
				if (rightMargin != null) {
					lp.rightMargin = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(rightMargin)/100));
				}
				setLayoutParams(lp);
			}
			// Padding is applied even when "lp" is neither "r" nor "l".
			applyPadding();
		}
	}
	
}
