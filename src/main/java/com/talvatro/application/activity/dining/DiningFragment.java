/*
 * Fetches the dining data from PropertyService once the view exists, then lists its restaurants
 * under two header buttons that switch between restaurants and dining specials. The response is
 * kept in mDining. The header buttons and the item click listener are attached only after a
 * non-null response has been stored, so their handlers can read mDining. Switching tabs builds a
 * new DiningAdapter over the chosen array and posts an analytics tag. Tapping a row opens
 * DiningDetailsActivity with the row's id and whether the specials tab is selected.
 */
package com.talvatro.application.activity.dining;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.dining.details.DiningDetailsActivity;
import com.talvatro.application.observers.PostAnalyticsListener;
import com.talvatro.domain.model.property.Dining;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class DiningFragment extends AbstractFragment implements View.OnClickListener {
    private Button mBtRestaurant;
    private Button mBtDiningSpecial;

    @Inject
    private PostAnalyticsListener mPostAnalyticsListener;
    
    @Inject
    private PropertyService mPropertyService;

    @InjectView(R.id.fragment_dining_listview)
    private OCListView mDiningListView;
    
    /**
     * Set only in the success callback, and stays null until a non-null response arrives.
     */
    private Dining mDining;

    /**
     * Analytics tags posted when the restaurants tab or the specials tab is chosen.
     */
    public static final String TAG = "menu_dining";
    public static final String TAG_DINING_SPECIAL = "tag_dining_special";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dining, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.getDinings();
    }

    private void configureHeaderButtons() {
        // The two buttons live in the list view's header, so they are found through
        // findViewInHeaderById and not through the fragment's view.
        final LinearLayout containerHeaderLayout = (LinearLayout) mDiningListView.findViewInHeaderById(R.id.container_header_two_buttons);
        containerHeaderLayout.setVisibility(View.VISIBLE);

        this.mBtRestaurant = (Button) this.mDiningListView.findViewInHeaderById(R.id.container_header_two_buttons_button_one);
        this.mBtRestaurant.setText(getString(R.string.restaurants));
        this.mBtRestaurant.setOnClickListener(this);

        this.mBtDiningSpecial = (Button) this.mDiningListView.findViewInHeaderById(R.id.container_header_two_buttons_button_two);
        this.mBtDiningSpecial.setText(getString(R.string.dining_specials));
        this.mBtDiningSpecial.setOnClickListener(this);

        // The restaurants tab starts selected, matching the restaurants list that getDinings shows
        // first.
        this.mBtRestaurant.setSelected(true);
        this.mBtDiningSpecial.setSelected(false);
    }

    /**
     * The buttons' selected state is the only record of the active tab. onItemClick reads
     * mBtDiningSpecial.isSelected() to tell the details screen which kind of item it is opening.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.container_header_two_buttons_button_one) {
            this.mBtRestaurant.setSelected(true);
            this.mBtDiningSpecial.setSelected(false);

            this.configureListview(mDining.restaurants);
            mPostAnalyticsListener.sendPostAnalytics(TAG);
            
        } else if (v.getId() == R.id.container_header_two_buttons_button_two) {
            this.mBtRestaurant.setSelected(false);
            this.mBtDiningSpecial.setSelected(true);

            this.configureListview(mDining.specials);
            mPostAnalyticsListener.sendPostAnalytics(TAG_DINING_SPECIAL);
        }
    }

    private final AdapterView.OnItemClickListener onClickItemListViewListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // id is the value DiningAdapter.getItemId returns, which is the Dining.Item's own id
            // and not the row position.
            bundle.putSerializable(DiningDetailsActivity.DINING_EXTRA_ID_KEY, id);
            bundle.putBoolean(DiningDetailsActivity.IS_DINING_SPECIALS_KEY, mBtDiningSpecial.isSelected());

            DiningFragment.this.pushActivity(DiningDetailsActivity.class, bundle);
        }
    };

    private void configureListview(final Dining.Item[] itemList) {
        // A null array keeps the current adapter, so the list goes on showing the previous tab's
        // items.
        if (itemList != null) {
            this.mDiningListView.setAdapter(new DiningAdapter(getActivity(), itemList, mImageLoaderVolley));
        }
    }

    private void getDinings() {
    	mPropertyService.getDinings(new RequestHandler<Dining>(getActivity()) {
    		public void onSuccess(final Dining response) {
    			if (response != null) {
    				try {
	    				// mDining must be stored before the header buttons are configured, because
	    				// their click handler reads it.
	    				mDining = response;
	    				DiningFragment.this.configureListview(mDining.restaurants);
	    				DiningFragment.this.configureHeaderButtons();
	    				mDiningListView.setOnItemClickListener(onClickItemListViewListener);
    				}
    				catch(Exception ex) {
    					ex.printStackTrace();
    				}
    			}
    		}
    	});
    }
}
