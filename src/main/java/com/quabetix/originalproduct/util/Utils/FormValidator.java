package com.quabetix.originalproduct.util.Utils;

/**
 * The checks of the account forms. Each returns false on a wrong value and leaves the message to
 * show in errorMessage.
 */
public final class FormValidator {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static final String MOBILE = "1\\d{10}";

	/**
	 * Shared and static: read it just after the failing check. A later failure replaces it, and a
	 * pass leaves the old text.
	 */
	public static String errorMessage;

	private FormValidator() {
	}

	public static boolean checkMobile(String mobile) {
		if (mobile == null || mobile.trim().length() == 0) {
			return fail("请输入手机号");
		}
		// fail returns false, so a mismatch yields false with the message set.
		return mobile.trim().matches(MOBILE) || fail("请输入正确的手机号");
	}

	/** A verification code: the 6 digits of the SMS. */
	public static boolean checkCode(String code) {
		if (code == null || code.length() == 0) {
			return fail("请输入验证码");
		}
		// Unlike the mobile, the code is not trimmed, so spaces around it fail.
		return code.matches("\\d{6}") || fail("请输入6位数字验证码");
	}

	/** A new password of 6 to 16 characters, typed the same twice. */
	public static boolean checkPassword(String password, String confirm) {
		if (password == null || password.length() == 0) {
			return fail("请输入密码");
		}
		// 6 and 16 characters pass, 5 and 17 fail.
		if (password.length() < 6 || password.length() > 16) {
			return fail("密码长度为6-16位");
		}
		return password.equals(confirm) || fail("两次输入的密码不一致");
	}

	public static boolean checkOldPassword(String password) {
		return (password != null && password.length() > 0) || fail("请输入原密码");
	}

	private static boolean fail(String message) {
		errorMessage = message;
		return false;
	}
}
