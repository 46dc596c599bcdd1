/*
 * Tests CalendarEventsActivity, opened from the calendar item of the Events or Tournaments screen.
 * openCalendar signs in as alice, opens the screen and waits until the current month has
 * highlighted days. Marked days are found by walking the picker's view tree for current-month
 * cells in the highlighted state. The tests tap the first marked day and its first row to reach
 * details, and step the year back and forward to check that the request shows progress and the
 * marks follow.
 */
package com.talvatro.application.activity.event.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.application.activity.event.EventTestCase;
import com.talvatro.application.activity.event.details.EventDetailsActivity;
import com.talvatro.application.activity.event.tournament.details.TournamentDetailsActivity;
import com.talvatro.domain.model.property.event.Event;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventsTest extends EventTestCase {

	@Test
	public void eventsCalendarListsAMarkedDaysEventsAndOpensATappedOne() {
		CalendarEventsActivity calendar = openCalendar("menu_events");

		// The returned title is read from the tapped row's Event item and compared once the
		// details arrive.
		String title = tapFirstMarkedDayAndFirstRow(calendar);

		TextView shown = nextStarted(EventDetailsActivity.class).findViewById(R.id.activity_event_detail_abstract_header_textview_title);
		waitUntil("the event's details", () -> title.equals(shown.getText().toString()));
	}

	@Test
	public void changingMonthAsksTheGatewayForThatMonth() {
		CalendarEventsActivity calendar = openCalendar("menu_events");
		List<String> marked = markedDays(calendar);
		TextView year = calendar.findViewById(R.id.activity_calendar_events_textview_year);
		// The year label is plain digits, so parsing it gives the number that the back step must
		// lower by one.
		int thisYear = Integer.parseInt(year.getText().toString());
		// The action bar's menu, whose progress item shows while a request runs.
		RoboMenu menu = new RoboMenu(calendar);
		// The assertions read visibility from this item, so it has to be the one the activity
		// shows and hides while a request runs.
		calendar.onCreateOptionsMenu(menu);
		MenuItem progress = menu.findItem(R.id.calendar_menu_progress_bar);

		// The gateway has no events a year back.
		calendar.findViewById(R.id.activity_calendar_events_imagebutton_year_back).performClick();
		// The label changes straight after the click, before any answer arrives.
		assertEquals(String.valueOf(thisYear - 1), year.getText().toString());
		// The progress item being visible right after the click shows that the request is still
		// outstanding.
		assertTrue(progress.isVisible());
		waitUntil("last year's answer", () -> !progress.isVisible());
		// Once the answer is in, no current-month cell is highlighted.
		assertTrue(markedDays(calendar).isEmpty());

		calendar.findViewById(R.id.activity_calendar_events_imagebutton_year_next).performClick();
		// Stepping forward returns to the current year. The wait compares the ordered list of day
		// numbers with the snapshot.
		waitUntil("this month's event days again", () -> marked.equals(markedDays(calendar)));
	}

	@Test
	public void tournamentsCalendarOpensTheTappedTournamentsDetails() {
		CalendarEventsActivity calendar = openCalendar("menu_tournaments");

		// Every marked tournament is still listed, so the first marked day's row opens.
		String title = tapFirstMarkedDayAndFirstRow(calendar);

		TournamentDetailsActivity details = nextStarted(TournamentDetailsActivity.class);
		assertEquals(title, ((TextView) details.findViewById(R.id.activity_event_detail_abstract_header_textview_title)).getText().toString());
	}

	/** Opens the screen of the menu item and its calendar, and waits for the month's marked days. */
	private static CalendarEventsActivity openCalendar(String menuId) {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, menuId);
		// Only the Events screen waits for its list before the calendar item is clicked. The
		// Tournaments screen goes straight to it.
		if (menuId.equals("menu_events")) {
			eventList(dashboard);
		}
		// Selects the calendar item through the dashboard's shadow, as if it were chosen in the
		// action bar.
		shadowOf(dashboard).clickMenuItem(R.id.event_menu_item_calendar);
		CalendarEventsActivity calendar = nextStarted(CalendarEventsActivity.class);
		waitUntil("the month's marked days", () -> !markedDays(calendar).isEmpty());
		return calendar;
	}

	/** Taps the first marked day, waits for its list and taps its first row; returns that row's title. */
	private static String tapFirstMarkedDayAndFirstRow(CalendarEventsActivity calendar) {
		List<CalendarCellView> days = new ArrayList<>();
		collectMarked(calendar.findViewById(R.id.activity_calendar_events_picker_view), days);
		// get(0) needs at least one marked day, which openCalendar's wait guarantees.
		days.get(0).performClick();
		ListView list = calendar.findViewById(R.id.activity_calendar_events_listview);
		waitUntil("the day's list", () -> list.getCount() > 0);
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		// Events and tournaments alike appear as Event items, so the same cast serves both tests.
		return ((Event) list.getItemAtPosition(0)).title;
	}

	private static List<String> markedDays(CalendarEventsActivity calendar) {
		List<CalendarCellView> days = new ArrayList<>();
		collectMarked(calendar.findViewById(R.id.activity_calendar_events_picker_view), days);
		List<String> numbers = new ArrayList<>();
		// Day numbers are kept as their text, in the order the tree walk met the cells.
		days.forEach(day -> numbers.add(day.getDayOfMonthTextView().getText().toString()));
		return numbers;
	}

	private static void collectMarked(View view, List<CalendarCellView> marked) {
		if (view instanceof CalendarCellView) {
			CalendarCellView day = (CalendarCellView) view;
			for (int state : day.getDrawableState()) {
				// isCurrentMonth leaves out cells of the neighbouring months shown in the grid, so
				// only this month's highlighted days are collected.
				if (day.isCurrentMonth() && state == com.squareup.timessquare.R.attr.tsquare_state_highlighted) {
					marked.add(day);
				}
			}
		} else if (view instanceof ViewGroup) {
			// Walks children depth-first in index order, so cells are collected in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectMarked(((ViewGroup) view).getChildAt(i), marked);
			}
		}
	}
}
