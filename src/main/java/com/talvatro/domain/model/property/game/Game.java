/*
 * Shared output of the bingo, poker, slot and table parseToGame methods; fields start empty, not
 * null, so an absent section yields empty values.
 */
package com.talvatro.domain.model.property.game;

import java.io.Serializable;
import java.util.ArrayList;

public class Game implements Serializable {

    private static final long serialVersionUID = 3619541721744232987L;

    public String title = "";
    public String subtitle = "";
    public String lead = "";
    public String imageUrl = "";

    public ArrayList<GameItem> items = new ArrayList<>();
    public ArrayList<BadBeatJackpots> badBeatJackpots = new ArrayList<>();

}
