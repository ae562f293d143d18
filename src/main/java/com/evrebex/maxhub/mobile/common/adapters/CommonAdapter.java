package com.evrebex.maxhub.mobile.common.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that makes a row once (newView) and fills it for each position (bindView).
 */
public abstract class CommonAdapter extends BaseAdapter {

    /**
     * A row's id is its position, unless the adapter says otherwise.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(parent, position) : convertView;
        bindView(view, position);
        return view;
    }

    protected abstract View newView(ViewGroup parent, int position);

    protected abstract void bindView(View convertView, int position);
}
