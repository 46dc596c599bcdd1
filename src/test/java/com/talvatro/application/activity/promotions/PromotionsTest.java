package com.talvatro.application.activity.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.promotions.details.PromotionsDetailsActivity;
import com.talvatro.application.widget.image.ImageViewVolley;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;

public class PromotionsTest extends MenuScreenTestCase {

	@Test
	public void tappedThumbShowsItsPromotionWhoseDetailsShareTheText() {
		DashboardActivity dashboard = openScreen("menu_promotions");
		ImageViewVolley full = dashboard.findViewById(R.id.fragment_promotions_imageview_imagefull);
		waitUntil("the first promotion", () -> full.getImageURL() != null);
		assertTrue(full.getImageURL().endsWith("/images/purple.png"));

		HListView thumbs = dashboard.findViewById(R.id.fragment_promotions_imageview_hlisview);
		ViewGroup row = (ViewGroup) thumbs.getChildAt(0);
		View gold = null;
		for (int i = 0; i < row.getChildCount(); i++) {
			String url = ((ImageViewVolley) row.getChildAt(i).findViewById(R.id.item_promotion_thumb_imageview)).getImageURL();
			gold = url != null && url.endsWith("/images/gold.png") ? row.getChildAt(i) : gold;
		}
		int x = gold.getLeft() + gold.getWidth() / 2 - thumbs.getScrollX();
		thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
		assertTrue(full.getImageURL().endsWith("/images/gold.png"));

		full.performClick();
		PromotionsDetailsActivity details = nextStarted(PromotionsDetailsActivity.class);
		ImageViewVolley image = details.findViewById(R.id.activity_default_detail_type_one_imageview_header);
		assertTrue(image.getImageURL().endsWith("/images/gold.png"));
		details.findViewById(R.id.activity_default_detail_type_one_button_share).performClick();
		assertEquals("$25,000 cash drawing this Saturday.", nextShare().getStringExtra(Intent.EXTRA_TEXT).trim());
	}

	@Test
	public void dashboardPagerOpensPromotionsAtTheTappedPromotion() {
		DashboardActivity dashboard = openDashboard();
		ViewPager pager = dashboard.findViewById(R.id.fragment_casino_viewpager_header);
		waitUntil("the promotion pager", () -> pager.getAdapter() != null && pager.getChildCount() == 2);

		pager.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

		ImageViewVolley full = dashboard.findViewById(R.id.fragment_promotions_imageview_imagefull);
		waitUntil("the promotion", () -> full.getImageURL() != null);
		assertTrue(full.getImageURL().endsWith("/images/gold.png"));
	}
}
