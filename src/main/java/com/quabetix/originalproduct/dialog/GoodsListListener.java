package com.quabetix.originalproduct.dialog;

/**
 * The goods list behind a CategoryMenu: told when the menu closes (the category button's arrow
 * turns back), and asked for the next page.
 */
public interface GoodsListListener {

    void onToggleImageText();

    /**
     * CategoryMenu never calls this; it calls only onToggleImageText.
     */
    void onLoadMore();
}
