package com.talvatro.application.activity.dashboard.my_app_points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.domain.model.property.dashboard.PointsEarned;

/**
 * Earned-points rows: date, description and amount. The array is kept by reference, so sorting it
 * in place and calling notifyDataSetChanged reorders the list.
 */
public class MyAppPointsAdapter extends ArrayAdapter<PointsEarned> {

	public MyAppPointsAdapter(Context context, PointsEarned[] items) {
		// Resource id 0 is never used because getView inflates its own layout.
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_app_points, parent, false);
			holder = new ViewHolder();
			holder.date = (TypefacedTextView) convertView.findViewById(R.id.item_my_app_points_textview_date);
			holder.description = (TypefacedTextView) convertView.findViewById(R.id.item_my_app_points_textview_description);
			holder.amountEarned = (TypefacedTextView) convertView.findViewById(R.id.item_my_app_points_textview_amount_earned);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.date.setText(getItem(position).date);
		holder.description.setText(getItem(position).description);
		holder.amountEarned.setText(getItem(position).pointsEarned);

		return convertView;
	}

	private class ViewHolder {
		public TypefacedTextView date;
		public TypefacedTextView description;
		public TypefacedTextView amountEarned;
	}
}
