/*
 * Serializable data holder for one tournament entry: its text fields, image URL, leaderboard rows
 * and prize tiers, all public and mutable.
 */
package com.talvatro.domain.model.property.event.tournament;

import java.io.Serializable;

public class ItemTournament implements Serializable {

    private static final long serialVersionUID = 2946204178677750074L;

    public LeaderBoard [] leaderBoard;
    public Prize [] prizes;
    public long id;
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;

}
