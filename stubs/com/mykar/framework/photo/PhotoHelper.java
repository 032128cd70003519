/*
 * Stand-in for the mykar framework's photo helper. Picking hands on to Android's gallery (ACTION_PICK
 * on images) and the result path comes from the returned Uri: a file:// path, the file behind a
 * content Uri (MediaStore's DATA column), or else a copy of its content in the cache folder. The camera
 * is a device: a plain hand-on to the camera app (ACTION_IMAGE_CAPTURE into a file this helper owns),
 * whose result is that file when the camera wrote it. Results of requests it didn't start give null.
 */
package com.mykar.framework.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mykar.framework.util.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoHelper {

    private static final int REQUEST_CAMERA = 2101;
    private static final int REQUEST_GALLERY = 2102;

    private final Activity activity;
    private File photoFile;

    public PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    public void takePhoto() {
        photoFile = new File(BitmapUtil.picturesDir(activity), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public String getResultPath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            return photoFile != null && photoFile.length() > 0 ? photoFile.getAbsolutePath() : null;
        }
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            return pathOf(data.getData());
        }
        return null;
    }

    /** Decodes the image at about the size of the dimension resource dimenResId. */
    public Bitmap decodeBitmap(String path, int dimenResId) {
        try {
            return BitmapUtil.decodeSampled(new FileInputStream(path),
                    activity.getResources().getDimensionPixelSize(dimenResId));
        } catch (IOException e) {
            return null;
        }
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.close();
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
