/*
 * Event subtype carrying active and upcoming tournament arrays; its inner holder lets Gson read a
 * Tournament from the JSON key tournaments.
 */
package com.talvatro.domain.model.property.event.tournament;

import com.google.gson.annotations.SerializedName;
import com.talvatro.domain.model.property.event.Event;

public class Tournament extends Event {

    private static final long serialVersionUID = 4735147517505178251L;

    public ItemTournament [] active;
    public ItemTournament [] upcoming;

    public class TournamentPropertyFieldHolder {
        @SerializedName("tournaments")
        public Tournament tournament;
    }
}
