// Stand-in for the horizontal list library's AbsHListView: the scrolling row of item views and its
// scroll listener; written for this app's build and tests; not the vendor's code.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Item views sit side by side in one row that scrolls horizontally. Every scroll step is reported
 * through onScroll. When a scroll the user started (a drag, and any fling after it) comes to rest,
 * SCROLL_STATE_IDLE is reported; scrolls made by the code itself report no state change.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

	/** How often a scroll left by the user's finger is checked for having stopped. */
	private static final long IDLE_CHECK_DELAY_MS = 50;

	/** The item views, left to right in adapter order. */
	protected final LinearLayout mItemsRow;

	private OnScrollListener mOnScrollListener;
	private boolean mTouching;
	private boolean mUserScrolling;
	private int mLastCheckedScrollX;

	private final Runnable mIdleCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollX() == mLastCheckedScrollX) {
				mUserScrolling = false;
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(AbsHListView.this, OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else {
				mLastCheckedScrollX = getScrollX();
				postDelayed(this, IDLE_CHECK_DELAY_MS);
			}
		}
	};

	public AbsHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemsRow = new LinearLayout(context);
		mItemsRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mItemsRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mTouching = true;
			removeCallbacks(mIdleCheck);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			if (mUserScrolling) {
				mLastCheckedScrollX = getScrollX();
				postDelayed(mIdleCheck, IDLE_CHECK_DELAY_MS);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mTouching) {
			mUserScrolling = true;
		}
		if (mOnScrollListener != null) {
			// Items partly in view count as visible.
			final int count = mItemsRow.getChildCount();
			final int left = getScrollX() - mItemsRow.getLeft();
			final int right = left + getWidth();
			int first = 0;
			while (first < count && mItemsRow.getChildAt(first).getRight() <= left) {
				first++;
			}
			int end = first;
			while (end < count && mItemsRow.getChildAt(end).getLeft() < right) {
				end++;
			}
			mOnScrollListener.onScroll(this, first, end - first, count);
		}
	}

	public interface OnScrollListener {

		/** Not scrolling: a scroll by the user has come to rest. */
		int SCROLL_STATE_IDLE = 0;

		void onScrollStateChanged(AbsHListView view, int scrollState);

		void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
