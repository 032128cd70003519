package com.quabetix.originalproduct.util.format;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/** Money as the screens show it: "￥" and two decimals, zero being "￥0.00". */
public final class MoneyFormatter {

	private MoneyFormatter() {
	}

	public static String format(double money) {
		// Locale.US keeps "." as the decimal mark on any device: 3.456 gives "￥3.46" and -1 gives
		// "￥-1.00".
		return String.format(Locale.US, "%s%.2f", "￥", money);
	}

	/** label in labelColor, a tab, then value in valueColor. */
	public static CharSequence buildColoredText(int labelColor, String label, int valueColor, String value) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(label);
		// EXCLUSIVE_EXCLUSIVE keeps the tab and value appended later out of the label's color.
		text.setSpan(new ForegroundColorSpan(labelColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append('\t');
		int start = text.length();
		// A null value shows as the label and tab alone.
		text.append(value == null ? "" : value);
		text.setSpan(new ForegroundColorSpan(valueColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
