package com.quabetix.originalproduct.adapter;

/**
 * Told when the user taps the like of a comment row (position in the adapter's comments).
 */
public interface CommentActionListener {

    /**
     * The position is valid only against the adapter's list at tap time.
     */
    void onNiceClick(int position);
}
