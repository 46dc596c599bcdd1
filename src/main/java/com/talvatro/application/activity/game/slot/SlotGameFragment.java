/*
 * Shows the slot game list and opens a map of where a chosen game is placed. Once the view exists,
 * the fragment asks mGameService for the slot games. On success it fills the header once and sets
 * a SlotGameAdapter on the list inherited from AbstractGameFragment. Tapping a row or the map menu
 * button starts MapGameActivity with a serialized list of game positions under one shared extra
 * key.
 */
package com.talvatro.application.activity.game.slot;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.game.AbstractGameFragment;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.ArrayList;

public class SlotGameFragment extends AbstractGameFragment {

	// ==============================================================================================
	// TAG - CONST - VARIABLES
	// ==============================================================================================

	public static final String TAG = "menu_slots";

	// ==============================================================================================
	// TAG - LIFE CYCLE
	// ==============================================================================================

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Enables the options menu so that onOptionsItemSelected receives the map button.
		setHasOptionsMenu(true);

		getSlotGame();
	}

	// ==============================================================================================
	// TAG - ABSTRACT METHODS
	// ==============================================================================================

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GameItem gameItemSelected = (GameItem) parent.getAdapter().getItem(position);

		// A game without positions opens nothing; an error is logged instead.
		if (gameItemSelected.gamePositions != null) {

			Bundle dataOnMap = new Bundle();
			dataOnMap.putSerializable("KEY_EXTRA_LIST_GAME_POSITION", gameItemSelected.gamePositions);

			pushActivity(MapGameActivity.class, dataOnMap);

		} else {
			Logcat.e("SlotGameFragment > onItemClick: GamePosition Null");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.map_menu_button_map:
			Bundle dataOnMap = new Bundle();
			// The map button sends an empty list under the same key in place of one game's
			// positions.
			dataOnMap.putSerializable("KEY_EXTRA_LIST_GAME_POSITION", new ArrayList<>());

			pushActivity(MapGameActivity.class, dataOnMap);
			break;

		default:
			break;
		}
		// Returns true for every item id, including ones that match no case.
		return true;
	}

	// ==============================================================================================
	// TAG - WEB SERVICE
	// ==============================================================================================

	private void getSlotGame() {
		mGameService.getSlotGame(new RequestHandler<Game>(getActivity()) {
			@Override
			public void onSuccess(Game game) {
				try {

					// The header is configured only while the list has no header view, so it is
					// added at most once per list.
					if (mLockableListView.getHeaderViewsCount() == 0) {
						configureHeader(game, getActivity().getResources().getString(R.string.slot_hint));
					}

					configureListView(new SlotGameAdapter(game.items, mImageLoaderVolley));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
