/*
 * Carries a posted trip between server JSON and a form body. The JSON constructor reads every key,
 * the setters let a form edit the places, travel options and dates, and webServiceData flattens
 * them into string parameters, with putLocation writing each place as bracketed keys. Unset
 * places, the event and unset dates are left out of the body rather than sent empty, while the
 * message and the five travel flags always go. The JSON constructor needs a non-null object.
 */
package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A trip a member posts for others to find: where from and to (or an event destination), when
 * (first to last date), how they are willing to travel, and a message. JSON keys: id, title,
 * origin{}, destination{}, event_destination{}, message, transit, bike, walk, carpool_drive,
 * carpool_ride, first_date, last_date (ms).
 */
public class TripPost implements Serializable {

    /**
     * -1 until it is read from a server object that has an id.
     */
    private int mTripPostId = -1;
    private String mTitle = "";
    /**
     * Null when the JSON has no origin object; the same holds for the destination and the event
     * destination.
     */
    private Location mOrigin;
    private Location mDestination;
    /**
     * Sent only as its id, under event_id.
     */
    private EventDestination mEventDestination;
    private String mMessage = "";
    private boolean mTransit;
    private boolean mBike;
    private boolean mWalk;
    private boolean mCarpoolDrive;
    private boolean mCarpoolRide;
    private Date mFirstDate;
    private Date mLastDate;

    public TripPost() { }

    public TripPost(JSONObject jsonObject) {
        mTripPostId = jsonObject.optInt("id", -1);
        mTitle = WebService.optString(jsonObject, "title");
        JSONObject origin = jsonObject.optJSONObject("origin");
        mOrigin = origin != null ? new Location(origin) : null;
        JSONObject destination = jsonObject.optJSONObject("destination");
        mDestination = destination != null ? new Location(destination) : null;
        JSONObject eventDestination = jsonObject.optJSONObject("event_destination");
        mEventDestination = eventDestination != null ? new EventDestination(eventDestination) : null;
        mMessage = WebService.optString(jsonObject, "message");
        mTransit = jsonObject.optBoolean("transit", false);
        mBike = jsonObject.optBoolean("bike", false);
        mWalk = jsonObject.optBoolean("walk", false);
        mCarpoolDrive = jsonObject.optBoolean("carpool_drive", false);
        mCarpoolRide = jsonObject.optBoolean("carpool_ride", false);
        // A missing, zero or negative millisecond value gives null, the same rule as Trip.date.
        long first = jsonObject.optLong("first_date", 0);
        mFirstDate = first > 0 ? new Date(first) : null;
        long last = jsonObject.optLong("last_date", 0);
        mLastDate = last > 0 ? new Date(last) : null;
    }

    /**
     * Values are Strings; dates go as millisecond strings, and only when they are set.
     */
    Map<String, Object> webServiceData() {
        Map<String, Object> body = new HashMap<>();
        putLocation(body, "origin", mOrigin);
        putLocation(body, "destination", mDestination);
        if (mEventDestination != null) {
            body.put("event_id", String.valueOf(mEventDestination.getEventDestinationId()));
        }
        // A null message goes as an empty string, so the key is always present.
        body.put("message", mMessage == null ? "" : mMessage);
        body.put("transit", String.valueOf(mTransit));
        body.put("bike", String.valueOf(mBike));
        body.put("walk", String.valueOf(mWalk));
        body.put("carpool_drive", String.valueOf(mCarpoolDrive));
        body.put("carpool_ride", String.valueOf(mCarpoolRide));
        if (mFirstDate != null) {
            body.put("first_date", String.valueOf(mFirstDate.getTime()));
        }
        if (mLastDate != null) {
            body.put("last_date", String.valueOf(mLastDate.getTime()));
        }
        return body;
    }

    /**
     * Writes key[id], key[name], key[lat] and key[lng], plus street, city, state and zip when the
     * location has an address; origin thus becomes origin[id], origin[lat] and so on. A null
     * location writes nothing.
     */
    private static void putLocation(Map<String, Object> body, String key, Location location) {
        if (location == null) {
            return;
        }
        body.put(key + "[id]", String.valueOf(location.getLocationId()));
        // A null name is sent as an empty string.
        body.put(key + "[name]", location.getName() == null ? "" : location.getName());
        body.put(key + "[lat]", String.valueOf(location.getLatitude()));
        body.put(key + "[lng]", String.valueOf(location.getLongitude()));
        if (location.getAddress() != null) {
            body.put(key + "[street]", nonNull(location.getAddress().getStreet()));
            body.put(key + "[city]", nonNull(location.getAddress().getCity()));
            body.put(key + "[state]", nonNull(location.getAddress().getState()));
            body.put(key + "[zip]", nonNull(location.getAddress().getZip()));
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Package-visible, unlike the other getters.
     */
    int getTripPostId() { return mTripPostId; }
    public String getTitle() { return mTitle; }
    public Location getOrigin() { return mOrigin; }
    public void setOrigin(Location origin) { mOrigin = origin; }
    public Location getDestination() { return mDestination; }
    public void setDestination(Location destination) { mDestination = destination; }
    public EventDestination getEventDestination() { return mEventDestination; }
    public void setEventDestination(EventDestination eventDestination) { mEventDestination = eventDestination; }
    public String getMessage() { return mMessage; }
    public void setMessage(String message) { mMessage = message; }
    public boolean isTransit() { return mTransit; }
    public void setTransit(boolean transit) { mTransit = transit; }
    public boolean isBike() { return mBike; }
    public void setBike(boolean bike) { mBike = bike; }
    public boolean isWalk() { return mWalk; }
    public void setWalk(boolean walk) { mWalk = walk; }
    public boolean isCarpoolDrive() { return mCarpoolDrive; }
    public void setCarpoolDrive(boolean carpoolDrive) { mCarpoolDrive = carpoolDrive; }
    public boolean isCarpoolRide() { return mCarpoolRide; }
    public void setCarpoolRide(boolean carpoolRide) { mCarpoolRide = carpoolRide; }
    public Date getFirstDate() { return mFirstDate; }
    public void setFirstDate(Date firstDate) { mFirstDate = firstDate; }
    public Date getLastDate() { return mLastDate; }
    public void setLastDate(Date lastDate) { mLastDate = lastDate; }
}
