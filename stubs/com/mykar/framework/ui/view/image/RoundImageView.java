/*
 * Stand-in for the mykar framework's round-cornered image view: a WebImageView clipped to a rectangle
 * with 6dp round corners.
 */
package com.mykar.framework.ui.view.image;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundImageView extends WebImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Path outline(int width, int height) {
        float radius = 6 * getResources().getDisplayMetrics().density;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
        return path;
    }
}
