package com.peldaria.qummute.model;

/**
 * One trip time choice (depart or return): its label and the minutes into the day (-1 = no time).
 */
public class TripTime {

    private final String mName;
    private final int mTime;

    public TripTime(String name, int time) {
        mName = name;
        mTime = time;
    }

    public String getName() {
        return mName;
    }

    public int getTime() {
        return mTime;
    }
}
