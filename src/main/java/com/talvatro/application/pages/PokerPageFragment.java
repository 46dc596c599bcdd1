/*
 * Shows one BadBeatJackpots item as a page. newInstance stores the item in the arguments bundle,
 * onCreateView inflates the header layout, and onViewCreated reads the item back and fills in the
 * background image, title and subtitle. Because the data lives in the arguments, a fragment that
 * Android re-creates after a state restore gets the same item back.
 */
package com.talvatro.application.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.game.BadBeatJackpots;

import roboguice.inject.InjectView;

public class PokerPageFragment extends AbstractFragment
{
	public static final String POKER_ITEM_EXTRA_KEY = "POKER_ITEM_EXTRA_KEY";

	@InjectView(R.id.item_header_poker_imageview_volley_background)
	private ImageViewVolley mImageViewVolley;
	
	@InjectView(R.id.item_header_poker_tv_title)
	private TypefacedTextView mTitle;
	
	@InjectView(R.id.item_header_poker_tv_subtitle)
	private TypefacedTextView mSubtitle;
	
	/**
	 * Build instances through this method, because onViewCreated reads the item only from the
	 * arguments it sets.
	 */
	public static PokerPageFragment newInstance(BadBeatJackpots badBeatJackpots)
    {
        PokerPageFragment pokerPageFragment = new PokerPageFragment();
        
        Bundle data = new Bundle();
        data.putSerializable(POKER_ITEM_EXTRA_KEY, badBeatJackpots);
        pokerPageFragment.setArguments(data);
        
        return pokerPageFragment ;
    }
	
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return pInflater.inflate(R.layout.item_header_poker, pContainer, false);
	}
	
	@Override
	public void onViewCreated(View pView, Bundle pSavedInstanceState)
	{
		super.onViewCreated(pView, pSavedInstanceState);
		
		// If the fragment was created without newInstance, getArguments is null and this line
		// throws.
		final BadBeatJackpots badBeatJackpots = (BadBeatJackpots) getArguments().getSerializable(POKER_ITEM_EXTRA_KEY);
		// A new in-memory loader is made each time the view is created.
		mImageViewVolley.setImageUrl(badBeatJackpots.imageUrl, mImageLoaderVolley.newImageLoaderInMemory());
		
		mTitle.setText(badBeatJackpots.title);
		mSubtitle.setText(badBeatJackpots.subtitle);
	}
	
}
