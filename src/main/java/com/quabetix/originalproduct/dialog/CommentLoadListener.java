package com.quabetix.originalproduct.dialog;

/**
 * Told when the user sends the text of a CommentPresenter.
 */
public interface CommentLoadListener {

    /**
     * content is as typed: untrimmed and possibly blank.
     */
    void sendComment(String content);
}
