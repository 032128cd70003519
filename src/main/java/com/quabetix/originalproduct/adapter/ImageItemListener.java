package com.quabetix.originalproduct.adapter;

/**
 * Taps in an ImageGridAdapter: a cell (position == the image count for the add cell), or an
 * image's delete badge.
 */
public interface ImageItemListener {

    void onImageClick(int position);

    /**
     * index is the image's place in the adapter's list, the same as its cell position.
     */
    void removeImage(int index);
}
