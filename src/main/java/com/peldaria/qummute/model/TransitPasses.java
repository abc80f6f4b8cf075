/*
 * Keeps one shared list of the member's wallet passes and refreshes it from the server on request.
 * Results arrive only as EventBus messages, so a caller runs fetchPasses and reads getPasses once
 * GotTransitPassesMessage arrives.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The transit passes in the member's wallet, as the server last sent them.
 * Path: GET /member/wallet/transitpasses -> data:[transit pass].
 */
public class TransitPasses {

    /**
     * Created by the first get() call and kept from then on.
     */
    private static TransitPasses sTransitPasses = null;

    private final List<TransitPass> mPasses = new ArrayList<>();

    public static TransitPasses get() {
        if (sTransitPasses == null) {
            sTransitPasses = new TransitPasses();
        }
        return sTransitPasses;
    }

    /**
     * Returns the live list, so a later fetch changes what the caller already holds.
     */
    public List<TransitPass> getPasses() {
        return mPasses;
    }

    public void fetchPasses(Context context) {
        Trips.request(context, "/member/wallet/transitpasses", "GET", null, null, (response, error) -> {
            // A failed request leaves the previous passes in place.
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetTransitPassesMessage());
                return;
            }
            // Cleared only on success. A missing data array leaves the list empty, and entries
            // that are not objects are skipped.
            mPasses.clear();
            JSONArray passes = response.optJSONArray("data");
            for (int i = 0; passes != null && i < passes.length(); i++) {
                JSONObject pass = passes.optJSONObject(i);
                if (pass != null) {
                    mPasses.add(new TransitPass(pass));
                }
            }
            EventBus.getDefault().post(new GotTransitPassesMessage());
        });
    }

    public static class GotTransitPassesMessage {}
    public static class FailedToGetTransitPassesMessage {}
}
