package com.quabetix.originalproduct.popup;

import com.quabetix.originalproduct.dialog.ActionSheetListener;

/**
 * A PhotoPickerPopup's choice: onPhotoPickerShow for the camera, onPhotoPickerHide for the album.
 */
public interface PhotoPickerListener extends ActionSheetListener {

    void onPhotoPickerShow();

    void onPhotoPickerHide();

    @Override
    default void onTakePhoto() {
        onPhotoPickerShow();
    }

    @Override
    default void onPickPhoto() {
        onPhotoPickerHide();
    }
}
