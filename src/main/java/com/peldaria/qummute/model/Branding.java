/*
 * Holds one process-wide set of brand settings: feature flags, contact and store details, service
 * keys, trip-recording limits and the initial map view. When it is built, it restores the values
 * the server sent last time from default shared preferences. It then fixes a group of final values
 * based on the last segment of the package name. fetchBranding requests the brand record for the
 * current app domain. On success, the JSON "data" object replaces the in-memory values and is
 * written back to preferences, Places is initialized with the SDK key, and GotBrandingMessage is
 * posted on EventBus; on failure, the error is stored and FailedToGetBrandingMessage is posted a
 * second later. After each load, updateBrandSettings recomputes the two derived flags, and callers
 * read everything through get and the getters.
 */
package com.peldaria.qummute.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.peldaria.qummute.AppResources;
import com.google.android.libraries.places.api.Places;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Server-supplied fields are mutable and are replaced on each successful fetch. The final fields
 * are fixed at construction from the package name and stay the same for the life of the process.
 */
public class Branding {
    private static final String TAG = "QM_Branding";

    /**
     * Created lazily by get and never reset in this class, so the constructor's package-based
     * choices last for the whole process.
     */
    private static Branding sBranding = null;
    /**
     * Created on the first fetchBranding call and reused afterwards. It is null until then, and
     * getWebService passes that null on. Being transient, it is skipped by Java serialization.
     */
    private transient WebService mWebService = null;

    /**
     * Region id from the server. It is 0 when nothing is stored and -1 after a fetch whose data
     * has no "id". Only a value above 0 lets mBranded become true.
     */
    private int mOperatingRegionId = 0;
    /**
     * mHaveBranding and mBranded are derived rather than loaded. updateBrandSettings recomputes
     * both from mAppName and mOperatingRegionId, so setting them anywhere else would put them out
     * of step with those fields.
     */
    private boolean mHaveBranding, mBranded, mAllowCobrand1, mAllowCobrand2;
    private boolean mCompressedWorkWeek, mDriveAlone, mCommuteOnly;
    private boolean mBrownBag, mScooter, mTripTracking, mCovidInfo;
    /**
     * These final flags, like the other final fields below, are assigned only in the constructor's
     * package-name switch. Every branch, default included, must assign each of them exactly once
     * or the class does not compile.
     */
    private final boolean mShowAboutUs, mUseOpenTripPlanner, mUseOTP2, mUseGooglePay;
    private boolean mPartnerOrgs, mRequirePartnerOrg, mVolunteerProviderFiltering;
    private boolean mNonBinary, mGreenMode, mOneTimeTrips;
    private boolean mRecordTripTime, mEventsDestinations;
    private String mAppName, mWebsite, mAppWebsite;
    private String mPrintCalendarPage;
    private boolean mSchoolPool;
    /**
     * Defaults when nothing is stored: 30 days back, 30 days forward, time zone id 1, 0 points.
     * When a key is missing, the JSON loader keeps the current day counts and points but resets
     * the time zone to 1.
     */
    private int mDaysBackToRecordTrip, mDaysFwdToRecordTrip, mTimeZoneId, mDriveAlonePoints;
    private final int mMaxRideshareTravelers;
    private int mPrimaryColor, mSecondaryColor;
    private int mTintColor, mTintLightColor, mLocationColor, mRouteColor;
    private int mTableIconBlueColor, mTableIconYellowColor;
    private String mTintColorHexString;
    private String mAppStoreAppId, mAppStoreWebsite;
    private String mContactEmail, mContactWebsite;
    private String mERHGRHName;
    private int mERHGHRId;
    private String mSenderEmail;
    private URL mAppStoreURL, mAppStoreReviewURL;
    /**
     * Default list for every package; exactly one switch branch replaces it with 1, 2, 3.
     * Arrays.asList returns a fixed-size list, so callers of getTransitApps can set elements, but
     * adding or removing throws UnsupportedOperationException.
     */
    private List<Integer> mTransitApps = Arrays.asList(2, 3);
    private final double mMapCenterLat;
    private final double mMapCenterLng;
    private final float mMapCenterZoom;
    /**
     * Error from the latest fetch attempt. fetchBranding clears it when it starts, and it is set
     * before the failure event is posted, so FailedToGetBrandingMessage subscribers can read it
     * through getErrorFetchingBranding.
     */
    private Exception mErrorFetchingBranding;
    private String mGoogleAPIKey, mGoogleSDKKey;

