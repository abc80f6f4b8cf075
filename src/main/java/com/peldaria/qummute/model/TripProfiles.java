package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The member's saved trips (trip profiles), as the server last sent them.
 * Paths: GET /member/tripprofiles -> data:[profile listing]; POST /member/tripprofiles/{id}/delete;
 * POST /member/tripprofiles/viewed; POST /member/tripprofiles/keep/{matchId} (keep recording the
 * trips an auto-recorded trip matched).
 */
public class TripProfiles {

    private static TripProfiles sTripProfiles = null;

    private final List<TripProfileListing> mProfiles = new ArrayList<>();
    private Date mUpdatedDate = null;
    private boolean mGettingProfiles = false;
    private Exception mErrorGettingProfiles = null;

    public static TripProfiles get() {
        if (sTripProfiles == null) {
            sTripProfiles = new TripProfiles();
        }
        return sTripProfiles;
    }

    public List<TripProfileListing> getProfiles() {
        return mProfiles;
    }

    /**
     * Replaces the list with the profiles in the array; entries that are not objects are skipped.
     */
    public void saveTripProfilesFromJSONArray(JSONArray jsonArray) {
        mProfiles.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    mProfiles.add(new TripProfileListing(object));
                }
            }
        }
        mUpdatedDate = new Date();
    }

    /** Fetches unless the list was fetched in the last ten minutes. */
    public void fetchProfiles(Context context) {
        if (mUpdatedDate != null && (new Date().getTime() - mUpdatedDate.getTime()) < 10 * 60 * 1000) {
            EventBus.getDefault().post(new GotTripProfilesMessage());
            return;
        }
        refreshProfiles(context);
    }

    public void refreshProfiles(Context context) {
        mGettingProfiles = true;
        mErrorGettingProfiles = null;
        Trips.request(context, "/member/tripprofiles", "GET", null, null, (response, error) -> {
            mGettingProfiles = false;
            if (error != null) {
                mErrorGettingProfiles = error;
                EventBus.getDefault().post(new FailedToGetTripProfilesMessage());
                return;
            }
            saveTripProfilesFromJSONArray(response.optJSONArray("data"));
            EventBus.getDefault().post(new GotTripProfilesMessage());
        });
    }

    public void deleteProfile(Context context, int tripProfileId) {
        Trips.request(context, "/member/tripprofiles/" + tripProfileId + "/delete", "POST", null, null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToDeleteTripProfileMessage());
                return;
            }
            for (int i = mProfiles.size() - 1; i >= 0; i--) {
                if (mProfiles.get(i).getTripProfileId() == tripProfileId) {
                    mProfiles.remove(i);
                }
            }
            TripsCalendar.get().markStale();
            EventBus.getDefault().post(new DeletedTripProfileMessage());
        });
    }

    /** Tells the server the member has seen the profiles (new auto-recorded ones stop being new). */
    public void viewedProfiles(Context context) {
        Trips.request(context, "/member/tripprofiles/viewed", "POST", null, null, (response, error) -> { });
    }

    /** The member chose to keep recording the trips the matched auto-recorded trip stands for. */
    public void keepRecordingTrips(Context context, int matchTripId) {
        Trips.request(context, "/member/tripprofiles/keep/" + matchTripId, "POST", null, null, (response, error) -> {
            if (error == null) {
                mUpdatedDate = null;
            }
        });
    }

    public void clearProfiles() {
        mProfiles.clear();
        mUpdatedDate = null;
    }

    public Date getUpdatedDate() { return mUpdatedDate; }
    public boolean isGettingProfiles() { return mGettingProfiles; }
    public Exception getErrorGettingProfiles() { return mErrorGettingProfiles; }

    public static class GotTripProfilesMessage {}
    public static class FailedToGetTripProfilesMessage {}

    /** Posted after a trip profile was deleted on the server. */
    public static class DeletedTripProfileMessage {}
    public static class FailedToDeleteTripProfileMessage {}
}
