/*
 * Payload that pairs a metadata ID, sent under the JSON key meta_data_id, with a date string.
 */
package com.talvatro.domain.model.analytics.fieldholder;

import com.google.gson.annotations.SerializedName;

public class AdPressionPostFieldHolder {
	@SerializedName("meta_data_id")
	public String metadataId;
	public String date;
	
	public AdPressionPostFieldHolder(String metadataId, String date){
		this.metadataId = metadataId;
		this.date = date;
	}

}
