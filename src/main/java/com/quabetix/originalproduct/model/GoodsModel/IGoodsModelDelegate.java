package com.quabetix.originalproduct.model.GoodsModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.GOODS;
import com.quabetix.originalproduct.protocol.GOODS_CATEGORY;

import java.util.ArrayList;

/** Browsing and releasing goods; the lists are the model's own, refilled in place. */
public interface IGoodsModelDelegate extends ModelDelegate {
	/**
	 * goods_list itself: every page loaded so far, shared with the model.
	 */
	public void net4getGoodsSuccess(ArrayList<GOODS> goodsList);

	public void net4getCategorySuccess(ArrayList<GOODS_CATEGORY> categoryList);

	/**
	 * null when the answer has no goods object.
	 */
	public void net4getGoodsDetailSuccess(GOODS goods);

	public void net4releaseGoodsSuccess();
}
