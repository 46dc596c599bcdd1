// Stand-in for the Facebook SDK's SessionState; written for this app's build and tests; not the
// vendor's code.
package com.facebook;

public enum SessionState {

	CREATED,
	OPENED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
