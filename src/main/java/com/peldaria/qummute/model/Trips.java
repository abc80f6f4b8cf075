package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The member's recorded trips: the list (newest first) and deleting one.
 * Paths: GET /member/trips Q{start, end (ms, optional)} -> data:[trip listing];
 * POST /member/trips/{id}/delete -> data{id}.
 */
public class Trips {

    /** What a request hands back: the parsed response, or the failure. */
    interface Reply {
        void done(JSONObject response, Exception error);
    }

    private final List<TripListing> mTrips = new ArrayList<>();
    private Exception mErrorGettingTrips = null;
    private boolean mGettingTrips = false;

    public Trips() {
    }

    public List<TripListing> getTrips() {
        return mTrips;
    }

    public Exception getErrorGettingTrips() {
        return mErrorGettingTrips;
    }

    public boolean isGettingTrips() {
        return mGettingTrips;
    }

    /** Trips departing between the dates (either may be null for no bound). */
    public void fetchTrips(Context context, Date start, Date end) {
        mGettingTrips = true;
        mErrorGettingTrips = null;
        Map<String, String> query = new java.util.HashMap<>();
        if (start != null) {
            query.put("start", String.valueOf(start.getTime()));
        }
        if (end != null) {
            query.put("end", String.valueOf(end.getTime()));
        }
        request(context, "/member/trips", "GET", query, null, (response, error) -> {
            mGettingTrips = false;
            if (error != null) {
                mErrorGettingTrips = error;
                EventBus.getDefault().post(new FailedToGetTripsMessage());
                return;
            }
            mTrips.clear();
            JSONArray array = response.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    mTrips.add(new TripListing(object));
                }
            }
            EventBus.getDefault().post(new GotTripsMessage());
        });
    }

    /** Deletes the trip; the summary, calendar and points go stale with it. */
    public void deleteTrip(Context context, int tripId) {
        request(context, "/member/trips/" + tripId + "/delete", "POST", null, null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToDeleteTripMessage());
                return;
            }
            for (int i = mTrips.size() - 1; i >= 0; i--) {
                if (mTrips.get(i).getTripId() == tripId) {
                    mTrips.remove(i);
                }
            }
            TripsCalendar.get().removeTrip(tripId);
            TripsSummary.get().markStale();
            EventBus.getDefault().post(new DeletedTripMessage());
        });
    }

    /** One call to the backend; the reply comes on the main thread. */
    static void request(Context context, String path, String method, Map<String, String> query, Map<String, ?> body, Reply reply) {
        WebService webService = new WebService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                JSONObject response;
                try {
                    response = new JSONObject(result);
                } catch (Exception e) {
                    reply.done(null, new BaseException(e));
                    return;
                }
                reply.done(response, null);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                reply.done(null, e);
            }
        });
        webService.callQummuteWebservice(path, method, null, query, body, false, null);
    }

    /** The error code a failed request carries in its body ({"data":code} or status.code), else 0. */
    static int errorCode(Exception error) {
        if (error == null || error.getMessage() == null) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(error.getMessage());
            if (object.has("data") && object.opt("data") instanceof Number) {
                return object.optInt("data", 0);
            }
            JSONObject status = object.optJSONObject("status");
            return status != null ? status.optInt("code", 0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static class GotTripsMessage {}
    public static class FailedToGetTripsMessage {}

    /** Posted after a trip was deleted on the server. */
    public static class DeletedTripMessage {}
    public static class FailedToDeleteTripMessage {}
}
