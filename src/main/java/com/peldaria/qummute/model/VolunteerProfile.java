/*
 * Holds one volunteer ride profile, built either empty for editing through the setters or from a
 * server JSON object. The JSON constructor leaves any part it cannot read at its default: id -1,
 * empty name and note, null locations and dates, no days. The static directions method asks
 * Directions for a driving route between two locations and hands the route or error to the
 * caller's callback unchanged.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A volunteer driver's ride profile: where they pick up and drop off, the dates and weekday hours
 * they drive, a name and a note. JSON: id, name, about, pickup{Location}, dropoff{Location},
 * from_date, to_date (epoch ms), days_times [{day, start_time, end_time}].
 */
public class VolunteerProfile implements Serializable {

    public interface FetchVolunteerProfileDirectionsCallbackInterface {
        /**
         * route and e come straight from Directions.RouteCallbackInterface.doneGettingRoute.
         */
        void doneFetchingVolunteerProfileDirections(Route route, Exception e);
    }

    /**
     * A JSON object without an id also yields -1.
     */
    private int mProfileId = -1;
    private String mName = "";
    private String mAbout = "";
    private Location mPickup;
    private Location mDropoff;
    private Date mFromDate;
    private Date mToDate;
    private List<VolunteerDayTimes> mDaysTimes = new ArrayList<>();

    public VolunteerProfile() {
    }

    public VolunteerProfile(JSONObject json) {
        mProfileId = json.optInt("id", -1);
        mName = WebService.optString(json, "name");
        mAbout = WebService.optString(json, "about");

        // Pickup and dropoff stay null when their key is absent or not an object.
        if (json.optJSONObject("pickup") != null) {
            mPickup = new Location(json.optJSONObject("pickup"));
        }

        if (json.optJSONObject("dropoff") != null) {
            mDropoff = new Location(json.optJSONObject("dropoff"));
        }

        // Only positive epoch values are read, so 0, a negative number or a missing key leaves the
        // date null; for example from_date 0 gives no start date.
        if (json.optLong("from_date", 0) > 0) {
            mFromDate = new Date(json.optLong("from_date"));
        }

        if (json.optLong("to_date", 0) > 0) {
            mToDate = new Date(json.optLong("to_date"));
        }

        JSONArray daysTimes = json.optJSONArray("days_times");

        // Each readable entry becomes an included VolunteerDayTimes; non-object entries are
        // skipped, and weekdays not listed get no entry at all.
        if (daysTimes != null) {
            for (int i = 0; i < daysTimes.length(); i++) {
                JSONObject dayTimes = daysTimes.optJSONObject(i);

                if (dayTimes != null) {
                    mDaysTimes.add(new VolunteerDayTimes(dayTimes));
                }
            }
        }
    }

    /**
     * The driving route from pickup to dropoff.
     */
    public static void directions(Context context, Location pickup, Location dropoff, final FetchVolunteerProfileDirectionsCallbackInterface callback) {
        new Directions().fetchDrivingDirections(context, pickup, dropoff, null, new Directions.RouteCallbackInterface() {
            @Override
            public void doneGettingRoute(Route route, Exception e) {
                callback.doneFetchingVolunteerProfileDirections(route, e);
            }
        });
    }

    public int getProfileId() {
        return mProfileId;
    }

    public void setProfileId(int profileId) {
        mProfileId = profileId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAbout() {
        return mAbout;
    }

    public void setAbout(String about) {
        mAbout = about;
    }

    public Location getPickup() {
        return mPickup;
    }

    public void setPickup(Location pickup) {
        mPickup = pickup;
    }

    public Location getDropoff() {
        return mDropoff;
    }

    public void setDropoff(Location dropoff) {
        mDropoff = dropoff;
    }

    public Date getFromDate() {
        return mFromDate;
    }

    public void setFromDate(Date fromDate) {
        mFromDate = fromDate;
    }

    public Date getToDate() {
        return mToDate;
    }

    public void setToDate(Date toDate) {
        mToDate = toDate;
    }

    /**
     * The live list is returned, so changes made through it change this profile.
     */
    public List<VolunteerDayTimes> getDaysTimes() {
        return mDaysTimes;
    }
}
