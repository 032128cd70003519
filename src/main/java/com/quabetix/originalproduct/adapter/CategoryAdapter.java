/*
 * Wraps a list of GOODS_CATEGORY objects. getItem casts each entry, getItemId returns the
 * category's cate_id rather than the position, and getView reuses or inflates a row whose root is
 * a TextView showing cate_name.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;

import java.util.ArrayList;

/**
 * Category names, each row with an arrow: the top categories, or one category's subclasses.
 */
public class CategoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList categories;

    public CategoryAdapter(Context context, ArrayList categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public GOODS_CATEGORY getItem(int position) {
        return (GOODS_CATEGORY) categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the category's own id, so the id passed to an item click names the
        // category directly.
        return getItem(position).cate_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, since both the recycled view and the inflated view
        // are cast straight to one.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.op_item_category, parent, false));
        row.setText(getItem(position).cate_name);
        return row;
    }
}
