/*
 * Titled balance list for the dashboard, whose items use the rewards Balance type.
 */
package com.talvatro.domain.model.property.dashboard.field.holder;

import com.talvatro.domain.model.player.my_rewards.Balance;

import java.io.Serializable;

public class BalanceFieldHolder implements Serializable {
	private static final long serialVersionUID = -4893631290082974299L;

	public String title;
	public Balance[] items;
}
