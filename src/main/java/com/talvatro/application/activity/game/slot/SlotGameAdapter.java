/*
 * Binds slot game items to list rows: each row shows an item's name and its description. The game
 * list and image loader are handed to the GameAdapter parent, whose mGames list supplies the rows
 * by position.
 */
package com.talvatro.application.activity.game.slot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.game.GameAdapter;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.infrastructure.remote.volley.ImageLoaderVolley;

import java.util.ArrayList;

public class SlotGameAdapter extends GameAdapter {

	// ==============================================================================================
	// TAG - CONSTRUCTOR - METHODS
	// ==============================================================================================

	public SlotGameAdapter(ArrayList<GameItem> games, ImageLoaderVolley mImageLoaderVolley) {
		super(games, mImageLoaderVolley);
	}

	// ==============================================================================================
	// TAG - adapter
	// ==============================================================================================

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// A null view means there is no row to recycle, so a new row is inflated, its two text
		// views are looked up once, and they are kept in a holder stored as the view's tag;
		// recycled rows reuse that holder.
		if (view == null) {

			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slot, parent, false);

			holder = new ViewHolder();

			holder.title = (TypefacedTextView) view.findViewById(R.id.item_slot_textview_name);
			holder.subtitle = (TypefacedTextView) view.findViewById(R.id.item_slot_textview_denomination);

			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();

		}

		// Both texts are set on every call, recycled rows included, so a reused row never keeps
		// the previous item's text.
		holder.title.setText(mGames.get(position).name);
		holder.subtitle.setText(mGames.get(position).description);

		return view;
	}

	private class ViewHolder {

		public TypefacedTextView title;
		public TypefacedTextView subtitle;

	}

}
