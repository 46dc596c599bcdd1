/*
 * Titled offer list for the dashboard, whose items use the player MyOffer type.
 */
package com.talvatro.domain.model.property.dashboard.field.holder;

import com.talvatro.domain.model.player.my_offer.MyOffer;

import java.io.Serializable;

public class MyOffersFieldHolder implements Serializable {
	private static final long serialVersionUID = 7053836714648336976L;
	
	public String title;
	public MyOffer[] items;
}
