package com.peldaria.qummute.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.peldaria.qummute.AppResources;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day of the trip calendar: its date, the trips recorded on it, and a holiday or day off.
 * JSON keys: date (ms), trips[trip listing], holiday{name, observed, icon_url}|null,
 * day_off{name}|null.
 */
public class CalendarDay implements Serializable {

    /** A holiday the member's region or organization keeps. */
    public static class Holiday implements Serializable {
        private final String mName;
        private final boolean mObserved;
        private final String mIconUrl;
        private final transient Drawable mIcon;

        Holiday(Context context, JSONObject json) {
            mName = WebService.optString(json, "name");
            mObserved = json.optBoolean("observed", false);
            mIconUrl = WebService.optString(json, "icon_url");
            mIcon = (mIconUrl == null || mIconUrl.isEmpty()) && context != null ? context.getDrawable(AppResources.drawable.ic_holiday) : null;
        }

        public String getName() { return mName; }
        public boolean isObserved() { return mObserved; }
        public String getIconUrl() { return mIconUrl; }

        /** The built-in icon, or null when the icon is to be loaded from getIconUrl(). */
        public Drawable getIcon() { return mIcon; }
    }

    /** A day the member marked as off. */
    public static class DayOff implements Serializable {
        private final String mName;
        private final transient Drawable mIcon;

        DayOff(Context context, JSONObject json) {
            mName = WebService.optString(json, "name");
            mIcon = context != null ? context.getDrawable(AppResources.drawable.ic_day_off) : null;
        }

        public String getName() { return mName; }
        public Drawable getIcon() { return mIcon; }
    }

    private final Date mDate;
    private final List<TripListing> mTrips = new ArrayList<>();
    private final Holiday mHoliday;
    private final DayOff mDayOff;

    public CalendarDay(Context context, JSONObject json) {
        mDate = Trip.date(json, "date");
        JSONArray trips = json.optJSONArray("trips");
        for (int i = 0; trips != null && i < trips.length(); i++) {
            JSONObject trip = trips.optJSONObject(i);
            if (trip != null) {
                mTrips.add(new TripListing(trip));
            }
        }
        JSONObject holiday = json.optJSONObject("holiday");
        mHoliday = holiday != null ? new Holiday(context, holiday) : null;
        JSONObject dayOff = json.optJSONObject("day_off");
        mDayOff = dayOff != null ? new DayOff(context, dayOff) : null;
    }

    public Date getDate() { return mDate; }
    public List<TripListing> getTrips() { return mTrips; }
    public Holiday getHoliday() { return mHoliday; }
    public DayOff getDayOff() { return mDayOff; }
}
