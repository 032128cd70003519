/*
 * Callbacks of AdModel.getAdList: success with the ad list, or failure.
 */
package com.quabetix.originalproduct.model.AdModel;

import com.mykar.framework.core.model.ModelDelegate;

import java.util.ArrayList;

public interface IAdModelDelegate extends ModelDelegate {
	/** adList is the model's ad_list. */
	public void net4getAdListSuccess(ArrayList adList);

	public void net4getAdListFailed();
}
