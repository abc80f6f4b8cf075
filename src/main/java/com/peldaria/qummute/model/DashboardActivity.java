/*
 * Keeps the state behind the dashboard's activity charts in one shared instance: the selected
 * metric, time period, custom period and chart, the trip counts last downloaded either over time
 * or by mode, the in-progress flags and errors, and a pinned view stored per member in the default
 * shared preferences. fetchData chooses one of two GET requests from the selected metric and
 * chart. Each response listener parses the JSON into a fresh list, derives totals and summary
 * text, clears its in-progress flag, and then reports to the caller's callback or, when there is
 * none, posts an EventBus message. EventBus subscriptions reset everything when the member changes
 * or the dashboard fails to load, and refetch when trips, profiles, synced trips or holidays
 * change. Share links are built from the data already held, and the pinned view moves between the
 * selected fields and preferences through save, load, clear and compare methods.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.view.Format;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All fetch results and selection state live in instance fields of the one object returned by get,
 * so every caller reads and changes the same chart state.
 */
public class DashboardActivity {

    // Context
    private final Context mContext;

    // Default Setup
    public final int DEFAULT_DASHBOARD_ACTIVITY_METRIC;
    /**
     * These are assigned once in the constructor, and initialize copies them into both the
     * selected and the pinned fields on every reset.
     */
    public final int DEFAULT_DASHBOARD_ACTIVITY_TIME_PERIOD;
    public final int DEFAULT_DASHBOARD_ACTIVITY_CUSTOM_TIME_PERIOD_ID;
    public final int DEFAULT_DASHBOARD_ACTIVITY_CHART;
    public final boolean DEFAULT_DASHBOARD_ACTIVITY_CHART_PERCENTAGES;

    // Selected View
    private int mSelectedMetric;
    /**
     * The selected fields drive the request parameters, the share parameters and the summary text.
     * Their setters only store the value, so a caller that changes them must call fetchData itself
     * to get matching data.
     */
    private int mSelectedTimePeriod;
    private int mSelectedCustomTimePeriodId;
    private int mSelectedChart;
    private boolean mSelectedChartPercentages;

    // Trips
    private List<DashboardActivityTripsOverTime> mTripsOverTime;
    /**
     * Each successful download replaces this list with a new one, while the failure path clears
     * the current list in place. Because the getter returns the live list, a caller holding it
     * sees that clear.
     */
    private List<DashboardActivityTripsByMode> mTripsByMode;
    /**
     * These dates stay null until the first successful download after a reset. tripsChanged checks
     * Dashboard's own date, not these.
     */
    private Date mTripsOverTimeUpdatedDate;
    private Date mTripsByModeUpdatedDate;

    // Flags
    private boolean mGettingTripsOverTime;
    /**
     * While a flag is true, the matching fetch method returns without doing anything, so the
     * callback passed to that skipped call is not invoked.
     */
    private boolean mGettingTripsByMode;

    // Errors
    private Exception mErrorGettingTripsOverTime;
    /**
     * Each fetch start sets its error back to null, and only the matching failure method sets it
     * again.
     */
    private Exception mErrorGettingTripsByMode;

    // Trips Over Time Vars
    private int mTripsTimeInterval;
    /**
     * Interval and recommended count change only when a response has a non-empty trips array, so
     * otherwise they keep earlier values. The over-time share link sends both.
     */
    private int mRecommendedTrips;
    private int mTotalTripsOverTime;
    private String mTotalTripsOverTimeFormatted;
    private String mTripsOverTimeDescription;

    // Trips By Mode Vars
    private int mTotalTripsByMode;
    /**
     * After an empty successful by-mode response the formatted total becomes "0", while initialize
     * leaves it as an empty string.
     */
    private String mTotalTripsByModeFormatted;
    private String mTripsByModeDescription;

    // Pinned View
    private boolean mPinnedView;
    /**
     * The pinned fields mirror the selected ones. mPinnedView is true only after savePinnedView,
     * or after loadPinnedView finds a stored metric that is still one of Dashboard's modes.
     */
    private int mPinnedMetric;
    private int mPinnedTimePeriod;
    private int mPinnedCustomTimePeriodId;
    private int mPinnedChart;
    private boolean mPinnedChartPercentages;

    // WebServices
    private transient WebService mTripsOverTimeWebService;
    /**
     * Each web service is created on its first fetch and then kept for later fetches. They are not
     * serialized.
     */
    private transient WebService mTripsByModeWebService;

    // Singleton
    private static DashboardActivity sDashboardActivity;

    /**
     * The instance registers on the default EventBus before its state is set up. Keeping the
     * application context means the singleton holds no reference to the activity or other context
     * passed in.
     */
    private DashboardActivity(Context context) {

        // Register for Event Bus Callbacks
        EventBus.getDefault().register(this);

        // Save Context
        mContext = context.getApplicationContext();

        // Defaults
        DEFAULT_DASHBOARD_ACTIVITY_METRIC = 0;
        // The default period 2 matches the "this_week" summary key, and the default chart 10 is
        // not 11, so fetchData starts with the over-time request.
        DEFAULT_DASHBOARD_ACTIVITY_TIME_PERIOD = 2;
        DEFAULT_DASHBOARD_ACTIVITY_CUSTOM_TIME_PERIOD_ID = 0;
        DEFAULT_DASHBOARD_ACTIVITY_CHART = 10;
        DEFAULT_DASHBOARD_ACTIVITY_CHART_PERCENTAGES = false;

        // Setup
        initialize();

    }

    /**
     * Only the first call builds the instance. Later calls ignore their context argument and
     * return the same object.
     */
    public static DashboardActivity get(Context context) {

        if (sDashboardActivity == null) {
            sDashboardActivity = new DashboardActivity(context);
        }

        return sDashboardActivity;
    }

