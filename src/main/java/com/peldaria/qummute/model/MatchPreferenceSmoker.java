package com.peldaria.qummute.model;

/**
 * One choice of a match preference spinner: its label and the value stored for it.
 */
public class MatchPreferenceSmoker {

    private final String mName;
    private final int mValue;

    public MatchPreferenceSmoker(String name, int value) {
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
