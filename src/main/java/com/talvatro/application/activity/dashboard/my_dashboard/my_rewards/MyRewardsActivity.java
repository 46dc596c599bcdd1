/*
 * Returns a fresh MyRewardsFragment each time getMainFragment is called and adds nothing else to
 * its base activity.
 */
package com.talvatro.application.activity.dashboard.my_dashboard.my_rewards;

import android.support.v4.app.Fragment;

import com.talvatro.application.activity.AbstractFragmentSupportActivity;
import com.talvatro.application.activity.my_club.my_rewards.MyRewardsFragment;

public class MyRewardsActivity extends AbstractFragmentSupportActivity {
    
    protected Fragment getMainFragment() {
    	return new MyRewardsFragment();
    }

}
