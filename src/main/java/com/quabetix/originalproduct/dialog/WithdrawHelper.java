package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The notice shown once a withdrawal request has been accepted.
 */
public class WithdrawHelper {

    private final Context context;

    public WithdrawHelper(Context context) {
        this.context = context;
    }

    /**
     * Informs only: 确定 just closes it, and nothing is reported back.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("提现申请已提交，请耐心等待到账")
                .setPositiveButton("确定", null)
                .show();
    }
}
