/*
 * Lists a stack of items fetched from PropertyService, with CustomStackNumber (1 or 2) choosing
 * which of two stack requests is sent. On success, DoPageSetup stores the stack, binds a
 * CustomStackAdapter over its Items and attaches the click listener. Tapping a row opens
 * CustomStackDetailsActivity with three extras: the row's item id, false for the specials flag,
 * and the same stack number, so the detail screen fetches from the matching source.
 */
package com.talvatro.application.activity.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.custom.details.CustomStackDetailsActivity;
import com.talvatro.application.observers.PostAnalyticsListener;
import com.talvatro.domain.model.property.CustomStack;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class CustomStackFragment
		extends AbstractFragment
		implements View.OnClickListener {

	@Inject
	private PostAnalyticsListener mPostAnalyticsListener;

	@InjectView(R.id.fragment_custom_listview)
	private OCListView mCustomListView;

	private CustomStack mCustomStack;

	public static final String TAG = "menu_customstack_1";
	public static final String TAG2 = "menu_customstack_2";


	@Inject
	private PropertyService mPropertyService;


    /**
     * Must be set before onViewCreated; any value other than 1 or 2 sends no request and leaves
     * the list empty.
     */
    public int CustomStackNumber = 0;

	private final AdapterView.OnItemClickListener onClickItemListViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

				Bundle bundle = new Bundle();
				// The id here comes from CustomStackAdapter.getItemId, so it is the item's own id,
				// not the row position; it is stored boxed as a Serializable Long.
				bundle.putSerializable(CustomStackDetailsActivity.CUSTOM_EXTRA_ID_KEY, id);
				bundle.putBoolean(CustomStackDetailsActivity.IS_CUSTOM_SPECIALS_KEY, false);
                // Passes the stack number on so the detail screen sends the matching detail
                // request.
                bundle.putInt(CustomStackDetailsActivity.CUSTOM_STACK_NUMBER,CustomStackNumber);

				pushActivity(CustomStackDetailsActivity.class, bundle);

		}

	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_customstack, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getCustomStack();
	}

	@Override
	public void onClick(View v) {

	}

	// == Configure

	private void configureListview(CustomStack.Item[] cards) {
		// A null Items array leaves the list without an adapter, so nothing is shown.
		if (cards != null) {
			mCustomListView.setAdapter(new CustomStackAdapter(getActivity(), cards, mImageLoaderVolley));
		}
	}

	private void DoPageSetup(CustomStack customStack) {
		// A null response leaves the screen unchanged and mCustomStack unset.
		if (customStack !=null)
		{
			mCustomStack = customStack;

			try {
				configureListview(mCustomStack.Items);

				// The listener is attached after the adapter, so it is skipped if binding the
				// adapter throws.
				mCustomListView.setOnItemClickListener(onClickItemListViewListener);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void getCustomStack() {

		if (CustomStackNumber == 1) {

			mPropertyService.getCustomStacks1(new RequestHandler<CustomStack>(getActivity()) {
				@Override
				public void onSuccess(final CustomStack customStack) {
					DoPageSetup(customStack);
				}

			});
		}
		if (CustomStackNumber==2)
		{
			mPropertyService.getCustomStacks2(new RequestHandler<CustomStack>(getActivity()) {
				@Override
				public void onSuccess(final CustomStack customStack) {
					DoPageSetup(customStack);
				}

			});

		}
	}


}
