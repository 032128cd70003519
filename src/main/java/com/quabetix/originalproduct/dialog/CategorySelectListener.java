package com.quabetix.originalproduct.dialog;

import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;

/**
 * Told which category the user picked in a CategoryMenu: subCategory is null for the whole
 * category.
 */
public interface CategorySelectListener {

    /**
     * category is the top category last tapped in the menu.
     */
    void onCategorySelected(GOODS_CATEGORY category, GOODS_CATEGORY subCategory);
}
