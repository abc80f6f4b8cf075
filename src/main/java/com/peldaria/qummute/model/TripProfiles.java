package com.peldaria.qummute.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The member's saved trips (trip profiles), as the server last sent them.
 */
public class TripProfiles {

    private static TripProfiles sTripProfiles = null;

    private final List<TripProfile> mProfiles = new ArrayList<>();
    private Date mUpdatedDate = null;

    public static TripProfiles get() {
        if (sTripProfiles == null) {
            sTripProfiles = new TripProfiles();
        }
        return sTripProfiles;
    }

    public List<TripProfile> getProfiles() {
        return mProfiles;
    }

    /**
     * Replaces the list with the profiles in the array; entries that are not objects are skipped.
     */
    public void saveTripProfilesFromJSONArray(JSONArray jsonArray) {
        mProfiles.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    mProfiles.add(new TripProfile(object));
                }
            }
        }
        mUpdatedDate = new Date();
    }

    public void clearProfiles() {
        mProfiles.clear();
        mUpdatedDate = null;
    }

    /** Posted after a trip profile was deleted on the server. */
    public static class DeletedTripProfileMessage {}
}
