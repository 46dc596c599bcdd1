/*
 * Gson target for a response that pairs a brand block with an array of PropertyItem entries, read
 * from the keys "brandInfo" and "propertyList".
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.property.dashboard.PropertyItem;

public class PropertyAsset {
    @SerializedName("brandInfo")
    public brandInfo brandInfo;
    @SerializedName("propertyList")
    public PropertyItem[] propertyList;

    public static class brandInfo {
        /**
         * The JSON key "URL" fills backgroundImageUrl and "Title" fills title.
         */
        @SerializedName("URL")
        public String backgroundImageUrl;
        @SerializedName("Title")
        public String title;
    }

}
