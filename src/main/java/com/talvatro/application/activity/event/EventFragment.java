package com.talvatro.application.activity.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.event.calendar.CalendarEventsActivity;
import com.talvatro.application.activity.event.details.EventDetailsActivity;
import com.talvatro.domain.model.property.event.Event;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import roboguice.inject.InjectView;

/**
 * Lists the property's events. A row opens its details; the calendar action opens the event
 * calendar.
 */
public class EventFragment extends AbstractFragment {

	public static final String TAG = "menu_events";

	// SERVICES
	@Inject
	private PropertyService mPropertyService;

	// VIEWS
	@InjectView(R.id.fragment_event_listview)
	private ListView mEventListView;

	private final AdapterView.OnItemClickListener onClickItemListViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// id comes from EventAdapter.getItemId, so it is the event's own id. It travels as a
			// boxed Long, which EventDetailsActivity injects back as a long.
			bundle.putSerializable(EventDetailsActivity.EVENT_EXTRA_KEY, id);
			pushActivity(EventDetailsActivity.class, bundle);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_event, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request starts after super.onViewCreated has injected the list, because onSuccess
		// writes to it.
		getEvents();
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
				// Type 0 is the events calendar; a picked entry opens the event details screen.
				bundle.putInt(CalendarEventsActivity.EVENTS_TYPE_EXTRA_KEY, 0);
				bundle.putSerializable(CalendarEventsActivity.EVENT_DETAIL_CLASS_EXTRA_KEY, EventDetailsActivity.class);
				pushActivity(CalendarEventsActivity.class, bundle);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	// SERVICES CALL
	private void getEvents() {
		mPropertyService.getEvents(new RequestHandler<Event[]>(getActivity()) {

			@Override
			public void onSuccess(Event[] response) {
				// A null array keeps the list empty.
				if (response != null) {
					try {
						mEventListView.setAdapter(new EventAdapter(getActivity(), response, mImageLoaderVolley));
						mEventListView.setOnItemClickListener(onClickItemListViewListener);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
