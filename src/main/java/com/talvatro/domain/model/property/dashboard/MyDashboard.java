/*
 * Player section of the dashboard, mapped by field name. It groups the player's achievements,
 * messages, offers, favourite slots, points and balances. Every one of these sections carries its
 * own title string alongside its data.
 */
package com.talvatro.domain.model.property.dashboard;

import com.talvatro.domain.model.property.dashboard.field.holder.AchievementFieldHolder;
import com.talvatro.domain.model.property.dashboard.field.holder.BalanceFieldHolder;
import com.talvatro.domain.model.property.dashboard.field.holder.MyMessageFieldHolder;
import com.talvatro.domain.model.property.dashboard.field.holder.MyOffersFieldHolder;

import java.io.Serializable;

public class MyDashboard implements Serializable {
	private static final long serialVersionUID = -4366776129555769427L;

	public String title;
	public AchievementFieldHolder achievements;
	public MyMessageFieldHolder messages;
	public MyOffersFieldHolder offers;
	public FavoriteSlots favoriteSlots;
	public MyAppPoint points;
	public BalanceFieldHolder balances;

}
