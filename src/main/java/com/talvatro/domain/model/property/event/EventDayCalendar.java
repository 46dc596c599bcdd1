/*
 * Gson-mapped day listing of events or tournaments, where each entry is only an id and a title.
 * EventDayCalendarFieldHolder receives the listing under eventDayCalendar or
 * tournamentDayCalendar, and parseToEvent turns it into Event objects.
 */
package com.talvatro.domain.model.property.event;

import com.google.gson.annotations.SerializedName;

public class EventDayCalendar {
	
	/**
	 * parseToEvent reads this array only from the eventDayCalendar holder field.
	 */
	private EventDay[] events;
	/**
	 * parseToEvent reads this array only from the tournamentDayCalendar holder field.
	 */
	private EventDay[] tournaments;
	
	public class EventDay {
		@SerializedName("ID")
		public long id;

		public String title;
	}
	
	public class EventDayCalendarFieldHolder {
		
		public EventDayCalendar eventDayCalendar;
		public EventDayCalendar tournamentDayCalendar;
		
		/**
		 * The event listing wins: when eventDayCalendar is non-null its events array is used and
		 * tournamentDayCalendar is ignored; otherwise tournaments are used. The chosen array must
		 * be non-null. The method returns null when both holder fields are null. For two events
		 * with ids 7 and 9, the result holds two Events with those ids and copied titles, with
		 * every other field at its default.
		 */
		public Event[] parseToEvent() {
			Event[] eventsArray = null;
			if (eventDayCalendar != null) {
				eventsArray = new Event[eventDayCalendar.events.length];
				for (int i = 0; i < eventDayCalendar.events.length; i++) {
					Event event = new Event();
					event.id = eventDayCalendar.events[i].id;
					event.title = eventDayCalendar.events[i].title;
					eventsArray[i] = event;
				}
			} else if (tournamentDayCalendar != null) {
				eventsArray = new Event[tournamentDayCalendar.tournaments.length];
				for (int i = 0; i < tournamentDayCalendar.tournaments.length; i++) {
					Event event = new Event();
					event.id = tournamentDayCalendar.tournaments[i].id;
					event.title = tournamentDayCalendar.tournaments[i].title;
					eventsArray[i] = event;
				}
			}
			return eventsArray;
		}
	}

}
