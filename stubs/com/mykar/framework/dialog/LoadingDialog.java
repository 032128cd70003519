/*
 * Stand-in for the mykar framework's loading dialog: a spinner with "加载中..." shown while work runs.
 */
package com.mykar.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
        setCanceledOnTouchOutside(false);
    }

    public void startLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void stopLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
