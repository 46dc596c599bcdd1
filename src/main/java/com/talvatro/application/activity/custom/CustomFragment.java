/*
 * Shows one detail page whose content is fetched from PropertyService, with customNumber choosing
 * between two requests (1 or 2). When the view is created, the fragment starts the request. On
 * success the response is stored in mCustom and DoPageSetup fills the header gallery, page
 * indicator, name and HTML description from it. Every configure step reads mCustom, so they run
 * only after a response arrives. An exception during setup is printed, and the steps after it are
 * skipped.
 */
package com.talvatro.application.activity.custom;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.scrollview.LockableScrollView;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.observers.PostAnalyticsListener;
import com.talvatro.application.pages.GalleryPagerAdapter;
import com.talvatro.application.widget.WebViewClientExtern;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.property.Custom;
import com.talvatro.domain.model.property.Custom1;
import com.talvatro.domain.model.property.Custom2;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.viewpagerindicator.CirclePageIndicator;

import roboguice.inject.InjectView;

public class CustomFragment
		extends AbstractFragment {

    /**
     * Chooses which request getCustomDetail sends, so it must be set before onViewCreated runs;
     * any value other than 1 or 2 sends no request and the page stays unfilled.
     */
    public int customNumber = 0;

	public static final String TAG = "menu_customdetail_1";
	public static final String TAG2 = "menu_customdetail_2";

	@Inject
	private PostAnalyticsListener mPostAnalyticsListener;

    @InjectView(R.id.activity_custom_detail_webview_description)
	private WebViewTransparent mWebViewDescription;

	@InjectView(R.id.root_layout)
	private LockableScrollView lockableScrollView;

	@InjectView(R.id.activity_custom_detail_header_viewpager)
	private ViewPager viewPager;

	@InjectView(R.id.activity_custom_detail_header_indicator)
	private CirclePageIndicator indicator;

	@InjectView(R.id.activity_custom_detail_button_one)
	private TypefacedButton mButtonOne;

	@InjectView(R.id.activity_custom_detail_button_two)
	private TypefacedButton mButtonTwo;
	@InjectView(R.id.activity_custom_detail_header_textview_name)
	private TypefacedTextView mName;

	@InjectView(R.id.activity_custom_detail_view_line)
	private View mLineView;

	@Inject
	private PropertyService mPropertyService;

	/**
	 * Null until a request succeeds; configureBody and configureViewPager dereference it, so they
	 * are only called from DoPageSetup after it is assigned.
	 */
	private Custom mCustom;

	// == Listeners


	private final View.OnClickListener onClickButtonShareListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

		}
	};


	private final View.OnClickListener onClickButtonCallListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

		}
	};
	private final View.OnClickListener onClickButtonLodgingMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_custom_detail, container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		configureButtonShare();

		// The request is asynchronous: this returns at once and the page is filled later from
		// onSuccess.
		getCustomDetail();
        // Runs right after the request is sent, without waiting for the response, so the indicator
        // radius is set whether or not the fetch succeeds.
        indicator.setRadius(5);
	}

	// == Configure
	private void DoPageSetup() {


		// Order matters: configureIndicator reads the adapter that configureViewPager installs, so
		// the pager must be configured first.
		try {
			configureViewPager();
			configureIndicator();
			configureBody();
			configureButtonOne();
			configureButtonTwo();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getCustomDetail() {

		if (customNumber == 1) {
			mPropertyService.getCustom1(new RequestHandler<Custom1>(getActivity()) {

				@Override
				public void onSuccess(final Custom1 response) {
					// Custom1 and Custom2 are both assignable to Custom, so either response goes
					// through the same setup path.
					mCustom = response;
					DoPageSetup();
				}

			});

		}
		if (customNumber == 2) {
			mPropertyService.getCustom2(new RequestHandler<Custom2>(getActivity()) {

				@Override
				public void onSuccess(final Custom2 response) {
					mCustom = response;
					DoPageSetup();
				}

			});

		}


	}

	// == Configure

	private void configureBody() {

		mName.setText(mCustom.header);
		// JavaScript is enabled for the description HTML, and page navigation is handled by
		// WebViewClientExtern, built from the application context.
		mWebViewDescription.getSettings().setJavaScriptEnabled(true);
		mWebViewDescription.setWebViewClient(new WebViewClientExtern(getActivity().getApplicationContext()));
		mWebViewDescription.loadHtml(mCustom.htmlText);
	}

	// == Configure

	private void configureViewPager() {

		// The gallery is given a one-element array, so it always has exactly one page and
		// configureIndicator hides the indicator.
		String[] urls = {mCustom.backgroundImage.uRL};

		GalleryPagerAdapter gp = new GalleryPagerAdapter(getActivity(), urls, mImageLoaderVolley);

		viewPager.setAdapter(gp);

	}

	// == Configure


	private void configureButtonShare() {


	}


	private void configureIndicator() {

		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(lockableScrollView);

		// A count of 0 or 1 hides the indicator with INVISIBLE, which keeps its space in the
		// layout; for example, the single background image above gives a count of 1.
		if (viewPager.getAdapter().getCount() <= 1) {

			indicator.setVisibility(View.INVISIBLE);
		}
	}

	// == Configure

	private void configureButtonOne() {


	}

	private void configureButtonTwo() {


	}

}
