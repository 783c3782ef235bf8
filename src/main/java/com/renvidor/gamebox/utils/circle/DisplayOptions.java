/*
 * Image-loader displayer that shows every loaded bitmap as a CircleBitmapDrawable, passing on the
 * configured gap between the circle and the edges.
 */
package com.renvidor.gamebox.utils.circle;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class DisplayOptions implements BitmapDisplayer {

    protected final int borderWidth;

    /**
     * 默认显示一个圆
     */
    public DisplayOptions() {
        // A gap of 0 lets the circle touch the shorter side.
        this(0);
    }

    /**
     * @param borderWidth 圆与边缘的间距
     */
    public DisplayOptions( int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any target that is not an ImageViewAware is rejected with an exception, before any
        // drawable is created.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new CircleBitmapDrawable(bitmap,  borderWidth));
    }
}
