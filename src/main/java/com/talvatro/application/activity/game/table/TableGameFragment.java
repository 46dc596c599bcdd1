/*
 * Shows table games with a filter popup that reloads the list. The first load sends an empty
 * filter string. Each later load sends the label picked from the popup's menu, which also becomes
 * the text of mTextViewFilter. Each successful reply gives the list a new GameAdapter, while the
 * header and the popup are built only on the first reply, when the list view still has no header.
 */
package com.talvatro.application.activity.game.table;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvatro.R;
import com.talvatro.application.activity.game.AbstractGameFragment;
import com.talvatro.application.activity.game.GameAdapter;
import com.talvatro.application.activity.game.GameMenuFilterAdapter;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

public class TableGameFragment extends AbstractGameFragment {

	// ==============================================================================================
	// TAG - CONST - VARIABLES
	// ==============================================================================================

	public static final String TAG = "menu_tables";

	// ==============================================================================================
	// TAG - LIFE CYCLE
	// ==============================================================================================

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);

		getTableGame("");
	}

	// ==============================================================================================
	// TAG - WEB SERVICE
	// ==============================================================================================

	private void getTableGame(final String filter) {
		mGameService.getTableGame(new RequestHandler<Game>(getActivity()) {
			@Override
			public void onSuccess(Game game) {
				try {

					// Guarding both calls keeps a filter reload from adding a second header or
					// building a new popup.
					if (mLockableListView.getHeaderViewsCount() == 0) {
						configureHeader(game, getActivity().getResources().getString(R.string.search));
						configureFilter(getActivity().getResources().getStringArray(R.array.filter_table_game));
					}

					configureListView(new GameAdapter(game.items, mImageLoaderVolley));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
				super.onFail(e);
			}
		}, filter);
	}

	// ==============================================================================================
	// TAG - FILTER SEARCH
	// ==============================================================================================

	protected void configureFilter(String[] arrayFilters) {

		// Each run replaces mPopupWindow with a new popup; the click listener below dismisses
		// whichever one is current.
		mPopupWindow = new PopupWindow(getActivity());

		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.container_game_filter, mLockableListView, false);

		ListView menu = (ListView) popupView.findViewById(R.id.container_game_filter_listview);
		menu.setOnItemClickListener(onItemClickFilter);
		menu.setAdapter(new GameMenuFilterAdapter(getActivity(), arrayFilters));

		mPopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(android.R.color.transparent));
		mPopupWindow.setContentView(popupView);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The width is 140 density-independent pixels converted to pixels: at density 2.0 this
		// gives 280 pixels, and at 1.5 it gives 210.
		mPopupWindow.setWidth((int) (metrics.density * 140));
		mPopupWindow.setHeight(ListView.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable let the popup take its menu's taps and close when
		// touched outside.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		mTextViewFilter.setVisibility(View.VISIBLE);

	}

	private final AdapterView.OnItemClickListener onItemClickFilter = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// The picked label is shown, the popup is closed, and the same label is sent as the
			// filter for a new request, whose reply swaps in a new adapter.
			mTextViewFilter.setText(adapterView.getItemAtPosition(position).toString());
			mPopupWindow.dismiss();

			getTableGame(adapterView.getItemAtPosition(position).toString());
		}
	};
}
