/*
 * Shows LOGISTICS entries in the platform's one-line list item, writing each entry's com as the
 * row text.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabetix.originalproduct.protocol.LOGISTICS;

import java.util.ArrayList;

/** The logistics companies to ship with: each row is a company's name (LOGISTICS.com). */
public class LogisticsListAdapter extends ArrayAdapter<LOGISTICS> {

    public LogisticsListAdapter(Context context, ArrayList expressList) {
        super(context, android.R.layout.simple_list_item_1, expressList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1's root is a TextView, so the cast holds; super fills it from
        // toString(), then the next line overwrites that text.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).com);
        return row;
    }
}
