package com.quabetix.originalproduct.component.loadingView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LoadingPager whose empty-state text and retry button the screen can change.
 */
public class GoodsLoadingPager extends LoadingPager {

    public GoodsLoadingPager(Context context) {
        super(context);
    }

    public GoodsLoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescText(String text) {
        emptyText.setText(text);
    }

    public void setBtnVisible(int visibility) {
        retryButton.setVisibility(visibility);
    }
}
