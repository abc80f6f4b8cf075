/*
 * Keeps one process-wide list of transit agencies and reloads it from the server. fetchFeeds hands
 * the request to Trips.request, whose callback builds a fresh list, swaps it in and then announces
 * the outcome on the default EventBus.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton list of the GTFS feeds (transit agencies) of the member's region:
 * GET /member/gtfsfeeds -> data[{id, agency_name}]. Result: GotFeedsMessage /
 * FailedToGetFeedsMessage; a failure keeps the feeds already held.
 */
public class GTFSFeeds {

    /**
     * Carries no data; subscribers read getFeeds after receiving it.
     */
    public static class GotFeedsMessage { }

    public static class FailedToGetFeedsMessage { }

    private static GTFSFeeds sGTFSFeeds;
    /**
     * Starts empty, so getFeeds never returns null before the first successful fetch; each success
     * replaces it with a new list rather than editing it.
     */
    private List<GTFSFeed> mFeeds = new ArrayList<>();

    public static GTFSFeeds get() {
        if (sGTFSFeeds == null) {
            sGTFSFeeds = new GTFSFeeds();
        }
        return sGTFSFeeds;
    }

    private GTFSFeeds() { }

    /**
     * Returns the live list object; a caller that keeps it holds the older feeds after a later
     * fetch swaps in a new list.
     */
    public List<GTFSFeed> getFeeds() {
        return mFeeds;
    }

    public void fetchFeeds(Context context) {
        Trips.request(context, "/member/gtfsfeeds", "GET", null, null, (response, error) -> {
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetFeedsMessage());
                return;
            }
            JSONArray dataArray = response.optJSONArray("data");
            List<GTFSFeed> feeds = new ArrayList<>();
            // A missing data array yields an empty list and non-object entries are skipped, so a
            // successful answer with no usable items clears the feeds.
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                if (item != null) {
                    feeds.add(new GTFSFeed(item));
                }
            }
            // Assigned before posting, so subscribers see the new feeds.
            mFeeds = feeds;
            EventBus.getDefault().post(new GotFeedsMessage());
        });
    }
}
