package com.peldaria.qummute.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The member's trips laid out by calendar day.
 */
public class TripsCalendar {

    private static TripsCalendar sTripsCalendar = null;

    private final List<Trip> mTrips = new ArrayList<>();
    private Date mUpdatedDate = null;

    public static TripsCalendar get() {
        if (sTripsCalendar == null) {
            sTripsCalendar = new TripsCalendar();
        }
        return sTripsCalendar;
    }

    public void clearTrips() {
        mTrips.clear();
        mUpdatedDate = null;
    }

    /** Posted after a holiday or day off was changed. */
    public static class UpdatedHolidayDayOffMessage {}
}
