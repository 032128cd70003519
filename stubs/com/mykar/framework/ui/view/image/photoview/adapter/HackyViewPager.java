/*
 * Stand-in for the mykar framework's HackyViewPager: a support ViewPager for zoomable pages that
 * ignores the IllegalArgumentException a multi-touch gesture can raise while it decides whether to
 * take over a touch.
 */
package com.mykar.framework.ui.view.image.photoview.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
