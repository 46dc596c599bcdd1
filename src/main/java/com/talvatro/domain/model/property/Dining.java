/*
 * Gson-mapped dining content with two item lists, specials and restaurants, which start as empty
 * arrays before any JSON is applied. Detail responses use a different shape, DiningDetail, with
 * other JSON keys. DiningPropertyFieldHolder reads that shape under the diningDetails key, and
 * parseToDining copies it into the list Item shape, so a detail response yields the same Item type
 * the lists hold.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class Dining implements Serializable {

	private static final long serialVersionUID = 5635880083230465189L;
	
	@SerializedName("diningspecials")
	public Item[] specials = new Item[0];
	
	@SerializedName("dining")
	public Item[] restaurants = new Item[0];
	

	public class Item implements Serializable {
		
		private static final long serialVersionUID = -8849765708406267663L;
		
		@SerializedName("ID")
		public long id;
		
		@SerializedName("diningHeader1")
		public String title;
		
		public String description;
		
		@SerializedName("diningImage")
		public ImageAsset imageHeaderUrl;
		
		/**
		 * This array has exactly one slot. parseToDining fills slot 0 with the detail image URL,
		 * and Gson replaces the whole array if the JSON carries imageUrl.
		 */
		public String [] imageUrl = new String [1]; 
		
		public String shareText;
		
		public String menuUrl;
		
		public String buttonOne;
		
		public String buttonTwo;
		
		public String restaurantPhone;
	}
	
	public class DiningPropertyFieldHolder {
		
		/**
		 * This field is private and is set only by Gson from the diningDetails key, and
		 * parseToDining needs it to be non-null.
		 */
		private DiningDetail diningDetails;
		
		/**
		 * Builds a fresh Item from the detail fields and renames as it goes: menuButtonTitle
		 * becomes buttonOne and callButtonTitle becomes buttonTwo. imageHeaderUrl is left unset,
		 * so the image reaches the Item only as a URL string.
		 */
		public Item parseToDining() {
			Item item = new Item();
			item.id = diningDetails.id;
			item.title = diningDetails.title;
			item.description = diningDetails.description;
			// imageHeader is dereferenced here, so the detail JSON must carry diningImage for this
			// call to complete.
			item.imageUrl[0] = diningDetails.imageHeader.getUrl();
			item.shareText = diningDetails.shareText;
			item.menuUrl = diningDetails.menuUrl;
			item.restaurantPhone = diningDetails.restaurantPhone;
			item.buttonOne = diningDetails.menuButtonTitle;
			item.buttonTwo = diningDetails.callButtonTitle;
			return item;
		}
	}
	
	/**
	 * Detail-response shape: it holds the same data as Item but is keyed header1, htmlText and
	 * menuURL instead of the list keys.
	 */
	public class DiningDetail {
		@SerializedName("ID")
		public long id;
		@SerializedName("header1")
		public String title;
		@SerializedName("htmlText")
		public String description;
		@SerializedName("diningImage")
		public ImageAsset imageHeader;
		public String shareText;
		public String menuButtonTitle;
		public String callButtonTitle;
		public String restaurantPhone;
		@SerializedName("menuURL")
		public String menuUrl;
	}
	
}
