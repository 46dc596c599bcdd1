// Stand-in for the SlidingMenu library's SlidingMenu: a side menu panel over an activity; written
// for this app's build and tests; not the vendor's code.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The menu panel lies over the left side of the window, leaving the behind offset of the screen
 * uncovered, and is hidden until toggled. It does not slide or follow swipes; toggle shows and hides
 * it at once. The shadow is drawn along the panel's inner edge, where the content begins.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_NONE = 2;

	/** The menu covers the whole window, action bar included. */
	public static final int SLIDING_WINDOW = 0;

	private int mMode = LEFT;
	private int mTouchModeAbove;
	private float mFadeDegree;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		setFitsSystemWindows(true);
		// Touches on the panel stay on it instead of reaching the content underneath.
		setClickable(true);
	}

	/** Only LEFT exists: the panel is on the left. */
	public void setMode(int mode) {
		mMode = mode;
	}

	/** Kept only: the panel never follows swipes. */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** Kept only: the panel appears at once, so there is no fade. */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	/**
	 * Puts the (hidden) menu on top of the activity's window, so views of the menu are found through
	 * the activity as soon as setMenu has run.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** Width of the content left uncovered beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setMenu(int layoutResId) {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
	}

	public void toggle() {
		setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0) {
			mShadowDrawable.setBounds(getWidth() - mShadowWidth, 0, getWidth(), getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
