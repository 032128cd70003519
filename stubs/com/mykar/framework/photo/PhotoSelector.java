/*
 * Stand-in for the mykar framework's photo selector: the photo helper's work (camera stand-in, album
 * picking, decoding at a dimension's size) under this selector's names, and resolveImagePath, which
 * turns a path or file:// Uri into the path of a file that is there (null otherwise).
 */
package com.mykar.framework.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

public class PhotoSelector {

    private final PhotoHelper helper;

    public PhotoSelector(Activity activity) {
        helper = new PhotoHelper(activity);
    }

    public void openCamera() {
        helper.takePhoto();
    }

    public void openAlbum() {
        helper.pickPhoto();
    }

    public String getResultImagePath(int requestCode, int resultCode, Intent data) {
        return helper.getResultPath(requestCode, resultCode, data);
    }

    public static String resolveImagePath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new File(path).isFile() ? path : null;
    }

    public Bitmap loadThumbnail(String path, int dimenResId) {
        return helper.decodeBitmap(path, dimenResId);
    }
}
