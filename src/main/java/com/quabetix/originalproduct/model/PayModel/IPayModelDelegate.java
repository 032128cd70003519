package com.quabetix.originalproduct.model.PayModel;

import com.mykar.framework.core.model.ModelDelegate;

public interface IPayModelDelegate extends ModelDelegate {
	/** PayModel.weixinreq holds the WeChat pay request. */
	public void net4WXPaySuccess();

	/** PayModel.payInfo.info holds the signed Alipay order. */
	public void net4AlipaySuccess();

	/**
	 * Either pay request answered with a code other than 0. This runs after the base callback.
	 */
	public void net4PayFailure();
}
