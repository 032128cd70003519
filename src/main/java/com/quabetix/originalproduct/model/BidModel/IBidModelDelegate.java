/*
 * Success callbacks for bid orders: a list of orders, one BID's details, and bare signals after a
 * delete or cancel and after an address update.
 */
package com.quabetix.originalproduct.model.BidModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.BID;

import java.util.ArrayList;

public interface IBidModelDelegate extends ModelDelegate {
    public void net4getOrderListSuccess(ArrayList list);

    public void net4getBidDetailsSuccess(BID bid);

    public void net4delOrderOrCancelBidSuccess();

    public void net4updateBidAddressSuccess();
}
