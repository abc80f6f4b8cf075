package com.peldaria.qummute.model;

import java.io.Serializable;

/**
 * One recorded commute trip, known by its server id.
 */
public class Trip implements Serializable {

    private int mTripId = 0;

    public Trip() {
    }

    public int getTripId() {
        return mTripId;
    }

    public void setTripId(int tripId) {
        mTripId = tripId;
    }

    /** Posted after a trip was saved to the server. */
    public static class PostedTripMessage {}
}
