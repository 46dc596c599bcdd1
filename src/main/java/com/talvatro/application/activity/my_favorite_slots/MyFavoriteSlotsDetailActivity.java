/*
 * Loads the player's favorite-slot list and shows it through MyFavoriteSlotsAdapter, under a
 * header that holds a background image, a title and a search box; chosen games open on the map.
 * Each resume fetches the data again and replaces the adapter, then configureHeader wires the
 * search controls and the title. The adapter calls back onAddFavoriteSlot or onRemoveFavoriteSlot,
 * which send the change to PlayerService and retitle the header from the adapter's favorite count.
 * Searching hides the keyboard and runs the adapter's filter with the box text. Clearing the box
 * runs the filter with an empty string, which restores the full list.
 */
package com.talvatro.application.activity.my_favorite_slots;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obtaza.component.view.edittext.TypefacedEditText;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.obtaza.utility.Utility;
import com.obtaza.widgets.list.OCListView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.game.map.MapGameActivity;
import com.talvatro.application.widget.image.ImageViewVolley;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.property.game.GamePosition;
import com.talvatro.domain.model.property.my_favorite_slots.MyFavoritesSlots;
import com.talvatro.domain.model.property.my_favorite_slots.field_holder.GameItemMyFavoriteSlots;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_my_favorite_slots)
public class MyFavoriteSlotsDetailActivity extends AbstractFragmentActivity
		implements MyFavoriteSlotListener {

	// Injections
	@Inject
	private PropertyService mPropertyService;

	@Inject
	private PlayerService mPlayerService;

	@InjectView(R.id.activity_my_favorite_slots_oclistview)
	protected OCListView mOCListView;

	/**
	 * Action codes passed to PlayerService.favslotUpdate together with the game id.
	 */
	private final int ACTION_REMOVE = 0;
	private final int ACTION_ADD = 1;

	// Members
	private MyFavoriteSlotsAdapter mAdapter;
	private TypefacedEditText mEditTextSearch;
	/**
	 * Merged list from the last successful fetch; the adapter is built on this same list, so its
	 * moves show up here, and the map button reads it.
	 */
	private List<Object> objects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on every resume, so returning from another screen rebuilds the list and the
		// adapter from fresh data.
		getMyFavoriteSlots();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			executeBackTransition();
			break;
		case R.id.map_menu_button_map:
			try {
				Bundle extras = new Bundle();
				// Sends the positions of every game in the full merged list, not only the games
				// that match the current search.
				extras.putSerializable("KEY_EXTRA_LIST_GAME_POSITION",
						parseGamePosition());
				pushActivity(MapGameActivity.class, extras);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void getMyFavoriteSlots() {
		mPropertyService
				.getMyFavoriteSlots(new RequestHandler<MyFavoritesSlots>(this) {
					@Override
					public void onSuccess(MyFavoritesSlots myFavoriteSlots) {
						try {
							// The adapter is created before configureHeader, because
							// configureHeader reads the adapter's favorite count for the title.
							objects = myFavoriteSlots.mergeArrayList();
							mOCListView.setAdapter(mAdapter = new MyFavoriteSlotsAdapter(
									MyFavoriteSlotsDetailActivity.this,
									objects, mImageLoaderVolley, MyFavoriteSlotsDetailActivity.this));
							mOCListView
									.setOnItemClickListener(onItemClickListener);
							configureHeader(myFavoriteSlots);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(Exception error) {
						// On failure this only logs, and any earlier list stays in place.
						Logcat.e("getMyFavoriteSlots: ", error);
					}
				});
	}

	private void configureHeader(MyFavoritesSlots myFavoriteSlots) {
		((ImageViewVolley) mOCListView
				.findViewInHeaderById(R.id.container_header_my_favorite_slot_imageview_volley_background))
				.setImageUrl(myFavoriteSlots.headerImageUrl,
						mImageLoaderVolley.newImageLoaderInDisk());
		// Logic EditText Search
		mEditTextSearch = (TypefacedEditText) mOCListView
				.findViewInHeaderById(R.id.container_search_edittext_search);
		mEditTextSearch.setOnEditorActionListener(onEditorActionListener);
		// Removing first keeps a single watcher, since configureHeader runs after every fetch and
		// would otherwise add the same watcher object again.
		mEditTextSearch.removeTextChangedListener(textWatcher);
		mEditTextSearch.addTextChangedListener(textWatcher);
		// Logic Search Button
		mOCListView.findViewInHeaderById(R.id.container_search_button_search)
				.setOnClickListener(onClickSearchButtonListener);

		configureHeaderTitle();
	}

	private void configureHeaderTitle() {
		// The favorite count indexes the title array, so the array needs an entry for each count
		// from 0 up to the adapter's limit of 3.
		int count = mAdapter.getCountMyFavorite();
		((TypefacedTextView) mOCListView
				.findViewInHeaderById(R.id.container_header_my_favorite_slot_textview_title))
				.setText(getResources().getStringArray(
						R.array.titles_my_favorite_slots)[count]);
	}

	/**
	 * Flattens the positions of all game items, skipping items whose position array is null;
	 * section labels are ignored.
	 */
	private ArrayList<GamePosition> parseGamePosition() throws Exception {
		ArrayList<GamePosition> gamePositions = new ArrayList<GamePosition>();
		for (Object obj : objects) {

			if (obj instanceof GameItemMyFavoriteSlots) {
				GameItemMyFavoriteSlots item = (GameItemMyFavoriteSlots) obj;

				if (item != null && item.gamePositions != null) {

					for (GamePosition gamePosition : item.gamePositions) {
						gamePositions.add(gamePosition);
					}
				}
			}
		}

		return gamePositions;
	}

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			try {
				// The position is shifted by one to skip the list's header row; tapping a section
				// label fails the cast, which is only printed, and nothing opens.
				GameItemMyFavoriteSlots gameItemMyFavoriteSlots = (GameItemMyFavoriteSlots) mAdapter
						.getItem(position - 1);
				Bundle extras = new Bundle();
				ArrayList<GamePosition> gamePositions = new ArrayList<GamePosition>();
				// A game with a null position array throws here and is caught the same way.
				gamePositions.addAll(Arrays.asList(gameItemMyFavoriteSlots.gamePositions));

				extras.putSerializable("KEY_EXTRA_LIST_GAME_POSITION",
						gamePositions);
				pushActivity(MapGameActivity.class, extras);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	private final View.OnClickListener onClickSearchButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			searchGame();
		}
	};

	private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Reacts to the Go key or to IME_NULL, which arrives for the hardware Enter key, and
			// returns true to consume it.
			if (actionId == EditorInfo.IME_ACTION_GO
					|| actionId == EditorInfo.IME_NULL) {
				searchGame();
				return true;
			}

			return false;
		}
	};

	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only clearing the box triggers a search, which restores the full list; other edits
			// wait for the button or the Go key.
			if (mEditTextSearch.getText().toString().equals("")) {
				searchGame();
			}
		}
	};

	private void searchGame() {
		// Filtering is asynchronous; the list updates when the adapter publishes the results.
		Utility.hideKeyboard(this, mEditTextSearch);
		mAdapter.getFilter().filter(mEditTextSearch.getText().toString());
	}

	/**
	 * Called after the adapter has already moved the item and updated its count, so the title
	 * shows the new count right away.
	 */
	public void onAddFavoriteSlot(long id) {
		favslotUpdate(id, ACTION_ADD);
		configureHeaderTitle();
	}

	public void onRemoveFavoriteSlot(long id) {
		favslotUpdate(id, ACTION_REMOVE);
		configureHeaderTitle();
	}

	/**
	 * The handlers only defer to RequestHandler's default behavior; the outcome of the request
	 * does not change the local list.
	 */
	private void favslotUpdate(long id, int action) {
		mPlayerService.favslotUpdate(
				new RequestHandler<MessageOperationResult>(this) {
					@Override
					public void onSuccess(
							MessageOperationResult messageOperationResult) {
						super.onSuccess(messageOperationResult);
					}

					@Override
					public void onFail(Exception error) {
						super.onFail(error);
					}
				}, id, action);
	}

}
