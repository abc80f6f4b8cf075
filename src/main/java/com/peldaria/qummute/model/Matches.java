/*
 * Holds one lazily created shared instance with the state of a trip search: the criteria, the
 * match lists from the matching service, the user's own driving, bike, walk and transit routes,
 * and volunteer ride providers. Each fetch method sets a busy flag and sends its request through
 * WebService, Directions or OpenTripPlanner. Its response listener stores the parsed results,
 * clears the flag and calls the supplied callback; a match fetch with no callback posts an
 * EventBus message instead. A search id, fetched first, ties later requests and planner action
 * logs together; no log is sent while it is 0, and clearMatches or a failed match fetch sets it
 * back to 0. Transit routes come from up to three sources at once and are merged only after every
 * awaited source has answered.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.view.Format;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The private constructor makes get() the only creator, so one instance exists at a time; reset()
 * drops it so the next get() starts from empty lists and default criteria.
 */
public class Matches {

    public static final String TAG = "QM_Matches";

    /**
     * Id from the search id service, where 0 means none; the search_id request parameter and every
     * planner log are skipped while it is 0.
     */
    private int mSearchId = 0;
    /**
     * The search id for which a one-time view log was last sent; comparing it with mSearchId lets
     * each log fire once per search. This marker is shared by logTransitRoutesViewed,
     * logTransitRouteViewed and logTransitProviderViewed.
     */
    private int mPreviousTransitRoutesSearchId = 0;
    private int mPreviousBikeRouteSearchId = 0;
    private int mPreviousWalkRouteSearchId = 0;
    private int mPreviousVolunteerProvidersSearchId = 0;

    /**
     * Items already logged as viewed under the current search id, checked with contains before
     * logging again.
     */
    private final List<Route> mPreviousTransitRoutesViewed = new ArrayList<>();
    private final List<TransitProvider> mPreviousTransitProvidersViewed = new ArrayList<>();
    private final List<TransitProvider> mPreviousTransitProvidersWebsiteViewed = new ArrayList<>();
    private final List<VolunteerProvider> mPreviousVolunteerProvidersViewed = new ArrayList<>();
    private final List<VolunteerProvider> mPreviousVolunteerProvidersWebsiteViewed = new ArrayList<>();

    private final List<Match> mMatches = new ArrayList<>();
    /**
     * Replaced with a new list on each successful carpool response, so a reference taken from the
     * getter earlier does not see later fetches; clearMatches empties the current list in place.
     */
    private List<Match> mCarpoolers = new ArrayList<>();
    /**
     * Positions in mCarpoolers, not member ids: a match with role 1 or 3 is listed here and one
     * with role 1 or 2 in mCarpoolRiders, so role 1 appears in both.
     */
    private final List<Integer> mCarpoolDrivers = new ArrayList<>();
    private final List<Integer> mCarpoolRiders = new ArrayList<>();
    private List<Match> mVanpools = new ArrayList<>();
    private List<Match> mTransitBuddies = new ArrayList<>();
    private List<Match> mBikeBuddies = new ArrayList<>();
    private List<Match> mWalkBuddies = new ArrayList<>();

    /**
     * Non-informational providers; the informational ones go to mVolunteerProvidersInformational,
     * and mVolunteerProvidersFiltered holds the subset chosen by filterVolunteerProviders, which
     * may be this same list object.
     */
    private List<VolunteerProvider> mVolunteerProviders = new ArrayList<>();
    private List<VolunteerProvider> mVolunteerProvidersFiltered = new ArrayList<>();
    private List<VolunteerProvider> mVolunteerProvidersInformational = new ArrayList<>();

    /**
     * Read from the total field of the match response.
     */
    private int mTotal;

    /**
     * Per-category counts read from each category's count field; they can exceed the list size
     * because list entries that fail to parse are dropped, and clearMatches does not reset them.
     */
    private int mTotalCarpoolers;
    private int mTotalVanpools;
    private int mTotalTransitBuddies;
    private int mTotalBikeBuddies;
    private int mTotalWalkBuddies;

    /**
     * Time of the last successful match fetch; null while a fetch runs, after a failure and after
     * clearMatches.
     */
    private Date mUpdatedDate;

    /**
     * Set only by the per-category fetch wrappers after success. A non-null value makes the
     * matching method, such as fetchCarpoolers, answer at once without a request; a refresh with
     * null criteria or any failure sets all five back to null.
     */
    private Date mCarpoolersUpdatedDate;
    private Date mVanpoolsUpdatedDate;
    private Date mTransitBuddiesUpdatedDate;
    private Date mBikeBuddiesUpdatedDate;
    private Date mWalkBuddiesUpdatedDate;

    /**
     * The exception of the last failed match fetch, cleared when the next fetch starts.
     */
    private Exception mErrorGettingMatches;
    /**
     * Busy flags: while one is true, its fetch method returns without a request and without
     * calling its callback. mGettingMatches also blocks fetchSearchId.
     */
    private boolean mGettingMatches;
    private boolean mGettingVolunteerProviders;
    private boolean mGettingMatchDetails;
    private boolean mGettingUsersDrivingRoute;
    private boolean mGettingUsersBikeRoute;
    private boolean mGettingUsersWalkRoute;
    private boolean mGettingUsersTransitRoutes;
    /**
     * These three transit source flags are each cleared when their source answers;
     * gotUsersTransitRoutes merges only once all three are false.
     */
    private boolean mGettingUsersGoogleTransitRoutes;
    private boolean mGettingUsersOTPTransitRoutes;
    private boolean mGettingUsersOtherTransitProviders;

    /**
     * Live criteria objects read by the fetch methods; the setters replace them without touching
     * stored results.
     */
    private MatchesCriteria mCriteria = new MatchesCriteria();
    private TransitCriteria mTransitCriteria = new TransitCriteria();
    private VolunteerProviderCriteria mVolunteerProviderCriteria = new VolunteerProviderCriteria();
    private MapOptions mMapOptions = new MapOptions();

    /**
     * transient keeps these out of Java serialization. The volunteer and transit provider services
     * are created once with a listener and then reused.
     */
    private transient WebService mMatchDetailsWebService;
    private transient WebService mVolunteerProvidersWebService;
    private transient WebService mGoogleDrivingWebService;
    private transient WebService mGoogleBikeWebService;
    private transient WebService mGoogleWalkWebService;
    private transient WebService mTransitProvidersWebService;
    private transient WebService mGoogleTransitWebService;

    /**
     * Replaced by a new planner on every transit fetch that uses it; the shared planner callback
     * reads this field when it runs.
     */
    private OpenTripPlanner mOpenTripPlanner;
    /**
     * Resolved once from the branding time zone and then kept for the life of this instance; both
     * planner formatters use it, so the date and time in the planner URL are in that zone.
     */
    private java.util.TimeZone mTimeZone;
    private SimpleDateFormat mOTPDateFormatter;
    private SimpleDateFormat mOTPTimeFormatter;
    /**
     * Two-letter state codes for which the planner is used; Arrays.asList gives a fixed-size list.
     */
    private final List<String> mOpenTripPlannerStates = Arrays.asList("CA", "CT", "NH", "ME", "VA", "VT");

    /**
     * Callbacks kept in fields are read by listeners when responses arrive, so each one reports to
     * the caller of the latest request.
     */
    private MatchesCallbackInterface mMatchesCallback;
    private MatchesCallbackInterface mVolunteerProvidersCallback;
    private MatchesCallbackInterface mUsersDrivingRouteCallback;
    private MatchesCallbackInterface mUsersBikeRouteCallback;
    private MatchesCallbackInterface mUsersWalkRouteCallback;
    private MatchesCallbackInterface mUsersTransitRoutesCallback;
    private MatchesCallbackInterface mOpenTripPlannerCallback;

    /**
     * Null while the matching route is being fetched, then whatever Directions returned, which may
     * itself be null.
     */
    private Route mUsersDrivingRoute = new Route();
    private Route mUsersBikeRoute = new Route();
    private Route mUsersWalkRoute = new Route();

    /**
     * mUsersTransitRoutesAll collects raw routes from every source of the current fetch;
     * mUsersTransitRoutes is the merged list given to readers.
     */
    private List<Route> mUsersTransitRoutes = new ArrayList<>();
    private final List<Route> mUsersTransitRoutesAll = new ArrayList<>();

    private Directions mDrivingDirections;
    private Directions mBikeDirections;
    private Directions mWalkDirections;
    private Directions mTransitDirections;

    /**
     * Latest departure allowed for a transit route: 24 hours after the later of now and the
     * criteria time. It is null until the first transit fetch, and while it is null every route is
     * dropped.
     */
    private Date mMaxStart;
    /**
     * 86400000 ms is 24 hours.
     */
    private static final long mMaxTripTimeInFuture = 86400000;
    /**
     * Compared with Route.getDuration, so routes of 36000 seconds or more are dropped.
     */
    private static final double mMaxTripDuration = 10 * 60 * 60; //10 hours

    private boolean mResetTripPlanner;

    /**
     * Posted on the default EventBus when a match fetch finishes and no callback was given; the
     * failure message is posted in the same way.
     */
    public static class GotMatchesMessage {}
    public static class FailedToGetMatchesMessage {}

    /**
     * One result method for every fetch here; e is null on success.
     */
    public interface MatchesCallbackInterface {
        public void doneFetchingMatches(Exception e);
    }

    private static Matches sMatches;

    /**
     * Creates the instance on the first call; later calls return the same one until reset().
     */
    static public Matches get() {
        if (sMatches == null) {
            sMatches = new Matches();
        }

        return sMatches;
    }

    /**
     * Always returns null, after dropping the instance so the next get() builds a fresh one.
     */
    static public Matches reset() {
        sMatches = null;

        return sMatches;
    }

    private Matches() {

    }

