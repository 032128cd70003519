package com.quabetix.originalproduct.dialog;

/**
 * The account picked in an AccountPicker.
 */
public interface PayAccountListener {

    /**
     * One of the two is called per pick; backing out calls neither.
     */
    void onWxpaySelected();

    void onAlipaySelected();
}
