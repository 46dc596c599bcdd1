/*
 * Serializable record of an ad's type, asset URL, trigger text and impression ID. The inner holder
 * maps it from the JSON key "adpression".
 */
package com.talvatro.domain.model.analytics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdPression implements Serializable{
	private static final long serialVersionUID = 5658740682733426221L;
	public String type;
	public String assetURL;
	public String triggerText;
	public String impressionID;
	public class AdPressionFieldHolder{
		@SerializedName("adpression")
		public AdPression adPression;
	}
}
