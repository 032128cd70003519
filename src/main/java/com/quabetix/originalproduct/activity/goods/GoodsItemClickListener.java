/*
 * Any activity's goods list or grid can share this listener. The tapped row's GOODS supplies only
 * its goods_id to GoodsDetail_Activity.
 */
package com.quabetix.originalproduct.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.originalproduct.protocol.GOODS;

/**
 * A tapped good of a goods list or grid opens its page.
 */
public class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;

    public GoodsItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes through the parent, so a list's header rows are already counted in
        // position. Every row that can be tapped must hold a GOODS for this cast.
        GOODS goods = (GOODS) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, GoodsDetail_Activity.class);
        intent.putExtra("goods_id", goods.goods_id);
        activity.startActivity(intent);
    }
}
