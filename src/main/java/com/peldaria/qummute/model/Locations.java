/*
 * Holds the member's places in one process-wide list and keeps it in step with the server.
 * Refresh, add, rename and delete each go through Trips.request. On success the list contents are
 * replaced with the data array the server returns, and GotLocationsMessage is posted. Each failure
 * posts its own message and leaves the list unchanged. homeLocation and organizationLocation
 * search that list by type, so they reflect the last successful response.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's own places (home = type 1, organization = type 2), as the server last sent them.
 * Paths: GET /member/locations -> data:[Location]; POST /member/locations/put {name, lat, lng, street,
 * city, state, zip}, POST /member/locations/{id}/rename {name}, POST /member/locations/{id}/delete,
 * each -> data:[Location] (the places after the change).
 */
public class Locations {

    private static Locations sLocations = null;

    /**
     * Final and refilled in place, so a list obtained from getLocations follows every later
     * update.
     */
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

    /**
     * A null array empties the list and non-object entries are skipped; the server's order is
     * kept, which decides the first match in locationOfType.
     */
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
                EventBus.getDefault().post(new GotLocationsMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetLocationsMessage());
            }
        });
    }

    /** Saves a new place; the server answers with the places after the change. */
    public void addLocation(Context context, Location location) {
        Map<String, String> body = new HashMap<>();
        // A null name is sent as an empty string; coordinates go as decimal text, for example
        // 41.88 becomes "41.88".
        body.put("name", location.getName() != null ? location.getName() : "");
        body.put("lat", String.valueOf(location.getLatitude()));
        body.put("lng", String.valueOf(location.getLongitude()));
        if (location.getAddress() != null) {
            body.put("street", nonNull(location.getAddress().getStreet()));
            body.put("city", nonNull(location.getAddress().getCity()));
            body.put("state", nonNull(location.getAddress().getState()));
            body.put("zip", nonNull(location.getAddress().getZip()));
        }
        // The reply is the whole list after the change, so it replaces the local list instead of
        // the new place being appended.
        Trips.request(context, "/member/locations/put", "POST", null, body, (response, error) -> {
            if (error == null) {
                saveLocationsFromJSONArray(response.optJSONArray("data"));
                EventBus.getDefault().post(new GotLocationsMessage());
            } else {
                EventBus.getDefault().post(new FailedToAddLocationMessage());
            }
        });
    }

    public void renameLocation(Context context, Location location, String name) {
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        // The path is built from the place's server id; a Location that was never saved keeps the
        // default id 0.
        Trips.request(context, "/member/locations/" + location.getLocationId() + "/rename", "POST", null, body, (response, error) -> {
            if (error == null) {
                saveLocationsFromJSONArray(response.optJSONArray("data"));
                EventBus.getDefault().post(new GotLocationsMessage());
            } else {
                EventBus.getDefault().post(new FailedToRenameLocationMessage());
            }
        });
    }

    public void deleteLocation(Context context, Location location) {
        // Sends no body, since the id in the path selects the place; success posts the same
        // GotLocationsMessage as the other calls.
        Trips.request(context, "/member/locations/" + location.getLocationId() + "/delete", "POST", null, null, (response, error) -> {
            if (error == null) {
                saveLocationsFromJSONArray(response.optJSONArray("data"));
                EventBus.getDefault().post(new GotLocationsMessage());
            } else {
                EventBus.getDefault().post(new FailedToDeleteLocationMessage());
            }
        });
    }

    private static String nonNull(String text) {
        return text != null ? text : "";
    }

    public Location homeLocation() {
        // Type 1 is home; if several places have that type, the first one in list order is
        // returned.
        return locationOfType(1);
    }

    public Location organizationLocation() {
        return locationOfType(2);
    }

    /** No organization place with coordinates: trips between home and work can't be recorded. */
    public boolean doesNotHaveOrganizationLocation() {
        Location organization = organizationLocation();
        // Example: an organization place stored at 0,0 counts as missing, because
        // haveLatitudeAndLongitude treats 0,0 as unset.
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

    /**
     * Empties the list without posting any message, so subscribers are not told.
     */
    public void clearLocations() {
        mLocations.clear();
    }

    /**
     * One success message serves refresh, add, rename and delete; the failure messages below tell
     * the operations apart.
     */
    public static class GotLocationsMessage {}
    public static class FailedToGetLocationsMessage {}
    public static class FailedToAddLocationMessage {}
    public static class FailedToRenameLocationMessage {}
    public static class FailedToDeleteLocationMessage {}
}
