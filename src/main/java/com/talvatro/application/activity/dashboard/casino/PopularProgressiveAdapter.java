/*
 * Adapts an array of dashboard Items to list rows showing each game's name and payout. getView
 * inflates item_popular_progressive only when no recycled view is offered. It keeps the two text
 * views in a ViewHolder stored as the view's tag and rebinds only the text for each position.
 */
package com.talvatro.application.activity.dashboard.casino;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.domain.model.property.dashboard.Item;

/**
 * Casino game rows: the game's name and its payout text, as sent by the server.
 */
public class PopularProgressiveAdapter extends ArrayAdapter<Item> {

	public PopularProgressiveAdapter(Context context, Item[] items) {
		// Resource id 0 is never used because getView inflates its own layout.
		super(context, 0, items);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the item's own id, so a ListView click listener receives the game's id
		// rather than its position.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_progressive, parent, false);
			holder = new ViewHolder();
			holder.name = (TypefacedTextView) convertView.findViewById(R.id.item_popular_progressive_textview_name);
			holder.payout = (TypefacedTextView) convertView.findViewById(R.id.item_popular_progressive_textview_payout);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so the findViewById lookups run once per
			// inflated row.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(getItem(position).name);
		holder.payout.setText(getItem(position).payout);

		return convertView;
	}

	private class ViewHolder {
		public TypefacedTextView name;
		public TypefacedTextView payout;
	}
}
