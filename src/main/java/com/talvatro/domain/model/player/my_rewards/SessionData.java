/*
 * Serializable session entry in which sessionDate maps to date, ratingType maps to title, and
 * points is kept as is. MyReward.convertDateApi rewrites date in place.
 */
package com.talvatro.domain.model.player.my_rewards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionData implements Serializable {
	private static final long serialVersionUID = 8856018167008571045L;

	@SerializedName("sessionDate")
	public String date;

	@SerializedName("ratingType")
	public String title;

	public Integer points;

}
