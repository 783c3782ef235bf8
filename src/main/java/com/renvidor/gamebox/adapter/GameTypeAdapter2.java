/*
 * Extends GameTypeAdapter: it reuses the parent's row with its title, then shows the icon in that
 * same row and loads the category's icon image into it.
 */
package com.renvidor.gamebox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.GameType_Bean;

import java.util.List;

/**
 * The categories of the drawer, each with its icon.
 */
public class GameTypeAdapter2 extends GameTypeAdapter {

    public GameTypeAdapter2(Context context, List<GameType_Bean.DataBean> types) {
        super(context, types);
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to redraw.
     */
    public void setData(List<GameType_Bean.DataBean> types) {
        this.types = types;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        // Set on every bind, so it does not rely on the layout's default visibility.
        icon.setVisibility(View.VISIBLE);
        MyApplication.getInstance().getImageLoader().displayImage(types.get(position).getIcon(), icon,
                MyApplication.getInstance().buildDefaultDisplayOptions());
        return view;
    }
}
