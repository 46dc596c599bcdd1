/*
 * A slot game item with one extra isFavorite flag, which MyFavoritesSlots.mergeArrayList sets on
 * the personal items it keeps.
 */
package com.talvatro.domain.model.property.my_favorite_slots.field_holder;

import com.talvatro.domain.model.property.game.field_holders.slots.SlotGamesItem;

import java.io.Serializable;

public class GameItemMyFavoriteSlots extends SlotGamesItem implements Serializable{
    private static final long serialVersionUID = -96803584058116793L;
    public  boolean isFavorite = false;
}
