package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A compressed work week recorded with a trip: its type (440 = 4/40, four ten-hour days; 980 =
 * 9/80, nine nine-hour days over two weeks) and the day off (0 Sunday .. 6 Saturday, -1 none).
 * JSON keys: type, day.
 */
public class CompressedWorkWeek implements Serializable {

    private int mType = 440;
    private int mDay = -1;

    public CompressedWorkWeek() {
    }

    public CompressedWorkWeek(JSONObject jsonObject) {
        if (jsonObject != null) {
            mType = jsonObject.optInt("type", 440);
            mDay = jsonObject.optInt("day", -1);
        }
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }
}
