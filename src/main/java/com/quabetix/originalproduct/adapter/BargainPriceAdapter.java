package com.quabetix.originalproduct.adapter;

import android.content.Context;

import com.quabetix.originalproduct.R;

import java.util.ArrayList;

/** The latest price records of a bid as grid cells: a BargainRecordAdapter with a cell layout. */
public class BargainPriceAdapter extends BargainRecordAdapter {

    public BargainPriceAdapter(Context context, ArrayList list) {
        // The cell layout must hold txt_price and txt_time, as the row one does.
        super(context, list, R.layout.op_item_bargain_price);
    }
}
