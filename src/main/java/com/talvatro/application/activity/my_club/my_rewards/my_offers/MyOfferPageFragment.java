/*
 * Shows one offer as a pager page. The factory stores the offer in the fragment arguments, and
 * view setup reads it back to fill the title, the HTML description and the image. A tap anywhere
 * on the page then opens the offer details screen with the same offer.
 */
package com.talvatro.application.activity.my_club.my_rewards.my_offers;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.my_club.my_rewards.my_offers.detail.MyOfferDetailsActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.player.my_offer.MyOffer;

import roboguice.inject.InjectView;

public class MyOfferPageFragment extends AbstractFragment {
	public static final String OFFER_EXTRA_KEY = "OFFER_EXTRA_KEY";

	@InjectView(R.id.item_my_offer_imageview_volley)
	private ImageViewVolley mImageViewVolley;

	@InjectView(R.id.item_my_offer_textview_title)
	private TypefacedTextView mTitle;
	@InjectView(R.id.item_my_offer_textview_description)
	private TypefacedTextView mDescription;

	private MyOffer mOffer;

	/**
	 * The offer goes into the arguments bundle rather than a field, so onViewCreated can still
	 * read it after the framework recreates the fragment from saved state.
	 */
	public static MyOfferPageFragment newInstance(MyOffer offer) {
		MyOfferPageFragment freePlayPageFragment = new MyOfferPageFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable(OFFER_EXTRA_KEY, offer);

		freePlayPageFragment.setArguments(bundle);

		return freePlayPageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_my_offer, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Any exception here is printed and skips the remaining steps, so a failure before the
		// listener line leaves the page without its click handler.
		try {
			mOffer = (MyOffer) getArguments().getSerializable(OFFER_EXTRA_KEY);

			mTitle.setText(mOffer.title);
			mDescription.setText(Html.fromHtml(mOffer.description));
			mImageViewVolley.setImageUrl(mOffer.offerImage.getUrl(),
					mImageLoaderVolley.newImageLoaderInDisk());

			view.setOnClickListener(onClickDetailsFreePlayOffers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends mOffer as onViewCreated stored it under KEY_EXTRA_OFFERS, which is the key the details
	 * screen injects from.
	 */
	private final View.OnClickListener onClickDetailsFreePlayOffers = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(MyOfferDetailsActivity.KEY_EXTRA_OFFERS,
					mOffer);

			pushActivity(MyOfferDetailsActivity.class, bundle);
		}
	};
}
