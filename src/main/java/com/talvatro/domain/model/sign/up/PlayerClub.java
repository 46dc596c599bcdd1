/*
 * Serializable club credentials, a number and a pin, which Gson maps from the ClubNumber and Pin
 * keys.
 */
package com.talvatro.domain.model.sign.up;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerClub implements Serializable{
	private static final long serialVersionUID = 3658860276706112382L;

	@SerializedName("ClubNumber")
	public String number;
	@SerializedName("Pin")
	public String pin;
}
