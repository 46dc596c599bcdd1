/*
 * Menu screen heading, read from the JSON key casinoText.
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

public class MenuScreenAsset {
	@SerializedName("casinoText")
	public String title;
}
