/*
 * Request body that carries one token under the field name ReferralCode.
 */
package com.talvatro.domain.model.player;

public class ReferralCode {
	
	public String ReferralCode;
	
	public ReferralCode(String token){
		this.ReferralCode = token;
	}
}
