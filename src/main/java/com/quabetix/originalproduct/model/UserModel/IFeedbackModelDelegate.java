package com.quabetix.originalproduct.model.UserModel;

import com.mykar.framework.core.model.ModelDelegate;

/** Callback of UserModel.sendFeedback: the server has the user's feedback. */
public interface IFeedbackModelDelegate extends ModelDelegate {
	/**
	 * Runs only on code 0.
	 */
	public void net4feedbackSuccess();
}
