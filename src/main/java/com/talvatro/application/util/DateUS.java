package com.talvatro.application.util;

import com.obtaza.utility.formatter.DateFormatter;

import java.util.Date;

public class DateUS {

	/**
	 * Formats the date the US way, month first, e.g. 03/25/2015. A null date gives an empty
	 * string.
	 */
	public static String format(Date date) {
		if (date == null)
			return "";
		return DateFormatter.simpleDateFormat("MM/dd/yyyy").format(date);
	}
}
