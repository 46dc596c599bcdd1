/*
 * Serializable account data passed to RegistrationService. Gson maps username, password and
 * playerClub from capitalized keys, while LoginType and facebookToken keep their field names.
 */
package com.talvatro.domain.model.sign.up;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = -2652129206532683035L;

    @SerializedName("Username")
    public String username;
    @SerializedName("Password")
    public String password;
    @SerializedName("Playerclub")
	public PlayerClub playerClub;
    public String LoginType;
    public String facebookToken;
}
