/*
 * Serializable request body that carries a coordinate pair as boxed Doubles, so either value can
 * stay null instead of defaulting to 0.0.
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyRequestParameter implements Serializable
{

	private static final long serialVersionUID = -147537067608425634L;
    @SerializedName("latitude")
	public Double latitude;
	@SerializedName("longitude")
	public Double longitude;
}
