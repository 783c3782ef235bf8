/*
 * Shows keywords from a list that can be swapped in place. Each cell inflates item_keyword and
 * writes the keyword text into the first child of its root.
 */
package com.renvidor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvidor.gamebox.R;
import com.renvidor.gamebox.modle.HotSearch_Bean;

import java.util.List;

/**
 * Search keywords (hot or history): each cell is a LinearLayout whose first child shows the word.
 */
public class KeywordAdapter extends BaseAdapter {
    private final Context context;
    private List<HotSearch_Bean.DataBean> keywords;

    public KeywordAdapter(Context context, List<HotSearch_Bean.DataBean> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged to redraw.
     */
    public void updateData(List<HotSearch_Bean.DataBean> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        // A null list shows no cells.
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_keyword, parent, false);
        }
        ((TextView) ((LinearLayout) convertView).getChildAt(0)).setText(keywords.get(position).getData());
        return convertView;
    }
}
