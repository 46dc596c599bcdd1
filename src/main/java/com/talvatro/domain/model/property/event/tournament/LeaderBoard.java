/*
 * Serializable leaderboard row; every numeric field is a boxed Integer, so an absent value stays
 * null rather than zero.
 */
package com.talvatro.domain.model.property.event.tournament;

import java.io.Serializable;

public class LeaderBoard implements Serializable {

    private static final long serialVersionUID = 1247928195118018675L;

    public Integer position;
    public String firstName;
    public String lastInitial;
    public Integer points;
    public Integer currentUser;

}
