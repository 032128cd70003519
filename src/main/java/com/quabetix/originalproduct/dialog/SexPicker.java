/*
 * Each show() builds a list dialog over the shared SEXES array; the tapped index picks both the
 * listener method and the text passed to it.
 */
package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Lets the user pick a sex, "男" or "女", and tells the listener.
 */
public class SexPicker {

    /**
     * Index 0 maps to onMaleSelected and index 1 to onFemaleSelected, so this order must stay as
     * it is.
     */
    private static final String[] SEXES = {"男", "女"};

    private final Context context;
    private SexPickListener listener;

    public SexPicker(Context context) {
        this.context = context;
    }

    public void setListener(SexPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(SEXES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener a tap just closes the dialog.
                        if (listener == null) {
                            return;
                        }
                        if (which == 0) {
                            listener.onMaleSelected(SEXES[0]);
                        } else {
                            listener.onFemaleSelected(SEXES[1]);
                        }
                    }
                })
                .show();
    }
}
