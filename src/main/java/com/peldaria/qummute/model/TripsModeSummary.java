package com.peldaria.qummute.model;

import org.json.JSONObject;

/**
 * The member's completed trips of one mode: how many, their miles and calories.
 * JSON keys: mode, trips, miles, calories.
 */
public class TripsModeSummary {

    private final int mMode;
    private final int mTrips;
    private final double mMiles;
    private final double mCalories;

    public TripsModeSummary(JSONObject jsonObject) {
        mMode = jsonObject.optInt("mode", 0);
        mTrips = jsonObject.optInt("trips", 0);
        mMiles = jsonObject.optDouble("miles", 0.0);
        mCalories = jsonObject.optDouble("calories", 0.0);
    }

    public int getMode() { return mMode; }
    public int getTrips() { return mTrips; }
    public double getMiles() { return mMiles; }
    public double getCalories() { return mCalories; }
}
