/*
 * Outcomes of a post-impression action, each with a fixed integer code returned by value().
 */
package com.talvatro.domain.model.analytics;

public enum PostImpressionEnum {
	
	SUCCESS(1), 
	FAIL(2), 
	NOTHANKS(3);

	private final int valor;

	private PostImpressionEnum(int valorOpcao) {
		valor = valorOpcao;
	}

	public int value() {
		return valor;
	}
}
