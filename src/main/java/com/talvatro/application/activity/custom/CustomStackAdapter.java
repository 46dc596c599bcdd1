/*
 * Adapts an array of CustomStack.Item into list rows, each showing the item's header1 text over an
 * image loaded from the item's URL. Inflated rows are reused through a ViewHolder kept in the
 * view's tag. getItemId returns the item's own id, so list click callbacks receive that id rather
 * than the row position.
 */
package com.talvatro.application.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.CustomStack;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class CustomStackAdapter
		extends ArrayAdapter<CustomStack.Item> {

	private ImageLoader mImageLoader;

	public CustomStackAdapter(Context context, CustomStack.Item[] cards, ImageLoaderVolley imageLoader) {
		// Resource 0 is passed because getView inflates its own layout, so ArrayAdapter's default
		// row creation is never used.
		super(context, 0, cards);

		// One disk-backed image loader is created per adapter and shared by every row.
		mImageLoader = imageLoader.newImageLoaderInDisk();
	}

	public long getItemId(int position) {
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_event_detail_abstract_header, parent, false);

			holder = new ViewHolder();
			holder.title = (TypefacedTextView) convertView.findViewById(R.id.activity_event_detail_abstract_header_textview_title);
			holder.subtitle = (TypefacedTextView) convertView.findViewById(R.id.activity_event_detail_abstract_header_textview_subtitle);
			// The subtitle is hidden once, when the row is first inflated, and getView never shows
			// it again.
			holder.subtitle.setVisibility(View.GONE);
			holder.icon = (ImageViewVolley) convertView.findViewById(R.id.activity_event_detail_abstract_header_imageview_background);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Title and image are rebound on every call, so a recycled row shows the current item
		// rather than the one it last displayed.
		holder.title.setText(getItem(position).header1);

		holder.icon.setImageUrl(getItem(position).itemImage.uRL, mImageLoader);

		return convertView;
	}

	private class ViewHolder {

		public TypefacedTextView title;

		public TypefacedTextView subtitle;

		public ImageViewVolley icon;
	}
}
