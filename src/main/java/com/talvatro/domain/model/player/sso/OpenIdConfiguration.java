/*
 * Gson target that keeps only "authorization_endpoint" from an OpenID configuration document; Gson
 * ignores every other key in that JSON.
 */
package com.talvatro.domain.model.player.sso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenIdConfiguration implements Serializable{

    @SerializedName("authorization_endpoint")
    public String authorization_endpoint;

}
