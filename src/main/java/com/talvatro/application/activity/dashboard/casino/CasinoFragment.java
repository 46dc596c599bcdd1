package com.talvatro.application.activity.dashboard.casino;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.scrollview.LockableScrollView;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.promotions.PromotionsPagerAdapter;
import com.talvatro.domain.model.property.dashboard.Casino;
import com.talvatro.domain.model.property.dashboard.Item;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Locale;

import roboguice.inject.InjectView;

/**
 * Casino tab with three parts: a pager of promotions, a popular-progressive list, and a slot list
 * that two buttons switch between two sets.
 */
public class CasinoFragment extends AbstractFragment {
	public static final String TAG = "CasinoFragment";
	private static final String EXTRA_KEY_CASINO = "EXTRA_KEY_CASINO";

	@InjectView(R.id.fragment_casino_indicator)
	private CirclePageIndicator mCircleIndicator;

	@InjectView(R.id.fragment_casino_viewpager_header)
	private ViewPager mCustomViewPager;

	@InjectView(R.id.fragment_casino_textview_popular_progressive)
	private TypefacedTextView mTitlePopularProgressive;
	@InjectView(R.id.fragment_casino_textview_popular_slot_title)
	private TypefacedTextView mTitlePopularSlot;

	@InjectView(R.id.fragment_casino_listview_popular_slot)
	private ListView mPopularSlotListView;
	@InjectView(R.id.fragment_casino_listview_popular_progressive)
	private ListView mPopularProgressiveListView;
	@InjectView(R.id.fragment_casino_button_one)
	private TypefacedButton mButtonOne;
	@InjectView(R.id.fragment_casino_button_two)
	private TypefacedButton mButtonTwo;

	@InjectView(R.id.fragment_casino_lockable_scroll_view)
	public LockableScrollView mLockableScroll;

	private Casino mCasino;

	/**
	 * Creating a Fragment
	 */
	public static CasinoFragment newInstance(Casino casino) {

		CasinoFragment fragment = new CasinoFragment();

		Bundle extra = new Bundle();
		extra.putSerializable(EXTRA_KEY_CASINO, casino);

		fragment.setArguments(extra);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_casino, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments, configureView never runs and the views stay empty.
		if (getArguments() != null) {
			mCasino = (Casino) getArguments()
					.getSerializable(EXTRA_KEY_CASINO);
			configureView();
		}
	}

	/**
	 * Both lists use PopularProgressiveAdapter. Each call replaces the slot list's adapter with a
	 * new one for the given items.
	 */
	private void configurePopularSlot(Item[] items) {
		PopularProgressiveAdapter adapter = new PopularProgressiveAdapter(
				getActivity(), items);
		mPopularSlotListView.setAdapter(adapter);
	}

	private void configureView() {
		// An exception, such as a null section in the Casino model, is printed. It stops
		// configuration at that step, so the views after it stay unset.
		try {
			// promotion
			PromotionsPagerAdapter mPagerAdapter = new PromotionsPagerAdapter(
					getActivity(), mCasino.promotions, mImageLoaderVolley);
			mCustomViewPager.setAdapter(mPagerAdapter);
			// Page changes reach the lockable scroll view through the indicator, since
			// setViewPager makes the indicator the pager's listener.
			mCircleIndicator.setOnPageChangeListener(mLockableScroll);
			mCircleIndicator.setViewPager(mCustomViewPager);

			// With zero or one promotion there is nothing to page between. INVISIBLE keeps the
			// indicator's space in the layout.
			if (mCasino.promotions.length <= 1) {
				mCircleIndicator.setVisibility(View.INVISIBLE);
			}

			// configure popular progressive
			mTitlePopularProgressive.setText(mCasino.popularGames.title);
			PopularProgressiveAdapter adapter1 = new PopularProgressiveAdapter(
					getActivity(), mCasino.popularGames.items);
			mPopularProgressiveListView.setAdapter(adapter1);

			// configure more popular slots
			mTitlePopularSlot.setText(mCasino.morePopularGames.title);
			// The first set is shown at start, matching button one being selected below.
			configurePopularSlot(mCasino.morePopularGames.firstMorePopular.items);
			// Upper-casing follows the device locale's rules.
			mButtonOne.setText(mCasino.morePopularGames.firstMorePopular.name
					.toUpperCase(Locale.getDefault()));
			mButtonTwo.setText(mCasino.morePopularGames.secondMorePopular.name
					.toUpperCase(Locale.getDefault()));
			mButtonOne.setOnClickListener(onClickButtonOneListener);
			mButtonTwo.setOnClickListener(onClickButtonTwoListener);
			mButtonOne.setSelected(true);
			mButtonTwo.setSelected(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Bound to button one: selects it and shows the first more-popular set.
	 */
	private final View.OnClickListener onClickButtonOneListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mButtonOne.setSelected(true);
			mButtonTwo.setSelected(false);
			configurePopularSlot(mCasino.morePopularGames.firstMorePopular.items);
		}
	};

	/**
	 * Bound to button two: selects it and shows the second more-popular set.
	 */
	private final View.OnClickListener onClickButtonTwoListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			mButtonOne.setSelected(false);
			mButtonTwo.setSelected(true);
			configurePopularSlot(mCasino.morePopularGames.secondMorePopular.items);
		}
	};
}
