/*
 * Stand-in for the mykar framework's web image view: an ImageView that shows a placeholder, loads the
 * image at a URL (http(s), file:// or a plain file path) off the main thread, and shows it on the main
 * thread if the view still wants that URL when it arrives. Subclasses give an outline to clip to.
 */
package com.mykar.framework.ui.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mykar.framework.util.BitmapUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebImageView extends ImageView {

    private static final ExecutorService loader = Executors.newCachedThreadPool();
    private static final int MAX_SIDE = 1024;

    private String wantedUrl;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(Context context, String url) {
        loadImage(context, url, 0);
    }

    public void loadImage(Context context, final String url, int placeholderRes) {
        wantedUrl = url;
        if (placeholderRes != 0) {
            setImageResource(placeholderRes);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(wantedUrl)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        try {
            InputStream in;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
            }
            return BitmapUtil.decodeSampled(in, MAX_SIDE);
        } catch (Exception e) {
            return null;
        }
    }

    /** The shape the image is clipped to, or null for none. */
    protected Path outline(int width, int height) {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clip = outline(getWidth(), getHeight());
        if (clip != null) {
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
