/*
 * Named group of dashboard game items, each holding a name, payout text and id.
 */
package com.talvatro.domain.model.property.dashboard;

import java.io.Serializable;

public class GameType implements Serializable {
	private static final long serialVersionUID = -3855605195075324351L;
	public String name;
	public Item[] items;
}
