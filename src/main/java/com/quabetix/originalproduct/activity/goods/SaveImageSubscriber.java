package com.quabetix.originalproduct.activity.goods;

import android.graphics.Bitmap;

import rx.Subscriber;

/**
 * On the main thread: hands the read bitmap to the preview and saves it, then closes the progress
 * dialog.
 */
public class SaveImageSubscriber extends Subscriber<Bitmap> {

    private final GoodsImgPreviewActivity activity;

    public SaveImageSubscriber(GoodsImgPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Bitmap bitmap) {
        activity.onImageSaved(bitmap);
        activity.saveImage();
    }

    @Override
    public void onCompleted() {
        // Rx ends with exactly one of onCompleted and onError, so the dialog is closed once either
        // way.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        activity.progressDialog.dismiss();
        // Read and decode failures all show this one toast; the cause is not shown.
        activity.showToast("图片保存失败");
    }
}
