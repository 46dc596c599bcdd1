/*
 * Holds the month (1 to 12) and year shown in the calendar header, starting from the current date,
 * and gives the month's name from the months string array. Month stepping stops at January and
 * December instead of wrapping, so only nextYear and backYear change the year.
 */
package com.talvatro.application.activity.event.calendar;

import android.content.Context;

import com.obtaza.utility.Logcat;
import com.talvatro.R;

import java.util.Calendar;

public class CalendarEventsHeader {

    private String[] arrayMonth;
    private int month;
    private int year;

    public CalendarEventsHeader(Context context) {
        arrayMonth = context.getResources().getStringArray(R.array.months);
        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
    }

    public String getMonthDescription() {
        // The array is zero-based, so month 1 reads entry 0.
        return arrayMonth[month - 1];
    }

    public Integer getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void nextMonth() {
        // Clamped: at 12 the month stays 12 and the year is not advanced.
        if (month < 12) {
            month++;
        }
        Logcat.i("Next MONTH: " + month + " : " + arrayMonth[month - 1]);
    }

    public void backMonth() {
        // Clamped: at 1 the month stays 1.
        if (month > 1) {
            month--;
        }
        Logcat.i("Back MONTH: " + month + " : " + arrayMonth[month - 1]);
    }

    public void nextYear() {
        year++;
        Logcat.i("Next YEAR: " + year);
    }

    public void backYear() {
        year--;
        Logcat.i("Next YEAR: " + year);
    }
}
