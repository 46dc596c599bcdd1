// Stand-in for the proximity SDK's PlaceEventListener; written for this app's build and tests; not
// the vendor's code.
package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.PlaceEvent;

public interface PlaceEventListener {

	/** Called when the device arrives at or leaves a place. */
	void placeEvent(PlaceEvent placeEvent);
}
