// Stand-in for the proximity SDK's ContextPlaceConnector: hands place arrivals and departures to
// the app's listeners; written for this app's build and tests; not the vendor's code.
package com.dorrizo.usercontext;

import com.dorrizo.usercontext.protocol.PlaceEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * There are no beacons or geofences behind this connector. Place events come from
 * deliverPlaceEvent, which plays the part of the detection and reaches every registered listener.
 */
public class ContextPlaceConnector {

	private final List<PlaceEventListener> mListeners = new ArrayList<PlaceEventListener>();

	ContextPlaceConnector() {
	}

	public void addPlaceEventListener(PlaceEventListener listener) {
		mListeners.add(listener);
	}

	public void removePlaceEventListener(PlaceEventListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Calls each listener registered at the time of the call, in the order they were added.
	 */
	public void deliverPlaceEvent(PlaceEvent placeEvent) {
		for (PlaceEventListener listener : new ArrayList<PlaceEventListener>(mListeners)) {
			listener.placeEvent(placeEvent);
		}
	}
}
