/*
 * Builds a vanpool from one match-search JSON object: the constructor reads every key once with a
 * fallback, and the getters hand the values back unchanged. A missing id falls back to -1, missing
 * times to -1, and missing seat counts to 0. Absent origin or destination objects leave those
 * fields null, so callers must check them before use.
 */
package com.peldaria.qummute.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vanpool found by a match search. JSON: id, name, seats (open seats), capacity, depart_time and
 * return_time (minutes after midnight), commute_days [0-6], origin{Location}, destination{Location},
 * contact_name, contact_email, contact_phone.
 */
public class Vanpool implements Serializable {

    private int mVanpoolId;
    private String mName;
    private int mSeats;
    private int mCapacity;
    private int mDepartTime = -1;
    private int mReturnTime = -1;
    /**
     * Filled once by the constructor. getCommuteDays returns this same list, so a caller that
     * edits it edits the vanpool.
     */
    private final List<Integer> mCommuteDays = new ArrayList<>();
    private Location mOrigin;
    private Location mDestination;
    private String mContactName;
    private String mContactEmail;
    private String mContactPhone;

    public Vanpool(JSONObject json) {
        mVanpoolId = json.optInt("id", -1);
        mName = WebService.optString(json, "name");
        mSeats = json.optInt("seats", 0);
        mCapacity = json.optInt("capacity", 0);
        // These overwrite the -1 initializers, so -1 after construction only means the key was
        // absent or not a number.
        mDepartTime = json.optInt("depart_time", -1);
        mReturnTime = json.optInt("return_time", -1);

        JSONArray days = json.optJSONArray("commute_days");

        if (days != null) {
            for (int i = 0; i < days.length(); i++) {
                // org.json's optInt gives 0 for an entry that is not a number, so a bad entry
                // turns into day 0 rather than being skipped.
                mCommuteDays.add(days.optInt(i));
            }
        }

        // Checked first so a missing or non-object value leaves the Location null instead of
        // building one from nothing.
        if (json.optJSONObject("origin") != null) {
            mOrigin = new Location(json.optJSONObject("origin"));
        }

        if (json.optJSONObject("destination") != null) {
            mDestination = new Location(json.optJSONObject("destination"));
        }

        mContactName = WebService.optString(json, "contact_name");
        mContactEmail = WebService.optString(json, "contact_email");
        mContactPhone = WebService.optString(json, "contact_phone");
    }

    public int getVanpoolId() {
        return mVanpoolId;
    }

    public String getName() {
        return mName;
    }

    public int getSeats() {
        return mSeats;
    }

    public int getCapacity() {
        return mCapacity;
    }

    public int getDepartTime() {
        return mDepartTime;
    }

    public int getReturnTime() {
        return mReturnTime;
    }

    public List<Integer> getCommuteDays() {
        return mCommuteDays;
    }

    public Location getOrigin() {
        return mOrigin;
    }

    public Location getDestination() {
        return mDestination;
    }

    public String getContactName() {
        return mContactName;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public String getContactPhone() {
        return mContactPhone;
    }
}
