/*
 * Titled list of slot game items for the player dashboard, reusing the slot game item type from
 * the game models.
 */
package com.talvatro.domain.model.property.dashboard;

import com.talvatro.domain.model.property.game.field_holders.slots.SlotGamesItem;

import java.io.Serializable;

public class FavoriteSlots implements Serializable {
	private static final long serialVersionUID = 214896835132054684L;

	public String title;
	public SlotGamesItem[] items;
}
