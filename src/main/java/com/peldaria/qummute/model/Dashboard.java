/*
 * Holds the Me-tab dashboard set-up for the signed-in member in one process-wide instance and
 * tells the cards about changes through the default EventBus. fetchDashboard answers from memory
 * while the last successful load is under an hour old and belongs to the current member; otherwise
 * it, like refreshDashboard, calls downloadDashboard. downloadDashboard parses each option list,
 * stores them, records the member and load time, then posts DashboardMemberChanged (when the
 * member differs) ahead of GotDashboardMessage. A failed request or parse stores the exception and
 * posts FailedToGetDashboardMessage, and the stored error makes the next fetch download again. The
 * icon and colour methods map codes to resources and do not depend on the loaded data.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.AppResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide set-up of the Me-tab dashboard: the choices its cards offer (status metrics,
 * competitors, organization locations, time periods with the member's custom periods, activity
 * modes and charts), the distance analogies of the impact card, and the address shared links are
 * built on. Also the icon, colour and label of each mode, metric and impact.
 * GET /member/dashboard → data{metrics:[{metric, label}], competitors:[{competitor, label}],
 * competitor_org_locations:[{location_id, label}], status_time_periods / time_periods:
 * [{time_period, label, custom_time_period?{id, name}}], modes:[{mode, label}],
 * activity_charts:[{chart, label}], distance_analogies:[{distance, place_a, place_b}] (ascending),
 * share_url, member_id}.
 */
public class Dashboard {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 60 * 60 * 1000;

    // Share link graph types (DashboardActivity 0/1, DashboardImpact 3)
    public static final int SHARE_GRAPH_ACTIVITY_OVER_TIME = 0;
    public static final int SHARE_GRAPH_ACTIVITY_BY_MODE = 1;
    public static final int SHARE_GRAPH_STATUS = 2;
    /**
     * shareLink puts these codes into the path, e.g. SHARE_GRAPH_IMPACT with chart 12 gives
     * share_url/chart/3/12.
     */
    public static final int SHARE_GRAPH_IMPACT = 3;

    /**
     * Application context, taken once in the constructor, so the singleton does not keep a screen
     * alive.
     */
    private final Context mContext;

    /**
     * This class only ever replaces these lists (initialize, downloadDashboard), so a list a card
     * already holds stays as it was, possibly stale, rather than changing under it.
     */
    private List<DashboardMetricOption> mMetrics;
    private List<DashboardCompetitorOption> mCompetitors;
    private List<DashboardCompetitorOrgLocationOption> mCompetitorOrgLocations;
    private List<DashboardTimePeriodOption> mStatusTimePeriods;
    private List<DashboardTimePeriodOption> mTimePeriods;
    private List<DashboardModeOption> mModes;
    private List<DashboardActivityChartOption> mActivityCharts;
    private List<DashboardDistanceAnalogy> mDistanceAnalogies;
    private String mShareUrl;

    // The member the set-up belongs to
    private int mMemberId;

    /**
     * Null until a download succeeds and again after initialize, which turns the cache check in
     * fetchDashboard off.
     */
    private Date mUpdatedDate;
    /**
     * In-flight guard for downloadDashboard; cleared in both the success and the failure path.
     */
    private boolean mGettingDashboard;
    /**
     * Set by a failed download; while non-null, fetchDashboard always downloads instead of
     * answering from memory.
     */
    private Exception mErrorGettingDashboard;

    // Singleton
    private static Dashboard sDashboard;

    private Dashboard(Context context) {
        mContext = context.getApplicationContext();
        initialize();
    }

    /**
     * Synchronized so that two first callers on different threads still create only one instance;
     * later context arguments are ignored.
     */
    public static synchronized Dashboard get(Context context) {
        if (sDashboard == null) {
            sDashboard = new Dashboard(context);
        }
        return sDashboard;
    }