    /**
     * Pinned keys include the member id, so a member change resets all data and then loads the new
     * member's pinned view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDashboardMemberChanged(Dashboard.DashboardMemberChanged message) {

        // User Changed

        // Initialize
        initialize();

    }

    /**
     * A failed dashboard load also drops every chart result and returns the selection to the
     * defaults or the stored pin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardMessage(Dashboard.FailedToGetDashboardMessage message) {

        // Initialize
        initialize();

    }

    /**
     * This and the five handlers below it refetch through tripsChanged whenever stored trips,
     * profiles, synced trips or holidays change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostedTripMessage(Trip.PostedTripMessage message) {

        // Trips Changed
        tripsChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripMessage(Trips.DeletedTripMessage message) {

        // Trips Changed
        tripsChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostedTripProfileMessage(TripProfile.PostedTripProfileMessage message) {

        // Trips Changed
        tripsChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripProfileMessage(TripProfiles.DeletedTripProfileMessage message) {

        // Trips Changed
        tripsChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddedSyncedTripsMessage(TripSyncSettings.AddedSyncedTripsMessage message) {

        // Trips Changed
        tripsChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedHolidayDayOffMessage(TripsCalendar.UpdatedHolidayDayOffMessage message) {

        // Trips Changed
        tripsChanged();

    }

    /**
     * Restores the defaults, drops all downloaded data and flags, and then applies the pinned
     * view. It does not touch the web services, so a download still in flight can finish later and
     * fill the new empty state.
     */
    private void initialize() {

        // Defaults
        mSelectedMetric = DEFAULT_DASHBOARD_ACTIVITY_METRIC;
        mSelectedTimePeriod = DEFAULT_DASHBOARD_ACTIVITY_TIME_PERIOD;
        mSelectedCustomTimePeriodId = DEFAULT_DASHBOARD_ACTIVITY_CUSTOM_TIME_PERIOD_ID;
        mSelectedChart = DEFAULT_DASHBOARD_ACTIVITY_CHART;
        mSelectedChartPercentages = DEFAULT_DASHBOARD_ACTIVITY_CHART_PERCENTAGES;

        // Trips Over Time
        mTripsOverTime = new ArrayList<DashboardActivityTripsOverTime>();

        // Trips By Mode
        mTripsByMode = new ArrayList<DashboardActivityTripsByMode>();

        // Updated Dates
        mTripsOverTimeUpdatedDate = null;
        mTripsByModeUpdatedDate = null;

        // Flags
        mGettingTripsOverTime = false;
        mGettingTripsByMode = false;

        // Errors
        mErrorGettingTripsOverTime = null;
        mErrorGettingTripsByMode = null;

        // Trips Over Time Vars
        mTripsTimeInterval = 0;
        mRecommendedTrips = 0;
        mTotalTripsOverTime = 0;
        mTotalTripsOverTimeFormatted = "";
        mTripsOverTimeDescription = "";

        // Trips By Mode Vars
        mTotalTripsByMode = 0;
        mTotalTripsByModeFormatted = "";
        mTripsByModeDescription = "";

        // Views
        mPinnedView = false;

        // Pinned View
        mPinnedMetric = mSelectedMetric;
        mPinnedTimePeriod = mSelectedTimePeriod;
        mPinnedCustomTimePeriodId = mSelectedCustomTimePeriodId;
        mPinnedChart = mSelectedChart;
        mPinnedChartPercentages = mSelectedChartPercentages;

        // If the user is logged in, loadPinnedView may overwrite the selected fields with the
        // stored pin. If not, the stored keys for the current member id are removed.
        if (User.get(mContext).isLoggedIn()) {
            loadPinnedView();
        }
        else {
            clearPinnedView();
        }

    }

    /**
     * Refetches only after the dashboard has loaded without error. Passing no callback makes the
     * result go out as an EventBus message.
     */
    private void tripsChanged() {

        if (Dashboard.get(mContext).getUpdatedDate() != null && Dashboard.get(mContext).getErrorGettingDashboard() == null) {

            // Fetch Updated Results
            fetchData(null);

        }

    }

    /**
     * Only metrics 0 and 20 can use the by-mode chart. For example, metric 0 with chart 11 fetches
     * by mode, while metric 6 with chart 11 still fetches over time.
     */
    public void fetchData(DashboardActivityCallbackInterface daci) {

        if (mSelectedMetric == 0 || mSelectedMetric == 20) {

            // Selected Chart
            if (mSelectedChart == 11) {
                fetchTripsByMode(daci);
            }
            else {
                fetchTripsOverTime(daci);
            }

        }
        else {
            fetchTripsOverTime(daci);
        }

    }

