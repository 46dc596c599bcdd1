/*
 * Serializable player message mapped from JSON, with an ID, body, date, metadata ID, sender,
 * barcode and image. The inner holder receives an array of them under messages.
 */
package com.talvatro.domain.model.player;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class MyMessage implements Serializable {

	public class MyMessagePlayerFieldHolder{

		public MyMessage[] messages;
	}

	private static final long serialVersionUID = 2456438749047615204L;

	@SerializedName("ID")
	public long id;

	public boolean isNew;

	@SerializedName("body")
	public String description;

	public Date date;

	@SerializedName("Metadata_ID")
	public String metadataID;

	public String from;

	public String barCode;

	public String imageUrl;

	/**
	 * Prints the sender, then the body, separated by one space.
	 */
	public String toString () {

		return from+" "+description;
	}

}
