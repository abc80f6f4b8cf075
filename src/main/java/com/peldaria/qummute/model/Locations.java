package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's own places (home = type 1, organization = type 2), as the server last sent them.
 * Path: GET /member/locations -> data:[Location].
 */
public class Locations {

    private static Locations sLocations = null;

    private final List<Location> mLocations = new ArrayList<>();

    public static Locations get() {
        if (sLocations == null) {
            sLocations = new Locations();
        }
        return sLocations;
    }

    public List<Location> getLocations() {
        return mLocations;
    }

    public void saveLocationsFromJSONArray(JSONArray jsonArray) {
        mLocations.clear();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                mLocations.add(new Location(object));
            }
        }
    }

    /** Fetches the places again (after the profile changed home or organization). */
    public void refreshLocations(Context context) {
        Trips.request(context, "/member/locations", "GET", null, null, (response, error) -> {
            if (error == null) {
                saveLocationsFromJSONArray(response.optJSONArray("data"));
            }
        });
    }

    public Location homeLocation() {
        return locationOfType(1);
    }

    public Location organizationLocation() {
        return locationOfType(2);
    }

    /** No organization place with coordinates: trips between home and work can't be recorded. */
    public boolean doesNotHaveOrganizationLocation() {
        Location organization = organizationLocation();
        return organization == null || !organization.haveLatitudeAndLongitude();
    }

    private Location locationOfType(int type) {
        for (Location location : mLocations) {
            if (location.getLocationType() == type) {
                return location;
            }
        }
        return null;
    }

    public void clearLocations() {
        mLocations.clear();
    }
}
