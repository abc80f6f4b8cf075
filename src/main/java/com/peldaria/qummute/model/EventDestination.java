package com.peldaria.qummute.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A special event or destination members can post trips to: its name, website and the date
 * ranges it is on, and its place. JSON keys: id, name, website, dates[{start_date, end_date}] (ms),
 * location (the Location keys).
 */
public class EventDestination implements Serializable {

    /** One date range of the event. */
    public static class EventDate implements Serializable {
        private final Date mStartDate;
        private final Date mEndDate;

        EventDate(JSONObject jsonObject) {
            long start = jsonObject.optLong("start_date", 0);
            long end = jsonObject.optLong("end_date", start);
            mStartDate = start > 0 ? new Date(start) : null;
            mEndDate = end > 0 ? new Date(end) : mStartDate;
        }

        public Date getStartDate() { return mStartDate; }
        public Date getEndDate() { return mEndDate; }
    }

    private final int mEventDestinationId;
    private final String mName;
    private final String mWebsite;
    private final List<EventDate> mDates = new ArrayList<>();
    private final Location mLocation;

    public EventDestination(JSONObject jsonObject) {
        mEventDestinationId = jsonObject.optInt("id", 0);
        mName = WebService.optString(jsonObject, "name");
        mWebsite = WebService.optString(jsonObject, "website");
        JSONArray dates = jsonObject.optJSONArray("dates");
        for (int i = 0; dates != null && i < dates.length(); i++) {
            JSONObject date = dates.optJSONObject(i);
            if (date != null) {
                mDates.add(new EventDate(date));
            }
        }
        JSONObject location = jsonObject.optJSONObject("location");
        mLocation = (location != null) ? new Location(location) : null;
    }

    public int getEventDestinationId() { return mEventDestinationId; }
    public String getName() { return mName; }
    public String getWebsite() { return mWebsite; }
    public List<EventDate> getDates() { return mDates; }
    public Location getLocation() { return mLocation; }
}
