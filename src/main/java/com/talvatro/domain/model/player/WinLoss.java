/*
 * Serializable win/loss statement for a year, with a header, HTML body, terms HTML and email
 * mapped from JSON. The inner holder reads it from winloss.
 */
package com.talvatro.domain.model.player;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WinLoss implements Serializable {
	public class WinLossFieldHolder{
		public WinLoss winloss;
	}
	private static final long serialVersionUID = 1100610682512369493L;
	public String year;
	public String termsAndConditionsHtmlText;
	
	@SerializedName("header")
	public String title;
	
	@SerializedName("htmlText")
	public String description;
	
	@SerializedName("Email")
	public String email;
}
