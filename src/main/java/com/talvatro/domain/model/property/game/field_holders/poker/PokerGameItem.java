/*
 * Raw poker item; Gson reads id from the key ID, and parsing adds a position only when xPos and
 * yPos are both present.
 */
package com.talvatro.domain.model.property.game.field_holders.poker;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

public class PokerGameItem {
    public String xPos;
    public String yPos;

    @SerializedName("ID")
    public long id;

    public ImageAsset pokerGameImage;
    public String name;
    public String htmlText;
}