    /**
     * Sends a GET for per-interval trip counts. Success or failure is reported once, either to
     * daci or through an EventBus message.
     */
    public void fetchTripsOverTime(final DashboardActivityCallbackInterface daci) {

        // Make sure we aren't already getting activity and we have a context
        if (!mGettingTripsOverTime && mContext != null) {

            // Save State
            mGettingTripsOverTime = true;
            mErrorGettingTripsOverTime = null;

            // The web service is created on the first call and reused for every later fetch. The
            // listener is set on every fetch so that it reports to this call's callback.
            if (mTripsOverTimeWebService == null) {
                // Setup Webservice
                mTripsOverTimeWebService = new WebService(mContext);
            }
            {
                // The listener is replaced on every fetch so that the response reports to this
                // call's daci.
                mTripsOverTimeWebService.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String result) {

                        boolean missingContent = false;

                        try {

                            // Parse Results
                            JSONObject json = new JSONObject(result);
                            // The expected shape is {"data": {"trips": [ints],
                            // "recommended_trips_per_interval": n, "interval": n}}. A missing data
                            // object leads to an empty result, not an error.
                            JSONObject data = json.optJSONObject("data");

                            // Setup Trips Over Time
                            List<DashboardActivityTripsOverTime> tripsOverTime = new ArrayList<DashboardActivityTripsOverTime>();

                            // Check data
                            if (data != null) {

                                // Check trips
                                JSONArray arrayTrips = data.optJSONArray("trips");

                                // A missing or empty trips array leaves the list empty, which is
                                // handled below as missing content and still counts as success.
                                if (arrayTrips != null && arrayTrips.length() > 0) {

                                    // Get Recommended
                                    mRecommendedTrips = data.optInt("recommended_trips_per_interval", 0);

                                    // Get Interval
                                    mTripsTimeInterval = data.optInt("interval", 0);

                                    // Loop Through Trips
                                    for (int i = 0; i < arrayTrips.length(); i++) {

                                        // getInt throws when an element cannot be read as an int.
                                        // That jumps to the catch block and the failure path, so
                                        // no partial list is stored.
                                        int trip = arrayTrips.getInt(i);

                                        // Add Trip
                                        DashboardActivityTripsOverTime dato = new DashboardActivityTripsOverTime(mRecommendedTrips, trip);
                                        // Every bar carries the same recommended value taken from
                                        // this response.
                                        tripsOverTime.add(dato);
                                    }

                                }

                            }

                            // Could have missing content
                            mTripsOverTime = tripsOverTime;
                            // An empty list still counts as success: the updated date is set, the
                            // flag is cleared and success is announced.
                            missingContent = mTripsOverTime.isEmpty();

                            // The totals must be set before summary runs, because
                            // summaryByTimePeriod reads both the total and its formatted text.
                            if (!missingContent) {

                                int totalTrips = 0;

                                for (DashboardActivityTripsOverTime trip : mTripsOverTime) {

                                    // For example, trips [2, 0, 3] give a total of 5, which Format
                                    // then turns into the display string.
                                    totalTrips += trip.getCount();

                                }

                                // Save Total
                                mTotalTripsOverTime = totalTrips;

                                // Setup Formatted Version
                                mTotalTripsOverTimeFormatted = Format.get().integer(mTotalTripsOverTime);

                                // Generate Summary
                                mTripsOverTimeDescription = summary();

                            }
                            else {
                                // With no bars the totals and the summary text are emptied, so
                                // views show nothing instead of stale numbers.
                                mTotalTripsOverTime = 0;
                                mTotalTripsOverTimeFormatted = "";
                                mTripsOverTimeDescription = "";
                            }

                            // Updated Date
                            mTripsOverTimeUpdatedDate = new Date();

                            // Flag
                            mGettingTripsOverTime = false;

                            // Check for Callback
                            if (daci != null) {
                                // Success is passed to the callback with a null error. When a
                                // callback is given, no EventBus message is posted.
                                daci.doneUpdatingActivity(null);
                            }
                            else {

                                // Announce
                                EventBus.getDefault().post(new GotDashboardActivityTripsOverTimeMessage());

                            }

                        }
                        catch (Exception e) {

                            // Call Failed Method
                            failedToGetTripsOverTime(e, daci);

                        }
                    }

                    // Network-level failures take the same path as parse errors.
                    @Override
                    public void onDownloadFailed(Exception e) {

                        // Call Failed Method
                        failedToGetTripsOverTime(e, daci);

                    }
                });
            }

            // Parameters
            Map<String, String> parameters = new HashMap<String, String>();
            // The selected metric is sent as "mode". custom_time_id is added only for period 8
            // with a positive id, and the same rule is used for the by-mode request and both share
            // requests.
            parameters.put("mode", String.valueOf(mSelectedMetric));
            parameters.put("time_period", String.valueOf(mSelectedTimePeriod));
            if (mSelectedTimePeriod == 8 && mSelectedCustomTimePeriodId > 0) {
                parameters.put("custom_time_id", String.valueOf(mSelectedCustomTimePeriodId));
            }

            // Webservice Call
            mTripsOverTimeWebService.callQummuteWebservice("/member/dashboard/activity/time", "GET", null, parameters, null, false, null);

        }

    }

    /**
     * Stores the error, frees the in-progress flag so a retry can run, and empties the over-time
     * data. Interval, recommended count and updated date keep their earlier values.
     */
    private void failedToGetTripsOverTime(Exception e, DashboardActivityCallbackInterface daci) {

        // Add Error
        mErrorGettingTripsOverTime = e;

        // Flag
        mGettingTripsOverTime = false;

        // Clear Trips Over Time
        mTripsOverTime.clear();
        // The totals and description are reset together with the list, so the summary never
        // describes bars that are no longer held.
        mTotalTripsOverTime = 0;
        mTotalTripsOverTimeFormatted = "";
        mTripsOverTimeDescription = "";

        // Announce
        if (daci != null) {
            // The failure is reported to the callback when one was given, and otherwise through an
            // EventBus message, the same split as on success.
            daci.doneUpdatingActivity(e);
        }
        else {
            EventBus.getDefault().post(new FailedToGetDashboardActivityTripsOverTimeMessage());
        }

    }

    /**
     * Works like fetchTripsOverTime, but downloads trip counts per mode for the selected metric
     * and period, and keeps its own flag, error, list and web service.
     */
    public void fetchTripsByMode(final DashboardActivityCallbackInterface daci) {

        // Make sure we aren't already getting activity and we have a context
        if (!mGettingTripsByMode && mContext != null) {

            // Save State
            mGettingTripsByMode = true;
            mErrorGettingTripsByMode = null;

            if (mTripsByModeWebService == null) {
                // Setup Webservice
                mTripsByModeWebService = new WebService(mContext);
            }
            {
                mTripsByModeWebService.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String result) {

                        boolean missingContent = false;

                        try {

                            // Parse Results
                            JSONObject json = new JSONObject(result);
                            // The expected shape is {"data": [{"mode": m, "count": c}, ...]}. A
                            // missing or empty array gives an empty list and still counts as
                            // success.
                            JSONArray arrayData = json.optJSONArray("data");

                            // Setup Trips By Mode
                            List<DashboardActivityTripsByMode> tripsByMode = new ArrayList<DashboardActivityTripsByMode>();

                            // Check data
                            if (arrayData != null && arrayData.length() > 0) {

                                // Loop Through Chart Data
                                for (int i = 0; i < arrayData.length(); i++) {

                                    // Entries that are not objects, that have no non-negative mode
                                    // (the fallback is -1), or that have a count of 0 or less are
                                    // skipped. For example,
                                    // [{"mode":6,"count":4},{"mode":7,"count":0}] keeps only mode
                                    // 6.
                                    JSONObject data = arrayData.optJSONObject(i);

                                    if (data != null) {

                                        int mode = data.optInt("mode", -1);
                                        if (mode >= 0) {

                                            int count = data.optInt("count", 0);
                                            if (count > 0) {

                                                // Add Trip
                                                DashboardActivityTripsByMode data2 = new DashboardActivityTripsByMode(mode, count);
                                                tripsByMode.add(data2);

                                            }

                                        }

                                    }

                                }

                            }

                            // Save Trips
                            mTripsByModeUpdatedDate = new Date();
                            // Here the date, list and flag are all set before the totals are
                            // computed. Everything still runs in this one listener call before the
                            // announcement.
                            mTripsByMode = tripsByMode;

                            // Flag
                            mGettingTripsByMode = false;

                            // Could have missing content
                            missingContent = mTripsByMode.isEmpty();

                            if (!missingContent) {

                                int totalTrips = 0;

                                for (DashboardActivityTripsByMode trip : mTripsByMode) {

                                    // For example, counts 4 and 3 sum to 7, and its formatted text
                                    // becomes mTotalTripsByModeFormatted.
                                    totalTrips += trip.getCount();

                                }

                                // Save Total
                                mTotalTripsByMode = totalTrips;

                                // Setup Formatted Version
                                mTotalTripsByModeFormatted = Format.get().integer(mTotalTripsByMode);

                            }
                            else {

                                // No More Data Points
                                mTotalTripsByMode = 0;
                                // The by-mode total shows "0" when there is no data. The
                                // description is then cleared in both cases, because this chart
                                // has no summary text.
                                mTotalTripsByModeFormatted = "0";

                            }

                            // Clear Summary
                            mTripsByModeDescription = "";

                            // Check for callback
                            if (daci != null) {
                                // The callback gets a null error. The EventBus message is posted
                                // only when no callback was passed.
                                daci.doneUpdatingActivity(null);
                            }
                            else {

                                // Announce
                                EventBus.getDefault().post(new GotDashboardActivityTripsByModeMessage());

                            }

                        }
                        catch (Exception e) {

                            // Call Failed Method
                            failedToGetTripsByMode(e, daci);

                        }

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {

                        // Call Failed Method
                        failedToGetTripsByMode(e, daci);

                    }
                });
            }

            // Parameters
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("mode", String.valueOf(mSelectedMetric));
            parameters.put("time_period", String.valueOf(mSelectedTimePeriod));
            if (mSelectedTimePeriod == 8 && mSelectedCustomTimePeriodId > 0) {
                parameters.put("custom_time_id", String.valueOf(mSelectedCustomTimePeriodId));
            }

            // Webservice Call
            mTripsByModeWebService.callQummuteWebservice("/member/dashboard/activity/mode", "GET", null, parameters, null, false, null);

        }

    }

    /**
     * Stores the error, frees the flag and empties the by-mode list in place. mTotalTripsByMode
     * and its formatted text keep the values from the last success.
     */
    private void failedToGetTripsByMode(Exception e, DashboardActivityCallbackInterface daci) {

        // Add Error
        mErrorGettingTripsByMode = e;

        // Flag
        mGettingTripsByMode = false;

        // Clear Trips By Mode
        mTripsByMode.clear();

        // Announce
        if (daci != null) {
            // The error goes to the caller's callback when there is one, and otherwise a failure
            // message is posted.
            daci.doneUpdatingActivity(e);
        }
        else {
            EventBus.getDefault().post(new FailedToGetDashboardActivityTripsByModeMessage());
        }

    }

    /**
     * Uses the same routing as fetchData, so the link describes the chart type currently being
     * shown.
     */
    public void generateShareLink(final DashboardActivityShareLinkCallbackInterface daslci) {

        if (mSelectedMetric == 0 || mSelectedMetric == 20) {

            // Selected Chart
            if (mSelectedChart == 11) {
                generateShareLinkForTripsByMode(daslci);
            }
            else {
                generateShareLinkForTripsOverTime(daslci);
            }

        }
        else {
            generateShareLinkForTripsOverTime(daslci);
        }

    }

    /**
     * Builds the share request from the counts already in memory, with no new download. If the
     * selection changed without a refetch, these counts belong to the earlier selection.
     */
    private void generateShareLinkForTripsOverTime(final DashboardActivityShareLinkCallbackInterface daslci) {

        // Parameters
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The client value is a fixed string sent with both kinds of share request.
        parameters.put("client", String.valueOf(3));
        parameters.put("chart_interval", String.valueOf(mTripsTimeInterval));
        parameters.put("mode", String.valueOf(mSelectedMetric));
        parameters.put("time_period", String.valueOf(mSelectedTimePeriod));
        if (mSelectedTimePeriod == 8 && mSelectedCustomTimePeriodId > 0) {
            parameters.put("custom_time_id", String.valueOf(mSelectedCustomTimePeriodId));
        }
        // The recommended count and interval come from the last response that had trips.
        parameters.put("recommended_trips", String.valueOf(mRecommendedTrips));

        // For example, bars with counts 2, 0 and 3 are sent as trips[] = [2, 0, 3]. With no bars
        // the list is empty.
        List<Integer> arrayTrips = new ArrayList<Integer>();

        // Loop Through Results to Generate List of Trips
        for (DashboardActivityTripsOverTime trip : mTripsOverTime) {

            arrayTrips.add(trip.getCount());

        }

        // Add Trips
        parameters.put("trips[]",arrayTrips);

        // Generate Share Link From Webservice
        generateShareLink("/member/share/activity/time", parameters, 0, daslci);

    }

    /**
     * Builds the by-mode share request from the held mode counts, together with whether
     * percentages are shown.
     */
    private void generateShareLinkForTripsByMode(final DashboardActivityShareLinkCallbackInterface daslci) {

        // Parameters
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("client", String.valueOf(3));
        parameters.put("mode", String.valueOf(mSelectedMetric));
        parameters.put("time_period", String.valueOf(mSelectedTimePeriod));
        if (mSelectedTimePeriod == 8 && mSelectedCustomTimePeriodId > 0) {
            parameters.put("custom_time_id", String.valueOf(mSelectedCustomTimePeriodId));
        }
        parameters.put("percentage", mSelectedChartPercentages ? "true" : "false");

        // Loop Through Results to Generate List of Trips
        for (int i=0; i < mTripsByMode.size(); i++) {

            DashboardActivityTripsByMode trip = mTripsByMode.get(i);

            // Each entry becomes a pair of indexed keys. Two entries give chart_data[0][mode],
            // chart_data[0][count], chart_data[1][mode] and chart_data[1][count].
            parameters.put("chart_data[" + String.valueOf(i) + "][mode]", String.valueOf(trip.getMode()));
            parameters.put("chart_data[" + String.valueOf(i) + "][count]", String.valueOf(trip.getCount()));

        }

        // Generate Share Link From Webservice
        generateShareLink("/member/share/activity/mode", parameters, 1, daslci);

    }

    /**
     * A new WebService is made for each share, so each request keeps its own listener. graphType
     * is 0 for over-time and 1 for by-mode as the callers pass it, and it goes unchanged to
     * Dashboard.shareLink. daslci is called without a null check, so callers must supply one.
     */
    private void generateShareLink(String url, Map<String, Object> parameters, final int graphType, final DashboardActivityShareLinkCallbackInterface daslci) {

        // Create Webservice
        WebService shareActivityWebService = new WebService(mContext);

        // Create Download Listener
        shareActivityWebService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {

                try {

                    // Parse Result
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");

                    if (data != null) {

                        // Get Chart ID
                        int chartId = data.optInt("chart_id", -1);

                        // Create Share Link
                        String shareLink = Dashboard.get(mContext).shareLink(graphType, chartId);

                        // Announce Callback
                        daslci.doneGettingShareLink(shareLink, null);

                    }
                    else {

                        // Share Data Not Found
                        daslci.doneGettingShareLink(null, new Exception());

                    }

                }
                catch (Exception e) {
                    // Invalid JSON and exceptions thrown while building the link are reported
                    // through the same callback with a null link.
                    daslci.doneGettingShareLink(null, e);
                }

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Network failures are reported with a null link as well.
                daslci.doneGettingShareLink(null, e);
            }
        });

        // Webservice Call
        shareActivityWebService.callQummuteWebservice(url, "POST", null, null, parameters, false, null);

    }

    /**
     * If the current selection already matches the pin, the stored pin is removed. Otherwise the
     * current selection is stored as the new pin.
     */
    public void togglePinnedView() {

        if (showingPinnedView()) {
            clearPinnedView();
        }
        else {
            savePinnedView();
        }

    }

    /**
     * Preference keys are a fixed prefix plus the member id. Nothing changes unless the metric key
     * exists and its value is still among Dashboard's modes. The time-period and chart keys are
     * each optional, and a missing one keeps the current pinned value.
     */
    public void loadPinnedView() {

        if (mContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (prefs != null) {

                if (prefs.contains("User Default Key Dashboard Activity Metric" + User.get(mContext).getMemberId())) {

                    // Pre-Load Metric
                    int metric = prefs.getInt("User Default Key Dashboard Activity Metric" + User.get(mContext).getMemberId(), mPinnedMetric);

                    // Verify Metric
                    for (Dashboard.DashboardModeOption m : Dashboard.get(mContext).getModes()) {

                        // The stored metric is checked against the dashboard's current modes, so a
                        // mode the dashboard no longer lists is not restored.
                        if (m.getMode() == metric) {
                            mPinnedMetric = metric;
                            mPinnedView = true;

                            // Fetch Time Period
                            if (prefs.contains("User Default Key Dashboard Activity Time Period" + User.get(mContext).getMemberId())) {

                                // Pre-Load Time Period
                                int timePeriod = prefs.getInt("User Default Key Dashboard Activity Time Period" + User.get(mContext).getMemberId(), mPinnedTimePeriod);

                                // Set Time Period
                                mPinnedTimePeriod = timePeriod;
                                // The custom period id is read only for period 8. Any other period
                                // resets it to 0, so the request does not send a leftover
                                // custom_time_id.
                                if (mPinnedTimePeriod == 8) {

                                    // Get Custom Time Period Id
                                    int customTimePeriodId = prefs.getInt("User Default Key Dashboard Activity Custom Time Period Id" + User.get(mContext).getMemberId(), mPinnedCustomTimePeriodId);

                                    mPinnedCustomTimePeriodId = customTimePeriodId;

                                }
                                else {
                                    mPinnedCustomTimePeriodId = 0;
                                }

                                mPinnedView = true;
                            }

                            // Fetch Chart
                            if (prefs.contains("User Default Key Dashboard Activity Chart" + User.get(mContext).getMemberId())) {

                                // Set Chart
                                mPinnedChart = prefs.getInt("User Default Key Dashboard Activity Chart" + User.get(mContext).getMemberId(), mPinnedChart);

                                // Set Percentages
                                mPinnedChartPercentages = prefs.getBoolean("User Default Key Dashboard Activity Chart Showing Percentages" + User.get(mContext).getMemberId(), mPinnedChartPercentages);

                                mPinnedView = true;

                            }
                            // The loop stops at the first matching mode.
                            break;
                        }

                    }

                    // A valid pin replaces the whole selection, so the first fetch after a reset
                    // uses the pinned chart.
                    if (mPinnedView) {
                        mSelectedMetric = mPinnedMetric;
                        mSelectedTimePeriod = mPinnedTimePeriod;
                        mSelectedCustomTimePeriodId = mPinnedCustomTimePeriodId;
                        mSelectedChart = mPinnedChart;
                        mSelectedChartPercentages = mPinnedChartPercentages;
                    }

                }

            }

        }

    }

    /**
     * Copies the selection into the pin fields and writes all five keys for the current member in
     * one asynchronous apply.
     */
    public void savePinnedView() {

        if (mContext != null) {

            // Save State
            mPinnedView = true;
            mPinnedMetric = mSelectedMetric;
            mPinnedTimePeriod = mSelectedTimePeriod;
            mPinnedCustomTimePeriodId = mSelectedCustomTimePeriodId;
            mPinnedChart = mSelectedChart;
            // Percentages are stored only for chart 11 and saved as false for any other chart,
            // which matches the comparison in showingPinnedView.
            mPinnedChartPercentages = mPinnedChart == 11 ? mSelectedChartPercentages : false;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            if (prefs != null) {

                // Save Default
                prefs.edit()
                        .putInt("User Default Key Dashboard Activity Metric" + User.get(mContext).getMemberId(), mPinnedMetric)
                        .putInt("User Default Key Dashboard Activity Time Period" + User.get(mContext).getMemberId(), mPinnedTimePeriod)
                        .putInt("User Default Key Dashboard Activity Custom Time Period Id" + User.get(mContext).getMemberId(), mPinnedCustomTimePeriodId)
                        .putInt("User Default Key Dashboard Activity Chart" + User.get(mContext).getMemberId(), mPinnedChart)
                        .putBoolean("User Default Key Dashboard Activity Chart Showing Percentages" + User.get(mContext).getMemberId(), mPinnedChartPercentages)
                        .apply();

            }
        }
    }

    /**
     * Clears the flag and removes any stored keys for the current member. The pinned and selected
     * fields keep their values, so showingPinnedView returns false only because of the flag.
     */
    public void clearPinnedView() {

        if (mContext != null) {

            // Clear Saved Metric
            mPinnedView = false;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            if (prefs != null) {

                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {

                    if (prefs.contains("User Default Key Dashboard Activity Metric" + User.get(mContext).getMemberId())) {
                        editor.remove("User Default Key Dashboard Activity Metric" + User.get(mContext).getMemberId());
                    }

                    if (prefs.contains("User Default Key Dashboard Activity Time Period" + User.get(mContext).getMemberId())) {
                        editor.remove("User Default Key Dashboard Activity Time Period" + User.get(mContext).getMemberId());
                    }

                    if (prefs.contains("User Default Key Dashboard Activity Custom Time Period Id" + User.get(mContext).getMemberId())) {
                        editor.remove("User Default Key Dashboard Activity Custom Time Period Id" + User.get(mContext).getMemberId());
                    }

                    if (prefs.contains("User Default Key Dashboard Activity Chart" + User.get(mContext).getMemberId())) {
                        editor.remove("User Default Key Dashboard Activity Chart" + User.get(mContext).getMemberId());
                    }

                    if (prefs.contains("User Default Key Dashboard Activity Chart Showing Percentages" + User.get(mContext).getMemberId())) {
                        editor.remove("User Default Key Dashboard Activity Chart Showing Percentages" + User.get(mContext).getMemberId());
                    }

                    editor.apply();

                }

            }

        }

    }

    /**
     * The percentage setting is compared only when chart 11 is selected. For example, a pin on
     * chart 10 still matches a chart 10 selection that has percentages turned on.
     */
    public boolean showingPinnedView() {

        if (mPinnedView) {
            if (mSelectedChart == 11) {
                return mSelectedMetric == mPinnedMetric && mSelectedTimePeriod == mPinnedTimePeriod && mSelectedCustomTimePeriodId == mPinnedCustomTimePeriodId && mSelectedChart == mPinnedChart && mSelectedChartPercentages == mPinnedChartPercentages;
            }
            else {
                return mSelectedMetric == mPinnedMetric && mSelectedTimePeriod == mPinnedTimePeriod && mSelectedCustomTimePeriodId == mPinnedCustomTimePeriodId && mSelectedChart == mPinnedChart;
            }
        }
        else {
            return false;
        }

    }

    /**
     * Returns an empty string when there are no bars, so no summary resource lookup happens.
     */
    private String summary() {

        if (!mTripsOverTime.isEmpty()) {

            String metric = stringKeyForMetric(mSelectedMetric);
            return summaryByTimePeriod(metric);

        }
        else {
            return "";
        }

    }

    /**
     * Period codes 2 to 9 map to key segments. Any other period leaves timeVersion empty, and the
     * resource lookup below decides what happens next.
     */
    private String summaryByTimePeriod(String metric) {

        if (mContext != null) {

            String timeVersion = "";

            switch (mSelectedTimePeriod) {
                case 2:
                    timeVersion = "this_week";
                    break;
                case 3:
                    timeVersion = "this_month";
                    break;
                case 4:
                    timeVersion = "this_year";
                    break;
                case 5:
                    timeVersion = "last_week";
                    break;
                case 6:
                    timeVersion = "last_month";
                    break;
                case 7:
                    timeVersion = "last_year";
                    break;
                case 8:
                    timeVersion = "custom_time";
                    break;
                case 9:
                    timeVersion = "total";
                    break;
            }

            // For example, period 3, metric 6 and a total of 4 look up
            // "dashboard_activity_chart_over_time_summary_this_month_bike_trips". A total of 1
            // drops the final "s". getIdentifier returns 0 when no such string exists, and then an
            // empty string is returned.
            int textResourceId = mContext.getResources().getIdentifier("dashboard_activity_chart_over_time_summary_" + timeVersion + "_" + metric + (mTotalTripsOverTime != 1 ? "s" : ""), "string", mContext.getPackageName());
            if (textResourceId > 0) {

                switch (mSelectedTimePeriod) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                        // Singular strings get no count argument, and plural ones get the
                        // formatted total.
                        return mTotalTripsOverTime == 1 ? mContext.getString(textResourceId) : mContext.getString(textResourceId, mTotalTripsOverTimeFormatted);

                    case 8:
                        // Custom time period summaries include the period's name
                        String name = Dashboard.get(mContext).customTimePeriodName(mSelectedCustomTimePeriodId);
                        // Custom periods also pass the period name from Dashboard as the last
                        // format argument.
                        return mTotalTripsOverTime == 1 ? mContext.getString(textResourceId, name) : mContext.getString(textResourceId, mTotalTripsOverTimeFormatted, name);

                }

            }

        }

        return "";
    }

    /**
     * Picks the singular or plural "selected" string for one bar from that bar's count and the
     * selected metric's key. An index out of range, or a missing resource, gives an empty string.
     * The string is returned without format arguments.
     */
    public String resultsPerBarMark(int index) {

        // Make Sure the index is valid
        if (index >= 0 && index < mTripsOverTime.size()) {

            DashboardActivityTripsOverTime trip = mTripsOverTime.get(index);
            int value = trip.getCount();

            // Generate Description
            String key = stringKeyForMetric(mSelectedMetric);
            int keyResourceId = mContext.getResources().getIdentifier("dashboard_activity_chart_over_time_selected_" + key + (value == 1 ? "" : "s"), "string" , mContext.getPackageName());
            if (keyResourceId > 0) {
                return mContext.getString(keyResourceId);
            }
            else {
                return "";
            }

        }
        else {
            return "";
        }

    }

    /**
     * Maps a metric code to the word used in resource names. Codes not listed, including 0, map to
     * "all_trip", and callers add an "s" for plurals.
     */
    public String stringKeyForMetric(int mode) {

        String key;

        switch (mode) {
            case 6:
                key = "bike_trip";
                break;
            case 7:
                key = "walk_trip";
                break;
            case 8:
                key = "work_from_home_day";
                break;
            case 12:
                key = "comp_week";
                break;
            case 13:
                key = "transit_trip";
                break;
            case 14:
                key = "multimode_trip";
                break;
            case 15:
                key = "brown_bag";
                break;
            case 16:
                key = "drive_alone_trip";
                break;
            case 17:
                key = "scooter_trip";
                break;
            case 18:
                key = "rideshare_trip";
                break;
            case 20:
                key = "greener_trip";
                break;
            default:
                key = "all_trip";
                break;
        }

        return key;
    }

    /**
     * Returns the by-mode legend text for a mode code. Codes with no case give an empty string.
     */
    public String legend(int mode) {

        switch (mode) {
            case 0:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_all_trips);

            case 20:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_greener_trips);

            case 6:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_bike);

            case 7:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_walk);

            case 8:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_work_from_home);

            case 12:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_comp);

            case 13:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_transit);

            case 14:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_multimode);

            case 15:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_brown_bag);

            case 16:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_drive_alone);

            case 17:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_scooter);

            case 18:
                return mContext.getString(AppResources.string.dashboard_activity_chart_by_mode_legend_rideshare);

        }

        return "";

    }

    public int getSelectedMetric() {
        return mSelectedMetric;
    }

    /**
     * This and the other setters below only store a value. They start no fetch and post no event.
     */
    public void setSelectedMetric(int selectedMetric) {
        mSelectedMetric = selectedMetric;
    }

    public int getSelectedTimePeriod() {
        return mSelectedTimePeriod;
    }

    public void setSelectedTimePeriod(int selectedTimePeriod) {
        mSelectedTimePeriod = selectedTimePeriod;
    }

    public int getSelectedCustomTimePeriodId() {
        return mSelectedCustomTimePeriodId;
    }

    public void setSelectedCustomTimePeriodId(int selectedCustomTimePeriodId) {
        mSelectedCustomTimePeriodId = selectedCustomTimePeriodId;
    }

    public int getSelectedChart() {
        return mSelectedChart;
    }

    public void setSelectedChart(int selectedChart) {
        mSelectedChart = selectedChart;
    }

    public boolean isSelectedChartPercentages() {
        return mSelectedChartPercentages;
    }

    public void setSelectedChartPercentages(boolean selectedChartPercentages) {
        mSelectedChartPercentages = selectedChartPercentages;
    }

    /**
     * Returns the live list that later fetches replace or clear, so callers should read it again
     * after each announcement.
     */
    public List<DashboardActivityTripsOverTime> getTripsOverTime() {
        return mTripsOverTime;
    }

    public List<DashboardActivityTripsByMode> getTripsByMode() {
        return mTripsByMode;
    }

    public Date getTripsOverTimeUpdatedDate() {
        return mTripsOverTimeUpdatedDate;
    }

    public void setTripsOverTimeUpdatedDate(Date tripsOverTimeUpdatedDate) {
        mTripsOverTimeUpdatedDate = tripsOverTimeUpdatedDate;
    }

    public Date getTripsByModeUpdatedDate() {
        return mTripsByModeUpdatedDate;
    }

    public void setTripsByModeUpdatedDate(Date tripsByModeUpdatedDate) {
        mTripsByModeUpdatedDate = tripsByModeUpdatedDate;
    }

    public boolean isGettingTripsOverTime() {
        return mGettingTripsOverTime;
    }

    /**
     * Setting this flag to true by hand blocks fetchTripsOverTime until it is set back to false.
     */
    public void setGettingTripsOverTime(boolean gettingTripsOverTime) {
        mGettingTripsOverTime = gettingTripsOverTime;
    }

    public boolean isGettingTripsByMode() {
        return mGettingTripsByMode;
    }

    /**
     * Setting this flag to true by hand blocks fetchTripsByMode until it is set back to false.
     */
    public void setGettingTripsByMode(boolean gettingTripsByMode) {
        mGettingTripsByMode = gettingTripsByMode;
    }

    public Exception getErrorGettingTripsOverTime() {
        return mErrorGettingTripsOverTime;
    }

    public void setErrorGettingTripsOverTime(Exception errorGettingTripsOverTime) {
        mErrorGettingTripsOverTime = errorGettingTripsOverTime;
    }

    public Exception getErrorGettingTripsByMode() {
        return mErrorGettingTripsByMode;
    }

    public void setErrorGettingTripsByMode(Exception errorGettingTripsByMode) {
        mErrorGettingTripsByMode = errorGettingTripsByMode;
    }

    public int getTripsTimeInterval() {
        return mTripsTimeInterval;
    }

    public void setTripsTimeInterval(int tripsTimeInterval) {
        mTripsTimeInterval = tripsTimeInterval;
    }

    public int getTotalTripsOverTime() {
        return mTotalTripsOverTime;
    }

    public void setTotalTripsOverTime(int totalTripsOverTime) {
        mTotalTripsOverTime = totalTripsOverTime;
    }

    public String getTotalTripsOverTimeFormatted() {
        return mTotalTripsOverTimeFormatted;
    }

    public void setTotalTripsOverTimeFormatted(String totalTripsOverTimeFormatted) {
        mTotalTripsOverTimeFormatted = totalTripsOverTimeFormatted;
    }

    public String getTripsOverTimeDescription() {
        return mTripsOverTimeDescription;
    }

    public void setTripsOverTimeDescription(String tripsOverTimeDescription) {
        mTripsOverTimeDescription = tripsOverTimeDescription;
    }

    public int getTotalTripsByMode() {
        return mTotalTripsByMode;
    }

    public void setTotalTripsByMode(int totalTripsByMode) {
        mTotalTripsByMode = totalTripsByMode;
    }

    public String getTotalTripsByModeFormatted() {
        return mTotalTripsByModeFormatted;
    }

    public void setTotalTripsByModeFormatted(String totalTripsByModeFormatted) {
        mTotalTripsByModeFormatted = totalTripsByModeFormatted;
    }

    public String getTripsByModeDescription() {
        return mTripsByModeDescription;
    }

    public void setTripsByModeDescription(String tripsByModeDescription) {
        mTripsByModeDescription = tripsByModeDescription;
    }

    /**
     * These four empty message types are posted only when a fetch had no callback. Subscribers
     * tell success from failure, and the chart type, by the class alone.
     */
    public static class GotDashboardActivityTripsOverTimeMessage {
    }

    public static class GotDashboardActivityTripsByModeMessage {
    }

    public static class FailedToGetDashboardActivityTripsOverTimeMessage {
    }

    public static class FailedToGetDashboardActivityTripsByModeMessage {
    }

    /**
     * One bar of the over-time chart, holding that interval's trip count and the recommended count
     * from the same response. Its constructor is private, so only the enclosing class creates
     * instances.
     */
    public static class DashboardActivityTripsOverTime {

        private int mRecommended;
        private int mCount;

        private DashboardActivityTripsOverTime(int recommended, int count) {
            mRecommended = recommended;
            mCount = count;
        }

        public int getRecommended() {
            return mRecommended;
        }

        public void setRecommended(int recommended) {
            mRecommended = recommended;
        }

        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            mCount = count;
        }

    }

    /**
     * One mode and its positive trip count from a by-mode response. Its constructor is private, so
     * only the enclosing class creates instances.
     */
    public static class DashboardActivityTripsByMode {

        private int mMode;
        private int mCount;

        private DashboardActivityTripsByMode(int mode, int count) {
            mMode = mode;
            mCount = count;
        }

        public int getMode() {
            return mMode;
        }

        public void setMode(int mode) {
            mMode = mode;
        }

        public int getCount() {
            return mCount;
        }

        public void setCount(int count) {
            mCount = count;
        }

    }

    /**
     * Called once per fetch that actually runs, with a null error on success and the exception on
     * failure.
     */
    public interface DashboardActivityCallbackInterface {

        void doneUpdatingActivity(Exception error);
    }

    /**
     * On failure the link is null and the error is set. On success the error is null.
     */
    public interface DashboardActivityShareLinkCallbackInterface {

        void doneGettingShareLink(String shareLink, Exception error);

    }

}
