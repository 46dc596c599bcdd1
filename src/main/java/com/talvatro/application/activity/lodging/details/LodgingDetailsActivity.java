/*
 * Shows one lodging's details. onCreate wires the share button and requests the item whose id came
 * in the intent extra; on success it fills the image gallery and its page indicator, the name and
 * title, the HTML description and up to two optional action buttons. Button one opens
 * LodgingMenuActivity on the hotel URL. Button two places a phone call, first asking for the
 * CALL_PHONE permission when it is missing and then making the call from
 * onRequestPermissionsResult once it is granted. The listeners and configure methods all read
 * mLodgingItem, which is set only by the response.
 */
package com.talvatro.application.activity.lodging.details;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.scrollview.LockableScrollView;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.pages.GalleryPagerAdapter;
import com.talvatro.application.widget.button.ShareButton;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.Lodging;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.viewpagerindicator.CirclePageIndicator;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_lodging_detail)
public class LodgingDetailsActivity extends AbstractFragmentActivity {

	public static final String LODGING_EXTRA_ID_KEY = "LODGING_EXTRA_ID_KEY";
	public static final String IS_LODGING_SPECIALS_KEY = "IS_LODGING_SPECIALS_KEY";

	/**
	 * Self-reference for the anonymous listeners, where this would mean the listener.
	 */
	private LodgingDetailsActivity mActivity = null;

	@InjectView(R.id.root_layout)
	private LockableScrollView lockableScrollView;

	@InjectView(R.id.activity_lodging_detail_header_viewpager)
	private ViewPager viewPager;

	@InjectView(R.id.activity_lodging_detail_header_indicator)
	private CirclePageIndicator indicator;

	@InjectView(R.id.activity_lodging_detail_header_textview_name)
	private TypefacedTextView mName;

	@InjectView(R.id.activity_lodging_detail_view_line)
	private View mLineView;

	@InjectView(R.id.activity_lodging_detail_button_share)
	private ShareButton btShare;

	@InjectView(R.id.activity_lodging_detail_button_one)
	private TypefacedButton mButtonOne;
	
	@InjectView(R.id.activity_lodging_detail_button_two)
	private TypefacedButton mButtonTwo;

	@InjectView(R.id.activity_lodging_detail_webview_description)
	private WebViewTransparent mWebViewDescription;

	/**
	 * Injected from the extra that LodgingFragment fills with the adapter's item id.
	 */
	@InjectExtra(LODGING_EXTRA_ID_KEY)
	private long mIdLodging;

	@InjectExtra(IS_LODGING_SPECIALS_KEY)
	private boolean isLodgingSpecials;

	/**
	 * Null until getLodgingDetail succeeds.
	 */
	private Lodging.Item mLodgingItem;

	// -------------------------SERVICE
	@Inject
	private PropertyService mPropertyService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setTitle("");
		indicator.setRadius(5f);
		configureButtonShare();
		getLodgingDetail();
	}

	private void getLodgingDetail() {

		mPropertyService.getLodgingDetail(mIdLodging, new RequestHandler<Lodging.Item>(this) {
			@Override
			public void onSuccess(Lodging.Item response) {
				try {
					// Stored before the configure calls, because each of them reads this field.
					mLodgingItem = response;
					// The pager gets its adapter before configureIndicator binds the indicator to
					// it, since CirclePageIndicator requires a pager that already has an adapter.
					configureViewPager();
					configureIndicator();
					configureBody();
					configureButtonOne();
					configureButtonTwo();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void configureBody() {
		mName.setText(mLodgingItem.hotelHeader1);
		mWebViewDescription.loadData(mLodgingItem.htmlText, "text/html",	"UTF-8");
		// Replaces the empty title set in onCreate.
		setTitle(mLodgingItem.hotelHeader1);
	}

	private void configureViewPager() {
		final GalleryPagerAdapter galleryAdapter = new GalleryPagerAdapter(this, mLodgingItem.imageUrl, mImageLoaderVolley);
		viewPager.setAdapter(galleryAdapter);
	}

	private void configureButtonShare() {
		btShare.setVisibility(View.VISIBLE);
		btShare.setOnClickListener(onClickButtonShareListener);
	}

	private void configureIndicator() {
		indicator.setViewPager(viewPager);

		// Page changes from the indicator are forwarded to the scroll view.
		indicator.setOnPageChangeListener(lockableScrollView);
		
		// With zero or one image there is nothing to page, so the indicator is hidden but still
		// takes up its space; with 3 images it stays visible.
		if (mLodgingItem.imageUrl.length <= 1) {
			indicator.setVisibility(View.INVISIBLE);
		}
	}

	private void configureButtonOne() {
		// Both the label and the hotel URL must be non-empty; otherwise the button is left as the
		// layout defines it.
		if (!mLodgingItem.buttonOne.isEmpty() && !mLodgingItem.hotelUrl.isEmpty()) {
			mButtonOne.setText(mLodgingItem.buttonOne);
			mButtonOne.setOnClickListener(onClickButtonLodgingMenuListener);
			mButtonOne.setVisibility(View.VISIBLE);
		}
	}

	private void configureButtonTwo() {
		// Requires a label and a phone number, since the click dials hotelPhone.
		if (!mLodgingItem.buttonTwo.isEmpty() && !mLodgingItem.hotelPhone.isEmpty()) {
			mButtonTwo.setText(mLodgingItem.buttonTwo);
			mButtonTwo.setOnClickListener(onClickButtonCallListener);
			mButtonTwo.setVisibility(View.VISIBLE);
		}
	}

	/************************* Listener **************************/
	private final View.OnClickListener onClickButtonShareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			btShare.startIntentShare(mName.getText().toString(), mLodgingItem.shareText);
		}
	};

	private final View.OnClickListener onClickButtonCallListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// At runtime, CALL_PHONE must be granted before ACTION_CALL is used.
			if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {

				// When the system says a rationale should be shown, this tap does nothing; the
				// request is made only otherwise.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
						android.Manifest.permission.CALL_PHONE)) {

						// The request code is matched again in onRequestPermissionsResult, which
						// places the call if permission is granted.
						ActivityCompat.requestPermissions(mActivity,
								new String[]{android.Manifest.permission.CALL_PHONE},
								MY_PERMISSIONS_REQUEST_CALL_PHONE);
				}

			} else {
				Intent callIntent = new Intent(android.content.Intent.ACTION_CALL);
				// Builds a tel: URI from the raw phone string, for example tel:5550100.
				callIntent.setData(Uri.parse("tel:" + mLodgingItem.hotelPhone));
				startActivity(callIntent);
			}

		}
	};


	private final View.OnClickListener onClickButtonLodgingMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (!mLodgingItem.hotelUrl.equals(""))	{

				Bundle extras = new Bundle();
				extras.putString(LodgingMenuActivity.KEY_LODGING_MENU_URL, mLodgingItem.hotelUrl);
				pushActivity(LodgingMenuActivity.class, extras);
			}
		}
	};

	/**
	 * Request code shared by requestPermissions and onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CALL_PHONE: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Same call as the already-granted path, made once the user grants the
					// permission.
					Intent callIntent = new Intent(android.content.Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + mLodgingItem.hotelPhone));
					startActivity(callIntent);

				}
				return;
			}
		}
	}
}
