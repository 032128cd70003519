package com.quabetix.originalproduct.model.LogisticsModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.LOGISTICS;

import java.util.ArrayList;

/**
 * Callbacks of LogisticsModel. Each runs only on code 0.
 */
public interface ILogisticsModelDelegate extends ModelDelegate {
	/** The companies (LOGISTICS com and no), the model's expressList. */
	public void net4getExpressSuccessed(ArrayList expressList);

	/** An order's shipment and track; null when it has none. */
	public void net4getDetailSuccessed(LOGISTICS logistics);

	/**
	 * The server has taken the order's waybill.
	 */
	public void net4snedGoodsSuccessed();
}
