/*
 * Wraps one Impression so that it serializes under the JSON key "Impressions", capitalised and
 * plural.
 */
package com.talvatro.domain.model.analytics.fieldholder;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.analytics.Impression;

public class ImpressionFieldHolder {
	@SerializedName("Impressions")
	public Impression impression;
	
	public ImpressionFieldHolder(Impression impression){
		this.impression = impression;
	}
}
