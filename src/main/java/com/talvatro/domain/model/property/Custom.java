/*
 * Holds a header, a second header, HTML text and a background image read by Gson, and can move
 * these four values from another Custom into this one. Custom1 and Custom2 read a nested copy
 * under their own JSON key and call CopyResultsToInstance to lift it into the outer object.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Custom{

    private static final long serialVersionUID = 6938319019594675672L;

    @Expose
    @SerializedName("header")
    public String header;

    @Expose
    @SerializedName("header2")
    public String header2;

    @Expose
    @SerializedName("htmlText")
    public String htmlText;

    @Expose
    @SerializedName("backgroundImage")
    public ItemImage backgroundImage;


    /**
     * Moves rather than copies: afterwards the source's four fields are null, so the data lives
     * only in this instance. A null source throws NullPointerException before any field changes.
     */
    public void CopyResultsToInstance(Custom instanceVar){
        header = instanceVar.header;
        header2 = instanceVar.header2;
        htmlText = instanceVar.htmlText;
        backgroundImage = instanceVar.backgroundImage;
        instanceVar.header = null;
        instanceVar.header2 = null;
        instanceVar.htmlText = null;
        instanceVar.backgroundImage = null;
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
