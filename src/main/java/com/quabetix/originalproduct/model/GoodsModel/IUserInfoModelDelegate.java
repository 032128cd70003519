package com.quabetix.originalproduct.model.GoodsModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.USER;

import java.util.ArrayList;

/** Another user's page: the goods loaded so far (the model's list) and the user. */
public interface IUserInfoModelDelegate extends ModelDelegate {
	/**
	 * goodsList is GoodsModel.goods_list, holding every page so far. owner is null without a user
	 * object.
	 */
	public void net4getUserGoodsSuccess(ArrayList goodsList, USER owner);
}
