/*
 * Shows one category title per row, inflating item_game_type when the list has no view to reuse.
 * The list field is protected so that GameTypeAdapter2 can read it and replace it.
 */
package com.renvidor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.modle.GameType_Bean;

import java.util.List;

/**
 * The category names of the dropdown in the category screen.
 */
public class GameTypeAdapter extends BaseAdapter {
    protected final Context context;
    protected List<GameType_Bean.DataBean> types;

    public GameTypeAdapter(Context context, List<GameType_Bean.DataBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are not reached with a null list.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated view is recycled through convertView; the title is looked up with
            // findViewById on every bind, since no view holder is kept.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(types.get(position).getTitle());
        return convertView;
    }
}
