package com.quabetix.originalproduct.dialog;

/**
 * Told when the user confirms a ConfirmDialog.
 */
public interface AddressDeleteListener {

    /**
     * Called only on 确定; cancelling reports nothing.
     */
    void onConfirm();
}
