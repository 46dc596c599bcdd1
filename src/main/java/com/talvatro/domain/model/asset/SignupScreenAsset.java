/*
 * Signup screen labels, mapped from field1Text through field3Text onto a title and two
 * placeholders.
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

public class SignupScreenAsset {
	@SerializedName("field1Text")
	public String title;
	@SerializedName("field2Text")
	public String clubNumberPlaceholder;
	@SerializedName("field3Text")
	public String pinPlaceholder;
}
