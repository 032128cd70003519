/*
 * Success callbacks that deliver a list of refunds, or one refund's details as a BID.
 */
package com.quabetix.originalproduct.model.BidModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.BID;

import java.util.ArrayList;

public interface ISellerModelDelegate extends ModelDelegate {
    public void net4getRefundListSuccess(ArrayList list);

    public void net4getRefundDetailSuccess(BID o);
}
