/*
 * Holds one member's profile and the results of several network lookups about that member.
 * saveMemberFromJSONObject copies fields from a server JSON object. fetchMember sends a GET to the
 * member endpoint, feeds the reply back through that same method, then reports to a supplied
 * MemberCallbackInterface or, when none is given, posts GotMemberMessage or
 * FailedToGetMemberMessage on the default EventBus. Separate calls load a volunteer profile and a
 * trip post. Four route methods keep one route per travel mode, each with its own in-progress flag
 * and keyed by the origin and destination objects it was asked for.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class Member implements Serializable {

    /*
     * Data
     */

    private boolean mGettingMember;
    /**
     * Stamped only after a member fetch succeeds. While it is null, fetchMember always goes to the
     * network; once set, a call without forceUpdate skips the request and reports success at once.
     * The boolean above is raised while a member request is in flight and cleared on both success
     * and failure.
     */
    private Date mUpdatedDate;
    /**
     * Cleared to null when a member request starts and set by failedToGetMember, so it describes
     * only the latest attempt; a missing or non-positive id stores a bare Exception with no
     * message.
     */
    private Exception mErrorGettingMember;

    private String mUsername;
    /**
     * Starts at -1 in initMember; every fetch method requires a value above zero, so a member
     * without a real id can only fail.
     */
    private int mMemberId;
    private String mAboutMe;
    /**
     * Defaults to -1, while mReturnTime has no initial value and stays 0 until the server sends
     * returnTime; a returnTime that cannot be read as a number gives -1.
     */
    private int mDepartTime;
    private int mReturnTime;
    private boolean mAcceptsMessages;
    private boolean mDisabled;
    private String mFirstName;
    private String mLastName;
    /**
     * Starts at 1 and, when the server sends gender, is replaced by whatever
     * Gender.genderValueForString returns for that text.
     */
    private int mGender;
    /**
     * Raw value of the server's commute field, defaulting to 0; commuteTrip treats only values
     * other than 0 and 1 as a commute.
     */
    private int mCommuter;
    private Date mLastActiveDate;
    private Date mJoinDate;
    /**
     * Replaced only when langs holds at least one entry, so an empty array keeps the earlier list;
     * a parse failure leaves this null, so readers must handle null.
     */
    private List<String> mLanguageIds;
    private TravelCriteria mTravelCriteria;
    private Organization mOrganization;
    private Location mHome;
    private MemberPhoto mMemberPhoto;
    private int mMemberPreference;
    private Flag mFlag;
    /**
     * Coded as 1 when unknown, 2 for a server value N and 3 for Y.
     */
    private int mSmokes;
    /**
     * Holds day numbers 0 to 6 only; the same list object is reused and emptied on every save.
     */
    private List<Integer> mCommuteDays;
    private String mPhone;
    private boolean mPhoneOnly;
    /**
     * Filled only by fetchVolunteerTripProfile, as mTripPost is only by fetchTripPost; saving
     * member JSON leaves both alone, and either being set makes commuteTrip false.
     */
    private VolunteerProfile mVolunteerProfile;
    private TripPost mTripPost;

    /*
     * Route Variables
     */

    private boolean mGettingDrivingRoute;
    /**
     * Each mode keeps the origin and destination objects of its last request as a cache key, the
     * route that came back, and a Directions instance created on first use and then reused.
     */
    private Location mDrivingOrigin;
    private Location mDrivingDestination;
    private Route mDrivingRoute;
    private Directions mDrivingDirections;

    private boolean mGettingTransitRoute;
    private Location mTransitOrigin;
    private Location mTransitDestination;
    private Route mTransitRoute;
    private Directions mTransitDirections;

    private boolean mGettingBikeRoute;
    private Location mBikeOrigin;
    private Location mBikeDestination;
    private Route mBikeRoute;
    private Directions mBikeDirections;

    private boolean mGettingWalkRoute;
    private Location mWalkOrigin;
    private Location mWalkDestination;
    private Route mWalkRoute;
    private Directions mWalkDirections;

    /*
     * Callback Interface
     */

    public interface MemberCallbackInterface {
        /**
         * Callback for when a member is finished updating.
         *
         * @param errorException - Exception, if any error occurred
         */
        void doneUpdatingMember(Exception errorException);
    }

    /*
     * GotMemberMessage Message
     */

    public static class GotMemberMessage {

    }

    /*
     * FailedToGetMemberMessage Message
     */

    public static class FailedToGetMemberMessage {

    }

    /*
     * Constructor
     */

    public Member() {
        // initialize the member properties
        this.initMember();
    }

    /**
     * Applies the defaults first, so any key absent from the JSON keeps its initial value; a null
     * jsonObject yields a member equal to one built with the no-argument constructor.
     */
    public Member(Context context, JSONObject jsonObject) {

        // initialize the member properties
        this.initMember();

        // save the member from a JSONObject
        this.saveMemberFromJSONObject(context, jsonObject);
    }

    /*
     * Initialize Member
     */

    private void initMember() {
        // These are the values saveMemberFromJSONObject keeps whenever the matching key is absent;
        // the -1 id blocks every fetch until a real id is set.
        this.mDepartTime = -1;
        this.mGender = 1;
        this.mCommuter = 0;
        this.mMemberId = -1;
        this.mMemberPreference = 0;
        this.mSmokes = 1;
        this.mDisabled = false;
        this.mPhoneOnly = false;

        // init properties with default values
        this.mTravelCriteria = new TravelCriteria();
        this.mFlag = new Flag();
        this.mLanguageIds = new ArrayList<>();
        this.mOrganization = new Organization();
        this.mMemberPhoto = new MemberPhoto();
        this.mCommuteDays = new ArrayList<>();
    }

    /*
     * Save Member from JSONObject
     */

    public void saveMemberFromJSONObject(Context context, JSONObject jsonObject) {

        // ensure we have a valid JSONObject
        if (jsonObject != null) {

            // Each scalar is written only when its key is present, so a partial object updates
            // just the fields it names and leaves the rest as they were.
            if (jsonObject.has("aboutMe")) {
                this.mAboutMe = WebService.optString(jsonObject, "aboutMe");
            }

            if (jsonObject.has("acceptsMessages")) {
                this.mAcceptsMessages = jsonObject.optBoolean("acceptsMessages", false);
            }

            if (jsonObject.has("departTime")) {
                this.mDepartTime = jsonObject.optInt("departTime", -1);
            }

            if (jsonObject.has("returnTime")) {
                this.mReturnTime = jsonObject.optInt("returnTime", -1);
            }

            if (jsonObject.has("disabled")) {
                this.mDisabled = jsonObject.optBoolean("disabled", false);
            }

            if (jsonObject.has("firstname")) {
                this.mFirstName = WebService.optString(jsonObject, "firstname");
            }

            if (jsonObject.has("lastname")) {
                this.mLastName = WebService.optString(jsonObject, "lastname");
            }

            if (jsonObject.has("gender")) {
                String genderString = jsonObject.optString("gender", "");
                this.mGender = Gender.genderValueForString(genderString);
            }

            if (jsonObject.has("langs")) {
                try {
                    // Every entry must be a String: a number in the array makes the cast throw,
                    // and the catch then sets the whole list to null rather than keeping the
                    // entries read so far.
                    JSONArray jsonArray = jsonObject.getJSONArray("langs");
                    if (jsonArray.length() > 0) {
                        this.mLanguageIds = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String value = (String) jsonArray.get(i);
                            if (value != null) {
                                this.mLanguageIds.add(value);
                            }
                        }
                    }
                }
                catch (Exception exception) {
                    this.mLanguageIds = null;
                }
            }

            if (jsonObject.has("lastActiveDate")) {
                // Timestamps are epoch milliseconds for java.util.Date; 0, a negative value or a
                // non-numeric value leaves the previous date in place.
                long longDate = jsonObject.optLong("lastActiveDate", 0);
                if (longDate > 0) {
                    this.mLastActiveDate = new Date(longDate);
                }
            }

            if (jsonObject.has("memberSinceDate")) {
                // Same rule as lastActiveDate: only a positive millisecond value replaces the join
                // date.
                long longDate = jsonObject.optLong("memberSinceDate", 0);
                if (longDate > 0) {
                    this.mJoinDate = new Date(longDate);
                }
            }

            // A memberId that cannot be read as an integer becomes -1, which makes every later
            // fetch on this member fail.
            if (jsonObject.has("memberId")) {
                this.mMemberId = jsonObject.optInt("memberId", -1);
            }

            if (jsonObject.has("memberPreference")) {
                this.mMemberPreference = jsonObject.optInt("memberPreference", 0);
            }

            if (jsonObject.has("smokes")) {
                // Matching ignores case. Example: "y" gives 3, "N" gives 2, and any other text,
                // including an empty string, resets to 1.
                String value = jsonObject.optString("smokes", "");

                if ("Y".equalsIgnoreCase(value)) {
                    mSmokes = 3;
                }
                else if ("N".equalsIgnoreCase(value)) {
                    mSmokes = 2;
                }
                else {
                    mSmokes = 1;
                }
            }

            if (jsonObject.has("username")) {
                this.mUsername = WebService.optString(jsonObject, "username");
            }

            // clear to never keep old values
            this.mCommuteDays.clear();

            // Because the list was just emptied, a reply without commute_days leaves the member
            // with no commute days. Example: [1, 3, 9] keeps 1 and 3 and drops 9; a non-integer
            // entry throws on the cast and the catch discards everything, even days already added.
            if (jsonObject.has("commute_days")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("commute_days");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Integer value = (Integer)jsonArray.get(i);

                            // ensure value is valid
                            if (value >= 0 && value <= 6) {
                                this.mCommuteDays.add(value);
                            }
                        }
                    }
                }
                catch (Exception exception) {
                    this.mCommuteDays.clear();
                }
            }

            if (jsonObject.has("phone")) {
                this.mPhone = WebService.optString(jsonObject, "phone");
            }

            if (jsonObject.has("phoneOnly")) {
                this.mPhoneOnly = jsonObject.optBoolean("phoneOnly", false);
            }

            /*
             * check if we have a home location
             */

            if (jsonObject.has("home")) {
                // parse the home obj
                JSONObject homeObj = jsonObject.optJSONObject("home");

                // ensure the obj is valid
                if (homeObj != null) {
                    // A home object replaces mHome; a missing home or one that is not an object
                    // keeps the previous location.
                    this.mHome = new Location(homeObj);
                }
            }

            /*
             * check if we have a member pref for commuter
             */

            if (jsonObject.has("commute")) {
                // A commute value that is not an integer falls back to 0, which commuteTrip treats
                // as no commute.
                this.mCommuter = jsonObject.optInt("commute", 0);
            }


            /*
             * check if we have any criteria
             */

            // save the travel criteria
            this.mTravelCriteria = new TravelCriteria(jsonObject);

            // save the flag
            this.mFlag = new Flag(jsonObject);

            // update the organization
            this.mOrganization = new Organization(context, jsonObject);

            // update the photo object
            this.mMemberPhoto = new MemberPhoto(jsonObject);


            /*
             * check for an organization to update
             */

            if (jsonObject.has("org")) {

                // get the obj
                JSONObject orgObj = jsonObject.optJSONObject("org");

                // ensure org is set
                if (this.mOrganization == null) {
                    // Guarantees an instance to attach the org location to. The location is set
                    // after the organization has been rebuilt from the same JSON, so it is stored
                    // on that fresh instance and not overwritten.
                    this.mOrganization = new Organization();
                }

                // update the organization location
                this.mOrganization.setSelectedLocation(new Location(orgObj));
            }
        }
    }

    /*
     * Fetch Member
     */

    public void fetchMember(Context context) {
        // always force an update
        this.fetchMember(context, true, null);
    }

    /**
     * Passes searchId -1, so no query parameters are sent and all mode flags are ignored.
     */
    public void fetchMember(Context context, boolean forceUpdate, MemberCallbackInterface callback) {
        this.fetchMember(context, -1, false, false, false, false, forceUpdate, callback);
    }

    /**
     * There are three outcomes before any network work. A non-positive id fails at once. A member
     * already fetched, when not forced, succeeds at once. A call while a request is in flight
     * returns without calling back or posting anything, so that caller gets no result. Only the
     * path that starts a request raises the in-progress flag, and both listener methods clear it.
     */
    public void fetchMember(final Context context, int searchId, boolean modeOne, boolean modeThree, boolean modeFour, boolean modeFive, boolean forceUpdate, final MemberCallbackInterface callback) {

        // ensure we have a valid member id
        if (this.mMemberId > 0) {

            // check if we should fetch
            if (this.mUpdatedDate == null || forceUpdate) {

                // ensure we are not currently fetching member
                if (!this.mGettingMember) {

                    // set getting member to true
                    this.mGettingMember = true;

                    // reset error getting member
                    this.mErrorGettingMember = null;

                    // create the web service
                    WebService webService = new WebService(context);

                    // handle when download completes
                    webService.setDownloadListener(new WebService.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String data) {

                            // saveMemberFromJSONObject runs before the flag is cleared and the
                            // date stamped, so a malformed reply or a throw while saving goes to
                            // failedToGetMember, which clears the flag and leaves mUpdatedDate as
                            // it was.
                            try {
                                // convert the data to a JSONObject
                                JSONObject jsonObject = new JSONObject(data);

                                saveMemberFromJSONObject(context, jsonObject);

                                // init some variables
                                Exception exception = null;

                                // set flag that we are no longer getting user info
                                mGettingMember = false;

                                // set the last updated date
                                mUpdatedDate = new Date();

                                // post an event with the user
                                if (callback != null) {
                                    // exception is always null on this path, so the callback sees
                                    // success.
                                    callback.doneUpdatingMember(exception);
                                }
                                else {
                                    // Without a callback the result is broadcast instead; the
                                    // message carries no data, so subscribers must read this
                                    // Member themselves.
                                    EventBus.getDefault().post(new GotMemberMessage());
                                }
                            }
                            catch (Exception e) {
                                failedToGetMember(e, callback);
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception exception) {

                            // Network failures take the same path as parse failures, so the error
                            // is recorded and reported the same way for both.
                            failedToGetMember(exception, callback);
                        }
                    });

                    // add params
                    Map<String, String> params = null;
                    // Query parameters are sent only for a positive searchId, and the first true
                    // flag wins in the order one, three, four, five. Example: searchId 42 with
                    // modeThree and modeFive both true sends search_id=42 and mode_type=3; with no
                    // flag set only search_id goes out.
                    if (searchId > 0) {
                        params = new HashMap<>();
                        params.put("search_id", String.valueOf(searchId));

                        if (modeOne) {
                            params.put("mode_type", String.valueOf(1));
                        }
                        else if (modeThree) {
                            params.put("mode_type", String.valueOf(3));
                        }
                        else if (modeFour) {
                            params.put("mode_type", String.valueOf(4));
                        }
                        else if (modeFive) {
                            params.put("mode_type", String.valueOf(5));
                        }
                    }

                    // call the web service
                    webService.callQummuteWebservice("/member/shared/" + this.getMemberId(), "GET", null, params, null, false, null);
                }
            }
            else {
                // Already fetched and not forced: success is reported without contacting the
                // server, through the callback or the GotMemberMessage event, just as after a real
                // fetch.
                if (callback != null) {
                    // return no error
                    callback.doneUpdatingMember(null);
                }
                else {
                    // post an event with the user
                    EventBus.getDefault().post(new GotMemberMessage());
                }
            }
        }
        else {
            // return a failed exception
            this.failedToGetMember(new Exception(), callback);
        }
    }

    /**
     * Single failure exit for fetchMember. It records the exception, clears the in-progress flag
     * so the next call can retry, and reports through the callback or, if there is none, a
     * FailedToGetMemberMessage event.
     */
    private void failedToGetMember(Exception exception, MemberCallbackInterface callback) {

        this.mErrorGettingMember = exception;

        // set flag that we are no longer getting user info
        this.mGettingMember = false;

        // check for a callback
        if (callback != null) {
            callback.doneUpdatingMember(exception);
        }
        else {
            EventBus.getDefault().post(new FailedToGetMemberMessage());
        }
    }

    /*
     * Fetch VolunteerProfile
     */

    public void fetchVolunteerTripProfile(final Context context, int profileId, final MemberCallbackInterface callback) {

        // Unlike fetchMember, there is no in-progress guard, no cache and no event fallback: every
        // call with a positive member id and profile id sends a request, and the callback is
        // invoked on every path, so it must not be null.
        if (this.mMemberId > 0 && profileId > 0) {
            final Context appContext = context.getApplicationContext();

            WebService webService = new WebService(appContext);

            // handle when download completes
            webService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String data) {

                    // A reply without a data object still counts as success and leaves any earlier
                    // profile in place.
                    try {
                        // convert the data to a JSONObject
                        JSONObject jsonObject = new JSONObject(data);

                        // get the data object
                        JSONObject dataObject = jsonObject.optJSONObject("data");

                        // ensure we have an item
                        if (dataObject != null) {
                            // save the profile
                            mVolunteerProfile = new VolunteerProfile(dataObject);
                        }

                        // return no error
                        callback.doneUpdatingMember(null);
                    }
                    catch (Exception e) {
                        // Parse errors and throws from the profile constructor reach the caller
                        // the same way as a network failure, and mVolunteerProfile keeps its old
                        // value.
                        callback.doneUpdatingMember(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {

                    callback.doneUpdatingMember(exception);
                }
            });

            // no params
            Map<String, String> params = null;

            // call the web service
            webService.callQummuteWebservice("/public/volunteerprofiles/" + profileId, "GET", null, params, null, false, null);
        }
        else {
            // Either id is non-positive: fails at once with a bare Exception and sends no request.
            callback.doneUpdatingMember(new Exception());
        }
    }

    /*
     * Fetch TripPost
     */

    public void fetchTripPost(final Context context, int tripPostId, final MemberCallbackInterface callback) {

        // Mirrors fetchVolunteerTripProfile for trip posts: same id checks, the same rule that a
        // missing data object still means success, and a callback required on every path.
        if (this.mMemberId > 0 && tripPostId > 0) {
            final Context appContext = context.getApplicationContext();

            WebService webService = new WebService(appContext);

            // handle when download completes
            webService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String data) {

                    try {
                        // convert the data to a JSONObject
                        JSONObject jsonObject = new JSONObject(data);

                        // get the data object
                        JSONObject dataObject = jsonObject.optJSONObject("data");

                        // ensure we have an item
                        if (dataObject != null) {
                            // save the trip post
                            mTripPost = new TripPost(dataObject);
                        }

                        // return no error
                        callback.doneUpdatingMember(null);
                    }
                    catch (Exception e) {
                        callback.doneUpdatingMember(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {

                    callback.doneUpdatingMember(exception);
                }
            });

            // no params
            Map<String, String> params = null;

            // call the web service
            webService.callQummuteWebservice("/public/tripposts/" + tripPostId, "GET", null, params, null, false, null);
        }
        else {
            callback.doneUpdatingMember(new Exception());
        }
    }

    /*
     * Routes
     */

    public void fetchDrivingRoute(Context context, Location origin, Location destination, final MemberCallbackInterface callback) {

        // Both ends must exist and carry coordinates; otherwise the callback gets a bare Exception
        // and no route state changes.
        if (origin == null || destination == null || !origin.haveLatitudeAndLongitude() || !destination.haveLatitudeAndLongitude()) {
            callback.doneUpdatingMember(new Exception());
            return;
        }

        // if the user has a route for the same origin/dest, do not fetch a new route
        if (this.mDrivingRoute != null && this.mDrivingOrigin != null && this.mDrivingOrigin == origin
                && this.mDrivingDestination != null && this.mDrivingDestination == destination) {
            // The cache check uses ==, so it hits only when the caller passes the very same
            // Location instances as last time; new objects with equal coordinates cause a fresh
            // fetch. A call while a driving fetch is pending falls through both branches, and its
            // callback is never invoked.
            callback.doneUpdatingMember(null);
        }
        else {
            // if we're not in the getting driving route process, let's try to get one
            if (!this.mGettingDrivingRoute) {
                // set the flag that we're getting a route
                this.mGettingDrivingRoute = true;

                // save the origin and destination so that we only re-fetch if there's a change
                this.mDrivingOrigin = origin;
                // Origin and destination are recorded and the old route dropped before the
                // request, so while it runs the getters show the new endpoints with a null route.
                this.mDrivingDestination = destination;

                // reset the route
                this.mDrivingRoute = null;

                // ensure we have a Directions object
                if (this.mDrivingDirections == null) {
                    // Created once and then reused for every later driving request on this member.
                    this.mDrivingDirections = new Directions();
                }

                // get the route
                this.mDrivingDirections.fetchDrivingDirections(context, origin, destination, null, new Directions.RouteCallbackInterface() {
                    // The route is stored as returned, possibly null on failure, and the flag is
                    // cleared before the callback, so the callback itself may start another fetch.
                    @Override
                    public void doneGettingRoute(Route route, Exception exception) {

                        // save the route
                        mDrivingRoute = route;

                        // set the flag that we're done getting a route
                        mGettingDrivingRoute = false;

                        // return any errors
                        callback.doneUpdatingMember(exception);
                    }
                });
            }
        }
    }

    /**
     * Same flow as fetchDrivingRoute with the transit fields and flag, except that Directions
     * returns a list of routes and only the first is kept.
     */
    public void fetchTransitRoute(Context context, Location origin, Location destination, final MemberCallbackInterface callback) {

        if (origin == null || destination == null || !origin.haveLatitudeAndLongitude() || !destination.haveLatitudeAndLongitude()) {
            callback.doneUpdatingMember(new Exception());
            return;
        }

        // if the user has a route for the same origin/dest, do not fetch a new route
        if (this.mTransitRoute != null && this.mTransitOrigin != null && this.mTransitOrigin == origin
                && this.mTransitDestination != null && this.mTransitDestination == destination) {
            callback.doneUpdatingMember(null);
        }
        else {
            // if we're not in the getting transit route process, let's try to get one
            if (!this.mGettingTransitRoute) {
                // set the flag that we're getting a route
                this.mGettingTransitRoute = true;

                // save the origin and destination so that we only re-fetch if there's a change
                this.mTransitOrigin = origin;
                this.mTransitDestination = destination;

                // reset the route
                this.mTransitRoute = null;

                // ensure we have a Directions object
                if (this.mTransitDirections == null) {
                    this.mTransitDirections = new Directions();
                }

                // get the route
                this.mTransitDirections.fetchTransitDirections(context, origin, destination, false, null, false, new Directions.RoutesCallbackInterface() {
                    // An empty or null list leaves mTransitRoute null, since it was reset before
                    // the request, while the callback receives whatever exception Directions
                    // supplied, which may be null.
                    @Override
                    public void doneGettingRoutes(List<Route> routes, Exception exception) {

                        // ensure we have a route
                        if (routes != null && !routes.isEmpty()) {
                            // save the route
                            mTransitRoute = routes.get(0);
                        }

                        // set the flag that we're done getting a route
                        mGettingTransitRoute = false;

                        // return any errors
                        callback.doneUpdatingMember(exception);
                    }
                });
            }
        }
    }

    /**
     * Same flow as fetchDrivingRoute using the bike fields, flag and Directions instance.
     */
    public void fetchBikeRoute(Context context, Location origin, Location destination, final MemberCallbackInterface callback) {

        if (origin == null || destination == null || !origin.haveLatitudeAndLongitude() || !destination.haveLatitudeAndLongitude()) {
            callback.doneUpdatingMember(new Exception());
            return;
        }

        // if the user has a route for the same origin/dest, do not fetch a new route
        if (this.mBikeRoute != null && this.mBikeOrigin != null && this.mBikeOrigin == origin
                && this.mBikeDestination != null && this.mBikeDestination == destination) {
            callback.doneUpdatingMember(null);
        }
        else {
            // if we're not in the getting bike route process, let's try to get one
            if (!this.mGettingBikeRoute) {
                // set the flag that we're getting a route
                this.mGettingBikeRoute = true;

                // save the origin and destination so that we only re-fetch if there's a change
                this.mBikeOrigin = origin;
                this.mBikeDestination = destination;

                // reset the route
                this.mBikeRoute = null;

                // ensure we have a Directions object
                if (this.mBikeDirections == null) {
                    this.mBikeDirections = new Directions();
                }

                // get the route
                this.mBikeDirections.fetchBikingDirections(context, origin, destination, new Directions.RouteCallbackInterface() {
                    @Override
                    public void doneGettingRoute(Route route, Exception exception) {

                        // save the route
                        mBikeRoute = route;

                        // set the flag that we're done getting a route
                        mGettingBikeRoute = false;

                        // return any errors
                        callback.doneUpdatingMember(exception);
                    }
                });
            }
        }
    }

    /**
     * Same flow as fetchDrivingRoute using the walk fields, flag and Directions instance.
     */
    public void fetchWalkRoute(Context context, Location origin, Location destination, final MemberCallbackInterface callback) {

        if (origin == null || destination == null || !origin.haveLatitudeAndLongitude() || !destination.haveLatitudeAndLongitude()) {
            callback.doneUpdatingMember(new Exception());
            return;
        }

        // if the user has a route for the same origin/dest, do not fetch a new route
        if (this.mWalkRoute != null && this.mWalkOrigin != null && this.mWalkOrigin == origin
                && this.mWalkDestination != null && this.mWalkDestination == destination) {
            callback.doneUpdatingMember(null);
        }
        else {
            // if we're not in the getting walk route process, let's try to get one
            if (!this.mGettingWalkRoute) {
                // set the flag that we're getting a route
                this.mGettingWalkRoute = true;

                // save the origin and destination so that we only re-fetch if there's a change
                this.mWalkOrigin = origin;
                this.mWalkDestination = destination;

                // reset the route
                this.mWalkRoute = null;

                // ensure we have a Directions object
                if (this.mWalkDirections == null) {
                    this.mWalkDirections = new Directions();
                }

                // get the route
                this.mWalkDirections.fetchWalkingDirections(context, origin, destination, new Directions.RouteCallbackInterface() {
                    @Override
                    public void doneGettingRoute(Route route, Exception exception) {

                        // save the route
                        mWalkRoute = route;

                        // set the flag that we're done getting a route
                        mGettingWalkRoute = false;

                        // return any errors
                        callback.doneUpdatingMember(exception);
                    }
                });
            }
        }
    }

    /*
     * Photo URLs
     */

    public boolean hasPhoto() {
        // Checks the large, medium and small URLs in that order and is true exactly when
        // photoURLString would return a non-null value.
        if (this.mMemberPhoto != null) {
            if (this.mMemberPhoto.getLargeURL() != null && !this.mMemberPhoto.getLargeURL().isEmpty()) {
                return true;
            }
            else if (this.mMemberPhoto.getMediumURL() != null && !this.mMemberPhoto.getMediumURL().isEmpty()) {
                return true;
            }
            else if (this.mMemberPhoto.getSmallURL() != null && !this.mMemberPhoto.getSmallURL().isEmpty()) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Returns the first non-null, non-empty URL, preferring large over medium over small. Example:
     * with large empty and medium set, the medium URL comes back; null when all three are missing
     * or empty.
     */
    public String photoURLString() {
        if (this.mMemberPhoto != null) {
            if (this.mMemberPhoto.getLargeURL() != null && !this.mMemberPhoto.getLargeURL().isEmpty()) {
                return this.mMemberPhoto.getLargeURL();
            }
            else if (this.mMemberPhoto.getMediumURL() != null && !this.mMemberPhoto.getMediumURL().isEmpty()) {
                return this.mMemberPhoto.getMediumURL();
            }
            else if (this.mMemberPhoto.getSmallURL() != null && !this.mMemberPhoto.getSmallURL().isEmpty()) {
                return this.mMemberPhoto.getSmallURL();
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /*
     * Active State
     */

    public boolean isActive() {
        // init
        boolean active = false;

        // A member with no last-active date counts as active. Otherwise the date is compared with
        // the cutoff from dateDaysBefore(100, now), and a date equal to or after that cutoff
        // counts as active because the test is not-before.
        if (this.mLastActiveDate == null) {
            active = true;
        }
        else {
            // get the time ago date
            Calendar calendar = Calendar.get();
            Date validDate = calendar.dateDaysBefore(100, new Date());

            // check if in range
            if (!this.mLastActiveDate.before(validDate)) {
                active = true;
            }
        }

        return active;
    }

    /*
     * Commute Rides
     */

    public boolean commuteTrip() {

        // True only when commute holds a value other than 0 or 1, the organization has a non-empty
        // name, and neither a volunteer profile nor a trip post has been loaded. Example: commute
        // 2 with a named organization and nothing else loaded gives true; fetching a trip post
        // later turns it false.
        if (mCommuter != 0 && mCommuter != 1) {
            return this.mOrganization != null && this.mOrganization.getName() != null && !this.mOrganization.getName().isEmpty() && mVolunteerProfile == null && mTripPost == null;
        }
        else {
            return false;
        }
    }

    /*
     * Seeking Rides
     */

    public boolean seekingRide() {
        // Needs a non-null travel criteria; initMember and saveMemberFromJSONObject always set
        // one. Vanpool counts here but not in seekingMember.
        return this.mTravelCriteria.isCarpool()
                || this.mTravelCriteria.isVanpool()
                || this.mTravelCriteria.isBike()
                || this.mTravelCriteria.isWalk()
                || this.mTravelCriteria.isTransit();
    }

    /**
     * Same test as seekingRide minus vanpool: a member who only wants a vanpool is seeking a ride
     * but not seeking a member.
     */
    public boolean seekingMember() {
        return this.mTravelCriteria.isCarpool()
                || this.mTravelCriteria.isBike()
                || this.mTravelCriteria.isWalk()
                || this.mTravelCriteria.isTransit();
    }

    public boolean seekingCarpool() {
        return this.mTravelCriteria.isCarpool();
    }

    /*
     * Getters/Setters
     */

    public String getAboutMe() {
        return this.mAboutMe;
    }
    public void setAboutMe(String aboutMe) {
        this.mAboutMe = aboutMe;
    }

    public boolean isAcceptsMessages() {
        return this.mAcceptsMessages;
    }
    public void setAcceptsMessages(boolean acceptsMessages) {
        this.mAcceptsMessages = acceptsMessages;
    }

    public int getDepartTime() {
        return this.mDepartTime;
    }
    public void setDepartTime(int departTime) {
        this.mDepartTime = departTime;
    }

    public boolean isDisabled() {
        return this.mDisabled;
    }
    public void setDisabled(boolean disabled) {
        this.mDisabled = disabled;
    }

    public TravelCriteria getTravelCriteria() {
        return this.mTravelCriteria;
    }
    public void setTravelCriteria(TravelCriteria travelCriteria) {
        this.mTravelCriteria = travelCriteria;
    }

    public Flag getFlag() {
        return this.mFlag;
    }
    public void setFlag(Flag flag) {
        this.mFlag = flag;
    }

    public String getFirstName() {
        return this.mFirstName;
    }
    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getLastName() {
        return this.mLastName;
    }
    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getFullname() {
        // Plain string concatenation, so a missing name prints as the text null; a member with
        // only a first name gives that name, a space and null.
        return getFirstName() + " " + getLastName();
    }

    public int getGender() {
        return this.mGender;
    }
    public void setGender(int gender) {
        this.mGender = gender;
    }

    public Location getHome() {
        return this.mHome;
    }
    public void setHome(Location home) {
        this.mHome = home;
    }

    public int getCommuter() {
        return this.mCommuter;
    }

    /**
     * Returns the live list, which can be null after a failed langs parse.
     */
    public List<String> getLanguageIds() {
        return this.mLanguageIds;
    }
    public void setLanguageIds(List<String> languageIds) {
        this.mLanguageIds = languageIds;
    }

    public Date getLastActiveDate() {
        return this.mLastActiveDate;
    }
    public void setLastActiveDate(Date lastActiveDate) {
        this.mLastActiveDate = lastActiveDate;
    }

    public int getMemberId() {
        return this.mMemberId;
    }
    public void setMemberId(int memberId) {
        // Any positive id enables the fetch methods; zero or a negative id makes each of them fail
        // at once.
        this.mMemberId = memberId;
    }

    public int getMemberPreference() {
        return this.mMemberPreference;
    }
    public void setMemberPreference(int memberPreference) {
        this.mMemberPreference = memberPreference;
    }

    public Date getJoinDate() {
        return this.mJoinDate;
    }
    public void setJoinDate(Date joinDate) {
        this.mJoinDate = joinDate;
    }

    public Organization getOrganization() {
        return this.mOrganization;
    }
    public void setOrganization(Organization organization) {
        this.mOrganization = organization;
    }

    public MemberPhoto getMemberPhoto() {
        return this.mMemberPhoto;
    }
    public void setMemberPhoto(MemberPhoto memberPhoto) {
        this.mMemberPhoto = memberPhoto;
    }

    public int getReturnTime() {
        return this.mReturnTime;
    }
    public void setReturnTime(int returnTime) {
        this.mReturnTime = returnTime;
    }

    public int getSmokes() {
        return this.mSmokes;
    }
    public void setSmokes(int smokes) {
        this.mSmokes = smokes;
    }

    public String getUsername() {
        return this.mUsername;
    }
    public void setUsername(String username) {
        this.mUsername = username;
    }

    /**
     * Returns the internal list itself: changes by the caller show up in this member, and the next
     * save empties it.
     */
    public List<Integer> getCommuteDays() {
        return mCommuteDays;
    }
    public void setCommuteDays(List<Integer> commuteDays) {
        this.mCommuteDays = commuteDays;
    }

    public String getPhone() {
        return mPhone;
    }
    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public boolean isPhoneOnly() {
        return mPhoneOnly;
    }
    public void setPhoneOnly(boolean phoneOnly) {
        this.mPhoneOnly = phoneOnly;
    }

    public VolunteerProfile getVolunteerProfile() {
        return mVolunteerProfile;
    }
    public void setVolunteerProfile(VolunteerProfile volunteerProfile) {
        this.mVolunteerProfile = volunteerProfile;
    }

    public TripPost getTripPost() {
        return mTripPost;
    }
    public void setTripPost(TripPost tripPost) {
        this.mTripPost = tripPost;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }
    /**
     * Setting this to null makes the next fetchMember go to the network even without forceUpdate.
     */
    public void setUpdatedDate(Date updatedDate) {
        this.mUpdatedDate = updatedDate;
    }

    /**
     * Holds the failure from the most recent member fetch; it is null once a new fetch starts or
     * if none has failed.
     */
    public Exception getErrorGettingMember() {
        return mErrorGettingMember;
    }

    /**
     * True between the start of a member request and its success or failure; while true,
     * fetchMember starts nothing new.
     */
    public boolean isGettingMember() {
        return mGettingMember;
    }

    /*
     * Route Getters
     */

    public Location getDrivingOrigin() {
        // Reports the origin of the last driving request; it is set as soon as the request starts,
        // not when it succeeds.
        return this.mDrivingOrigin;
    }

    public Location getDrivingDestination() {
        return this.mDrivingDestination;
    }

    public Location getTransitOrigin() {
        return this.mTransitOrigin;
    }

    public Location getTransitDestination() {
        return this.mTransitDestination;
    }

    public Location getBikeOrigin() {
        return this.mBikeOrigin;
    }

    public Location getBikeDestination() {
        return this.mBikeDestination;
    }

    public Location getWalkOrigin() {
        return this.mWalkOrigin;
    }

    public Location getWalkDestination() {
        return this.mWalkDestination;
    }

    /**
     * Null before any driving fetch, while one is in flight, or after one that returned no route;
     * otherwise it belongs to the driving origin and destination getters' endpoints.
     */
    public Route getDrivingRoute() {
        return this.mDrivingRoute;
    }

    /**
     * The first route of the last transit reply, or null if the reply had none or a fetch is
     * pending.
     */
    public Route getTransitRoute() {
        return this.mTransitRoute;
    }

    public Route getBikeRoute() {
        return this.mBikeRoute;
    }

    public Route getWalkRoute() {
        return this.mWalkRoute;
    }
}
