// Stand-in for the Facebook SDK's GraphUser: the signed-in user's profile; written for this app's
// build and tests; not the vendor's code.
package com.facebook.model;

public class GraphUser {

	private final String mName;

	public GraphUser(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
