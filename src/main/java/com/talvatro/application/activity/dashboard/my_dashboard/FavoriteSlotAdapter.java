package com.talvatro.application.activity.dashboard.my_dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.domain.model.property.game.field_holders.slots.SlotGamesItem;

/**
 * The player's favorite slots on the dashboard, one item_slot row each with name and
 * denomination. getItem returns the SlotGamesItem, whose positions open the map.
 */
public class FavoriteSlotAdapter extends ArrayAdapter<SlotGamesItem> {

	public FavoriteSlotAdapter(Context context, SlotGamesItem[] items) {
		// Resource id 0 is never used because getView inflates its own layout.
		super(context, 0, items);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slot, parent, false);
			holder = new ViewHolder();
			holder.title = (TypefacedTextView) convertView.findViewById(R.id.item_slot_textview_name);
			holder.subtitle = (TypefacedTextView) convertView.findViewById(R.id.item_slot_textview_denomination);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(getItem(position).name);
		holder.subtitle.setText(getItem(position).denomination);

		return convertView;
	}

	private class ViewHolder {
		public TypefacedTextView title;
		public TypefacedTextView subtitle;
	}
}
