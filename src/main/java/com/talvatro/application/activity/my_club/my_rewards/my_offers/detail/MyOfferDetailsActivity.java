/*
 * Shows the full details of one offer passed in as an extra: the header, the HTML description in a
 * web view and the image. When the offer has a bar code, it makes a button visible that opens a
 * bar-code screen with that code under the literal key KEY_BAR_CODE.
 */
package com.talvatro.application.activity.my_club.my_rewards.my_offers.detail;

import android.os.Bundle;
import android.view.View;

import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.player.my_offer.MyOffer;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_my_offer_detail)
public class MyOfferDetailsActivity extends AbstractFragmentActivity {
	public static final String KEY_EXTRA_OFFERS = "KEY_EXTRA_OFFERS";

	@InjectView(R.id.activity_default_detail_type_two_imageview_header)
	private ImageViewVolley mImageViewVolley;

	@InjectView(R.id.activity_default_detail_type_two_textview_header)
	private TypefacedTextView mHeader;
	@InjectView(R.id.activity_default_detail_type_two_webview_description)
	private WebViewTransparent mWebViewDescription;
	@InjectView(R.id.activity_my_offer_detail_button_view_code)
	private TypefacedButton mButtonViewCode;

	/**
	 * Filled by injection from the extra stored under KEY_EXTRA_OFFERS, which the offer page
	 * fragment sets when it opens this screen.
	 */
	@InjectExtra(KEY_EXTRA_OFFERS)
	private MyOffer mOffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An exception at any step is printed and skips the rest, including the bar-code button
		// setup.
		try {
			mHeader.setText(mOffer.title);
			mWebViewDescription.loadHtml(mOffer.description);
			mImageViewVolley.setImageUrl(mOffer.offerImage.getUrl(),
					mImageLoaderVolley.newImageLoaderInDisk());

			// Both null and empty bar codes count as absent, and in those cases this code neither
			// makes the button visible nor attaches its listener.
			if (mOffer.barCode != null && !mOffer.barCode.equals("")) {
				mButtonViewCode.setVisibility(View.VISIBLE);
				mButtonViewCode.setOnClickListener(onClickButtonViewCodeListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final View.OnClickListener onClickButtonViewCodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_BAR_CODE",
					mOffer.barCode);

			pushActivity(MyOfferCodeBarActivity.class, bundle);
		}
	};
}
