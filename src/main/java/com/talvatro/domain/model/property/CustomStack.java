/*
 * Gson model for a list of custom-stack entries under "customstack", plus a holder that turns one
 * detail record into a list entry. CustomStackPropertyFieldHolder reads its private
 * CustomStackInformation and builds an Item, taking the image URL from the ImageAsset and storing
 * it in the single-slot imageUrl array.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class CustomStack implements Serializable
{
	private static final long serialVersionUID = 1125880412738097861L;
	@Expose
	@SerializedName("customstack")
    public Item[] Items = new Item[0];

	public class Item implements Serializable
	{
		private static final long serialVersionUID = -8323096796862781539L;
		@Expose
        @SerializedName("ID")
		public long id;
		@Expose
        @SerializedName("customstackLink")
		public String link;
		@Expose
        @SerializedName("customstackHeader1")
		public String header1;
        @Expose
        @SerializedName("sequence")
        public String sequence;
		public String[] imageUrl = new String[1];
		@Expose
        @SerializedName("customstackImage")
		public ItemImage itemImage;
	}

    public class CustomStackInformation
    {
        @Expose
        @SerializedName("ID")
        public long id;
        @Expose
        @SerializedName("customstackLink")
        public String customstackLink;
        @Expose
        @SerializedName("customstackHeader1")
        public String customstackHeader1;
        @Expose
        @SerializedName("sequence")
        public String sequence;
        @Expose
        @SerializedName("customstackImage")
        public ImageAsset customstackImage;
    }

    public class CustomStackPropertyFieldHolder
    {
        private CustomStackInformation customStackInformation;

        /**
         * Builds a new Item whose enclosing instance is the CustomStack that owns this holder.
         * customStackInformation and its customstackImage must be non-null, or the call throws
         * NullPointerException. itemImage stays null, because the URL goes only into imageUrl[0].
         */
        public Item parseToCustomStack()
        {
            Item item = new Item();
            item.id = customStackInformation.id;
            item.sequence = customStackInformation.sequence;
            item.header1 = customStackInformation.customstackHeader1;
            item.link = customStackInformation.customstackLink;
            item.imageUrl[0] = customStackInformation.customstackImage.getUrl();
            return item;
        }
    }

    public class ItemImage implements Serializable
    {
        private static final long serialVersionUID = 3062476266601237531L;
        @Expose
        @SerializedName("URL")
        public String uRL;
        @Expose
        @SerializedName("lastUpdated")
        public String lastUpdated;
    }
}
