/*
 * Shows a directions screen in the same detail layout as the about-us screen, with its header text
 * view hidden, and asks PropertyService for Directions after the view is created. On success the
 * response is kept in mDirections, its HTML description and image are shown, and only then is the
 * image made clickable. Tapping the image builds a geo: URI from the stored coordinates and label.
 * It hands that URI to whatever installed app handles ACTION_VIEW.
 */
package com.talvatro.application.activity.about_us.directions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.Directions;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class DirectionsFragment extends AbstractFragment {

	public static final String TAG = "menu_directions";
	@Inject private PropertyService mPropertyService;
	@InjectView(R.id.activity_default_detail_type_one_textview_header) private TextView mHeader;
	@InjectView(R.id.activity_default_detail_type_one_imageview_header) private ImageViewVolley mImageViewVolley;
	@InjectView(R.id.activity_default_detail_type_one_webview_description) private WebViewTransparent mWebViewDescription;
	/**
	 * Set only in onSuccess and read by the map click listener. That listener is attached after
	 * this assignment, so the field is non-null whenever a click can reach it.
	 */
	private Directions mDirections;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_default_detail_type_one, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mHeader.setVisibility(View.GONE);
		
		getDirections();
	}
	
	private void getDirections() {
		mPropertyService.getDirections(new RequestHandler<Directions>(getActivity()) {
			@Override
			public void onSuccess(Directions response) {
				try {
					mDirections = response;
					mWebViewDescription.loadHtml(mDirections.description);
					mImageViewVolley.setImageUrl(mDirections.image.getUrl(), mImageLoaderVolley.newImageLoaderInDisk());
					// Attached last, so if an earlier step throws (for example a null image), the
					// image gets no click listener.
					mImageViewVolley.setOnClickListener(onClickMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// Opens the location in a maps app
	private final View.OnClickListener onClickMap = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				// For lat 36.1, lng -115.2 and label Lobby, the URI is
				// geo:36.1,-115.2?q=36.1,-115.2(Lobby). The q part asks the maps app for a pin at
				// that point with the bracketed text as its label.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("geo:"+ mDirections.lat + "," + mDirections.lng + "?q="+ mDirections.lat + "," + mDirections.lng + "("+ mDirections.label +")"));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), "Activity not found", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
