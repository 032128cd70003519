package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast that can be placed on screen and taken back before it times out.
 */
public class ToastView {

    /**
     * One toast per instance, so cancel takes back exactly the toast this object showed.
     */
    private final Toast toast;

    public ToastView(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void setLocation(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void showToast() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
