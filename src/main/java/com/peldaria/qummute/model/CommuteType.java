package com.peldaria.qummute.model;

/**
 * One commute type of the profile (1 don't commute, 2 work, 3 school, 4 elsewhere, 5 work from home).
 */
public class CommuteType {

    private final String mName;
    private final int mValue;

    public CommuteType(String name, int value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }
}
