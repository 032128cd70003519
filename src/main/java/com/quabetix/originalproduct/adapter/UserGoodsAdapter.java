package com.quabetix.originalproduct.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * A user's released goods, as rows of a list. Shows the list it was given as it is now.
 */
public class UserGoodsAdapter extends GoodsListAdapter {

    /**
     * Rows and behavior all come from GoodsListAdapter; nothing is overridden.
     */
    public UserGoodsAdapter(Context context, ArrayList list) {
        super(context, list);
    }
}
