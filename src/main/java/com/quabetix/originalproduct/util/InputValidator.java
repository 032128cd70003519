package com.quabetix.originalproduct.util;

import com.quabetix.originalproduct.util.Utils.FormValidator;

/** The checks of the address form. */
public final class InputValidator {

	private InputValidator() {
	}

	/** True when text holds a symbol that a name does not (letters, digits, spaces, "·" pass). */
	public static boolean hasInvalidChars(String text) {
		// Empty text passes. Letters and digits of any script, Chinese characters included, pass.
		return !text.matches("[\\p{L}\\p{N} ·]*");
	}

	public static boolean isMobile(String text) {
		// Spaces around the number are allowed here, unlike in isPostcode.
		return text.trim().matches(FormValidator.MOBILE);
	}

	/** A postcode: 6 digits. */
	public static boolean isPostcode(String text) {
		return text.matches("\\d{6}");
	}
}
