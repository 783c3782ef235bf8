/*
 * Pages full-screen pictures from a URL list. Each page is a bare ImageView that instantiateItem
 * creates, adds to the pager and returns as its key. A tap on any picture calls the close listener
 * if one is set.
 */
package com.renvidor.gamebox.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvidor.gamebox.global.MyApplication;

import java.util.ArrayList;

/**
 * Full-screen pictures; tapping one closes the viewer.
 */
public class PictureAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> urls;
    /**
     * Read at tap time, so it can be set or changed after the pages have been created.
     */
    private OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    public PictureAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_CENTER shows the whole picture, letterboxed, rather than cropping it.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        MyApplication.getInstance().getImageLoader().displayImage(urls.get(position), image,
                MyApplication.getInstance().buildDefaultDisplayOptions());
        // The view must be added to the container here, because PagerAdapter leaves adding to the
        // adapter.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Mirrors instantiateItem: the key is the view, so it is removed directly.
        container.removeView((View) object);
    }
}
