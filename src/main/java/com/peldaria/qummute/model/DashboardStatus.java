/*
 * Holds one process-wide status card made of three parts: a selection (metric, competitor,
 * organization location, time period, custom period id), the last fetched result for it, and an
 * optional pinned selection stored per member. initialize resets all of this at construction, on
 * member change and on a failed dashboard load, and bumps a generation counter so replies to older
 * requests are dropped. Callers change the selection through the setters and then call
 * fetchStatus, which sends selection() as query parameters. Posted, deleted and synced trips
 * trigger a refetch, but only once the Dashboard itself loaded without error. togglePinnedView
 * writes or removes the pin in shared preferences, and showingPinnedView compares it with the
 * selection field by field.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Process-wide holder of the dashboard status card: how the member stands on a metric against a
 * competitor (competitor 2 = the member's organization, at one of its locations) over a time
 * period, as a share between 0 and 1 with the server's summary text. Keeps the selection and a
 * per-member pinned view in shared preferences, like DashboardActivity.
 */
public class DashboardStatus {

    /**
     * Every use appends the member id, e.g. member 42's pinned metric is stored under this key
     * followed by "42", so members on the same device keep separate pins.
     */
    private static final String PREF_METRIC = "User Default Key Dashboard Status Metric";
    private static final String PREF_COMPETITOR = "User Default Key Dashboard Status Competitor";
    private static final String PREF_COMPETITOR_ORG_LOCATION = "User Default Key Dashboard Status Competitor Org Location";
    private static final String PREF_TIME_PERIOD = "User Default Key Dashboard Status Time Period";
    private static final String PREF_CUSTOM_TIME_PERIOD_ID = "User Default Key Dashboard Status Custom Time Period Id";

    /**
     * Applied by initialize and used as fallbacks when reading a pin; a fresh selection therefore
     * asks for competitor 1 and time period 2 and sends neither location_id nor custom_time_id.
     */
    public final int DEFAULT_DASHBOARD_STATUS_METRIC = 0;
    public final int DEFAULT_DASHBOARD_STATUS_COMPETITOR = 1;
    public final int DEFAULT_DASHBOARD_STATUS_COMPETITOR_ORG_LOCATION = 0;
    public final int DEFAULT_DASHBOARD_STATUS_TIME_PERIOD = 2;

    private final Context mContext;

    // Selected View
    private int mSelectedMetric;
    private int mSelectedCompetitor;
    /**
     * The location is used only when mSelectedCompetitor is 2 and the custom id only when
     * mSelectedTimePeriod is 8; selection() and showingPinnedView() ignore them otherwise.
     */
    private int mSelectedCompetitorOrgLocation;
    private int mSelectedTimePeriod;
    private int mSelectedCustomTimePeriodId;

    // Result
    private double mUserResult;
    private String mSummary;
    private Date mUpdatedDate;
    private boolean mGettingStatus;
    /**
     * Bumped by every initialize and never reset, so a reply tagged with an older value can no
     * longer match.
     */
    private int mFetchGeneration;
    private Exception mErrorGettingStatus;

    // Pinned View
    private boolean mPinnedView;
    /**
     * Meaningful only while mPinnedView is true; clearPinnedView lowers the flag but leaves these
     * values in place.
     */
    private int mPinnedMetric;
    private int mPinnedCompetitor;
    private int mPinnedCompetitorOrgLocation;
    private int mPinnedTimePeriod;
    private int mPinnedCustomTimePeriodId;

    // Singleton
    private static DashboardStatus sDashboardStatus;

    private DashboardStatus(Context context) {
        EventBus.getDefault().register(this);
        mContext = context.getApplicationContext();
        // Loads the pin right away, so for a signed-in member the first fetch already asks for the
        // pinned view.
        initialize();
    }

