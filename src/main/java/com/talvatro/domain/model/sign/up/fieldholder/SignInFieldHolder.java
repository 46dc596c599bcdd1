/*
 * Result of both sign-up and sign-in: a token string and a boolean return value.
 */
package com.talvatro.domain.model.sign.up.fieldholder;

public class SignInFieldHolder {
	public String token;
	public boolean returnValue;
}
