/*
 * Pages through full-size promotion images and creates one ImageViewVolley per page on demand,
 * adding it to the container. Tapping a page asks the hosting DashboardActivity to swap in a
 * PromotionsFragment opened at that page's index, so the fragment starts on the same promotion.
 */
package com.talvatro.application.activity.promotions;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.Promotion;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class PromotionsPagerAdapter extends PagerAdapter {

    private ImageLoader mImageLoader;
    private Context mContext;
    private Promotion[] mPromotions;

    public PromotionsPagerAdapter(Context context, Promotion[] promotions, ImageLoaderVolley imageLoaderVolley) {
        mContext = context;
        mPromotions = promotions;
        mImageLoader = imageLoaderVolley.newImageLoaderInDisk();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageViewVolley imageView = new ImageViewVolley(mContext);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageUrl(mPromotions[position].imageFull, mImageLoader);

        // position is final, so the listener captures the page index. The cast throws
        // ClassCastException unless the context passed to the constructor is a DashboardActivity.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ((DashboardActivity)mContext).replaceFragmentAfter400Ms(PromotionsFragment.newInstance(position), PromotionsFragment.TAG);
            }

        });

        container.addView(imageView);

        return imageView;
    }

    @Override
    public int getCount() {
        return mPromotions.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return v == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem. Nothing is cached, so revisiting a page
        // builds a new view.
        container.removeView((View) object);
    }
}
