/*
 * showReleaseResult hides the form's loading before the dialog appears; the dialog cannot be
 * cancelled by back or an outside tap, so 确定 is the only way out and always ends in
 * listener.cancel().
 */
package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the user that a good was released: the form's loading stops, and "确定" closes the form
 * (listener.cancel()).
 */
public class ReleaseHelper {

    private final Context context;
    private ReleaseListener listener;

    public ReleaseHelper(Context context) {
        this.context = context;
    }

    public void setListener(ReleaseListener listener) {
        this.listener = listener;
    }

    public void showReleaseResult() {
        // setListener must come first: the listener is used at once here, not only at the tap.
        listener.hideLoading();
        new AlertDialog.Builder(context)
                .setMessage("发布成功")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}
