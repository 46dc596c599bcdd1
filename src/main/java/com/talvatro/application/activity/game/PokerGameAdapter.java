/*
 * Draws game rows with the same layout and the same three fields as GameAdapter. It keeps the
 * parent's lists, filter and image loader and replaces only getView, which uses a holder type of
 * its own.
 */
package com.talvatro.application.activity.game;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import java.util.ArrayList;

public class PokerGameAdapter extends GameAdapter {

	public PokerGameAdapter(ArrayList<GameItem> items, ImageLoaderVolley mImageLoaderVolley) {
		super(items, mImageLoaderVolley);
	}

	/**
	 * Binds the icon before the two texts; otherwise it matches the parent's binding. Recycled
	 * views are cast to this class's holder, which only rows inflated here carry in their tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_imagecircle, parent, false);
			holder = new ViewHolder();
			holder.title = (TypefacedTextView) convertView.findViewById(R.id.item_efault_imagecircle_textview_title);
			holder.subtitle = (TypefacedTextView) convertView.findViewById(R.id.item_efault_imagecircle_textview_subtitle);
			holder.icon = (ImageViewVolley) convertView.findViewById(R.id.item_efault_imagecircle_imageview_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageUrl(mGames.get(position).imageUrl, mImageLoader, true);
		holder.title.setText(mGames.get(position).name);
		holder.subtitle.setText(Html.fromHtml(mGames.get(position).description));

		return convertView;
	}

	/**
	 * Private to this class, so it is a separate type from the parent's holder of the same name.
	 */
	private static class ViewHolder {
		public TypefacedTextView title;
		public TypefacedTextView subtitle;
		public ImageViewVolley icon;
	}
}
