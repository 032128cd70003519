package com.quabetix.originalproduct.adapter;

import android.content.Context;

import com.quabetix.originalproduct.R;

import java.util.ArrayList;

/**
 * Goods as rows of a list, the image beside the text.
 */
public class GoodsListAdapter extends GoodsAdapter {

    public GoodsListAdapter(Context context, ArrayList goods) {
        // Same binding as the grid, so the row layout must hold the same view ids.
        super(context, goods, R.layout.op_item_goods_list);
    }
}
