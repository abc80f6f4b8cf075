package com.peldaria.qummute.model;

import org.json.JSONObject;

/**
 * A verified (auto-recorded) trip profile: a commute the member's device records on its own.
 */
public class VerifiedTripProfile {

    private int mVerifiedTripProfileId = -1;
    private boolean mTracking;
    private String mTrackingDeviceId;

    public VerifiedTripProfile() { }

    public VerifiedTripProfile(JSONObject jsonObject) {
        mVerifiedTripProfileId = jsonObject.optInt("id", -1);
        mTracking = jsonObject.optBoolean("tracking", false);
        mTrackingDeviceId = jsonObject.isNull("tracking_device_id") ? null : jsonObject.optString("tracking_device_id", null);
    }

    public int getVerifiedTripProfileId() {
        return mVerifiedTripProfileId;
    }

    public boolean isTracking() {
        return mTracking;
    }

    public String getTrackingDeviceId() {
        return mTrackingDeviceId;
    }
}
