/*
 * Wrapper whose Url array is filled from the JSON key "sURLs".
 */
package com.talvatro.domain.model.player.sso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleSignOnUrls implements Serializable
{
	@SerializedName("sURLs")public Url[] urls;
}
