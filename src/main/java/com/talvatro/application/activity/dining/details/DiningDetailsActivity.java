/*
 * Shows one dining item. The item id and a specials flag come from the intent extras, and the
 * item's detail is fetched from PropertyService. On success it fills an image pager and its page
 * indicator, the name and HTML description, and up to two action buttons. The share listener is
 * attached in onCreate before the request; every other view is configured inside the success
 * callback, within one try block. Button one opens DiningMenuActivity with the menu URL, and
 * button two starts a phone call to the restaurant.
 */
package com.talvatro.application.activity.dining.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.talvatro.domain.model.property.Dining;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.viewpagerindicator.CirclePageIndicator;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dining_detail)
public class DiningDetailsActivity extends AbstractFragmentActivity {

    /**
     * These keys are also written by DiningFragment when it opens this activity.
     */
    public static final String DINING_EXTRA_ID_KEY = "DINING_EXTRA_ID_KEY";
    public static final String IS_DINING_SPECIALS_KEY = "IS_DINING_SPECIALS_KEY";
    
    @Inject
    private PropertyService mPropertyService;
    
    /**
     * Stays null until the success callback runs; the share, call and menu listeners all read it.
     */
    private Dining.Item mDiningItem;

    @InjectView(R.id.activity_dining_detail_header_viewpager)
    private ViewPager viewPager;

    @InjectView(R.id.root_layout)
    private LockableScrollView lockableScrollView;

    /**
     * Decides whether the share button and its divider line are made visible.
     */
    @InjectExtra(IS_DINING_SPECIALS_KEY)
    private boolean isDiningSpecials;

    @InjectView(R.id.activity_dining_detail_header_indicator)
    private CirclePageIndicator indicator;

    @InjectView(R.id.activity_dining_detail_header_textview_name)
    private TypefacedTextView mName;

    @InjectExtra(DINING_EXTRA_ID_KEY)
    private long mIdDining;

    @InjectView(R.id.activity_dining_detail_view_line)
    private View mLineView;

    @InjectView(R.id.activity_dining_detail_button_share)
    private ShareButton btShare;

    @InjectView(R.id.activity_dining_detail_webview_description)
    private WebViewTransparent mWebViewDescription;

    @InjectView(R.id.activity_dining_detail_button_one)
    private TypefacedButton mButtonOne;

    @InjectView(R.id.activity_dining_detail_button_two)
    private TypefacedButton mButtonTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Share is set up before the request because its visibility depends only on the extra.
        configureButtonShare();
        getDiningDetail();
    }
    
    private void getDiningDetail() {
    	mPropertyService.getDiningDetail(mIdDining, new RequestHandler<Dining.Item>(this) {
    		public void onSuccess(final Dining.Item response) {
    			try {
    				mDiningItem = response;
    				// The pager gets its adapter before configureIndicator binds the indicator to
    				// that pager.
    				configureViewPager();
    		        configureIndicator();
    		        configureBody();
    		        configureButtonOne();
    		        configureButtonTwo();
    			}
    			catch(Exception ex) {
    				ex.printStackTrace();
    			}
    		}
    	});
    }

    private final View.OnClickListener onClickButtonShareListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Uses the displayed name, which configureBody sets. Before the detail arrives there is
            // nothing to share.
            if (mDiningItem != null)
                btShare.startIntentShare(mName.getText().toString(),
                        mDiningItem.shareText);
        }
    };

    private final View.OnClickListener onClickButtonCallListener = new View.OnClickListener() {
        public void onClick(View view) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // Builds a tel: URI from the stored number; ACTION_CALL places the call directly
            // instead of opening the dialer.
            callIntent.setData(Uri.parse("tel:" + mDiningItem.restaurantPhone));
            DiningDetailsActivity.this.startActivity(callIntent);
        }
    };

    private final View.OnClickListener onClickButtonDiningMenuListener = new View.OnClickListener() {
        public void onClick(View view) {
            // An empty menuUrl makes the tap do nothing; otherwise the URL is passed under
            // KEY_DINING_MENU_URL.
            if (!mDiningItem.menuUrl.equals("")) {
                Bundle extras = new Bundle();
                extras.putString("KEY_DINING_MENU_URL", mDiningItem.menuUrl);
                DiningDetailsActivity.this.pushActivity(DiningMenuActivity.class, extras);
            }
        }
    };

    private void configureBody() {
        this.mName.setText(mDiningItem.title);
        this.mWebViewDescription.loadHtml(mDiningItem.description);
    }

    private void configureViewPager() {
        this.viewPager.setAdapter(new GalleryPagerAdapter(this, mDiningItem.imageUrl, mImageLoaderVolley));
    }

    private void configureButtonShare() {
        // When the flag is false, the button and line keep whatever visibility the layout gives
        // them.
        if (this.isDiningSpecials) {
            this.btShare.setVisibility(View.VISIBLE);
            this.mLineView.setVisibility(View.VISIBLE);
        }
        this.btShare.setOnClickListener(onClickButtonShareListener);
    }

    private void configureIndicator() {
        this.indicator.setViewPager(this.viewPager);
        // Page changes reach the scroll view through the indicator, which sits between the pager
        // and this listener.
        this.indicator.setOnPageChangeListener(this.lockableScrollView);

        // With zero or one image there is nothing to page, so the dots are hidden; INVISIBLE keeps
        // their space in the layout.
        if (mDiningItem.imageUrl.length <= 1) {
            this.indicator.setVisibility(View.INVISIBLE);
        }
    }

    private void configureButtonOne() {
        // An empty label leaves button one as the layout has it. For example, a label of "Menu"
        // shows a button reading Menu that opens the menu URL.
        if (!mDiningItem.buttonOne.isEmpty()) {
            this.mButtonOne.setText(mDiningItem.buttonOne);
            this.mButtonOne.setOnClickListener(onClickButtonDiningMenuListener);
            this.mButtonOne.setVisibility(View.VISIBLE);
        }
    }

    private void configureButtonTwo() {
        // An empty label leaves button two untouched; otherwise it becomes the call button, with
        // the item's own label.
        if (!mDiningItem.buttonTwo.isEmpty()) {
            this.mButtonTwo.setText(mDiningItem.buttonTwo);
            this.mButtonTwo.setOnClickListener(onClickButtonCallListener);
            this.mButtonTwo.setVisibility(View.VISIBLE);
        }
    }
}
