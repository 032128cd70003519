/*
 * Lists AREA objects held by reference and binds only each one's name into the platform's one-line
 * list row, so the same class serves every level of the picker.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.originalproduct.protocol.AREA;

import java.util.ArrayList;

/**
 * Rows of area names: the provinces of the area picker, or the cities of one province. A null
 * list shows no rows.
 */
public class CityAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList list;

    public CityAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform's simple_list_item_1 layout has a TextView as its root, so a recycled row
        // can be cast and reused as it is.
        TextView nameText = (TextView) convertView;
        if (nameText == null) {
            nameText = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        nameText.setText(((AREA) getItem(position)).name);
        return nameText;
    }
}
