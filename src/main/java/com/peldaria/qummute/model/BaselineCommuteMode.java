package com.peldaria.qummute.model;

/**
 * One choice of the profile's baseline commute mode: its label and the mode code.
 */
public class BaselineCommuteMode {

    private final String mName;
    private final int mValue;

    public BaselineCommuteMode(String name, int value) {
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
