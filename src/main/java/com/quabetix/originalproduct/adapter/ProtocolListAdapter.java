/*
 * Shows PROTOCOL entries in the platform's one-line list item, each row's text being the clause
 * title.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabetix.originalproduct.protocol.PROTOCOL;

import java.util.ArrayList;

/** The titles of an order's contract clauses (PROTOCOL); a tap opens the clause's text. */
public class ProtocolListAdapter extends ArrayAdapter<PROTOCOL> {

    public ProtocolListAdapter(Context context, ArrayList protocols) {
        super(context, android.R.layout.simple_list_item_1, protocols);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The built-in row is a bare TextView, so the cast holds; the toString() text that super
        // writes is replaced by title.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).title);
        return row;
    }
}
