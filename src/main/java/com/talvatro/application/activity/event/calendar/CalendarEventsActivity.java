/*
 * Shows a one-month calendar picker with the days that have events highlighted, and lists the
 * events of a chosen day below it. The header buttons move a CalendarEventsHeader month or year
 * and then call configureSystem, which narrows the picker to that month, empties the list and asks
 * PropertyService for the month's event days; the answer rebuilds the picker with those days
 * highlighted. Selecting a highlighted day loads its events into the list, and tapping a row opens
 * the detail activity passed as an extra. An action bar progress item is shown while a request
 * runs.
 */
package com.talvatro.application.activity.event.calendar;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obtaza.utility.formatter.DateFormatter;
import com.squareup.timessquare.CalendarPickerView;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.domain.model.property.event.Event;
import com.talvatro.domain.model.property.event.tournament.ItemTournament;
import com.talvatro.domain.model.property.event.tournament.Tournament;
import com.talvatro.domain.service.property.PropertyService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_calendar_events)
public class CalendarEventsActivity extends AbstractFragmentActivity {

    public static final String EVENT_DETAIL_CLASS_EXTRA_KEY = "EVENT_DETAIL_CLASS_EXTRA_KEY";
    public static final String EVENTS_TYPE_EXTRA_KEY = "EVENTS_TYPE_EXTRA_KEY";

    private Date minDate;
    private Date maxDate;
    private MenuItem mMenuItemProgressBar;

    /**
     * Passed to every PropertyService request; in the row click listener 0 selects plain events
     * and any other value selects the tournament lookup.
     */
    @InjectExtra(EVENTS_TYPE_EXTRA_KEY)
    private int type;

    /**
     * The activity started from a tapped row, supplied by the caller through the intent extras.
     */
    @InjectExtra(EVENT_DETAIL_CLASS_EXTRA_KEY)
    private Class<?> mEventDetailsClass;

    @Inject
    private PropertyService mPropertyService;

    @InjectView(R.id.activity_calendar_events_picker_view)
    private CalendarPickerView mCalendarPickerView;

    @InjectView(R.id.activity_calendar_events_listview)
    private ListView listview;

    private CalendarEventsHeader mCalendarHeader;

    // Calendar header buttons
    @InjectView(R.id.activity_calendar_events_imagebutton_month_back)
    private ImageButton ib_month_back;

    @InjectView(R.id.activity_calendar_events_imagebutton_month_next)
    private ImageButton ib_month_next;

    @InjectView(R.id.activity_calendar_events_imagebutton_year_back)
    private ImageButton ib_year_back;

    @InjectView(R.id.activity_calendar_events_imagebutton_year_next)
    private ImageButton ib_year_next;

    @InjectView(R.id.activity_calendar_events_textview_month)
    private TextView textViewMonth;
    @InjectView(R.id.activity_calendar_events_textview_year)
    private TextView textViewYear;

    /**
     * Event days of the displayed month; it drives both the picker highlighting and the check in
     * onDateSelected, so it is replaced whenever the month changes.
     */
    private List<Date> datesOfEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        datesOfEvent = new ArrayList<Date>();

        Calendar c = Calendar.getInstance();

        // The header starts from the current date, as does the month computed next, so both agree
        // on the first month shown.
        initHeaderCalendar();

