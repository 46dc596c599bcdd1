package com.talvatro.application.activity.dashboard.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.asset.MenuAsset;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

/**
 * Menu rows show a title, an icon, and a plus arrow for items with submenus. The messages and
 * rapid reserve items also show a count.
 */
public class MenuAdapter extends ArrayAdapter<MenuAsset> {

	/**
	 * White unless a hex color is given. Color.parseColor throws IllegalArgumentException on an
	 * unparseable string.
	 */
	private int fontColor = Color.WHITE;

	private ImageLoader mImageLoaderInMemory;

	public MenuAdapter(Context context, MenuAsset[] items,
			ImageLoaderVolley imageLoaderVolley, String fontColorHex) {
		super(context, 0, items);
		if (fontColorHex != null) {
			fontColor = Color.parseColor(fontColorHex);
		}
		// Icons load through an in-memory loader shared by all rows.
		mImageLoaderInMemory = imageLoaderVolley.newImageLoaderInMemory();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_menu, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.title = (TypefacedTextView) convertView
					.findViewById(R.id.item_menu_textview_title);

			viewHolder.countMessage = (TypefacedTextView) convertView
					.findViewById(R.id.item_menu_textview_count_message);
			viewHolder.countMessage.setTextColor(fontColor);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.item_menu_imageview_plus);

			viewHolder.imageVolley = (ImageViewVolley) convertView
					.findViewById(R.id.item_menu_imageview_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(getItem(position).title);
		// A recycled row drops the count and the red title of the row it showed before.
		viewHolder.title.setTextColor(fontColor);
		viewHolder.countMessage.setText("");

		viewHolder.imageVolley.setImageUrl(getItem(position).imageUrl,
				mImageLoaderInMemory);

		changeVisibilityArrow(position, viewHolder.image);

		// Checking if this is my messages item
		if (isMyMessageItem(position)) {
			// Read at bind time, so the count changes only when the list rebinds this row.
			int messageCount = SessionUserApplication.getCountUnreadMessages();
			viewHolder.countMessage.setText(String.valueOf(messageCount));
		}

		// Checking if this is rapid reserve item
		if (isRapidReserverItem(position)) {
			int minutes = SessionUserApplication.getRemainingMinutes();

			// A nonzero id shows the remaining minutes and a red title. Zero clears the count and
			// restores the font color.
			if (SessionUserApplication.getRapidReserveID() != 0) {
				viewHolder.countMessage.setText(String.valueOf(minutes));
				viewHolder.countMessage.setTextColor(fontColor);
				viewHolder.title.setTextColor(Color.RED);
			} else {
				viewHolder.countMessage.setText("");
				viewHolder.countMessage.setTextColor(fontColor);
				viewHolder.title.setTextColor(fontColor);
			}
		}

		return convertView;
	}

	private boolean isMyMessageItem(int position) {
		// Ids compare case-insensitively. A null id throws NullPointerException.
		return getItem(position).id.equalsIgnoreCase("menu_mymessages");
	}

	private boolean isRapidReserverItem(int position) {
		return getItem(position).id
				.equalsIgnoreCase("menu_rapidreserve");
	}

	private void changeVisibilityArrow(int position, ImageView arrowPlus) {
		if (getItem(position).hasSubMenus()) {
			arrowPlus.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so rows with and without
			// submenus line up.
			arrowPlus.setVisibility(View.INVISIBLE);
		}
	}

	private class ViewHolder {
		public TypefacedTextView title;
		public TypefacedTextView countMessage;
		public ImageView image;
		public ImageViewVolley imageVolley;
	}

}
