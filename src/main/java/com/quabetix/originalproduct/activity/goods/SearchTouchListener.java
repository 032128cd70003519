package com.quabetix.originalproduct.activity.goods;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the search results closes the keyboard; the list still gets the touch.
 */
public class SearchTouchListener implements View.OnTouchListener {

    private final SearchGoodsActivity activity;

    public SearchTouchListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideKeyboard();
        // false leaves the touch unconsumed, so the list still scrolls and takes clicks.
        return false;
    }
}
