/*
 * Toggles the activity's back-to-top image on every scroll callback, from the grid's first visible
 * item alone.
 */
package com.quabetix.originalproduct.activity.goods;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the back-to-top image once the goods grid has scrolled past its first screen.
 */
public class GoodsScrollListener implements AbsListView.OnScrollListener {

    private final AllGoodsActivity activity;

    public GoodsScrollListener(AllGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The image is shown once the first visible item lies a full screen down. With 6 visible
        // cells, first item 6 shows it and items 0 to 5 hide it. An empty grid with 0 visible
        // keeps it hidden.
        boolean pastFirstScreen = visibleItemCount > 0 && firstVisibleItem >= visibleItemCount;
        activity.topImage.setVisibility(pastFirstScreen ? View.VISIBLE : View.GONE);
    }
}
