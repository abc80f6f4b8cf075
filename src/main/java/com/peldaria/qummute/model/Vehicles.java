package com.peldaria.qummute.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the member's vehicles.
 */
public class Vehicles {

    private static Vehicles sVehicles;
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

    public void clearVehicles() {
        mVehicles = new ArrayList<>();
    }
}
