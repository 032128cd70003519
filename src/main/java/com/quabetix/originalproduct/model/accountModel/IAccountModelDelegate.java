package com.quabetix.originalproduct.model.accountModel;

import com.mykar.framework.core.model.ModelDelegate;

public interface IAccountModelDelegate extends ModelDelegate {
	public void net4AccountverifySuccess();

	public void net4AccountgetCodeSuccess();

	/** A password was set: reset after a verified code, or changed. */
	public void net4AccountfillPwdSuccess();
}
