package com.peldaria.qummute.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * How a trip profile repeats every week: from a start date, on weekdays (0 Sunday .. 6 Saturday)
 * and, when carpooling, who drives each of those days (same order as the days). JSON keys:
 * start_date (ms), days[int], drivers[int].
 */
public class TripRecurrence implements Serializable {

    private Date mStartDate = null;
    private final List<Integer> mDays = new ArrayList<>();
    private final List<Integer> mDrivers = new ArrayList<>();

    public TripRecurrence() {
    }

    public TripRecurrence(JSONObject jsonObject) {
        if (jsonObject != null) {
            long start = jsonObject.optLong("start_date", 0);
            mStartDate = start > 0 ? new Date(start) : null;
            JSONArray days = jsonObject.optJSONArray("days");
            for (int i = 0; days != null && i < days.length(); i++) {
                mDays.add(days.optInt(i));
            }
            JSONArray drivers = jsonObject.optJSONArray("drivers");
            for (int i = 0; drivers != null && i < drivers.length(); i++) {
                mDrivers.add(drivers.optInt(i));
            }
        }
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public List<Integer> getDays() {
        return mDays;
    }

    public List<Integer> getDrivers() {
        return mDrivers;
    }
}
