package com.obtaza.widgets.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.talvatro.R;

/**
 * List view whose header and footer come from the layout XML: the {@code headerLayout} and
 * {@code footerLayout} attributes of the {@code OCListView} styleable name layouts that are
 * inflated and added as header and footer views.
 */
public class OCListView extends ListView {

	private View mHeaderView;
	private View mFooterView;

	public OCListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OCListView);
		final int headerLayout = a.getResourceId(R.styleable.OCListView_headerLayout, 0);
		final int footerLayout = a.getResourceId(R.styleable.OCListView_footerLayout, 0);
		a.recycle();

		final LayoutInflater inflater = LayoutInflater.from(context);
		if (headerLayout != 0) {
			mHeaderView = inflater.inflate(headerLayout, this, false);
			addHeaderView(mHeaderView);
		}
		if (footerLayout != 0) {
			mFooterView = inflater.inflate(footerLayout, this, false);
			addFooterView(mFooterView);
		}
	}

	/**
	 * Returns the view with the id inside the header (the header itself included), or null.
	 */
	public View findViewInHeaderById(int id) {
		return mHeaderView == null ? null : mHeaderView.findViewById(id);
	}

	/**
	 * Returns the view with the id inside the footer (the footer itself included), or null.
	 */
	public View findViewInFooterById(int id) {
		return mFooterView == null ? null : mFooterView.findViewById(id);
	}
}
