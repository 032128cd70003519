package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.BID_RECORD;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import java.util.ArrayList;

/**
 * Rows of a bid's price records (BID_RECORD): the price and when it was offered, in the order of
 * the list it was given (a null list shows none). The row layout is also the list's column header.
 */
public class BargainRecordAdapter extends ArrayAdapter<BID_RECORD> {

    private final int layout;

    public BargainRecordAdapter(Context context, ArrayList list) {
        this(context, list, R.layout.op_listitem_bargain_record);
    }

    /** layout holds the views txt_price and txt_time. */
    protected BargainRecordAdapter(Context context, ArrayList list, int layout) {
        // ArrayAdapter counts its list, so null is swapped for an empty list; any other list is
        // used by reference.
        super(context, layout, list == null ? new ArrayList<BID_RECORD>() : list);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating here rather than in ArrayAdapter means the layout needs no single text
            // view id.
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // E.g. amount and detail_time fill the two views; both are reset on every bind of a reused
        // row.
        BID_RECORD record = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_price)).setText(MoneyFormatter.format(record.amount));
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(TimeFormatter.formatTime(record.detail_time));
        return convertView;
    }
}
