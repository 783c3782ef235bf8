/*
 * Converts percentage strings from custom XML attributes into pixel size, margins, padding and
 * text size for a Button, scaling each as value/100 times the screen width or height that
 * ScreenUtils reports, truncated to int. The constructor only stores the raw strings. onMeasure
 * first lets Button measure itself. Then, when "lp" is present, it writes size and margins into
 * the parent's layout params and calls applyPadding and applyTextSize.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.cube.utils.ScreenUtils;

public class ErShuButton extends Button {
	Context context;
	/**
	 * Attributes come from the app's auto namespace and are read as raw text, not resolved values.
	 */
	String namespace = "http://schemas.android.com/apk/res-auto";
	String padding,paddingTop,paddingBottom,paddingLeft,paddingRight,textSize; 
	String layoutType;
	/**
	 * Each holds a percentage as text, or null when the attribute is absent.
	 */
	String width,height,topMargin,bottomMargin,leftMargin,rightMargin; 
	
	public ErShuButton(Context context) {
		super(context);
		this.context=context;
	}
	
	public ErShuButton(Context context, AttributeSet attrs) {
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
		textSize = attrs.getAttributeValue(namespace, "ts");
	}

	/**
	 * A non-empty "pd" overrides the per-side values and pads all four sides by the same
	 * width-based amount, e.g. "2" at width 1080 gives 21 px.
	 */
	private void applyPadding() {
		if (padding != null && !padding.equals("")) {
			int pd = (int) (ScreenUtils.getScreenWidth()*(Float.valueOf(padding)/100));
			setPadding(pd,pd,pd,pd);
		}else if ((paddingTop != null && !paddingTop.equals("")) || (paddingBottom != null && !paddingBottom.equals("")) 
				|| (paddingLeft != null && !paddingLeft.equals("")) || (paddingRight != null && !paddingRight.equals(""))) {
				// Sides not given stay 0, so setting any one side overwrites the other sides'
				// existing padding with 0.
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
	 * With only one value the result is square: "20" for width alone at width 1080 gives 216 x
	 * 216. With neither, null tells the caller to keep the current size.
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
	
	private void applyTextSize() {
		if (textSize != null && !textSize.equals("")) {
			// The size is set in pixels, so "4" at 1080 wide gives 43.2 px.
			float ts = ScreenUtils.getScreenWidth()*(Float.valueOf(textSize)/100);
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		}
	}
	
	/**
	 * Only delegates to Button, as onLayout below does.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without "lp" no other attribute takes effect, not even padding or text size.
		if (layoutType != null) {
			int size[];
			// "r" and "l" must match the parent's layout params type or the cast throws
			// ClassCastException; any other value skips size and margins but still applies padding
			// and text size.
			if (layoutType.equals("r")) {
				RelativeLayout.LayoutParams m = (RelativeLayout.LayoutParams) getLayoutParams();
				size = computeSize(width, height);
				if(size != null) {
					m.width = size[0];
					m.height = size[1];
				}
				// Margins are checked only for null, so an empty or non-numeric value throws
				// NumberFormatException; TopM "5" at height 1920 gives 96 px.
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
				
				// setLayoutParams requests a new layout pass, which picks up the changed size and
				// margins.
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
			applyTextSize();
		}
	}

}
