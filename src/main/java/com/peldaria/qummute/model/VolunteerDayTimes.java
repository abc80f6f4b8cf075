package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One weekday of a volunteer ride profile (day 0-6) with the hours the volunteer can drive, in
 * minutes after midnight; -1 means not chosen. JSON: day, start_time, end_time.
 */
public class VolunteerDayTimes implements Serializable {

    private final int mDay;
    private boolean mInclude;
    private int mFromTime = -1;
    private int mToTime = -1;

    /**
     * A day not yet included, with no times.
     */
    public VolunteerDayTimes(int day) {
        mDay = day;
    }

    public VolunteerDayTimes(VolunteerDayTimes dayTimes) {
        mDay = dayTimes.mDay;
        mInclude = dayTimes.mInclude;
        mFromTime = dayTimes.mFromTime;
        mToTime = dayTimes.mToTime;
    }

    /**
     * A stored day, so it is included.
     */
    public VolunteerDayTimes(JSONObject json) {
        mDay = json.optInt("day", -1);
        mInclude = true;
        mFromTime = json.optInt("start_time", -1);
        mToTime = json.optInt("end_time", -1);
    }

    public int getDay() {
        return mDay;
    }

    public boolean isInclude() {
        return mInclude;
    }

    public void setInclude(boolean include) {
        mInclude = include;
    }

    public int getFromTime() {
        return mFromTime;
    }

    public void setFromTime(int fromTime) {
        mFromTime = fromTime;
    }

    public int getToTime() {
        return mToTime;
    }

    public void setToTime(int toTime) {
        mToTime = toTime;
    }
}
