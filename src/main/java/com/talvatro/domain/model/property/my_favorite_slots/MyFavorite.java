/*
 * Titled, serializable group of favorite slot game items; MyFavoritesSlots holds one personal and
 * one community group of this type.
 */
package com.talvatro.domain.model.property.my_favorite_slots;

import com.talvatro.domain.model.property.my_favorite_slots.field_holder.GameItemMyFavoriteSlots;

import java.io.Serializable;

public class MyFavorite implements Serializable {
	private static final long serialVersionUID = -9011596649288374611L;
	public String title;
	public GameItemMyFavoriteSlots[] items;
}
