/*
 * A GridView that measures the full height of its content, so every row is laid out at once and
 * the grid itself never needs to scroll.
 */
package com.quabetix.hxim.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 不可滑动的GridView
 *
 */
public class ExpandGridView extends GridView {
    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec can hold, and
        // AT_MOST lets the grid take all the height its rows need.
        int realMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, realMeasureSpec);
    }
}
