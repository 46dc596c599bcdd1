/*
 * Callback for a game id added to or removed from favorites.
 */
package com.talvatro.application.activity.my_favorite_slots;

public interface MyFavoriteSlotListener {

	void onAddFavoriteSlot(long idGame);

	void onRemoveFavoriteSlot(long idGame);

}
