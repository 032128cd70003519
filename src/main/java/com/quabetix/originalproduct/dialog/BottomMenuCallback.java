package com.quabetix.originalproduct.dialog;

/**
 * Told when the user sends a price from a BargainPricePanel.
 */
public interface BottomMenuCallback {

    /**
     * price is the trimmed text, already checked to parse as a number.
     */
    void onSendBidClicked(String price);
}
