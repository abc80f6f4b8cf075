/*
 * Represents one saved trip profile on top of Trip's fields, filling itself from the server's JSON
 * and building the form body it is saved with. fetchTripProfile and postTripProfile each go
 * through Trips.request and report only by EventBus messages, so a screen registers for those and
 * then reads the getters. isGettingProfile and getErrorPostingTripProfile expose the state between
 * request and reply. A successful post also reloads TripProfiles and marks the calendar and
 * summary stale.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

/**
 * A saved trip (a trip the member records again and again), known by its server id and the id of
 * the trip it was made from: a trip with a name, round-trip flag and weekly recurrence.
 * JSON keys: the trip's, plus id, trip_id, name, round_trip, recurrence{}.
 * Paths: GET /member/tripprofiles/{id} -> data{profile}; POST /member/tripprofiles/put B{trip
 * fields, trip_id, name, round_trip, recurrence[...]} -> data{profile} (704 when the weekly days
 * overlap another profile, 705 too many profiles).
 */
public class TripProfile extends Trip {

    /**
     * 0 means the profile is not on the server yet; webServiceData then sends no id.
     */
    private int mTripProfileId = 0;
    private int mTripId = 0;
    private String mName = "";
    private boolean mRoundTrip = false;
    private TripRecurrence mRecurrence = null;
    /**
     * Transient, so they are left out if the object is serialized.
     */
    private transient boolean mGettingProfile = false;
    private transient BaseException mErrorPostingTripProfile = null;

    public TripProfile() {
    }

    public TripProfile(JSONObject jsonObject) {
        saveTripProfileFromJSONObject(null, jsonObject);
    }

    /**
     * Fills Trip's fields first, then this class's; a key missing from the object resets its field
     * to 0, false or no recurrence, while a null object changes nothing.
     */
    void saveTripProfileFromJSONObject(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            saveTripFromJSONObject(context, jsonObject);
            mTripProfileId = jsonObject.optInt("id", 0);
            mTripId = jsonObject.optInt("trip_id", 0);
            mName = WebService.optString(jsonObject, "name");
            mRoundTrip = jsonObject.optBoolean("round_trip", false);
            JSONObject recurrence = jsonObject.optJSONObject("recurrence");
            mRecurrence = recurrence != null ? new TripRecurrence(recurrence) : null;
        }
    }

    @Override
    Map<String, Object> webServiceData() {
        Map<String, Object> body = super.webServiceData();
        // Trip's id is dropped so that id carries only the profile's, and only once the profile
        // exists.
        body.remove("id");
        if (mTripProfileId > 0) {
            body.put("id", String.valueOf(mTripProfileId));
        }
        if (mTripId > 0) {
            body.put("trip_id", String.valueOf(mTripId));
        }
        body.put("name", mName == null ? "" : mName);
        body.put("round_trip", String.valueOf(mRoundTrip));
        // Recurrence goes only with a start date, in milliseconds; days go as strings under one
        // repeated key, e.g. days 1 and 3 give ["1", "3"], even when empty, and drivers only when
        // there are some.
        if (mRecurrence != null && mRecurrence.getStartDate() != null) {
            body.put("recurrence[start_date]", String.valueOf(mRecurrence.getStartDate().getTime()));
            java.util.List<String> days = new java.util.ArrayList<>();
            for (Integer day : mRecurrence.getDays()) {
                days.add(String.valueOf(day));
            }
            body.put("recurrence[days][]", days);
            java.util.List<String> drivers = new java.util.ArrayList<>();
            for (Integer driver : mRecurrence.getDrivers()) {
                drivers.add(String.valueOf(driver));
            }
            if (!drivers.isEmpty()) {
                body.put("recurrence[drivers][]", drivers);
            }
        }
        return body;
    }

    public void fetchTripProfile(Context context) {
        mGettingProfile = true;
        Trips.request(context, "/member/tripprofiles/" + mTripProfileId, "GET", null, null, (response, error) -> {
            // Cleared in the reply whether it failed or not.
            mGettingProfile = false;
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetTripProfileMessage());
                return;
            }
            saveTripProfileFromJSONObject(context, response.optJSONObject("data"));
            EventBus.getDefault().post(new GotTripProfileMessage());
        });
    }

    /** Saves the profile (new or changed); the profile list is fetched again afterwards. */
    public void postTripProfile(Context context) {
        // Cleared first so an earlier attempt's failure is not reported after this one.
        mErrorPostingTripProfile = null;
        Trips.request(context, "/member/tripprofiles/put", "POST", null, webServiceData(), (response, error) -> {
            if (error != null) {
                mErrorPostingTripProfile = new BaseException(Trips.errorCode(error));
                EventBus.getDefault().post(new FailedToPostTripProfileMessage());
                return;
            }
            saveTripProfileFromJSONObject(context, response.optJSONObject("data"));
            // This bypasses the ten-minute cache of fetchProfiles and runs asynchronously, so
            // PostedTripProfileMessage below is posted before the new list arrives.
            TripProfiles.get().refreshProfiles(context);
            TripsCalendar.get().markStale();
            TripsSummary.get().markStale();
            EventBus.getDefault().post(new PostedTripProfileMessage());
        });
    }

    public int getTripProfileId() { return mTripProfileId; }
    public void setTripProfileId(int tripProfileId) { mTripProfileId = tripProfileId; }

    /**
     * Returns this class's own field, the trip the profile came from; setTripId below writes the
     * same field.
     */
    @Override
    public int getTripId() { return mTripId; }

    @Override
    public void setTripId(int tripId) { mTripId = tripId; }

    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public boolean isRoundTrip() { return mRoundTrip; }
    public void setRoundTrip(boolean roundTrip) { mRoundTrip = roundTrip; }
    public TripRecurrence getRecurrence() { return mRecurrence; }
    public void setRecurrence(TripRecurrence recurrence) { mRecurrence = recurrence; }
    public boolean isGettingProfile() { return mGettingProfile; }
    public BaseException getErrorPostingTripProfile() { return mErrorPostingTripProfile; }

    public static class GotTripProfileMessage {}
    /**
     * Posted on a failed fetch; the fields keep their earlier values.
     */
    public static class FailedToGetTripProfileMessage {}

    /** Posted after a trip profile was saved to the server. */
    public static class PostedTripProfileMessage {}
    public static class FailedToPostTripProfileMessage {}
}
