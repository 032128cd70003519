/*
 * Stand-in for the mykar framework's DensityUtil (outside code that can't be had): converts
 * density-independent pixels to pixels for the screen the Context shows on.
 */
package com.mykar.framework.util;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
