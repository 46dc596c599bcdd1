/*
 * Serializable tier description with a name, an ID read from tierID, a colour, a sequence, a
 * threshold value and an arc angle held as a float.
 */
package com.talvatro.domain.model.player.my_rewards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TierDefinition implements Serializable {
	private static final long serialVersionUID = 2557380824752256989L;
	
	public String tierName;

	@SerializedName("tierID")
	public long id;

	public String tierColor;
	public Integer sequence;
	public Integer thresholdValue;
	public float tierArcAngle;

}
