/*
 * Feeds a horizontal strip of promotion thumbnails and pads the real promotions with transparent
 * thumbs at both ends so that the first and last can sit in the screen centre. The constructor
 * scales the thumb width to pixels and then computes the padding count. getCount, getItemViewType
 * and getView use that count to split list positions into padding and promotion ranges. getItem
 * takes a promotion index, not a list position.
 */
package com.talvatro.application.activity.promotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.Promotion;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import java.util.List;

public class PromotionsAdapter extends BaseAdapter {

	
	
	public int mThumbWidth = 69;
	
	private int mWidthScreen;
    private ImageLoader mImageLoader;
    private List<Promotion> mPromotions;
    public int mInvisibleThumbs;
    
    public PromotionsAdapter(Context context, int widthScreen, float density, List<Promotion> promotions, ImageLoaderVolley imageLoaderVolley) {
		
    	mPromotions = promotions;
		mWidthScreen = widthScreen;
		// Compound assignment casts back to int, so the float product is truncated: 69 at density
		// 1.5 gives 103 pixels. This must run before refreshInvisibleThumbs, which divides by this
		// width.
		mThumbWidth *= density;
		mImageLoader = imageLoaderVolley.newImageLoaderInDisk();
        refreshInvisibleThumbs();
        
    }
	
    // Number of transparent padding thumbs on each side, so the first and last promotions can be centered
    public void refreshInvisibleThumbs(){
        float thumbsOnScreen = ((float)mWidthScreen / mThumbWidth);
        // Example: a 720-pixel screen with 138-pixel thumbs fits 5.2 thumbs, which truncates to 5
        // and gives 5 / 2 + 1 = 3 padding thumbs per side.
        mInvisibleThumbs = ((int) thumbsOnScreen) / 2 + 1;
        
    }
    
    public int getVisibleCount(){
    	return mPromotions.size();   	
    }
    
    @Override
    public int getViewTypeCount(){
    	return 2;
    }
    
    // 0 = padding thumb, 1 = promotion thumb
    @Override
    public int getItemViewType(int position){
    	// With 10 promotions and 3 padding thumbs the count is 16, so positions 0-2 and 13-15 are
    	// padding and 3-12 show promotions.
    	if (position < mInvisibleThumbs || position >= getCount()-mInvisibleThumbs) {
    		return 0;
    				
    	} else {
    		return 1;
    	}
    }
    
	@Override
	public int getCount() {
		return mPromotions.size() + mInvisibleThumbs*2;
	}

	@Override
	public Promotion getItem(int position) {
		// This indexes the promotion list directly, so callers subtract mInvisibleThumbs from a
		// list position first, as getView does.
		return mPromotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_promotion_thumb, parent, false);
			

			holder = new ViewHolder();
			holder.image = (ImageViewVolley) convertView.findViewById(R.id.item_promotion_thumb_imageview);
			validClickView(position, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled views are rebound on every call, so a padding slot resets to the transparent
		// drawable instead of keeping a previous promotion's picture.
		if (position < mInvisibleThumbs || position >= getCount()-mInvisibleThumbs) {
			holder.image.setImageResource(R.drawable.transparent);
		} else {
			holder.image.setImageUrl(getItem(position - mInvisibleThumbs).imageFull, mImageLoader);
		}

		return convertView;
	}
	
	private void validClickView(int position, View convertView){
		int type = getItemViewType(position);
		if(type==0){
			convertView.setOnClickListener(null);
		}
	}
	
	private class ViewHolder {
		public ImageViewVolley image;
	}

    
	
}
