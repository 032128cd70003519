/*
 * Opens the subclass screen for a tapped category, passing categoryAdapter's item at the tapped
 * position as the "category" extra. The chosen result comes back to Goods_CategoryActivity under
 * request code 1011.
 */
package com.quabetix.originalproduct.activity.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped category opens its subclasses (request 1011).
 */
public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    private final Goods_CategoryActivity activity;

    public CategoryItemClickListener(Goods_CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, Goods_SubclassCategoryActivity.class);
        intent.putExtra("category", activity.categoryAdapter.getItem(position));
        activity.startActivityForResult(intent, 1011);
    }
}
