/*
 * A horizontal scroll view that lets its first child be dragged past the start or end edge and
 * slides it back, and that plays a short bounce when a released scroll reaches an edge.
 * onScrollChanged keeps the left, right and middle flags current, and on each move
 * updateStretchState combines them with the drag direction to decide whether the child is
 * stretched. While stretching, moves shift the child's layout after its original bounds are saved.
 * ACTION_UP measures a release speed from the down point and, if bounds were saved, resetPosition
 * animates the child back and clears them. That speed stays in flingVelocity until the next move
 * and sets the size and length of the bounce.
 */
package com.prirara.cube.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class dampHorizontalScrollView extends HorizontalScrollView {
    /**
     * 上次Touch事件X轴的位置
     */
    private float lastX;     /**
     * 基础视图
     */
    private View content; 
      /**
     * 用来记录子视图的原始布局位置
     */
    private Rect originalBounds = new Rect();      /**
     * 用来记录是否滑动
     */
    private boolean hasMoved = false; 
      /**
     * 是否处于拉伸状态
     */
    private boolean stretching = false; 
      /**
       * Release speed in px per second, set on ACTION_UP and zeroed on every move.
       */
      private int flingVelocity = 0; 
      /**
     * 整体偏移的拖动距离
     */
    private int dragOffset;
    private int restOffset; 
      private boolean inMiddle = false; 
      /**
       * Starts true, so a rightward drag before any scroll event already counts as pulling past
       * the start.
       */
      private boolean atLeftEdge = true; 
      private boolean atRightEdge = false; 
      private final int DIRECTION_LEFT = 1; 
      private final int DIRECTION_RIGHT = 2; 
      public dampHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    } 
      /**
     * 滑动回归原始位置 (带动画效果)
     */
    public void resetPosition() {
    	TranslateAnimation anim = new TranslateAnimation(0, 0, dragOffset+200, restOffset+200);
		anim.setDuration(200);
		
		// Animates an x offset from the child's stretched left to the saved left over 200 ms,
		// while the layout call below restores the saved bounds at once.
		TranslateAnimation anim1 = new TranslateAnimation(content.getLeft(), originalBounds.left, 0, 0);
		anim1.setDuration(200);
		
		content.startAnimation(anim1);
		
		content.layout(originalBounds.left, originalBounds.top,
				originalBounds.right, originalBounds.bottom);
		
		// An empty rect makes isStretched false and lets the next move record fresh bounds.
		originalBounds.setEmpty();
		
		hasMoved = false;
		lastX = 0;
	}
    
    public void bounceLeft(final int initSpeed){  
        // Shifts right by a third of the speed and holds, then the listener slides back: at 1200
        // px/s that is 400 px out and back, each leg 900 ms.
        TranslateAnimation  a1 = new TranslateAnimation(0,initSpeed/3,0,0);  
        a1.setDuration(initSpeed*3/4);
        a1.setFillAfter(true);
        a1.setAnimationListener(new Animation.AnimationListener() {  
  
            @Override  
            public void onAnimationStart(Animation animation) {}  
  
            @Override  
            public void onAnimationRepeat(Animation animation) {}  
  
            @Override  
            public void onAnimationEnd(Animation animation) {  
	            TranslateAnimation a2 = new TranslateAnimation(initSpeed/3, 0,0, 0);  
	            a2.setFillAfter(true);
	            a2.setDuration(initSpeed*3/4);
	            content.startAnimation(a2);  
            }  
        });  
        content.startAnimation(a1);  
    }
    public void bounceRight(final int initSpeed){
    	// Mirror of bounceLeft: the child shifts left by a third of the speed before returning.
    	TranslateAnimation  a1 = new TranslateAnimation(0,-initSpeed/3,0,0);  
        a1.setDuration(initSpeed*3/4);
        a1.setFillAfter(true);
        a1.setAnimationListener(new Animation.AnimationListener() {  
  
            @Override  
            public void onAnimationStart(Animation animation) {}  
  
            @Override  
            public void onAnimationRepeat(Animation animation) {}  
  
            @Override  
            public void onAnimationEnd(Animation animation) {  
	            TranslateAnimation a2 = new TranslateAnimation(-initSpeed/3, 0,0, 0);  
	            a2.setFillAfter(true);
	            a2.setDuration(initSpeed*3/4);
	            content.startAnimation(a2);  
            }  
        });  
        content.startAnimation(a1);  
    }
    
    float lastRawX = 1;
    // where and when the finger went down, for the release velocity
    float downX;
    long downTime;
    public void handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        float currentX = 0;
        int moved = 0;
        switch (action) {
	        case MotionEvent.ACTION_DOWN:
	        	lastRawX = ev.getRawX();
	        	downX = ev.getX();
	        	downTime = System.currentTimeMillis();
	        	break;
	        case MotionEvent.ACTION_MOVE:
	        	flingVelocity = 0; 
		        currentX = ev.getX();
		        // The first move after a reset is forced to 0 because lastX does not yet hold a
		        // move position.
		        moved = (int) (currentX - lastX);
		        if (!hasMoved){
		            moved = 0;
		        }
		        
		        // Equal raw X counts as a leftward move.
		        int direction = ev.getRawX() > lastRawX ? DIRECTION_RIGHT : DIRECTION_LEFT;
		        lastRawX = ev.getRawX();
		        
		        updateStretchState(direction);
		        // Saved once per stretch; ACTION_UP checks it through isStretched to decide
		        // whether to reset.
		        if (originalBounds.isEmpty()) {
		            originalBounds.set(content.getLeft(), content.getTop(),
		               content.getRight(), content.getBottom());
		        }
		        
		        
		        if (stretching) {
		            // The child follows half the finger movement: a 30 px drag to the right shifts
		            // it 15 px.
		            content.layout(content.getLeft() + moved/2, content.getTop(),
		               content.getRight() + moved/2, content.getBottom());
		            
		            // Integer division truncates, so a move under 6 px adds nothing.
		            dragOffset += moved/6;
		        }
		        hasMoved = true;
		        lastX = currentX;
		        break;
		        
	        case MotionEvent.ACTION_UP:
	            currentX = ev.getX();
	            Long upTime = System.currentTimeMillis();
	            Float xMoved = Math.abs(currentX - downX);
	            Long elapsed = upTime - downTime;
	            // px per ms, times 1000 below: px per second
	            float velocity = xMoved / elapsed;
	            // For example, 300 px in 150 ms gives 2 px/ms and 2000 here; with zero elapsed ms
	            // the float division yields infinity or NaN, which cast to Integer.MAX_VALUE or 0.
	            flingVelocity = (int) (velocity * 1000);
	            stretching = false;
	            if (isStretched()){
	                resetPosition();
	            }
	            break;
	        default:
	        	break;
        }
    }
 
    public boolean isStretched() {
        return !originalBounds.isEmpty();
    }
      /**
     * 决定是否拉扯特效
     */
    public void updateStretchState(int direction) {
        // If the vertical scroll is not 0 or the view sits between edges, stretching keeps its
        // previous value.
        if (getScrollY() == 0 && !inMiddle) {
	            if (atLeftEdge && direction == DIRECTION_RIGHT) {
	                stretching = true;
	            } else if (atRightEdge && direction == DIRECTION_LEFT) {
	                stretching = true;
	            } else {
	                stretching = false;
	            }
	        }
    } 
      @Override    
    public void fling(int velocityX) {
        // Passes the velocity through unchanged.
        super.fling(velocityX/1);  
    } 
      @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0)
            content = getChildAt(0);
    } 
      @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Largest horizontal scroll; only exactly 0 or exactly this value counts as an edge.
        int rightEdge = getChildAt(0).getMeasuredWidth() - getMeasuredWidth(); 
          if (getScrollX() == 0) {
            atLeftEdge = true;
            atRightEdge = false;
            inMiddle = false;
            // Zero when a move has happened since the last release, so edges reached while
            // dragging do not bounce.
            if (flingVelocity == 0) {
                return;
            }
            bounceLeft(this.flingVelocity);
        } else if (getScrollX() == rightEdge ) {
            atRightEdge = true;
            atLeftEdge = false;
            inMiddle = false;
            if (flingVelocity == 0)
                return;
            bounceRight(this.flingVelocity);
        } else {
            inMiddle = true;
            atRightEdge = false;
            atLeftEdge = false;
        }
    } 
      @Override
      public boolean onTouchEvent(MotionEvent ev) {
        if (null != content) {
             handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    } 
}
