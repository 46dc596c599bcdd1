package com.talvatro.domain.model.property.game;

import java.io.Serializable;
import java.util.ArrayList;

public class GameItem implements Serializable {

    private static final long serialVersionUID = -4303543758551322549L;

    public long id;
    public String name;
    public String description;
    public String imageUrl;

    /**
     * Starts empty; bingo, table and poker parsing fill it only when both coordinates are present.
     */
    public ArrayList<GamePosition> gamePositions = new ArrayList<>();

    @Override
    public String toString() {
        return name + " " + description;
    }
}
