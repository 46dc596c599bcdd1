/*
 * Hosts a ClubInformationFragment as the main fragment of an AbstractFragmentSupportActivity; each
 * call to getMainFragment returns a new instance.
 */
package com.talvatro.application.activity.my_club.club_info;

import android.support.v4.app.Fragment;

import com.talvatro.application.activity.AbstractFragmentSupportActivity;

public class ClubInformationSupportActivity extends AbstractFragmentSupportActivity {

	// ==============================================================================================
	// TAG - METHODS
	// ==============================================================================================

	@Override
	protected Fragment getMainFragment() {
		return new ClubInformationFragment();
	}
}
