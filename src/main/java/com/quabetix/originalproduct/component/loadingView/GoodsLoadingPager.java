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

    /**
     * The text of the nothing-to-show state (4).
     */
    public void setDescText(String text) {
        emptyText.setText(text);
    }

    /**
     * Takes a View constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setBtnVisible(int visibility) {
        retryButton.setVisibility(visibility);
    }

    /** A failed load shows the retry button again, whatever setBtnVisible hid until then. */
    @Override
    public void setState(int state) {
        super.setState(state);
        // 3 is the failed state; other states keep the button as it was set.
        if (state == 3) {
            retryButton.setVisibility(VISIBLE);
        }
    }
}
