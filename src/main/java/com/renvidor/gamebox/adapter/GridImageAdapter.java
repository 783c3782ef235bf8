/*
 * Builds square thumbnail cells for image URLs and loads each through the application's image
 * loader. A recycled cell keeps its size and scale type and only gets its new URL.
 */
package com.renvidor.gamebox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvidor.gamebox.global.MyApplication;

import java.util.ArrayList;

/**
 * Square thumbnails of a post's pictures.
 */
public class GridImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> imageUrls;

    public GridImageAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The list is used as given, so it must not be null.
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every cell this adapter creates is a bare ImageView.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // 100 dp in pixels, truncated: a density of 3 gives 300 px.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            // MATCH_PARENT width fills the grid column, and the fixed height sets the row height.
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            // CENTER_CROP fills the cell and trims the overflow instead of leaving bars.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        MyApplication.getInstance().getImageLoader().displayImage(imageUrls.get(position), image,
                MyApplication.getInstance().buildDefaultDisplayOptions());
        return image;
    }
}
