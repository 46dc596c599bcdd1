/*
 * Shows the detail of one stack item, opened with an item id, a specials flag and a stack number
 * as extras. The stack number picks which of two detail requests is sent. The share button is
 * wired straight away in onCreate. Everything else waits for the response stored in mCustomItem,
 * then DoConfigs fills the gallery, indicator, name, title, HTML body and up to two action
 * buttons. Button one opens CustomStackDetailsMenuActivity with the item's URL. Button two places
 * a phone call; if CALL_PHONE is not yet granted it requests the permission, and
 * onRequestPermissionsResult places the call.
 */
package com.talvatro.application.activity.custom.details;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.talvatro.domain.model.property.CustomStackDetail1;
import com.talvatro.domain.model.property.CustomStackDetail2;
import com.talvatro.domain.model.property.CustomStackDetails;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.viewpagerindicator.CirclePageIndicator;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_custom_detail)
public class CustomStackDetailsActivity
		extends AbstractFragmentActivity {

	public static final String CUSTOM_EXTRA_ID_KEY = "CUSTOM_EXTRA_ID_KEY";
	public static final String IS_CUSTOM_SPECIALS_KEY = "IS_CUSTOM_SPECIALS_KEY";
	/**
	 * Extra key for the stack number; CustomStackFragment puts this key when it opens the screen.
	 */
	public static final  String CUSTOM_STACK_NUMBER ="CUSTOMSTACKNUMBER";

	/**
	 * Request code that onRequestPermissionsResult matches to know the result belongs to the call
	 * button.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
	/**
	 * Lets the anonymous listeners pass this activity to the permission calls; it is assigned at
	 * the start of onCreate.
	 */
	private CustomStackDetailsActivity mActivity = null;

		// == Depedencies

	@Inject
	private PropertyService mPropertyService;

	/**
	 * Null until a detail request succeeds; configure methods and the share, call and menu
	 * listeners all read it.
	 */
	private CustomStackDetails mCustomItem;

	@InjectView(R.id.activity_custom_detail_webview_description)
	private WebViewTransparent mWebViewDescription;

	@InjectView(R.id.root_layout)
	private LockableScrollView lockableScrollView;

	@InjectView(R.id.activity_custom_detail_header_viewpager)
	private ViewPager viewPager;

	@InjectView(R.id.activity_custom_detail_header_indicator)
	private CirclePageIndicator indicator;

	/**
	 * Selects the detail request in getCustomStackDetail; values other than 1 or 2 send no
	 * request.
	 */
	@InjectExtra(CUSTOM_STACK_NUMBER)
	private int customStackNumber=0;

	@InjectView(R.id.activity_custom_detail_button_share)
	private ShareButton btShare;

	@InjectView(R.id.activity_custom_detail_button_one)
	private TypefacedButton mButtonOne;

	@InjectView(R.id.activity_custom_detail_button_two)
	private TypefacedButton mButtonTwo;

	@InjectExtra(CUSTOM_EXTRA_ID_KEY)
	private long mIdCustom;

	@InjectExtra(IS_CUSTOM_SPECIALS_KEY)
	private boolean isCustomSpecials;

	@InjectView(R.id.activity_custom_detail_header_textview_name)
	private TypefacedTextView mName;

	@InjectView(R.id.activity_custom_detail_view_line)
	private View mLineView;

	// == Listeners

	private final View.OnClickListener onClickButtonShareListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Shares the name as currently displayed together with the item's shareText.
			btShare.startIntentShare(mName.getText().toString(), mCustomItem.shareText);

		}
	};

	private final View.OnClickListener onClickButtonCallListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Permission is checked at tap time; if it is granted the call is placed immediately.
			if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

				// The permission is requested only when no rationale is due; when
				// shouldShowRequestPermissionRationale returns true, this tap does nothing.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, android.Manifest.permission.CALL_PHONE)) {
					ActivityCompat.requestPermissions(mActivity, new String[] { android.Manifest.permission.CALL_PHONE }, MY_PERMISSIONS_REQUEST_CALL_PHONE);
				}
			}
			else {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// The phone string is appended as-is after the tel: scheme;
				// onRequestPermissionsResult builds the same intent.
				callIntent.setData(android.net.Uri.parse("tel:" + mCustomItem.hotelPhone));
				startActivity(callIntent);
			}
		}
	};
	private final View.OnClickListener onClickButtonCustomMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// Uses the same condition as configureButtonOne, so the menu opens only when both the
			// URL and the button title are non-empty.
			if (!mCustomItem.hotelURL.equals("") && !mCustomItem.hotelButtonTitle.isEmpty()) {

				Bundle bundle = new Bundle();
				bundle.putString(CustomStackDetailsMenuActivity.KEY_CUSTOMSTACKDETAILS_MENU_URL, mCustomItem.hotelURL);
				pushActivity(CustomStackDetailsMenuActivity.class, bundle);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is set before any other step in onCreate.
		mActivity = this;
		super.onCreate(savedInstanceState);
		// The title stays blank until configureBody replaces it with header1.
		setTitle("");
		// The share button is shown before any data loads, and its listener reads mCustomItem when
		// tapped.
		configureButtonShare();

		getCustomStackDetail();
        indicator.setRadius(5);
	}

	// == Configure
	private void DoConfigs()

	{

		// configureIndicator attaches to the pager, so the pager adapter is set first.
		configureViewPager();
		configureIndicator();
		configureBody();
		configureButtonOne();
		configureButtonTwo();

	}


	private void getCustomStackDetail() {

    if (customStackNumber==1) {
        mPropertyService.getCustomStack1Detail(mIdCustom, new RequestHandler<CustomStackDetail1>(this) {
            @Override
            public void onSuccess(final CustomStackDetail1 response) {
                // Any exception during setup is printed, and the configure steps after the failing
                // one are skipped.
                try {
                    mCustomItem = response;

                    DoConfigs();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
		if (customStackNumber==2) {
			mPropertyService.getCustomStack2Detail(mIdCustom, new RequestHandler<CustomStackDetail2>(this) {
				@Override
				public void onSuccess(final CustomStackDetail2 response) {
					try {
						mCustomItem = response;

						DoConfigs();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}


	}


	// == Configure

	private void configureBody() {

		// The same header1 text is used for the on-screen name and the activity title; the share
		// listener later reads it back from mName.
		mName.setText(mCustomItem.header1);
		setTitle(mCustomItem.header1);
		mWebViewDescription.loadHtml(mCustomItem.htmlText);
	}

	// == Configure

	private void configureViewPager() {

		// Each URL in imageUrl becomes one gallery page.
		GalleryPagerAdapter gp = new GalleryPagerAdapter(this, mCustomItem.imageUrl, mImageLoaderVolley);

		viewPager.setAdapter(gp);

	}

	// == Configure

	private void configureButtonShare() {
		btShare.setVisibility(View.VISIBLE);
		btShare.setOnClickListener(onClickButtonShareListener);
	}

	private void configureIndicator() {

		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(lockableScrollView);

		// With 0 or 1 image the indicator is hidden but keeps its space. For example, an imageUrl
		// of length 1 hides it, while length 3 leaves it visible with three pages.
		if (mCustomItem.imageUrl.length <=1){

			indicator.setVisibility(View.INVISIBLE);}
	}

	// == Configure

	private void configureButtonOne() {

		// Button one is made visible and wired only when both its title and URL are present;
		// otherwise its visibility is left as the layout defines it.
		if (!mCustomItem.hotelButtonTitle.isEmpty() && !TextUtils.isEmpty(mCustomItem.hotelURL)) {
			mButtonOne.setText(mCustomItem.hotelButtonTitle);
			mButtonOne.setOnClickListener(onClickButtonCustomMenuListener);
			mButtonOne.setVisibility(View.VISIBLE);
		}
	}

	private void configureButtonTwo() {

		// Button two is made visible only when both a call button title and a phone number are
		// present.
		if (!mCustomItem.callButtonTitle.isEmpty() && !mCustomItem.hotelPhone.isEmpty()) {

			mButtonTwo.setText(mCustomItem.callButtonTitle);
			mButtonTwo.setOnClickListener(onClickButtonCallListener);
			mButtonTwo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// If request is cancelled, the result arrays are empty.

		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CALL_PHONE: {

				// The call is placed only when the first result is a grant; a denial does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + mCustomItem.hotelPhone));
					startActivity(callIntent);

				}
				return;
			}
		}
	}
}
