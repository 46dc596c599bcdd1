/*
 * Titled message list for the dashboard, whose items use the player MyMessage type.
 */
package com.talvatro.domain.model.property.dashboard.field.holder;

import com.talvatro.domain.model.player.MyMessage;

import java.io.Serializable;

public class MyMessageFieldHolder implements Serializable {
	private static final long serialVersionUID = -3040185812980692383L;
	
	public String title;
	public MyMessage[] items;

}
