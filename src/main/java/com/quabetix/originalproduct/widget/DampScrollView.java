package com.quabetix.originalproduct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mykar.framework.util.DensityUtil;

/**
 * A ScrollView whose content a finger can pull up to 80dp past either end, at half its travel,
 * and which springs back when let go.
 */
public class DampScrollView extends ScrollView {

    public DampScrollView(Context context) {
        this(context, null);
    }

    public DampScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, content shorter than the view could not be pulled.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent) {
            if (scrollY < 0 || scrollY > scrollRangeY) {
                // Halved only once past an end: a 30px finger move gives 15px.
                deltaY /= 2;
            }
            // Only drags get the 80dp limit; flings keep the default. ScrollView's own spring-back
            // returns the content.
            maxOverScrollY = DensityUtil.dpToPx(getContext(), 80);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
