/*
 * One type/value pair read from the JSON keys "auth_type" and "auth_value"; OpenIdSettings holds
 * an array of these.
 */
package com.talvatro.domain.model.player.sso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenIdSetting implements Serializable
{
    @SerializedName("auth_type")
    public String auth_type;

    @SerializedName("auth_value")
    public String auth_value;
}
