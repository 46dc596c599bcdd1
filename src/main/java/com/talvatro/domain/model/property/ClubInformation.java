/*
 * Gson-mapped club information: the header, header2 and htmlText keys map to title, subtitle and
 * description, and the nested holder unwraps it from a clubinformation key.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

public class ClubInformation {
	@SerializedName("header")
	public String title;
	
	@SerializedName("header2")
	public String subtitle;
	
	@SerializedName("htmlText")
	public String description;
	
	public ImageAsset backgroundImage;
	
	public class ClubInformationPropertyFieldHolder {
		public ClubInformation clubinformation;
	}
	
}
