package com.peldaria.qummute.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place a member uses (home, organization, reward or route end): id, name, type (1 home,
 * 2 organization), coordinates and postal address. JSON keys: id, name, type, lat, lng, plus the
 * Address keys at the same level.
 */
public class Location implements Serializable {

    private int mLocationId = 0;
    private String mName = "";
    private int mLocationType = 0;
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;
    private Address mAddress = new Address();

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
        }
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
