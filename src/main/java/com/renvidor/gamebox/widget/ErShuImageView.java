/*
 * Sizes, places and pads an ImageView from percentage strings in custom XML attributes, turning
 * each into pixels as value/100 times the screen width or height that ScreenUtils reports,
 * truncated to int. Construction only stores the strings. onMeasure lets ImageView measure first.
 * Then, when "lp" is set, it rewrites the parent's layout params and applies padding.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.cube.utils.ScreenUtils;

public class ErShuImageView extends ImageView {
	Context context;
	/**
	 * Lookups use the app's auto namespace and return the attribute text unresolved, or null when
	 * the attribute is absent.
	 */
	String namespace = "http://schemas.android.com/apk/res-auto";
	String padding,paddingTop,paddingBottom,paddingLeft,paddingRight; 
	String layoutType;
	String width,height,topMargin,bottomMargin,leftMargin,rightMargin; 
	
	/**
	 * No attributes are read here, so layoutType stays null and onMeasure adds nothing.
	 */
	public ErShuImageView(Context context) {
		super(context);
		this.context=context;
	}
	
	public ErShuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		layoutType = attrs.getAttributeValue(namespace,"lp");
		width = attrs.getAttributeValue(namespace,"w");
		height = attrs.getAttributeValue(namespace,"h");
		topMargin = attrs.getAttributeValue(namespace,"TopM");
		bottomMargin = attrs.getAttributeValue(namespace,"ButM");
		leftMargin = attrs.getAttributeValue(namespace,"LeM");
		rightMargin = attrs.getAttributeValue(namespace,"RiM");
		padding = attrs.getAttributeValue(namespace,"pd");//压缩后对应的是padding
		paddingTop = attrs.getAttributeValue(namespace,"pdT");
		paddingBottom = attrs.getAttributeValue(namespace,"pdB");
		paddingLeft = attrs.getAttributeValue(namespace,"pdL");
		paddingRight = attrs.getAttributeValue(namespace,"pdR");
	}
	
	/**
	 * A uniform "pd" takes precedence and uses screen width for every side, so "3" at width 720
	 * gives 21 px all round, top and bottom included.
	 */
	private void applyPadding() {
		if (padding != null && !padding.equals("")) {
			int pd = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(padding)/100));
			setPadding(pd,pd,pd,pd);
		}else if ((paddingTop != null && !paddingTop.equals("")) || (paddingBottom != null && !paddingBottom.equals("")) 
				|| (paddingLeft != null && !paddingLeft.equals("")) || (paddingRight != null && !paddingRight.equals(""))) {
			// Missing sides default to 0 rather than keeping padding set elsewhere.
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
	 * When both are given, "50" and "25" at 1080 x 1920 give 540 x 480. When one is given, the
	 * result is a square of that side. When neither is given, it returns null and the caller
	 * leaves width and height as they were.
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
		// Without "lp" no attribute has any effect, padding included.
		if (layoutType != null) {
			int size[];
			// The cast must match the parent's layout params class, or it throws
			// ClassCastException; an "lp" other than "r" or "l" changes only padding.
			if (layoutType.equals("r")) {
				RelativeLayout.LayoutParams m = (RelativeLayout.LayoutParams) getLayoutParams();
				size = computeSize(width, height);
				if(size != null) {
					m.width = size[0];
					m.height = size[1];
				}
				// Only null is skipped here, so an empty or non-numeric margin throws
				// NumberFormatException.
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
				
				// Writing the params back requests another layout pass, so the parent applies the
				// new values.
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
			applyPadding();
		}
	}

}
