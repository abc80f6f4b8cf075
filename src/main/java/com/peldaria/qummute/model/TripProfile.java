package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A saved trip (a trip the member records again and again), known by its server id and the id of
 * the trip it was made from. JSON keys: id, trip_id.
 */
public class TripProfile implements Serializable {

    private int mTripProfileId = 0;
    private int mTripId = 0;

    public TripProfile() {
    }

    public TripProfile(JSONObject jsonObject) {
        if (jsonObject != null) {
            mTripProfileId = jsonObject.optInt("id", 0);
            mTripId = jsonObject.optInt("trip_id", 0);
        }
    }

    public int getTripProfileId() {
        return mTripProfileId;
    }

    public void setTripProfileId(int tripProfileId) {
        mTripProfileId = tripProfileId;
    }

    public int getTripId() {
        return mTripId;
    }

    public void setTripId(int tripId) {
        mTripId = tripId;
    }

    /** Posted after a trip profile was saved to the server. */
    public static class PostedTripProfileMessage {}
}
