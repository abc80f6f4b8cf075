/*
 * Keeps one shared list of verified trip profiles and four minimum distances, filled from the
 * server through Trips.request and read through the getters. Every change to the list builds a new
 * list and swaps it into mProfiles, so a list returned earlier by getProfiles keeps its old
 * contents. After the list is downloaded or a profile is deleted on the server,
 * TrackMe.get().updateTracking runs with the application context; savedProfile and clearProfiles
 * change the list without that call. Results come back through the callback, and for the distances
 * also through EventBus messages.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache of the member's verified (auto-recorded) trip profiles and of the minimum trip
 * distances (miles) a profile of each kind must cover.
 * Paths: GET /member/verifiedtripprofiles -> data[profile]; GET
 * /member/verifiedtripprofiles/mindistances -> data{walk, bike, transit, rideshare};
 * POST /member/verifiedtripprofiles/{id}/delete.
 */
public class VerifiedTripProfiles {

    public interface VerifiedTripProfilesCallbackInterface {
        /**
         * Called once per request; e is null on success and holds the request's error otherwise.
         */
        void done(Exception e);
    }

    /**
     * Posted by fetchMinimumTripDistances; the success message goes out even when the reply has no
     * data object and nothing changed.
     */
    public static class GotVerifiedTripMinDistanceMessage { }

    public static class FailedToGetVerifiedTripMinDistanceMessage { }

    private static VerifiedTripProfiles sVerifiedTripProfiles;
    private List<VerifiedTripProfile> mProfiles = new ArrayList<>();
    /**
     * Each distance stays 0.0 until a successful fetch carries a value for its key.
     */
    private double mWalkMinDistance;
    private double mBikeMinDistance;
    private double mTransitMinDistance;
    private double mRideshareMinDistance;

    public static VerifiedTripProfiles get() {
        if (sVerifiedTripProfiles == null) {
            sVerifiedTripProfiles = new VerifiedTripProfiles();
        }
        return sVerifiedTripProfiles;
    }

    /**
     * Private, so get() is the only way to reach the instance.
     */
    private VerifiedTripProfiles() { }

    public List<VerifiedTripProfile> getProfiles() {
        return mProfiles;
    }

    /**
     * Downloads the profiles, then starts or stops tracking on this device to match them.
     */
    public void fetchProfiles(Context context, final VerifiedTripProfilesCallbackInterface callback) {
        // Uses the application context when there is one, so the pending request holds that rather
        // than the context passed in.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Trips.request(appContext, "/member/verifiedtripprofiles", "GET", null, null, (response, error) -> {
            if (error != null) {
                if (callback != null) {
                    callback.done(error);
                }
                return;
            }
            JSONArray dataArray = response.optJSONArray("data");
            List<VerifiedTripProfile> profiles = new ArrayList<>();
            // Items that are not JSON objects are skipped; a reply without a data array yields an
            // empty list, which still replaces the held profiles.
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                if (item != null) {
                    profiles.add(new VerifiedTripProfile(item));
                }
            }
            mProfiles = profiles;
            TrackMe.get().updateTracking(appContext);
            if (callback != null) {
                callback.done(null);
            }
        });
    }

    /**
     * Result: GotVerifiedTripMinDistanceMessage / FailedToGetVerifiedTripMinDistanceMessage, and
     * the callback when one is given.
     */
    public void fetchMinimumTripDistances(Context context, final VerifiedTripProfilesCallbackInterface callback) {
        Trips.request(context, "/member/verifiedtripprofiles/mindistances", "GET", null, null, (response, error) -> {
            if (error == null) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // optDouble keeps the current value when a key is missing or not a number, so
                    // a partial reply changes only the distances it carries.
                    mWalkMinDistance = data.optDouble("walk", mWalkMinDistance);
                    mBikeMinDistance = data.optDouble("bike", mBikeMinDistance);
                    mTransitMinDistance = data.optDouble("transit", mTransitMinDistance);
                    mRideshareMinDistance = data.optDouble("rideshare", mRideshareMinDistance);
                }
                EventBus.getDefault().post(new GotVerifiedTripMinDistanceMessage());
            } else {
                EventBus.getDefault().post(new FailedToGetVerifiedTripMinDistanceMessage());
            }
            // Runs after the event is posted, with null on success.
            if (callback != null) {
                callback.done(error);
            }
        });
    }

    public void deleteProfile(Context context, final VerifiedTripProfile profile, final VerifiedTripProfilesCallbackInterface callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Trips.request(appContext, "/member/verifiedtripprofiles/" + profile.getVerifiedTripProfileId() + "/delete", "POST", null, null, (response, error) -> {
            if (error == null) {
                // The held list changes only after the server accepts the delete; on an error it
                // is left as it was.
                removeProfile(profile.getVerifiedTripProfileId());
                TrackMe.get().updateTracking(appContext);
            }
            callback.done(error);
        });
    }

    /** A saved profile takes the place of the stored one with its id, or is added. */
    void savedProfile(VerifiedTripProfile profile) {
        // Works on a copy: with held ids [3, 7], a saved id 7 replaces index 1, while a saved id 9
        // gives [3, 7, 9]; only the first match is replaced.
        List<VerifiedTripProfile> profiles = new ArrayList<>(mProfiles);
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).getVerifiedTripProfileId() == profile.getVerifiedTripProfileId()) {
                profiles.set(i, profile);
                mProfiles = profiles;
                return;
            }
        }
        profiles.add(profile);
        mProfiles = profiles;
    }

    /**
     * Keeps every profile whose id differs; an unknown id leaves an equal copy.
     */
    private void removeProfile(int profileId) {
        List<VerifiedTripProfile> profiles = new ArrayList<>();
        for (VerifiedTripProfile profile : mProfiles) {
            if (profile.getVerifiedTripProfileId() != profileId) {
                profiles.add(profile);
            }
        }
        mProfiles = profiles;
    }

    /**
     * The context is not used, and the minimum distances are kept.
     */
    public void clearProfiles(Context context) {
        mProfiles = new ArrayList<>();
    }

    public double getWalkMinDistance() { return mWalkMinDistance; }
    public double getBikeMinDistance() { return mBikeMinDistance; }
    public double getTransitMinDistance() { return mTransitMinDistance; }
    public double getRideshareMinDistance() { return mRideshareMinDistance; }
}
