package com.peldaria.qummute.model;

/**
 * One choice of a match preference spinner: its label and the value stored for it.
 */
public class MatchPreferenceGender {

    private final String mName;
    private final int mValue;

    public MatchPreferenceGender(String name, int value) {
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
