/*
 * Turns a list of game items into rows showing a name, an HTML-rendered description and a
 * disk-cached image, and filters them by text. It keeps two lists: mOriginalGames is what every
 * filter run scans and getItems returns, and mGames is what the rows show. Each published filter
 * result replaces mGames. A row matches when its lower-cased toString contains the lower-cased
 * query.
 */
package com.talvatro.application.activity.game;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameAdapter extends BaseAdapter implements Filterable {

	/**
	 * Rows currently shown; getCount, getItem and getView read it, and publishResults replaces it.
	 */
	public ArrayList<GameItem> mGames;
	/**
	 * Full list that every filter run scans; it starts as the same list object passed to the
	 * constructor.
	 */
	public ArrayList<GameItem> mOriginalGames;
	protected ImageLoader mImageLoader;

	/**
	 * Builds one disk-backed image loader, shared by all rows.
	 */
	public GameAdapter(ArrayList<GameItem> items, ImageLoaderVolley mImageLoaderVolley) {
		this.mGames = items;
		this.mOriginalGames = items;
		mImageLoader = mImageLoaderVolley.newImageLoaderInDisk();
	}

	@Override
	public int getCount() {
		return mGames.size();
	}

	@Override
	public GameItem getItem(int position) {
		return mGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the fragment looks items up by position, not by id.
		return 0L;
	}

	public ArrayList<GameItem> getItems() {
		return mOriginalGames;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated and its three views cached in a holder only when there is no recycled
		// view; recycled views reuse the holder stored in their tag.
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

		holder.title.setText(mGames.get(position).name);
		// The description is parsed as HTML, so its markup shows as styled text.
		holder.subtitle.setText(Html.fromHtml(mGames.get(position).description));
		holder.icon.setImageUrl(mGames.get(position).imageUrl, mImageLoader, true);

		return convertView;
	}

	private static class ViewHolder {
		public TypefacedTextView title;
		public TypefacedTextView subtitle;
		public ImageViewVolley icon;
	}

	@Override
	public Filter getFilter() {
		// Returns a new Filter on each call.
		return new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Both branches of performFiltering store an ArrayList, so this cast holds.
				mGames = (ArrayList<GameItem>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				// An empty query restores the full list without copying it, so clearing the search
				// box shows all items again.
				if (constraint.equals("")) {
					results.count = mOriginalGames.size();
					results.values = mOriginalGames;
				} else {
					List<GameItem> filteredGames = new ArrayList<GameItem>();

					// Query and item text are lower-cased in the default locale, so "Ace" matches
					// an item whose toString contains "ace"; null entries are skipped.
					constraint = constraint.toString().toLowerCase(Locale.getDefault());
					for (GameItem game : mOriginalGames) {
						if (game != null) {
							if (game.toString().toLowerCase(Locale.getDefault()).contains(constraint.toString())) {
								filteredGames.add(game);
							}
						}
					}

					results.count = filteredGames.size();
					results.values = filteredGames;
				}
				return results;
			}
		};
	}
}
