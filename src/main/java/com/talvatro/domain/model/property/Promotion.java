/*
 * Gson-mapped promotion whose list image arrives as an ImageAsset under promotionImage and is
 * flattened to a URL string. PromotionPropertyFieldHolder reads a promotions array, and
 * parseToPromotion fills imageFull from each auxImage.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class Promotion implements Serializable {

	private static final long serialVersionUID = 5995155955165057711L;
	
	@SerializedName("promotionDetailImage")
	public ImageAsset imageDetail;

	/**
	 * Starts as an empty string, so it is non-null before parseToPromotion sets it.
	 */
	@SerializedName("fullImageUrl")
	public String imageFull = "";
	
	@SerializedName("promotionDetail")
	public String description;
	
	/**
	 * This field is private and is read only by parseToPromotion, which copies its URL into
	 * imageFull.
	 */
	@SerializedName("promotionImage")
	private ImageAsset auxImage;

	public class PromotionPropertyFieldHolder {
		public Promotion[] promotions;
		
		/**
		 * Builds a new array but fills it with the same Promotion objects, so imageFull also
		 * changes on the holder's own elements. It needs promotions and every auxImage to be
		 * non-null. An empty promotions array gives an empty result.
		 */
		public Promotion[] parseToPromotion(){
			Promotion[] newPromotion = new Promotion[promotions.length];
			for (int i = 0; i < promotions.length; i++) {
				newPromotion[i] = promotions[i];
				newPromotion[i].imageFull = promotions[i].auxImage.getUrl();
			}
			return newPromotion;
		}
	}
}
