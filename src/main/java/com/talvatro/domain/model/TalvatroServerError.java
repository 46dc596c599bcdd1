/*
 * Serializable wrapper that holds a server error's title and body under the error field.
 */
package com.talvatro.domain.model;

import java.io.Serializable;

public class TalvatroServerError implements Serializable {
	public class Error {
		public String title;
		public String body;
	}

	public Error error;
}
