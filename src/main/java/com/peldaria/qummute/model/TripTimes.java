package com.peldaria.qummute.model;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The depart and return times a trip may be recorded with: every quarter hour of the day (trip
 * dates are snapped to 15 minutes), in minutes into the day, labelled in the device's time format.
 */
public class TripTimes {

    private TripTimes() {
    }

    public static List<TripTime> tripTimes(Context context) {
        List<TripTime> times = new ArrayList<>();
        for (int minutes = 0; minutes < 24 * 60; minutes += 15) {
            times.add(new TripTime(timeLabel(context, minutes), minutes));
        }
        return times;
    }

    /** "8:30 AM" (or "08:30" on a 24-hour device) for 510 minutes into the day. */
    static String timeLabel(Context context, int minutesInDay) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(new Date());
        calendar.set(java.util.Calendar.HOUR_OF_DAY, minutesInDay / 60);
        calendar.set(java.util.Calendar.MINUTE, minutesInDay % 60);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        java.text.DateFormat format = DateFormat.getTimeFormat(context);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
