/*
 * Adapts tournament prizes to list rows of level, award type and award. New row views are inflated
 * from item_prize and their three text views are cached in a ViewHolder tag. Recycled views are
 * only rebound to the prize at the given position.
 */
package com.talvatro.application.activity.event.tournament.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.domain.model.property.event.tournament.Prize;

/**
 * Prize rows: level, award type and award.
 */
public class PrizesAdapter extends ArrayAdapter<Prize> {

	public PrizesAdapter(Context context, Prize[] items) {
		// A tournament without prizes gives null, shown as an empty list.
		super(context, 0, items != null ? items : new Prize[] {});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize, parent, false);
			holder = new ViewHolder();
			holder.level = (TypefacedTextView) convertView.findViewById(R.id.item_prize_textview_level);
			holder.awardType = (TypefacedTextView) convertView.findViewById(R.id.item_prize_textview_award_type);
			holder.award = (TypefacedTextView) convertView.findViewById(R.id.item_prize_textview_award);
			convertView.setTag(holder);
		} else {
			// Recycled rows already hold their ViewHolder, so the three lookups happen once per
			// inflated view.
			holder = (ViewHolder) convertView.getTag();
		}

		Prize item = getItem(position);
		// The Integers are boxed, so a missing value shows as an empty cell.
		holder.level.setText(item.level != null ? String.valueOf(item.level) : "");
		// The text is set as given; TextView shows a null value as an empty cell.
		holder.awardType.setText(item.awardType);
		// The value goes through String.valueOf, as level does. A boxed Integer passed straight to
		// setText would unbox to the int overload and be read as a string resource id.
		holder.award.setText(item.award != null ? String.valueOf(item.award) : "");

		return convertView;
	}

	private class ViewHolder {
		public TypefacedTextView level;
		public TypefacedTextView awardType;
		public TypefacedTextView award;
	}
}
