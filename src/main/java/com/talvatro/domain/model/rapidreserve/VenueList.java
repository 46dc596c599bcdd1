/*
 * Serializable wrapper that Gson fills from the Venues key with an array of Venue.
 */
package com.talvatro.domain.model.rapidreserve;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VenueList implements Serializable {
	@SerializedName("Venues")
	public Venue[] venues;
}
