package com.peldaria.qummute.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldaria.qummute.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Results arrive through listener callbacks that set fields before posting a message, so a getter
 * reflects a call only once that call's success or failure message has been posted.
 */
public class TripSyncSettings {

    /**
     * Created lazily by get() and returned on every later call.
     */
    private static TripSyncSettings sTripSyncSettings;
    private TripSyncSetting mCarma;
    private TripSyncSetting mFitbit;
    private TripSyncSetting mGarmin;
    private TripSyncSetting mLoveToRide;
    private TripSyncSetting mStrava;
    /**
     * Time of the last successful fetch; null means there is no cache, which sends fetchSettings
     * to the network.
     */
    private Date mUpdatedDate;
    /**
     * Reset to null when a new fetch starts, so it describes only the latest attempt.
     */
    private Exception mErrorFetchingTripSyncSettings;
    /**
     * Prevents overlapping fetches; set before the request and cleared on both the success and the
     * failure path.
     */
    private boolean mGettingTripSyncSettings;
    /**
     * Prevents overlapping authorization posts; cleared in both listener callbacks of
     * saveAuthorization.
     */
    private boolean mAuthorizingTripSyncSource;
    private String mOAuthErrorMessage;
    /**
     * Set from the deep link and left in place afterwards, so saveAuthorization's "type" parameter
     * and errorAuthorizingSource's name lookup both use it.
     */
    private int mServiceBeingAuthorized;
    /**
     * Each count is reset to 0 when its update call starts and replaced by the server's trip_count
     * on success.
     */
    private int mCarmaTripsSynced;
    private int mFitbitTripsSynced;
    private int mStravaTripsSynced;
    /**
     * Each endpoint has its own WebService and listener, built on first use and then reused, so
     * calls to different endpoints never replace one another's listener.
     */
    private transient WebService mWebService;
    private transient WebService mSaveAuthorizationWebService;
    private transient WebService mUpdateCarmaTripsWebService;
    private transient WebService mUpdateFitbitTripsWebService;
    private transient WebService mUpdateStravaTripsWebService;
    /**
     * Forces fetchSettings past the cache; set by refreshSettings or by staleness, and cleared
     * after success or failure.
     */
    private boolean mRefresh;

    /**
     * A local code, not one returned by the server; it goes through the same status switch as
     * server codes to select the permissions message.
     */
    private static final int STRAVA_SCOPE_PERMISSIONS_ERROR = 601;

    /**
     * These messages carry no data; subscribers read the outcome from the getters.
     */
    public static class GotTripSyncSettingsMessage { }

    public static class FailedToGetTripSyncSettingsMessage { }

    public static class TripSyncSettingsAuthorizationFailedMessage { }

    public static class UpdatedCarmaTripsMessage { }

    public static class FailedToUpdateCarmaTripsMessage { }

    public static class UpdatedFitbitTripsMessage { }

    public static class FailedToUpdateFitbitTripsMessage { }

    public static class UpdatedStravaTripsMessage { }

    public static class FailedToUpdateStravaTripsMessage { }

    public static class DisconnectedFromCarmaMessage { }

    public static class FailedToDisconnectFromCarmaMessage { }

    public static class DisconnectedFromFitbitMessage { }

    public static class FailedToDisconnectFromFitbitMessage { }

    public static class DisconnectedFromGarminMessage { }

    public static class FailedToDisconnectFromGarminMessage { }

    public static class DisconnectedFromLoveToRideMessage { }

    public static class FailedToDisconnectFromLoveToRideMessage { }

    public static class DisconnectedFromStravaMessage { }

    public static class FailedToDisconnectFromStravaMessage { }

    /**
     * Posted before the source's Updated message whenever a positive trip_count comes back.
     */
    public static class AddedSyncedTripsMessage { }

    /**
     * Not synchronized; every caller shares the single instance it returns.
     */
    public static TripSyncSettings get() {

        if (sTripSyncSettings == null) {
            sTripSyncSettings = new TripSyncSettings();
        }

        return sTripSyncSettings;
    }

    //ensure only one instance of the class is created.  Use get() instead
    private TripSyncSettings() {

    }

