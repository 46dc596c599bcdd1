/*
 * Loads the bingo game from the game service and shows its items in the inherited list, with a
 * header holding a jackpot pager, lead text and search controls, plus a filter popup. Both the
 * header and the popup are built on the first successful load only. onViewCreated starts the first
 * request, and each pick in the popup starts another with the picked text as the filter value.
 * Because the header then already exists, a later response only swaps the list adapter.
 */
package com.talvatro.application.activity.game.bingo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtaza.component.view.edittext.TypefacedEditText;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.game.AbstractGameFragment;
import com.talvatro.application.activity.game.GameAdapter;
import com.talvatro.application.activity.game.GameMenuFilterAdapter;
import com.talvatro.application.pages.PokerPageViewAdapter;
import com.talvatro.domain.model.property.game.Game;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.viewpagerindicator.CirclePageIndicator;

public class BingoFragment extends AbstractGameFragment {
	public static final String TAG = "menu_bingo";
	 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
		// The first request passes an empty filter value; every later request comes from
		// onItemClickFilter with the text of the chosen entry.
		getBingoGame("");
	}
	
	private void getBingoGame(final String filterValue) {

		// Only onSuccess is overridden, so a failed request gets RequestHandler's default handling
		// and the list keeps its previous contents.
		mGameService.getBingoGame(new RequestHandler<Game>(getActivity()) {

			@Override
			public void onSuccess(Game game) {

				// Any exception while building the views is printed and swallowed, leaving the
				// screen as it was before this response.
				try {
					// The header and filter are built only on the first load
					if (mLockableListView.getHeaderViewsCount() == 0) {
						// configureHeader has to run before configureFilter, because
						// configureFilter makes mTextViewFilter visible and that field is only
						// assigned in configureHeader.
						configureHeader(game, getActivity().getResources().getString(R.string.search));
						configureFilter(getActivity().getResources().getStringArray(R.array.filter_bingo));
					}

					// Each response gets a new GameAdapter over game.items, so a filtered result
					// replaces the shown items rather than adding to them.
					configureListView(new GameAdapter(game.items, mImageLoaderVolley));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}, filterValue);
	}
	
	/**
	 * Builds the popup and its ListView of filter strings but does not show it; the popup is kept
	 * in mPopupWindow for the inherited filter click listener.
	 */
	protected void configureFilter(final String[] arrayFilters) {
		mPopupWindow = new PopupWindow(getActivity());
		View viewFilter = LayoutInflater.from(getActivity()).inflate(R.layout.container_game_filter, mLockableListView, false);	
		ListView menu = (ListView) viewFilter.findViewById(R.id.container_game_filter_listview);
		menu.setOnItemClickListener(onItemClickFilter);
		menu.setAdapter(new GameMenuFilterAdapter(getActivity(), arrayFilters));
		// A background drawable, together with the focusable and outside-touchable flags below,
		// lets a touch outside the popup dismiss it.
		mPopupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(android.R.color.transparent));
		mPopupWindow.setContentView(viewFilter);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Converts 140 density-independent pixels to pixels; at density 2.0 the width is 280, at
		// 1.5 it is 210, and the int cast drops any fraction.
		mPopupWindow.setWidth((int) (140 * metrics.density));
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mTextViewFilter.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The chosen entry's text is used twice: as the visible filter label and as the filter value
	 * of the new request.
	 */
	private final OnItemClickListener onItemClickFilter = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			mTextViewFilter.setText(adapter.getItemAtPosition(position).toString());
			mPopupWindow.dismiss();
			// The header count is now non-zero, so this reload only replaces the list adapter and
			// keeps the popup and header.
			getBingoGame(adapter.getItemAtPosition(position).toString());
		} 
		
	};
	
	@Override
	public void configureHeader(Game game, CharSequence hint) {
		
		// Inflating with the list as parent but attachToRoot false gives the view list layout
		// params while leaving it unattached until addHeaderView.
		View viewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.container_header_poker, mLockableListView, false);
		
		ViewPager viewpagerPoker = (ViewPager) viewHeader.findViewById(R.id.container_header_pokerview_pager);
		
		viewpagerPoker.setAdapter(new PokerPageViewAdapter(getFragmentManager(), game.badBeatJackpots));
		
		CirclePageIndicator circlePageIndicator = (CirclePageIndicator)viewHeader.findViewById(R.id.container_header_pokerindicator);
		circlePageIndicator.setViewPager(viewpagerPoker);
		// The list is registered for the pager's page changes, so it learns about swipes inside
		// the header.
		circlePageIndicator.setOnPageChangeListener(mLockableListView);
		
		// With zero or one jackpot pages there is nothing to page between; INVISIBLE hides the
		// dots but keeps their space in the layout.
		if (game.badBeatJackpots.size() <= 1) {
			circlePageIndicator.setVisibility(View.INVISIBLE);
		}
		
		TypefacedTextView typefacedTextView = (TypefacedTextView) viewHeader.findViewById(R.id.container_header_pokerlayout_textview_header);
		typefacedTextView.setText(game.lead);
			
		mTextViewFilter = (TypefacedTextView) viewHeader.findViewById(R.id.container_search_textview_filter);
		mTextViewFilter.setOnClickListener(onClickFilterTextViewListener);
		
		mEditTextSearch = (TypefacedEditText) viewHeader.findViewById(R.id.container_search_edittext_search);
		mEditTextSearch.setOnEditorActionListener(onEditorActionListener);
		mEditTextSearch.addTextChangedListener(textWatcher);
		mEditTextSearch.setHint(hint);
		viewHeader.findViewById(R.id.container_search_button_search).setOnClickListener(onClickSearchButtonListener);
		
		// Adding this header is what makes getHeaderViewsCount() non-zero, which stops later
		// responses from building the header and filter again.
		mLockableListView.addHeaderView(viewHeader);
	}

}
