/*
 * Coordinate pair kept as unparsed strings; the bingo, poker and table parsers build one from an
 * item's xPos and yPos.
 */
package com.talvatro.domain.model.property.game;

import java.io.Serializable;

public class GamePosition implements Serializable {

    private static final long serialVersionUID = -6527470573271691677L;

    public String xPos;
    public String yPos;

    public GamePosition(String xPos, String yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
    }
}
