package com.quabetix.BeeFramework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Server times (epoch seconds) as text, and the date a user picked back as a Date. */
public final class TimeFormatter {

	private TimeFormatter() {
	}

	/** "yyyy-MM-dd HH:mm", the time of an end, a bid or a refund. */
	public static String formatTime(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** "yyyy-MM-dd HH:mm:ss", the times of an order's steps. */
	public static String formatDateTime(long seconds) {
		return format("yyyy-MM-dd HH:mm:ss", seconds);
	}

	/** "yyyy-MM-dd", the text parseDate reads back. */
	public static String formatDate(long seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	/** The start of the day written as "yyyy-MM-dd", or null for other text. */
	public static Date parseDate(String date) {
		try {
			// Text that does not match the pattern throws ParseException, which becomes null.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(String pattern, long seconds) {
		// Seconds become milliseconds: 86400 gives a Date of 86400000 ms. A new SimpleDateFormat
		// per call keeps threads from sharing one.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}
}
