package com.obtaza.utility.validation;

public class StringValidation {

	/**
	 * Returns true when the value is null, empty or only whitespace.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
