/*
 * Raw bingo item; Gson reads id from the key ID, and absent xPos or yPos stay null, so no position
 * is added.
 */
package com.talvatro.domain.model.property.game.field_holders.bingo;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.asset.ImageAsset;

public class BingoGamesItem {

    public String xPos;
    public String yPos;

    @SerializedName("ID")
    public long id;

    public ImageAsset bingoGameImage;
    public String name;
    public String htmlText;

}