    /**
     * Loads in two stages. First come the cached server values, whose key strings must match those
     * written in saveBrandingFromJSONObject exactly or that setting is lost on restart. Then come
     * the package-specific constants, and updateBrandSettings runs last.
     */
    private Branding (Context context) {
        context = context.getApplicationContext();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // On a first launch, or after app data is cleared, the defaults below apply. Booleans are
        // false except non-binary, which defaults to true here while the JSON loader defaults it
        // to false. Strings are null, which keeps mHaveBranding false until a fetch succeeds.
        if (prefs != null) {
            mAllowCobrand1 = prefs.getBoolean("User Default Key Brand Allow Cobrand 1", false);
            mAllowCobrand2 = prefs.getBoolean("User Default Key Brand Allow Cobrand 2", false);
            mAppName = prefs.getString("User Default Key Brand App Name", null);
            mAppStoreAppId = prefs.getString("User Default Key Brand App Store App Id", null);
            mAppStoreWebsite = prefs.getString("User Default Key Brand App Store Website", null);
            mAppWebsite = prefs.getString("User Default Key Brand App Website", null);
            mBrownBag = prefs.getBoolean("User Default Key Brand Brown Bag", false);
            mCommuteOnly = prefs.getBoolean("User Default Key Brand Commute Only", false);
            mCompressedWorkWeek = prefs.getBoolean("User Default Key Brand Compressed Work Week", false);
            mContactEmail = prefs.getString("User Default Key Brand Contact Email", null);
            mContactWebsite = prefs.getString("User Default Key Brand Contact Website", null);
            mCovidInfo = prefs.getBoolean("User Default Key Brand Covid Info", false);
            mDaysBackToRecordTrip = prefs.getInt("User Default Key Brand Days Back Record Trip", 30);
            mDaysFwdToRecordTrip = prefs.getInt("User Default Key Brand Days Forward Record Trip", 30);
            mDriveAlone = prefs.getBoolean("User Default Key Brand Drive Alone", false);
            mDriveAlonePoints = prefs.getInt("User Default Key Brand Drive Alone Points", 0);
            mERHGHRId = prefs.getInt("User Default Key Brand ERH/GRH Id", 0);
            mERHGRHName = prefs.getString("User Default Key Brand ERH/GRH Name", null);
            mEventsDestinations = prefs.getBoolean("User Default Key Brand Events Destinations", false);
            mGoogleAPIKey = prefs.getString("User Default Key Brand Google API", null);
            mGoogleSDKKey = prefs.getString("User Default Key Brand Google SDK", null);
            mGreenMode = prefs.getBoolean("User Default Key Brand Green Mode", false);
            mNonBinary = prefs.getBoolean("User Default Key Brand Non Binary", true);
            mOneTimeTrips = prefs.getBoolean("User Default Key Brand One Time Trips", false);
            // A missing stored id gives 0, which keeps mBranded false after restore even if an app
            // name was saved.
            mOperatingRegionId = prefs.getInt("User Default Key Brand Id", 0);
            mPartnerOrgs = prefs.getBoolean("User Default Key Brand Parnter Orgs", false);
            mRequirePartnerOrg = prefs.getBoolean("User Default Key Brand Require Partner Org", false);
            mPrintCalendarPage = prefs.getString("User Default Key Brand Print Calendar Page", null);
            mRecordTripTime = prefs.getBoolean("User Default Key Brand Record Trip Time", false);
            mSchoolPool = prefs.getBoolean("User Default Key Brand School Pool", false);
            mScooter = prefs.getBoolean("User Default Key Brand Scooter", false);
            mSenderEmail = prefs.getString("User Default Key Brand Sender Email", null);
            mTimeZoneId = prefs.getInt("User Default Key Brand Time Zone", 1);
            mTripTracking = prefs.getBoolean("User Default Key Brand Trip Tracking", false);
            mVolunteerProviderFiltering = prefs.getBoolean("User Default Key Brand Volunteer Provider Filtering", false);
            mWebsite = prefs.getString("User Default Key Brand Website", null);
        }

        // The branch is picked by the last dot-separated segment of the package name, lowercased.
        // For example, a.b.SomeApp yields someapp, and a name without dots yields the whole name.
        // split takes a regex, hence the escaped dot.
        String packageName = context.getPackageName();
        String[] packageNameComponents = packageName.split("\\.");
        String appName = packageNameComponents[packageNameComponents.length - 1].toLowerCase();
        // Each branch sets the same eight final fields: four feature flags, the initial map
        // latitude, longitude and zoom, and the rideshare traveler cap. The cap is 15 in every
        // branch but one, which sets 4.
        switch (appName) {
            case "gomasscommute":
                mShowAboutUs = false;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 42.351;
                mMapCenterLng = -71.205;
                mMapCenterZoom = 9;
                mMaxRideshareTravelers = 15;
                break;
            case "tryparkingit":
                mShowAboutUs = false;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 32.77;
                mMapCenterLng = -97.02;
                mMapCenterZoom = 9;
                mMaxRideshareTravelers = 15;
                // The only branch that changes the transit list. It overrides the field
                // initializer, which has already run before the constructor body.
                mTransitApps = Arrays.asList(1, 2, 3);
                break;
            case "commuterconnect":
                mShowAboutUs = false;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = true;
                mMapCenterLat = 42.37;
                mMapCenterLng = -83.38;
                mMapCenterZoom = 9;
                mMaxRideshareTravelers = 15;
                break;
            case "wayfindertn":
                mShowAboutUs = false;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 35.83;
                mMapCenterLng = -86.7;
                mMapCenterZoom = 6.3f;
                mMaxRideshareTravelers = 15;
                break;
            case "hnlconnect":
                mShowAboutUs = false;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 21.448;
                mMapCenterLng = -157.94;
                mMapCenterZoom = 10;
                mMaxRideshareTravelers = 15;
                break;
            case "tompkinsscout":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 42.4429;
                mMapCenterLng = -76.5014;
                mMapCenterZoom = 10;
                mMaxRideshareTravelers = 15;
                break;
            case "commuteva":
                mShowAboutUs = true;
                mUseOpenTripPlanner = true;
                mUseOTP2 = true;
                mUseGooglePay = false;
                mMapCenterLat = 37.5416;
                mMapCenterLng = -78.4667;
                mMapCenterZoom = 7;
                mMaxRideshareTravelers = 15;
                break;
            case "catma":
                mShowAboutUs = true;
                mUseOpenTripPlanner = true;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 44.46;
                mMapCenterLng = -73.1;
                mMapCenterZoom = 10;
                mMaxRideshareTravelers = 15;
                break;
            case "gomaine":
                mShowAboutUs = true;
                mUseOpenTripPlanner = true;
                mUseOTP2 = false;
                mUseGooglePay = true;
                mMapCenterLat = 45.0;
                mMapCenterLng = -69.0;
                mMapCenterZoom = 6.7f;
                mMaxRideshareTravelers = 15;
                break;
            case "govermont":
                mShowAboutUs = true;
                mUseOpenTripPlanner = true;
                mUseOTP2 = true;
                mUseGooglePay = false;
                mMapCenterLat = 43.9;
                mMapCenterLng = -72.4635;
                mMapCenterZoom = 7.6f;
                mMaxRideshareTravelers = 15;
                break;
            case "commutesmart":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = true;
                mMapCenterLat = 33.07;
                mMapCenterLng = -86.81;
                mMapCenterZoom = 7;
                mMaxRideshareTravelers = 4;
                break;
            case "smarttrips":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 35.9641;
                mMapCenterLng = -83.9202;
                mMapCenterZoom = 10;
                mMaxRideshareTravelers = 15;
                break;
            case "csnh":
                mShowAboutUs = true;
                mUseOpenTripPlanner = true;
                mUseOTP2 = true;
                mUseGooglePay = true;
                mMapCenterLat = 44.0;
                mMapCenterLng = -71.5;
                mMapCenterZoom = 7;
                mMaxRideshareTravelers = 15;
                break;
            case "commutepa":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = true;
                mMapCenterLat = 40.25;
                mMapCenterLng = -76.45;
                mMapCenterZoom = 8.4f;
                mMaxRideshareTravelers = 15;
                break;
            case "commuteinfo":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = true;
                mMapCenterLat = 40.4;
                mMapCenterLng = -79.95;
                mMapCenterZoom = 9;
                mMaxRideshareTravelers = 15;
                break;
            case "crri":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 41.66;
                mMapCenterLng = -71.53;
                mMapCenterZoom = 9.2f;
                mMaxRideshareTravelers = 15;
                break;
            case "getdowntown":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 42.283;
                mMapCenterLng = -83.7447;
                mMapCenterZoom = 11.5f;
                mMaxRideshareTravelers = 15;
                break;
            case "sharearide":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 39.9804;
                mMapCenterLng = -75.1559;
                mMapCenterZoom = 9;
                mMaxRideshareTravelers = 15;
                break;
            case "ridesharede":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 39.14;
                mMapCenterLng = -75.49;
                mMapCenterZoom = 8.25f;
                mMaxRideshareTravelers = 15;
                break;
            case "staniscruise":
                mShowAboutUs = true;
                mUseOpenTripPlanner = true;
                mUseOTP2 = true;
                mUseGooglePay = true;
                mMapCenterLat = 37.64;
                mMapCenterLng = -120.996;
                mMapCenterZoom = 10;
                mMaxRideshareTravelers = 15;
                break;
            case "beachgo":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 33.7839;
                mMapCenterLng = -118.114;
                mMapCenterZoom = 10.5f;
                mMaxRideshareTravelers = 15;
                break;
            case "go574":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 41.6763;
                mMapCenterLng = -86.2508;
                mMapCenterZoom = 9.5f;
                mMaxRideshareTravelers = 15;
                break;
            case "westmichiganrides":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 42.96;
                mMapCenterLng = -85.79;
                mMapCenterZoom = 9.3f;
                mMaxRideshareTravelers = 15;
                break;
            case "ctrides":
                mShowAboutUs = true;
                mUseOpenTripPlanner = true;
                mUseOTP2 = true;
                mUseGooglePay = true;
                mMapCenterLat = 41.56;
                mMapCenterLng = -72.6768;
                mMapCenterZoom = 8f;
                mMaxRideshareTravelers = 15;
                break;
            case "alamocommutes":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 29.4239;
                mMapCenterLng = -98.4935;
                mMapCenterZoom = 9.5f;
                mMaxRideshareTravelers = 15;
                break;
            case "commuteconnector":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 27.17;
                mMapCenterLng = -82.3;
                mMapCenterZoom = 9;
                mMaxRideshareTravelers = 15;
                break;
            case "waytogo":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 39.099;
                mMapCenterLng = -94.582;
                mMapCenterZoom = 10;
                mMaxRideshareTravelers = 15;
                break;
            case "clubride":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 36.17;
                mMapCenterLng = -115.14;
                mMapCenterZoom = 10;
                mMaxRideshareTravelers = 15;
                break;
            case "norcalgo":
                mShowAboutUs = true;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 38.5781;
                mMapCenterLng = -121.494;
                mMapCenterZoom = 9;
                mMaxRideshareTravelers = 15;
                break;
            // Any package segment not listed lands here: all four flags off, a wide zoom of 3, a
            // cap of 15 and the default transit list.
            default:
                mShowAboutUs = false;
                mUseOpenTripPlanner = false;
                mUseOTP2 = false;
                mUseGooglePay = false;
                mMapCenterLat = 37.062367;
                mMapCenterLng = -95.677014;
                mMapCenterZoom = 3;
                mMaxRideshareTravelers = 15;
                break;
        }

        // Must follow the preference reads, because both derived flags depend on the mAppName and
        // mOperatingRegionId loaded above.
        updateBrandSettings();
    }

