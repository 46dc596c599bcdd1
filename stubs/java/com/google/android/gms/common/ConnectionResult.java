// Stand-in for Google Play services' ConnectionResult: the status code the app compares against;
// written for this app's build and tests; not the vendor's code.
package com.google.android.gms.common;

public class ConnectionResult {

	/** Play services are present and usable. */
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
