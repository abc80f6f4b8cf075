package com.peldaria.qummute.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place a member uses (home, organization, reward or route end): id, name, type (1 home,
 * 2 organization), coordinates and postal address. JSON keys: id, name, type, lat, lng, plus the
 * Address keys at the same level, and trip_profiles (the names of the member's trip profiles that
 * start or end here).
 */
public class Location implements Serializable {

    private int mLocationId = 0;
    private String mName = "";
    private int mLocationType = 0;
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;
    private Address mAddress = new Address();
    private List<String> mTripProfiles = new ArrayList<>();

    public Location() {
    }

    public Location(JSONObject jsonObject) {
        saveLocationFromJSONObject(jsonObject);
    }

    public Location(Location location) {
        if (location != null) {
            mLocationId = location.mLocationId;
            mName = location.mName;
            mLocationType = location.mLocationType;
            mLatitude = location.mLatitude;
            mLongitude = location.mLongitude;
            mAddress = location.mAddress == null ? new Address() : new Address(location.mAddress);
            mTripProfiles = new ArrayList<>(location.mTripProfiles);
        }
    }

    /**
     * Only keys that are present overwrite fields; a null object changes nothing.
     */
    public void saveLocationFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                mLocationId = jsonObject.optInt("id", 0);
            }
            if (jsonObject.has("name")) {
                mName = WebService.optString(jsonObject, "name");
            }
            if (jsonObject.has("type")) {
                mLocationType = jsonObject.optInt("type", 0);
            }
            if (jsonObject.has("lat")) {
                mLatitude = jsonObject.optDouble("lat", 0.0);
            }
            if (jsonObject.has("lng")) {
                mLongitude = jsonObject.optDouble("lng", 0.0);
            }
            if (mAddress == null) {
                mAddress = new Address();
            }
            mAddress.saveAddressFromJSONObject(jsonObject);
            JSONArray tripProfiles = jsonObject.optJSONArray("trip_profiles");
            if (tripProfiles != null) {
                mTripProfiles = new ArrayList<>();
                for (int i = 0; i < tripProfiles.length(); i++) {
                    mTripProfiles.add(tripProfiles.optString(i, ""));
                }
            }
        }
    }

    /**
     * The name, or the one-line address when the location has no name.
     */
    public String displayName() {
        if (mName != null && !mName.trim().isEmpty()) {
            return mName;
        }
        return formattedDescription();
    }

    /**
     * The address on one line, e.g. "123 Main St, Springfield, IL 62704".
     */
    public String formattedDescription() {
        return getAddress().getAddress();
    }

    /**
     * The name above the address lines ("Work\n123 Main St\nSpringfield, IL 62704"); without a
     * name just the address lines.
     */
    public String stackedNameAddress() {
        String address = getAddress().stackedAddress();
        if (mName == null || mName.trim().isEmpty() || mName.equals(address)) {
            return address;
        }
        return address.isEmpty() ? mName : mName + "\n" + address;
    }

    /**
     * Same id, type, name, coordinates and address (see Address.isEqualToAddress).
     */
    public boolean isEqualToLocation(Location location) {
        return location != null &&
                mLocationId == location.mLocationId &&
                mLocationType == location.mLocationType &&
                (mName == null ? location.mName == null : mName.equals(location.mName)) &&
                mLatitude == location.mLatitude &&
                mLongitude == location.mLongitude &&
                getAddress().isEqualToAddress(location.getAddress());
    }

    /**
     * The names of the member's trip profiles that use this location.
     */
    public List<String> getTripProfiles() {
        return mTripProfiles;
    }

    /**
     * True when the coordinates were set (0,0 counts as not set).
     */
    public boolean haveLatitudeAndLongitude() {
        return mLatitude != 0.0 || mLongitude != 0.0;
    }

    public int getLocationId() {
        return mLocationId;
    }

    public void setLocationId(int locationId) {
        mLocationId = locationId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(mLatitude, mLongitude);
    }

    public Address getAddress() {
        if (mAddress == null) {
            mAddress = new Address();
        }
        return mAddress;
    }

    public void setAddress(Address address) {
        mAddress = address;
    }

    public static class HomeLocationChangedMessage {}
    public static class OrganizationLocationChangedMessage {}
}
