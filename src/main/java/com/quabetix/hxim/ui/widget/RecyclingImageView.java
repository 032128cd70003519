/*
 * An image view that tells each RecyclableDrawable when it starts or stops being shown, including
 * those nested inside layer drawables. Every image change goes through setImageDrawable, which
 * flags the new drawable as displayed and the replaced one as not displayed. Detaching from the
 * window clears the image, so the last drawable is released the same way.
 */
package com.quabetix.hxim.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quabetix.hxim.image.cache.RecyclableDrawable;

public class RecyclingImageView extends ImageView{

    public RecyclingImageView(Context context) {
        super(context);
    }
    
    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Recurses into each LayerDrawable layer so nested RecyclableDrawables get the flag; null and
     * any other drawable type are ignored.
     */
    private static void setDrawableDisplayed(Drawable drawable, boolean displayed) {
        if (drawable instanceof RecyclableDrawable) {
            ((RecyclableDrawable)drawable).setDisplayed(displayed);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layer = (LayerDrawable)drawable;
            int layerCount = layer.getNumberOfLayers();
            for (int i = 0; i < layerCount; i++) {
                setDrawableDisplayed(layer.getDrawable(i), displayed);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Setting null here runs the override below, which marks the current drawable as no longer
        // displayed before the view leaves the window.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // 通知新旧drawable的状态变化
        Drawable oldDrawable = getDrawable();
        super.setImageDrawable(drawable);
        // The new drawable is marked as shown before the old one is released, so a drawable set
        // again stays shown.
        setDrawableDisplayed(drawable, true);
        setDrawableDisplayed(oldDrawable, false);
    }
}
