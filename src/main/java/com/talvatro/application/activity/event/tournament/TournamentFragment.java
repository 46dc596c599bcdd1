/*
 * Lists active and upcoming tournaments in two swipeable pagers, each with a circle indicator.
 * Once the view exists, getTournament fetches a Tournament from PropertyService. On success it
 * binds each array to its own TournamentAdapter built on the child fragment manager, wires the
 * indicator, and lets the lockable scroll view receive page changes. An options menu entry opens
 * the calendar screen with a type value and the detail activity class to use.
 */
package com.talvatro.application.activity.event.tournament;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.obtaza.component.view.scrollview.LockableScrollView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.event.calendar.CalendarEventsActivity;
import com.talvatro.application.activity.event.tournament.details.TournamentDetailsActivity;
import com.talvatro.domain.model.property.event.tournament.Tournament;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.viewpagerindicator.CirclePageIndicator;

import roboguice.inject.InjectView;

public class TournamentFragment extends AbstractFragment {

	public static final String TAG = "menu_tournaments";

	// SERVICES
	@Inject
	private PropertyService mPropertyService;

	// VIEWS
	@InjectView(R.id.loyalty_tournament_list_fragment_lockable_scrollview)
	private LockableScrollView lockableScrollView;

	@InjectView(R.id.fragment_tournament_active_viewpager)
	private ViewPager mViewPagerActive;

	@InjectView(R.id.fragment_tournament_active_indicator)
	private CirclePageIndicator mCircleIndicatorActive;

	@InjectView(R.id.fragment_tournament_upcoming_viewpager)
	private ViewPager mViewPagerUpcoming;

	@InjectView(R.id.fragment_tournament_upcoming_indicator)
	private CirclePageIndicator mCircleIndicatorUpcoming;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tournament, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getTournament();
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.event_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.event_menu_item_calendar:
				Bundle bundle = new Bundle();
				// The calendar screen receives the type value 1 and TournamentDetailsActivity as
				// the class to open for a chosen event; these key strings must match the ones that
				// screen reads.
				bundle.putInt("EVENTS_TYPE_EXTRA_KEY", 1);
				bundle.putSerializable("EVENT_DETAIL_CLASS_EXTRA_KEY", TournamentDetailsActivity.class);
				pushActivity(CalendarEventsActivity.class, bundle);
				break;
		}
		// The superclass result is returned even when the calendar item was handled here.
		return super.onOptionsItemSelected(item);
	}

	// SERVICES CALL
	private void getTournament() {

		mPropertyService.getTournaments(new RequestHandler<Tournament>(getActivity()) {

			@Override
			public void onSuccess(Tournament response) {

				try {
					// The child fragment manager keeps the page fragments owned by this fragment
					// rather than by its activity.
					mViewPagerActive.setAdapter(new TournamentAdapter(getChildFragmentManager(), response.active));
					mCircleIndicatorActive.setViewPager(mViewPagerActive);
					// The same scroll view listens to page changes of both pagers.
					mCircleIndicatorActive.setOnPageChangeListener(lockableScrollView);

					// With zero or one item there is nothing to swipe, so the indicator is hidden;
					// INVISIBLE still keeps its space in the layout. Example: one active
					// tournament gives length 1, so the dots are hidden.
					if (response.active.length <= 1) {
						mCircleIndicatorActive.setVisibility(View.INVISIBLE);
					}

					mViewPagerUpcoming.setAdapter(new TournamentAdapter(getChildFragmentManager(), response.upcoming));
					mCircleIndicatorUpcoming.setViewPager(mViewPagerUpcoming);
					mCircleIndicatorUpcoming.setOnPageChangeListener(lockableScrollView);

					if (response.upcoming.length <= 1) {
						mCircleIndicatorUpcoming.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					// An exception, such as a null array, is printed and leaves any later pager
					// unset.
					e.printStackTrace();
				}

			}
		});

	}
}
