package com.quabetix.originalproduct.model.UserModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.USER;

/**
 * Callbacks of UserModel; net4userInfo gets the locally saved user (null when nobody is logged
 * in), the others the user as the server has it after the change.
 */
public interface IUserModelDelegate extends ModelDelegate {
	/**
	 * null when nobody is logged in. No request is made.
	 */
	public void net4userInfo(USER user);

	public void net4userApplySuccess(USER user);

	/**
	 * Gets the user the server returned, already saved locally.
	 */
	public void net4userUpadteSuccess(USER user);
}
