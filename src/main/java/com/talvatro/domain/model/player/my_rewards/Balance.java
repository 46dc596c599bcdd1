/*
 * Serializable reward balance. The balance type becomes the title, the balance value becomes the
 * subtitle as a string, and balanceImage becomes the image.
 */
package com.talvatro.domain.model.player.my_rewards;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class Balance implements Serializable {
	private static final long serialVersionUID = 621394988572151798L;

	@SerializedName("balanceType")
	public String title;

	@SerializedName("balance")
	public String subtitle;

	@SerializedName("balanceImage")
	public ImageAsset image;

}
