/*
 * Gson-mapped driving directions: a header, an htmlText description, a pin label, coordinates and
 * an image, with a holder that unwraps it from a drivingdirection key.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

public class Directions {
	public String header;

	@SerializedName("htmlText")
	public String description;
	
	@SerializedName("drivingPinText")
	public String label;
	
	/**
	 * Coordinates stay strings as received, so they must be parsed before use as numbers.
	 */
	@SerializedName("latitude")
	public String lat;
	
	@SerializedName("longitude")
	public String lng;

	public ImageAsset image;

	public class DirectionsPropertyFieldHolder {
		public Directions drivingdirection;
	}
}
