/*
 * Shows an array of Dining.Item as list rows, each with a title and a background image loaded
 * through a Volley ImageLoader. Rows are recycled through a ViewHolder kept in the view's tag.
 * Each row's id is the item's own id, so item click listeners receive the dining id directly.
 */
package com.talvatro.application.activity.dining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.Dining;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

public class DiningAdapter extends ArrayAdapter<Dining.Item> {
	/**
	 * Created once per adapter by newImageLoaderInDisk and shared by every row.
	 */
	private ImageLoader mImageLoader;

	public DiningAdapter(Context context, Dining.Item[] diningItem, ImageLoaderVolley imageLoaderVolley) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default row view is never used.
		super(context, 0, diningItem);
		mImageLoader = imageLoaderVolley.newImageLoaderInDisk();
	}

	@Override
	public long getItemId(int position) {
		// Returning the model id rather than the position is what DiningFragment's onItemClick
		// forwards to the details screen.
		return getItem(position).id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.activity_event_detail_abstract_header, parent,
					false);

			viewHolder = new ViewHolder();

			viewHolder.title = (TypefacedTextView) convertView
					.findViewById(R.id.activity_event_detail_abstract_header_textview_title);
			viewHolder.subtitle = (TypefacedTextView) convertView
					.findViewById(R.id.activity_event_detail_abstract_header_textview_subtitle);
			// Hidden once, at inflation; recycled rows keep it hidden because nothing here makes
			// it visible again.
			viewHolder.subtitle.setVisibility(View.GONE);
			viewHolder.icon = (ImageViewVolley) convertView.findViewById(R.id.activity_event_detail_abstract_header_imageview_background);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(getItem(position).title);
		viewHolder.icon.setImageUrl(getItem(position).imageHeaderUrl.getUrl(), mImageLoader);

		return convertView;
	}

	private class ViewHolder {
		public ImageViewVolley icon;
		public TypefacedTextView title;
		public TypefacedTextView subtitle;
	}
}
