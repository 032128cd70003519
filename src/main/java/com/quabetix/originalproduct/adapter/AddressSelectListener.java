package com.quabetix.originalproduct.adapter;

import com.quabetix.originalproduct.protocol.SHIPADDRESS;

/**
 * Told which address an AddressListAdapter row's delete or edit control was tapped on.
 */
public interface AddressSelectListener {

    /**
     * Gets the list's own address object, as stored in the row's tag.
     */
    void onDeleteClick(SHIPADDRESS address);

    void onEditClick(SHIPADDRESS address);
}
