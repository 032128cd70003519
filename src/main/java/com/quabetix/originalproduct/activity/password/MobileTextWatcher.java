package com.quabetix.originalproduct.activity.password;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a mobile field to what a mobile number can be: digits only, eleven at most. The login,
 * register and forgot-password screens put it on their mobile field.
 */
public class MobileTextWatcher implements TextWatcher {

	/**
	 * The activity is not kept; the watcher needs only the edited text.
	 */
	public MobileTextWatcher(Activity activity) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String mobile = s.toString().replaceAll("\\D", "");
		// E.g. 13 pasted digits keep only their first 11.
		if (mobile.length() > 11) {
			mobile = mobile.substring(0, 11);
		}
		// replace fires this watcher again; writing only when the text differs stops that second
		// pass from looping.
		if (!mobile.contentEquals(s)) {
			s.replace(0, s.length(), mobile);
		}
	}
}
