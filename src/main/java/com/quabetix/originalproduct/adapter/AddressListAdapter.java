/*
 * Binds each row from the list held by reference, so later changes to that list show once it is
 * redrawn; setChangeMode redraws at once to show or hide the controls. The edit and delete
 * controls carry their row's address as a tag and share this adapter as their click handler, which
 * routes by view id to the AddressSelectListener.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.originalproduct.R;
import com.quabetix.originalproduct.protocol.SHIPADDRESS;

import java.util.ArrayList;

/**
 * Rows of shipping addresses (SHIPADDRESS): consignee, mobile, area and street, a mark on the
 * default one, and edit and delete controls, hidden in change mode where a tap picks the row.
 * Shows the list it was given as it is now.
 */
public class AddressListAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final ArrayList list;
    private AddressSelectListener listener;
    private boolean changeMode;

    public AddressListAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    public void setAddressListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    public void setChangeMode(boolean changeMode) {
        this.changeMode = changeMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.op_item_address, parent, false);
        }
        SHIPADDRESS address = (SHIPADDRESS) getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(address.consignee);
        ((TextView) convertView.findViewById(R.id.txt_phone)).setText(address.mobile);
        ((TextView) convertView.findViewById(R.id.txt_address)).setText(address.province + address.city + address.street);
        // An is_default of 1 marks the default address, and any other value hides the mark.
        convertView.findViewById(R.id.txt_default).setVisibility(address.is_default == 1 ? View.VISIBLE : View.GONE);
        for (int id : new int[] {R.id.btn_edit, R.id.btn_delete}) {
            View control = convertView.findViewById(id);
            // The tag is set again on each bind because a recycled row still carries the previous
            // address, and onClick reads it back.
            control.setTag(address);
            control.setOnClickListener(this);
            // In change mode both controls are GONE, so they take no space and cannot be tapped.
            control.setVisibility(changeMode ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        SHIPADDRESS address = (SHIPADDRESS) v.getTag();
        if (listener == null) {
            return;
        }
        // Any control other than the edit button is taken as delete; only these two controls are
        // wired to this handler.
        if (v.getId() == R.id.btn_edit) {
            listener.onEditClick(address);
        } else {
            listener.onDeleteClick(address);
        }
    }
}
