/*
 * Serializable request holder whose one field Gson maps to and from the JSON key "CorpProp".
 */
package com.talvatro.domain.model.asset;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuRequestParameter implements Serializable
{

    private static final long serialVersionUID = -147537067608425634L;
    @SerializedName("CorpProp")
    public String CorpProp;
}
