package com.quabetix.originalproduct.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-digit resident ID number: its form, the birth date in digits 7-14 and the check
 * digit (ISO 7064 mod 11-2).
 */
public final class IdCardValidator {

	/**
	 * WEIGHTS[i] is 2^(17-i) mod 11: 2^17 = 131072 gives 7 for the first digit.
	 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/**
	 * Indexed by sum % 11: remainder 0 needs '1' and remainder 2 needs 'X'.
	 */
	private static final String CHECK_DIGITS = "10X98765432";

	private IdCardValidator() {
	}

	/** "" when pid is valid, else the message to show. */
	public static String validate(String pid) throws ParseException {
		if (pid == null || pid.length() != 18) {
			return "身份证号码长度应为18位";
		}
		// A lower-case x in the last place is accepted.
		String id = pid.toUpperCase();
		if (!id.matches("\\d{17}[\\dX]")) {
			return "身份证号码格式错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient, so 19900230 fails instead of rolling over into March.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date birth = format.parse(id.substring(6, 14), position);
		if (birth == null || position.getIndex() != 8 || birth.after(new Date())
				|| birth.before(format.parse("19000101"))) {
			return "身份证号码的出生日期无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex allows X only in the last place, so each character summed here is a digit.
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		if (id.charAt(17) != CHECK_DIGITS.charAt(sum % 11)) {
			return "身份证号码校验位错误";
		}
		return "";
	}
}
