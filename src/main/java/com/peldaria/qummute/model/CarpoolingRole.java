package com.peldaria.qummute.model;

/**
 * One carpooling role a member may pick (1 either, 2 ride, 3 drive).
 */
public class CarpoolingRole {

    private final String mName;
    private final int mValue;

    public CarpoolingRole(String name, int value) {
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
