package com.peldaria.qummute.model;

import org.json.JSONObject;

/**
 * The region's distance check for one mode: a trip longer than warnMiles is questioned before it
 * is saved. JSON keys: mode, warn_miles.
 */
public class TripValidation {

    private final int mMode;
    private final double mWarnMiles;

    public TripValidation(JSONObject jsonObject) {
        mMode = jsonObject.optInt("mode", 0);
        mWarnMiles = jsonObject.optDouble("warn_miles", 0.0);
    }

    public int getMode() {
        return mMode;
    }

    public double getWarnMiles() {
        return mWarnMiles;
    }
}
