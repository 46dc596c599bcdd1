/*
 * Shows the lodging list: once the view exists, it asks PropertyService for all lodgings and, on a
 * non-null response, builds a LodgingAdapter from the items and attaches the row click listener. A
 * row tap opens LodgingDetailsActivity with that row's item id and the specials flag set to false.
 * The last response is kept in mLodging.
 */
package com.talvatro.application.activity.lodging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.lodging.details.LodgingDetailsActivity;
import com.talvatro.application.observers.PostAnalyticsListener;
import com.talvatro.domain.model.property.Lodging;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class LodgingFragment extends AbstractFragment implements View.OnClickListener {

	public static final String TAG = "menu_lodging";
	public static final String TAG_DINING_SPECIAL = "tag_dining_special";

	@InjectView(R.id.fragment_lodging_listview)
	private OCListView mLodgingListView;

	/**
	 * Set only from a successful response; null until then.
	 */
	private Lodging mLodging;

	@Inject private PropertyService mPropertyService;
	@Inject private PostAnalyticsListener mPostAnalyticsListener;

	/**** Listeners ****/
	private final AdapterView.OnItemClickListener onClickItemListViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Bundle bundle = new Bundle();
			// id is LodgingAdapter.getItemId, i.e. the item's own id, which the detail activity
			// injects into its mIdLodging.
			bundle.putSerializable(LodgingDetailsActivity.LODGING_EXTRA_ID_KEY, id);
			// False marks an entry from the regular lodging list; the detail activity injects it
			// into isLodgingSpecials.
			bundle.putBoolean(LodgingDetailsActivity.IS_LODGING_SPECIALS_KEY, false);
			pushActivity(LodgingDetailsActivity.class, bundle);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lodging, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request starts only after the superclass has handled the created view, since the
		// callback writes into the list view.
		getLodgings();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			default:
				break;
		}

	}

	/**************** PRIVATE METHOD ****************/
	/**
	 * Method responsible for listview configuration
	 */
	private void configureListview(Lodging.Item[] items) {
		// With null items the list gets no adapter and stays empty, although the click listener is
		// still attached afterwards.
		if(items != null) {
			mLodgingListView.setAdapter(new LodgingAdapter(getActivity(), items, mImageLoaderVolley));
		}
	}

	private void getLodgings() {
		mPropertyService.getLodgings(new RequestHandler<Lodging>(getActivity()) {
			@Override
			public void onSuccess(Lodging response) {
				// A null response leaves the list untouched.
				if (response != null) {
					try {
						mLodging = response;
						configureListview(mLodging.Items);
						// Set after the adapter, and only on a successful response.
						mLodgingListView.setOnItemClickListener(onClickItemListViewListener);
					} catch (Exception e ) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}
