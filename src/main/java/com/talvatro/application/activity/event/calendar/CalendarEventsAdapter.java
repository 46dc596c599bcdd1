package com.talvatro.application.activity.event.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.domain.model.property.event.Event;

/**
 * The events of the selected calendar day, one title per row. The day calendar only fills id and
 * title, and the row id is the event id.
 */
public class CalendarEventsAdapter extends ArrayAdapter<Event> {

	public CalendarEventsAdapter(Context context, Event[] items) {
		// A day response without either calendar gives null, shown as an empty list.
		super(context, 0, items != null ? items : new Event[] {});
	}

	@Override
	public long getItemId(int position) {
		// The click handler forwards this id as the event extra.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_events, parent, false);
			holder = new ViewHolder();
			holder.title = (TypefacedTextView) convertView.findViewById(R.id.item_calendar_events_textview_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(getItem(position).title);

		return convertView;
	}

	private class ViewHolder {
		public TypefacedTextView title;
	}
}