    /**
     * Three outcomes: a fresh cache posts GotTripSyncSettingsMessage at once, an in-flight request
     * makes this return without posting, and otherwise a GET is sent whose listener posts Got or
     * Failed.
     */
    public void fetchSettings(Context context) {

        // The listener lives as long as the singleton, so it keeps the application context rather
        // than the caller's.
        final Context _context = context.getApplicationContext();

        int minutesFromLastUpdate = 0;
        if (mUpdatedDate != null) {
            long currentMillis = (new Date()).getTime();
            long updatedMillis = mUpdatedDate.getTime();
            long diffMillis = currentMillis - updatedMillis;
            // The value is in seconds: an update 12 minutes ago gives 720000 ms / 1000 = 720,
            // which exceeds the 600 checked below.
            minutesFromLastUpdate = (int) (diffMillis / 1000);
        }

        // With no previous update the value stays 0 and this is skipped, but the null check below
        // still sends the call to the network.
        if (minutesFromLastUpdate > 10 * 60) {
            mRefresh = true; //refresh if last update was more than 10 minutes ago (10 minutes * 60 seconds)
        }

        if (mUpdatedDate != null && !mRefresh) {
            // This post happens synchronously inside the call, before fetchSettings returns.
            EventBus.getDefault().post(new GotTripSyncSettingsMessage());
            return;
        }

        // A caller arriving during a request gets no message of its own; it receives the one Got
        // or Failed message that the running request posts.
        if (mGettingTripSyncSettings) {
            return;
        }

        mGettingTripSyncSettings = true;
        mErrorFetchingTripSyncSettings = null;

        //setup webservice
        if(mWebService == null) {
            // The listener is attached only here, so it keeps the _context captured on the first
            // call for all later fetches.
            mWebService = new WebService(_context);
            mWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String jsonString) {
                    try {
                        JSONObject jObject = new JSONObject(jsonString);
                        // getJSONObject throws when "data" is missing, which ends in
                        // failedToGetSettings and clears every cached source.
                        JSONObject dataObj = jObject.getJSONObject("data");

                        // Only sources present in the response are replaced; a key missing from
                        // the reply leaves that field holding its previous object.
                        if (dataObj.has("gocarma")) {
                            JSONObject carmaObj = dataObj.optJSONObject("gocarma");
                            // The integer passed to each TripSyncSetting is the same source code
                            // used by the authorization, update and disconnect calls for that
                            // field.
                            mCarma = new TripSyncSetting(_context, 11);
                            mCarma.saveTripSyncSettingFromJSONObject(carmaObj);
                        }

                        if (dataObj.has("fitbit")) {
                            JSONObject fitbitObj = dataObj.optJSONObject("fitbit");
                            mFitbit = new TripSyncSetting(_context, 10);
                            mFitbit.saveTripSyncSettingFromJSONObject(fitbitObj);
                        }

                        if (dataObj.has("garmin")) {
                            JSONObject garminObj = dataObj.optJSONObject("garmin");
                            mGarmin = new TripSyncSetting(_context, 9);
                            mGarmin.saveTripSyncSettingFromJSONObject(garminObj);
                        }

                        if (dataObj.has("love_to_ride")) {
                            JSONObject loveToRideObj = dataObj.optJSONObject("love_to_ride");
                            mLoveToRide = new TripSyncSetting(_context, 8);
                            mLoveToRide.saveTripSyncSettingFromJSONObject(loveToRideObj);
                        }

                        if (dataObj.has("strava")) {
                            JSONObject stravaObj = dataObj.optJSONObject("strava");
                            mStrava = new TripSyncSetting(_context, 2);
                            mStrava.saveTripSyncSettingFromJSONObject(stravaObj);
                        }

                        // These are reached only after every source has parsed, so an exception
                        // partway through leaves mUpdatedDate null via failedToGetSettings.
                        mGettingTripSyncSettings = false;
                        mRefresh = false;
                        mUpdatedDate = new Date();

                        EventBus.getDefault().post(new GotTripSyncSettingsMessage());

                    } catch(Exception e) {
                        failedToGetSettings(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    failedToGetSettings(exception);
                }
            });
        }

