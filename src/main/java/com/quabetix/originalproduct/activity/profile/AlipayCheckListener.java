package com.quabetix.originalproduct.activity.profile;

import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * An account field of the vendor form can be typed in only while its box is ticked: here the
 * Alipay one.
 */
public class AlipayCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final EditText accountEdit;

    /**
     * Reads alipayEdit now, so that field must be set before this listener is built.
     */
    public AlipayCheckListener(ApplyVendorActivity activity) {
        this(activity.alipayEdit);
    }

    /**
     * Lets WeixinCheckListener reuse this with its own field.
     */
    AlipayCheckListener(EditText accountEdit) {
        this.accountEdit = accountEdit;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        accountEdit.setEnabled(isChecked);
    }
}
