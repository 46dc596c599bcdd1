/*
 * Gson-mapped about-us content: the header and htmlText keys fill title and description, and the
 * nested holder unwraps it from an aboutus key.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

public class AboutUs {

	@SerializedName("header")
	public String title;
	
	@SerializedName("htmlText")
	public String description;
	
	public ImageAsset backgroundImage;
	
	public class AboutUsPropertyFieldHolder {
		public AboutUs aboutus;
	}
	
}
