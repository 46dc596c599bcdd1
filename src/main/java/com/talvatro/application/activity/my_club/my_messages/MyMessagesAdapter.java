package com.talvatro.application.activity.my_club.my_messages;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.util.DateUS;
import com.talvatro.domain.model.player.MyMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyMessagesAdapter extends BaseAdapter implements Filterable {

	private List<MyMessage> myMessages;
	private List<MyMessage> originalList;

	private UnreadMessageListener mUnreadMessageListener;
	private Context mContext;

	public MyMessagesAdapter(Context context, List<MyMessage> myMessages) {
		this.myMessages = myMessages;
		this.originalList = myMessages;
		this.mContext = context;
		this.mUnreadMessageListener = (UnreadMessageListener) context;
		updateUnreadMessage();

	}

	@Override
	public int getCount() {
		return myMessages.size();
	}

	@Override
	public MyMessage getItem(int position) {
		return myMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return myMessages.get(position).id;
	}

	public void refresh(List<MyMessage> myMessages) {
		this.myMessages = this.originalList = myMessages;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_my_messages, parent, false);
			holder = new ViewHolder();
			holder.from = (TypefacedTextView) convertView.findViewById(R.id.item_my_messages_textview_sender);
			holder.description = (TypefacedTextView) convertView.findViewById(R.id.item_my_messages_textview_message);
			holder.date = (TypefacedTextView) convertView.findViewById(R.id.item_my_messages_textview_date);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.from.setText(getItem(position).from);
		holder.description.setText(Html.fromHtml(getItem(position).description));
		holder.date.setText(DateUS.format(getItem(position).date));

		changeTypefaceIfNecessary(holder, position);

		return convertView;
	}

	@Override
	public Filter getFilter() {

		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				myMessages = (List<MyMessage>) results.values; // has the filtered values
				MyMessagesAdapter.this.notifyDataSetChanged(); // notifies the data with new filtered values
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values

				if (constraint.equals("")) {
					results.count = originalList.size();
					results.values = originalList;
				}
				else {
					List<MyMessage> filteredMessages = new ArrayList<MyMessage>();

					constraint = constraint.toString().toLowerCase(Locale.getDefault());
					for (int i = 0; i < originalList.size(); i++) {
						String dataNames = originalList.get(i).toString();
						if (dataNames.toLowerCase(Locale.getDefault()).contains(constraint.toString())) {
							filteredMessages.add(originalList.get(i));
						}
					}

					results.count = filteredMessages.size();
					results.values = filteredMessages;
				}

				return results;
			}
		};
	}

	private class ViewHolder {
		public TypefacedTextView from;
		public TypefacedTextView description;
		public TypefacedTextView date;
	}

	public void remove(long messageId) {
		for (int i = 0; i < myMessages.size(); i++) {
			if (myMessages.get(i).id == messageId)
				myMessages.remove(i);
		}
		// A search shows a filtered copy, so the full list loses the message as well.
		for (int i = 0; i < originalList.size(); i++) {
			if (originalList.get(i).id == messageId)
				originalList.remove(i);
		}

		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		updateUnreadMessage();
	}

	private void updateUnreadMessage() {
		int unreadMessage = 0;
		for (MyMessage myMessage : myMessages) {
			if (myMessage.isNew) {
				unreadMessage++;
			}
		}
		if (mUnreadMessageListener != null) {
			mUnreadMessageListener.onUpdateUnreadMessage(unreadMessage);
		}
	}

	private void changeTypefaceIfNecessary(ViewHolder holder, int position) {
		Typeface font;
		if (getItem(position).isNew) {
			font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Proxima-Nova-Sbold.otf");
		}
		else {
			font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Proxima-Nova-Thin.otf");
		}

		holder.from.setTypeface(font);
		holder.description.setTypeface(font);
		holder.date.setTypeface(font);
	}

	@Override
	public boolean isEmpty() {
		return myMessages.isEmpty();
	}
}
