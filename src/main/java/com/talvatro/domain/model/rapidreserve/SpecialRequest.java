/*
 * Serializable special request tied to an event by EventId; Gson fills Sid from the id key.
 */
package com.talvatro.domain.model.rapidreserve;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialRequest implements Serializable {
	@SerializedName("id")
	public long Sid;
	public long EventId;
	public String Name;
}
