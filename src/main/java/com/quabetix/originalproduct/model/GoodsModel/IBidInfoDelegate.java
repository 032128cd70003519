package com.quabetix.originalproduct.model.GoodsModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.BID;
import com.quabetix.originalproduct.protocol.GOODS;

import java.util.ArrayList;

/** Bidding on a good, and the seller's view of a released good. */
public interface IBidInfoDelegate extends ModelDelegate {
	/**
	 * The bid as the server answered it; null when the answer has no bid object.
	 */
	public void net4sendBidSuccess(BID bid);

	public void net4getReleasedListSuccess(ArrayList<GOODS> goodsList);

	/**
	 * GoodsModel.peoples already holds this good's bids when this runs.
	 */
	public void net4getReleasedDetailsSuccess(GOODS goods);

	public void net4repealGoodsSuccess();
}
