package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * What a volunteer ride provider serves: trip kinds, riders, accessibility, and whether it charges
 * fees. JSON: booleans general_trips, medical_trips, with_disabilities, older_adults, veterans,
 * youth, wheelchair, mobility_device, service_animal, travel_aide, has_fees.
 */
public class VolunteerProviderDetails implements Serializable {

    private boolean mGeneralTrips;
    private boolean mMedicalTrips;
    private boolean mWithDisabilities;
    private boolean mOlderAdults;
    private boolean mVeterans;
    private boolean mYouth;
    private boolean mWheelchair;
    private boolean mMobilityDevice;
    private boolean mServiceAnimal;
    private boolean mTravelAide;
    private boolean mHasFees;

    public VolunteerProviderDetails(JSONObject json) {
        if (json != null) {
            mGeneralTrips = json.optBoolean("general_trips", false);
            mMedicalTrips = json.optBoolean("medical_trips", false);
            mWithDisabilities = json.optBoolean("with_disabilities", false);
            mOlderAdults = json.optBoolean("older_adults", false);
            mVeterans = json.optBoolean("veterans", false);
            mYouth = json.optBoolean("youth", false);
            mWheelchair = json.optBoolean("wheelchair", false);
            mMobilityDevice = json.optBoolean("mobility_device", false);
            mServiceAnimal = json.optBoolean("service_animal", false);
            mTravelAide = json.optBoolean("travel_aide", false);
            mHasFees = json.optBoolean("has_fees", false);
        }
    }

    public boolean isGeneralTrips() {
        return mGeneralTrips;
    }

    public boolean isMedicalTrips() {
        return mMedicalTrips;
    }

    public boolean isWithDisabilities() {
        return mWithDisabilities;
    }

    public boolean isOlderAdults() {
        return mOlderAdults;
    }

    public boolean isVeterans() {
        return mVeterans;
    }

    public boolean isYouth() {
        return mYouth;
    }

    public boolean isWheelchair() {
        return mWheelchair;
    }

    public boolean isMobilityDevice() {
        return mMobilityDevice;
    }

    public boolean isServiceAnimal() {
        return mServiceAnimal;
    }

    public boolean isTravelAide() {
        return mTravelAide;
    }

    public boolean isHasFees() {
        return mHasFees;
    }
}
