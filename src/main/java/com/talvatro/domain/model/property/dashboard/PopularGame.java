/*
 * Casino popular-games block: the name key fills title, and items holds the dashboard game
 * entries.
 */
package com.talvatro.domain.model.property.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopularGame implements Serializable {
	private static final long serialVersionUID = 7948380054944203025L;
	
	@SerializedName("name")
	public String title;
	public Item[] items;
}
