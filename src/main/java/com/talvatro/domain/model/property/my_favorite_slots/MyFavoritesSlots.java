/*
 * Holds a personal and a community favorites group and flattens them into one list for display,
 * with each group's title followed by its items. mergeArrayList caps the personal part and sets
 * isFavorite on the personal items it takes, so it changes those items in place.
 * parseGamePositionCommunity also works in place: it replaces blank coordinates on community game
 * positions and logs, rather than throws, any exception raised along the way.
 */
package com.talvatro.domain.model.property.my_favorite_slots;

import com.obtaza.utility.Logcat;
import com.talvatro.domain.model.property.game.GamePosition;
import com.talvatro.domain.model.property.my_favorite_slots.field_holder.GameItemMyFavoriteSlots;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyFavoritesSlots implements Serializable{
    private static final long serialVersionUID = -3932042744768151178L;
    /**
     * Limits the merged list's size, not the item count, and the personal title counts toward it.
     */
    private final int MAX_MY_FAVORITE_SLOTS = 4;
    public String title;
    public String subtitle;
    public String headerImageUrl;

    public MyFavorite myFavorites;
    public MyFavorite communityFavorites;

    public List<Object> mergeArrayList() {
        List<Object> oMerge = new ArrayList<Object>();
        if (myFavorites != null) {
            // The title is added even when null, so the list mixes title strings and game items.
            oMerge.add(myFavorites.title);

            if (myFavorites.items != null) {
                for (GameItemMyFavoriteSlots game : myFavorites.items) {
                    // Example: with six personal items the title makes the size 1, and items go in
                    // at sizes 1, 2 and 3, so three are kept; the other three are skipped and keep
                    // their isFavorite value.
                    if (oMerge.size() < MAX_MY_FAVORITE_SLOTS) {
                        game.isFavorite = true;
                        oMerge.add(game);
                    }
                }
            }
        }

        if (communityFavorites != null) {
            oMerge.add(communityFavorites.title);

            if (communityFavorites.items != null) {
                // Community items are added with no cap, and their isFavorite flag is left as it
                // is.
                oMerge.addAll(Arrays.asList(communityFavorites.items));
            }
        }

        return oMerge;
    }

    public void parseGamePositionCommunity() {
        try {
            if (communityFavorites != null && communityFavorites.items != null) {
                for (GameItemMyFavoriteSlots item : communityFavorites.items) {
                    if (item.gamePositions != null) {
                        for (GamePosition gamePosition : item.gamePositions) {
                            // Only null or empty strings become "0"; any other value, including
                            // whitespace, is kept.
                            if (gamePosition.xPos == null || gamePosition.xPos.equals("")) {
                                gamePosition.xPos = "0";
                            }
                            if (gamePosition.yPos == null || gamePosition.yPos.equals("")) {
                                gamePosition.yPos = "0";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logcat.e("parseGamePositionCommunity: ", e);
        }
    }
}