        // Calendar.MONTH is zero-based while the header and the requests use 1 to 12; in March it
        // returns 2, so configureSystem gets 3.
        this.configureSystem(c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));

        // Adding listener to listview element
        listview.setOnItemClickListener(onClickItemListViewListener);
    }

    private final AdapterView.OnItemClickListener onClickItemListViewListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                final long id) {
            final Bundle bundle = new Bundle();
            // The row id is sent in both branches; the tournament branch adds the matching
            // tournament item as well.
            bundle.putSerializable("EVENT_EXTRA_KEY", id);
            if (type == 0) {
                pushActivity(mEventDetailsClass, bundle);
                return;
            }
            // Tournament details take the whole tournament, which only the tournaments list carries.
            mPropertyService.getTournaments(new RequestHandler<Tournament>(CalendarEventsActivity.this) {

                @Override
                public void onSuccess(Tournament response) {
                    // Searches the active tournaments first, then the upcoming ones, comparing
                    // each item's id with the tapped row id.
                    for (ItemTournament[] items : new ItemTournament[][] {response.active, response.upcoming}) {
                        for (ItemTournament item : items) {
                            if (item.id == id) {
                                bundle.putSerializable("TOURNAMENT_EXTRA_KEY", item);
                                pushActivity(mEventDetailsClass, bundle);
                            }
                        }
                    }
                }
            });
        }
    };

    private void configureSystem(Integer month, Integer year) {

        try {
            // The range runs from the first of the given month to the first of the next; for month
            // 3 the strings are "01/3/<year>" and "01/4/<year>".
            minDate = DateFormatter.simpleDateFormat("dd/MM/yyyy").parse("01/" + month + "/" + year);
            maxDate = DateFormatter.simpleDateFormat("dd/MM/yyyy").parse("01/" + (month + 1) + "/" + year);

        } catch (ParseException e) {
            // If parsing fails, minDate and maxDate keep the previous month's values and only the
            // stack trace is printed.
            e.printStackTrace();
        }
        // Emptied so the previous day's events don't remain under a calendar showing another
        // month.
        configureListview(new Event[] {});
        // Asynchronous; its answer replaces datesOfEvent and calls initCalendar again.
        getDaysOfEvents(type, year, month);
        // Draws the picker at once without marked days, since the previous month's would fall out
        // of its range. onSuccess redraws it when the month's event days arrive.
        datesOfEvent = new ArrayList<Date>();
        initCalendar();
    }

    private void initCalendar() {
        // Each call rebuilds the picker for the current range, with the highlighted days taken
        // from datesOfEvent at that moment.
        mCalendarPickerView.init(minDate, maxDate)
                .inMode(CalendarPickerView.SelectionMode.SINGLE) // Configure for single-date
                                              // selection.
                .withHighlightedDates(datesOfEvent);
        // Set again after every init so selections in the rebuilt picker reach this activity.
        mCalendarPickerView.setOnDateSelectedListener(onDateSelectedListener);
    }

    private void initHeaderCalendar() {

        mCalendarHeader = new CalendarEventsHeader(this);

        // Configure header
        ib_month_next.setOnClickListener(onClickNextMonthButtonListener);
        ib_month_back.setOnClickListener(onClickBackMonthButtonListener);
        ib_year_next.setOnClickListener(onClickNextYearButtonListener);
        ib_year_back.setOnClickListener(onClickBackYearButtonListener);

        // Sets the header text once; afterwards each button handler updates only the field it
        // changed.
        textViewMonth.setText(mCalendarHeader.getMonthDescription());
        textViewYear.setText(String.valueOf(mCalendarHeader.getYear()));
    }

    // Calendar header listeners
    private final View.OnClickListener onClickNextMonthButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCalendarHeader.nextMonth();
            textViewMonth.setText(mCalendarHeader.getMonthDescription());
            // The header is moved first so its month and year feed the new range and request.
            configureSystem(mCalendarHeader.getMonth(), mCalendarHeader.getYear());
        }
    };

    private final View.OnClickListener onClickBackMonthButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCalendarHeader.backMonth();
            textViewMonth.setText(mCalendarHeader.getMonthDescription());
            configureSystem(mCalendarHeader.getMonth(), mCalendarHeader.getYear());
        }
    };

    private final View.OnClickListener onClickNextYearButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCalendarHeader.nextYear();
            textViewYear.setText(String.valueOf(mCalendarHeader.getYear()));
            // The month is unchanged but still passed, because configureSystem rebuilds the range
            // from both values.
            configureSystem(mCalendarHeader.getMonth(), mCalendarHeader.getYear());
        }
    };

    private final View.OnClickListener onClickBackYearButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCalendarHeader.backYear();
            textViewYear.setText(String.valueOf(mCalendarHeader.getYear()));
            configureSystem(mCalendarHeader.getMonth(), mCalendarHeader.getYear());
        }
    };

    private void configureListview(Event[] items) {
        // A fresh adapter replaces the old one on each call, so the list shows exactly the given
        // items.
        listview.setAdapter(new CalendarEventsAdapter(this, items));
    }

    // RemoteServicesListeners
    private void getDaysOfEvents(Integer type, Integer year, Integer month) {
        // Hidden again in onSuccess once the picker has been redrawn.
        changeVisibilityProgressBarItem(true);
        mPropertyService.getDaysOfEvents(type, year, month,
                new RequestHandler<Date[]>(this) {

                    @Override
                    public void onSuccess(Date response[]) {
                        // Null entries are dropped because onDateSelected calls equals on every
                        // element and would throw on a null.
                        datesOfEvent = new ArrayList<Date>();
                        for (Date date : response) {
                            if (date != null) {
                                datesOfEvent.add(date);
                            }
                        }
                        // Redraws the picker, now highlighting the month's event days.
                        initCalendar();

                        changeVisibilityProgressBarItem(false);
                    }

                });
    }

    // RemoteServicesListeners
    private void getEventsInDate(Integer type, Date date) {
        changeVisibilityProgressBarItem(true);
        mPropertyService.getEventsInDate(type, date,
                new RequestHandler<Event[]>(this) {

                    @Override
                    public void onSuccess(Event[] response) {
                        // Replaces the empty list set when the day was selected.
                        configureListview(response);
                        changeVisibilityProgressBarItem(false);

                    }
                });
    }

    // Calendar listeners
    private final CalendarPickerView.OnDateSelectedListener onDateSelectedListener = new CalendarPickerView.OnDateSelectedListener() {

        @Override
        public void onDateSelected(Date date) {
            // Cleared first so a day without events shows an empty list.
            configureListview(new Event[] {});
            for (Date d : datesOfEvent) {
                // Date.equals compares exact instants, so a request is made only when a returned
                // date matches the picker's date to the millisecond.
                if (d.equals(date)) {
                    getEventsInDate(type, date);
                }
            }
        }

        @Override
        public void onDateUnselected(Date date) {
        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_progress_bar, menu);
        // Kept so requests can show or hide the progress item later.
        mMenuItemProgressBar = menu.findItem(R.id.calendar_menu_progress_bar);
        return true;
    }

    private void changeVisibilityProgressBarItem(boolean visible) {
        // Requests started before the menu exists, such as the first one from onCreate, leave the
        // item untouched.
        if (mMenuItemProgressBar != null) {
            mMenuItemProgressBar.setVisible(visible);
        }
    }

}