    public static synchronized DashboardStatus get(Context context) {
        if (sDashboardStatus == null) {
            sDashboardStatus = new DashboardStatus(context);
        }
        return sDashboardStatus;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDashboardMemberChanged(Dashboard.DashboardMemberChanged message) {
        initialize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardMessage(Dashboard.FailedToGetDashboardMessage message) {
        // A failed dashboard load also discards the status result and reloads the pin, and the
        // generation bump drops any status reply still outstanding.
        initialize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostedTripMessage(Trip.PostedTripMessage message) {
        // Refetches without a callback, so the new result is announced as
        // GotDashboardStatusMessage or FailedToGetDashboardStatusMessage.
        tripsChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripMessage(Trips.DeletedTripMessage message) {
        tripsChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddedSyncedTripsMessage(TripSyncSettings.AddedSyncedTripsMessage message) {
        tripsChanged();
    }

    /**
     * Defaults, then the signed-in member's pin (which also becomes the selection).
     */
    private void initialize() {
        mSelectedMetric = DEFAULT_DASHBOARD_STATUS_METRIC;
        mSelectedCompetitor = DEFAULT_DASHBOARD_STATUS_COMPETITOR;
        mSelectedCompetitorOrgLocation = DEFAULT_DASHBOARD_STATUS_COMPETITOR_ORG_LOCATION;
        mSelectedTimePeriod = DEFAULT_DASHBOARD_STATUS_TIME_PERIOD;
        mSelectedCustomTimePeriodId = 0;

        // Clearing mGettingStatus together with the generation bump lets the next fetchStatus run
        // at once while the old reply is ignored.
        mUserResult = 0;
        mSummary = "";
        mUpdatedDate = null;
        mFetchGeneration++;
        mGettingStatus = false;
        mErrorGettingStatus = null;

        mPinnedView = false;
        // Without a signed-in member there is no member id to key the pin on, so the defaults stay
        // selected.
        if (User.get(mContext).isLoggedIn()) {
            loadPinnedView();
        }
    }

    private void tripsChanged() {
        // Refetches only after the Dashboard has loaded once and its last load had no error;
        // otherwise nothing is requested.
        if (Dashboard.get(mContext).getUpdatedDate() != null && Dashboard.get(mContext).getErrorGettingDashboard() == null) {
            fetchStatus(null);
        }
    }

    /**
     * With competitor 2, location 5, period 8 and custom id 11 this yields metric, competitor=2,
     * location_id=5, time_period=8, custom_time_id=11; with competitor 1 and period 2 only the
     * three base keys are sent, whatever the location or custom id hold.
     */
    private Map<String, String> selection() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("metric", String.valueOf(mSelectedMetric));
        parameters.put("competitor", String.valueOf(mSelectedCompetitor));
        if (mSelectedCompetitor == 2) {
            parameters.put("location_id", String.valueOf(mSelectedCompetitorOrgLocation));
        }
        parameters.put("time_period", String.valueOf(mSelectedTimePeriod));
        if (mSelectedTimePeriod == 8) {
            parameters.put("custom_time_id", String.valueOf(mSelectedCustomTimePeriodId));
        }
        return parameters;
    }

    /**
     * GET /member/dashboard/status Q{metric, competitor, location_id?, time_period,
     * custom_time_id?} → data{user_result (0..1), summary}. A fetch under way makes this a no-op.
     * The callback, or without one GotDashboardStatusMessage / FailedToGetDashboardStatusMessage,
     * tells the outcome.
     */
    public void fetchStatus(final DashboardStatusCallbackInterface callback) {

        // The skipped caller's callback is never invoked, as in the badges fetch.
        if (mGettingStatus) {
            return;
        }

        mGettingStatus = true;
        mErrorGettingStatus = null;
        // Captured so both listener methods can tell whether initialize ran while the request was
        // out.
        final int generation = mFetchGeneration;

        WebService webService = new WebService(mContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                if (generation != mFetchGeneration) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // Clamped into 0..1, so 1.3 becomes 1 and -0.2 becomes 0; a missing
                    // user_result reads as 0.
                    mUserResult = Math.max(0, Math.min(1, data.optDouble("user_result", 0)));
                    mSummary = WebService.optString(data, "summary");
                    mUpdatedDate = new Date();
                    // Cleared before notifying, so a callback or subscriber may start another
                    // fetch immediately.
                    mGettingStatus = false;
                    if (callback != null) {
                        callback.doneUpdatingStatus(null);
                    }
                    else {
                        EventBus.getDefault().post(new GotDashboardStatusMessage());
                    }
                }
                catch (Exception e) {
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (generation != mFetchGeneration) {
                    return;
                }
                mGettingStatus = false;
                mErrorGettingStatus = e;
                if (callback != null) {
                    callback.doneUpdatingStatus(e);
                }
                else {
                    EventBus.getDefault().post(new FailedToGetDashboardStatusMessage());
                }
            }
        });
        webService.callQummuteWebservice("/member/dashboard/status", "GET", null, selection(), null, false, null);
    }

    /**
     * POST /member/share/status B{client=3, the selection, user_result} → data{chart_id} →
     * Dashboard.shareLink(2, chart_id).
     */
    public void generateShareLink(final DashboardStatusShareLinkCallbackInterface callback) {

        // Copies selection() so the share body carries the same keys as the fetch, plus client and
        // user_result. That user_result is the last fetched value, or 0 before any fetch, even if
        // the selection has changed since.
        Map<String, Object> parameters = new HashMap<>(selection());
        parameters.put("client", String.valueOf(3));
        parameters.put("user_result", String.valueOf(mUserResult));

        WebService webService = new WebService(mContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    // A missing chart_id is passed on as -1 instead of failing; a missing data
                    // object throws and reaches the callback as an error with a null link.
                    callback.doneGettingShareLink(Dashboard.get(mContext).shareLink(Dashboard.SHARE_GRAPH_STATUS, data.optInt("chart_id", -1)), null);
                }
                catch (Exception e) {
                    callback.doneGettingShareLink(null, e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                callback.doneGettingShareLink(null, e);
            }
        });
        webService.callQummuteWebservice("/member/share/status", "POST", null, null, parameters, false, null);
    }

    /**
     * Text for the selected view; "" before a fetch.
     */
    public String summary() {
        return mSummary;
    }

    /**
     * Toggling while the selection equals the pin removes it. Any other selection replaces the
     * stored pin, including one that differs only in location or custom id where those count.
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
     * Location is compared only for competitor 2 and the custom id only for period 8, matching
     * what selection() sends; e.g. a pin with competitor 1 and location 3 still matches a
     * selection with location 7.
     */
    public boolean showingPinnedView() {
        return mPinnedView && mSelectedMetric == mPinnedMetric && mSelectedCompetitor == mPinnedCompetitor &&
                (mSelectedCompetitor != 2 || mSelectedCompetitorOrgLocation == mPinnedCompetitorOrgLocation) &&
                mSelectedTimePeriod == mPinnedTimePeriod && (mSelectedTimePeriod != 8 || mSelectedCustomTimePeriodId == mPinnedCustomTimePeriodId);
    }

    /**
     * The metric key alone marks a pin as present; the other keys fall back to the defaults if
     * absent.
     */
    private void loadPinnedView() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        int memberId = User.get(mContext).getMemberId();
        if (prefs.contains(PREF_METRIC + memberId)) {
            mPinnedView = true;
            mPinnedMetric = prefs.getInt(PREF_METRIC + memberId, DEFAULT_DASHBOARD_STATUS_METRIC);
            mPinnedCompetitor = prefs.getInt(PREF_COMPETITOR + memberId, DEFAULT_DASHBOARD_STATUS_COMPETITOR);
            mPinnedCompetitorOrgLocation = prefs.getInt(PREF_COMPETITOR_ORG_LOCATION + memberId, DEFAULT_DASHBOARD_STATUS_COMPETITOR_ORG_LOCATION);
            mPinnedTimePeriod = prefs.getInt(PREF_TIME_PERIOD + memberId, DEFAULT_DASHBOARD_STATUS_TIME_PERIOD);
            mPinnedCustomTimePeriodId = prefs.getInt(PREF_CUSTOM_TIME_PERIOD_ID + memberId, 0);

            // The pinned view is the one shown first
            mSelectedMetric = mPinnedMetric;
            mSelectedCompetitor = mPinnedCompetitor;
            mSelectedCompetitorOrgLocation = mPinnedCompetitorOrgLocation;
            mSelectedTimePeriod = mPinnedTimePeriod;
            mSelectedCustomTimePeriodId = mPinnedCustomTimePeriodId;
        }
    }

