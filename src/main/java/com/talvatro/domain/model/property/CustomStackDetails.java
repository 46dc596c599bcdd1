/*
 * Gson model for one hotel-style detail record: id, link, header, HTML text, image, phone, two
 * button titles and share text. CopyResultsToInstance copies a nested record's values into this
 * one and also derives imageUrl[0] from the image asset.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

import java.io.Serializable;

public class CustomStackDetails implements Serializable {

    private static final long serialVersionUID = 1125880412738097861L;

    @Expose
    @SerializedName("ID")
    public long id;

    @Expose
    @SerializedName("hotelURL")
    public String hotelURL;

    @Expose
    @SerializedName("header1")
    public String header1;

    @Expose
    @SerializedName("htmlText")
    public String htmlText;

    /**
     * Not mapped from JSON; CopyResultsToInstance fills it, and its single slot means index 0 is
     * always writable.
     */
    public String[] imageUrl = new String[1];

    @Expose
    @SerializedName("hotelImage")
    public ImageAsset hotelImage;

    @Expose
    @SerializedName("hotelPhone")
    public String hotelPhone;

    @Expose
    @SerializedName("hotelButtonTitle")
    public String hotelButtonTitle;

    @Expose
    @SerializedName("callButtonTitle")
    public String callButtonTitle;

    @Expose
    @SerializedName("shareText")
    public String shareText;

    /**
     * Reads hotelImage.getUrl() first, so a null source or a null image throws before any field
     * changes. Unlike Custom.CopyResultsToInstance, the source keeps its values, and hotelImage
     * ends up as one reference shared by both objects.
     */
    public void CopyResultsToInstance(CustomStackDetails instanceVar){
        imageUrl[0] = instanceVar.hotelImage.getUrl();
        id = instanceVar.id;
        header1 = instanceVar.header1;
        htmlText = instanceVar.htmlText;
        shareText = instanceVar.shareText;
        hotelImage = instanceVar.hotelImage;
        hotelURL = instanceVar.hotelURL;
        hotelPhone = instanceVar.hotelPhone;
        hotelButtonTitle = instanceVar.hotelButtonTitle;
        callButtonTitle = instanceVar.callButtonTitle;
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
