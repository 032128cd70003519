package com.quabetix.originalproduct.dialog;

/**
 * The release form as ReleaseHelper drives it: its loading spinner, and closing the form.
 */
public interface ReleaseListener {

    /**
     * ReleaseHelper calls only hideLoading and cancel.
     */
    void showLoading();

    void hideLoading();

    void cancel();
}
