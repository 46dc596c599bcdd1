/*
 * Wrapper whose array is filled from the JSON key "sAuthValues", with each element an
 * OpenIdSetting type/value pair.
 */
package com.talvatro.domain.model.player.sso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenIdSettings implements Serializable{
    @SerializedName("sAuthValues")public OpenIdSetting[] openIdSettings;
}
