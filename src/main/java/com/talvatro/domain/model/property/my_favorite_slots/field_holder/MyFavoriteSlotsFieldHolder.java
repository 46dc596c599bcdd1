/*
 * Serializable wrapper whose single field holds a MyFavoritesSlots instance.
 */
package com.talvatro.domain.model.property.my_favorite_slots.field_holder;

import com.talvatro.domain.model.property.my_favorite_slots.MyFavoritesSlots;

import java.io.Serializable;

public class MyFavoriteSlotsFieldHolder implements Serializable{
	private static final long serialVersionUID = -9159664325828839176L;
	public MyFavoritesSlots myFavoriteSlots;
}
