/*
 * Serializable slot item; id comes from the key ID, and positions arrive as ready-made
 * GamePosition objects.
 */
package com.talvatro.domain.model.property.game.field_holders.slots;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.property.game.GamePosition;

import java.io.Serializable;

public class SlotGamesItem implements Serializable {

    private static final long serialVersionUID = 4306373887885978012L;

    @SerializedName("ID")
    public long id;

    public String name;
    public String denomination;
    public GamePosition [] gamePositions;
    public String badgeImgUrl;

    /**
     * Joins name and denomination with a space; a null field prints as null.
     */
    @Override
    public String toString() {
        return name + " " + denomination;
    }
}
