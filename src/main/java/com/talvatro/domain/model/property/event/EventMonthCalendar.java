/*
 * Gson-mapped month of calendar days, each with a date string and optional counts of active events
 * and tournaments. EventMonthCalendarFieldHolder holds either an event month or a tournament
 * month, and getResult turns it into Date values for the active days. The day class and its array
 * are private, so outside code reaches them only through getResult.
 */
package com.talvatro.domain.model.property.event;

import com.obtaza.utility.formatter.DateFormatter;

import java.text.ParseException;
import java.util.Date;

public class EventMonthCalendar {
	
	private class CalendarDay {
		/**
		 * Parsed with the pattern yyyy/MM/dd, so text in another layout fails to parse and leaves
		 * its slot null.
		 */
		private String date;
		
		/**
		 * Boxed so that a missing count stays null; getResult treats null the same as zero.
		 */
		private Integer activeEvents;

		private Integer activeTournaments;
	}
	
	private CalendarDay[] calendarDays;
	
	public class EventMonthCalendarFieldHolder {
		
		public EventMonthCalendar eventMonthCalendar;
		
		public EventMonthCalendar tournamentMonthCalendar;
		
		/**
		 * Returns an array as long as the day list and index-aligned with it. A slot holds a Date
		 * only when its count is above zero and its date parses; otherwise it is null. For
		 * example, counts 0, 2 and null give [null, date, null]. The event month wins over the
		 * tournament month when both are set, and null is returned when neither is. calendarDays
		 * must be non-null.
		 */
		public Date[] getResult() {
			Date[] dates = null;
			if (eventMonthCalendar != null) {
				 dates = new Date[eventMonthCalendar.calendarDays.length];
				for (int i = 0; i < eventMonthCalendar.calendarDays.length; i++) {
					try {
						if (eventMonthCalendar.calendarDays[i].activeEvents != null &&
								eventMonthCalendar.calendarDays[i].activeEvents > 0) {
							dates[i] = DateFormatter.simpleDateFormat("yyyy/MM/dd").parse(eventMonthCalendar.calendarDays[i].date);
						}
					} catch (ParseException e) {
						// A bad date skips only that day: the stack trace is printed and the loop
						// goes on.
						e.printStackTrace();
					}
				}
			} else if (tournamentMonthCalendar != null) {
				dates = new Date[tournamentMonthCalendar.calendarDays.length];
				for (int i = 0; i < tournamentMonthCalendar.calendarDays.length; i++) {
					try {
						// The tournament month is checked on activeTournaments, not activeEvents.
						if (tournamentMonthCalendar.calendarDays[i].activeTournaments != null &&
							tournamentMonthCalendar.calendarDays[i].activeTournaments > 0) {
							dates[i] = DateFormatter.simpleDateFormat("yyyy/MM/dd").parse(tournamentMonthCalendar.calendarDays[i].date);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			return dates;
		}
	}

}
