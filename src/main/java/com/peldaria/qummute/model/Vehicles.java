/*
 * Keeps the member's vehicles in one shared instance and reports each network result through
 * EventBus, so screens must be registered to hear the outcome. Every successful call replaces the
 * whole list with the server's answer through saveVehicles. A failed call posts its failure
 * message and leaves the list as it was. Adding can chain into setting a primary vehicle, in which
 * case only the primary-vehicle message ends the add.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the member's vehicles; one of them may be the primary vehicle.
 * Paths: GET /member/vehicles -> data[vehicle]; POST /member/vehicles/put B{vehicle fields};
 * POST /member/vehicles/{id}/primary; POST /member/vehicles/{id}/delete (all three answer the
 * member's vehicles). Results come as EventBus messages.
 */
public class Vehicles {

    public static class GotVehiclesMessage { }
    public static class FailedToGetVehiclesMessage { }
    public static class AddedVehicleMessage { }
    public static class FailedToAddVehicleMessage { }
    public static class SetPrimaryVehicleMessage { }
    public static class FailedToSetPrimaryVehicleMessage { }
    public static class DeletedVehicleMessage { }
    public static class FailedToDeleteVehicleMessage { }

    private static Vehicles sVehicles;
    /**
     * Replaced with a new list on each save or clear rather than changed in place. A list got
     * earlier from getVehicles therefore keeps the old contents.
     */
    private List<Vehicle> mVehicles = new ArrayList<>();

    public static Vehicles get() {
        if (sVehicles == null) {
            sVehicles = new Vehicles();
        }
        return sVehicles;
    }

    private Vehicles() { }

    public List<Vehicle> getVehicles() {
        return mVehicles;
    }

    public void fetchVehicles(Context context) {
        // No query or body; the answer's data array becomes the whole list.
        Trips.request(context, "/member/vehicles", "GET", null, null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetVehiclesMessage());
                return;
            }
            saveVehicles(response.optJSONArray("data"));
            EventBus.getDefault().post(new GotVehiclesMessage());
        });
    }

    /**
     * Adds the vehicle. When the member then has no primary vehicle, the new one is made primary
     * as well, which ends in SetPrimaryVehicleMessage (or FailedToSetPrimaryVehicleMessage);
     * otherwise AddedVehicleMessage.
     */
    public void addVehicle(final Context context, Vehicle vehicle) {
        Trips.request(context, "/member/vehicles/put", "POST", null, vehicle.webServiceData(), (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToAddVehicleMessage());
                return;
            }
            // The answer lists the member's vehicles, the added one last.
            saveVehicles(response.optJSONArray("data"));
            // OR over every vehicle; one primary anywhere makes this true.
            boolean havePrimary = false;
            for (Vehicle each : mVehicles) {
                havePrimary |= each.isPrimary();
            }
            // For example, the member's first vehicle comes back with primary false, so it is made
            // primary. No AddedVehicleMessage is posted on that path. An empty answer falls to the
            // else and still reports the add.
            if (!havePrimary && !mVehicles.isEmpty()) {
                setPrimaryVehicle(context, mVehicles.get(mVehicles.size() - 1));
            } else {
                EventBus.getDefault().post(new AddedVehicleMessage());
            }
        });
    }

    public void setPrimaryVehicle(Context context, Vehicle vehicle) {
        // The id is put into the path, so the vehicle must carry the id the server gave it.
        Trips.request(context, "/member/vehicles/" + vehicle.getVehicleId() + "/primary", "POST", null, null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToSetPrimaryVehicleMessage());
                return;
            }
            saveVehicles(response.optJSONArray("data"));
            EventBus.getDefault().post(new SetPrimaryVehicleMessage());
        });
    }

    public void deleteVehicle(Context context, Vehicle vehicle) {
        // On success the answer's list no longer holds the deleted vehicle.
        Trips.request(context, "/member/vehicles/" + vehicle.getVehicleId() + "/delete", "POST", null, null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToDeleteVehicleMessage());
                return;
            }
            saveVehicles(response.optJSONArray("data"));
            EventBus.getDefault().post(new DeletedVehicleMessage());
        });
    }

    /**
     * A null array gives an empty list, and entries that are not objects are skipped. The list is
     * built fully before it is assigned, so mVehicles never holds a half-filled list.
     */
    private void saveVehicles(JSONArray dataArray) {
        List<Vehicle> vehicles = new ArrayList<>();
        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
            JSONObject item = dataArray.optJSONObject(i);
            if (item != null) {
                vehicles.add(new Vehicle(item));
            }
        }
        mVehicles = vehicles;
    }

    /**
     * Drops the cache without any request or message.
     */
    public void clearVehicles() {
        mVehicles = new ArrayList<>();
    }
}
