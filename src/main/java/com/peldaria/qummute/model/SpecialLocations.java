/*
 * Keeps one shared copy of two lists fetched from the server: the location type ids and the places
 * themselves. Each fetch builds a fresh list from the response and swaps it in only when the
 * request succeeds, so a failed fetch leaves the earlier list in place. It then tells the caller
 * through its callback, or else posts a got or failed message, so screens read the getters after
 * that signal. The two fetches are independent and may run in any order.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton of the region's special locations the map can show (location types 1001 park & ride
 * lots, 1002 bike share, 1003 car share, 1004 EV charging, 1005 hitching posts, 1006 bike racks).
 * Paths: GET /public/speciallocations/types -> data[int]; GET /public/speciallocations ->
 * data[location]. Each fetch reports through the callback when one is given, otherwise through
 * an EventBus message.
 */
public class SpecialLocations {

    /**
     * Receives null when the fetch succeeded and the request's error otherwise; by then the list
     * has already been replaced on success.
     */
    public interface SpecialLocationsCallbackInterface {
        void doneUpdatingSpecialLocations(Exception error);
    }

    public static class GotSpecialLocationTypesMessage { }
    public static class FailedToGetSpecialLocationTypesMessage { }
    public static class GotSpecialLocationsMessage { }
    public static class FailedToGetSpecialLocationsMessage { }

    /**
     * Created on the first call to get() and reused for every later call.
     */
    private static SpecialLocations sSpecialLocations;
    private List<Integer> mTypes = new ArrayList<>();
    private List<Location> mSpecialLocations = new ArrayList<>();

    public static SpecialLocations get() {
        if (sSpecialLocations == null) {
            sSpecialLocations = new SpecialLocations();
        }
        return sSpecialLocations;
    }

    private SpecialLocations() { }

    public List<Integer> getTypes() {
        return mTypes;
    }

    /** The places fetched last, of every type (getLocationType() tells their layer). */
    public List<Location> getSpecialLocations() {
        return mSpecialLocations;
    }

    public void fetchTypes(Context context, final SpecialLocationsCallbackInterface callback) {
        Trips.request(context, "/public/speciallocations/types", "GET", null, null, (response, error) -> {
            if (error == null) {
                JSONArray dataArray = response.optJSONArray("data");
                // A new list is filled and then assigned, so a caller still holding the previous
                // list from getTypes() sees it unchanged.
                List<Integer> types = new ArrayList<>();
                // A success without a data array gives an empty list, which still replaces the
                // earlier types.
                for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                    types.add(dataArray.optInt(i));
                }
                mTypes = types;
            }
            // A given callback takes the place of the EventBus message, so only one of the two is
            // ever sent.
            if (callback != null) {
                callback.doneUpdatingSpecialLocations(error);
            } else if (error == null) {
                EventBus.getDefault().post(new GotSpecialLocationTypesMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetSpecialLocationTypesMessage());
            }
        });
    }

    public void fetchSpecialLocations(Context context, final SpecialLocationsCallbackInterface callback) {
        Trips.request(context, "/public/speciallocations", "GET", null, null, (response, error) -> {
            if (error == null) {
                JSONArray dataArray = response.optJSONArray("data");
                List<Location> locations = new ArrayList<>();
                for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                    JSONObject item = dataArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped rather than turned into empty
                    // locations.
                    if (item != null) {
                        locations.add(new Location(item));
                    }
                }
                mSpecialLocations = locations;
            }
            if (callback != null) {
                callback.doneUpdatingSpecialLocations(error);
            } else if (error == null) {
                EventBus.getDefault().post(new GotSpecialLocationsMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetSpecialLocationsMessage());
            }
        });
    }
}
