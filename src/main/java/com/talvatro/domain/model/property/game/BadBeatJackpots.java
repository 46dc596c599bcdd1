/*
 * Jackpot display record; the bingo and poker parsers fill title, subtitle and image URL, leaving
 * id at zero.
 */
package com.talvatro.domain.model.property.game;

import java.io.Serializable;

public class BadBeatJackpots implements Serializable {

    private static final long serialVersionUID = -7598442112110713608L;

    public BadBeatJackpots() { }

    public long id;
    public String title;
    public String subtitle;
    public String imageUrl;
}
