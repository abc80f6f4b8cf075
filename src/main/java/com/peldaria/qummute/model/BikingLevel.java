package com.peldaria.qummute.model;

/**
 * One biking level a member may pick in the profile (1 beginner, 2 intermediate, 3 experienced).
 */
public class BikingLevel {

    private final String mName;
    private final int mValue;

    public BikingLevel(String name, int value) {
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
