/*
 * Reads a nested record under "hotelDetails", the same key CustomStackDetail1 uses. CopyToInstance
 * copies its fields into this object and clears _instance, so a repeat call throws.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomStackDetail2 extends CustomStackDetails {

    private static final long serialVersionUID = 6938319019594675672L;

    @Expose
    @SerializedName("hotelDetails")
    public CustomStackDetail2 _instance;

    public void CopyToInstance(){
        this.CopyResultsToInstance(_instance);
        _instance = null;
    }
}
