/*
 * Casino block of more popular games: the name key fills title, and gameType1 and gameType2 map to
 * two separate GameType groups rather than an array.
 */
package com.talvatro.domain.model.property.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MorePopularGames implements Serializable {
	private static final long serialVersionUID = -737180612220797111L;
	
	@SerializedName("name")
	public String title;
	
	@SerializedName("gameType1")
	public GameType firstMorePopular;
	
	@SerializedName("gameType2")
	public GameType secondMorePopular;
}
