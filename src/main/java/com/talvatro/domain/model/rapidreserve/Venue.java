/*
 * Serializable venue record with its id, name, special requests, a table message, an event id and
 * location settings.
 */
package com.talvatro.domain.model.rapidreserve;

import java.io.Serializable;

public class Venue implements Serializable {
	public long VenueId;
	public String VenueName;
	public SpecialRequest[] SpecialRequests;
	public String TableAvailableMessage;
	public long EventId;
	public LocationInfo LocationInfo;
}
