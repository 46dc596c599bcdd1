/*
 * Returns a new MyMessagesFragment from getMainFragment and, as an UnreadMessageListener, copies
 * each reported unread count into SessionUserApplication.
 */
package com.talvatro.application.activity.dashboard.my_dashboard.my_messages;

import android.support.v4.app.Fragment;

import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.AbstractFragmentSupportActivity;
import com.talvatro.application.activity.my_club.my_messages.MyMessagesFragment;
import com.talvatro.application.activity.my_club.my_messages.UnreadMessageListener;

public class MyMessagesActivity extends AbstractFragmentSupportActivity  implements UnreadMessageListener{

    protected Fragment getMainFragment() {
    	return new MyMessagesFragment();
    }

	/**
	 * The count is stored unchanged with no range check, so a later report of 0 replaces any
	 * earlier count.
	 */
	public void onUpdateUnreadMessage(int countUnreadMessage) {
		
		SessionUserApplication.setCountUnreadMessages(countUnreadMessage);
		
	}
}
