/*
 * Checks the promotions screen opened from the menu and from the dashboard's header pager.
 * shownPromotion waits until the full-size image view exists and has a URL, then returns it. One
 * test taps a thumbnail with a raw down/up touch pair and follows the details screen to its share
 * intent. Another takes the gateway down after the pager has loaded and checks that tapping the
 * full image starts no activity.
 */
package com.talvatro.application.activity.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvatro.R;
import com.talvatro.application.activity.MenuScreenTestCase;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.promotions.details.PromotionsDetailsActivity;
import com.talvatro.application.widget.image.ImageViewVolley;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PromotionsTest extends MenuScreenTestCase {

	/**
	 * Both the view and its image URL are awaited, because the view can appear before a promotion
	 * is bound to it.
	 */
	private static ImageViewVolley shownPromotion(DashboardActivity dashboard) {
		waitUntil("the promotion", () -> dashboard.findViewById(R.id.fragment_promotions_imageview_imagefull) != null
				&& ((ImageViewVolley) dashboard.findViewById(R.id.fragment_promotions_imageview_imagefull)).getImageURL() != null);
		return dashboard.findViewById(R.id.fragment_promotions_imageview_imagefull);
	}

	@Test
	public void tappedThumbShowsItsPromotionWhoseDetailsShareTheText() {
		DashboardActivity dashboard = openScreen("menu_promotions");
		ImageViewVolley full = shownPromotion(dashboard);
		assertTrue(full.getImageURL().endsWith("/purple.png"));

		// Two promotions between equal paddings: the second is the middle thumb.
		ViewGroup thumbs = dashboard.findViewById(R.id.fragment_promotions_imageview_hlisview);
		ViewGroup row = (ViewGroup) thumbs.getChildAt(0);
		// With four children (padding, first, second, padding), 4 / 2 = 2 picks the second
		// promotion.
		View second = row.getChildAt(row.getChildCount() / 2);
		// The centre of the thumb in the horizontal list's coordinates. Subtracting the scroll
		// offset keeps the tap on the thumb if the list has scrolled.
		int x = second.getLeft() + second.getWidth() / 2 - thumbs.getScrollX();
		// A down at time 0 and an up at 50 ms at the same point make a tap rather than a drag.
		thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
		assertTrue(full.getImageURL().endsWith("/gold.png"));

		full.performClick();
		PromotionsDetailsActivity details = nextStarted(PromotionsDetailsActivity.class);
		assertTrue(((ImageViewVolley) details.findViewById(R.id.activity_default_detail_type_one_imageview_header)).getImageURL().endsWith("/gold.png"));
		details.findViewById(R.id.activity_default_detail_type_one_button_share).performClick();
		// trim() drops any whitespace around the shared text before comparing.
		assertEquals("$25,000 cash drawing this Saturday.", nextShare().getStringExtra(Intent.EXTRA_TEXT).trim());
	}

	@Test
	public void dashboardPagerOpensPromotionsAtTheTappedPromotion() {
		DashboardActivity dashboard = openDashboard();
		ViewPager pager = dashboard.findViewById(R.id.fragment_casino_viewpager_header);
		// Two pager children means both promotions have been laid out, so child 1 is the second.
		waitUntil("the promotion pager", () -> pager.getChildCount() == 2);

		pager.getChildAt(1).performClick();
		assertTrue(shownPromotion(dashboard).getImageURL().endsWith("/gold.png"));
	}

	@Test
	public void theFullImageOpensNothingBeforeThePromotionsArrive() {
		DashboardActivity dashboard = openDashboard();
		ViewPager pager = dashboard.findViewById(R.id.fragment_casino_viewpager_header);
		waitUntil("the promotion pager", () -> pager.getChildCount() == 2);
		// The gateway goes down after the pager already has its data, so only the promotions
		// screen's own request fails.
		gateway.setDown(true);
		pager.getChildAt(1).performClick();
		waitUntil("the promotions screen", () -> dashboard.findViewById(R.id.fragment_promotions_imageview_imagefull) != null);
		waitForReplies();
		dashboard.findViewById(R.id.fragment_promotions_imageview_imagefull).performClick();
		// A null next intent shows the tap started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
