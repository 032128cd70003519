/*
 * Pages through a good's images and sends a tap on a page to the detail screen's image preview, at
 * that page's position.
 */
package com.quabetix.originalproduct.widget;

import android.view.View;
import android.view.ViewGroup;

import com.quabetix.originalproduct.activity.goods.GoodsDetail_Activity;
import com.quabetix.originalproduct.adapter.PreviewPagerAdapter;

import java.util.ArrayList;

/**
 * The images of a good on its page, one page each; a tap opens the image preview at that image.
 */
public class GoodsImageAdapter extends PreviewPagerAdapter {

    private final GoodsDetail_Activity activity;
    private final ArrayList images;

    public GoodsImageAdapter(GoodsDetail_Activity activity) {
        this(activity, new ArrayList());
    }

    /**
     * The same list object is passed to the superclass and kept here, so setImages can refill it
     * in place rather than replace it, then notify the pager.
     */
    private GoodsImageAdapter(GoodsDetail_Activity activity, ArrayList images) {
        super(images);
        this.activity = activity;
        this.images = images;
    }

    public void setImages(ArrayList list) {
        images.clear();
        images.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = (View) super.instantiateItem(container, position);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the page's index captured when the page was built; it is final so
                // the listener can read it.
                activity.openImagePreview(position);
            }
        });
        return page;
    }
}
