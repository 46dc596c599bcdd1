/*
 * Serializable count of a player's unread messages, held as a nullable Integer.
 */
package com.talvatro.domain.model.player.my_message;

import java.io.Serializable;

public class UnreadMessage implements Serializable {
	private static final long serialVersionUID = -1021040865087520456L;

	public Integer unreadMessages;
}
