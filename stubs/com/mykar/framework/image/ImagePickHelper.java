/*
 * Stand-in for the mykar framework's image pick helper: the photo helper's work (camera stand-in,
 * gallery picking, decoding at a dimension's size) under this helper's names.
 */
package com.mykar.framework.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mykar.framework.photo.PhotoHelper;

public class ImagePickHelper {

    private final PhotoHelper helper;

    public ImagePickHelper(Activity activity) {
        helper = new PhotoHelper(activity);
    }

    public void takePhoto() {
        helper.takePhoto();
    }

    public void pickFromGallery() {
        helper.pickPhoto();
    }

    public String getResultPath(int requestCode, int resultCode, Intent data) {
        return helper.getResultPath(requestCode, resultCode, data);
    }

    public Bitmap decodeBitmap(String path, int dimenResId) {
        return helper.decodeBitmap(path, dimenResId);
    }
}
