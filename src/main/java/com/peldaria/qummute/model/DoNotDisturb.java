/*
 * Holds one shared list of do-not-disturb schedules that is loaded from and saved to the backend
 * as a whole. fetchDoNotDisturb replaces the list with the downloaded one; screens then change the
 * list returned by getCustomSchedules directly, and saveDoNotDisturb sends whatever it holds at
 * that moment. Both report through a one-method callback rather than EventBus, and nothing is
 * cached or timed.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide do-not-disturb schedules for verified-trip notifications. Screens edit the list
 * from getCustomSchedules in place and then save the whole list.
 */
public class DoNotDisturb {

    /**
     * Shared with callers through getCustomSchedules, so their edits go into the next save; after
     * a fetch swaps in a new list, edits to the old one are no longer saved.
     */
    private List<DoNotDisturbSchedule> mCustomSchedules;

    // Singleton
    private static DoNotDisturb sDoNotDisturb;

    private DoNotDisturb() {
        mCustomSchedules = new ArrayList<>();
    }

    public static synchronized DoNotDisturb get() {
        if (sDoNotDisturb == null) {
            sDoNotDisturb = new DoNotDisturb();
        }
        return sDoNotDisturb;
    }

    /**
     * GET /member/verifiedtrips/donotdisturb → data{schedules:[schedule]}; replaces the list.
     */
    public void fetchDoNotDisturb(Context context, final VerifiedTripsDoNotDisturbCallbackInterface callback) {

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // getJSONObject throws when data is missing, but a missing schedules array
                    // yields an empty list, which clears all schedules.
                    JSONArray array = new JSONObject(result).getJSONObject("data").optJSONArray("schedules");
                    List<DoNotDisturbSchedule> schedules = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            schedules.add(new DoNotDisturbSchedule(array.getJSONObject(i)));
                        }
                    }
                    // Replaced only after every schedule parsed; a parse error leaves the old list
                    // and reaches the callback.
                    mCustomSchedules = schedules;
                    callback.done(null);
                }
                catch (Exception e) {
                    callback.done(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                callback.done(e);
            }
        });
        webService.callQummuteWebservice("/member/verifiedtrips/donotdisturb", "GET", null, null, null, false, null);
    }

    /**
     * Saves the whole list (POST /member/verifiedtrips/donotdisturb/put
     * B{schedules[i][start_time], schedules[i][end_time], schedules[i][days][]}); callback with
     * null on success or the error.
     */
    public void saveDoNotDisturb(Context context, final VerifiedTripsDoNotDisturbCallbackInterface callback) {

        Map<String, Object> parameters = new HashMap<>();
        // count tells the backend how many indexed schedules follow; an empty list sends count 0
        // and no schedule keys.
        parameters.put("count", String.valueOf(mCustomSchedules.size()));
        for (int i = 0; i < mCustomSchedules.size(); i++) {
            DoNotDisturbSchedule schedule = mCustomSchedules.get(i);
            // Keys follow list order: two schedules give schedules[0][start_time] up to
            // schedules[1][days][].
            parameters.put("schedules[" + i + "][start_time]", String.valueOf(schedule.getStartTime()));
            parameters.put("schedules[" + i + "][end_time]", String.valueOf(schedule.getEndTime()));
            parameters.put("schedules[" + i + "][days][]", new ArrayList<>(schedule.getDays()));
        }

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                // Success does not refetch; the local list already matches what was sent.
                callback.done(null);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                callback.done(e);
            }
        });
        webService.callQummuteWebservice("/member/verifiedtrips/donotdisturb/put", "POST", null, null, parameters, false, null);
    }

    public List<DoNotDisturbSchedule> getCustomSchedules() {
        return mCustomSchedules;
    }

    /**
     * Called with null when the request succeeded, else with the error.
     */
    public interface VerifiedTripsDoNotDisturbCallbackInterface {

        void done(Exception e);
    }
}