    private void savePinnedView() {
        mPinnedView = true;
        mPinnedMetric = mSelectedMetric;
        mPinnedCompetitor = mSelectedCompetitor;
        mPinnedCompetitorOrgLocation = mSelectedCompetitorOrgLocation;
        mPinnedTimePeriod = mSelectedTimePeriod;
        // A custom id is kept only for period 8, so a pin on any other period stores 0 whatever
        // was selected.
        mPinnedCustomTimePeriodId = mSelectedTimePeriod == 8 ? mSelectedCustomTimePeriodId : 0;

        int memberId = User.get(mContext).getMemberId();
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putInt(PREF_METRIC + memberId, mPinnedMetric)
                .putInt(PREF_COMPETITOR + memberId, mPinnedCompetitor)
                .putInt(PREF_COMPETITOR_ORG_LOCATION + memberId, mPinnedCompetitorOrgLocation)
                .putInt(PREF_TIME_PERIOD + memberId, mPinnedTimePeriod)
                .putInt(PREF_CUSTOM_TIME_PERIOD_ID + memberId, mPinnedCustomTimePeriodId)
                .apply();
    }

    /**
     * The selection is left unchanged, so the card keeps showing the same view, now unpinned.
     */
    private void clearPinnedView() {
        mPinnedView = false;
        int memberId = User.get(mContext).getMemberId();
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .remove(PREF_METRIC + memberId)
                .remove(PREF_COMPETITOR + memberId)
                .remove(PREF_COMPETITOR_ORG_LOCATION + memberId)
                .remove(PREF_TIME_PERIOD + memberId)
                .remove(PREF_CUSTOM_TIME_PERIOD_ID + memberId)
                .apply();
    }

