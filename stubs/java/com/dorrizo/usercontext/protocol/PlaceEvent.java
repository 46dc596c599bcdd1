// Stand-in for the proximity SDK's PlaceEvent: an arrival at or departure from a place; written for
// this app's build and tests; not the vendor's code.
package com.dorrizo.usercontext.protocol;

public class PlaceEvent {

	private final Place mPlace;
	private final Long mTime;
	private final String mEventType;

	/**
	 * @param time epoch milliseconds of the event
	 * @param eventType "AT" on arrival, "LEFT" on departure
	 */
	public PlaceEvent(Long placeId, Long time, String eventType) {
		mPlace = new Place(placeId);
		mTime = time;
		mEventType = eventType;
	}

	public Place getPlace() {
		return mPlace;
	}

	public Long getTime() {
		return mTime;
	}

	public String getEventType() {
		return mEventType;
	}
}
