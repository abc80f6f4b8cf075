package com.peldaria.qummute.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The distance checks for recorded trips, one per mode, as the record-trip info last sent them.
 */
public class TripValidations {

    /** Used for a mode the server sent no check for. */
    public static final double DEFAULT_WARN_MILES = 100.0;

    private static TripValidations sTripValidations = null;

    private final List<TripValidation> mValidations = new ArrayList<>();

    public static TripValidations get() {
        if (sTripValidations == null) {
            sTripValidations = new TripValidations();
        }
        return sTripValidations;
    }

    public List<TripValidation> getValidations() {
        return mValidations;
    }

    public void saveTripValidationsFromJSONArray(JSONArray jsonArray) {
        mValidations.clear();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                mValidations.add(new TripValidation(object));
            }
        }
    }

    /**
     * The miles above which a trip of this mode is questioned. Carpool and vanpool (5, 18) fall
     * back to rideshare (4).
     */
    public double warnDistanceInMilesForMode(int mode) {
        Double rideshare = null;
        for (TripValidation validation : mValidations) {
            if (validation.getMode() == mode && validation.getWarnMiles() > 0) {
                return validation.getWarnMiles();
            }
            if (validation.getMode() == 4 && validation.getWarnMiles() > 0) {
                rideshare = validation.getWarnMiles();
            }
        }
        if ((mode == 5 || mode == 18) && rideshare != null) {
            return rideshare;
        }
        return DEFAULT_WARN_MILES;
    }
}
