/*
 * Holds a user's travel preferences as coded ints and flags, filled from a JSONObject, by copying
 * another instance, or through setters. saveTravelCriteriaFromJSONObject maps letter codes for
 * gender and smoking onto small integer codes and reads the mode flags. For several fields it
 * accepts either of two key names.
 */
package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

public class TravelCriteria implements Serializable {
    /**
     * Stays 0 on a new empty instance; parsing non-null data always sets it to a value from 1 to
     * 4.
     */
    private int mGender;
    /**
     * Stays 0 on a new instance, and keeps its previous value when parsing finds no smoke key.
     */
    private int mSmoke;
    private boolean mCarpool;
    private boolean mVanpool;
    private boolean mBike;
    private boolean mWalk;
    private boolean mTransit;
    private int mCarpoolingRole;
    private boolean mCarpoolingVehicle;
    private int mBikingLevel;

    public TravelCriteria() {
    }

    /**
     * Null data leaves every field at its Java default.
     */
    public TravelCriteria(JSONObject data) {
        saveTravelCriteriaFromJSONObject(data);
    }

    /**
     * Copies each of the ten fields through the getters, so later setter calls on either instance
     * leave the other unchanged.
     */
    public TravelCriteria(TravelCriteria travelCriteria) {
        mGender = travelCriteria.getGender();
        mSmoke = travelCriteria.getSmoke();
        mCarpool = travelCriteria.isCarpool();
        mVanpool = travelCriteria.isVanpool();
        mBike = travelCriteria.isBike();
        mWalk = travelCriteria.isWalk();
        mTransit = travelCriteria.isTransit();
        mCarpoolingRole = travelCriteria.getCarpoolingRole();
        mCarpoolingVehicle = travelCriteria.isCarpoolingVehicle();
        mBikingLevel = travelCriteria.getBikingLevel();
    }

    /**
     * Absent keys fall back in different ways: gender resets to 1, carpool, transit and
     * carpooling_vehicle reset to false, role resets to 1 and biking level to 0. Smoke, vanpool,
     * bike and walk keep their previous values, and null data changes nothing.
     */
    public void saveTravelCriteriaFromJSONObject(JSONObject data) {

        if (data != null) {
            // The travel-prefixed key wins; the short key is read only when the first is missing
            // or empty.
            String genderTxt = data.optString("travelGender", "");
            if (genderTxt.isEmpty()) {
                genderTxt = data.optString("gender", "");
            }
            // 1 = does not matter, 2 = male, 3 = female, 4 = non-binary
            mGender = 1;
            // Matching ignores case, so "m" gives 2, while unrecognised text such as "X" leaves
            // the default 1.
            if (!genderTxt.isEmpty()) {
                if (genderTxt.equalsIgnoreCase("M")) {
                    mGender = 2;
                } else if (genderTxt.equalsIgnoreCase("F")) {
                    mGender = 3;
                } else if (genderTxt.equalsIgnoreCase("NB")) {
                    mGender = 4;
                }
            }

            String smokeTxt = data.optString("travelSmoker", "");
            if (smokeTxt.isEmpty()) {
                smokeTxt = data.optString("smoke", "");
            }
            // 1 = does not matter, 2 = smokers not ok, 3 = smokers ok
            if (!smokeTxt.isEmpty()) {
                if (smokeTxt.equalsIgnoreCase("N")) {
                    mSmoke = 2;
                } else if (smokeTxt.equalsIgnoreCase("Y")) {
                    mSmoke = 3;
                } else if (smokeTxt.equalsIgnoreCase("YN")) {
                    mSmoke = 1;
                } else {
                    // Unrecognised non-empty text, for example "maybe", maps to 2, unlike gender,
                    // where unknown text means does not matter.
                    mSmoke = 2;
                }
            }

            mCarpool = data.optBoolean("rideshare", false);
            // Vanpool is overwritten only when the key exists, so parsing partial JSON keeps the
            // earlier choice.
            if (data.has("vanpool")) {
                mVanpool = data.optBoolean("vanpool", false);
            }

            // The long key takes priority: when both biking and bike are present, only biking is
            // read.
            if (data.has("biking")) {
                mBike = data.optBoolean("biking", false);
            } else if (data.has("bike")) {
                mBike = data.optBoolean("bike", false);
            }

            if (data.has("walking")) {
                mWalk = data.optBoolean("walking", false);
            } else if (data.has("walk")) {
                mWalk = data.optBoolean("walk", false);
            }

            mTransit = data.optBoolean("transit", false);
            // optInt also converts numeric strings, and values that cannot be parsed give the
            // fallback.
            mCarpoolingRole = data.optInt("carpooling_role", 1);
            mCarpoolingVehicle = data.optBoolean("carpooling_vehicle", false);
            mBikingLevel = data.optInt("biking_level", 0);
        }
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public int getSmoke() {
        return mSmoke;
    }

    public void setSmoke(int smoke) {
        mSmoke = smoke;
    }

    public boolean isCarpool() {
        return mCarpool;
    }

    public void setCarpool(boolean carpool) {
        mCarpool = carpool;
    }

    public boolean isVanpool() {
        return mVanpool;
    }

    public void setVanpool(boolean vanpool) {
        mVanpool = vanpool;
    }

    public boolean isBike() {
        return mBike;
    }

    public void setBike(boolean bike) {
        mBike = bike;
    }

    public boolean isWalk() {
        return mWalk;
    }

    public void setWalk(boolean walk) {
        mWalk = walk;
    }

    public boolean isTransit() {
        return mTransit;
    }

    public void setTransit(boolean transit) {
        mTransit = transit;
    }

    public int getCarpoolingRole() {
        return mCarpoolingRole;
    }

    public void setCarpoolingRole(int carpoolingRole) {
        mCarpoolingRole = carpoolingRole;
    }

    public boolean isCarpoolingVehicle() {
        return mCarpoolingVehicle;
    }

    public void setCarpoolingVehicle(boolean vehicle) {
        mCarpoolingVehicle = vehicle;
    }

    public int getBikingLevel() {
        return mBikingLevel;
    }

    public void setBikingLevel(int level) {
        mBikingLevel = level;
    }
}
