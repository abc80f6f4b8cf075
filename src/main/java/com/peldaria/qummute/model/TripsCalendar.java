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
 * The member's trips laid out by calendar day, one week (Sunday..Saturday) or a run of weeks at a
 * time, with the days off the member marks and the holidays the member observes.
 * Paths: GET /member/trips/calendar Q{start (ms), end (ms, optional)} -> data:[calendar days of the
 * weeks from start's through end's, 7 without end];
 * POST /member/trips/calendar/dayoff B{date (ms), off ("true"/"false")} -> data{date, off};
 * POST /member/trips/calendar/holiday B{date (ms), observed ("true"/"false")} -> data{date, observed}.
 */
public class TripsCalendar {

    private static TripsCalendar sTripsCalendar = null;

    private final List<CalendarDay> mDays = new ArrayList<>();
    private Date mWeekStart = null;
    // The first and last day held in mDays (for fetchCalendar's cache).
    private Date mRangeStart = null;
    private Date mRangeEnd = null;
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
        Map<String, String> query = new HashMap<>();
        query.put("start", String.valueOf(start.getTime()));
        load(context, query, start, Calendar.get().nextSaturday(start));
    }

    /** The weeks from start's through end's: what is held serves when it is fresh and covers them. */
    public void fetchCalendar(Context context, Date start, Date end) {
        if (mUpdatedDate != null && mRangeStart != null && !start.before(mRangeStart) && !end.after(mRangeEnd)) {
            EventBus.getDefault().post(new GotTripsCalendarMessage());
            return;
        }
        refreshCalendar(context, start, end);
    }

    /** Downloads the weeks from start's through end's again. */
    public void refreshCalendar(Context context, Date start, Date end) {
        Map<String, String> query = new HashMap<>();
        query.put("start", String.valueOf(start.getTime()));
        query.put("end", String.valueOf(end.getTime()));
        load(context, query, start, end);
    }

    private void load(Context context, Map<String, String> query, Date start, Date end) {
        mGettingTrips = true;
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
            mWeekStart = Calendar.get().previousSunday(start);
            mRangeStart = start;
            mRangeEnd = end;
            mUpdatedDate = new Date();
            EventBus.getDefault().post(new GotTripsCalendarMessage());
        });
    }

    /** The held days of the week starting on this Sunday, Sunday first (none when not held). */
    public List<CalendarDay> calendarDaysForWeek(Date sunday) {
        List<CalendarDay> week = new ArrayList<>();
        for (CalendarDay day : mDays) {
            if (Calendar.get().dateSameAsDate(Calendar.get().previousSunday(day.getDate()), sunday)) {
                week.add(day);
            }
        }
        return week;
    }

    /** Marks the day as a day off (or takes the mark away). */
    public void updateDayOff(Context context, Date date, boolean off) {
        Map<String, Object> body = new HashMap<>();
        body.put("date", String.valueOf(date.getTime()));
        body.put("off", String.valueOf(off));
        update(context, "/member/trips/calendar/dayoff", body);
    }

    public void markDayOff(Context context, CalendarDay calendarDay) {
        updateDayOff(context, calendarDay.getDate(), true);
    }

    public void removeDayOff(Context context, CalendarDay calendarDay) {
        updateDayOff(context, calendarDay.getDate(), false);
    }

    /** The member keeps the day's holiday (or no longer does). */
    public void updateHoliday(Context context, Date date, boolean observed) {
        Map<String, Object> body = new HashMap<>();
        body.put("date", String.valueOf(date.getTime()));
        body.put("observed", String.valueOf(observed));
        update(context, "/member/trips/calendar/holiday", body);
    }

    public void observeHoliday(Context context, CalendarDay calendarDay) {
        updateHoliday(context, calendarDay.getDate(), true);
    }

    public void removeHoliday(Context context, CalendarDay calendarDay) {
        updateHoliday(context, calendarDay.getDate(), false);
    }

    // After the change the held days are downloaded again, so the calendar shows it.
    private void update(Context context, String path, Map<String, Object> body) {
        Trips.request(context, path, "POST", null, body, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToUpdateHolidayDayOffMessage());
                return;
            }
            markStale();
            if (mRangeStart != null) {
                refreshCalendar(context, mRangeStart, mRangeEnd);
            }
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
        mRangeStart = null;
        mRangeEnd = null;
        mUpdatedDate = null;
    }

    public static class GotTripsCalendarMessage {}
    public static class FailedToGetTripsCalendarMessage {}

    /** Posted after a holiday or day off was changed. */
    public static class UpdatedHolidayDayOffMessage {}
    public static class FailedToUpdateHolidayDayOffMessage {}
}
