/*
 * Draws each record from the list held by reference. The tab type set by setType picks the sign
 * and colour for every row, but only when a row is drawn, so rows already on screen keep their
 * styling until the list redraws.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.TimeFormatter;
import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.AMOUNT;
import com.quabetix.originalproduct.util.format.MoneyFormatter;

import java.util.ArrayList;

/**
 * Rows of balance records (AMOUNT): what it was, when, and the sum, "+" in green for the income tab
 * (type 1) and "-" in red for the withdrawal tab (type 2). Shows the list it was given as it is now.
 */
public class BalanceAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList list;
    /**
     * Defaults to the income tab, and only the value 2 switches to withdrawal styling.
     */
    private int type = 1;

    public BalanceAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.op_item_balance, parent, false);
        }
        AMOUNT record = (AMOUNT) getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_remark)).setText(record.remark);
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(TimeFormatter.formatTime(record.add_time));
        TextView amountText = (TextView) convertView.findViewById(R.id.txt_amount);
        // The formatted amount gets a "-" prefix for type 2 and "+" for any other type, so a type
        // of 3 would also show as income.
        amountText.setText((type == 2 ? "-" : "+") + MoneyFormatter.format(record.amount));
        // The colour is a resource id resolved through the context's resources: red for
        // withdrawals and green otherwise.
        amountText.setTextColor(context.getResources().getColor(type == 2 ? R.color.red_tint : R.color.green));
        return convertView;
    }
}
