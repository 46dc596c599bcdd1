// Stand-in for the horizontal list library's HListView: a horizontal list over a ListAdapter;
// written for this app's build and tests; not the vendor's code.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

/**
 * Builds one view per adapter item (no recycling) and lays them out left to right. A tap on an item
 * view that does not take clicks itself goes to the item click listener.
 */
public class HListView extends AbsHListView {

	private ListAdapter mAdapter;
	private final GestureDetector mTapDetector;

	private boolean mScrollPending;
	private int mPendingScrollX;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return clickItemAt((int) e.getX());
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mItemsRow.removeAllViews();
		if (adapter != null) {
			for (int position = 0; position < adapter.getCount(); position++) {
				mItemsRow.addView(adapter.getView(position, null, mItemsRow));
			}
		}
	}

	/**
	 * Scrolls so that the item at position sits in the middle of a screen screenWidth pixels wide,
	 * items being thumbWidth pixels wide. Before the items are laid out the scroll waits for the
	 * next layout.
	 */
	public void centralizeThumb(int screenWidth, int position, int thumbWidth) {
		final int x = position * thumbWidth - (screenWidth - thumbWidth) / 2;
		if (getWidth() == 0 || isLayoutRequested()) {
			mScrollPending = true;
			mPendingScrollX = x;
		} else {
			mScrollPending = false;
			scrollTo(x, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mScrollPending) {
			mScrollPending = false;
			scrollTo(mPendingScrollX, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mTapDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	private boolean clickItemAt(int x) {
		final int rowX = x + getScrollX() - mItemsRow.getLeft();
		for (int position = 0; position < mItemsRow.getChildCount(); position++) {
			final View child = mItemsRow.getChildAt(position);
			if (rowX >= child.getLeft() && rowX < child.getRight()) {
				return performItemClick(child, position, mAdapter.getItemId(position));
			}
		}
		return false;
	}
}
