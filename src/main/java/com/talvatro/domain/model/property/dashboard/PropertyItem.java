package com.talvatro.domain.model.property.dashboard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * proterty item result
 * @ClassName: PropertyItem
 * Class Description：The PropertyItem Class
 *
 */
public class PropertyItem implements Serializable {

	/**
	 * Keep this value fixed; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4303543758551322549L;
	
	/**
	 * property id
	 */
	@SerializedName("PropertyID")
	public String propertyID;
	
	/**
	 * property name
	 */
	@SerializedName("PropertyName")
	public String propertyName;
	
	/**
	 * property image url
	 */
	@SerializedName("URL")
	public String propertyImageURL;
	
	/**
	 * corp type
	 */
	@SerializedName("CorpProp")
	public String corpProp;
	
	/**
	 * distance
	 */
	@SerializedName("Distance")
	public String distance;

	/**
	 * Shows only the name; returns null when the JSON had no PropertyName.
	 */
	@Override
	public String toString() {
		return propertyName;
	}
}
