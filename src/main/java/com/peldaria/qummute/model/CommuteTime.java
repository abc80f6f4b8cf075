package com.peldaria.qummute.model;

/**
 * One commute time choice: its label and the minutes into the day (-1 = no time).
 */
public class CommuteTime {

    private final String mName;
    private final int mTime;

    public CommuteTime(String name, int time) {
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
