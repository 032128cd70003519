/*
 * Watches only page selection: each selected page's index goes into the activity's
 * currentPosition, which SaveImageOnSubscribe uses to pick the image to save. Scroll callbacks are
 * ignored.
 */
package com.quabetix.originalproduct.activity.goods;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview's current page in currentPosition, the image that saving takes.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final GoodsImgPreviewActivity activity;

    public PageChangeListener(GoodsImgPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
