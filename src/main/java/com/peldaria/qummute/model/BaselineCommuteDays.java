package com.peldaria.qummute.model;

/**
 * One choice of the profile's baseline commute days per week: its label and the day count (5..1).
 */
public class BaselineCommuteDays {

    private final String mName;
    private final int mValue;

    public BaselineCommuteDays(String name, int value) {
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
