/*
 * Backs a ViewPager of image previews: instantiateItem builds a WebImageView for the image at a
 * position, adds it full-size to the container and returns the view itself as the page key, which
 * isViewFromObject compares by identity and destroyItem removes again. Taps go to the listener set
 * through setListener.
 */
package com.quabetix.originalproduct.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mykar.framework.ui.view.image.WebImageView;
import com.quabetix.originalproduct.protocol.GOODS_IMG;

import java.util.ArrayList;

/**
 * One full-screen page per GOODS_IMG (its local file, else its URL); a tap on a page tells the
 * listener. A null list has no pages.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * Raw list of GOODS_IMG held by reference, so the owner's changes show up the next time
     * getCount and instantiateItem read it.
     */
    private final ArrayList images;
    private PreviewActionListener listener;

    public PreviewPagerAdapter(ArrayList images) {
        this.images = images;
    }

    public void setListener(PreviewActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GOODS_IMG img = (GOODS_IMG) images.get(position);
        WebImageView page = new WebImageView(container.getContext());
        page.loadImage(container.getContext(), img.isLocal ? "file://" + img.local_path : img.img_url);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleBars();
            }
        });
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
