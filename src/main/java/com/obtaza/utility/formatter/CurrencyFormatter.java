package com.obtaza.utility.formatter;

import android.annotation.SuppressLint;

import java.util.Formatter;
import java.util.Locale;

/**
 * 
 * This class provides structure of creating object which will be used
 * format currency value into String.
 * 
 */
public class CurrencyFormatter {

	private static Formatter formatter;
	
	/**
	 * This method will return `double` in currency format.
	 *  
	 * @param value will transform into currency format.
	 * 
	 * @return String of the value in currency format.
	 */
	@SuppressLint("DefaultLocale")
	public static String formatIncludingDecimal(final double value) {
		StringBuilder sb = new StringBuilder();
		// Locale.US fixes comma grouping and a dot decimal point whatever the device locale.
		formatter = new Formatter(sb, Locale.US);
		// Rounds half up to two decimals, e.g. 1234.5 gives "1,234.50" and -0.125 gives "-0.13".
		formatter.format("%,.2f", value);
		return sb.toString();
	}
}
