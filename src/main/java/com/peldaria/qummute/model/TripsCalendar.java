package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's trips laid out by calendar day, one week (Sunday..Saturday) at a time, with the
 * days off the member marks.
 * Paths: GET /member/trips/calendar Q{start (ms)} -> data:[7 calendar days];
 * POST /member/trips/calendar/dayoff B{date (ms), off ("true"/"false")} -> data{date, off}.
 */
public class TripsCalendar {

    private static TripsCalendar sTripsCalendar = null;

    private final List<CalendarDay> mDays = new ArrayList<>();
    private Date mWeekStart = null;
    private Date mUpdatedDate = null;
    private boolean mGettingTrips = false;

    public static TripsCalendar get() {
        if (sTripsCalendar == null) {
            sTripsCalendar = new TripsCalendar();
        }
        return sTripsCalendar;
    }

    public List<CalendarDay> getCalendarDays() { return mDays; }
    public Date getWeekStart() { return mWeekStart; }
    public Date getUpdatedDate() { return mUpdatedDate; }
    public boolean isGettingTrips() { return mGettingTrips; }

    /** The week that holds the date (from the Sunday before it). */
    public void fetchWeek(Context context, Date date) {
        Date start = Calendar.get().previousSunday(date);
        mGettingTrips = true;
        Map<String, String> query = new HashMap<>();
        query.put("start", String.valueOf(start.getTime()));
        Trips.request(context, "/member/trips/calendar", "GET", query, null, (response, error) -> {
            mGettingTrips = false;
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetTripsCalendarMessage());
                return;
            }
            mDays.clear();
            JSONArray days = response.optJSONArray("data");
            for (int i = 0; days != null && i < days.length(); i++) {
                JSONObject day = days.optJSONObject(i);
                if (day != null) {
                    mDays.add(new CalendarDay(context, day));
                }
            }
            mWeekStart = start;
            mUpdatedDate = new Date();
            EventBus.getDefault().post(new GotTripsCalendarMessage());
        });
    }

    /** Marks the day as a day off (or takes the mark away). */
    public void updateDayOff(Context context, Date date, boolean off) {
        Map<String, Object> body = new HashMap<>();
        body.put("date", String.valueOf(date.getTime()));
        body.put("off", String.valueOf(off));
        Trips.request(context, "/member/trips/calendar/dayoff", "POST", null, body, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToUpdateHolidayDayOffMessage());
                return;
            }
            markStale();
            EventBus.getDefault().post(new UpdatedHolidayDayOffMessage());
        });
    }

    void markStale() {
        mUpdatedDate = null;
    }

    void removeTrip(int tripId) {
        for (CalendarDay day : mDays) {
            for (int i = day.getTrips().size() - 1; i >= 0; i--) {
                if (day.getTrips().get(i).getTripId() == tripId) {
                    day.getTrips().remove(i);
                }
            }
        }
        markStale();
    }

    public void clearTrips() {
        mDays.clear();
        mWeekStart = null;
        mUpdatedDate = null;
    }

    public static class GotTripsCalendarMessage {}
    public static class FailedToGetTripsCalendarMessage {}

    /** Posted after a holiday or day off was changed. */
    public static class UpdatedHolidayDayOffMessage {}
    public static class FailedToUpdateHolidayDayOffMessage {}
}