    public int getSelectedMetric() {
        return mSelectedMetric;
    }

    /**
     * The setters only store values; nothing is fetched until fetchStatus is called, and
     * getUserResult and summary still describe the previous result until then.
     */
    public void setSelectedMetric(int selectedMetric) {
        mSelectedMetric = selectedMetric;
    }

    public int getSelectedCompetitor() {
        return mSelectedCompetitor;
    }

    public void setSelectedCompetitor(int selectedCompetitor) {
        mSelectedCompetitor = selectedCompetitor;
    }

    public int getSelectedCompetitorOrgLocation() {
        return mSelectedCompetitorOrgLocation;
    }

    public void setSelectedCompetitorOrgLocation(int selectedCompetitorOrgLocation) {
        mSelectedCompetitorOrgLocation = selectedCompetitorOrgLocation;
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

    public double getUserResult() {
        return mUserResult;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingStatus() {
        return mGettingStatus;
    }

    public Exception getErrorGettingStatus() {
        return mErrorGettingStatus;
    }

    /**
     * GotDashboardStatusMessage Message
     */
    public static class GotDashboardStatusMessage {
    }

    /**
     * FailedToGetDashboardStatusMessage Message
     */
    public static class FailedToGetDashboardStatusMessage {
    }

    public interface DashboardStatusCallbackInterface {

        void doneUpdatingStatus(Exception error);
    }

    public interface DashboardStatusShareLinkCallbackInterface {

        void doneGettingShareLink(String shareLink, Exception error);
    }
}
