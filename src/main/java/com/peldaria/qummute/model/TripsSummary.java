package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's completed trips counted by mode, with totals. Multimode trips count once as mode 14
 * when asked for, otherwise once under each leg's mode.
 * Path: GET /member/trips/summary Q{multimode} -> data{modes:[{mode, trips, miles, calories}],
 * total_trips, total_miles, total_calories, has_multimode};
 * GET /member/trips/completed Q{mode (0 = every mode), multimode} -> data:[trip listing], newest first
 * (a multimode trip is listed under mode 14 with multimode, otherwise under each leg's mode).
 */
public class TripsSummary {

    private static TripsSummary sTripsSummary = null;

    private final List<TripsModeSummary> mSummary = new ArrayList<>();
    private int mTotalTrips = 0;
    private double mTotalMiles = 0.0;
    private double mTotalCalories = 0.0;
    private boolean mHasMultiModeTrip = false;
    private boolean mShowMultiMode = false;
    private boolean mGettingSummary = false;
    private Date mUpdatedDate = null;
    // Completed trips by the mode they were asked for.
    private final Map<Integer, List<TripListing>> mCompletedTrips = new HashMap<>();
    private boolean mGettingCompletedTrips = false;

    public static TripsSummary get() {
        if (sTripsSummary == null) {
            sTripsSummary = new TripsSummary();
        }
        return sTripsSummary;
    }

    /** Fetches when there is no summary yet, it went stale, or the multimode choice changed. */
    public void fetchSummary(Context context, boolean showMultiMode) {
        if (mUpdatedDate != null && showMultiMode == mShowMultiMode && !mGettingSummary) {
            EventBus.getDefault().post(new GotTripsSummaryMessage());
            return;
        }
        mShowMultiMode = showMultiMode;
        refreshSummary(context);
    }

    public void refreshSummary(Context context) {
        mGettingSummary = true;
        Map<String, String> query = new HashMap<>();
        query.put("multimode", String.valueOf(mShowMultiMode));
        Trips.request(context, "/member/trips/summary", "GET", query, null, (response, error) -> {
            mGettingSummary = false;
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetTripsSummaryMessage());
                return;
            }
            JSONObject data = response.optJSONObject("data");
            mSummary.clear();
            JSONArray modes = data != null ? data.optJSONArray("modes") : null;
            for (int i = 0; modes != null && i < modes.length(); i++) {
                JSONObject object = modes.optJSONObject(i);
                if (object != null) {
                    mSummary.add(new TripsModeSummary(object));
                }
            }
            mTotalTrips = data != null ? data.optInt("total_trips", 0) : 0;
            mTotalMiles = data != null ? data.optDouble("total_miles", 0.0) : 0.0;
            mTotalCalories = data != null ? data.optDouble("total_calories", 0.0) : 0.0;
            mHasMultiModeTrip = data != null && data.optBoolean("has_multimode", false);
            mUpdatedDate = new Date();
            EventBus.getDefault().post(new GotTripsSummaryMessage());
        });
    }

    /** The completed trips of a mode (0 = every mode), counted as the summary counts them. */
    public void fetchCompletedTrips(Context context, final int mode) {
        mGettingCompletedTrips = true;
        Map<String, String> query = new HashMap<>();
        query.put("mode", String.valueOf(mode));
        query.put("multimode", String.valueOf(mShowMultiMode));
        Trips.request(context, "/member/trips/completed", "GET", query, null, (response, error) -> {
            mGettingCompletedTrips = false;
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetCompletedTripsMessage());
                return;
            }
            List<TripListing> trips = new ArrayList<>();
            JSONArray data = response.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                if (object != null) {
                    trips.add(new TripListing(object));
                }
            }
            mCompletedTrips.put(mode, trips);
            EventBus.getDefault().post(new GotCompletedTripsMessage());
        });
    }

    /** The completed trips last fetched for the mode (empty before). */
    public List<TripListing> getCompletedTrips(int mode) {
        List<TripListing> trips = mCompletedTrips.get(mode);
        return trips != null ? trips : new ArrayList<>();
    }

    public boolean isGettingCompletedTrips() { return mGettingCompletedTrips; }

    /** A trip changed: the next fetch asks the server again. */
    void markStale() {
        mUpdatedDate = null;
    }

    public void clearSummary() {
        mSummary.clear();
        mTotalTrips = 0;
        mTotalMiles = 0.0;
        mTotalCalories = 0.0;
        mHasMultiModeTrip = false;
        mUpdatedDate = null;
        mCompletedTrips.clear();
    }

    public List<TripsModeSummary> getSummary() { return mSummary; }
    public int getTotalTrips() { return mTotalTrips; }
    public double getTotalMiles() { return mTotalMiles; }
    public double getTotalCalories() { return mTotalCalories; }
    public boolean isHasMultiModeTrip() { return mHasMultiModeTrip; }
    public boolean isGettingSummary() { return mGettingSummary; }
    public Date getUpdatedDate() { return mUpdatedDate; }

    public static class GotTripsSummaryMessage {}
    public static class FailedToGetTripsSummaryMessage {}
    public static class GotCompletedTripsMessage {}
    public static class FailedToGetCompletedTripsMessage {}
}
