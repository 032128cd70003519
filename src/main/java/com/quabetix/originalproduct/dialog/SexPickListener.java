package com.quabetix.originalproduct.dialog;

/**
 * Told which sex the user picked in a SexPicker, with its display value ("男" or "女").
 */
public interface SexPickListener {

    /**
     * sex is "男" here and "女" in onFemaleSelected.
     */
    void onMaleSelected(String sex);

    void onFemaleSelected(String sex);
}
