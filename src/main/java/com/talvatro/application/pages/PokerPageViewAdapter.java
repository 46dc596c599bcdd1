/*
 * Pages through a list of jackpots and makes a PokerPageFragment for a position when the pager
 * asks for one. FragmentStatePagerAdapter destroys fragments that are off screen and keeps only
 * their saved state.
 */
package com.talvatro.application.pages;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvatro.domain.model.property.game.BadBeatJackpots;

import java.util.List;

public class PokerPageViewAdapter extends FragmentStatePagerAdapter
{
	private List<BadBeatJackpots> badBeatJackpots;
	
    public PokerPageViewAdapter(FragmentManager fm, List<BadBeatJackpots> badBeatJackpots)
    {
        super(fm);
        // The list is kept by reference, so changes to it show up in getCount and getItem.
        this.badBeatJackpots = badBeatJackpots;
    }
    
    @Override
    public int getCount()
    {
        return badBeatJackpots.size();
    }
    
    @Override
    public Fragment getItem(int position)
    {
        return PokerPageFragment.newInstance(badBeatJackpots.get(position));
    }
}
