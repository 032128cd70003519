/*
 * Callbacks of LoginModel: LoginSucess after AccountManager stores the user, loginoutSuceess after
 * logout.
 */
package com.quabetix.originalproduct.model.LoginModel;

import com.mykar.framework.core.model.ModelDelegate;
import com.quabetix.originalproduct.protocol.USER;

public interface ILoginModelDelegate extends ModelDelegate {
	public void LoginSucess(USER user);

	public void loginoutSuceess();
}
