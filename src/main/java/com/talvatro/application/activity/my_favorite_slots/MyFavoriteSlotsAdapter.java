/*
 * Renders a mixed list of section labels and game rows in a ListView, lets the user star up to
 * three games as favorites, and narrows the rows with a text search. Starring a game moves it
 * inside the backing list and keeps countMyFavorite in step. It then tells the
 * MyFavoriteSlotListener, so the host can send the change and refresh its title. The filter
 * rebuilds the shown list from itemsOriginal and recounts favorites when results arrive. A star
 * click and filter results both end in notifyDataSetChanged, so the ListView redraws from
 * whichever list items points to at that moment.
 */
package com.talvatro.application.activity.my_favorite_slots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaza.component.view.dialog.AlertDialogBuilder;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.my_favorite_slots.field_holder.GameItemMyFavoriteSlots;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyFavoriteSlotsAdapter extends BaseAdapter implements Filterable {

	// Members
	private Context mContext;
	/**
	 * List currently shown; after a non-empty search it is a new filtered list, otherwise the same
	 * instance as itemsOriginal.
	 */
	private List<Object> items;
	/**
	 * Full unfiltered list; the constructor stores the caller's list both here and in items, so
	 * the two fields start as one object and every move also changes the caller's list.
	 */
	private List<Object> itemsOriginal;
	private ImageLoader mImageLoader;

	/**
	 * Type ids returned by getItemViewType must lie between 0 and getViewTypeCount() - 1, which is
	 * why they are 0 and 1.
	 */
	private final int VIEW_TYPE_FAVORITE_SLOT = 0;
	private final int VIEW_TYPE_SECTION = 1;

	/**
	 * Number of starred games, kept at three or fewer by the star click; it is recomputed from
	 * items on construction and after each filter.
	 */
	private int countMyFavorite = 0;
	private MyFavoriteSlotListener listener;

	public MyFavoriteSlotsAdapter(Context context, List<Object> items,
			ImageLoaderVolley mImageLoaderVolley, MyFavoriteSlotListener listener) {
		this.mContext = context;
		this.items = items;
		this.itemsOriginal = items;
		this.mImageLoader = mImageLoaderVolley.newImageLoaderInDisk();
		this.countMyFavorite = calculateCountMyFavoriteSlots();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any element that is not a game item, including null, is treated as a section label.
		return getItem(position) instanceof GameItemMyFavoriteSlots ? VIEW_TYPE_FAVORITE_SLOT
				: VIEW_TYPE_SECTION;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == VIEW_TYPE_FAVORITE_SLOT) {
			// Variables
			ViewHolder holder;

			// Logic
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_slot, parent, false);
				holder = new ViewHolder();
				holder.title = (TypefacedTextView) convertView
						.findViewById(R.id.item_slot_textview_name);
				holder.subtitle = (TypefacedTextView) convertView
						.findViewById(R.id.item_slot_textview_denomination);
				holder.star = (ImageView) convertView
						.findViewById(R.id.item_slot_imageview_arrow);
				holder.imageViewVolley = (ImageViewVolley) convertView
						.findViewById(R.id.item_slot_imageview_volley);
				holder.imageViewVolley.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				// The list recycles views per view type, so a recycled view reaching this branch
				// was built for a game row and carries a ViewHolder tag.
				holder = (ViewHolder) convertView.getTag();
			}

			GameItemMyFavoriteSlots item = (GameItemMyFavoriteSlots) getItem(position);
			if (item.isFavorite) {
				holder.star.setImageResource(R.drawable.ic_star_selected);
			} else {
				holder.star.setImageResource(R.drawable.ic_star);
			}

			// Names longer than 17 characters are cut with no ellipsis; for example, a
			// 20-character name shows only its first 17.
			if (item.name.length() > 17) {
				holder.title.setText(item.name.substring(0, 17));
			} else {
				holder.title.setText(item.name);
			}
			holder.subtitle.setText(item.denomination);
			// The star carries its own item as its tag, so the one shared click listener can tell
			// which game was touched.
			holder.star.setTag(getItem(position));
			holder.star.setOnClickListener(onClickListener);
			holder.imageViewVolley.setImageUrl(item.badgeImgUrl, mImageLoader,
					true);

		} else if (getItemViewType(position) == VIEW_TYPE_SECTION) {
			// Section rows are inflated anew on every call instead of reusing convertView; the
			// label is String.valueOf of the element.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_favorite_slot_section, parent, false);
			TextView textView = (TextView) convertView
					.findViewById(R.id.item_my_favorite_slot_section_textview);
			textView.setText(String.valueOf(getItem(position)));
			convertView.setOnClickListener(null);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageViewVolley imageViewVolley;
		public ImageView star;
		public TypefacedTextView title;
		public TypefacedTextView subtitle;
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			GameItemMyFavoriteSlots item = (GameItemMyFavoriteSlots) view
					.getTag();

			// The click toggles the star: an unstarred game is added and a starred one is removed.
			if (!item.isFavorite) {
				addMyFavorite(item);
			} else {
				removeMyFavorite(item);
			}

			Logcat.i("Items:", items.toString());
			Logcat.i("ItemsOriginal:", itemsOriginal.toString());
			// Redraws after the move so the row appears at its new position with the updated star.
			notifyDataSetChanged();
		}
	};

	private boolean validLimitInMyFavoriteSection() {
		// Adding is allowed only while fewer than three games are starred, so a fourth attempt
		// shows the dialog instead.
		return countMyFavorite < 3;
	}

	private void addMyFavorite(GameItemMyFavoriteSlots item) {
		if (validLimitInMyFavoriteSection()) {
			// Favorites follow the first section header, hence the offset of one
			items.remove(item);
			// Example: with one favorite at index 1, the new favorite is inserted at index 2,
			// right after it.
			items.add(countMyFavorite + 1, item);

			itemsOriginal.remove(item);
			// The same move is repeated on itemsOriginal so the unfiltered list also keeps
			// favorites first; when both fields hold one list, the second move leaves it as it is.
			itemsOriginal.add(countMyFavorite + 1, item);

			countMyFavorite++;
			// The count is raised before the listener runs, so a host that reads
			// getCountMyFavorite in the callback sees the new value.
			item.isFavorite = !item.isFavorite;
			listener.onAddFavoriteSlot(item.id);	
		} else {
			AlertDialogBuilder alertDialogMessage = new AlertDialogBuilder(mContext);
			alertDialogMessage.showAlertDialog("Cannot select more titles","You cannot select any more titles. Retouch the highlighted title to deselect.");
		}
	}

	private void removeMyFavorite(GameItemMyFavoriteSlots item) {
		// The item is placed at countMyFavorite + 1 before the count drops: with three favorites
		// at 1 to 3, removing the one at 1 leaves favorites at 1 and 2 and puts the item at index
		// 4.
		items.remove(item);
		items.add(countMyFavorite + 1, item);

		itemsOriginal.remove(item);
		itemsOriginal.add(countMyFavorite + 1, item);

		countMyFavorite--;
		item.isFavorite = !item.isFavorite; 
		listener.onRemoveFavoriteSlot(item.id);
	}

	/**
	 * Counts starred games in items, which may be the filtered list; since the filter keeps every
	 * favorite, the result matches the full list.
	 */
	private int calculateCountMyFavoriteSlots() {
		int count = 0;
		for (Object object : items) {
			if (object instanceof GameItemMyFavoriteSlots) {
				GameItemMyFavoriteSlots item = (GameItemMyFavoriteSlots) object;
				if (item.isFavorite) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Read by the host to pick its header title after each change.
	 */
	public int getCountMyFavorite() {
		return countMyFavorite;
	}
	
	@Override
	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// Swaps in the result list, then recounts so the star limit matches what is shown.
				items = (List<Object>) results.values;
				countMyFavorite = calculateCountMyFavoriteSlots();
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Retrieve values to Filter
				FilterResults results = new FilterResults();
				// An empty query restores itemsOriginal itself rather than a copy, so items and
				// itemsOriginal become the same list again.
				if (constraint.equals("")) {
					results.count = itemsOriginal.size();
					results.values = itemsOriginal;
				} else {
					List<Object> filteredItems = new ArrayList<Object>();
					// Lowercased with the default locale, matching the lowercasing of each item's
					// text below.
					constraint = constraint.toString().toLowerCase(
							Locale.getDefault());
					for (Object object : itemsOriginal) {
						if (object instanceof GameItemMyFavoriteSlots) {
							GameItemMyFavoriteSlots item = (GameItemMyFavoriteSlots) object;
							// Reads as (not null and the toString text matches) or starred, so a
							// starred game is kept even when it does not match and favorites stay
							// visible during a search.
							if (item != null
									&& item.toString()
											.toLowerCase(Locale.getDefault())
											.contains(constraint.toString())
									|| item.isFavorite) {
								filteredItems.add(item);
							}
						} else {
							// Section labels are always kept, so headers remain even when no game
							// under them matches.
							filteredItems.add(object);
						}
					}

					results.count = filteredItems.size();
					results.values = filteredItems;
				}

				return results;
			}

		};
	}

}
