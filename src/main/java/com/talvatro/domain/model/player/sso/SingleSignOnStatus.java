/*
 * Holds one nullable Integer; with no @SerializedName, Gson matches the key "SingleSignOn" by
 * field name.
 */
package com.talvatro.domain.model.player.sso;

import java.io.Serializable;

public class SingleSignOnStatus implements Serializable
{
	public Integer SingleSignOn;
}