    /**
     * Asks the search id service for a new id for the branding's operating region, sending
     * platform 3. It returns without calling back while a match fetch runs, and otherwise calls
     * the callback from both listener methods, so the callback must not be null.
     */
    public void fetchSearchId(final Context context, final MatchesCallbackInterface callback) {
        if (mGettingMatches) {
            return;
        }

        WebService mWebService = new WebService(context.getApplicationContext());

        mWebService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String data) {
                try {
                    JSONObject mJSON = new JSONObject(data);
                    // A missing or non-numeric data field gives 0 and a negative one is clamped to
                    // 0: for example -5 stores 0 and 42 stores 42. An id of 0 leaves later
                    // requests without a search_id.
                    int searchId = mJSON.optInt("data", 0);
                    mSearchId = Math.max(searchId, 0);

                    callback.doneFetchingMatches(null);
                } catch (Exception e) {
                    mSearchId = 0;

                    callback.doneFetchingMatches(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mSearchId = 0;

                callback.doneFetchingMatches(e);
            }
        });

        Map<String, String> mWebServiceParams = new HashMap<>();
        mWebServiceParams.put("region_id", String.valueOf(Branding.get(context).getOperatingRegionId()));
        mWebServiceParams.put("platform", String.valueOf(3));

        mWebService.callQummuteWebservice("/public/searchid", "GET", null, mWebServiceParams, null, true, null);
    }

    /**
     * Requests matches for the given criteria, or for the stored criteria when criteria is null,
     * and replaces only the categories that were asked for. It returns at once, without calling
     * back, while another match fetch runs.
     */
    public void fetchMatches(final Context context, MatchesCriteria criteria, MatchesCallbackInterface callback) {
        final Context applicationContext = context.getApplicationContext();

        if (mGettingMatches) {
            return;
        }

        mGettingMatches = true;

        // The date and error are cleared up front so readers can tell that a fetch is in progress
        // and that no earlier error still applies.
        mUpdatedDate = null;

        mErrorGettingMatches = null;

        // A null criteria means a full refresh, so the per-category dates are dropped and each
        // category fetch method will request again.
        if (criteria == null) {
            criteria = Matches.get().getCriteria();

            mCarpoolersUpdatedDate = null;
            mVanpoolsUpdatedDate = null;
            mTransitBuddiesUpdatedDate = null;
            mBikeBuddiesUpdatedDate = null;
            mWalkBuddiesUpdatedDate = null;
        }

        WebService mWebService = new WebService(applicationContext);

        // Final copy so the listener decides which categories to read from the criteria of this
        // request.
        final MatchesCriteria webServiceCriteria = criteria;

        mWebService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String data) {
                try {
                    // Only the data object is read; if it is missing, the lists and totals keep
                    // their previous values but the fetch still counts as a success.
                    JSONObject mJSON = new JSONObject(data).optJSONObject("data");

                    if (mJSON != null) {
                        mTotal = mJSON.optInt("total", 0);

                        // A category is replaced only if this request asked for it and the
                        // response holds it; a carpool-only request, for example, leaves the
                        // vanpool, transit, bike and walk lists untouched.
                        if (webServiceCriteria.isCarpoolers()) {
                            JSONObject carpoolTotal = mJSON.optJSONObject("carpoolers");

                            if (carpoolTotal != null) {
                                mTotalCarpoolers = saveMatchesCount(carpoolTotal);
                                mCarpoolers = saveMatchesList(context, carpoolTotal);
                                // The index lists are rebuilt from the new carpool list so they
                                // index into it. Example: roles 1, 3, 2 give drivers [0, 1] and
                                // riders [0, 2].
                                mCarpoolDrivers.clear();
                                mCarpoolRiders.clear();

                                if (!mCarpoolers.isEmpty()) {
                                    for (int i = 0; i < mCarpoolers.size(); i++) {
                                        Match match = mCarpoolers.get(i);

                                        if (match.getCarpoolingRole() == 1 || match.getCarpoolingRole() == 3) {
                                            mCarpoolDrivers.add(i);
                                        }

                                        if (match.getCarpoolingRole() == 1 || match.getCarpoolingRole() == 2) {
                                            mCarpoolRiders.add(i);
                                        }
                                    }
                                }
                            }
                        }

                        if (webServiceCriteria.isVanpools()) {
                            JSONObject vanpoolTotal = mJSON.optJSONObject("vanpools");

                            if (vanpoolTotal != null) {
                                mTotalVanpools = saveMatchesCount(vanpoolTotal);
                                mVanpools = saveMatchesList(context, vanpoolTotal);
                            }
                        }

                        if (webServiceCriteria.isTransitBuddies()) {
                            JSONObject transitTotal = mJSON.optJSONObject("transit_buddies");

                            if (transitTotal != null) {
                                mTotalTransitBuddies = saveMatchesCount(transitTotal);
                                mTransitBuddies = saveMatchesList(context, transitTotal);
                            }
                        }

                        if (webServiceCriteria.isBikeBuddies()) {
                            JSONObject bikeTotal = mJSON.optJSONObject("bike_buddies");

                            if (bikeTotal != null) {
                                mTotalBikeBuddies = saveMatchesCount(bikeTotal);
                                mBikeBuddies = saveMatchesList(context, bikeTotal);
                            }
                        }

                        if (webServiceCriteria.isWalkBuddies()) {
                            JSONObject walkTotal = mJSON.optJSONObject("walk_buddies");

                            if (walkTotal != null) {
                                mTotalWalkBuddies = saveMatchesCount(walkTotal);
                                mWalkBuddies = saveMatchesList(context, walkTotal);
                            }
                        }
                    }

                    // Marks the stored criteria as fetched even when this request used a derived
                    // copy, so a per-category fetch also clears the changed flag.
                    getCriteria().setCriteriaChanged(false);

                    // The busy flag is cleared before the callback runs, so a callback can start
                    // another fetch.
                    mGettingMatches = false;

                    mUpdatedDate = new Date();

                    // Read from the field at response time; because of the busy guard it still
                    // holds the callback of this request.
                    if (mMatchesCallback != null) {
                        mMatchesCallback.doneFetchingMatches(null);
                    } else {
                        EventBus.getDefault().post(new Matches.GotMatchesMessage());
                    }
                } catch (Exception e) {
                    failedToGetMatches(e, mMatchesCallback);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failedToGetMatches(e, mMatchesCallback);
            }
        });

        // Stored before the request is sent, so it is in place before any response reaches the
        // listener.
        mMatchesCallback = callback;

        // webServiceData supplies the request body as a map; search_id is added only when an id
        // exists.
        Map<String, Object> mWebServiceParams = criteria.webServiceData();

        if (mSearchId > 0) {
            mWebServiceParams.put("search_id", String.valueOf(mSearchId));
        }

        mWebService.callQummuteWebservice("/public/v2/member/findj", "POST", null, null, mWebServiceParams, true, null);
    }

    /**
     * A missing or non-numeric count gives 0.
     */
    private int saveMatchesCount(JSONObject json) {
        return json.optInt("count", 0);
    }

    /**
     * Builds one Match per list entry. Entries that are not objects, or that the Match constructor
     * rejects, are skipped, so the result can be shorter than the count field; a missing list
     * gives an empty list.
     */
    private List<Match> saveMatchesList(Context context, JSONObject json) {
        List<Match> matches = new ArrayList<>();

        JSONArray mMatchesJSON = json.optJSONArray("list");

        if (mMatchesJSON != null) {
            if (mMatchesJSON.length() > 0) {
                for (int i = 0; i < mMatchesJSON.length(); i++) {
                    try {
                        JSONObject mMatchJSON = mMatchesJSON.getJSONObject(i);
                        Match mMatch = new Match(context, mMatchJSON);
                        matches.add(mMatch);
                    } catch (Exception e) {

                    }
                }
            }
        }

        return matches;
    }

    /**
     * Common failure path. It records the error, empties every list, and drops the search id and
     * view logs through clearMatches. It then clears the category dates so the next category fetch
     * requests again. The callback gets the exception; with no callback a
     * FailedToGetMatchesMessage is posted.
     */
    private void failedToGetMatches(Exception e, MatchesCallbackInterface callback) {
        mErrorGettingMatches = e;

        clearMatches();

        mCarpoolersUpdatedDate = null;
        mVanpoolsUpdatedDate = null;
        mTransitBuddiesUpdatedDate = null;
        mBikeBuddiesUpdatedDate = null;
        mWalkBuddiesUpdatedDate = null;

        mGettingMatches = false;

        mUpdatedDate = null;

        if (callback != null) {
            callback.doneFetchingMatches(e);
        } else {
            EventBus.getDefault().post(new FailedToGetMatchesMessage());
        }
    }

    /**
     * Re-sends the stored criteria; passing null also invalidates every category's cached date.
     */
    public void refreshMatches(Context context, MatchesCallbackInterface callback) {
        fetchMatches(context, null, callback);
    }

    /**
     * Empties the lists in place and resets the search id and every view-log marker; totals,
     * criteria, the user's routes and the category dates are left as they are.
     */
    public void clearMatches() {
        mSearchId = 0;
        mPreviousTransitRoutesSearchId = 0;
        mPreviousBikeRouteSearchId = 0;
        mPreviousWalkRouteSearchId = 0;
        mPreviousVolunteerProvidersSearchId = 0;
        mPreviousTransitRoutesViewed.clear();
        mPreviousTransitProvidersViewed.clear();
        mPreviousTransitProvidersWebsiteViewed.clear();
        mPreviousVolunteerProvidersViewed.clear();
        mPreviousVolunteerProvidersWebsiteViewed.clear();
        mMatches.clear();
        mCarpoolers.clear();
        mCarpoolDrivers.clear();
        mCarpoolRiders.clear();
        mVanpools.clear();
        mTransitBuddies.clear();
        mBikeBuddies.clear();
        mWalkBuddies.clear();
        mVolunteerProviders.clear();
        mVolunteerProvidersFiltered.clear();
        mVolunteerProvidersInformational.clear();
        mUpdatedDate = null;
    }

    /**
     * Clears results first, then resets search criteria, map options, transit criteria and
     * volunteer criteria, so the next search starts from defaults.
     */
    public void resetAllCriteriaClearMatches() {
        clearMatches();

        mCriteria.resetCriteria();
        mMapOptions.resetOptions();
        mTransitCriteria.resetCriteria();

        mVolunteerProviderCriteria.resetCriteria();
    }

    /**
     * Fetches only carpoolers, and only while mCarpoolersUpdatedDate is null; otherwise the
     * callback gets null and nothing is sent. The copy of mCriteria is narrowed to this category
     * and asks for counts and 20 sorted matches. If another match fetch is running, fetchMatches
     * drops the request and this callback is not called.
     */
    public void fetchCarpoolers(Context context, final MatchesCallbackInterface callback) {
        if (mCarpoolersUpdatedDate == null) {
            MatchesCriteria criteria = new MatchesCriteria(mCriteria);
            criteria.setCarpoolers(true);
            criteria.setVanpools(false);
            criteria.setTransitBuddies(false);
            criteria.setBikeBuddies(false);
            criteria.setWalkBuddies(false);
            criteria.setCount(true);
            criteria.setSortedMatches(20);

            fetchMatches(context, criteria, new MatchesCallbackInterface() {
                @Override
                public void doneFetchingMatches(Exception e) {
                    // The date is set only on success, so a failed fetch is retried by the next
                    // call.
                    mCarpoolersUpdatedDate = (e == null) ? new Date() : null;
                    callback.doneFetchingMatches(e);
                }
            });
        } else {
            callback.doneFetchingMatches(null);
        }
    }

    /**
     * Same pattern as fetchCarpoolers, restricted to vanpools and keyed on mVanpoolsUpdatedDate.
     */
    public void fetchVanpools(Context context, final MatchesCallbackInterface callback) {
        if (mVanpoolsUpdatedDate == null) {
            MatchesCriteria criteria = new MatchesCriteria(mCriteria);
            criteria.setCarpoolers(false);
            criteria.setVanpools(true);
            criteria.setTransitBuddies(false);
            criteria.setBikeBuddies(false);
            criteria.setWalkBuddies(false);
            criteria.setCount(true);
            criteria.setSortedMatches(20);

            fetchMatches(context, criteria, new MatchesCallbackInterface() {
                @Override
                public void doneFetchingMatches(Exception e) {
                    mVanpoolsUpdatedDate = (e == null) ? new Date() : null;
                    callback.doneFetchingMatches(e);
                }
            });
        } else {
            callback.doneFetchingMatches(null);
        }
    }

    /**
     * Same pattern as fetchCarpoolers, restricted to transit buddies and keyed on
     * mTransitBuddiesUpdatedDate.
     */
    public void fetchTransitBuddies(Context context, final MatchesCallbackInterface callback) {
        if (mTransitBuddiesUpdatedDate == null) {
            MatchesCriteria criteria = new MatchesCriteria(mCriteria);
            criteria.setCarpoolers(false);
            criteria.setVanpools(false);
            criteria.setTransitBuddies(true);
            criteria.setBikeBuddies(false);
            criteria.setWalkBuddies(false);
            criteria.setCount(true);
            criteria.setSortedMatches(20);

            fetchMatches(context, criteria, new MatchesCallbackInterface() {
                @Override
                public void doneFetchingMatches(Exception e) {
                    mTransitBuddiesUpdatedDate = (e == null) ? new Date() : null;
                    callback.doneFetchingMatches(e);
                }
            });
        } else {
            callback.doneFetchingMatches(null);
        }
    }

    /**
     * Same pattern as fetchCarpoolers, restricted to bike buddies and keyed on
     * mBikeBuddiesUpdatedDate.
     */
    public void fetchBikeBuddies(Context context, final MatchesCallbackInterface callback) {
        if (mBikeBuddiesUpdatedDate == null) {
            MatchesCriteria criteria = new MatchesCriteria(mCriteria);
            criteria.setCarpoolers(false);
            criteria.setVanpools(false);
            criteria.setTransitBuddies(false);
            criteria.setBikeBuddies(true);
            criteria.setWalkBuddies(false);
            criteria.setCount(true);
            criteria.setSortedMatches(20);

            fetchMatches(context, criteria, new MatchesCallbackInterface() {
                @Override
                public void doneFetchingMatches(Exception e) {
                    mBikeBuddiesUpdatedDate = (e == null) ? new Date() : null;
                    callback.doneFetchingMatches(e);
                }
            });
        } else {
            callback.doneFetchingMatches(null);
        }
    }

    /**
     * Same pattern as fetchCarpoolers, restricted to walk buddies and keyed on
     * mWalkBuddiesUpdatedDate.
     */
    public void fetchWalkBuddies(Context context, final MatchesCallbackInterface callback) {
        if (mWalkBuddiesUpdatedDate == null) {
            MatchesCriteria criteria = new MatchesCriteria(mCriteria);
            criteria.setCarpoolers(false);
            criteria.setVanpools(false);
            criteria.setTransitBuddies(false);
            criteria.setBikeBuddies(false);
            criteria.setWalkBuddies(true);
            criteria.setCount(true);
            criteria.setSortedMatches(20);

            fetchMatches(context, criteria, new MatchesCallbackInterface() {
                @Override
                public void doneFetchingMatches(Exception e) {
                    mWalkBuddiesUpdatedDate = (e == null) ? new Date() : null;
                    callback.doneFetchingMatches(e);
                }
            });
        } else {
            callback.doneFetchingMatches(null);
        }
    }

    /**
     * Fetches the user's driving route through a reused Directions instance. Without both an
     * origin and a destination the callback gets a plain Exception at once; while a driving fetch
     * runs, further calls return without calling back.
     */
    public void fetchUsersDrivingRoute(Context context, final MatchesCallbackInterface callback) {
        if (mCriteria.haveOriginAndDestination()) {
            if (!mGettingUsersDrivingRoute) {
                mGettingUsersDrivingRoute = true;
                // Cleared so that readers see no route while the request is out.
                mUsersDrivingRoute = null;

                if (mDrivingDirections == null) {
                    mDrivingDirections = new Directions();
                }

                mDrivingDirections.fetchDrivingDirections(context, mCriteria.getOrigin(), mCriteria.getDestination(), null, new Directions.RouteCallbackInterface() {
                    @Override
                    public void doneGettingRoute(Route route, Exception e) {
                        mUsersDrivingRoute = route;
                        mGettingUsersDrivingRoute = false;

                        callback.doneFetchingMatches(e);
                    }
                });
            }
        } else {
            callback.doneFetchingMatches(new Exception());
        }
    }

    /**
     * Starts up to three parallel requests for the user's transit routes: directions through
     * Directions, the trip planner when the branding enables it, and the transit provider service.
     * Each source clears its own flag and hands its routes to gotUsersTransitRoutes, which merges
     * them and reports once all flags are false. Calls made while a transit fetch runs return
     * without calling back.
     */
    public void fetchUsersTransitRoutes(final Context context, final MatchesCallbackInterface callback) {
        if (!mCriteria.haveOriginAndDestination()) {
            callback.doneFetchingMatches(new Exception());
        } else {
            if (!mGettingUsersTransitRoutes) {
                mGettingUsersTransitRoutes = true;
                mGettingUsersGoogleTransitRoutes = true;
                final Context appContext = context.getApplicationContext();
                // When the branding does not use the planner, its flag starts false, so only the
                // other two sources are awaited.
                mGettingUsersOTPTransitRoutes = Branding.get(context).isUseOpenTripPlanner();
                mGettingUsersOtherTransitProviders = true;

                Date now = new Date();
                // Example: with the criteria time 2 hours ahead, routes may start up to 26 hours
                // from now; with a past criteria time the limit is 24 hours from now.
                mMaxStart = new Date(Math.max(now.getTime() + mMaxTripTimeInFuture, Matches.get().getTransitCriteria().getDateTime().getTime() + mMaxTripTimeInFuture));

                // Both lists are cleared before any request is sent, so results of an earlier
                // fetch are not merged in.
                mUsersTransitRoutes.clear();
                mUsersTransitRoutesAll.clear();

                // A time the user did not set that is already past is moved to now, so the
                // requests below search from the present.
                if (!Matches.get().getTransitCriteria().isManuallySetDateTime() && now.getTime() > Matches.get().getTransitCriteria().getDateTime().getTime()) {
                    Matches.get().getTransitCriteria().setDateTime(now);
                }

                // Stored for gotUsersTransitRoutes, which calls it after the last source answers.
                mUsersTransitRoutesCallback = callback;

                if (mTransitDirections == null) {
                    mTransitDirections = new Directions();
                }

                mTransitDirections.fetchTransitDirections(context, mCriteria.getOrigin(), mCriteria.getDestination(), true, mTransitCriteria.getDateTime(), mTransitCriteria.isArriveBy(), new Directions.RoutesCallbackInterface() {
                    @Override
                    public void doneGettingRoutes(List<Route> routes, Exception e) {
                        // Routes are trimmed to near-future departures before the merge; the flag
                        // is cleared before the merge call so that call sees this source as
                        // finished.
                        routes = transitRoutesInNearFuture(routes);

                        mGettingUsersGoogleTransitRoutes = false;

                        gotUsersTransitRoutes(context, routes, e);
                    }
                });

                if (Branding.get(context).isUseOpenTripPlanner()) {
                    // A new planner for each fetch; the shared callback reads it through the
                    // field.
                    mOpenTripPlanner = new OpenTripPlanner();

                    // The callback is built once and reused for every later planner search. It
                    // reads mOpenTripPlanner when it runs, and that field is replaced on each
                    // fetch, so it always reads the current planner. It keeps the application
                    // context of the call that built it.
                    if (mOpenTripPlannerCallback == null) {
                        mOpenTripPlannerCallback = new MatchesCallbackInterface() {
                            @Override
                            public void doneFetchingMatches(Exception e) {
                                List<Route> routes = new ArrayList<>();

                                if (mOpenTripPlanner.getItinerariesJSONArray() != null) {
                                    if (mOpenTripPlanner.getItinerariesJSONArray().length() > 0) {
                                        for (int i = 0; i < mOpenTripPlanner.getItinerariesJSONArray().length(); i++) {
                                            // An itinerary that fails to parse or convert is
                                            // skipped without affecting the others.
                                            try {
                                                JSONObject itinerary = mOpenTripPlanner.getItinerariesJSONArray().getJSONObject(i);
                                                // The source tag is what gotUsersTransitRoutes
                                                // switches on when grouping routes.
                                                itinerary.put("source", "otp");

                                                Route itineraryRoute = new Route(appContext, itinerary, mCriteria.getOrigin(), mCriteria.getDestination());
                                                routes.add(itineraryRoute);
                                            } catch (Exception ignore) {

                                            }
                                        }
                                    }
                                }

                                // Planner routes go through the same near-future filter, and the
                                // flag is cleared before the merge call.
                                routes = transitRoutesInNearFuture(routes);

                                mGettingUsersOTPTransitRoutes = false;

                                gotUsersTransitRoutes(appContext, routes, e);
                            }
                        };
                    }

                    // First supported state at the origin, otherwise at the destination
                    String enabledState = null;

                    // The state must equal a list entry exactly, including case;
                    // useOpenTripPlanner upper-cases before comparing.
                    if (get().getCriteria().getOrigin() != null) {
                        for (String openTripPlannerState : mOpenTripPlannerStates) {
                            if (get().getCriteria().getOrigin().getAddress().getState().equals(openTripPlannerState)) {
                                enabledState = openTripPlannerState;
                                break;
                            }
                        }
                    }

                    if (enabledState == null && get().getCriteria().getDestination() != null) {
                        for (String openTripPlannerState : mOpenTripPlannerStates) {
                            if (get().getCriteria().getDestination().getAddress().getState().equals(openTripPlannerState)) {
                                enabledState = openTripPlannerState;
                                break;
                            }
                        }
                    }

                    // Resolved on the first planner search only. The branding's zone id is looked
                    // up in TimeZones and its Android id turned into a java.util.TimeZone; the
                    // device default is used when no usable id is found.
                    if (mTimeZone == null) {
                        int timeZoneId = Branding.get(context).getTimeZoneId();
                        TimeZone timeZone = TimeZones.get().timeZoneWithId(timeZoneId);

                        if (timeZone != null) {
                            if (timeZone.getAndroidId() != null && !timeZone.getAndroidId().isEmpty()) {
                                mTimeZone = java.util.TimeZone.getTimeZone(timeZone.getAndroidId());
                            }
                        }

                        if (mTimeZone == null) {
                            mTimeZone = java.util.TimeZone.getDefault();
                        }
                    }

                    // Formatters are created once and bound to mTimeZone. In the time pattern, %
                    // and digits are not pattern letters and stay literal, so 5:30 PM formats as
                    // 5:30%20PM, with a URL-encoded space.
                    if (mOTPDateFormatter == null) {
                        mOTPDateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        mOTPDateFormatter.setTimeZone(mTimeZone);
                    }

                    if (mOTPTimeFormatter == null) {
                        mOTPTimeFormatter = new SimpleDateFormat("h:mm%20a", Locale.US);
                        mOTPTimeFormatter.setTimeZone(mTimeZone);
                    }

                    String urlPart;

                    // The planner URL is built by plain concatenation onto the server base;
                    // coordinates use Java's default double text.
                    urlPart = Server.get().getServer() + "/otp/routers/default/plan?";
                    urlPart += "date=" + mOTPDateFormatter.format(get().getTransitCriteria().getDateTime());
                    urlPart += "&arriveBy=" + get().getTransitCriteria().isArriveBy();
                    urlPart += "&fromPlace=" + get().getCriteria().getOrigin().getLatitude() + "," + get().getCriteria().getOrigin().getLongitude();
                    urlPart += "&toPlace=" + get().getCriteria().getDestination().getLatitude() + "," + get().getCriteria().getDestination().getLongitude();
                    urlPart += "&time=" + mOTPTimeFormatter.format(get().getTransitCriteria().getDateTime());
                    urlPart += "&numItineraries=10";

                    // OTP2 flex modes are requested only when the branding enables OTP2 and a
                    // supported two-letter state was found at the origin or destination. Otherwise
                    // the request uses transit and walk modes, with the reservation, eligibility
                    // and walk distance options from the transit criteria.
                    if (Branding.get(context).isUseOTP2() && enabledState != null && enabledState.length() == 2) {
                        urlPart += "&mode=FLEX_DIRECT,FLEX_ACCESS,FLEX_EGRESS,WALK&useOTP2=true&state=" + enabledState;
                    } else {
                        urlPart += "&mode=TRANSIT,WALK";
                        urlPart += "&flexUseReservationServices=" + get().getTransitCriteria().isReservations();

                        urlPart += "&flexFlagStopBufferSize=50";
                        urlPart += "&flexIgnoreDrtAdvanceBookMin=true";

                        // Walk distance in miles converted to meters
                        double meters = get().getTransitCriteria().getWalkDistance() / 0.000621371;
                        // Example: a walk distance of 1 mile gives about 1609.3 meters before it
                        // is formatted to two significant digits.
                        urlPart += "&maxWalkDistance=" + Format.get().numberWithSignificantDigits(meters, 2);
                        urlPart += "&flexUseEligibilityServices=" + get().getTransitCriteria().isEligibility();
                    }

                    // The planner answers through mOpenTripPlannerCallback.
                    mOpenTripPlanner.submitSearch(urlPart, mOpenTripPlannerCallback);
                }

                // The service and its listener are created once and reused for later fetches. The
                // listener keeps the application context of the first call.
                if (mTransitProvidersWebService == null) {
                    // Each provider route is tagged with source provider so the merge can group
                    // it.
                    mTransitProvidersWebService = new WebService(context.getApplicationContext());
                    mTransitProvidersWebService.setDownloadListener(new WebService.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String data) {
                            List<Route> routes = new ArrayList<>();

                            try {
                                JSONObject mJSON = new JSONObject(data);

                                // A response without data counts as success with no provider
                                // routes.
                                if (mJSON.has("data")) {
                                    JSONArray mRoutesJSON = mJSON.getJSONArray("data");

                                    for (int i = 0; i < mRoutesJSON.length(); i++) {
                                        JSONObject lyftRouteObject = mRoutesJSON.getJSONObject(i);
                                        lyftRouteObject.put("source", "provider");

                                        Route providerRoute = new Route(appContext, lyftRouteObject, mCriteria.getOrigin(), mCriteria.getDestination());
                                        routes.add(providerRoute);
                                    }
                                }

                                // The flag is cleared before the merge call so the merge sees this
                                // source as finished.
                                mGettingUsersOtherTransitProviders = false;

                                gotUsersTransitRoutes(appContext, routes, null);
                            } catch (Exception e) {
                                mGettingUsersOtherTransitProviders = false;

                                gotUsersTransitRoutes(appContext, null, e);
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            mGettingUsersOtherTransitProviders = false;

                            gotUsersTransitRoutes(appContext, null, e);
                        }
                    });
                }

                Map<String, String> mWebServiceParams = new HashMap<>();

                if (mSearchId > 0) {
                    mWebServiceParams.put("search_id", String.valueOf(mSearchId));
                }

                // These reads rely on the haveOriginAndDestination check at the top of the method.
                mWebServiceParams.put("orig_lat", String.valueOf(mCriteria.getOrigin().getLatitude()));
                mWebServiceParams.put("orig_lng", String.valueOf(mCriteria.getOrigin().getLongitude()));
                mWebServiceParams.put("orig_zip", mCriteria.getOrigin().getAddress().getZip());

                mWebServiceParams.put("dest_lat", String.valueOf(mCriteria.getDestination().getLatitude()));
                mWebServiceParams.put("dest_lng", String.valueOf(mCriteria.getDestination().getLongitude()));
                mWebServiceParams.put("dest_zip", mCriteria.getDestination().getAddress().getZip());

                mWebServiceParams.put("filter_id", "1");

                // private_provider is true only for trip type 1.
                mWebServiceParams.put("private_provider", (get().getCriteria().getTripType() == 1) ? "true" : "false");

                // Sent with the reused service, so the listener created on its first use handles
                // this response.
                mTransitProvidersWebService.callQummuteWebservice("/public/v2/member/transitproviders", "GET", null, mWebServiceParams, null, false, null);
            }
        }
    }

    /**
     * Keeps a route only when it has a departure time no more than 60 seconds in the past, departs
     * before mMaxStart, lasts under mMaxTripDuration and has at least one step of mode 4 or 5. A
     * null or empty input gives an empty list, as does a null mMaxStart. The input list is not
     * changed.
     */
    public List<Route> transitRoutesInNearFuture(List<Route> routes) {
        List<Route> inNearFuture = new ArrayList<>();

        if (routes != null) {
            if (!routes.isEmpty()) {
                for (Route route : routes) {
                    if (route.getDepartTime() != null) {
                        Date now = new Date();

                        //Check departs no more than 60 seconds ago
                        if ((route.getDepartTime().getTime() - now.getTime()) / 1000 >= -60) {
                            // The seconds come from integer division, which truncates toward zero:
                            // a departure 60.9 seconds ago gives -60 and is kept, while 61 seconds
                            // ago gives -61 and is dropped.
                            if (mMaxStart != null) {
                                if (mMaxStart.after(route.getDepartTime())) {
                                    if (route.getDuration() < mMaxTripDuration) {
                                        // The break adds a route at most once even when several
                                        // steps qualify.
                                        for (Step step : route.getSteps()) {
                                            if (step.getMode() == 4 || step.getMode() == 5) {
                                                inNearFuture.add(route);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return inNearFuture;
    }

    /**
     * Called by each transit source as it finishes. Routes are added to mUsersTransitRoutesAll on
     * every call, but the merge, log and callback run only on the call that finds all three source
     * flags false. The exception passed on is the one given to that last call; errors from sources
     * that finished earlier are not passed to the callback.
     */
    public void gotUsersTransitRoutes(Context context, List<Route> routes, Exception e) {
        if (routes != null) {
            mUsersTransitRoutesAll.addAll(routes);
        }

        if (!mGettingUsersGoogleTransitRoutes && !mGettingUsersOTPTransitRoutes && !mGettingUsersOtherTransitProviders) {
            List<Route> providerRoutes = new ArrayList<>();
            List<Route> googleRoutes = new ArrayList<>();
            List<Route> openTripPlannerRoutes = new ArrayList<>();
            List<Route> openTripPlannerFlexRoutes = new ArrayList<>();

            if (!mUsersTransitRoutesAll.isEmpty()) {
                for (Route aRoute : mUsersTransitRoutesAll) {
                    // Routes are grouped by their source tag; a tag other than google, otp or
                    // provider is left out of the result.
                    switch (aRoute.getSource()) {
                        case "google":
                            googleRoutes.add(aRoute);
                            break;
                        case "otp":
                            openTripPlannerRoutes.add(aRoute);

                            // A planner route with a mode 5 step also counts as flex, so it sits
                            // in both planner lists.
                            for (Step step : aRoute.getSteps()) {
                                if (step.getMode() == 5) {
                                    openTripPlannerFlexRoutes.add(aRoute);
                                    break;
                                }
                            }

                            break;
                        case "provider":
                            providerRoutes.add(aRoute);
                            break;
                    }
                }
            }

            // Google routes plus OTP flex routes if any Google routes, otherwise OTP routes; provider routes always
            List<Route> usersTransitRoutes = new ArrayList<>();
            int routesFound;

            // Example: 3 google routes, 4 planner routes of which 1 is flex, and 2 provider routes
            // give 3 + 1 + 2 = 6 routes. With no google routes, the same planner and provider
            // routes give 4 + 2 = 6, all planner routes included.
            if (!googleRoutes.isEmpty()) {
                usersTransitRoutes.addAll(googleRoutes);

                if (!openTripPlannerFlexRoutes.isEmpty()) {
                    usersTransitRoutes.addAll(openTripPlannerFlexRoutes);
                }
            } else if (!openTripPlannerRoutes.isEmpty()) {
                usersTransitRoutes.addAll(openTripPlannerRoutes);
            }

            usersTransitRoutes.addAll(providerRoutes);

            mUsersTransitRoutes = usersTransitRoutes;

            // Counts only non-provider routes, which is 4 in the first example above.
            routesFound = (usersTransitRoutes.size() - providerRoutes.size());

            // Logged as action 1; a count of 0 is sent without a data field because
            // logTripPlannerAction adds data only above 0.
            logTripPlannerAction(context, 1, routesFound);

            // Cleared before the callback, so the callback may start a new transit fetch.
            mGettingUsersTransitRoutes = false;

            if (mUsersTransitRoutesCallback != null) {
                mUsersTransitRoutesCallback.doneFetchingMatches(e);
            }
        }
    }

    /**
     * Requests volunteer ride providers only for trip type 2 with both origin and destination set.
     * In any other case the callback gets null at once and nothing is sent. While a request runs,
     * later calls return without calling back.
     */
    public void fetchVolunteerProviders(final Context context, final MatchesCallbackInterface callback) {
        if (mCriteria.getTripType() == 2) {
            if (mCriteria.haveOriginAndDestination()) {
                if (!mGettingVolunteerProviders) {
                    mGettingVolunteerProviders = true;

                    // The lists and volunteer criteria are reset before the request, so readers
                    // see empty lists until the response arrives.
                    mVolunteerProviders.clear();
                    mVolunteerProvidersFiltered.clear();
                    mVolunteerProvidersInformational.clear();

                    mVolunteerProviderCriteria.resetCriteria();

                    final Context finalContext = context.getApplicationContext();

                    // The listener is created once. It builds providers with the application
                    // context of the first call and reads the callback from the field, so it reports to the
                    // latest caller.
                    if (mVolunteerProvidersWebService == null) {
                        mVolunteerProvidersWebService = new WebService(finalContext);
                        mVolunteerProvidersWebService.setDownloadListener(new WebService.DownloadListener() {
                            @Override
                            public void onDownloadComplete(String data) {
                                try {
                                    JSONObject mJSON = new JSONObject(data);

                                    // Without a data array the lists stay empty from the reset
                                    // above and the call still reports success.
                                    if (mJSON.has("data")) {
                                        JSONArray mProvidersJSON = mJSON.getJSONArray("data");
                                        List<VolunteerProvider> providers = new ArrayList<>();
                                        List<VolunteerProvider> providersInformational = new ArrayList<>();

                                        for (int i = 0; i < mProvidersJSON.length(); i++) {
                                            JSONObject providerObject = mProvidersJSON.getJSONObject(i);
                                            VolunteerProvider provider = new VolunteerProvider(finalContext, providerObject);

                                            // Informational providers are kept apart and
                                            // filterVolunteerProviders does not look at them.
                                            if (provider.isInformational()) {
                                                providersInformational.add(provider);
                                            } else {
                                                providers.add(provider);
                                            }
                                        }

                                        mVolunteerProviders = providers;
                                        mVolunteerProvidersInformational = providersInformational;

                                        // Filtered without logging, so the initial load sends no
                                        // filtering log.
                                        filterVolunteerProviders(finalContext, false);
                                    }

                                    mGettingVolunteerProviders = false;

                                    // The callback field is read at response time, so the caller
                                    // of the latest request is notified.
                                    mVolunteerProvidersCallback.doneFetchingMatches(null);
                                } catch (Exception e) {
                                    mGettingVolunteerProviders = false;

                                    mVolunteerProvidersCallback.doneFetchingMatches(e);
                                }
                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                mGettingVolunteerProviders = false;
                                mVolunteerProvidersCallback.doneFetchingMatches(e);
                            }
                        });
                    }

                    // Set after the listener exists but before the request, so the listener can
                    // read it when the response comes.
                    mVolunteerProvidersCallback = callback;

                    Map<String, String> mWebServiceParams = new HashMap<>();

                    if (mSearchId > 0) {
                        mWebServiceParams.put("search_id", String.valueOf(mSearchId));
                    }

                    mWebServiceParams.put("orig_lat", String.valueOf(mCriteria.getOrigin().getLatitude()));
                    mWebServiceParams.put("orig_lng", String.valueOf(mCriteria.getOrigin().getLongitude()));
                    mWebServiceParams.put("orig_zip", mCriteria.getOrigin().getAddress().getZip());

                    mWebServiceParams.put("dest_lat", String.valueOf(mCriteria.getDestination().getLatitude()));
                    mWebServiceParams.put("dest_lng", String.valueOf(mCriteria.getDestination().getLongitude()));
                    mWebServiceParams.put("dest_zip", mCriteria.getDestination().getAddress().getZip());

                    mVolunteerProvidersWebService.callQummuteWebservice("/public/member/v2/volunteerproviders", "GET", null, mWebServiceParams, null, false, null);
                }
            } else {
                callback.doneFetchingMatches(null);
            }
        } else {
            callback.doneFetchingMatches(null);
        }
    }

    /**
     * Builds mVolunteerProvidersFiltered from mVolunteerProviders with the volunteer criteria when
     * the branding enables filtering; otherwise the filtered field becomes the same list object as
     * the full one. With log set, the chosen criteria are also sent to the server.
     */
    public void filterVolunteerProviders(Context context, boolean log) {
        if (Branding.get(context).isVolunteerProviderFiltering()) {
            List<VolunteerProvider> filteredProviders = new ArrayList<>();

            for (VolunteerProvider provider : mVolunteerProviders) {
                VolunteerProviderDetails details = provider.getDetails();

                // Trip type 1 keeps every provider, 2 keeps only those with general trips and 3
                // only those with medical trips; any other value keeps none.
                if (mVolunteerProviderCriteria.getSelectedTripType() != 1 && !(mVolunteerProviderCriteria.getSelectedTripType() == 2 && details.isGeneralTrips()) && !(mVolunteerProviderCriteria.getSelectedTripType() == 3 && details.isMedicalTrips())) {
                    continue;
                }

                // Rider type 11 keeps everyone; 12 needs older adults, 13 disabilities, 14
                // veterans and 15 youth, and any other value keeps none.
                if (mVolunteerProviderCriteria.getSelectedRiderType() != 11 && !(mVolunteerProviderCriteria.getSelectedRiderType() == 13 && details.isWithDisabilities()) && !(mVolunteerProviderCriteria.getSelectedRiderType() == 12 && details.isOlderAdults()) && !(mVolunteerProviderCriteria.getSelectedRiderType() == 14 && details.isVeterans()) && !(mVolunteerProviderCriteria.getSelectedRiderType() == 15 && details.isYouth())) {
                    continue;
                }

                // Each accessibility option the user turned on must be offered by the provider;
                // options left off do not restrict.
                if (mVolunteerProviderCriteria.isWheelchair() && !(mVolunteerProviderCriteria.isWheelchair() && details.isWheelchair())) {
                    continue;
                }

                if (mVolunteerProviderCriteria.isMobilityDevice() && !(mVolunteerProviderCriteria.isMobilityDevice() && details.isMobilityDevice())) {
                    continue;
                }

                if (mVolunteerProviderCriteria.isServiceAnimals() && !(mVolunteerProviderCriteria.isServiceAnimals() && details.isServiceAnimal())) {
                    continue;
                }

                if (mVolunteerProviderCriteria.isTravelAides() && !(mVolunteerProviderCriteria.isTravelAides() && details.isTravelAide())) {
                    continue;
                }

                // With fees accepted, every remaining provider is kept; otherwise only providers
                // without fees are.
                if (mVolunteerProviderCriteria.isFees() || !details.isHasFees()) {
                    filteredProviders.add(provider);
                }
            }

            mVolunteerProvidersFiltered = filteredProviders;
        } else {
            mVolunteerProvidersFiltered = mVolunteerProviders;
        }

        if (log) {
            logVolunteerProviderFiltering(context);
        }
    }

    /**
     * Same flow as fetchUsersDrivingRoute, with a reused bike Directions instance and the
     * mGettingUsersBikeRoute flag.
     */
    public void fetchUsersBikeRoute(Context context, final MatchesCallbackInterface callback) {
        if (mCriteria.haveOriginAndDestination()) {
            if (!mGettingUsersBikeRoute) {
                mGettingUsersBikeRoute = true;
                mUsersBikeRoute = null;

                if (mBikeDirections == null) {
                    mBikeDirections = new Directions();
                }

                mBikeDirections.fetchBikingDirections(context, mCriteria.getOrigin(), mCriteria.getDestination(), new Directions.RouteCallbackInterface() {
                    @Override
                    public void doneGettingRoute(Route route, Exception e) {
                        mUsersBikeRoute = route;
                        mGettingUsersBikeRoute = false;

                        callback.doneFetchingMatches(e);
                    }
                });
            }
        } else {
            callback.doneFetchingMatches(new Exception());
        }
    }

    /**
     * Same flow as fetchUsersDrivingRoute, with a reused walk Directions instance and the
     * mGettingUsersWalkRoute flag.
     */
    public void fetchUsersWalkRoute(Context context, final MatchesCallbackInterface callback) {
        if (mCriteria.haveOriginAndDestination()) {
            if (!mGettingUsersWalkRoute) {
                mGettingUsersWalkRoute = true;
                mUsersWalkRoute = null;

                if (mWalkDirections == null) {
                    mWalkDirections = new Directions();
                }

                mWalkDirections.fetchWalkingDirections(context, mCriteria.getOrigin(), mCriteria.getDestination(), new Directions.RouteCallbackInterface() {
                    @Override
                    public void doneGettingRoute(Route route, Exception e) {
                        mUsersWalkRoute = route;
                        mGettingUsersWalkRoute = false;

                        callback.doneFetchingMatches(e);
                    }
                });
            }
        } else {
            callback.doneFetchingMatches(new Exception());
        }
    }

    /**
     * Sends the current volunteer filter choices as true or false strings tied to the search id;
     * the response and any failure are ignored, and nothing is sent without a search id.
     */
    private void logVolunteerProviderFiltering(Context context) {
        if (mSearchId > 0) {
            WebService webService = new WebService(context.getApplicationContext());

            webService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String result) {

                }

                @Override
                public void onDownloadFailed(Exception e) {

                }
            });

            Map<String, Object> params = new HashMap<>();
            params.put("search_id", String.valueOf(mSearchId));

            // Each selectable value becomes its own flag, so for trip type 2 only general_trips is
            // true.
            params.put("all_trips", (mVolunteerProviderCriteria.getSelectedTripType() == 1) ? "true" : "false");
            params.put("general_trips", (mVolunteerProviderCriteria.getSelectedTripType() == 2) ? "true" : "false");
            params.put("medical_trips", (mVolunteerProviderCriteria.getSelectedTripType() == 3) ? "true" : "false");

            params.put("all_riders", (mVolunteerProviderCriteria.getSelectedRiderType() == 11) ? "true" : "false");
            params.put("older_adults", (mVolunteerProviderCriteria.getSelectedRiderType() == 12) ? "true" : "false");
            params.put("disabilities", (mVolunteerProviderCriteria.getSelectedRiderType() == 13) ? "true" : "false");
            params.put("veterans", (mVolunteerProviderCriteria.getSelectedRiderType() == 14) ? "true" : "false");
            params.put("youth", (mVolunteerProviderCriteria.getSelectedRiderType() == 15) ? "true" : "false");

            params.put("standard_wheelchair", mVolunteerProviderCriteria.isWheelchair() ? "true" : "false");
            params.put("mobility_device", mVolunteerProviderCriteria.isMobilityDevice() ? "true" : "false");
            params.put("service_animals", mVolunteerProviderCriteria.isServiceAnimals() ? "true" : "false");
            params.put("travel_aides", mVolunteerProviderCriteria.isTravelAides() ? "true" : "false");
            params.put("fees", mVolunteerProviderCriteria.isFees() ? "true" : "false");

            webService.callQummuteWebservice("/public/planner/assisted_rides", "PUT", null, null, params, false, null);
        }
    }

    /**
     * Logs action 2 once per search id. Its marker is shared with logTransitRouteViewed and
     * logTransitProviderViewed, so whichever runs first for a new id claims it. After that, the
     * other two use only their duplicate checks and do not clear their lists.
     */
    public void logTransitRoutesViewed(Context context) {
        if (mSearchId > 0 && mSearchId != mPreviousTransitRoutesSearchId) {
            mPreviousTransitRoutesSearchId = mSearchId;

            logTripPlannerAction(context, 2);
        }
    }

    /**
     * Logs action 6 for each distinct route viewed under the current search. On a new search id
     * the list restarts with this route; otherwise a route already in the list is not logged
     * again.
     */
    public void logTransitRouteViewed(Context context, Route route) {
        if (mSearchId > 0) {
            if (mSearchId != mPreviousTransitRoutesSearchId) {
                mPreviousTransitRoutesSearchId = mSearchId;

                mPreviousTransitRoutesViewed.clear();
                mPreviousTransitRoutesViewed.add(route);

                logTripPlannerAction(context, 6);
            } else if (!mPreviousTransitRoutesViewed.contains(route)) {
                mPreviousTransitRoutesViewed.add(route);

                logTripPlannerAction(context, 6);
            }
        }
    }

    /**
     * Same scheme with action 7 for providers; a new search id also clears the website list, so
     * website views are logged again for the new search.
     */
    public void logTransitProviderViewed(Context context, TransitProvider provider) {
        if (mSearchId > 0) {
            if (mSearchId != mPreviousTransitRoutesSearchId) {
                mPreviousTransitRoutesSearchId = mSearchId;

                mPreviousTransitProvidersViewed.clear();
                mPreviousTransitProvidersWebsiteViewed.clear();
                mPreviousTransitProvidersViewed.add(provider);

                logTripPlannerAction(context, 7);
            } else if (!mPreviousTransitProvidersViewed.contains(provider)) {
                mPreviousTransitProvidersViewed.add(provider);

                logTripPlannerAction(context, 7);
            }
        }
    }

    /**
     * Logs action 9 once per provider; its list is cleared only by logTransitProviderViewed on a
     * new search id and by clearMatches.
     */
    public void logTransitProviderWebsiteViewed(Context context, TransitProvider provider) {
        if (mSearchId > 0 && !mPreviousTransitProvidersWebsiteViewed.contains(provider)) {
            mPreviousTransitProvidersWebsiteViewed.add(provider);

            logTripPlannerAction(context, 9);
        }
    }

    /**
     * Logs action 5 once per search id, sharing its marker with logVolunteerProviderViewed.
     */
    public void logVolunteerProvidersViewed(Context context) {
        if (mSearchId > 0 && mSearchId != mPreviousVolunteerProvidersSearchId) {
            mPreviousVolunteerProvidersSearchId = mSearchId;

            logTripPlannerAction(context, 5);
        }
    }

    /**
     * Logs action 8 for each distinct provider viewed; a new search id restarts both volunteer
     * lists.
     */
    public void logVolunteerProviderViewed(Context context, VolunteerProvider provider) {
        if (mSearchId > 0) {
            if (mSearchId != mPreviousVolunteerProvidersSearchId) {
                mPreviousVolunteerProvidersSearchId = mSearchId;
                mPreviousVolunteerProvidersViewed.clear();
                mPreviousVolunteerProvidersWebsiteViewed.clear();
                mPreviousVolunteerProvidersViewed.add(provider);

                logTripPlannerAction(context, 8);
            } else if (!mPreviousVolunteerProvidersViewed.contains(provider)) {
                mPreviousVolunteerProvidersViewed.add(provider);

                logTripPlannerAction(context, 8);
            }
        }
    }

    /**
     * Logs action 10 once per provider; its list is cleared by logVolunteerProviderViewed on a new
     * search id and by clearMatches.
     */
    public void logVolunteerProviderWebsiteViewed(Context context, VolunteerProvider provider) {
        if (mSearchId > 0 && !mPreviousVolunteerProvidersWebsiteViewed.contains(provider)) {
            mPreviousVolunteerProvidersWebsiteViewed.add(provider);

            logTripPlannerAction(context, 10);
        }
    }

    /**
     * Logs action 3 once per search id; the -1 data value is not sent.
     */
    public void logViewedBikeRoute(Context context) {
        if (mSearchId > 0) {
            if (mSearchId != mPreviousBikeRouteSearchId) {
                mPreviousBikeRouteSearchId = mSearchId;

                logTripPlannerAction(context, 3, -1);
            }
        }
    }

    /**
     * Logs action 4 once per search id; the -1 data value is not sent.
     */
    public void logViewedWalkRoute(Context context) {
        if (mSearchId > 0) {
            if (mSearchId != mPreviousWalkRouteSearchId) {
                mPreviousWalkRouteSearchId = mSearchId;

                logTripPlannerAction(context, 4, -1);
            }
        }
    }

    /**
     * Logs an action with no data field.
     */
    public void logTripPlannerAction(Context context, int action) {
        logTripPlannerAction(context, action, -1);
    }

    /**
     * Fire-and-forget PUT of the action and search id; both listener methods ignore the result.
     * Data is included only when above 0, so -1 and 0 both leave it out.
     */
    public void logTripPlannerAction(Context context, int action, int data) {
        if (mSearchId > 0) {
            WebService webService = new WebService(context.getApplicationContext());

            webService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String result) {

                }

                @Override
                public void onDownloadFailed(Exception e) {

                }
            });

            Map<String, Object> params = new HashMap<>();
            params.put("search_id", String.valueOf(mSearchId));
            params.put("action", String.valueOf(action));

            if (data > 0) {
                params.put("data", String.valueOf(data));
            }

            webService.callQummuteWebservice("/public/planner/logaction", "PUT", null, null, params, false, null);
        }
    }

    /**
     * Loads search settings from key=value strings. An empty list changes nothing; otherwise map
     * options, refine options and volunteer criteria are reset first, each recognised key sets one
     * setting, and unknown keys are ignored. Coordinates and transit time are collected during the
     * loop and applied after it, so their place in the list does not matter.
     */
    public void setCriteria(Context context, List<String> params) {
        if (!params.isEmpty()) {
            mMapOptions.resetOptions();
            mCriteria.resetRefineOptions();
            mVolunteerProviderCriteria.resetCriteria();

            boolean useMode = false;
            boolean hasTransitTime = false;
            boolean transitArriveBy = false;
            boolean tripPosts = false;
            Date transitTime = null;
            double originLat = 0.0;
            double originLng = 0.0;
            double destinationLat = 0.0;
            double destinationLng = 0.0;

            for (String param : params) {
                // The entry is split on every =, so a value that itself contains = gives more than
                // two parts and the whole entry is ignored. Keys match case-insensitively, while
                // values are used as given.
                String[] paramParts = param.split("=");

                if (paramParts.length == 2) {
                    List<String> paramsList = Arrays.asList(paramParts);

                    String key = paramsList.get(0).toLowerCase();
                    String value = paramsList.get(1);

                    switch (key) {
                        case "trip_type":
                            try {
                                int mTripType = NumberUtils.safeParseInt(value);

                                // Only trip types 1 to 4 are stored; other numbers leave the type
                                // unchanged.
                                switch (mTripType) {
                                    case 1:
                                        mCriteria.setTripType(1);
                                        break;
                                    case 2:
                                        mCriteria.setTripType(2);
                                        break;
                                    case 3:
                                        mCriteria.setTripType(3);
                                        break;
                                    case 4:
                                        mCriteria.setTripType(4);
                                        break;
                                }
                            } catch (Exception ignored) {

                            }

                            break;
                        case "origin_address":
                            // A new Location replaces any earlier origin; coordinates from
                            // origin_lat and origin_lng are laid over it after the loop.
                            Location origin = new Location();
                            origin.getAddress().saveAddressFromAddressString(value);

                            mCriteria.setOrigin(origin);

                            break;
                        case "dest_address":
                            Location destination = new Location();
                            destination.getAddress().saveAddressFromAddressString(value);

                            mCriteria.setDestination(destination);

                            break;
                        case "mode":
                            int mModeRequest = NumberUtils.safeParseInt(value);
                            // Only mode 3 lets the transit time below take effect.
                            useMode = (mModeRequest == 3);

                            break;
                        case "transit_arrive":
                            transitArriveBy = NumberUtils.safeParseBoolean(value);
                            break;
                        case "transit_time":
                            long transitTimeLong = NumberUtils.safeParseLong(value);

                            if (transitTimeLong > 0) {
                                hasTransitTime = true;
                                transitTime = new Date(transitTimeLong);
                            }

                            break;
                        case "origin_lat":
                            originLat = NumberUtils.safeParseDouble(value, 0.0);
                            break;
                        case "origin_lng":
                            originLng = NumberUtils.safeParseDouble(value, 0.0);
                            break;
                        case "dest_lat":
                            destinationLat = NumberUtils.safeParseDouble(value, 0.0);
                            break;
                        case "dest_lng":
                            destinationLng = NumberUtils.safeParseDouble(value, 0.0);
                            break;
                        case "join_after":
                            long joinAfterUnix = NumberUtils.safeParseLong(value);

                            if (joinAfterUnix > 0) {
                                mCriteria.setJoinAfterDate(new Date(joinAfterUnix));
                            }

                            break;
                        case "subgroup":
                            // The subgroup, affiliation and org keys apply only for a logged-in
                            // user.
                            User mUser2 = User.get(context);

                            if (mUser2.isLoggedIn()) {
                                mCriteria.setOrgSubgroupId(NumberUtils.safeParseInt(value));
                            }

                            break;
                        case "affiliation":
                            User mUser1 = User.get(context);

                            if (mUser1.isLoggedIn()) {
                                mCriteria.setOrgAffiliationId(NumberUtils.safeParseInt(value));
                            }

                            break;
                        case "org":
                            User mUser = User.get(context);

                            if (mUser.isLoggedIn()) {

                                mCriteria.setOrg(NumberUtils.safeParseBoolean(value));
                            }

                            break;
                        case "active":
                            int mLastActive = NumberUtils.safeParseInt(value);

                            // Only 30, 90, 180 or 365 days are accepted; other values keep the
                            // current setting.
                            if (mLastActive == 30 || mLastActive == 90 || mLastActive == 180 || mLastActive == 365) {
                                mCriteria.setLastActiveDays(mLastActive);
                            }

                            break;
                        case "time_flex":
                            int mTimeFlex = NumberUtils.safeParseInt(value);

                            // Values of 0 or less are ignored for time_flex, return_time and
                            // depart_time.
                            if (mTimeFlex > 0) {
                                mCriteria.setTimeFlex(mTimeFlex);
                            }

                            break;
                        case "return_time":
                            int mReturnTime = NumberUtils.safeParseInt(value);

                            if (mReturnTime > 0) {
                                mCriteria.setReturnTime(mReturnTime);
                            }

                            break;
                        case "depart_time":
                            int mDepartTime = NumberUtils.safeParseInt(value);

                            if (mDepartTime > 0) {
                                mCriteria.setDepartTime(mDepartTime);
                            }

                            break;
                        case "smoke":
                            // Y maps to 3, N to 2 and anything else to 1.
                            switch(value.toUpperCase()) {
                                case "Y":
                                    mCriteria.setSmokers(3);
                                    break;
                                case "N":
                                    mCriteria.setSmokers(2);
                                    break;
                                default:
                                    mCriteria.setSmokers(1);
                                    break;
                            }

                            break;
                        case "language":
                            mCriteria.setLanguage(value);
                            break;
                        case "gender":
                            // M maps to 2, F to 3, NB to 4 and anything else to 1.
                            switch (value.toUpperCase()) {
                                case "M":
                                    mCriteria.setGender(2);
                                    break;
                                case "F":
                                    mCriteria.setGender(3);
                                    break;
                                case "NB":
                                    mCriteria.setGender(4);
                                    break;
                                default:
                                    mCriteria.setGender(1);
                                    break;
                            }

                            break;
                        case "vaccinated":
                            mCriteria.setVaccinated("Y".equalsIgnoreCase(value));
                            break;
                        case "commute_days":
                            mCriteria.changeCommuteDaysFromString(value);
                            break;
                        case "mask":
                            mCriteria.setMask("Y".equalsIgnoreCase(value));
                            break;
                        case "event_id":
                            mCriteria.setEventDestinationId(NumberUtils.safeParseInt(value));
                            break;
                        case "accessibility_options":
                            if (!value.isEmpty()) {
                                // A comma-separated list such as 1,3 turns on the wheelchair and
                                // service animal options; unknown numbers are ignored.
                                List<String> mOptions = Arrays.asList(value.split("\\,"));

                                if (!mOptions.isEmpty()) {
                                    for (String optionValue : mOptions) {
                                        int mOption = NumberUtils.safeParseInt(optionValue);

                                        switch (mOption) {
                                            case 1:
                                                mVolunteerProviderCriteria.setWheelchair(true);
                                                break;
                                            case 2:
                                                mVolunteerProviderCriteria.setMobilityDevice(true);
                                                break;
                                            case 3:
                                                mVolunteerProviderCriteria.setServiceAnimals(true);
                                                break;
                                            case 4:
                                                mVolunteerProviderCriteria.setTravelAides(true);
                                                break;
                                        }
                                    }
                                }
                            }

                            break;
                        case "assisted_trip_type":
                            int mTripType = NumberUtils.safeParseInt(value);

                            // 0 maps to trip type 2 and 1 to 3, the values
                            // filterVolunteerProviders tests for general and medical trips;
                            // anything else gives 1, which keeps all providers.
                            switch (mTripType) {
                                case 0:
                                    mVolunteerProviderCriteria.setSelectedTripType(2);
                                    break;
                                case 1:
                                    mVolunteerProviderCriteria.setSelectedTripType(3);
                                    break;
                                default:
                                    mVolunteerProviderCriteria.setSelectedTripType(1);
                                    break;
                            }

                            break;
                        case "assisted_rider_type":
                            int mRiderType = NumberUtils.safeParseInt(value);

                            // 0 to 3 map in order to rider types 12 to 15; anything else gives 11,
                            // which keeps all providers.
                            switch (mRiderType) {
                                case 0:
                                    mVolunteerProviderCriteria.setSelectedRiderType(12);
                                    break;
                                case 1:
                                    mVolunteerProviderCriteria.setSelectedRiderType(13);
                                    break;
                                case 2:
                                    mVolunteerProviderCriteria.setSelectedRiderType(14);
                                    break;
                                case 3:
                                    mVolunteerProviderCriteria.setSelectedRiderType(15);
                                    break;
                                default:
                                    mVolunteerProviderCriteria.setSelectedRiderType(11);
                                    break;
                            }

                            break;
                        case "has_fees":
                            boolean mHasFees = NumberUtils.safeParseBoolean(value);
                            mVolunteerProviderCriteria.setFees(mHasFees);

                            break;
                        case "ev_charge":
                            mMapOptions.setEVChargingLocations(NumberUtils.safeParseBoolean(value));
                            break;
                        case "car_share":
                            mMapOptions.setCarShareLocations(NumberUtils.safeParseBoolean(value));
                            break;
                        case "bike_share":
                            mMapOptions.setBikeShareLocations(NumberUtils.safeParseBoolean(value));
                            break;
                        case "bike_rack":
                            mMapOptions.setBikeRacks(NumberUtils.safeParseBoolean(value));
                            break;
                        case "hitching_post":
                            mMapOptions.setHitchingPosts(NumberUtils.safeParseBoolean(value));
                            break;
                        case "park_ride":
                            mMapOptions.setParkRideLots(NumberUtils.safeParseBoolean(value));
                            break;
                        case "traffic":
                            mMapOptions.setTraffic(NumberUtils.safeParseBoolean(value));
                            break;
                        case "trip_posts":
                            tripPosts = NumberUtils.safeParseBoolean(value);
                            break;
                    }
                }
            }

            // Coordinates are applied only when both are non-zero, creating a Location if no
            // address key made one; origin_lat alone, for example, leaves the origin untouched.
            if (originLat != 0.0 && originLng != 0.0) {
                if (mCriteria.getOrigin() == null) {
                    mCriteria.setOrigin(new Location());
                }

                mCriteria.getOrigin().setLatitude(originLat);
                mCriteria.getOrigin().setLongitude(originLng);
            }

            if (destinationLat != 0.0 && destinationLng != 0.0) {
                if (mCriteria.getDestination() == null) {
                    mCriteria.setDestination(new Location());
                }

                mCriteria.getDestination().setLatitude(destinationLat);
                mCriteria.getDestination().setLongitude(destinationLng);
            }

            // The transit time is kept only with mode 3 and a time in the future; in every other
            // case the transit criteria are reset to defaults.
            if (useMode && hasTransitTime && transitTime != null && transitTime.after(new Date())) {
                mTransitCriteria.setDateTime(transitTime);
                mTransitCriteria.setArriveBy(transitArriveBy);
            } else {
                mTransitCriteria.resetCriteria();
            }

            // trip_posts can only turn the option on, and only for trip types 2 and 3.
            if (mCriteria.getTripType() == 3 || mCriteria.getTripType() == 2) {
                if (tripPosts) {
                    mCriteria.setTripPosts(tripPosts);
                }
            }

            mVolunteerProviderCriteria.setDontReset(true);
        }
    }

    /**
     * Looks up a match by member id in the carpooler, transit, bike and walk lists in that order
     * and returns the first hit. The vanpool list is searched only when memberId is not positive.
     * Returns null when nothing matches or both ids are 0 or less.
     */
    public Match match(int memberId, int vanpoolId) {
        if (memberId > 0) {
            for (Match match : mCarpoolers) {
                if (match.getMemberId() == memberId) {
                    return match;
                }
            }

            for (Match match : mTransitBuddies) {
                if (match.getMemberId() == memberId) {
                    return match;
                }
            }

            for (Match match : mBikeBuddies) {
                if (match.getMemberId() == memberId) {
                    return match;
                }
            }

            for (Match match : mWalkBuddies) {
                if (match.getMemberId() == memberId) {
                    return match;
                }
            }
        } else if (vanpoolId > 0) {
            for (Match match : mVanpools) {
                if (match.getVanpool().getVanpoolId() == vanpoolId) {
                    return match;
                }
            }
        }

        return null;
    }

    /**
     * Passes -1 as the vanpool id so only the member lists are searched.
     */
    public Member member(int memberId) {
        Match mMatch = match(memberId, -1);

        if (mMatch != null) {
            return mMatch.getMember();
        }

        return null;
    }

    /**
     * Passes -1 as the member id so only vanpools are searched.
     */
    public Vanpool vanpool(int vanpoolId) {
        Match mMatch = match(-1, vanpoolId);

        if (mMatch != null) {
            return mMatch.getVanpool();
        }

        return null;
    }

    /**
     * True only when the branding enables the planner, both locations exist with non-empty states,
     * and both states, upper-cased, are in mOpenTripPlannerStates; for example, ca to VT gives
     * true and CA to NV gives false.
     */
    public boolean useOpenTripPlanner(Context context) {
        if (Branding.get(context).isUseOpenTripPlanner() && mCriteria.getOrigin() != null && mCriteria.getDestination() != null) {
            if (!mCriteria.getOrigin().getAddress().getState().isEmpty() && !mCriteria.getDestination().getAddress().getState().isEmpty()) {
                if (mOpenTripPlannerStates.contains(mCriteria.getOrigin().getAddress().getState().toUpperCase())) {
                    return mOpenTripPlannerStates.contains(mCriteria.getDestination().getAddress().getState().toUpperCase());
                }
            }
        }

        return false;
    }

    public int getSearchId() {
        return mSearchId;
    }

    public List<Match> getMatches() {
        return mMatches;
    }

    public List<Match> getCarpoolers() {
        return mCarpoolers;
    }

    /**
     * Indices into getCarpoolers(), rebuilt on each carpool response.
     */
    public List<Integer> getCarpoolDrivers() {
        return mCarpoolDrivers;
    }

    public List<Integer> getCarpoolRiders() {
        return mCarpoolRiders;
    }

    public List<Match> getVanpools() {
        return mVanpools;
    }

    public List<Match> getTransitBuddies() {
        return mTransitBuddies;
    }

    public List<Match> getBikeBuddies() {
        return mBikeBuddies;
    }

    public List<Match> getWalkBuddies() {
        return mWalkBuddies;
    }

    public List<VolunteerProvider> getVolunteerProviders() {
        return mVolunteerProviders;
    }

    /**
     * May be the same object as getVolunteerProviders() when filtering is off.
     */
    public List<VolunteerProvider> getVolunteerProvidersFiltered() {
        return mVolunteerProvidersFiltered;
    }

    public List<VolunteerProvider> getVolunteerProvidersInformational() {
        return mVolunteerProvidersInformational;
    }

    public int getTotal() {
        return mTotal;
    }

    public int getTotalCarpoolers() {
        return mTotalCarpoolers;
    }

    public int getTotalVanpools() {
        return mTotalVanpools;
    }

    public int getTotalTransitBuddies() {
        return mTotalTransitBuddies;
    }

    public int getTotalBikeBuddies() {
        return mTotalBikeBuddies;
    }

    public int getTotalWalkBuddies() {
        return mTotalWalkBuddies;
    }

    /**
     * Null while a match fetch runs and after a failure or clearMatches.
     */
    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        mUpdatedDate = updatedDate;
    }

    public Date getCarpoolersUpdatedDate() {
        return mCarpoolersUpdatedDate;
    }

    public Date getVanpoolsUpdatedDate() {
        return mVanpoolsUpdatedDate;
    }

    public Date getTransitBuddiesUpdatedDate() {
        return mTransitBuddiesUpdatedDate;
    }

    public Date getBikeBuddiesUpdatedDate() {
        return mBikeBuddiesUpdatedDate;
    }

    public Date getWalkBuddiesUpdatedDate() {
        return mWalkBuddiesUpdatedDate;
    }

    public Exception getErrorGettingMatches() {
        return mErrorGettingMatches;
    }

    public boolean isGettingMatches() {
        return mGettingMatches;
    }

    public boolean isGettingVolunteerProviders() {
        return mGettingVolunteerProviders;
    }

    /**
     * The live criteria object; changes to it affect the next fetch.
     */
    public MatchesCriteria getCriteria() {
        return mCriteria;
    }

    /**
     * Replaces the criteria without touching results or the category dates.
     */
    public void setCriteria(MatchesCriteria criteria) {
        mCriteria = criteria;
    }

    public TransitCriteria getTransitCriteria() {
        return mTransitCriteria;
    }

    public void setTransitCriteria(TransitCriteria transitCriteria) {
        this.mTransitCriteria = transitCriteria;
    }

    public VolunteerProviderCriteria getVolunteerProviderCriteria() {
        return mVolunteerProviderCriteria;
    }

    public void setVolunteerProviderCriteria(VolunteerProviderCriteria criteria) {
        mVolunteerProviderCriteria = criteria;
    }

    public MapOptions getMapOptions() {
        return mMapOptions;
    }

    public void setMapOptions(MapOptions mapOptions) {
        this.mMapOptions = mapOptions;
    }

    /**
     * Null while a driving fetch runs.
     */
    public Route getUsersDrivingRoute() {
        return mUsersDrivingRoute;
    }

    public Route getUsersBikeRoute() {
        return mUsersBikeRoute;
    }

    public Route getUsersWalkRoute() {
        return mUsersWalkRoute;
    }

    /**
     * Replaced by a new list when all awaited transit sources have finished.
     */
    public List<Route> getUsersTransitRoutes() {
        return mUsersTransitRoutes;
    }

    public void setUsersTransitRoutes(List<Route> usersTransitRoutes) {
        mUsersTransitRoutes = usersTransitRoutes;
    }

    public boolean isResetTripPlanner() {
        return mResetTripPlanner;
    }

    public void setResetTripPlanner(boolean resetTripPlanner) {
        mResetTripPlanner = resetTripPlanner;
    }

}
