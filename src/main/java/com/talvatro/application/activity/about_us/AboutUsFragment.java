/*
 * Shows an about-us screen: the shared detail layout is inflated, its header text view is hidden,
 * and PropertyService is asked for the AboutUs data once the view exists. The response fills three
 * places: the activity title, an HTML body in the transparent web view, and a header image loaded
 * through a disk-backed Volley image loader.
 */
package com.talvatro.application.activity.about_us;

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
import com.talvatro.domain.model.property.AboutUs;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

public class AboutUsFragment extends AbstractFragment {

	public static final String TAG = "menu_aboutus";
	
	@Inject private PropertyService mPropertyService;

	@InjectView(R.id.activity_default_detail_type_one_textview_header) private TypefacedTextView mTitle;
	@InjectView(R.id.activity_default_detail_type_one_imageview_header) private ImageViewVolley mImageViewVolley;
	@InjectView(R.id.activity_default_detail_type_one_webview_description) private WebViewTransparent mWebViewDescription;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_default_detail_type_one, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The header text view is hidden because the response's title goes to the activity title
		// instead.
		mTitle.setVisibility(View.GONE);
		
		// Called after super.onViewCreated, where the code already uses the injected views, so
		// onSuccess has views to fill.
		getAboutUs();
	}
	
	private void getAboutUs() {
		mPropertyService.getAboutUs(new RequestHandler<AboutUs>(getActivity()) {

			@Override
			public void onSuccess(AboutUs response) {
				// The three steps run in order inside one try. If backgroundImage is null, the
				// title and HTML are already set and only the image is skipped. A failure in an
				// earlier step skips every step after it.
				try {
					AboutUsFragment.this.getActivity().setTitle(response.title);
					mWebViewDescription.loadHtml(response.description);
					mImageViewVolley.setImageUrl(response.backgroundImage.getUrl(), mImageLoaderVolley.newImageLoaderInDisk());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
