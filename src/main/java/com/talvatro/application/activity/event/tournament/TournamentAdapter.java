/*
 * Pages an array of tournament items in a ViewPager, building a new TournamentPageFragment for
 * each position from the item at that index; the array must be non-null, as getCount reads its
 * length.
 */
package com.talvatro.application.activity.event.tournament;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvatro.domain.model.property.event.tournament.ItemTournament;

public class TournamentAdapter extends FragmentStatePagerAdapter {

    private ItemTournament[] mItems;

    public TournamentAdapter(FragmentManager fm, ItemTournament[] items) {
        super(fm);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Fragment getItem(int position) {
        return TournamentPageFragment.newInstance(mItems[position]);

    }

}
