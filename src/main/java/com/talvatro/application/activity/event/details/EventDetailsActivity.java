/*
 * Shows one event's details, fetched by id. The id arrives as a long extra under EVENT_EXTRA_KEY.
 * onCreate calls getEventDetail, which asks PropertyService for the event. On success it fills the
 * title, subtitle, background image and HTML description, and stores the share text. The share
 * button gets its listener only inside that success callback, so it reacts to clicks only once an
 * event has loaded; links tapped in the description open outside the WebView.
 */
package com.talvatro.application.activity.event.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.widget.button.ShareButton;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.event.Event;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_event_detail)
public class EventDetailsActivity extends AbstractFragmentActivity {

	// KEY EXTRA
	public static final String EVENT_EXTRA_KEY = "EVENT_EXTRA_KEY";

	// SERVICES
	@Inject
	private PropertyService mPropertyService;

	// VIEW
	@InjectView(R.id.activity_event_detail_abstract_header_textview_title)
	private TypefacedTextView mTitle;

	@InjectView(R.id.activity_event_detail_abstract_header_textview_subtitle)
	private TypefacedTextView mSubtitle;

	@InjectView(R.id.activity_event_detail_abstract_header_imageview_background)
	private ImageViewVolley mImageBackground;

	@InjectView(R.id.activity_event_detail_abstract_button_share)
	private ShareButton mShareButton;

	@InjectView(R.id.activity_event_detail_abstract_button_buy)
	private TypefacedButton mButtonBuy;

	@InjectView(R.id.activity_event_detail_abstract_webview_description)
	private WebViewTransparent mWebViewDescription;

	// EXTRA
	@InjectExtra(EVENT_EXTRA_KEY)
	private long mIdEvent;

	// VARIABLES
	private String shareText;
	private String mBuyLink;

	private final View.OnClickListener onClickShareButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The share subject is read from the title view at click time, so it is whatever
			// onSuccess last set there.
			mShareButton.startIntentShare(mTitle.getText().toString(), shareText);
		}
	};

	private final View.OnClickListener onClickButtonBuyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mBuyLink));
			startActivity(browserIntent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate since the request reads mPropertyService and mIdEvent, and its
		// callback writes to the injected views.
		getEventDetail();
	}

	private void getEventDetail() {
		mPropertyService.getEventsDetail(mIdEvent, new RequestHandler<Event>(this) {

			@Override
			public void onSuccess(Event event) {
				// Any exception while filling the views, such as a null imageUrl, is printed and
				// the remaining steps are skipped, so the share listener may stay unset.
				try {
					mTitle.setText(event.title);
					mSubtitle.setText(event.subtitle);
					mImageBackground.setImageUrl(event.imageUrl.getUrl(), mImageLoaderVolley.newImageLoaderInDisk());

					// Installed before loadHtml so links in the description are caught from the
					// first render.
					mWebViewDescription.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							// Returning true stops the WebView from loading the link itself; the
							// ACTION_VIEW intent hands it to another app instead.
							return true;
						}
					});
					mWebViewDescription.loadHtml(event.description);

					shareText = event.shareText;
					mShareButton.setOnClickListener(onClickShareButtonListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