    /**
     * Leaves mMemberId untouched, which clearDashboard depends on to tell whether a member was
     * loaded.
     */
    private void initialize() {
        mMetrics = new ArrayList<>();
        mCompetitors = new ArrayList<>();
        mCompetitorOrgLocations = new ArrayList<>();
        mStatusTimePeriods = new ArrayList<>();
        mTimePeriods = new ArrayList<>();
        mModes = new ArrayList<>();
        mActivityCharts = new ArrayList<>();
        mDistanceAnalogies = new ArrayList<>();
        mShareUrl = "";
        mUpdatedDate = null;
        mGettingDashboard = false;
        mErrorGettingDashboard = null;
    }

    /**
     * Answers from memory when the set-up of the signed-in member was loaded without error within
     * the last hour; otherwise downloads it.
     */
    public void fetchDashboard() {
        // Example: loaded at 9:00, a fetch at 9:59 answers from memory; at 10:00 the gap equals
        // CACHE_MILLISECONDS, is not smaller, and a download starts. A different signed-in member
        // also forces a download.
        if (mUpdatedDate != null && mErrorGettingDashboard == null && mMemberId == User.get(mContext).getMemberId() &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotDashboardMessage());
        }
        else {
            downloadDashboard();
        }
    }

    /**
     * Skips the cache but still goes through the in-flight guard, so it adds no second request
     * while one is running.
     */
    public void refreshDashboard() {
        downloadDashboard();
    }

    private void downloadDashboard() {

        // The caller of a request that is skipped here still gets the running request's
        // GotDashboardMessage or FailedToGetDashboardMessage.
        if (mGettingDashboard) {
            return;
        }

        mGettingDashboard = true;
        // The old error is cleared as soon as a new attempt starts.
        mErrorGettingDashboard = null;

        WebService webService = new WebService(mContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // A missing or non-object data key throws and lands in the catch below, so it
                    // is reported like a network failure.
                    JSONObject data = new JSONObject(result).getJSONObject("data");

                    List<DashboardMetricOption> metrics = new ArrayList<>();
                    JSONArray array = data.optJSONArray("metrics");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // getJSONObject throws on an entry that is not an object, failing the
                        // whole download rather than skipping that entry; missing codes become 0.
                        JSONObject o = array.getJSONObject(i);
                        metrics.add(new DashboardMetricOption(o.optInt("metric", 0), WebService.optString(o, "label")));
                    }

                    List<DashboardCompetitorOption> competitors = new ArrayList<>();
                    array = data.optJSONArray("competitors");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        competitors.add(new DashboardCompetitorOption(o.optInt("competitor", 0), WebService.optString(o, "label")));
                    }

                    List<DashboardCompetitorOrgLocationOption> locations = new ArrayList<>();
                    array = data.optJSONArray("competitor_org_locations");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        locations.add(new DashboardCompetitorOrgLocationOption(o.optInt("location_id", 0), WebService.optString(o, "label")));
                    }

                    List<DashboardModeOption> modes = new ArrayList<>();
                    array = data.optJSONArray("modes");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        modes.add(new DashboardModeOption(o.optInt("mode", 0), WebService.optString(o, "label")));
                    }

                    List<DashboardActivityChartOption> charts = new ArrayList<>();
                    array = data.optJSONArray("activity_charts");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        charts.add(new DashboardActivityChartOption(o.optInt("chart", 0), WebService.optString(o, "label")));
                    }

                    List<DashboardDistanceAnalogy> analogies = new ArrayList<>();
                    array = data.optJSONArray("distance_analogies");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // The distance analogies are kept in the order received.
                        analogies.add(new DashboardDistanceAnalogy(o.optDouble("distance", 0), WebService.optString(o, "place_a"), WebService.optString(o, "place_b")));
                    }

                    mMetrics = metrics;
                    mCompetitors = competitors;
                    mCompetitorOrgLocations = locations;
                    // timePeriods can throw here after the three lists above have already been
                    // replaced; the catch then reports a failure without restoring them.
                    mStatusTimePeriods = timePeriods(data.optJSONArray("status_time_periods"));
                    mTimePeriods = timePeriods(data.optJSONArray("time_periods"));
                    mModes = modes;
                    mActivityCharts = charts;
                    mDistanceAnalogies = analogies;
                    mShareUrl = WebService.optString(data, "share_url");

                    // Without member_id the current user's id is assumed. On the first load after
                    // start mMemberId is 0, so any non-zero id counts as a change.
                    int memberId = data.optInt("member_id", User.get(mContext).getMemberId());
                    boolean memberChanged = memberId != mMemberId;
                    mMemberId = memberId;

                    mUpdatedDate = new Date();
                    // Cleared before the messages go out, so a handler that calls refreshDashboard
                    // starts a new request instead of being ignored.
                    mGettingDashboard = false;

                    // The cards reset their selections and pins for another member
                    if (memberChanged) {
                        // Posted before GotDashboardMessage so the cards drop the previous
                        // member's selections before they redraw with the new options.
                        EventBus.getDefault().post(new DashboardMemberChanged());
                    }
                    EventBus.getDefault().post(new GotDashboardMessage());
                }
                catch (Exception e) {
                    // Parse errors take the same path as network errors: flag cleared, error
                    // stored, failure posted.
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingDashboard = false;
                mErrorGettingDashboard = e;
                EventBus.getDefault().post(new FailedToGetDashboardMessage());
            }
        });
        webService.callQummuteWebservice("/member/dashboard", "GET", null, null, null, false, null);
    }

    /**
     * custom_time_period is optional per entry; when it is present its missing id becomes 0.
     */
    private static List<DashboardTimePeriodOption> timePeriods(JSONArray array) throws Exception {
        List<DashboardTimePeriodOption> periods = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            JSONObject custom = o.optJSONObject("custom_time_period");
            DashboardCustomTimePeriod customTimePeriod = custom != null ?
                    new DashboardCustomTimePeriod(custom.optInt("id", 0), WebService.optString(custom, "name")) : null;
            periods.add(new DashboardTimePeriodOption(o.optInt("time_period", 0), WebService.optString(o, "label"), customTimePeriod));
        }
        return periods;
    }

    /**
     * Forgets the set-up (sign-out); the cards reset with DashboardMemberChanged.
     */
    public void clearDashboard() {
        // initialize does not reset mMemberId, so the check below still sees the member who was
        // loaded.
        initialize();
        // Only a loaded member triggers the message, so clearing twice in a row posts it only
        // once.
        if (mMemberId != 0) {
            mMemberId = 0;
            EventBus.getDefault().post(new DashboardMemberChanged());
        }
    }

    /**
     * Name of the member's custom time period with this id, or "".
     */
    public String customTimePeriodName(int customTimePeriodId) {
        // time_periods is searched before status_time_periods; the first match wins if both hold
        // the same id.
        for (List<DashboardTimePeriodOption> list : Arrays.asList(mTimePeriods, mStatusTimePeriods)) {
            for (DashboardTimePeriodOption option : list) {
                if (option.getCustomTimePeriod() != null && option.getCustomTimePeriod().getId() == customTimePeriodId) {
                    return option.getCustomTimePeriod().getName();
                }
            }
        }
        return "";
    }

    /**
     * Public page of a shared chart: share_url/chart/{graphType}/{chartId}; "" without a share
     * address or chart.
     */
    public String shareLink(int graphType, int chartId) {
        // Example: shareLink(3, 0) gives "" because of the chart id, and so does any call before
        // share_url has loaded.
        if (mShareUrl == null || mShareUrl.isEmpty() || chartId <= 0) {
            return "";
        }
        return mShareUrl + "/chart/" + graphType + "/" + chartId;
    }

    /**
     * Public page of one of the member's earned badges: share_url/badge/{memberId}/{badgeId}.
     */
    public String shareBadgeLink(int badgeId) {
        if (mShareUrl == null || mShareUrl.isEmpty() || badgeId <= 0) {
            return "";
        }
        // Uses the member id from the last download, not a fresh read of the signed-in user.
        return mShareUrl + "/badge/" + mMemberId + "/" + badgeId;
    }

    /**
     * Icon of a trip mode (0 all trips, 20 greener trips, 6 bike, 7 walk, 8 work from home,
     * 12 compressed week, 13 transit, 14 multimode, 15 brown bag, 16 drive alone, 17 scooter,
     * 18 rideshare).
     */
    public int modeIcon(int mode) {
        // Mode 0 and any code not listed below fall through to the all-trips icon.
        switch (mode) {
            case 20:
                return AppResources.drawable.ic_list_greener_trips;
            case 6:
                return AppResources.drawable.ic_trip_bike;
            case 7:
                return AppResources.drawable.ic_trip_walk;
            case 8:
                return AppResources.drawable.ic_trip_work_from_home;
            case 12:
                return AppResources.drawable.ic_trip_comp_work_week;
            case 13:
                return AppResources.drawable.ic_trip_transit;
            case 14:
                return AppResources.drawable.ic_trip_multimode;
            case 15:
                return AppResources.drawable.ic_trip_brown_bag;
            case 16:
                return AppResources.drawable.ic_trip_drive_alone;
            case 17:
                return AppResources.drawable.ic_trip_scooter;
            case 18:
                return AppResources.drawable.ic_trip_carpool;
            default:
                return AppResources.drawable.ic_route_all_trips;
        }
    }

    /**
     * Colour of a trip mode, with the same codes as modeIcon; 0 and unknown codes get the
     * all-trips colour.
     */
    public int modeColor(int mode) {
        switch (mode) {
            case 20:
                return AppResources.color.colorGreenerTrips;
            case 6:
                return AppResources.color.colorBike;
            case 7:
                return AppResources.color.colorWalk;
            case 8:
                return AppResources.color.colorWorkFromHome;
            case 12:
                return AppResources.color.colorCompressedWeek;
            case 13:
                return AppResources.color.colorTransit;
            case 14:
                return AppResources.color.colorMultimode;
            case 15:
                return AppResources.color.colorBrownBag;
            case 16:
                return AppResources.color.colorDriveAlone;
            case 17:
                return AppResources.color.colorScooter;
            case 18:
                return AppResources.color.colorCarpool;
            default:
                return AppResources.color.colorAllTrips;
        }
    }

    /**
     * Label of a mode as the dashboard's mode list names it; "" for a mode not in the list.
     */
    public String modeLabel(int mode) {
        // Linear scan of the loaded mode list; before the first download the list is empty and
        // every mode gives "".
        for (DashboardModeOption option : mModes) {
            if (option.getMode() == mode) {
                return option.getLabel();
            }
        }
        return "";
    }

    /**
     * Status metrics are counted in the same modes as the activity card, so they share icons.
     */
    public int metricIcon(int metric) {
        // Example: metric 6 gets the bike icon, and an unknown metric gets the all-trips icon.
        return modeIcon(metric);
    }

    public int metricColor(int metric) {
        return modeColor(metric);
    }

    /**
     * Icon of an impact (31 calories, 32 emissions, 33 gas, 34 miles, 35 money).
     */
    public int impactIcon(int impact) {
        // 35 and any unknown code share the default money icon.
        switch (impact) {
            case 31:
                return AppResources.drawable.ic_list_calories;
            case 32:
                return AppResources.drawable.ic_list_emissions;
            case 33:
                return AppResources.drawable.ic_list_gas;
            case 34:
                return AppResources.drawable.ic_list_miles;
            default:
                return AppResources.drawable.ic_list_money_saved;
        }
    }

    /**
     * Same codes as impactIcon; 35 and unknown codes get the savings colour.
     */
    public int impactColor(int impact) {
        switch (impact) {
            case 31:
                return AppResources.color.colorCalories;
            case 32:
                return AppResources.color.colorEmissions;
            case 33:
                return AppResources.color.colorGas;
            case 34:
                return AppResources.color.colorMiles;
            default:
                return AppResources.color.colorSavings;
        }
    }

    /**
     * Each getter returns the stored list itself, not a copy, so a caller that changes it changes
     * what the other cards see.
     */
    public List<DashboardMetricOption> getMetrics() {
        return mMetrics;
    }

    public List<DashboardCompetitorOption> getCompetitors() {
        return mCompetitors;
    }

    public List<DashboardCompetitorOrgLocationOption> getCompetitorOrgLocations() {
        return mCompetitorOrgLocations;
    }

    public List<DashboardTimePeriodOption> getStatusTimePeriods() {
        return mStatusTimePeriods;
    }

    public List<DashboardTimePeriodOption> getTimePeriods() {
        return mTimePeriods;
    }

    public List<DashboardModeOption> getModes() {
        return mModes;
    }

    public List<DashboardActivityChartOption> getActivityCharts() {
        return mActivityCharts;
    }

    public List<DashboardDistanceAnalogy> getDistanceAnalogies() {
        return mDistanceAnalogies;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingDashboard() {
        return mGettingDashboard;
    }

    public Exception getErrorGettingDashboard() {
        return mErrorGettingDashboard;
    }

    /**
     * GotDashboardMessage Message
     */
    public static class GotDashboardMessage {
    }

    /**
     * FailedToGetDashboardMessage Message
     */
    public static class FailedToGetDashboardMessage {
    }

    /**
     * DashboardMemberChanged Message: the set-up now belongs to another member (or none).
     */
    public static class DashboardMemberChanged {
    }

    public static class DashboardMetricOption {
        private final int mMetric;
        private final String mLabel;

        /**
         * Package-private, so only code in this package, such as the parser above, builds these
         * options.
         */
        DashboardMetricOption(int metric, String label) {
            mMetric = metric;
            mLabel = label;
        }

        public int getMetric() {
            return mMetric;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    public static class DashboardCompetitorOption {
        private final int mCompetitor;
        private final String mLabel;

        DashboardCompetitorOption(int competitor, String label) {
            mCompetitor = competitor;
            mLabel = label;
        }

        public int getCompetitor() {
            return mCompetitor;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    public static class DashboardCompetitorOrgLocationOption {
        private final int mLocationId;
        private final String mLabel;

        DashboardCompetitorOrgLocationOption(int locationId, String label) {
            mLocationId = locationId;
            mLabel = label;
        }

        public int getLocationId() {
            return mLocationId;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    /**
     * A time period choice; period 8 options carry the member's custom period.
     */
    public static class DashboardTimePeriodOption {
        private final int mTimePeriod;
        private final String mLabel;
        private final DashboardCustomTimePeriod mCustomTimePeriod;

        /**
         * The custom period is null for options whose JSON had no custom_time_period.
         */
        DashboardTimePeriodOption(int timePeriod, String label, DashboardCustomTimePeriod customTimePeriod) {
            mTimePeriod = timePeriod;
            mLabel = label;
            mCustomTimePeriod = customTimePeriod;
        }

        public int getTimePeriod() {
            return mTimePeriod;
        }

        public String getLabel() {
            return mLabel;
        }

        public DashboardCustomTimePeriod getCustomTimePeriod() {
            return mCustomTimePeriod;
        }
    }

    public static class DashboardCustomTimePeriod {
        private final int mId;
        private final String mName;

        DashboardCustomTimePeriod(int id, String name) {
            mId = id;
            mName = name;
        }

        public int getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }
    }

    public static class DashboardModeOption {
        private final int mMode;
        private final String mLabel;

        DashboardModeOption(int mode, String label) {
            mMode = mode;
            mLabel = label;
        }

        public int getMode() {
            return mMode;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    public static class DashboardActivityChartOption {
        private final int mChart;
        private final String mLabel;

        DashboardActivityChartOption(int chart, String label) {
            mChart = chart;
            mLabel = label;
        }

        public int getChart() {
            return mChart;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    /**
     * Two places the given distance (miles) apart, e.g. for "like driving from A to B".
     */
    public static class DashboardDistanceAnalogy {
        private final double mDistance;
        private final String mPlaceA;
        private final String mPlaceB;

        /**
         * Package-private; the distance arrives from JSON with 0 when missing, and the list keeps
         * the server's order.
         */
        DashboardDistanceAnalogy(double distance, String placeA, String placeB) {
            mDistance = distance;
            mPlaceA = placeA;
            mPlaceB = placeB;
        }

        public double getDistance() {
            return mDistance;
        }

        public String getPlaceA() {
            return mPlaceA;
        }

        public String getPlaceB() {
            return mPlaceB;
        }
    }
}
