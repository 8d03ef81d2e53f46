/*
 * Renders MenuItem entries as single text rows, with the icon as a left compound drawable and the
 * selected flag as the background colour. Selection is read from the items each time a row is
 * bound, so changing an item's flag and then notifying the adapter redraws it.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Sliding menu rows: icon and title, the selected row highlighted.
 */
final class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MenuItem> items;

    MenuAdapter(Context context, ArrayList<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 is a bare TextView, so a recycled row can be cast directly.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(this.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        MenuItem item = this.items.get(position);
        view.setText(item.title);
        // A zero or negative iconRes clears the left drawable, which also removes a recycled row's
        // old icon.
        view.setCompoundDrawablesWithIntrinsicBounds(item.iconRes > 0 ? item.iconRes : 0, 0, 0, 0);
        // Both colours are set every time, so a recycled row never keeps its previous item's
        // highlight.
        view.setBackgroundColor(item.selected ? Color.DKGRAY : Color.TRANSPARENT);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
