package com.talvatro.application.activity.game;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talvatro.R;

/**
 * Rows of the game filter popup, one label each. The label is the item itself, so
 * getItemAtPosition(position).toString() gives the filter value.
 */
public class GameMenuFilterAdapter extends ArrayAdapter<String> {

	public GameMenuFilterAdapter(Context context, String[] filters) {
		super(context, R.layout.item_game_filter, R.id.item_game_filter_textview, filters);
	}
}
