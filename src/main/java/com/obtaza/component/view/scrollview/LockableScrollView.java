package com.obtaza.component.view.scrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that holds a view pager: set as the pager's page change listener, it stops taking
 * the touch away from the pager while a page is dragged or settling, and scrolls again once the
 * pager is idle.
 */
public class LockableScrollView extends ScrollView implements ViewPager.OnPageChangeListener {

	private boolean mLocked;

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mLocked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mLocked = state != ViewPager.SCROLL_STATE_IDLE;
	}
}
