/*
 * Stand-in for the io.valuesfeng.picker image picker's request builder, under the obfuscated names the
 * app calls: l.a(activity) begins a request, .a(int) sets how many images may be ticked, .a(boolean)
 * whether a camera button is offered, .a(c) the engine that shows the thumbnails, and .b(requestCode)
 * opens ImageSelectActivity for a result.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

public class l {

    private final Activity activity;
    private final Intent intent;

    private l(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, ImageSelectActivity.class);
    }

    public static l a(Activity activity) {
        return new l(activity);
    }

    public l a(int maxCount) {
        intent.putExtra(ImageSelectActivity.EXTRA_MAX, maxCount);
        return this;
    }

    public l a(boolean camera) {
        intent.putExtra(ImageSelectActivity.EXTRA_CAMERA, camera);
        return this;
    }

    public l a(c engine) {
        intent.putExtra(ImageSelectActivity.EXTRA_ENGINE, engine);
        return this;
    }

    public void b(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
