/*
 * Shows one ImageViewVolley page per URL in the array inside a ViewPager. The pager calls
 * instantiateItem to build a page and add it to its container, and destroyItem to take it out
 * again when the page is dropped.
 */
package com.talvatro.application.pages;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class GalleryPagerAdapter extends PagerAdapter
{
	private Context mContext;
	
	private String[] mUrls;
	
	private ImageLoader mImageLoaderInMemory;
	
	public GalleryPagerAdapter(Context context, String[] urls, ImageLoaderVolley imageLoaderVolley)
	{
		mContext = context;
		mUrls = urls;
		// One in-memory loader is made here and shared by every page this adapter builds.
		mImageLoaderInMemory = imageLoaderVolley.newImageLoaderInMemory();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}
	
	@Override
	public int getCount()
	{
		return mUrls.length;
	}
	
	@Override
	public Object instantiateItem(ViewGroup pContainer, int pPosition)
	{
		ImageViewVolley imageView = new ImageViewVolley(mContext);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// FIT_XY stretches the image to the page's full width and its wrapped height.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageUrl(mUrls[pPosition], mImageLoaderInMemory);
		pContainer.addView(imageView);

		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup pContainer, int pPosition, Object pView)
	{
		// The key passed in is the view that instantiateItem returned.
		pContainer.removeView((View) pView);
	}
}
