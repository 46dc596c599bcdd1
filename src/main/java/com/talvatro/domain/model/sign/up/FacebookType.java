/*
 * Enum with exactly two constants, NATIVE and FACEBOOK.
 */
package com.talvatro.domain.model.sign.up;

public enum FacebookType {
	NATIVE,
	FACEBOOK
}
