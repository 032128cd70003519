/*
 * show() reads the names set last by setAccounts, and ones never set print as null; the index of
 * the tapped row picks which listener method runs.
 */
package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Lets the user pick the account a withdrawal goes to: the Alipay or the WeChat one, each shown
 * with its account name.
 */
public class AccountPicker {

    private final Context context;
    private PayAccountListener listener;
    private String wxpay;
    private String alipay;

    public AccountPicker(Context context) {
        this.context = context;
    }

    public void setListener(PayAccountListener listener) {
        this.listener = listener;
    }

    public void setAccounts(String wxpay, String alipay) {
        this.wxpay = wxpay;
        this.alipay = alipay;
    }

    public void show() {
        // Order matters: row 0 is Alipay and row 1 WeChat, matching the which test below.
        String[] items = {"支付宝 " + alipay, "微信 " + wxpay};
        new AlertDialog.Builder(context)
                .setTitle("选择提现账号")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only two rows exist, so any index other than 0 is the WeChat row.
                        if (which == 0) {
                            listener.onAlipaySelected();
                        } else {
                            listener.onWxpaySelected();
                        }
                    }
                })
                .show();
    }
}
