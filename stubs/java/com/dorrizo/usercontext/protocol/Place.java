// Stand-in for the proximity SDK's Place: the place a place event is about; written for this app's
// build and tests; not the vendor's code.
package com.dorrizo.usercontext.protocol;

public class Place {

	private final Long mId;

	Place(Long id) {
		mId = id;
	}

	public Long getId() {
		return mId;
	}
}
