package com.quabetix.originalproduct.dialog;

/**
 * Told which photo source the user picks in an AvatarPicker. A screen that shows no picker (the
 * release form) needs neither callback.
 */
public interface ActionSheetListener {

    /**
     * Empty defaults let a listener implement only the callbacks it needs.
     */
    default void onTakePhoto() {
    }

    default void onPickPhoto() {
    }
}
