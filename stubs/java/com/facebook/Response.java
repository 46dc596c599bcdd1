// Stand-in for the Facebook SDK's Response: the reply handed to request callbacks; written for this
// app's build and tests; not the vendor's code.
package com.facebook;

/**
 * The callers read nothing from it; the requested user comes as its own callback argument.
 */
public class Response {

	Response() {
	}
}
