package com.obtaza.utility.formatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {

	/**
	 * Returns a new format for the pattern. Locale.US keeps digits and month names the same
	 * whatever the device locale, as the server expects.
	 */
	public static SimpleDateFormat simpleDateFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US);
	}
}
