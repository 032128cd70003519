/*
 * show() builds a new dialog each time, with a fresh numeric EditText and the reference price,
 * formatted by MoneyFormatter, as its title. The positive button trims the typed text and parses
 * it only to test it: the listener gets the trimmed string, not the parsed double.
 */
package com.quabetix.originalproduct.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.quabetix.originalproduct.util.format.MoneyFormatter;

/**
 * The price panel of a bid: the reference price and a price box. "议价" hands the listener a price
 * that is a number; other text is refused with a toast.
 */
public class BargainPricePanel {

    private final Context context;
    private BottomMenuCallback listener;
    /**
     * Stays 0 until setReferencePrice is called; read when show() builds the title.
     */
    private double referencePrice;

    public BargainPricePanel(Context context) {
        this.context = context;
    }

    public void setListener(BottomMenuCallback listener) {
        this.listener = listener;
    }

    public void setReferencePrice(double referencePrice) {
        this.referencePrice = referencePrice;
    }

    public void show() {
        final EditText priceEdit = new EditText(context);
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEdit.setHint("请输入您的报价");
        new AlertDialog.Builder(context)
                .setTitle("参考价 " + MoneyFormatter.format(referencePrice))
                .setView(priceEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("议价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String price = priceEdit.getText().toString().trim();
                        try {
                            // A blank box fails too, since parseDouble throws
                            // NumberFormatException on it; e.g. " 12.5 " passes and is sent as
                            // "12.5". After the toast the dialog still closes, as AlertDialog
                            // buttons dismiss it on any click.
                            Double.parseDouble(price);
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "请输入正确的价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listener.onSendBidClicked(price);
                    }
                })
                .show();
    }
}
