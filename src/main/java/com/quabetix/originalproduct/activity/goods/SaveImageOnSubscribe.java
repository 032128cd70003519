/*
 * Reads the image the preview currently shows into a Bitmap and emits it once, or reports an
 * IOException to onError. Opening a URL stream blocks, so this runs off the main thread, and
 * SaveImageSubscriber receives the result on the main thread.
 */
package com.quabetix.originalproduct.activity.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quabetix.originalproduct.protocol.GOODS_IMG;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the preview's current image (its local file, else its URL) into a bitmap and emits it.
 */
public class SaveImageOnSubscribe implements Observable.OnSubscribe<Bitmap> {

    private final GoodsImgPreviewActivity activity;

    public SaveImageOnSubscribe(GoodsImgPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        GOODS_IMG img = (GOODS_IMG) activity.images.get(activity.currentPosition);
        try {
            InputStream in = new URL(img.isLocal ? "file://" + img.local_path : img.img_url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, and throwing here sends that
            // case to onError just like a failed read.
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            subscriber.onNext(bitmap);
            subscriber.onCompleted();
        } catch (IOException e) {
            subscriber.onError(e);
        }
    }
}
