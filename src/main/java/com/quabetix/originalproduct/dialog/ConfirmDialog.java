/*
 * show() builds a new dialog from the message current at that moment, so setMessage affects only
 * later calls and stays in force for every later show of this instance.
 */
package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm an action (by default, deleting an address): "确定" tells the
 * listener, "取消" only closes the dialog.
 */
public class ConfirmDialog {

    private final Context context;
    private AddressDeleteListener listener;
    private String message = "确定要删除该地址吗？";

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setListener(AddressDeleteListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, 确定 only closes the dialog, just like 取消.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .show();
    }
}
