/*
 * Reads its content nested under "custom1infomation". CopyToInstance moves that nested object's
 * fields into this one and then drops the reference, so a second call throws on the null
 * _instance.
 */
package com.talvatro.domain.model.property;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Custom1 extends Custom {

    private static final long serialVersionUID = 6938319019594675672L;

    @Expose
    @SerializedName("custom1infomation")
    public Custom1 _instance;

    public void CopyToInstance(){
        this.CopyResultsToInstance(_instance);
        _instance = null;
    }
}
