package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mykar.framework.ui.view.listview.XListView;

/**
 * The app's pull-to-refresh list: an XListView, so row 0 is its refresh header.
 */
public class MyListView extends XListView {

    /**
     * Both constructors only pass through; inflation from a layout uses the two-argument one.
     */
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
