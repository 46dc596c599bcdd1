/*
 * Gson model for a hotel list under "hotel" and for one hotel's detail record, plus a holder that
 * turns that detail into a list entry. LodgingPropertyFieldHolder reads its private HotelDetails
 * and builds a Lodging.Item, renaming fields on the way and taking the image URL from the
 * ImageAsset.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class Lodging implements Serializable {

    private static final long serialVersionUID = 1125880412738097861L;

    @Expose
    @SerializedName("hotel")
    public Item[] Items = new Item[0];

    public class Item implements Serializable {

        private static final long serialVersionUID = -8323096796862781539L;

        @Expose
        @SerializedName("ID")
        public long id;

        @Expose
        @SerializedName("hotelLink")
        public String hotelLink;

        @Expose
        @SerializedName("sequence")
        public String sequence;

        @Expose
        @SerializedName("hotelHeader1")
        public String hotelHeader1;

        /**
         * This field and those below it carry no Gson annotations; parseToLodging fills them from
         * HotelDetails, not from the list JSON.
         */
        public String htmlText;

        public String[] imageUrl = new String[1];

        @Expose
        @SerializedName("hotelImage")
        public ItemImage itemImage;

        public String buttonOne;
        public String buttonTwo;
        public String hotelPhone;
        public String hotelUrl;
        public String shareText;
    }

    public class HotelDetails {
        @Expose
        @SerializedName("ID")
        public long id;

        /**
         * The JSON key "header1" fills title, which parseToLodging later moves into
         * Item.hotelHeader1.
         */
        @Expose
        @SerializedName("header1")
        public String title;

        @Expose
        @SerializedName("hotelButtonTitle")
        public String hotelButtonTitle;

        @Expose
        @SerializedName("callButtonTitle")
        public String callButtonTitle;

        @Expose
        @SerializedName("shareText")
        public String shareText;

        @Expose
        @SerializedName("htmlText")
        public String htmlText;

        @Expose
        @SerializedName("hotelPhone")
        public String hotelPhone;

        @Expose
        @SerializedName("hotelImage")
        public ImageAsset imageHeader;

        @Expose
        @SerializedName("hotelURL")
        public String hotelURL;
    }

    public class ItemImage implements Serializable {
        private static final long serialVersionUID = 3062476266601237531L;
        @Expose
        @SerializedName("URL")
        public String uRL;
        @Expose
        @SerializedName("lastUpdated")
        public String lastUpdated;
    }

    public class LodgingPropertyFieldHolder
    {
        private HotelDetails hotelDetails;

        /**
         * Maps fields across under new names: for example, hotelButtonTitle "Book" and
         * callButtonTitle "Call" become buttonOne "Book" and buttonTwo "Call". hotelLink, sequence
         * and itemImage stay null. hotelDetails and its imageHeader must be non-null, or the call
         * throws NullPointerException. The new Item's enclosing instance is the Lodging that owns
         * this holder.
         */
        public Lodging.Item parseToLodging()
        {
            Lodging.Item item = new Lodging.Item();
            item.id = hotelDetails.id;
            item.hotelHeader1 = hotelDetails.title;
            item.htmlText = hotelDetails.htmlText;
            item.imageUrl[0] = hotelDetails.imageHeader.getUrl();
            item.shareText = hotelDetails.shareText;
            item.hotelPhone = hotelDetails.hotelPhone;
            item.buttonOne = hotelDetails.hotelButtonTitle;
            item.buttonTwo = hotelDetails.callButtonTitle;
            item.hotelUrl = hotelDetails.hotelURL;
            return item;
        }
    }
}
