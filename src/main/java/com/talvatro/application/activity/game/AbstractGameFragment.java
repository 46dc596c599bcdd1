/*
 * Shows a list of game items with a search box in the list header. Typed text goes through
 * searchGame into the adapter's Filter. Tapping a row opens a details screen for that item, and
 * the map menu entry opens a map with every item's positions. The listener fields exist from
 * construction but are attached to the header views only in configureHeader. mAdapter is set only
 * in configureListView, so searchGame and gotoMapGameView rely on both calls having run.
 * mLockableListView and mGameService are filled by injection, not by this code.
 */
package com.talvatro.application.activity.game;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obtaza.component.view.edittext.TypefacedEditText;
import com.obtaza.component.view.listview.LockableListView;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.obtaza.utility.Utility;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.game.details.GameDetailsActivity;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.domain.model.property.game.GameItem;
import com.talvatro.domain.model.property.game.GamePosition;
import com.talvatro.domain.service.property.GameService;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * Base fragment for a game list. The list header holds a search box and a filter label. Subclasses
 * must call configureHeader, then configureListView, and assign mPopupWindow before the filter
 * label can be tapped.
 */
public abstract class AbstractGameFragment extends AbstractFragment implements AdapterView.OnItemClickListener {

	/**
	 * Filled by view injection from the layout that onCreateView inflates; configureHeader adds
	 * its header row to this list.
	 */
	@InjectView(R.id.fragment_game_lockable_listview)
	protected LockableListView mLockableListView;
	@Inject
	protected GameService mGameService;
	/**
	 * Set only by configureListView; searchGame and gotoMapGameView dereference it, so they must
	 * not run before that call.
	 */
	private GameAdapter mAdapter;
	/**
	 * Both search views are looked up inside the header in configureHeader and stay null until
	 * then.
	 */
	protected TypefacedEditText mEditTextSearch;
	protected TextView mTextViewFilter;
	/**
	 * Not assigned in this class; openFilterDropdown dereferences it when the filter label is
	 * tapped.
	 */
	protected PopupWindow mPopupWindow;
	protected final View.OnClickListener onClickFilterTextViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openFilterDropdown();
		}
	};
	/**
	 * Searches on the keyboard's Go action or on IME_NULL, which Android sends for the Enter key;
	 * returning true consumes those, and any other action falls through to default handling.
	 */
	protected final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
				searchGame();
				handled = true;
			}
			return handled;
		}
	};
	/**
	 * Only afterTextChanged acts: once the box is emptied it searches with the empty string, which
	 * makes the adapter restore the full list; non-empty edits wait for Go, Enter or the search
	 * button.
	 */
	protected final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mEditTextSearch.getText().toString().equals("")) searchGame();
		}
	};
	protected final View.OnClickListener onClickSearchButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			searchGame();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_game, container, false);
	}

	/**
	 * Inflates the header with the list as parent but without attaching it, so the list's layout
	 * params apply. It fills title, subtitle, lead and background image from game, then wires the
	 * filter label, the search box and the search button to the listener fields.
	 */
	protected void configureHeader(Game game, CharSequence hint) {

		View viewHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.container_header_game, mLockableListView, false);

		((TypefacedTextView) viewHeader.findViewById(R.id.container_header_game_textview_title))
				.setText(game.title);
		((TypefacedTextView) viewHeader.findViewById(R.id.container_header_game_textview_subtitle))
				.setText(game.subtitle);
		((TypefacedTextView) viewHeader.findViewById(R.id.container_header_game_textview_header))
				.setText(game.lead);
		((ImageViewVolley) viewHeader.findViewById(R.id.container_header_game_imageview_volley_background))
				.setImageUrl(game.imageUrl, mImageLoaderVolley.newImageLoaderInDisk());

		mTextViewFilter = ((TypefacedTextView) viewHeader.findViewById(R.id.container_search_textview_filter));
		mTextViewFilter.setOnClickListener(onClickFilterTextViewListener);
		mEditTextSearch = ((TypefacedEditText) viewHeader.findViewById(R.id.container_search_edittext_search));
		mEditTextSearch.setOnEditorActionListener(onEditorActionListener);
		mEditTextSearch.addTextChangedListener(textWatcher);
		mEditTextSearch.setHint(hint);
		viewHeader.findViewById(R.id.container_search_button_search).setOnClickListener(onClickSearchButtonListener);

		// The header becomes row 0 of the list, so every game row sits one position further down.
		mLockableListView.addHeaderView(viewHeader);
	}

	/**
	 * Attaches the adapter, sends row taps to onItemClick and keeps the adapter for searching and
	 * for the map.
	 */
	protected void configureListView(GameAdapter adapter) {
		mLockableListView.setAdapter(adapter);
		mLockableListView.setOnItemClickListener(this);
		mAdapter = adapter;
		mAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// parent.getAdapter() is the list's wrapping adapter, which counts the header row, so
		// position is used with it rather than with mAdapter; position 1 is the first game.
		GameItem gameItem = (GameItem) parent.getAdapter().getItem(position);

		Bundle bundle = new Bundle();
		bundle.putSerializable("GAME_EXTRA_KEY", gameItem);
		// Concatenating with "" turns the title CharSequence into a String, giving "null" if the
		// title is null.
		bundle.putString("TITLE_ACTIVITY_EXTRA_KEY", getActivity().getTitle() + "");

		pushActivity(GameDetailsActivity.class, bundle);
	}

	private void openFilterDropdown() {
		// Anchors the popup directly below the filter label.
		mPopupWindow.showAsDropDown(mTextViewFilter);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}

	private void searchGame() {
		// Hides the keyboard first, then filters asynchronously: performFiltering runs off the UI
		// thread and publishResults back on it.
		Utility.hideKeyboard(getActivity(), mEditTextSearch);
		mAdapter.getFilter().filter(mEditTextSearch.getText().toString());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.game_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the map item has an action here; every item is still passed to super, whose result
		// is returned.
		switch (item.getItemId()) {
		case R.id.map_menu_button_map:
			gotoMapGameView();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected final void gotoMapGameView() {
		// Flattens every item's positions into one list, e.g. two items with 3 and 2 positions
		// give 5 entries; any exception while building or pushing is logged and no map screen
		// opens.
		try {
			final Bundle extras = new Bundle();
			// The map reads an ArrayList<GamePosition>: every position of the full list, not the
			// filtered one, so the map ignores the current search.
			final ArrayList<GamePosition> gamePositions = new ArrayList<GamePosition>();
			for (GameItem gameItem : mAdapter.getItems()) {
				gamePositions.addAll(gameItem.gamePositions);
			}
			extras.putSerializable("KEY_EXTRA_LIST_GAME_POSITION", gamePositions);
			pushActivity(MapGameActivity.class, extras);
		} catch (Exception e) {
			Logcat.e("gotoMapGameView", e);
		}
	}
}
