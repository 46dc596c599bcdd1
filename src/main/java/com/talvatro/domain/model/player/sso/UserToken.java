/*
 * Serializable pair of strings read from the JSON keys "tokenType" and "userToken"; the fixed
 * serialVersionUID keeps older serialized copies readable after the class is recompiled.
 */
package com.talvatro.domain.model.player.sso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserToken implements Serializable
{
	private static final long serialVersionUID = -201629206532683035L;
	@SerializedName("tokenType")public String tokenType;
	@SerializedName("userToken")public String userToken;
}
