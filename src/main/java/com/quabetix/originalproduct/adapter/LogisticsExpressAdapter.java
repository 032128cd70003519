/*
 * Uses the platform's two-line list row. ArrayAdapter inflates or reuses the row and fills text1,
 * then getView overwrites both lines from the EXPRESS entry.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabetix.originalproduct.protocol.EXPRESS;

import java.util.ArrayList;

/** A parcel's track, newest first: what happened (EXPRESS.remark) over when (datetime). */
public class LogisticsExpressAdapter extends ArrayAdapter<EXPRESS> {

    public LogisticsExpressAdapter(Context context, ArrayList list) {
        // text1 is named so that ArrayAdapter has a TextView to bind inside the two-line layout.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super fills text1 with the item's toString(), which the remark replaces just below.
        View row = super.getView(position, convertView, parent);
        EXPRESS express = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(express.remark);
        ((TextView) row.findViewById(android.R.id.text2)).setText(express.datetime);
        return row;
    }
}
