/*
 * Serializable player offer with an ID, title, detail, image and barcode, renamed from the
 * offer-prefixed JSON keys. The inner holder takes an array of them under myOffers.
 */
package com.talvatro.domain.model.player.my_offer;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class MyOffer implements Serializable {

	public class MyOfferPlayerFieldHolder{

		public MyOffer[] myOffers;
	}

	private static final long serialVersionUID = 6938587887072825202L;

	@SerializedName("offerID")
	public long id;

	@SerializedName("offerTitle")
	public String title;

	@SerializedName("offerDetail")
	public String description;

	public ImageAsset offerImage;

	public String barCode;

}
