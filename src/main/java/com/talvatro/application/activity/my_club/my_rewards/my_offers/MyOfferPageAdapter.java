/*
 * Supplies a view pager with one page per offer in the array given at construction, so the page
 * count is the array length. Each page is a new MyOfferPageFragment built on demand for its
 * position.
 */
package com.talvatro.application.activity.my_club.my_rewards.my_offers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvatro.domain.model.player.my_offer.MyOffer;

public class MyOfferPageAdapter extends FragmentStatePagerAdapter {
	private MyOffer[] mOffers;

    public MyOfferPageAdapter(FragmentManager fm, MyOffer[] offers) {
        super(fm);
        mOffers = offers;
    }

    @Override
    public int getCount() {
        return mOffers.length;
    }

    @Override
    public Fragment getItem(int position) {
        return MyOfferPageFragment.newInstance(mOffers[position]);
    }

}
