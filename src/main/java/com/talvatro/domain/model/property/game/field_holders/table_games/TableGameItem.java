/*
 * Raw table item; parsing needs tableGameImage non-null and uses xPos and yPos only when both are
 * present.
 */
package com.talvatro.domain.model.property.game.field_holders.table_games;

import com.talvatro.domain.model.asset.ImageAsset;

public class TableGameItem {
    public String xPos;
    public String yPos;
    public ImageAsset tableGameImage;
    public String name;
    public String htmlText;
}
