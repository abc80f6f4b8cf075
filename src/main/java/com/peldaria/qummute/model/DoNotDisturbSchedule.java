package com.peldaria.qummute.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One quiet period for verified-trip notifications: start and end as minutes after midnight (the
 * end may be before the start: the period then runs over midnight) on the given days of the week
 * (0 Sunday ... 6 Saturday). JSON keys: start_time, end_time, days[].
 */
public class DoNotDisturbSchedule implements Serializable {

    private int mStartTime;
    private int mEndTime;
    private List<Integer> mDays = new ArrayList<>();

    public DoNotDisturbSchedule() {
    }

    public DoNotDisturbSchedule(DoNotDisturbSchedule schedule) {
        if (schedule != null) {
            mStartTime = schedule.mStartTime;
            mEndTime = schedule.mEndTime;
            mDays = new ArrayList<>(schedule.mDays);
        }
    }

    public DoNotDisturbSchedule(JSONObject jsonObject) {
        if (jsonObject != null) {
            mStartTime = jsonObject.optInt("start_time", 0);
            mEndTime = jsonObject.optInt("end_time", 0);
            JSONArray days = jsonObject.optJSONArray("days");
            if (days != null) {
                for (int i = 0; i < days.length(); i++) {
                    mDays.add(days.optInt(i));
                }
            }
        }
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setStartTime(int startTime) {
        mStartTime = startTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public void setEndTime(int endTime) {
        mEndTime = endTime;
    }

    public List<Integer> getDays() {
        return mDays;
    }

    public void setDays(List<Integer> days) {
        mDays = days != null ? new ArrayList<>(days) : new ArrayList<Integer>();
    }
}
