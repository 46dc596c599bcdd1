package com.talvatro.application.activity.dashboard.my_dashboard;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.util.DateUS;
import com.talvatro.domain.model.player.MyMessage;

/**
 * The latest messages on the dashboard: sender, body and date in item_my_messages rows. Read-only;
 * deleting, filtering and the unread count belong to the messages screen's own adapter.
 */
public class MyMessageAdapter extends ArrayAdapter<MyMessage> {

	public MyMessageAdapter(Context context, MyMessage[] items) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_messages, parent, false);
			holder = new ViewHolder();
			holder.from = (TypefacedTextView) convertView.findViewById(R.id.item_my_messages_textview_sender);
			holder.description = (TypefacedTextView) convertView.findViewById(R.id.item_my_messages_textview_message);
			holder.date = (TypefacedTextView) convertView.findViewById(R.id.item_my_messages_textview_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyMessage message = getItem(position);
		holder.from.setText(message.from);
		// Bodies are HTML, as on the messages screen.
		holder.description.setText(message.description != null ? Html.fromHtml(message.description) : "");
		holder.date.setText(DateUS.format(message.date));

		return convertView;
	}

	private class ViewHolder {
		public TypefacedTextView from;
		public TypefacedTextView description;
		public TypefacedTextView date;
	}
}
