package com.quabetix.hxim.image.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that counts the views showing it and recycles its bitmap once none does.
 */
public class RecyclableDrawable extends BitmapDrawable {

    private int displayCount;

    public RecyclableDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * true when a view starts showing this drawable, false when one stops.
     */
    public synchronized void setDisplayed(boolean displayed) {
        // +1 per show, -1 per hide. Two views showing it and one hiding leaves 1, so the bitmap is
        // kept.
        displayCount += displayed ? 1 : -1;
        Bitmap bitmap = getBitmap();
        // <= 0 also covers a hide with no show. An already recycled bitmap is skipped.
        if (displayCount <= 0 && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
