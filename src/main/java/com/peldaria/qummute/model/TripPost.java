package com.peldaria.qummute.model;

import org.json.JSONObject;

/**
 * A trip a member posts for others to find.
 */
public class TripPost {

    private int mTripPostId = -1;

    public TripPost() { }

    public TripPost(JSONObject jsonObject) {
        mTripPostId = jsonObject.optInt("id", -1);
    }

    public int getTripPostId() {
        return mTripPostId;
    }
}
