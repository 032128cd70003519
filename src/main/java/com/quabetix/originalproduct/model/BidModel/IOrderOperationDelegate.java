/*
 * Success callbacks for operations on one order: its BID details, buyer confirmation, a changed
 * BID after a protocol change, and a status string.
 */
package com.quabetix.originalproduct.model.BidModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.BID;

public interface IOrderOperationDelegate extends ModelDelegate {
    public void net4getOrderDetailsSuccess(BID o);

    public void net4buyerSureProtocolSuccess();

    public void net4ModifyProtocolSuccess(BID oder);

    public void net4orderOperationSuccess(String status);

}
