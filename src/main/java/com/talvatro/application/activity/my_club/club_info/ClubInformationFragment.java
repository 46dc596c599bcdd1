/*
 * Shows club information in a detail layout: a header image, an HTML description in a transparent
 * web view, and the activity title taken from the reply. After the view is created, the fragment
 * hides its in-layout title text and asks the injected PropertyService for the club information.
 * The three widgets are bound to layout ids through RoboGuice view injection.
 */
package com.talvatro.application.activity.my_club.club_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.ClubInformation;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class ClubInformationFragment extends AbstractFragment {

	// ==============================================================================================
	// TAG - CONST - VARIABLES
	// ==============================================================================================

	public static final String TAG = "menu_clubinformation";

	// ==============================================================================================
	// TAG - UX WIDGETS
	// ==============================================================================================

	@InjectView(R.id.activity_default_detail_type_one_textview_header)
	private TypefacedTextView mTitle;
	@InjectView(R.id.activity_default_detail_type_one_webview_description)
	private WebViewTransparent mWebViewDescription;
	@InjectView(R.id.activity_default_detail_type_one_imageview_header)
	private ImageViewVolley mImageViewVolleyHeader;

	// ==============================================================================================
	// TAG - INJECT
	// ==============================================================================================

	@Inject
	private PropertyService mPropertyService;

	// ==============================================================================================
	// TAG - LIFE CYCLE
	// ==============================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_default_detail_type_one, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The title goes to the activity's title instead, so the header text view in the layout is
		// hidden.
		mTitle.setVisibility(View.GONE);
		getClubInformation();
	}

	// ==============================================================================================
	// TAG - WEB SERVICE
	// ==============================================================================================

	private void getClubInformation() {

		mPropertyService.getClubInformation(new RequestHandler<ClubInformation>(getActivity()) {
			@Override
			public void onSuccess(ClubInformation clubInfo) {
				// The steps run in order inside one try. If one throws, for instance a null
				// backgroundImage making getUrl fail, the steps before it stay applied, the rest
				// are skipped, and the trace is printed.
				try {
					mWebViewDescription.loadHtml(clubInfo.description);
					getActivity().setTitle(clubInfo.title);

					// The header image is requested through a loader created by
					// mImageLoaderVolley's newImageLoaderInDisk on each reply.
					mImageViewVolleyHeader.setImageUrl(clubInfo.backgroundImage.getUrl(),
							mImageLoaderVolley.newImageLoaderInDisk());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
