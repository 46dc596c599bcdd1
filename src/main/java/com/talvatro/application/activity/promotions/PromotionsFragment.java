/*
 * Shows a horizontal list of promotion thumbs above a full-size image of the selected promotion,
 * and opens the detail screen when that image is tapped. Once the view exists it asks
 * PropertyService for promotions. The success callback builds the PromotionsAdapter, picks the
 * starting index from the fragment arguments and centres that thumb. mPosition holds the selected
 * promotion index that the scroll, item-click and image-click handlers share, and adding the
 * adapter's padding count turns it into a list position. onClick returns early until the request
 * has succeeded and mAdapter is set.
 */
package com.talvatro.application.activity.promotions;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.promotions.details.PromotionsDetailsActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.Promotion;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.Arrays;

import roboguice.inject.InjectView;

public class PromotionsFragment extends AbstractFragment implements AdapterView.OnItemClickListener,
                                                                    View.OnClickListener,
                                                                    it.sephiroth.android.library.widget.AbsHListView.OnScrollListener {

    public final static String TAG = "menu_promotions";
    @InjectView(R.id.fragment_promotions_imageview_hlisview)
    private HListView mHListView;
    @InjectView(R.id.fragment_promotions_imageview_imagefull)
    private ImageViewVolley mImageViewVolley;
    @Inject
    private PropertyService mPropertyService;
    private PromotionsAdapter mAdapter;
    private DisplayMetrics metrics;
    /**
     * Holds the selected promotion index, not a list position, and starts at 0.
     */
    private Integer mPosition = 0;

    private static String KEY_PROMOTION_INDEX = "KEY_PROMOTION_INDEX";

    public static PromotionsFragment newInstance() {
        return new PromotionsFragment();
    }

    /**
     * The index stored here is read back in the getPromotions success callback, where it selects
     * the starting promotion.
     */
    public static PromotionsFragment newInstance(int promotionIndex) {
        PromotionsFragment fragment = new PromotionsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PROMOTION_INDEX, promotionIndex);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // metrics must be set before getPromotions, because the adapter and centralizeThumb read
        // its width and density.
        metrics = getActivity().getResources().getDisplayMetrics();
        mImageViewVolley.setOnClickListener(this);
        mHListView.setOnItemClickListener(this);
        mHListView.setOnScrollListener(this);
        getPromotions();

        getActivity().setTitle("PROMOTIONS");

    }

    private void getPromotions() {

        mPropertyService.getPromotions(new RequestHandler<Promotion[]>(getActivity()) {

            @Override
            public void onSuccess(Promotion[] response) {
                // Any exception while building the list or selecting the starting promotion is
                // printed, and the rest of the setup is skipped. One example is an index beyond
                // the response length.
                try {

                    mAdapter = new PromotionsAdapter(getActivity(), metrics.widthPixels, metrics.density, Arrays.asList(response),
                                                     mImageLoaderVolley);
                    mHListView.setAdapter(mAdapter);
                    if (getArguments() != null) {
                        mPosition = getArguments().getInt(KEY_PROMOTION_INDEX);
                    } else {
                        mPosition = 0;
                    }
                    // Adding the padding count turns the promotion index into a list position.
                    // For example, index 2 with 3 padding thumbs gives position 5.
                    centralizeThumb(mPosition + mAdapter.mInvisibleThumbs);
                    setImageFull(mAdapter.getItem(mPosition));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onScrollStateChanged(
            AbsHListView view, int scrollState) {

        // When scrolling stops, the list re-centres on the thumb at mPosition and the large image
        // follows it.
        if (scrollState == SCROLL_STATE_IDLE) {
            centralizeThumb(mPosition + mAdapter.mInvisibleThumbs);
            setImageFull(mAdapter.getItem(mPosition));
        }
    }

    @Override
    public void onScroll(
            AbsHListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount) {
        // firstVisibleItem is a list position, and the bounds keep the derived index within 0 to
        // getVisibleCount() - 1. For example, a first visible position of 4 records promotion
        // index 3.
        if (firstVisibleItem > 0 && firstVisibleItem <= mAdapter.getVisibleCount()) {
            mPosition = firstVisibleItem-1;
        }


    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id) {

        // position is a list position, so it is centred as it is. The image and mPosition use the
        // index left after removing the padding: position 5 with 3 padding thumbs is promotion 2.
        centralizeThumb(position);
        setImageFull(mAdapter.getItem(position - mAdapter.mInvisibleThumbs));
        mPosition = position - mAdapter.mInvisibleThumbs;

    }
    
    @Override
    public void onClick(View v){
    	// Before the promotions arrive there is nothing to open.
    	if (mAdapter == null)
    		return;
    	
    	Bundle bundle = new Bundle();
    	// The Promotion goes into the bundle as a Serializable under the key that
    	// PromotionsDetailsActivity injects its extra from.
    	bundle.putSerializable(PromotionsDetailsActivity.PROMOTION_EXTRA_KEY, mAdapter.getItem(mPosition));
    	
    	
    	pushActivity(PromotionsDetailsActivity.class, bundle);
    }

    private void setImageFull(Promotion promotion) {
        mImageViewVolley.setImageUrl(promotion.imageFull, mImageLoaderVolley.newImageLoaderInDisk());
    }

    private void centralizeThumb(int position) {
        // mThumbWidth is already in pixels, matching widthPixels.
        mHListView.centralizeThumb(metrics.widthPixels, position, mAdapter.mThumbWidth);
    }
}
