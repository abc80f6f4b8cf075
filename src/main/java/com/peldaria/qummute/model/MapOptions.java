/*
 * Holds the trip planner map settings: the map type, six overlay switches and traffic, which start
 * as a normal map with everything off. The copy constructor, resetOptions and isEqualToMapOptions
 * each handle all eight fields. A new field must be added to all three, or copies, resets and
 * comparisons will miss it. specialLocationsOn looks at the overlays alone, leaving out traffic
 * and the map type.
 */
package com.peldaria.qummute.model;

import java.io.Serializable;

/**
 * What the trip planner map shows: the map type (1 normal, 2 satellite, 4 hybrid, as the map
 * library numbers them), the special-location overlays and traffic.
 */
public class MapOptions implements Serializable {

    public static final int MAP_TYPE_NORMAL = 1;

    /**
     * Starts at the normal type, and resetOptions puts it back there.
     */
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mParkRideLots = false;
    private boolean mBikeShareLocations = false;
    private boolean mCarShareLocations = false;
    private boolean mEVChargingLocations = false;
    private boolean mHitchingPosts = false;
    private boolean mBikeRacks = false;
    private boolean mTraffic = false;

    public MapOptions() {
    }

    /**
     * A null source leaves the defaults of a new object: a normal map with everything off.
     */
    public MapOptions(MapOptions options) {
        if (options != null) {
            mMapType = options.mMapType;
            mParkRideLots = options.mParkRideLots;
            mBikeShareLocations = options.mBikeShareLocations;
            mCarShareLocations = options.mCarShareLocations;
            mEVChargingLocations = options.mEVChargingLocations;
            mHitchingPosts = options.mHitchingPosts;
            mBikeRacks = options.mBikeRacks;
            mTraffic = options.mTraffic;
        }
    }

    /** Back to a normal map with no overlays and no traffic. */
    public void resetOptions() {
        mMapType = MAP_TYPE_NORMAL;
        mParkRideLots = false;
        mBikeShareLocations = false;
        mCarShareLocations = false;
        mEVChargingLocations = false;
        mHitchingPosts = false;
        mBikeRacks = false;
        mTraffic = false;
    }

    /**
     * Compares all eight settings one by one; a null argument gives false rather than throwing.
     */
    public boolean isEqualToMapOptions(MapOptions options) {
        return options != null && mMapType == options.mMapType && mParkRideLots == options.mParkRideLots
                && mBikeShareLocations == options.mBikeShareLocations && mCarShareLocations == options.mCarShareLocations
                && mEVChargingLocations == options.mEVChargingLocations && mHitchingPosts == options.mHitchingPosts
                && mBikeRacks == options.mBikeRacks && mTraffic == options.mTraffic;
    }

    /** True when any special-location overlay (not traffic) is on, so those places must be fetched. */
    public boolean specialLocationsOn() {
        return mParkRideLots || mBikeShareLocations || mCarShareLocations || mEVChargingLocations || mHitchingPosts || mBikeRacks;
    }

    public int getMapType() { return mMapType; }
    /**
     * Stored as given, with no check against the listed map types, so the caller must pass a value
     * the map library knows.
     */
    public void setMapType(int mapType) { mMapType = mapType; }
    public boolean isParkRideLots() { return mParkRideLots; }
    public void setParkRideLots(boolean on) { mParkRideLots = on; }
    public boolean isBikeShareLocations() { return mBikeShareLocations; }
    public void setBikeShareLocations(boolean on) { mBikeShareLocations = on; }
    public boolean isCarShareLocations() { return mCarShareLocations; }
    public void setCarShareLocations(boolean on) { mCarShareLocations = on; }
    public boolean isEVChargingLocations() { return mEVChargingLocations; }
    public void setEVChargingLocations(boolean on) { mEVChargingLocations = on; }
    public boolean isHitchingPosts() { return mHitchingPosts; }
    public void setHitchingPosts(boolean on) { mHitchingPosts = on; }
    public boolean isBikeRacks() { return mBikeRacks; }
    public void setBikeRacks(boolean on) { mBikeRacks = on; }
    public boolean isTraffic() { return mTraffic; }
    /**
     * Traffic is outside specialLocationsOn, so turning it on alone doesn't make that method
     * return true.
     */
    public void setTraffic(boolean on) { mTraffic = on; }
}
