package com.talvatro.domain.model.player.sso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One url_type/url_value pair from the single sign-on URLs response; the type names which URL it
 * is (for example the sign-up or sign-in page).
 */
public class Url implements Serializable
{
    @SerializedName("url_type")
    public String url_type;

    @SerializedName("url_value")
    public String url_value;
}
