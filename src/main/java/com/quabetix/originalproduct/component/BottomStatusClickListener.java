package com.quabetix.originalproduct.component;

/**
 * Clicks of Custom_BottomStatusView: the chat entry and the yellow and red action buttons.
 */
public interface BottomStatusClickListener {

    /**
     * Each of the three buttons reports on its own method.
     */
    void onChatClick();

    void onYellowButtonClick();

    void onRedButtonClick();
}
