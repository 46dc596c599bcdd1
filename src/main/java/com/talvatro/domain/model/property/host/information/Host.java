/*
 * Serializable host record whose fields Gson fills from the JSON keys ID, hostName, hostImage and
 * hostDescription rather than from the field names.
 */
package com.talvatro.domain.model.property.host.information;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class Host implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("ID")
	public long id;
	@SerializedName("hostName")
	public String name;
	@SerializedName("hostImage")
	public ImageAsset image;
	@SerializedName("hostDescription")
	public String description;
}
