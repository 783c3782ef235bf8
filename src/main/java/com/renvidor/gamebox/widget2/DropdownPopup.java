/*
 * Wraps a PopupWindow that shows the given view as a focusable dropdown below an anchor view. The
 * popup's size comes from the width and height arguments. A DismissCallback set with
 * setDismissListener is told, with this wrapper as its argument, each time the PopupWindow closes,
 * including the close that showBelow performs before showing again.
 */
package com.renvidor.gamebox.widget2;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DropdownPopup {
    public interface DismissCallback {
        void onDismissed(DropdownPopup popup);
    }
    private PopupWindow popup;
    private DropdownPopup self;
    private DismissCallback listener;
    private View anchor;
    private int height;
    private int width;
    public DropdownPopup(final View view, int width, int height) {
        this.width = view.getMeasuredWidth();
        this.height = view.getMeasuredHeight();
        this.anchor = view;
        // self lets the anonymous dismiss listener pass this wrapper, because inside that listener
        // this refers to the listener object.
        this.self = this;
        anchor.measure(0,0);
        popup = new PopupWindow(view, width, height, true);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches that land outside the popup
                return event.getAction() ==  MotionEvent.ACTION_OUTSIDE;
            }
        });
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null) {
                    listener.onDismissed(self);
                }
            }
        });
    }
    public void dismiss() {
        // The guard makes extra calls harmless: when the popup is hidden nothing is dismissed and
        // no callback fires.
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
    // -1 means wrap the content
    public void setHeight(int height) {
        if (height == -1)
            this.popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        else
            this.popup.setHeight(height);
    }
    public void showBelow(View anchor) {
        // Any showing instance is closed first, which fires the DismissCallback, so a listener
        // sees a dismissal on every re-show of an open popup.
        dismiss();
        popup.showAsDropDown(anchor);
    }
    public void setDismissListener(DismissCallback listener) {
        this.listener = listener;
    }

}
