/*
 * Callbacks of RegisterModel's three steps, each called only when the server answers code 0: code
 * sent, code checked, password set.
 */
package com.quabetix.originalproduct.model.RegisterModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.USER;

public interface IRegisterModelDelegate extends ModelDelegate {
	public void net4getCodeSuccess();

	public void net4verifySuccess();

	/** The new user, already logged in. */
	public void net4fillPwdSuccess(USER user);
}
