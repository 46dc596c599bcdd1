/*
 * Start screen title and center image, taken from startText and backgroundImageURL.
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

public class StartScreenAsset {
	@SerializedName("backgroundImageURL")
	public String centerImageUrl;
	@SerializedName("startText")
	public String title;
}
