package com.quabetix.originalproduct.popup;

import android.app.Activity;

import com.quabetix.originalproduct.dialog.AvatarPicker;

/**
 * The photo action sheet (AvatarPicker) for a PhotoPickerListener.
 */
public class PhotoPickerPopup extends AvatarPicker {

    public PhotoPickerPopup(Activity activity) {
        super(activity);
    }

    public void setPhotoPickerListener(PhotoPickerListener listener) {
        setListener(listener);
    }
}
