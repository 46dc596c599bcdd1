package com.talvatro.application.activity.my_club.my_messages;

public interface UnreadMessageListener {
	void onUpdateUnreadMessage(int unreadMessage);
}
