/*
 * Serializable contact record for one host, with a name, phone, email and sms strings plus an
 * image.
 */
package com.talvatro.domain.model.property.host.information;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class MyHost implements Serializable {
	private static final long serialVersionUID = 8319934526665435452L;
	public ImageAsset myhostImage;
	/**
	 * Gson fills this from the htmlText key; the other fields keep their own names.
	 */
	@SerializedName("htmlText")
	public String description;
	public String name;
	public String phone;
	public String email;
	public String sms;
}
