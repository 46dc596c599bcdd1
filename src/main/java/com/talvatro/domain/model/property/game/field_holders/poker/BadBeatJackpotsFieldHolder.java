/*
 * Raw poker jackpot; parsing turns winnings into the subtitle and requires headerImage to be
 * non-null.
 */
package com.talvatro.domain.model.property.game.field_holders.poker;

import com.talvatro.domain.model.asset.ImageAsset;

public class BadBeatJackpotsFieldHolder {
    public ImageAsset headerImage;
    public String header;
    public String winnings;
}