    /**
     * Builds the instance from the first caller's context. Later calls ignore their context
     * argument and return the same object.
     */
    public static Branding get(Context context) {
        if (sBranding == null) {
            sBranding = new Branding(context);
        }
        return sBranding;
    }

    /**
     * Example: app name "X" with region 7 makes both flags true. Name "X" with region 0 or -1
     * gives mHaveBranding true and mBranded false. A null or empty name makes both false whatever
     * the region.
     */
    private void updateBrandSettings() {
        mHaveBranding = mAppName != null && !mAppName.isEmpty();
        mBranded = mHaveBranding && mOperatingRegionId > 0;
    }

    /**
     * Starts an asynchronous request and returns without waiting. The outcome arrives only as a
     * GotBrandingMessage or FailedToGetBrandingMessage on EventBus. Plain post is not sticky, so a
     * subscriber that registers after the post misses it.
     */
    public void fetchBranding(final Context context) {
        final Context appContext = context.getApplicationContext();

        String appDomain = Server.get().getAppDomain();
        // The domain is read from the Server singleton on every call, so each request targets the
        // current domain even though the listener is reused.
        String webServicePath = "/public/brand?domain=" + appDomain;

        // Cleared before each request so that an error from an earlier attempt is not reported for
        // this one.
        mErrorFetchingBranding = null;
        // The WebService and its listener are created only on the first call, and later calls
        // reuse them. The listener keeps the application context of that first call, and that
        // application context is what reaches initializeGooglePlaces.
        if (mWebService == null) {
            mWebService = new WebService(appContext);
            mWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String data) {
                    // Any exception from parsing, saving, Places setup or the post itself is
                    // caught below and sent down the failure path. A malformed body therefore
                    // produces FailedToGetBrandingMessage instead of escaping the listener.
                    try {
                        Log.d(TAG, "QM_BRANDING SUCCEEDED");

                        // The brand fields must sit under "data". If that key is missing or not an
                        // object, optJSONObject gives null and the save step does nothing. The
                        // cached values then remain, and the success path still continues.
                        JSONObject object = new JSONObject(data);
                        object = object.optJSONObject("data");
                        // Saved before initializeGooglePlaces so that Places gets the SDK key from
                        // this response, not the one restored at startup.
                        saveBrandingFromJSONObject(appContext, object);

                        // Reads back the name just saved. If the response had no data object, this
                        // is the previous name or null.
                        Log.d("QM_BRANDING", "Brand app name: " + getAppName());

                        initializeGooglePlaces(appContext);
                        // Posted last, so subscribers see the updated values and derived flags
                        // when they react.
                        EventBus.getDefault().post(new Branding.GotBrandingMessage());
                    } catch (Exception e) {
                        failedToGetBranding(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception ex) {
                    Log.d(TAG, "QM_BRANDING FAILED");
                    // Transport failures take the same path as parse errors. Subscribers can tell
                    // them apart only by inspecting getErrorFetchingBranding.
                    failedToGetBranding(ex);
                }
            });
        }
        // Each call sends a new GET through the shared WebService. The single listener set on
        // first use handles every response.
        mWebService.callQummuteWebservice(webServicePath, "GET", null, null, null, false, null);
    }

    /**
     * Stores the error at once, then posts the failure event from the main looper 1000 ms later.
     * During that second, getErrorFetchingBranding already returns the error. A fetchBranding call
     * inside the window clears it before the delayed event arrives.
     */
    private void failedToGetBranding(Exception ex) {
        mErrorFetchingBranding = ex;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> EventBus.getDefault().post(new FailedToGetBrandingMessage()), 1000);

    }

    /**
     * Copies every brand field from the server object, writes them all to preferences, then
     * recomputes the derived flags. A null object changes nothing. Missing booleans become false;
     * missing day counts, points and ERH/GRH id keep their current value; a missing time zone
     * becomes 1 and a missing id becomes -1.
     */
    private void saveBrandingFromJSONObject(Context context, JSONObject data) {
        if (data != null) {
            mAllowCobrand1 = data.optBoolean("cobrand_1", false);
            mAllowCobrand2 = data.optBoolean("cobrand_2", false);
            mAppName = WebService.optString(data, "app_name");
            mAppStoreAppId = WebService.optString(data, "android_app_id");
            mAppStoreWebsite = WebService.optString(data, "android_app_link");
            mAppWebsite = WebService.optString(data, "base_url");
            mBrownBag = data.optBoolean("brown_bag", false);
            mCommuteOnly = data.optBoolean("commute_only", false);
            mCompressedWorkWeek = data.optBoolean("compressed_work_week", false);
            mContactEmail = WebService.optString(data, "contact_email");
            mContactWebsite = WebService.optString(data, "contact_website");
            mCovidInfo = data.optBoolean("covid_info", false);
            // Example: a response without "record_trip_days_back" keeps the current value, such as
            // the default 30.
            mDaysBackToRecordTrip = data.optInt("record_trip_days_back", mDaysBackToRecordTrip);
            mDaysFwdToRecordTrip = data.optInt("record_trip_days_forward", mDaysFwdToRecordTrip);
            mDriveAlone = data.optBoolean("drive_alone", false);
            mDriveAlonePoints = data.optInt("drive_alone_points", mDriveAlonePoints);
            mERHGHRId = data.optInt("erhgrh_id", mERHGHRId);
            mERHGRHName = WebService.optString(data, "erhgrh_name");
            mEventsDestinations = data.optBoolean("events", false);
            mGoogleAPIKey = WebService.optString(data, "google_ios_android_api_key");
            mGoogleSDKKey = WebService.optString(data, "google_android_sdk_key");
            mGreenMode = data.optBoolean("green_mode", false);
            // Unlike the preference read in the constructor, a missing key here gives false.
            mNonBinary = data.optBoolean("non_binary", false);
            mOneTimeTrips = data.optBoolean("one_time_trips", false);
            // Without an "id" key this gives -1, so mBranded turns false even when a name is
            // present.
            mOperatingRegionId = data.optInt("id", -1);
            mPartnerOrgs = data.optBoolean("has_partner_orgs", false);
            mRequirePartnerOrg = data.optBoolean("require_partner_org", false);
            mPrintCalendarPage = WebService.optString(data, "print_trip_calendar");
            mRecordTripTime = data.optBoolean("require_trip_time", false);
            mSchoolPool = data.optBoolean("school_pool", false);
            mScooter = data.optBoolean("scooter", false);
            mSenderEmail = WebService.optString(data, "sender_email");
            mTimeZoneId = data.optInt("time_zone", 1);
            mTripTracking = data.optBoolean("trip_tracking", false);
            mVolunteerProviderFiltering = data.optBoolean("enhanced_assisted_rides", false);
            mWebsite = WebService.optString(data, "website");

            // apply updates the in-memory preferences at once and writes to disk in the
            // background. A later launch's constructor restores these values from there.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            if (prefs != null) {
                // Every field assigned above is written here under the same key strings the
                // constructor reads. A field added to only one of the two lists is either lost
                // after a restart or never loaded.
                prefs.edit()
                        .putBoolean("User Default Key Brand Allow Cobrand 1", mAllowCobrand1)
                        .putBoolean("User Default Key Brand Allow Cobrand 2", mAllowCobrand2)
                        .putString("User Default Key Brand App Name", mAppName)
                        .putString("User Default Key Brand App Store App Id", mAppStoreAppId)
                        .putString("User Default Key Brand App Store Website", mAppStoreWebsite)
                        .putString("User Default Key Brand App Website", mAppWebsite)
                        .putBoolean("User Default Key Brand Brown Bag", mBrownBag)
                        .putBoolean("User Default Key Brand Commute Only", mCommuteOnly)
                        .putBoolean("User Default Key Brand Compressed Work Week", mCompressedWorkWeek)
                        .putString("User Default Key Brand Contact Email", mContactEmail)
                        .putString("User Default Key Brand Contact Website", mContactWebsite)
                        .putBoolean("User Default Key Brand Covid Info", mCovidInfo)
                        .putInt("User Default Key Brand Days Back Record Trip", mDaysBackToRecordTrip)
                        .putInt("User Default Key Brand Days Forward Record Trip", mDaysFwdToRecordTrip)
                        .putBoolean("User Default Key Brand Drive Alone", mDriveAlone)
                        .putInt("User Default Key Brand Drive Alone Points", mDriveAlonePoints)
                        .putInt("User Default Key Brand ERH/GRH Id", mERHGHRId)
                        .putString("User Default Key Brand ERH/GRH Name", mERHGRHName)
                        .putBoolean("User Default Key Brand Events Destinations", mEventsDestinations)
                        .putString("User Default Key Brand Google API", mGoogleAPIKey)
                        .putString("User Default Key Brand Google SDK", mGoogleSDKKey)
                        .putBoolean("User Default Key Brand Green Mode", mGreenMode)
                        .putBoolean("User Default Key Brand Non Binary", mNonBinary)
                        .putBoolean("User Default Key Brand One Time Trips", mOneTimeTrips)
                        .putInt("User Default Key Brand Id", mOperatingRegionId)
                        .putBoolean("User Default Key Brand Parnter Orgs", mPartnerOrgs)
                        .putBoolean("User Default Key Brand Require Partner Org", mRequirePartnerOrg)
                        .putString("User Default Key Brand Print Calendar Page", mPrintCalendarPage)
                        .putBoolean("User Default Key Brand Record Trip Time", mRecordTripTime)
                        .putBoolean("User Default Key Brand School Pool", mSchoolPool)
                        .putBoolean("User Default Key Brand Scooter", mScooter)
                        .putString("User Default Key Brand Sender Email", mSenderEmail)
                        .putInt("User Default Key Brand Time Zone", mTimeZoneId)
                        .putBoolean("User Default Key Brand Trip Tracking", mTripTracking)
                        .putBoolean("User Default Key Brand Volunteer Provider Filtering", mVolunteerProviderFiltering)
                        .putString("User Default Key Brand Website", mWebsite)
                        .apply();
            }

            // Sits inside the null check, so the derived flags are recomputed only when new values
            // were actually loaded.
            updateBrandSettings();
        }
    }


    /**
     * Empty event types. Subscribers tell success from failure by event class alone and read the
     * details from this singleton.
     */
    static public class GotBrandingMessage {
    }

    static public class FailedToGetBrandingMessage {
    }


    /**
     * Builds the dialog with the no-internet title and message but does not show it. The positive
     * button's listener is empty, and AlertDialog dismisses on a button press, so tapping it only
     * closes the dialog. The context must be able to host a dialog.
     */
    public Dialog failedToGetBrandingDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(AppResources.string.branding_alert_title_no_internet));
        builder.setMessage(context.getString(AppResources.string.branding_alert_message_no_internet));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }


    /**
     * Uses whichever SDK key is current: the restored one before any fetch, or the latest fetched
     * one. fetchBranding calls this after each successful save.
     */
    public void initializeGooglePlaces(Context context) {
        Places.initializeWithNewPlacesApiEnabled(context, mGoogleSDKKey);
    }

    /**
     * Gates four mode ids behind brand flags and allows every other id. Example: 15 returns
     * mBrownBag, 17 returns mScooter, and 3 returns true. A null argument throws
     * NullPointerException when the switch unboxes it.
     */
    public Boolean modeAllowed(Integer mode) {
        switch (mode) {
            case 12:
                return mCompressedWorkWeek;
            case 15:
                return mBrownBag;
            case 16:
                return mDriveAlone;
            case 17:
                return mScooter;
            default:
                return true;
        }
    }


    /**
     * True once a non-empty app name is known, whether from preferences or a fetch.
     */
    public boolean isHaveBranding() {
        return mHaveBranding;
    }

    /**
     * True only when an app name is known and the region id is above 0; see updateBrandSettings.
     */
    public boolean isBranded() {
        return mBranded;
    }

    public boolean isShowAboutUs() {
        return mShowAboutUs;
    }

    public int getOperatingRegionId() {
        return mOperatingRegionId;
    }

    public String getAppWebsite() {
        return mAppWebsite;
    }

    public boolean isAllowCobrand1() {
        return mAllowCobrand1;
    }

    public boolean isAllowCobrand2() {
        return mAllowCobrand2;
    }

    public boolean isUseOpenTripPlanner() {
        return mUseOpenTripPlanner;
    }

    public boolean isUseOTP2() {
        return mUseOTP2;
    }

    public boolean isUseGooglePay() {
        return mUseGooglePay;
    }

    public boolean isBrownBag() {
        return mBrownBag;
    }

    public boolean isScooter() {
        return mScooter;
    }

    public boolean isCompressedWorkWeek() {
        return mCompressedWorkWeek;
    }

    public boolean isDriveAlone() {
        return mDriveAlone;
    }

    public int getDriveAlonePoints() {
        return mDriveAlonePoints;
    }

    public boolean isVolunteerProviderFiltering() {
        return mVolunteerProviderFiltering;
    }

    public boolean isCommuteOnly() {
        return mCommuteOnly;
    }

    public boolean isNonBinary() {
        return mNonBinary;
    }

    public boolean isGreenMode() {
        return mGreenMode;
    }

    public boolean isTripTracking() {
        return mTripTracking;
    }

    public boolean isCovidInfo() {
        return mCovidInfo;
    }

    public boolean isEventsDestinations() {
        return mEventsDestinations;
    }

    public boolean isOneTimeTrips() {
        return mOneTimeTrips;
    }

    public boolean isSchoolPool() {
        return mSchoolPool;
    }

    /**
     * 15 for every package except one, which caps it at 4; fixed at construction.
     */
    public int getMaxRideshareTravelers() {
        return mMaxRideshareTravelers;
    }

    public boolean isPartnerOrgs() {
        return mPartnerOrgs;
    }

    public boolean isRequirePartnerOrg() {
        return mRequirePartnerOrg;
    }

    /**
     * 30 when nothing has been stored or fetched; a fetch without the key leaves it unchanged.
     */
    public int getDaysBackToRecordTrip() {
        return mDaysBackToRecordTrip;
    }

    public int getDaysFwdToRecordTrip() {
        return mDaysFwdToRecordTrip;
    }

    public boolean isRecordTripTime() {
        return mRecordTripTime;
    }

    public int getTimeZoneId() {
        return mTimeZoneId;
    }

    public String getPrintCalendarPage() {
        return mPrintCalendarPage;
    }

    /**
     * Null until fetchBranding has been called once.
     */
    public WebService getWebService() {
        return mWebService;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public int getTintColor() {
        return mTintColor;
    }

    public String getTintColorHexString() {
        return mTintColorHexString;
    }

    public int getTintLightColor() {
        return mTintLightColor;
    }

    public int getSecondaryColor() {
        return mSecondaryColor;
    }

    public int getTableIconBlueColor() {
        return mTableIconBlueColor;
    }

    public int getTableIconYellowColor() {
        return mTableIconYellowColor;
    }

    public int getLocationColor() {
        return mLocationColor;
    }

    public int getRouteColor() {
        return mRouteColor;
    }

    public String getSenderEmail() {
        return mSenderEmail;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public String getContactWebsite() {
        return mContactWebsite;
    }

    public String getERHGRHName() {
        return mERHGRHName;
    }

    public int getERHGHRId() {
        return mERHGHRId;
    }

    public String getAppStoreAppId() {
        return mAppStoreAppId;
    }

    public String getAppStoreWebsite() {
        return mAppStoreWebsite;
    }

    public URL getAppStoreURL() {
        return mAppStoreURL;
    }

    public URL getAppStoreReviewURL() {
        return mAppStoreReviewURL;
    }

    /**
     * Returns the field itself, a fixed-size list whose element changes are visible to every
     * caller.
     */
    public List<Integer> getTransitApps() {
        return mTransitApps;
    }

    /**
     * Null while a fetch is in progress and after a success; holds the last exception after a
     * failed fetch.
     */
    public Exception getErrorFetchingBranding() {
        return mErrorFetchingBranding;
    }

    /**
     * Chosen by package name in the constructor and constant afterwards, along with the longitude
     * and zoom.
     */
    public double getMapCenterLat() {
        return mMapCenterLat;
    }

    public double getMapCenterLng() {
        return mMapCenterLng;
    }

    public float getMapCenterZoom() {
        return mMapCenterZoom;
    }

    /**
     * Null until a stored value or a fetch provides it; initializeGooglePlaces passes this same
     * value to Places.
     */
    public String getGoogleSDKKey() {
        return mGoogleSDKKey;
    }

    public String getGoogleAPIKey() {
        return mGoogleAPIKey;
    }

}
