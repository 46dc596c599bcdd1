/*
 * Shows one tournament item as a pager page, with its image and HTML description; a tap on the
 * page opens TournamentDetailsActivity for that item. newInstance stores the item in the arguments
 * bundle. onViewCreated reads it back before configure fills the views, so the item is still there
 * when the pager recreates the fragment.
 */
package com.talvatro.application.activity.event.tournament;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.event.tournament.details.TournamentDetailsActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.event.tournament.ItemTournament;

import roboguice.inject.InjectView;

public class TournamentPageFragment extends AbstractFragment {

	// KEY EXTRA
	private static final String TOURNAMENT_EXTRA_KEY = "TOURNAMENT_EXTRA_KEY";

	// VIEW
	@InjectView(R.id.fragment_tournament_page_imageview_volley_image)
	private ImageViewVolley mImageVolley;

	@InjectView(R.id.fragment_tournament_page_textview_description)
	private TypefacedTextView mDescription;

	// VARIABLES
	private ItemTournament mItem;

	// OTHERS
	public static TournamentPageFragment newInstance(ItemTournament item) {

		Bundle bundle = new Bundle();
		bundle.putSerializable(TOURNAMENT_EXTRA_KEY, item);

		TournamentPageFragment fragment = new TournamentPageFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tournament_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mItem = (ItemTournament) getArguments().getSerializable(TOURNAMENT_EXTRA_KEY);
		configure();

		// The listener goes on the page's root view, so any tap on the page opens the details.
		view.setOnClickListener(onClickDetailsTournament);
	}

	private void configure() {
		mImageVolley.setImageUrl(mItem.imageUrl, mImageLoaderVolley.newImageLoaderInDisk());
		// Html.fromHtml turns the description markup into styled text for the TextView.
		mDescription.setText(Html.fromHtml(mItem.description));
	}

	private final View.OnClickListener onClickDetailsTournament = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// The key string equals TournamentDetailsActivity.TOURNAMENT_EXTRA_KEY, which is what
			// lets that activity inject the item as its extra.
			bundle.putSerializable(TOURNAMENT_EXTRA_KEY, mItem);
			pushActivity(TournamentDetailsActivity.class, bundle);
		}
	};
}
