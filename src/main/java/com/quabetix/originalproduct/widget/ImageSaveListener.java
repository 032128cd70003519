package com.quabetix.originalproduct.widget;

import android.graphics.Bitmap;

/**
 * The preview screen's image saving: the bitmap to save has arrived, and saving it.
 */
public interface ImageSaveListener {

    /**
     * Gets the bitmap once it has arrived.
     */
    void onImageSaved(Bitmap bitmap);

    /**
     * Saves the bitmap given to onImageSaved.
     */
    void saveImage();
}
