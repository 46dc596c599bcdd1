package com.talvatro.application.activity.event.tournament.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.domain.model.property.event.tournament.LeaderBoard;

/**
 * Leaderboard rows under the column header: position, player name (first name and last initial)
 * and points. The current player's row is marked activated so its background can stand out.
 */
public class LeaderboardAdapter extends ArrayAdapter<LeaderBoard> {

	public LeaderboardAdapter(Context context, LeaderBoard[] items) {
		// A tournament without a leaderboard gives null, shown as an empty list.
		super(context, 0, items != null ? items : new LeaderBoard[] {});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false);
			holder = new ViewHolder();
			holder.position = (TypefacedTextView) convertView.findViewById(R.id.item_leaderboard_textview_position);
			holder.name = (TypefacedTextView) convertView.findViewById(R.id.item_leaderboard_textview_name);
			holder.points = (TypefacedTextView) convertView.findViewById(R.id.item_leaderboard_textview_points);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LeaderBoard item = getItem(position);
		// The Integers are boxed, so a missing value shows as an empty cell.
		holder.position.setText(item.position != null ? String.valueOf(item.position) : "");
		holder.name.setText((item.firstName != null ? item.firstName : "") + " " + (item.lastInitial != null ? item.lastInitial : ""));
		holder.points.setText(item.points != null ? String.valueOf(item.points) : "");
		convertView.setActivated(item.currentUser != null && item.currentUser == 1);

		return convertView;
	}

	private class ViewHolder {
		public TypefacedTextView position;
		public TypefacedTextView name;
		public TypefacedTextView points;
	}
}
