/*
 * Base fragment that reports each screen to analytics under its runtime class name when it is
 * created. Once its view exists, it copies an optional title onto the host activity. Subclasses
 * also get the injected image loader and asset session.
 */
package com.talvatro.application.activity;

import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.obtaza.activity.robo.fragment.AbstractRoboFragment;
import com.talvatro.application.SessionAssetsApplication;
import com.talvatro.application.observers.GoogleAnalyticsListener;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class AbstractFragment extends AbstractRoboFragment{

	@Inject
	protected ImageLoaderVolley mImageLoaderVolley;
	@Inject
	protected SessionAssetsApplication mAssetSession;	
	@Inject
	protected GoogleAnalyticsListener mGoogleAnalyticsListener;
	
	/**
	 * Stays null unless a subclass assigns it before onViewCreated; while it is null, the host
	 * activity keeps its own title.
	 */
	public String mActivityTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoogleAnalyticsListener.sendScreenName(getClass().getName());
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(mActivityTitle != null)
			getActivity().setTitle(mActivityTitle);
	}
}
