/*
 * Stand-in for the io.valuesfeng.picker image picker's request builder: Picker.from(activity) begins a
 * request, count(int) sets how many images may be ticked, enableCamera(boolean) whether a camera button
 * is offered, setEngine(LoadEngine) the engine that shows the thumbnails, and forResult(requestCode)
 * opens ImageSelectActivity for a result.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

public class Picker {

    private final Activity activity;
    private final Intent intent;

    private Picker(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, ImageSelectActivity.class);
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    public Picker count(int maxCount) {
        intent.putExtra(ImageSelectActivity.EXTRA_MAX, maxCount);
        return this;
    }

    public Picker enableCamera(boolean camera) {
        intent.putExtra(ImageSelectActivity.EXTRA_CAMERA, camera);
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        intent.putExtra(ImageSelectActivity.EXTRA_ENGINE, engine);
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
