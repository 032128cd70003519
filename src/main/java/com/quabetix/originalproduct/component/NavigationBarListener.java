package com.quabetix.originalproduct.component;

/**
 * Clicks on the navigation bar's left (back) and right areas.
 */
public interface NavigationBarListener {

    /**
     * Called on a tap of the left area, when it is shown.
     */
    void onLeftClick();

    void onRightClick();
}
