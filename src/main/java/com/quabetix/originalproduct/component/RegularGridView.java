/*
 * Grid view that measures to the full height of all its items instead of using the height its
 * parent offers.
 */
package com.quabetix.originalproduct.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RegularGridView extends GridView {

    public RegularGridView(Context context) {
        super(context);
    }

    public RegularGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegularGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in a measure spec's size bits; with AT_MOST the grid
        // measures every row and takes their total height, so a parent's limit of, say, 400 pixels
        // no longer caps it.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
