/*
 * Stand-in for the io.valuesfeng.picker image picker's image engine: shows an image file in an
 * ImageView. ThumbnailEngine is the engine the app hands in: it decodes a thumbnail of about the given
 * size off the main thread and shows it if the view still wants that file.
 */
package io.valuesfeng.picker;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mykar.framework.util.BitmapUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface LoadEngine extends Serializable {

    void displayImage(String path, ImageView view, int size);

    class ThumbnailEngine implements LoadEngine {

        private static final ExecutorService worker = Executors.newCachedThreadPool();

        @Override
        public void displayImage(final String path, final ImageView view, final int size) {
            if (path.equals(view.getTag())) {
                return;
            }
            view.setTag(path);
            view.setImageDrawable(null);
            final Handler main = new Handler(Looper.getMainLooper());
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap decoded = null;
                    try {
                        decoded = BitmapUtil.decodeSampled(new FileInputStream(path), size);
                    } catch (IOException e) {
                        // Unreadable: the cell stays empty.
                    }
                    final Bitmap bitmap = decoded;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }
}
