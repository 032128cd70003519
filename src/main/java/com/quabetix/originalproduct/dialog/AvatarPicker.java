/*
 * Builds a fresh AlertDialog on each show(); the listener is read at tap time, so one set after
 * show() but before the tap still gets the pick.
 */
package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Action sheet for a photo: "拍照" tells the listener onTakePhoto, "从相册选择" onPickPhoto, "取消"
 * only closes it.
 */
public class AvatarPicker {

    private final Context context;
    private ActionSheetListener listener;

    public AvatarPicker(Context context) {
        this.context = context;
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(new String[] {"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener the tap just dismisses the dialog, as tapping a list
                        // item closes it either way.
                        if (listener == null) {
                            return;
                        }
                        // Row 0 is 拍照; the only other row is 从相册选择.
                        if (which == 0) {
                            listener.onTakePhoto();
                        } else {
                            listener.onPickPhoto();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
