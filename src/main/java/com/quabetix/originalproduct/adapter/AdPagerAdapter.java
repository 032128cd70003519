/*
 * Feeds a ViewPager from a list of image URLs. setImages swaps in the list and the icon and tells
 * the pager, and getCount follows the list's size. Each page is built afresh as a WebImageView
 * added to the container, then removed when the pager drops it.
 */
package com.quabetix.originalproduct.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mykar.framework.ui.view.image.WebImageView;
import com.mykar.framework.ui.view.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's pages: one image per ad, loaded from its URL; each page shows the same indicator icon.
 */
public class AdPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount is 0 until setImages is called.
     */
    private List<String> images = new ArrayList<String>();
    private int iconResId;

    public AdPagerAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<String> images, int iconResId) {
        this.images = images;
        this.iconResId = iconResId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getIconResId(int index) {
        return iconResId;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WebImageView image = new WebImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.loadImage(context, images.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
