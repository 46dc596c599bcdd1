/*
 * Serializable prize tier with a level, an award type and an amount, each of which may be null.
 */
package com.talvatro.domain.model.property.event.tournament;

import java.io.Serializable;

public class Prize implements Serializable {

    private static final long serialVersionUID = 7128153788502816973L;

    public Integer level;
    public String awardType;
    public Integer award;

}
