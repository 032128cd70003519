package com.quabetix.originalproduct.widget;

import android.content.Context;

/**
 * Holds the preview screen's ImageSaveListener until release(), once the image to save is there.
 */
public class ImageSavePresenter {

    private ImageSaveListener listener;

    /**
     * context is not kept.
     */
    public ImageSavePresenter(Context context) {
    }

    public void setListener(ImageSaveListener listener) {
        this.listener = listener;
    }

    public void release() {
        // Drops the reference so this presenter no longer holds the preview screen's listener.
        listener = null;
    }
}
