package com.quabetix.originalproduct.adapter;

/**
 * A tap on a PreviewPagerAdapter's image.
 */
public interface PreviewActionListener {

    /**
     * Called for every tap on a page image.
     */
    void toggleBars();
}