        //call webservice
        mWebService.callQummuteWebservice("/member/tripsyncing",
                "GET",
                null,
                null,
                null,
                false,
                null);
    }

    /**
     * A failed fetch discards the whole cache: clearSettings nulls every source so the getters
     * return null, and the next fetchSettings must go to the network.
     */
    private void failedToGetSettings(Exception exception) {
        mErrorFetchingTripSyncSettings = exception;

        clearSettings();

        mGettingTripSyncSettings = false;
        mUpdatedDate = null;
        mRefresh = false;

        EventBus.getDefault().post(new FailedToGetTripSyncSettingsMessage());
    }

    /**
     * If a request is already in flight, no new one is sent; mRefresh stays true until that
     * request completes and clears it.
     */
    public void refreshSettings(Context context) {
        mRefresh = true;
        fetchSettings(context);
    }

    /**
     * Leaves the in-flight flags, trip counts, fetch error and OAuth error message untouched.
     */
    public void clearSettings() {
        mCarma = null;
        mFitbit = null;
        mGarmin = null;
        mLoveToRide = null;
        mStrava = null;

        mUpdatedDate = null;
    }

    /**
     * Silently ignores an empty source ID, a code outside the five known ones and a missing token.
     * A browser error is reported with status 0, and a token is either posted or, for code 2,
     * rejected when scopes are missing.
     */
    public void oAuthCompletedWithSource(
                Context context,
                String deepLinkSourceID,
                String token,
                String errorMessage,
                String user,
                String scope) {

        if (deepLinkSourceID == null || deepLinkSourceID.isEmpty()) {
            return;
        } else {
            // The field is overwritten before the check, so a rejected code still replaces the
            // previous value.
            mServiceBeingAuthorized = NumberUtils.safeParseInt(deepLinkSourceID);

            if (mServiceBeingAuthorized != 11 &&
                mServiceBeingAuthorized != 10 &&
                mServiceBeingAuthorized != 9 &&
                mServiceBeingAuthorized != 8 &&
                mServiceBeingAuthorized != 2) {
                return;
            }
        }

        // Status 0 falls to the default branch, so the user sees the generic connecting message
        // followed by the browser's error text.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            //error oAuth browser login
            errorAuthorizingSource(context, 0, errorMessage);
            return;
        }

        // With neither an error nor a token, nothing is posted, so subscribers receive no failure
        // message.
        if (token == null || token.isEmpty()) {
            return;
        }

        // Only code 2, the one stored in mStrava, gets a scope check.
        if (mServiceBeingAuthorized == 2) {
            List<String> scopeArray = new ArrayList<>();
            List<String> requiredScopes = new ArrayList<>();

            if (scope != null) {
                // Scopes are split on commas and compared exactly, so "read, activity:read" with a
                // space after the comma would not match "activity:read".
                scopeArray = Arrays.asList(scope.split(","));
            }

            //check we got all the permissions needed
            requiredScopes.add("read");
            requiredScopes.add("activity:read_all");
            requiredScopes.add("activity:read");

            // Order does not matter and extra scopes are allowed; "read,activity:read" fails
            // because "activity:read_all" is absent.
            if (scopeArray.containsAll(requiredScopes)) {
                saveAuthorization(context, token, user);
            } else {
                // Code 601 selects a message that takes no source name.
                errorAuthorizingSource(context, STRAVA_SCOPE_PERMISSIONS_ERROR, null);
            }

        } else {
            saveAuthorization(context, token, user);
        }
    }

    /**
     * A call made while an authorization is in flight is dropped with no message. A 200 status
     * leads to refreshSettings, whose GotTripSyncSettingsMessage is the only success signal, since
     * no separate authorization-success message exists.
     */
    private void saveAuthorization(Context context, String token, String user) {
        if (mAuthorizingTripSyncSource) {
            return;
        }

        mAuthorizingTripSyncSource = true;

        final Context _context = context.getApplicationContext();

        if(mSaveAuthorizationWebService == null) {
            mSaveAuthorizationWebService = new WebService(context.getApplicationContext());
            mSaveAuthorizationWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String jsonString) {
                    try {
                        JSONObject jObject = new JSONObject(jsonString);
                        JSONObject statusObj = jObject.getJSONObject("status");

                        // If "status" is missing, getJSONObject throws before this line; the catch
                        // then routes to onDownloadFailed, which clears the flag as well.
                        mAuthorizingTripSyncSource = false;

                        // A status object without a "status" key counts as 200, so it is treated
                        // as success.
                        int statusCode = statusObj.optInt("status", 200);
                        String description = statusObj.optString("description", "");
                        if (statusCode == 200) {
                            // The refresh bypasses the ten-minute cache so the newly connected
                            // source shows up.
                            refreshSettings(_context);
                        } else {
                            errorAuthorizingSource(_context, statusCode, description);
                        }
                    } catch(Exception e) {
                        // Parse errors take the same path as network failures, so their exception
                        // message is fed to the WebService error helpers.
                        onDownloadFailed(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    mAuthorizingTripSyncSource = false;
                    String errorJson = "";
                    int statusCode = 0;
                    if (exception != null) {
                        // Both values come from the exception message; with a null exception the
                        // code stays 0 and the text stays empty, which gives the generic message.
                        errorJson = mSaveAuthorizationWebService.getErrorMessageFromJSONString(exception.getMessage());
                        statusCode = mSaveAuthorizationWebService.getErrorCodeFromException(exception.getMessage());
                    }
                    errorAuthorizingSource(_context, statusCode, errorJson);
                }
            });
        }

        //call webservice
        Map<String, String> params = new HashMap<>();
        // The type is the code accepted in oAuthCompletedWithSource.
        params.put("type", String.valueOf(mServiceBeingAuthorized));
        params.put("token", token);
        // "user" is sent only when non-empty.
        if (user != null && !user.isEmpty()) {
            params.put("user", user);
        }
        mSaveAuthorizationWebService.callQummuteWebservice("/member/v2/tripsyncing/authorize",
                "POST",
                null,
                null,
                params,
                false,
                null);
    }

    /**
     * The source name comes from the cached setting for mServiceBeingAuthorized; if settings were
     * never fetched or that source is absent, an empty name goes into the format string. The
     * failure message is posted on the main looper after 600 ms, whatever thread called this.
     */
    private void errorAuthorizingSource(Context context, int statusCode, String error) {
        //get what source we were authenticating
        TripSyncSetting tSetting = null;
        // A code outside these cases leaves tSetting null, so the name is empty.
        switch (mServiceBeingAuthorized) {
            case 11:
                tSetting = getCarma();
                break;
            case 10:
                tSetting = getFitbit();
                break;
            case 9:
                tSetting = getGarmin();
                break;
            case 8:
                tSetting = getLoveToRide();
                break;
            case 2:
                tSetting = getStrava();
                break;
        }

        String sourceName = "";
        if (tSetting != null) {
            sourceName = tSetting.getSourceName();
        }

        // Only the default branch appends the error text: status 0 with "denied" gives the generic
        // message plus " denied", while a 500 with a description drops the description.
        switch (statusCode) {
            case 501:
                mOAuthErrorMessage =
                        context.getString(R.string.trip_sync_settings_error_connecting_another_user_connected_to_account, sourceName);
                break;
            case STRAVA_SCOPE_PERMISSIONS_ERROR:
                mOAuthErrorMessage =
                        context.getString(R.string.trip_sync_settings_error_connecting_strava_permissions);
                break;
            case 502:
                mOAuthErrorMessage =
                        context.getString(R.string.trip_sync_settings_error_connecting_could_not_authenticate, sourceName);
                break;
            case 500:
                mOAuthErrorMessage =
                        context.getString(R.string.trip_sync_settings_error_connecting, sourceName);
                break;
            default:
                mOAuthErrorMessage =
                        context.getString(R.string.trip_sync_settings_error_connecting, sourceName);
                if (error != null && !error.isEmpty()) {
                    mOAuthErrorMessage += " " + error;
                }
                break;
        }

        //post the failure on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> EventBus.getDefault().post(new TripSyncSettingsAuthorizationFailedMessage()),
                600);
    }

    /**
     * Nothing else here resets the message, so it stays readable until this is called.
     */
    public void clearOAuthErrorMessage() {
        mOAuthErrorMessage = null;
    }

    /**
     * Sends a GET with source 11 and stores the returned trip_count; the count is 0 while the
     * request runs and stays 0 on failure.
     */
    public void updateCarmaTrips(Context context) {
        final Context _context = context.getApplicationContext();
        if (mUpdateCarmaTripsWebService == null) {
            mUpdateCarmaTripsWebService = new WebService(_context);
            mUpdateCarmaTripsWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String jsonString) {
                    try {
                        JSONObject jObject = new JSONObject(jsonString);
                        JSONObject dataObj = jObject.optJSONObject("data");

                        // A reply with no "data" or no "trip_count" keeps the count at 0 but still
                        // posts UpdatedCarmaTripsMessage; a trip_count of 3 posts
                        // AddedSyncedTripsMessage and then the Updated message.
                        if (dataObj != null && dataObj.has("trip_count")) {
                            mCarmaTripsSynced = dataObj.optInt("trip_count", 0);
                            if (mCarmaTripsSynced > 0) {
                                EventBus.getDefault().post(new AddedSyncedTripsMessage());
                            }
                        }
                        EventBus.getDefault().post(new UpdatedCarmaTripsMessage());
                    } catch (Exception e) {
                        EventBus.getDefault().post(new FailedToUpdateCarmaTripsMessage());
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    EventBus.getDefault().post(new FailedToUpdateCarmaTripsMessage());
                }
            });
        }
        // The reset happens before the request is sent, so a stale count from an earlier update is
        // never shown.
        mCarmaTripsSynced = 0;

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(11));
        mUpdateCarmaTripsWebService.callQummuteWebservice("/member/tripsyncing/update",
                "GET",
                null,
                params,
                null,
                false,
                null);
    }

    /**
     * Same flow as updateCarmaTrips with source 10, through its own WebService so both updates can
     * run at once.
     */
    public void updateFitbitTrips(Context context) {
        final Context _context = context.getApplicationContext();
        if (mUpdateFitbitTripsWebService == null) {
            mUpdateFitbitTripsWebService = new WebService(_context);
            mUpdateFitbitTripsWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String jsonString) {
                    try {
                        JSONObject jObject = new JSONObject(jsonString);
                        JSONObject dataObj = jObject.optJSONObject("data");

                        if (dataObj != null && dataObj.has("trip_count")) {
                            mFitbitTripsSynced = dataObj.optInt("trip_count", 0);
                            if (mFitbitTripsSynced > 0) {
                                EventBus.getDefault().post(new AddedSyncedTripsMessage());
                            }
                        }
                        EventBus.getDefault().post(new UpdatedFitbitTripsMessage());
                    } catch (Exception e) {
                        EventBus.getDefault().post(new FailedToUpdateFitbitTripsMessage());
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    EventBus.getDefault().post(new FailedToUpdateFitbitTripsMessage());
                }
            });
        }
        mFitbitTripsSynced = 0;

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(10));
        mUpdateFitbitTripsWebService.callQummuteWebservice("/member/tripsyncing/update",
                "GET",
                null,
                params,
                null,
                false,
                null);
    }

    /**
     * Same flow with source 2, storing the result in mStravaTripsSynced.
     */
    public void updateStravaTrips(Context context) {
        final Context _context = context.getApplicationContext();
        if (mUpdateStravaTripsWebService == null) {
            mUpdateStravaTripsWebService = new WebService(_context);
            mUpdateStravaTripsWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String jsonString) {
                    try {
                        JSONObject jObject = new JSONObject(jsonString);
                        JSONObject dataObj = jObject.optJSONObject("data");

                        if (dataObj != null && dataObj.has("trip_count")) {
                            mStravaTripsSynced = dataObj.optInt("trip_count", 0);
                            if (mStravaTripsSynced > 0) {
                                EventBus.getDefault().post(new AddedSyncedTripsMessage());
                            }
                        }
                        EventBus.getDefault().post(new UpdatedStravaTripsMessage());
                    } catch (Exception e) {
                        EventBus.getDefault().post(new FailedToUpdateStravaTripsMessage());
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    EventBus.getDefault().post(new FailedToUpdateStravaTripsMessage());
                }
            });
        }
        mStravaTripsSynced = 0;

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("source", String.valueOf(2));
        mUpdateStravaTripsWebService.callQummuteWebservice("/member/tripsyncing/update",
                "GET",
                null,
                params,
                null,
                false,
                null);
    }


    /**
     * Posts type 11 with an empty token to the authorize endpoint. A new WebService is built on
     * each call, with no in-flight guard, so repeated calls send repeated requests.
     */
    public void disconnectFromCarma(Context context) {
        WebService disconnectFromCarma = new WebService(context.getApplicationContext());
        disconnectFromCarma.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String jsonString) {
                // The response body is not inspected; any completed download counts as success.
                // The getter is null if settings were never fetched or were cleared, but the
                // message is still posted.
                if (getCarma() != null) {
                    getCarma().setConnected(false);
                }
                EventBus.getDefault().post(new DisconnectedFromCarmaMessage());
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                EventBus.getDefault().post(new FailedToDisconnectFromCarmaMessage());
            }
        });

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(11));
        params.put("token", "");
        disconnectFromCarma.callQummuteWebservice("/member/v2/tripsyncing/authorize",
                "POST",
                null,
                null,
                params,
                false,
                null);
    }

    /**
     * Same flow as disconnectFromCarma for code 10 and the mFitbit setting.
     */
    public void disconnectFromFitbit(Context context) {
        WebService disconnectFromFitbit = new WebService(context.getApplicationContext());
        disconnectFromFitbit.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String jsonString) {
                if (getFitbit() != null) {
                    getFitbit().setConnected(false);
                }
                EventBus.getDefault().post(new DisconnectedFromFitbitMessage());
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                EventBus.getDefault().post(new FailedToDisconnectFromFitbitMessage());
            }
        });

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(10));
        params.put("token", "");
        disconnectFromFitbit.callQummuteWebservice("/member/v2/tripsyncing/authorize",
                "POST",
                null,
                null,
                params,
                false,
                null);
    }

    /**
     * Same flow for code 9 and the mGarmin setting.
     */
    public void disconnectFromGarmin(Context context) {
        WebService disconnectFromGarmin = new WebService(context.getApplicationContext());
        disconnectFromGarmin.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String jsonString) {
                if (getGarmin() != null) {
                    getGarmin().setConnected(false);
                }
                EventBus.getDefault().post(new DisconnectedFromGarminMessage());
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                EventBus.getDefault().post(new FailedToDisconnectFromGarminMessage());
            }
        });

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(9));
        params.put("token", "");
        disconnectFromGarmin.callQummuteWebservice("/member/v2/tripsyncing/authorize",
                "POST",
                null,
                null,
                params,
                false,
                null);
    }

    /**
     * Same flow for code 8 and the mLoveToRide setting.
     */
    public void disconnectFromLoveToRide(Context context) {
        WebService disconnectFromLoveToRide = new WebService(context.getApplicationContext());
        disconnectFromLoveToRide.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String jsonString) {
                if (getLoveToRide() != null) {
                    getLoveToRide().setConnected(false);
                }
                EventBus.getDefault().post(new DisconnectedFromLoveToRideMessage());
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                EventBus.getDefault().post(new FailedToDisconnectFromLoveToRideMessage());
            }
        });

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(8));
        params.put("token", "");
        disconnectFromLoveToRide.callQummuteWebservice("/member/v2/tripsyncing/authorize",
                "POST",
                null,
                null,
                params,
                false,
                null);
    }

    /**
     * Same flow for code 2 and the mStrava setting; the cache is changed locally and not reloaded
     * from the server.
     */
    public void disconnectFromStrava(Context context) {
        WebService disconnectFromStrava = new WebService(context.getApplicationContext());
        disconnectFromStrava.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String jsonString) {
                if (getStrava() != null) {
                    getStrava().setConnected(false);
                }
                EventBus.getDefault().post(new DisconnectedFromStravaMessage());
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                EventBus.getDefault().post(new FailedToDisconnectFromStravaMessage());
            }
        });

        //call webservice
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(2));
        params.put("token", "");
        disconnectFromStrava.callQummuteWebservice("/member/v2/tripsyncing/authorize",
                "POST",
                null,
                null,
                params,
                false,
                null);
    }

    //getters
    public TripSyncSetting getCarma() {
        return mCarma;
    }

    public TripSyncSetting getFitbit() {
        return mFitbit;
    }

    public TripSyncSetting getGarmin() {
        return mGarmin;
    }

    public TripSyncSetting getLoveToRide() {
        return mLoveToRide;
    }

    public TripSyncSetting getStrava() {
        return mStrava;
    }

    /**
     * Null before the first successful fetch and after any failed fetch or clearSettings.
     */
    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public Exception getErrorFetchingTripSyncSettings() {
        return mErrorFetchingTripSyncSettings;
    }

    public boolean isGettingTripSyncSettings() {
        return mGettingTripSyncSettings;
    }

    public boolean isAuthorizingTripSyncSource() {
        return mAuthorizingTripSyncSource;
    }

    public String getOAuthErrorMessage() {
        return mOAuthErrorMessage;
    }

    public int getCarmaTripsSynced() {
        return mCarmaTripsSynced;
    }

    public int getFitbitTripsSynced() {
        return mFitbitTripsSynced;
    }

    public int getStravaTripsSynced() {
        return mStravaTripsSynced;
    }

}
