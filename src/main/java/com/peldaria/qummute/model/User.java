/*
 * Keeps the signed-in member for the whole app as one lazily created instance. It restores a few
 * fields from default shared preferences and calls the member web service for join, sign-in,
 * sign-out, profile, contact, supervisor, points, photo, reward and account requests. Results
 * reach callers as posted EventBus message objects, or for a few calls through a callback or
 * listener. Failures are kept in matching error fields that subscribers read through getters.
 * Fetches that cache keep an updated date and an in-flight flag, and signing out, a foreground
 * sign-in failure or deleting the account wipes local state, unregisters from EventBus and drops
 * the instance so the next get builds a fresh one.
 */
package com.peldaria.qummute.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.peldaria.qummute.AppResources;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class User {
    /**
     * A single worker thread, static and so shared across every instance ever built, runs the
     * follow-up requests queued after sign-in one at a time in the order they were submitted. The
     * shown code never shuts it down, so it keeps running after the instance is dropped and
     * rebuilt.
     */
    private static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Server member id. Zero means none is known, which is what a fresh install, clearUserInfo or
     * a response without member_id leaves behind.
     */
    private int mMemberId;
    private String mUserName;
    private String mFirstName;
    private String mLastName;
    private int mGender;
    private int mCommuter;
    private int mSmokes;
    private String mPhotoURL;
    private String mAboutMe;
    private boolean mBaselineSetup;
    /**
     * The getters read index 0 as the primary address and index 1 as the secondary. addEmail can
     * push the list to three entries, but storeUserInfo writes only the first two and the
     * constructor reads back at most two.
     */
    private List<String> mEmails;
    private String mPhone;
    private String mPhone2;
    private boolean mPhoneText;
    private boolean mPhoneCall;
    private boolean mPhoneOnly;
    private boolean mPrimaryEmailValid;
    private boolean mSecondaryEmailValid;
    /**
     * Verify status codes copied from ContactInfo. After a contact fetch, a value of 2 or 3 on
     * either address turns mVerifyEmail on.
     */
    private int mPrimaryEmailVerify;
    private int mSecondaryEmailVerify;
    private String mMailingName;
    private Address mMailingAddress;
    private boolean mProfileExpired;
    private boolean mProfileModeSelectRequired;
    /**
     * Set from the sign-in data, cleared by a completed verifyEmailWithCode request and recomputed
     * from the verify codes after each successful fetchContactInfo.
     */
    private boolean mVerifyEmail;
    private Location mHome;
    private Organization mOrganization;
    private TravelCriteria mTravelCriteria;
    private List<String> mLanguages;
    private int mDepartTime;
    private int mReturnTime;
    private int mTimeZoneId;
    /**
     * Day numbers kept by fetchInfo only when they lie between 0 and 6.
     */
    private List<Integer> mCommuteDays;
    private boolean mCovidVaccinated;
    private boolean mCovidMask;
    private String mSupervisorFirstName;
    private String mSupervisorLastName;
    private String mSupervisorEmail;
    private String mSupervisorPhone;
    private String mSupervisorExtension;
    private boolean mAccountSetup;
    private boolean mLoggedIn;
    private boolean mHomeAddressEntered;
    private boolean mBetaTester;
    private boolean mPrimaryVehicle;
    private boolean mERHGRHAccess;
    private int mPointsAwarded;
    private int mPointsRedeemed;
    private int mPointsBalance;

    /**
     * Guards the follow-up work after sign-in: updateAfterJoinOrSignIn reruns it only when this is
     * null or more than two seconds old.
     */
    private Date mSignInDate;
    private Date mJoinDate;
    /**
     * A null date forces the next fetch. fetchProfile, fetchInfo and fetchPointsBalance also treat
     * a date more than 600 seconds old as expired. Every failure handler nulls its date so a retry
     * always sends a request.
     */
    private Date mProfileUpdatedDate;
    private Date mInfoUpdatedDate;
    private Date mPointsBalancedUpdatedDate;
    private Date mPhotoInfoUpdatedDate;
    private Date mContactInfoUpdatedDate;
    private Date mSupervisorUpdatedDate;
    private Date mContactUsInfoUpdatedDate;

    /**
     * Most error fields are reset when their request starts and set on failure. A subscriber
     * handling a failure message reads the cause here through the matching getter, while a success
     * leaves the field null.
     */
    private BaseException mErrorJoining;
    private BaseException mErrorSigningIn;
    private Exception mErrorSigningOut;
    private Exception mErrorCheckingEmail;
    private Exception mErrorFetchingInfo;
    private Exception mErrorFetchingProfile;
    private BaseException mErrorChangingProfile;
    private Exception mErrorFetchingRecordTripInfo;
    private Exception mErrorFetchingContactInfo;
    private BaseException mErrorChangingContactInfo;
    private Exception mErrorFetchingSupervisorInfo;
    private BaseException mErrorChangingSupervisorInfo;
    private Exception mErrorFetchingContactUsInfo;
    private Exception mErrorFetchingPointsBalanceInfo;
    private Exception mErrorFetchingPhotoInfo;
    private Exception mErrorDeletingPhoto;
    private Exception mErrorUploadingPhoto;
    private Exception mErrorRedeemingReward;
    private Exception mErrorChangingPreference;
    private Exception mErrorChangingFlag;
    private BaseException mErrorChangingPassword;
    private BaseException mErrorSendingMessage;

    /**
     * When true and the trip planner holds a positive search id, joinWithEmail sends that id as
     * search_id. clearUserInfo resets it.
     */
    private boolean mJoinOrSignInFromTripPlanner;
    /**
     * In-flight flags. While one is true the matching fetch returns without sending a second
     * request, and each completion path, success or failure, sets it back to false.
     */
    private boolean mGettingInfo;
    private boolean mGettingProfile;
    private boolean mGettingRecordTripInfo;
    private boolean mGettingContactInfo;
    private boolean mGettingSupervisor;
    private boolean mGettingContactUsInfo;
    private boolean mGettingPointsBalance;
    private boolean mGettingPhotoInfo;
    /**
     * Set by the EventBus handlers and after a redeemed reward. It makes the next
     * fetchPointsBalance bypass the cached balance, and both the success and failure paths of that
     * fetch clear it again.
     */
    private boolean mRefreshPointsBalance;

    /**
     * Services created on first use and reused by later calls. Most install their listener only at
     * creation, so a listener that uses a Context keeps the one passed to that first call.
     */
    private transient WebService mSignOutWebService;
    private transient WebService mCheckEmailWebService;
    private transient WebService mResendVerifyEmailWebService;
    private transient WebService mVerifyEmailWebService;
    private transient WebService mResetPasswordWebService;
    private transient WebService mFetchInfoWebService;
    private transient WebService mFetchProfileWebService;
    private transient WebService mCheckUsernameWebService;
    private transient WebService mFetchRecordTripInfoWebService;
    private transient WebService mChangePasswordWebService;
    private transient WebService mChangeMemberPreferenceWebService;
    private transient WebService mChangeMemberFlagWebService;
    private transient WebService mFetchSupervisorInfoWebService;

    /**
     * The shared instance. It is nulled after sign-out, a foreground sign-in failure or account
     * deletion, so the next get reads whatever preferences remain.
     */
    private static User sUser;

    /**
     * Builds the instance on the first call only. The Context of later calls is ignored, and the
     * constructor uses the first one only to reach the application's default preferences.
     */
    public static User get(Context context) {
        if (sUser == null) {
            sUser = new User(context);
        }
        return sUser;
    }

    private User(Context context) {
        super();
        // Registering lets the @Subscribe handlers below mark the balance stale. Each path in this
        // class that nulls sUser unregisters first, so the discarded instance stops receiving
        // events.
        EventBus.getDefault().register(this);
        // Collections and nested objects start empty, so the parsing code can add to them without
        // creating them first.
        mEmails = new ArrayList<>();
        mMailingAddress = new Address();
        mHome = new Location();
        mOrganization = new Organization();
        mTravelCriteria = new TravelCriteria();
        mLanguages = new ArrayList<>();
        mCommuteDays = new ArrayList<>();

        SharedPreferences userInfo = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A key is read only when it is present, so a fresh install keeps the defaults: id 0, null
        // names, an empty email list and every flag false.
        if (userInfo.contains("User Default Key User Id")) {
            mMemberId = userInfo.getInt("User Default Key User Id", 0);
        }
        if (userInfo.contains("User Default Key User Username")) {
            mUserName = userInfo.getString("User Default Key User Username", null);
        }
        if (userInfo.contains("User Default Key User First Name")) {
            mFirstName = userInfo.getString("User Default Key User First Name", null);
        }
        if (userInfo.contains("User Default Key User Last Name")) {
            mLastName = userInfo.getString("User Default Key User Last Name", null);
        }
        if (userInfo.contains("User Default Key User Emails")) {
            try {
                // At most two stored entries are read and empty ones are skipped. For a stored
                // array ["a", "", "c"], len is min(2, 3) = 2: "a" is added, the empty string is
                // skipped and "c" is never read, leaving ["a"].
                String emailJSONString = userInfo.getString("User Default Key User Emails", "[]");
                // Malformed JSON throws here and is swallowed by the catch below, leaving mEmails
                // holding only the addresses added before the failure.
                JSONArray emails = new JSONArray(emailJSONString);
                if (mEmails == null) {
                    mEmails = new ArrayList<>();
                }
                int len = Math.min(2, emails.length());
                for (int i = 0; i < len; i++) {
                    String email = emails.getString(i);
                    if (email != null && !email.isEmpty()) {
                        mEmails.add(email);
                    }
                }
            }
            catch (Exception e) {
                // do nothing
            }
        }
        if (userInfo.contains("User Default Key User Account Setup")) {
            mAccountSetup = userInfo.getBoolean("User Default Key User Account Setup", false);
        }
        if (userInfo.contains("User Default Key User Logged In")) {
            mLoggedIn = userInfo.getBoolean("User Default Key User Logged In", false);
        }
        if (userInfo.contains("User Default Key User Home Address Entered")) {
            mHomeAddressEntered = userInfo.getBoolean("User Default Key User Home Address Entered", false);
        }
        if (userInfo.contains("User Default Key User Beta Tester")) {
            mBetaTester = userInfo.getBoolean("User Default Key User Beta Tester", false);
        }
    }



    /**
     * Each of these six handlers runs on the main thread and only marks the balance stale. No
     * request is sent here; the next fetchPointsBalance call picks the flag up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostedTripMessage(Trip.PostedTripMessage message) {
        pointsBalanceChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripMessage(Trips.DeletedTripMessage message) {
        pointsBalanceChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostedTripProfileMessage(TripProfile.PostedTripProfileMessage message) {
        pointsBalanceChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripProfileMessage(TripProfiles.DeletedTripProfileMessage message) {
        pointsBalanceChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddedSyncedTripsMessage(TripSyncSettings.AddedSyncedTripsMessage message) {
        pointsBalanceChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedHolidayDayOffMessage(TripsCalendar.UpdatedHolidayDayOffMessage message) {
        pointsBalanceChanged();
    }

    /**
     * Only raises the flag. fetchPointsBalance consumes it, and redeemReward also calls this after
     * a successful redemption.
     */
    private void pointsBalanceChanged() {
        mRefreshPointsBalance = true;
    }



    /**
     * Writes the fields the constructor reads back, under the same keys, with apply(), so the disk
     * write happens asynchronously. Emails go out as a JSON array of at most the first two
     * entries, so an in-memory list [a, c, b] is stored as [a, c]. Names, profile details and
     * points are not persisted.
     */
    private void storeUserInfo(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        if (editor != null) {
            editor.putInt("User Default Key User Id", mMemberId);
            editor.putString("User Default Key User Username", mUserName);
            editor.putString("User Default Key User First Name", mFirstName);
            editor.putString("User Default Key User Last Name", mLastName);
            JSONArray emails = new JSONArray();
            if (mEmails != null && !mEmails.isEmpty()) {
                for (int i = 0, len = Math.min(mEmails.size(), 2); i < len; i++) {
                    emails.put(mEmails.get(i));
                }
            }
            editor.putString("User Default Key User Emails", emails.toString());
            editor.putBoolean("User Default Key User Logged In", mLoggedIn);
            editor.putBoolean("User Default Key User Account Setup", mAccountSetup);
            editor.putBoolean("User Default Key User Home Address Entered", mHomeAddressEntered);
            editor.putBoolean("User Default Key User Beta Tester", mBetaTester);
            editor.apply();
        }
    }

    /**
     * Wipes the member from memory, from each dependent store and from preferences, then posts
     * UserLoggedOutMessage. It does not unregister from EventBus or null sUser; signedOut,
     * failedToSignIn and deleteAccount do that themselves after calling it. A failed join calls it
     * too but keeps the instance.
     */
    private void clearUserInfo(Context context) {
        mJoinOrSignInFromTripPlanner = false;
        mMemberId = 0;
        mUserName = null;
        mFirstName = null;
        mLastName = null;
        mEmails = new ArrayList<>();
        mLoggedIn = false;
        mAccountSetup = false;
        mHomeAddressEntered = false;
        mBetaTester = false;
        mPointsAwarded = 0;
        mPointsRedeemed = 0;
        mPointsBalance = 0;
        mSignInDate = null;
        mJoinDate = null;
        mProfileUpdatedDate = null;
        mInfoUpdatedDate = null;
        mPointsBalancedUpdatedDate = null;
        mPhotoInfoUpdatedDate = null;
        mContactUsInfoUpdatedDate = null;

        // Each feature store tied to the member is emptied, and the trip planner is reset and
        // flagged to reset, so nothing from the previous member survives.
        Cobranding.get().clearCobranding();
        Dashboard.get(context).clearDashboard();
        DeleteReasons.get().clearReasons();
        DoNotContact.get().clearDoNotContact();
        EmailNotifications.get().clearEmailNotifications();
        EventsDestinations.get().clearEventsDestinations();
        JWTManager.get(context).clearToken();
        Locations.get().clearLocations();
        Matches.reset();
        Matches.get().setResetTripPlanner(true);
        Messages.get().clearMessages();
        PointsAwarded.get().clearAwards();
        RaceEvents.get().clearEvents();
        Redemptions.get().clearRedemptions();
        Rewards.get().clearRewards();
        SpecialEvents.get().clearEvents();
        TrackMe.get().clearTracking(context, null);
        TransitProviders.get().clearProviders();
        TripPosts.get().clearPosts();
        TripProfiles.get().clearProfiles();
        TripsCalendar.get().clearTrips();
        TripsSummary.get().clearSummary();
        TripSyncSettings.get().clearSettings();
        Vehicles.get().clearVehicles();
        VerifiedTripProfiles.get().clearProfiles(context);
        VolunteerProfiles.get().clearProfiles();

        // Removes the nine keys storeUserInfo writes plus three keys kept by other features, so a
        // constructor run later finds nothing to restore.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.remove("User Default Key User Id");
        editor.remove("User Default Key User Username");
        editor.remove("User Default Key User First Name");
        editor.remove("User Default Key User Last Name");
        editor.remove("User Default Key User Emails");
        editor.remove("User Default Key User Logged In");
        editor.remove("User Default Key User Account Setup");
        editor.remove("User Default Key User Home Address Entered");
        editor.remove("User Default Key User Beta Tester");
        editor.remove("User Default Key Unusable Transit Passes");
        editor.remove("User Default Key Motion Tag Token");
        editor.remove("User Default Key Verified Trip Profiles");
        editor.apply();

        // Posted only after memory and preferences are cleared, so a subscriber that reads User or
        // the stored keys sees the logged-out state.
        EventBus.getDefault().post(new UserLoggedOutMessage());

        // The rewards list emptied above is fetched again right away, now with the member signed
        // out.
        Rewards.get().fetchRewards(context);
    }



    public static class UserLoggedOutMessage {}

    /**
     * Creates an account. A status code of 200 with a data object saves the returned token,
     * applies the same member update as sign-in and then posts JoinDoneMessage. Every other
     * outcome goes through failedToJoin, which wipes local state.
     */
    public void joinWithEmail(final Context context, final String email, final String password, String firstName, String lastName, int regionId, int partnerOrgId, int partnerOrgAffiliationId) {

        // Any missing or empty field fails at once with error code -1 and sends no request.
        // Because failedToJoin runs clearUserInfo, this also clears whatever member was stored.
        if (email == null || email.isEmpty() || password == null || password.isEmpty() || firstName == null || firstName.isEmpty() || lastName == null || lastName.isEmpty()) {
            failedToJoin(context, new Exception(), -1);
            return;
        }

        mErrorJoining = null;

        // Any stored token is dropped before the request, and a successful response supplies the
        // new one below.
        JWTManager.get(context).clearToken();

        WebService service = new WebService(context.getApplicationContext());
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    JSONObject status = responseObject.optJSONObject("status");
                    if (status != null) {
                        // A missing code defaults to -1, so only an explicit 200 counts as
                        // success.
                        int code = status.optInt("code", -1);
                        if (code == 200) {
                            JSONObject data = responseObject.optJSONObject("data");
                            if (data != null) {

                                String token = WebService.optString(data, "token");
                                JWTManager.get(context).saveToken(token);

                                // Applied before JoinDoneMessage is posted, so subscribers already
                                // see the new member id, names and logged-in flag.
                                updateAfterJoinOrSignIn(context, email, password, data);

                                EventBus.getDefault().post(new JoinDoneMessage());
                            }
                            else {
                                failedToJoin(context, new Exception(), -1);
                            }
                        }
                        else {
                            failedToJoin(context, new Exception(), -1);
                        }
                    }
                    else {
                        failedToJoin(context, new Exception(), -1);
                    }
                }
                catch (Exception e) {
                    failedToJoin(context, e, -1);
                }
            }

            @Override
            public void onDownloadFailed(Exception error) {
                // The numeric code comes from WebService parsing the exception's message text and
                // ends up on the BaseException stored by failedToJoin. Parse and status failures
                // above use -1 instead.
                int errorCode = service.getErrorCodeFromException(error.getLocalizedMessage());
                failedToJoin(context, error, errorCode);
            }
        });

        Map params = new HashMap<>();

        // The trip planner's search id is sent only when the join started from the trip planner
        // and the id is positive.
        if (mJoinOrSignInFromTripPlanner && Matches.get().getSearchId() > 0) {
            params.put("search_id", String.valueOf(Matches.get().getSearchId()));
        }

        params.put("client", String.valueOf(3));
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("email", email);
        params.put("password", password);
        params.put("type", "1");
        params.put("region_id", String.valueOf(regionId));
        // The affiliation id is sent only together with a positive partner org id. For example,
        // partnerOrgId 0 with affiliation 5 sends neither, while 12 with 5 sends both.
        if (partnerOrgId > 0) {
            params.put("partner_org_id", String.valueOf(partnerOrgId));
            if (partnerOrgAffiliationId > 0) {
                params.put("partner_org_affiliation_id", String.valueOf(partnerOrgAffiliationId));
            }
        }

        service.callQummuteWebservice("/public/v3/signup", "POST", null, null, params, false, null);
    }

    /**
     * Wraps the cause's message and cause in a BaseException, so getErrorJoining always yields a
     * BaseException that carries a code. Local state is cleared before JoinFailedMessage is
     * posted, but the instance stays registered and in place.
     */
    private void failedToJoin(Context context, Exception error, int errorCode) {
        mErrorJoining = new BaseException(error.getMessage(), error.getCause());
        mErrorJoining.setErrorCode(errorCode);
        clearUserInfo(context);
        EventBus.getDefault().post(new JoinFailedMessage());
    }

    public static class JoinDoneMessage {}
    public static class JoinFailedMessage {}

    /**
     * Signs in on a new thread using HttpURLConnection directly instead of WebService. With a
     * blank email or password it sends no body and relies on the stored token, failing with code
     * -1 if there is none. Failures reach the listener and EventBus on that worker thread; a
     * success is applied and reported on the main thread.
     */
    public void signInWithEmail(final Context context, final String email, final String password, final WebService.SignInListener signInListener) {
        // Cleared before the worker thread starts, so after a failure message getErrorSigningIn
        // holds only this attempt's error.
        mErrorSigningIn = null;

        Thread signInThread = new Thread(() -> {

            // Sampled once when the thread starts. Only an attempt begun while the app was resumed
            // wipes the stored member on failure; a failure while the app is in the background
            // keeps local data and the instance.
            boolean isForeground = ProcessLifecycleOwner.get()
                    .getLifecycle()
                    .getCurrentState()
                    .isAtLeast(Lifecycle.State.RESUMED);

            BufferedReader reader = null;
            HttpURLConnection connection = null;

            try {
                // The address is built through WebService, so it targets the same server as every
                // other request here.
                String urlString = WebService.qummuteWebServiceString("/public/v5/login") + "?client=3";
                String body = null;

                if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                    String token = JWTManager.get(context).getCurrentToken();
                    if (token == null) {
                        failedToSignIn(context, new BaseException(-1), email, password, isForeground, signInListener);
                        return;
                    }
                }
                else {
                    // Uri.encode escapes characters such as & and =, so a password containing them
                    // cannot split the form body. The old token is cleared because a successful
                    // response carries a new one.
                    body = "email=" + Uri.encode(email) + "&password=" + Uri.encode(password);
                    JWTManager.get(context).clearToken();
                }

                connection = (HttpURLConnection) new URL(urlString).openConnection();
                connection.setRequestMethod("POST");
                // 30000 ms is a 30 second limit on opening the connection and on each read.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);

                WebService.addPeldaRiaHeaders(context, connection, null);

                try {
                    if (body != null) {
                        // setDoOutput must be set before getOutputStream is requested. The body is
                        // written only when credentials were given, and the stream is closed in
                        // finally even if the write throws.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        try {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                        finally {
                            out.close();
                        }
                    }
                    // getResponseCode makes the exchange complete inside this try, so network
                    // failures are caught here. An HTTP status of 400 or above does not throw
                    // here; getInputStream below throws for it instead, and that goes to the outer
                    // catch with the sampled foreground flag.
                    connection.getResponseCode();
                }
                catch (IOException e) {
                    // a failed connection does not clear the stored user
                    failedToSignIn(context, new BaseException(e), email, password, false, signInListener);
                    return;
                }
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder formattedString = new StringBuilder();
                String line;
                // Lines are joined without separators. This does not affect parsing, because in
                // JSON a line break can only be whitespace between tokens.
                while ((line = reader.readLine()) != null) {
                    formattedString.append(line);
                }

                JSONObject responseObject = new JSONObject(formattedString.toString());
                JSONObject status = responseObject.optJSONObject("status");
                if (status != null) {
                    // Any status code other than 200 becomes the error code. For example, a body
                    // whose status.code is 401 fails with BaseException(401).
                    int code = status.optInt("code", -1);
                    if (code == 200) {
                        JSONObject data = responseObject.optJSONObject("data");
                        if (data != null) {
                            // The token is saved before the region check, so it stays stored even
                            // on a redirect failure. It is removed only if failedToSignIn wipes
                            // local state through clearUserInfo, which happens for foreground
                            // attempts.
                            String token = WebService.optString(data, "token");
                            JWTManager.get(context).saveToken(token);


                            // see if signed into brand is invited into
                            JSONObject currentRegion = data.optJSONObject("current_region");
                            if (currentRegion != null) {
                                // A region without an id counts as the current operating region,
                                // so it can never trigger a redirect.
                                int regionId = currentRegion.optInt("id", Branding.get(context).getOperatingRegionId());
                                boolean redirect = currentRegion.optBoolean("redirect", false);
                                // A redirect needs both a different region and redirect set to
                                // true. With operating region 4 and a response of id 9 with
                                // redirect true, sign-in fails with code 5005 and keeps the region
                                // JSON on the exception, where brandRedirectSignInErrorMessage and
                                // brandRedirectErrorUrlString read it. Id 9 with redirect false
                                // signs in normally.
                                if (regionId != Branding.get(context).getOperatingRegionId() && redirect) {
                                    failedToSignIn(context, new BaseException(5005, currentRegion), email, password, isForeground, signInListener);
                                }
                                else {
                                    // The member update, SignInDoneMessage and onSignInComplete
                                    // all run on the main looper, so their handlers can touch
                                    // views. If the update throws, the failure is reported from
                                    // the main thread instead and no success is posted.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        try {
                                            updateAfterJoinOrSignIn(context, email, password, data);
                                        }
                                        catch (Exception e) {
                                            failedToSignIn(context, new BaseException(e), email, password, isForeground, signInListener);
                                            return;
                                        }
                                        EventBus.getDefault().post(new SignInDoneMessage());
                                        if (signInListener != null) {
                                            signInListener.onSignInComplete();
                                        }
                                    });
                                }
                            }
                            else {
                                // A 200 response without current_region is treated as a failure
                                // with code -1.
                                failedToSignIn(context, new BaseException(-1), email, password, isForeground, signInListener);
                            }
                        }
                        else {
                            failedToSignIn(context, new BaseException(-1), email, password, isForeground, signInListener);
                        }
                    }
                    else {
                        failedToSignIn(context, new BaseException(code), email, password, isForeground, signInListener);
                    }
                }
                else {
                    failedToSignIn(context, new BaseException(-1), email, password, isForeground, signInListener);
                }
            }
            catch (Exception e) {
                // Anything thrown outside the inner try ends here, with the foreground flag
                // sampled at the start. This includes JSON parse errors and the IOException
                // getInputStream throws for an HTTP error status.
                failedToSignIn(context, new BaseException(e), email, password, isForeground, signInListener);
            }
            finally {
                // Close errors are ignored so they cannot replace the result already reported. The
                // connection is released whether the attempt succeeded or not.
                if (reader != null) {
                    try { reader.close(); }
                    catch (Exception ignore) {}
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        signInThread.start();
    }

    /**
     * Runs on the worker thread for most failures, and on the main thread only when
     * updateAfterJoinOrSignIn throws. The error is stored and logged first, local state is wiped
     * only for foreground attempts, and then the listener and EventBus are told.
     */
    private void failedToSignIn(Context context, BaseException error, String email, String password, boolean isForeground, WebService.SignInListener signInListener) {
        mErrorSigningIn = error;
        logSignInError(context, error, email, password);
        if (isForeground) {
            clearUserInfo(context);
            // Unregistered before sUser is nulled, so this discarded instance stops reacting to
            // trip events. SignInFailedMessage is still posted after that, so subscribers that
            // call get build a fresh instance.
            EventBus.getDefault().unregister(this);
            sUser = null;
        }
        if (signInListener != null) {
            signInListener.onSignInFailed(error);
        }
        EventBus.getDefault().post(new SignInFailedMessage());
    }

    /**
     * Copies the signup or sign-in data into the fields both flows share, marks the member logged
     * in and starts the follow-up requests. Values are read with opt methods, so a missing number
     * becomes 0 and a missing boolean false.
     */
    private void updateAfterJoinOrSignIn(Context context, String email, String password, JSONObject data) {

        // The address the user typed is recorded first. For a sign-in with the stored token the
        // email is null or empty, and addEmail ignores it.
        addEmail(email);

        mMemberId = data.optInt("member_id", 0);
        mCommuter = data.optInt("commute", 0);

        mUserName = WebService.optString(data, "username");
        mFirstName = WebService.optString(data, "first_name");
        mLastName = WebService.optString(data, "last_name");

        JSONObject photo = data.optJSONObject("photo");
        if (photo != null) {
            String photoString = WebService.optString(photo, "largePhotoPath");
            // An empty photo path, or the literal text null in any letter case, is skipped and
            // leaves the previous URL in place.
            if (photoString != null && !photoString.isEmpty() && !photoString.equalsIgnoreCase("null")) {
                mPhotoURL = FormCheck.checkUrlStringForQummuteServer(photoString);
            }
        }

        mAccountSetup = data.optBoolean("account_setup", false);
        mHomeAddressEntered = data.optBoolean("home_address", false);
        mBetaTester = data.optBoolean("beta_tester", false);
        mERHGRHAccess = data.optBoolean("erh_access", false);

        mProfileExpired = data.optBoolean("profile_expired", false);
        // The mode-reselect flag is read only when the profile has expired. Otherwise it keeps its
        // earlier value until changeProfile clears it.
        if (mProfileExpired) {
            mProfileModeSelectRequired = data.optBoolean("mode_reselect_required", false);
        }
        mVerifyEmail = data.optBoolean("verify_email", false);

        int orgId = data.optInt("org_id", 0);
        // The organization is replaced only for a positive id that differs from the current one.
        // If the current id is 12 and org_id is 12, the existing object and its locations are
        // kept. If org_id is 15, a new object is built with the name, affiliation and subgroup
        // from this data.
        if (orgId > 0 && mOrganization.getOrganizationId() != orgId) {
            mOrganization = new Organization();
            mOrganization.setOrganizationId(orgId);
            mOrganization.setName(WebService.optString(data, "org_name"));
            int orgAffiliationId = data.optInt("org_affiliation_id", 0);
            if (orgAffiliationId > 0) {
                if (mOrganization.getSelectedAffiliation() == null) {
                    mOrganization.setSelectedAffiliation(new OrganizationAffiliation());
                }
                mOrganization.getSelectedAffiliation().setAffiliationId(orgAffiliationId);
            }
            int subgroupId = data.optInt("org_subgroup_id", 0);
            if (subgroupId > 0) {
                if (mOrganization.getSelectedSubgroup() == null) {
                    mOrganization.setSelectedSubgroup(new OrganizationSubgroup());
                }
                mOrganization.getSelectedSubgroup().setSubgroupId(subgroupId);
            }
        }

        JSONArray locations = data.optJSONArray("locations");
        if (locations != null && locations.length() > 0) {
            for (int i = 0; i < locations.length(); i++) {
                JSONObject object = locations.optJSONObject(i);
                if (object != null) {
                    Location location = new Location();
                    location.saveLocationFromJSONObject(object);
                    // Type 1 becomes the home location. Type 2 becomes the organization's selected
                    // location, but only when an organization id is known. Other types are
                    // dropped, and when several entries share a type the last one wins.
                    if (location.getLocationType() == 1) {
                        mHome = location;
                    }
                    else if (location.getLocationType() == 2 && mOrganization.getOrganizationId() > 0) {
                        mOrganization.setSelectedLocation(location);
                    }
                }
            }
        }

        mLoggedIn = true;
        // The follow-up work runs at most once per two seconds. If a previous sign-in set
        // mSignInDate 1500 ms ago it is skipped, and at 2500 ms it runs again. A first sign-in,
        // with no date yet, always runs it.
        if (mSignInDate == null || (new Date().getTime() - mSignInDate.getTime()) > 2000) {
            mSignInDate = new Date();
            updateInfoAfterSigningIn(context.getApplicationContext());
        }

        // Called on every sign-in, even inside the two-second window. Whether a request is
        // actually sent is left to fetchPointsBalance's cache date and in-flight flag.
        fetchPointsBalance(context);
    }

    /**
     * Logs only when both email and password are non-null. Empty strings still count, but a token
     * sign-in with null credentials is not logged. The error's localized message, or an empty
     * string without an error, goes into Log's internal message.
     */
    private void logSignInError(Context context, BaseException error, String email, String password) {

        if (email != null && password != null) {
            String internalMessage = "";
            if (error != null) {
                internalMessage = error.getLocalizedMessage();
            }
            String logMessage = "Member login failure on Android with email = " + email + ".";
            Log.get().log(context, internalMessage, 701, logMessage, error, null);
        }
    }

    /**
     * Builds the alert text for a 5005 redirect failure from the region JSON kept on the
     * exception. The app link takes priority over the website, and the app name fills both
     * placeholders. It returns null when the error has no JSON or neither link is present.
     */
    public String brandRedirectSignInErrorMessage(Context context, BaseException error) {
        String errorMessage = null;
        if (error != null && error.getJSONObject() != null) {
            JSONObject object = error.getJSONObject();
            String appName = WebService.optString(object, "app_name");
            String baseUrl = WebService.optString(object, "base_url");
            String androidAppLink = WebService.optString(object, "android_app_link");
            if (androidAppLink != null && !androidAppLink.isEmpty()) {
                errorMessage = context.getString(AppResources.string.user_alert_message_wrong_brand_app, appName, appName);
            }
            else if (baseUrl != null && !baseUrl.isEmpty()) {
                errorMessage = context.getString(AppResources.string.user_alert_message_wrong_brand_website, appName, appName);
            }
        }
        return errorMessage;
    }

    /**
     * Chooses the link in the same order as brandRedirectSignInErrorMessage, so the URL matches
     * the text shown: android_app_link first, then base_url, otherwise null.
     */
    public String brandRedirectErrorUrlString(BaseException error) {
        String urlString = null;
        if (error != null && error.getJSONObject() != null) {
            JSONObject object = error.getJSONObject();
            String baseUrl = WebService.optString(object, "base_url");
            String androidAppLink = WebService.optString(object, "android_app_link");
            if (androidAppLink != null && !androidAppLink.isEmpty()) {
                urlString = androidAppLink;
            }
            else if (baseUrl != null && !baseUrl.isEmpty()) {
                urlString = baseUrl;
            }
        }
        return urlString;
    }

    /**
     * Keeps at most one copy of each address, compared ignoring case. A new address is appended
     * while fewer than two are held; otherwise it is inserted at index 1 and the old secondary
     * moves back. Adding c to [a, b] gives [a, c, b], and storeUserInfo then persists [a, c].
     */
    private void addEmail(String email) {
        if (email == null || email.isEmpty()) {
            return;
        }
        if (mEmails == null) {
            mEmails = new ArrayList<>();
        }
        if (mEmails.isEmpty()) {
            mEmails.add(email);
        }
        else {
            for (String e : mEmails) {
                if (e.equalsIgnoreCase(email)) {
                    return;
                }
            }
            if (mEmails.size() < 2) {
                mEmails.add(email);
            }
            else {
                mEmails.add(1, email);
            }
        }
    }

    /**
     * Saves the new member and empties rewards on the calling thread. The four requests then start
     * one after another on the background thread, without blocking the caller. The Context here is
     * the application context passed in by updateAfterJoinOrSignIn.
     */
    private void updateInfoAfterSigningIn(Context context) {
        storeUserInfo(context);
        Rewards.get().clearRewards();
        backgroundExecutor.execute(() -> Rewards.get().fetchRewards(context));
        backgroundExecutor.execute(() -> Messages.get().refreshMessages(context));
        backgroundExecutor.execute(() -> VerifiedTripProfiles.get().fetchProfiles(context, null));
        backgroundExecutor.execute(() -> updateUsersLanguage(context));
    }



    public static class SignInDoneMessage {}
    public static class SignInFailedMessage {}

    /**
     * Ends in exactly one of three messages. In use means data was true. Not in use means data was
     * false or missing. Failed covers empty input, unparseable JSON and network errors.
     */
    public void checkIfEmailInUse(Context context, String email) {

        if (email == null || email.isEmpty()) {
            EventBus.getDefault().post(new EmailCheckFailedMessage());
            return;
        }

        mErrorCheckingEmail = null;

        if (mCheckEmailWebService == null) {
            mCheckEmailWebService = new WebService(context);
            mCheckEmailWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        boolean used = responseObject.optBoolean("data", false);
                        if (used) {
                            EventBus.getDefault().post(new EmailCheckInUseMessage());
                        }
                        else {
                            EventBus.getDefault().post(new EmailCheckNotInUseMessage());
                        }
                    }
                    catch (Exception e) {
                        mErrorCheckingEmail = e;
                        EventBus.getDefault().post(new EmailCheckFailedMessage());
                    }
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    mErrorCheckingEmail = error;
                    EventBus.getDefault().post(new EmailCheckFailedMessage());
                }
            });
        }

        Map params = new HashMap<>();
        params.put("srch", email);
        mCheckEmailWebService.callQummuteWebservice("/public/v2/validate/emailexists", "POST", null, null, params, false, null);
    }

    public static class EmailCheckInUseMessage {}
    public static class EmailCheckNotInUseMessage {}
    public static class EmailCheckFailedMessage {}

    /**
     * Sends no parameters and ignores the response body, so any completed download counts as done.
     * No error is stored, so a failure subscriber gets only the message.
     */
    public void resendVerifyEmail(Context context) {

        if (mResendVerifyEmailWebService == null) {
            mResendVerifyEmailWebService = new WebService(context);
            mResendVerifyEmailWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    EventBus.getDefault().post(new ResendVerifyEmailDoneMessage());
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    EventBus.getDefault().post(new ResendVerifyEmailFailedMessage());
                }
            });
        }

        mResendVerifyEmailWebService.callQummuteWebservice("/member/emailverify/resend", "POST", null, null, null, false, null);
    }

    public static class ResendVerifyEmailDoneMessage {}
    public static class ResendVerifyEmailFailedMessage {}

    /**
     * Sends the code as parameter c on a GET. A completed download clears mVerifyEmail without
     * reading the body, and a failure leaves both the flag and any error untouched.
     */
    public void verifyEmailWithCode(Context context, String code) {
        if (mVerifyEmailWebService == null) {
            mVerifyEmailWebService = new WebService(context);
            mVerifyEmailWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    mVerifyEmail = false;
                    EventBus.getDefault().post(new VerifyEmailWithCodeDoneMessage());
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    EventBus.getDefault().post(new VerifyEmailWithCodeFailedMessage());
                }
            });
        }

        Map params = new HashMap<>();
        params.put("c", code);
        mVerifyEmailWebService.callQummuteWebservice("/public/info/emailverify", "GET", null, params, null, false, null);
    }

    public static class VerifyEmailWithCodeDoneMessage {}
    public static class VerifyEmailWithCodeFailedMessage {}

    /**
     * Empty input fails without a request. The server's reply body is not inspected, so any
     * completed download posts ResetPasswordDoneMessage.
     */
    public void resetPassword(Context context, String emailAddress) {

        if (emailAddress == null || emailAddress.isEmpty()) {
            EventBus.getDefault().post(new ResetPasswordFailedMessage());
            return;
        }

        if (mResetPasswordWebService == null) {
            mResetPasswordWebService = new WebService(context);
            mResetPasswordWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    EventBus.getDefault().post(new ResetPasswordDoneMessage());
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    EventBus.getDefault().post(new ResetPasswordFailedMessage());
                }
            });
        }

        Map params = new HashMap<>();
        params.put("email", emailAddress);
        mResetPasswordWebService.callQummuteWebservice("/public/v3/password/reset", "POST", null, null, params, false, null);
    }

    public static class ResetPasswordDoneMessage {}
    public static class ResetPasswordFailedMessage {}

    /**
     * Local sign-out does not depend on the server. A completed and a failed logout request both
     * go through signedOut, which wipes the member; only the posted message differs, and the
     * failure cause is kept in mErrorSigningOut.
     */
    public void signOut(final Context context) {
        mErrorSigningOut = null;
        if (mSignOutWebService == null) {
            mSignOutWebService = new WebService(context.getApplicationContext());
            mSignOutWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    signedOut(context, null);
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    mErrorSigningOut = error;
                    signedOut(context, error);
                }
            });
        }
        mSignOutWebService.callQummuteWebservice("/public/logout", "GET", null, null, null, false, null);
    }

    /**
     * Wipes state before unregistering and nulling sUser, so UserLoggedOutMessage goes out while
     * this instance is still current. The done or failed message comes last, when get already
     * returns a fresh instance.
     */
    private void signedOut(Context context, Exception error) {
        clearUserInfo(context);
        EventBus.getDefault().unregister(this);
        sUser = null;
        if (error == null) {
            EventBus.getDefault().post(new SignOutDoneMessage());
        }
        else {
            EventBus.getDefault().post(new SignOutFailedMessage());
        }
    }

    public static class SignOutDoneMessage {}
    public static class SignOutFailedMessage {}

    /**
     * Serves a cached profile for up to 600 seconds by posting GotProfileMessage without a
     * request. After that, or after refreshProfile, it sends one request and ignores further calls
     * until it finishes. For example, a profile timestamped 700 s ago gives 700 > 600, the date is
     * cleared and a request goes out.
     */
    public void fetchProfile(final Context context) {

        if (mProfileUpdatedDate != null) {
            long time = (new Date().getTime() - mProfileUpdatedDate.getTime()) / 1000;
            if ((int) time > 600) {
                mProfileUpdatedDate = null; // cached profile is older than ten minutes
            }
        }

        if (mProfileUpdatedDate == null) {

            // A call made while a request is running posts nothing itself; its caller hears from
            // the running request instead.
            if (!mGettingProfile) {
                mGettingProfile = true;
                mErrorFetchingProfile = null;

                if (mFetchProfileWebService == null) {
                    mFetchProfileWebService = new WebService(context.getApplicationContext());
                    mFetchProfileWebService.setDownloadListener(new WebService.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String responseString) {
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                JSONObject dataObject = responseObject.optJSONObject("data");
                                if (dataObject != null) {
                                    // The cache date comes from the Profile through
                                    // saveProfileForUser, not from the clock. The ten-minute
                                    // window therefore counts from that value, and a null date
                                    // there makes the next call fetch again.
                                    Profile profile = new Profile(context, dataObject);
                                    saveProfileForUser(context.getApplicationContext(), profile);
                                }
                                // Without a data object the flag is still cleared and success is
                                // posted, leaving the earlier profile fields unchanged.
                                mGettingProfile = false;
                                EventBus.getDefault().post(new GotProfileMessage());
                            }
                            catch (Exception e) {
                                failedToGetProfile(e);
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception error) {
                            failedToGetProfile(error);
                        }
                    });
                }

                mFetchProfileWebService.callQummuteWebservice("/member/v2/profile7", "GET", null, null, null, false, null);
            }
        }
        else {
            EventBus.getDefault().post(new GotProfileMessage());
        }
    }

    /**
     * Nulling the date means the next fetchProfile sends a request instead of reporting cached
     * data.
     */
    private void failedToGetProfile(Exception error) {
        mErrorFetchingProfile = error;
        mGettingProfile = false;
        mProfileUpdatedDate = null;
        EventBus.getDefault().post(new FailedToGetProfileMessage());
    }

    public static class GotProfileMessage {}
    public static class FailedToGetProfileMessage {}

    /**
     * Forces a request by clearing the cache date, unless a fetch is already running, in which
     * case this call posts nothing.
     */
    public void refreshProfile(Context context) {
        mProfileUpdatedDate = null;
        fetchProfile(context);
    }

    /**
     * Submits the edited profile. The server's answer is checked in a fixed order, and only a
     * passing answer saves the profile locally, posts change messages and refetches contact info.
     * ChangedProfileMessage is then posted on the UI thread.
     */
    public void changeProfile(final Activity context, final Profile profile) {

        // A null profile or context fails without a request and stores a null error, so
        // getErrorChangingProfile returns null after this failure.
        if (profile == null || context == null || context.getApplicationContext() == null) {
            failedToChangeProfile(null);
            return;
        }

        mErrorChangingProfile = null;

        WebService service = new WebService(context.getApplicationContext());
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                try {
                    BaseException error = null;
                    JSONObject responseObject = new JSONObject(responseString);
                    JSONObject data = responseObject.optJSONObject("data");
                    if (data != null) {
                        boolean savedOK = false;
                        // When savedOk is true, no other flag is looked at. Otherwise the first
                        // failing check sets the code in this order: aboutMeOk 8001, usernameAvail
                        // 8006, usernameClean 8005, usernameValid 8003, orgnameClean 8002,
                        // validOrgLocation 8004. aboutMeOk must be present and true, while a
                        // missing value passes every later check; if all pass, the save is treated
                        // as a success.
                        if (data.has("savedOk")) {
                            savedOK = data.optBoolean("savedOk", false);
                        }
                        if (!savedOK) {
                            boolean aboutMeOK = false;
                            if (data.has("aboutMeOk")) {
                                aboutMeOK = data.getBoolean("aboutMeOk");
                            }
                            if (!aboutMeOK) {
                                error = new BaseException(8001);
                            }
                            else {
                                boolean usernameAvailable = true;
                                if (data.has("usernameAvail")) {
                                    usernameAvailable = data.getBoolean("usernameAvail");
                                }
                                if (!usernameAvailable) {
                                    error = new BaseException(8006);
                                }
                                else {
                                    boolean usernameClean = true;
                                    if (data.has("usernameClean")) {
                                        usernameClean = data.getBoolean("usernameClean");
                                    }
                                    if (!usernameClean) {
                                        error = new BaseException(8005);
                                    }
                                    else {
                                        boolean usernameValid = true;
                                        if (data.has("usernameValid")) {
                                            usernameValid = data.getBoolean("usernameValid");
                                        }
                                        if (!usernameValid) {
                                            error = new BaseException(8003);
                                        }
                                        else {
                                            boolean orgname = true;
                                            if (data.has("orgnameClean")) {
                                                orgname = data.getBoolean("orgnameClean");
                                            }
                                            if (!orgname) {
                                                error = new BaseException(8002);
                                            }
                                            else {
                                                // orgname is always true at this point, so a missing
                                                // validOrgLocation passes.
                                                boolean validOrgLocation = orgname;
                                                if (data.has("validOrgLocation")) {
                                                    validOrgLocation = data.getBoolean("validOrgLocation");
                                                }
                                                if (!validOrgLocation) {
                                                    error = new BaseException(8004);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // A response with no data object fails with code -1.
                        error = new BaseException(-1);
                    }

                    if (error == null) {
                        // Both comparisons read mHome and mOrganization before saveProfileForUser
                        // replaces them below, so they measure the edit against the previously
                        // saved values. Done after the save, they would compare the profile with
                        // itself and find no change.
                        boolean homeChanged = profile.getHome().getLatitude() != mHome.getLatitude() || profile.getHome().getLongitude() != mHome.getLongitude();
                        boolean orgChanged = orgChanged(profile.getOrganization(), mOrganization);
                        boolean orgLocationChanged = orgChanged;
                        // The location is compared only when the organization itself is unchanged,
                        // has a positive id and both sides have coordinates. A changed
                        // organization already counts as a changed location.
                        if (!orgLocationChanged && profile.getOrganization() != null && profile.getOrganization().getOrganizationId() > 0 && profile.getOrganization().getSelectedLocation() != null && profile.getOrganization().getSelectedLocation().getLatLng() != null && mOrganization != null && mOrganization.getSelectedLocation() != null && mOrganization.getSelectedLocation().getLatLng() != null) {
                            orgLocationChanged = profile.getOrganization().getSelectedLocation().getLatLng().latitude != mOrganization.getSelectedLocation().getLatLng().latitude || profile.getOrganization().getSelectedLocation().getLatLng().longitude != mOrganization.getSelectedLocation().getLatLng().longitude;
                        }

                        // A successful save marks the account as set up and clears both expiry
                        // flags.
                        mAccountSetup = true;
                        storeUserInfo(context.getApplicationContext());
                        mProfileExpired = false;
                        mProfileModeSelectRequired = false;
                        saveProfileForUser(context.getApplicationContext(), profile);
                        if (homeChanged) {
                            EventBus.getDefault().post(new HomeChangedMessage());
                        }
                        // The two organization messages are exclusive: a changed organization
                        // posts only OrganizationChangedMessage, even if its location also moved.
                        if (orgChanged) {
                            EventBus.getDefault().post(new OrganizationChangedMessage());
                        }
                        else if (orgLocationChanged) {
                            EventBus.getDefault().post(new OrganizationLocationChangedMessage());
                        }
                        // A changed home or organization resets trip matches. A location change
                        // alone at the same organization does not.
                        if (homeChanged || orgChanged) {
                            Matches.reset();
                            Matches.get().setResetTripPlanner(true);
                        }

                        // ChangedProfileMessage waits for the contact-info fetch. The callback
                        // ignores that fetch's error, so the refreshes and the success message run
                        // even when it fails. If a contact fetch is already running, this call
                        // returns without ever invoking the callback. The work goes through
                        // runOnUiThread so it runs on the Activity's UI thread.
                        fetchContactInfo(context, new ContactInfoCallbackInterface() {
                            @Override
                            public void done(Exception error) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Messages.get().refreshMessages(context);
                                        Cobranding.get().refreshCobranding(context);
                                        Locations.get().refreshLocations(context);
                                        EventBus.getDefault().post(new ChangedProfileMessage());
                                    }
                                });
                            }
                        });
                    }
                    else {
                        failedToChangeProfile(error);
                    }
                }
                catch (Exception e) {
                    failedToChangeProfile(new BaseException(e));
                }
            }

            @Override
            public void onDownloadFailed(Exception error) {
                failedToChangeProfile(new BaseException(error));
            }
        });

        // A raw Map is used because its values mix strings, numbers and lists, and WebService
        // receives them as they are.
        Map params = new HashMap<>();

        params.put("firstName", profile.getFirstName());
        params.put("lastName", profile.getLastName());

        params.put("nuriderName", profile.getUserName());

        params.put("home[name]", profile.getHome().getName());
        params.put("home[street]", profile.getHome().getAddress().getStreet());
        params.put("home[city]", profile.getHome().getAddress().getCity());
        params.put("home[county]", profile.getHome().getAddress().getCounty());
        params.put("home[state]", profile.getHome().getAddress().getState());
        params.put("home[zip]", profile.getHome().getAddress().getZip());
        params.put("home[id]", String.valueOf(profile.getHome().getLocationId()));
        // The mode values 1 for home and 2 for the organization match the location types read when
        // parsing locations.
        params.put("home[mode]", String.valueOf(1));
        params.put("home[lat]", String.valueOf(profile.getHome().getLatitude()));
        params.put("home[lng]", String.valueOf(profile.getHome().getLongitude()));

        params.put("timezone", String.valueOf(profile.getTimeZoneId()));

        params.put("commute", profile.getCommuter());

        // Organization, baseline, criteria and schedule fields are sent only for a commute trip.
        // Otherwise the request carries just names, username, home, time zone and commute.
        if (profile.commuteTrip()) {

            if (profile.getOrganization() != null && profile.getOrganization().getName() != null && !profile.getOrganization().getName().isEmpty()) {
                params.put("organization[name]", profile.getOrganization().getName());
                if (profile.getOrganization().getSelectedLocation() != null) {
                    params.put("organization[street]", profile.getOrganization().getSelectedLocation().getAddress().getStreet());
                    params.put("organization[city]", profile.getOrganization().getSelectedLocation().getAddress().getCity());
                    params.put("organization[county]", profile.getOrganization().getSelectedLocation().getAddress().getCounty());
                    params.put("organization[state]", profile.getOrganization().getSelectedLocation().getAddress().getState());
                    params.put("organization[zip]", profile.getOrganization().getSelectedLocation().getAddress().getZip());
                    // A missing organization id is sent as -1. Further down, a missing subgroup is
                    // sent as 0 and a missing affiliation as -1.
                    String orgId = String.valueOf(-1);
                    if (profile.getOrganization().getOrganizationId() > 0) {
                        orgId = String.valueOf(profile.getOrganization().getOrganizationId());
                    }
                    params.put("organization[orgId]", orgId);
                    params.put("organization[mode]", String.valueOf(2));
                    params.put("organization[lat]", String.valueOf(profile.getOrganization().getSelectedLocation().getLatitude()));
                    params.put("organization[lng]", String.valueOf(profile.getOrganization().getSelectedLocation().getLongitude()));
                }
                if (profile.getOrganization().getWebsite() != null) {
                    // The website is sent with its http prefix removed by FormCheck.
                    params.put("organization[website]", FormCheck.removeHTTPFromUrlString(profile.getOrganization().getWebsite()));
                }
                String subgroupId = String.valueOf(0);
                if (profile.getOrganization().getSelectedSubgroup() != null) {
                    subgroupId = String.valueOf(profile.getOrganization().getSelectedSubgroup().getSubgroupId());
                }
                params.put("organization[subgroupId]", subgroupId);
                String orgAffiliationId = String.valueOf(-1);
                if (profile.getOrganization().getSelectedAffiliation() != null) {
                    orgAffiliationId = String.valueOf(profile.getOrganization().getSelectedAffiliation().getAffiliationId());
                }
                params.put("organization[affiliationId]", orgAffiliationId);
            }

            params.put("baseline", profile.isBaselineSetup() ? "true" : "false");

            // Baseline days and mode are sent only while the baseline is not yet set up.
            if (!profile.isBaselineSetup()) {
                params.put("baselineDays", String.valueOf(profile.getBaselineDays()));
                params.put("baselineMode", String.valueOf(profile.getBaselineMode()));
            }

            if (profile.getTravelCriteria() != null) {
                params.put("criteria[rideshare]", profile.getTravelCriteria().isCarpool() ? "true" : "false");
                params.put("criteria[vanpool]", profile.getTravelCriteria().isVanpool() ? "true" : "false");
                params.put("criteria[bike]", profile.getTravelCriteria().isBike() ? "true" : "false");
                params.put("criteria[walk]", profile.getTravelCriteria().isWalk() ? "true" : "false");
                params.put("criteria[transit]", profile.getTravelCriteria().isTransit() ? "true" : "false");
            }

            if (profile.seekingRide()) {
                List<Integer> days = profile.getCommuteDays();
                // An empty or null day list is sent as -1 instead of being left out. Otherwise the
                // list object itself is passed to WebService under commute_days[].
                if (days == null || days.isEmpty()) {
                    params.put("commute_days[]", -1);
                }
                else {
                    params.put("commute_days[]", profile.getCommuteDays());
                }

                params.put("dep", profile.getDepartTime());
                params.put("ret", profile.getReturnTime());

                if (profile.seekingMember()) {

                    if (profile.getTravelCriteria() != null) {
                        // The criteria gender maps 3 to F, 2 to M and 4 to NB. Any other value,
                        // including 0, sends MF.
                        String genderCriteria = "MF";
                        if (profile.getTravelCriteria().getGender() == 3) {
                            genderCriteria = "F";
                        }
                        else if (profile.getTravelCriteria().getGender() == 2) {
                            genderCriteria = "M";
                        }
                        else if (profile.getTravelCriteria().getGender() == 4) {
                            genderCriteria = "NB";
                        }
                        params.put("criteria[gender]", genderCriteria);
                    }

                    // The member's own gender goes out only when Gender maps it to a non-empty
                    // string.
                    String gender = Gender.genderStringForValue(profile.getGender());
                    if (!gender.isEmpty()) {
                        params.put("gender", gender);
                    }

                    if (profile.getLanguages() != null && !profile.getLanguages().isEmpty()) {
                        params.put("languages[]", profile.getLanguages());
                    }

                    params.put("aboutme", profile.getAboutMe());

                    // Biking level is sent only when bike is among the travel criteria.
                    if (profile.getTravelCriteria().isBike()) {
                        params.put("criteria[biking_level]", profile.getTravelCriteria().getBikingLevel());
                    }

                    if (profile.seekingCarpool()) {

                        if (profile.getTravelCriteria() != null) {
                            // The smoke criterion maps 3 to Y and 2 to N, and any other value
                            // sends YN. The role and vehicle fields are sent in the same block.
                            String smokeCriteria = "YN";
                            if (profile.getTravelCriteria().getSmoke() == 3) {
                                smokeCriteria = "Y";
                            }
                            else if (profile.getTravelCriteria().getSmoke() == 2) {
                                smokeCriteria = "N";
                            }
                            params.put("criteria[smoke]", smokeCriteria);
                            params.put("criteria[carpooling_role]", profile.getTravelCriteria().getCarpoolingRole());
                            params.put("criteria[carpooling_vehicle]", profile.getTravelCriteria().isCarpoolingVehicle() ? "true" : "false");
                        }

                        // The smoker field is sent only for values 2 or 3, as N or Y; any other
                        // value leaves it out.
                        if (profile.getSmokes() == 2 || profile.getSmokes() == 3) {
                            params.put("smoker", profile.getSmokes() == 3 ? "Y" : "N");
                        }
                    }
                }
            }
        }

        service.callQummuteWebservice("/member/v4/profile7/put", "POST", null, null, params, false, null);
    }

    /**
     * The result is the same whichever argument comes first. Both null gives false, one null gives
     * true, then the ids are compared, then the names ignoring case. Ids 7 and 7 with names Acme
     * and ACME give false; ids 7 and 8 give true whatever the names.
     */
    public boolean orgChanged(Organization oldOrg, Organization newOrg) {
        if (oldOrg == null) {
            return newOrg != null;
        }
        else if (newOrg == null) {
            return true;
        }
        else if (oldOrg.getOrganizationId() != newOrg.getOrganizationId()) {
            return true;
        }
        else if (oldOrg.getName() == null) {
            return newOrg.getName() != null;
        }
        else if (newOrg.getName() == null) {
            return true;
        }
        return !oldOrg.getName().equalsIgnoreCase(newOrg.getName());
    }

    /**
     * Stores the code-carrying error, which may be null for the early argument check, before the
     * failure message is posted.
     */
    private void failedToChangeProfile(BaseException error) {
        mErrorChangingProfile = error;
        EventBus.getDefault().post(new FailedToChangeProfileMessage());
    }

    public static class ChangedProfileMessage {}
    public static class HomeChangedMessage {}
    public static class OrganizationChangedMessage {}
    public static class OrganizationLocationChangedMessage {}
    public static class FailedToChangeProfileMessage {}

    /**
     * Copies the profile into the member, wrapping home, organization and travel criteria in new
     * objects and both lists in new ArrayLists. An empty language list becomes null, while missing
     * commute days become an empty list.
     */
    private void saveProfileForUser(Context context, Profile profile) {
        if (profile != null) {
            mUserName = profile.getUserName();
            mFirstName = profile.getFirstName();
            mLastName = profile.getLastName();
            mGender = profile.getGender();
            mSmokes = profile.getSmokes();
            mCommuter = profile.getCommuter();
            mAboutMe = profile.getAboutMe();
            mBaselineSetup = profile.isBaselineSetup();
            mHome = new Location(profile.getHome());
            mOrganization = new Organization(profile.getOrganization());
            mTravelCriteria = new TravelCriteria(profile.getTravelCriteria());
            mLanguages = (profile.getLanguages() != null && !profile.getLanguages().isEmpty()) ? new ArrayList<>(profile.getLanguages()) : null;
            mDepartTime = profile.getDepartTime();
            mReturnTime = profile.getReturnTime();
            mTimeZoneId = profile.getTimeZoneId();
            mCommuteDays = profile.getCommuteDays() != null ? new ArrayList<>(profile.getCommuteDays()) : new ArrayList<>();
            mCovidVaccinated = profile.isCovidVaccinated();
            mCovidMask = profile.isCovidMask();
            // The cache date comes from the profile, and fetchProfile uses it to decide whether
            // cached data is still fresh.
            mProfileUpdatedDate = profile.getProfileUpdatedDate();
            // Persists only the subset storeUserInfo handles. Everything else here lives in memory
            // until the next fetch or sign-in.
            storeUserInfo(context);
        }
    }

    /**
     * Reuses one service but installs a new listener on every call, so the result goes to the most
     * recent callback. data is -1 when the response has no data key, cannot be parsed or the
     * request fails; in the last two cases the exception goes along with it.
     */
    public void checkUsername(Context context, String nuriderName, final CheckUsernameCallbackInterface callback) {
        if (mCheckUsernameWebService == null) {
            mCheckUsernameWebService = new WebService(context.getApplicationContext());
        }
        {
            mCheckUsernameWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        int data = -1;
                        if (responseObject.has("data")) {
                            data = responseObject.optInt("data");
                        }
                        callback.doneChecking(data, null);
                    }
                    catch (Exception e) {
                        callback.doneChecking(-1, e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    callback.doneChecking(-1, error);
                }
            });
        }

        // The username is URL-encoded into the path as a query string rather than sent through the
        // parameter map.
        mCheckUsernameWebService.callQummuteWebservice("/member/usernamevalid?username=" + Uri.encode(nuriderName), "GET", null, null, null, false, null);
    }

    public interface CheckUsernameCallbackInterface {
        void doneChecking(int data, Exception error);
    }

    /**
     * Same caching scheme as fetchProfile: up to 600 seconds of cached data, one request at a
     * time, and the cache date taken from the clock after a successful response. The response
     * merges emails, ids, organization parts, commute days, locations and travel criteria into the
     * current member.
     */
    public void fetchInfo(Context context) {

        if (mInfoUpdatedDate != null) {
            long time = (new Date().getTime() - mInfoUpdatedDate.getTime()) / 1000;
            if ((int) time > 600) {
                mInfoUpdatedDate = null; // cached info is older than ten minutes
            }
        }

        if (mInfoUpdatedDate == null) {

            if (!mGettingInfo) {
                mGettingInfo = true;
                mErrorFetchingInfo = null;

                if (mFetchInfoWebService == null) {
                    mFetchInfoWebService = new WebService(context.getApplicationContext());
                    mFetchInfoWebService.setDownloadListener(new WebService.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String responseString) {
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                JSONObject dataObject = responseObject.optJSONObject("data");
                                if (dataObject != null) {

                                    // Each entry is cast to String. Any other JSON value throws,
                                    // and the outer catch reports the whole response as a failure.
                                    if (dataObject.has("emails")) {
                                        JSONArray jsonArray = dataObject.optJSONArray("emails");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int index = 0; index < jsonArray.length(); index++) {
                                                String email = (String) jsonArray.get(index);
                                                addEmail(email);
                                            }
                                        }
                                    }
                                    if (dataObject.has("id")) {
                                        // optInt falls back to the current id when the value is
                                        // not a number.
                                        mMemberId = dataObject.optInt("id", mMemberId);
                                    }
                                    // Organization parts are updated in place on the existing
                                    // object, and created only when it is null. This differs from
                                    // sign-in, which replaces the whole organization when the id
                                    // changes.
                                    if (dataObject.has("org_id")) {
                                        if (mOrganization == null) {
                                            mOrganization = new Organization();
                                        }
                                        mOrganization.setOrganizationId(dataObject.optInt("org_id"));
                                    }
                                    if (dataObject.has("org_subgroup_id")) {
                                        if (mOrganization == null) {
                                            mOrganization = new Organization();
                                        }
                                        if (mOrganization.getSelectedSubgroup() == null) {
                                            mOrganization.setSelectedSubgroup(new OrganizationSubgroup());
                                        }
                                        mOrganization.getSelectedSubgroup().setSubgroupId(dataObject.optInt("org_subgroup_id"));
                                    }
                                    if (dataObject.has("org_affiliation_id")) {
                                        if (mOrganization == null) {
                                            mOrganization = new Organization();
                                        }
                                        if (mOrganization.getSelectedAffiliation() == null) {
                                            mOrganization.setSelectedAffiliation(new OrganizationAffiliation());
                                        }
                                        mOrganization.getSelectedAffiliation().setAffiliationId(dataObject.optInt("org_affiliation_id"));
                                    }
                                    // Days are cleared even when the response has no commute_days
                                    // key, so a missing key empties the list. From [1, 3, 9] only
                                    // 1 and 3 are kept, and a non-integer entry clears the list
                                    // again.
                                    mCommuteDays.clear();
                                    if (dataObject.has("commute_days")) {
                                        try {
                                            JSONArray jsonArray = dataObject.optJSONArray("commute_days");
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                for (int index = 0; index < jsonArray.length(); index++) {
                                                    Integer day = (Integer) jsonArray.get(index);
                                                    if (day >= 0 && day <= 6) {
                                                        mCommuteDays.add(day);
                                                    }
                                                }
                                            }

                                        } catch (Exception e) {
                                            mCommuteDays.clear();
                                        }
                                    }
                                    // Location parsing errors are swallowed, so bad location data
                                    // still ends in GotUserInfoMessage. Type 2 applies only while
                                    // the organization has a positive id.
                                    if (dataObject.has("locations")) {
                                        try {
                                            JSONArray jsonArray = dataObject.optJSONArray("locations");
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                for (int index = 0; index < jsonArray.length(); index++) {
                                                    JSONObject object = jsonArray.optJSONObject(index);
                                                    if (object != null) {
                                                        Location location = new Location(object);
                                                        if (location.getLocationType() == 1) {
                                                            mHome = location;
                                                        }
                                                        else if (location.getLocationType() == 2 && mOrganization != null && mOrganization.getOrganizationId() > 0) {
                                                            mOrganization.setSelectedLocation(location);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        catch (Exception ignored) {
                                        }
                                    }
                                    mTravelCriteria.saveTravelCriteriaFromJSONObject(dataObject);
                                }
                                // Saved and timestamped even when the response had no data object,
                                // so that case counts as fresh data for the next 600 seconds.
                                storeUserInfo(context);
                                mGettingInfo = false;
                                mInfoUpdatedDate = new Date();
                                EventBus.getDefault().post(new GotUserInfoMessage());
                            }
                            catch (Exception e) {
                                failedToGetInfo(e);
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception error) {
                            failedToGetInfo(error);
                        }
                    });
                }

                mFetchInfoWebService.callQummuteWebservice("/member/me", "GET", null, null, null, false, null);
            }
        }
        else {
            EventBus.getDefault().post(new GotUserInfoMessage());
        }
    }

    /**
     * Nulling the date means the next fetchInfo sends a request instead of reporting cached data.
     */
    private void failedToGetInfo(Exception error) {
        mErrorFetchingInfo = error;
        mGettingInfo = false;
        mInfoUpdatedDate = null;
        EventBus.getDefault().post(new FailedToGetUserInfoMessage());
    }

    public static class GotUserInfoMessage {}
    public static class FailedToGetUserInfoMessage {}

    /**
     * Forces a request by clearing the cache date, unless a fetch is already running.
     */
    public void refreshInfo(Context context) {
        mInfoUpdatedDate = null;
        fetchInfo(context);
    }

    /**
     * No cache date is kept, so every call made while no request is running sends one. The
     * response fills a few member fields and hands locations, saved trips and trip validations to
     * their own stores, each only when its array is non-empty.
     */
    public void fetchRecordTripInfo(final Context context) {

        if (!mGettingRecordTripInfo) {
            mGettingRecordTripInfo = true;
            mErrorFetchingRecordTripInfo = null;

            if (mFetchRecordTripInfoWebService == null) {
                mFetchRecordTripInfoWebService = new WebService(context.getApplicationContext());
                mFetchRecordTripInfoWebService.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String responseString) {
                        try {
                            JSONObject responseObject = new JSONObject(responseString);
                            JSONObject dataObject = responseObject.optJSONObject("data");
                            if (dataObject != null) {

                                if (dataObject.has("emails")) {
                                    JSONArray jsonArray = dataObject.optJSONArray("emails");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int index = 0; index < jsonArray.length(); index++) {
                                            String email = (String) jsonArray.get(index);
                                            if (email != null && !email.isEmpty()) {
                                                addEmail(email);
                                            }
                                        }
                                    }
                                }
                                if (dataObject.has("gender")) {
                                    // Gender arrives as a string and is stored as the value Gender
                                    // maps it to.
                                    mGender = Gender.genderValueForString(WebService.optString(dataObject, "gender"));
                                }
                                if (dataObject.has("id")) {
                                    mMemberId = dataObject.optInt("id", mMemberId);
                                }
                                if (dataObject.has("locations")) {
                                    JSONArray locationsArray = dataObject.optJSONArray("locations");
                                    if (locationsArray != null && locationsArray.length() > 0) {
                                        Locations.get().saveLocationsFromJSONArray(locationsArray);
                                    }
                                }
                                if (dataObject.has("primary_vehicle")) {
                                    mPrimaryVehicle = dataObject.optBoolean("primary_vehicle", mPrimaryVehicle);
                                }
                                if (dataObject.has("saved_trips")) {
                                    JSONArray tripsArray = dataObject.optJSONArray("saved_trips");
                                    if (tripsArray != null && tripsArray.length() > 0) {
                                        TripProfiles.get().saveTripProfilesFromJSONArray(tripsArray);
                                    }
                                }
                                if (dataObject.has("timezone")) {
                                    mTimeZoneId = dataObject.optInt("timezone", mTimeZoneId);
                                }
                                if (dataObject.has("trip_validation")) {
                                    JSONArray validationArray = dataObject.optJSONArray("trip_validation");
                                    if (validationArray != null && validationArray.length() > 0) {
                                        TripValidations.get().saveTripValidationsFromJSONArray(validationArray);
                                    }
                                }
                            }

                            mGettingRecordTripInfo = false;
                            EventBus.getDefault().post(new GotUserRecordTripInfoMessage());
                        }
                        catch (Exception e) {
                            failedToGetRecordTripInfo(e);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception error) {
                        failedToGetRecordTripInfo(error);
                    }
                });
            }

            mFetchRecordTripInfoWebService.callQummuteWebservice("/member/tripsuser", "GET", null, null, null, false, null);
        }
    }

    private void failedToGetRecordTripInfo(Exception error) {
        mErrorFetchingRecordTripInfo = error;
        mGettingRecordTripInfo = false;
        EventBus.getDefault().post(new FailedToGetUserRecordTripInfoMessage());
    }

    public static class GotUserRecordTripInfoMessage {}
    public static class FailedToGetUserRecordTripInfoMessage {}

    /**
     * Reports through the callback when one is given, otherwise through EventBus, never both.
     * While a fetch is running a second call returns at once without a request and without
     * invoking its callback.
     */
    public void fetchContactInfo(final Context context, final ContactInfoCallbackInterface callback) {

        if (!mGettingContactInfo) {
            mGettingContactInfo = true;
            mErrorFetchingContactInfo = null;

            WebService service = new WebService(context.getApplicationContext());
            service.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        JSONObject data = responseObject.optJSONObject("data");
                        if (data != null) {
                            ContactInfo contactInfo = new ContactInfo(data);
                            saveContactInfoForUser(context, contactInfo);
                            // Recomputed after every successful parse: true when either address
                            // has a verify code of 2 or 3, false otherwise.
                            mVerifyEmail = (mPrimaryEmailVerify == 2 || mPrimaryEmailVerify == 3
                                    ||
                                    mSecondaryEmailVerify == 2 || mSecondaryEmailVerify == 3);
                        }
                        mGettingContactInfo = false;
                        // Stamped even when the response had no data object. This date is not
                        // consulted by fetchContactInfo itself; it is only exposed through
                        // getContactInfoUpdatedDate.
                        mContactInfoUpdatedDate = new Date();
                        if (callback != null) {
                            callback.done(null);
                        }
                        else {
                            EventBus.getDefault().post(new GotUserContactInfoMessage());
                        }
                    }
                    catch (Exception e) {
                        failedToGetUserContactInfo(e, callback);
                    }
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    failedToGetUserContactInfo(error, callback);
                }
            });

            service.callQummuteWebservice("/member/info", "GET", null, null, null, false, null);
        }
    }

    /**
     * Routes the error the same way as success: to the callback when one was given, otherwise as
     * FailedToGetUserContactInfoMessage.
     */
    private void failedToGetUserContactInfo(Exception error, ContactInfoCallbackInterface callback) {
        mErrorFetchingContactInfo = error;
        mGettingContactInfo = false;
        mContactInfoUpdatedDate = null;
        if (callback != null) {
            callback.done(error);
        }
        else {
            EventBus.getDefault().post(new FailedToGetUserContactInfoMessage());
        }
    }

    public interface ContactInfoCallbackInterface {
        void done(Exception error);
    }

    public static class GotUserContactInfoMessage {}
    public static class FailedToGetUserContactInfoMessage {}

    /**
     * Submits contact details, with an optional verification code. The reply's response_code
     * decides the outcome: 1 posts ChangedUserContactInfoMessage, 2 posts
     * RequestPhoneVerificationCodeMessage, and anything else fails.
     */
    public void changeContactInfo(Context context, ContactInfo contactInfo, String verificationCode) {
        mErrorChangingContactInfo = null;

        WebService service = new WebService(context);
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                try {
                    // Local contact fields are overwritten before the response is parsed, so they
                    // hold the submitted values even when the server reports a failure code.
                    saveContactInfoForUser(context, contactInfo);
                    JSONObject responseObject = new JSONObject(responseString);
                    JSONObject data = responseObject.optJSONObject("data");
                    if (data != null) {
                        String token = WebService.optString(data, "token");
                        // A new token is saved only when the reply carries a non-empty one.
                        if (!token.isEmpty()) {
                            JWTManager.get(context).saveToken(token);
                        }
                        int responseCode = data.optInt("response_code", 0);
                        if (responseCode == 1) {
                            EventBus.getDefault().post(new ChangedUserContactInfoMessage());
                        }
                        else if (responseCode == 2) {
                            EventBus.getDefault().post(new RequestPhoneVerificationCodeMessage());
                        }
                        else {
                            failedToChangeContactInfo(null);
                        }
                    }
                    else {
                        failedToChangeContactInfo(new Exception());
                    }
                }
                catch (Exception e) {
                    failedToChangeContactInfo(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception error) {
                failedToChangeContactInfo(error);
            }
        });

        Map params = new HashMap<>();
        // Each text field is sent, with null replaced by an empty string. The verification code is
        // added only when it is non-empty.
        params.put("primaryEmail", contactInfo.getPrimaryEmail() != null ? contactInfo.getPrimaryEmail() : "");
        params.put("secondaryEmail", contactInfo.getSecondaryEmail() != null ? contactInfo.getSecondaryEmail() : "");
        params.put("name", contactInfo.getMailingName() != null ? contactInfo.getMailingName() : "");
        params.put("address1", contactInfo.getMailingAddress().getAddress1() != null ? contactInfo.getMailingAddress().getAddress1() : "");
        params.put("address2", contactInfo.getMailingAddress().getAddress2() != null ? contactInfo.getMailingAddress().getAddress2() : "");
        params.put("city", contactInfo.getMailingAddress().getCity() != null ? contactInfo.getMailingAddress().getCity() : "");
        params.put("state", contactInfo.getMailingAddress().getState() != null ? contactInfo.getMailingAddress().getState() : "");
        params.put("zip", contactInfo.getMailingAddress().getZip() != null ? contactInfo.getMailingAddress().getZip() : "");
        params.put("phone", contactInfo.getPhone() != null ? contactInfo.getPhone() : "");
        params.put("phone2", contactInfo.getPhone2() != null ? contactInfo.getPhone2() : "");
        params.put("phoneText", contactInfo.isPhoneText() ? "true" : "false");
        params.put("phoneCall", contactInfo.isPhoneCall() ? "true" : "false");
        params.put("phoneOnly", contactInfo.isPhoneOnly() ? "true" : "false");
        if (verificationCode != null && !verificationCode.isEmpty()) {
            params.put("verificationCode", verificationCode);
        }

        service.callQummuteWebservice("/member/v3/info/put", "POST", null, null, params, false, null);
    }

    /**
     * Recovers a numeric code when the exception's message is JSON carrying data. A message such
     * as {"data":3} gives code 3, while any other message, or a null exception as for an unknown
     * response_code, gives 0.
     */
    private void failedToChangeContactInfo(Exception e) {

        // if have error message and it is the JSONObject with data being the error code then lets put the error code in the exception object
        int errorCode = 0;
        if (e != null && e.getLocalizedMessage() != null) {
            try {
                JSONObject object = new JSONObject(e.getLocalizedMessage());
                errorCode = object.optInt("data", 0);
            }
            catch (Exception ignored) {}
        }
        mErrorChangingContactInfo = new BaseException(errorCode);
        EventBus.getDefault().post(new FailedToChangeUserContactInfoMessage());
    }

    public static class ChangedUserContactInfoMessage {}
    public static class RequestPhoneVerificationCodeMessage {}
    public static class FailedToChangeUserContactInfoMessage {}

    /**
     * The primary address replaces index 0 and the secondary is written at index 1 only when the
     * list is not empty. Without a secondary address the list is trimmed to its first entry, so
     * [a, b] becomes [a].
     */
    private void saveContactInfoForUser(Context context, ContactInfo info) {

        if (info.getPrimaryEmail() != null && !info.getPrimaryEmail().isEmpty()) {
            mEmails.set(0, info.getPrimaryEmail());
            mPrimaryEmailValid = info.isPrimaryEmailValid();
            mPrimaryEmailVerify = info.getPrimaryEmailVerify();
        }
        if (info.getSecondaryEmail() != null && !info.getSecondaryEmail().isEmpty() && !mEmails.isEmpty()) {
            if (mEmails.size() < 2) {
                mEmails.add(info.getSecondaryEmail());
            }
            else {
                mEmails.set(1, info.getSecondaryEmail());
            }
            mSecondaryEmailValid = info.isSecondaryEmailValid();
            mSecondaryEmailVerify = info.getSecondaryEmailVerify();
        }
        else if (mEmails.size() > 1) {
            do {
                mEmails.remove(mEmails.size() - 1);
            } while (mEmails.size() > 1);
        }

        mMailingName = info.getMailingName();
        // Keeps the Address object taken from ContactInfo and marks it not to impute addresses
        // before storing the phone fields.
        mMailingAddress = info.getMailingAddress();
        mMailingAddress.setDontImputeAddresses(true);
        mPhone = info.getPhone();
        mPhone2 = info.getPhone2();
        mPhoneText = info.isPhoneText();
        mPhoneCall = info.isPhoneCall();
        mPhoneOnly = info.isPhoneOnly();

        storeUserInfo(context);
    }

    /**
     * Runs one request at a time. The cached fields are emptied when the request starts, so the
     * getters return null while it runs and after a failure.
     */
    public void fetchSupervisorInfo(final Context context) {

        if (!mGettingSupervisor) {
            mGettingSupervisor = true;
            mErrorFetchingSupervisorInfo = null;

            mSupervisorFirstName = null;
            mSupervisorLastName = null;
            mSupervisorEmail = null;
            mSupervisorPhone = null;
            mSupervisorExtension = null;

            if (mFetchSupervisorInfoWebService == null) {
                mFetchSupervisorInfoWebService = new WebService(context.getApplicationContext());
                mFetchSupervisorInfoWebService.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String responseString) {
                        // A null body or a parse error still counts as success and posts
                        // GotUserSupervisorInfoMessage with the fields left null.
                        if (responseString != null) {
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                JSONObject data = responseObject.optJSONObject("data");
                                if (data != null) {
                                    mSupervisorFirstName = WebService.optString(data, "firstName");
                                    mSupervisorLastName = WebService.optString(data, "lastName");
                                    mSupervisorEmail = WebService.optString(data, "email");
                                    mSupervisorPhone = WebService.optString(data, "phone");
                                    mSupervisorExtension = WebService.optString(data, "extension");
                                }
                            }
                            catch (Exception ignored) {}
                        }
                        mGettingSupervisor = false;
                        mSupervisorUpdatedDate = new Date();
                        EventBus.getDefault().post(new GotUserSupervisorInfoMessage());
                    }

                    @Override
                    public void onDownloadFailed(Exception error) {
                        failedToGetUserSupervisorInfo(error);
                    }
                });
            }

            mFetchSupervisorInfoWebService.callQummuteWebservice("/member/supervisor", "GET", null, null, null, false, null);
        }
    }

    private void failedToGetUserSupervisorInfo(Exception error) {
        mErrorFetchingSupervisorInfo = error;
        mGettingSupervisor = false;
        mSupervisorUpdatedDate = null;
        EventBus.getDefault().post(new FailedToGetUserSupervisorInfoMessage());
    }

    public static class GotUserSupervisorInfoMessage {}
    public static class FailedToGetUserSupervisorInfoMessage {}

    /**
     * Empty strings are turned into null, and without a phone the extension is dropped. If every
     * field ends up null, the delete endpoint is called with no parameters; for example ("", null,
     * "", "", "12") takes the delete path.
     */
    public void changeSupervisorInfo(final Context context, String firstName, String lastName, String email, String phone, String extension) {

        if (firstName != null && firstName.isEmpty()) {
            firstName = null;
        }
        if (lastName != null && lastName.isEmpty()) {
            lastName = null;
        }
        if (email != null && email.isEmpty()) {
            email = null;
        }
        if (phone != null && phone.isEmpty()) {
            phone = null;
        }
        if (phone == null) {
            extension = null;
        }

        String path = "/member/supervisor/put";
        final String finalFirstName = firstName;
        final String finalLastName = lastName;
        final String finalEmail = email;
        final String finalPhone = phone;
        final String finalExtension = extension;

        Map params = new HashMap<>();

        // Delete is chosen only when first name, last name, email and phone are all null; the
        // extension does not count because it was already dropped without a phone.
        if (firstName == null && lastName == null && email == null && phone == null) {
            path = "/member/supervisor/delete";
            params = null;
        }
        else {
            params.put("firstName", firstName != null ? firstName : "");
            params.put("lastName", lastName != null ? lastName : "");
            params.put("email", email != null ? email : "");
            params.put("phone", phone != null ? phone : "");
            params.put("extension", extension != null ? extension : "");
        }

        mErrorChangingSupervisorInfo = null;

        WebService service = new WebService(context);
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                // The submitted values are stored on any completed download, before the status
                // code is checked, so a non-200 answer still changes the local fields.
                mSupervisorFirstName = finalFirstName;
                mSupervisorLastName = finalLastName;
                mSupervisorEmail = finalEmail;
                mSupervisorPhone = finalPhone;
                mSupervisorExtension = finalExtension;
                int code = 0;
                if (responseString != null) {
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        JSONObject status = responseObject.optJSONObject("status");
                        if (status != null) {
                            code = status.optInt("code", 0);
                        }
                    }
                    catch (Exception ignored) {}
                }
                // Only an explicit status code of 200 is success. A missing status or a parse
                // failure leaves code 0, which becomes the stored error code.
                if (code == 200) {
                    EventBus.getDefault().post(new ChangedSupervisorInfoMessage());
                }
                else {
                    mErrorChangingSupervisorInfo = new BaseException(code);
                    EventBus.getDefault().post(new FailedToChangeSupervisorInfoMessage());
                }
            }

            @Override
            public void onDownloadFailed(Exception error) {
                mErrorChangingSupervisorInfo = new BaseException(0);
                EventBus.getDefault().post(new FailedToChangeSupervisorInfoMessage());
            }
        });

        service.callQummuteWebservice(path, "POST", null, null, params, false, null);
    }

    public static class ChangedSupervisorInfoMessage {}
    public static class FailedToChangeSupervisorInfoMessage {}

    /**
     * Runs only for a logged-in member; otherwise it fails at once with a null error. The reply's
     * user object updates names, username, email, phone and organization name, and the result is
     * stored and timestamped.
     */
    public void fetchContactUsInfo(final Context context) {

        if (isLoggedIn()) {

            if (!mGettingContactUsInfo) {
                mGettingContactUsInfo = true;
                mErrorFetchingContactUsInfo = null;

                WebService service = new WebService(context.getApplicationContext());
                service.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String responseString) {
                        try {
                            JSONObject responseObject = new JSONObject(responseString);
                            JSONObject data = responseObject.optJSONObject("data");
                            if (data != null) {
                                JSONObject userObject = data.optJSONObject("user");
                                if (userObject != null) {
                                    mFirstName = WebService.optString(userObject, "firstname");
                                    mLastName = WebService.optString(userObject, "lastname");
                                    mUserName = WebService.optString(userObject, "username");
                                    String userEmail = WebService.optString(userObject, "email");
                                    // addEmail leaves duplicates out, so an address already
                                    // present is not added again.
                                    if (userEmail != null) {
                                        if (mEmails == null) {
                                            mEmails = new ArrayList<>();
                                        }
                                        addEmail(userEmail);
                                    }
                                    mPhone = WebService.optString(userObject, "phone");
                                    String organization = WebService.optString(userObject, "organization");
                                    // An empty organization name leaves the existing one in place
                                    // rather than blanking it.
                                    if (organization != null && !organization.isEmpty()) {
                                        if (mOrganization == null) {
                                            mOrganization = new Organization();
                                        }
                                        mOrganization.setName(organization);
                                    }
                                }
                            }
                            storeUserInfo(context.getApplicationContext());
                            mGettingContactUsInfo = false;
                            mContactUsInfoUpdatedDate = new Date();
                            EventBus.getDefault().post(new GotUserContactUsInfoMessage());
                        }
                        catch (Exception e) {
                            failedToGetContactUsInfo(e);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception error) {
                        failedToGetContactUsInfo(error);
                    }
                });

                service.callQummuteWebservice("/public/faqtop10", "GET", null, null, null, false, null);
            }
        }
        else {
            failedToGetContactUsInfo(null);
        }
    }

    private void failedToGetContactUsInfo(Exception error) {
        mErrorFetchingContactUsInfo = error;
        mGettingContactUsInfo = false;
        mContactUsInfoUpdatedDate = null;
        EventBus.getDefault().post(new FailedToGetUserContactUsInfoMessage());
    }

    public static class GotUserContactUsInfoMessage {}
    public static class FailedToGetUserContactUsInfoMessage {}

    /**
     * Runs only for a logged-in member; otherwise it fails at once with a null error. The balance
     * is reused while it is under 600 seconds old and not flagged stale; otherwise one request at
     * a time fetches it.
     */
    public void fetchPointsBalance(final Context context) {

        if (isLoggedIn()) {

            if (mPointsBalancedUpdatedDate != null) {
                long time = (new Date().getTime() - mPointsBalancedUpdatedDate.getTime()) / 1000;
                if ((int) time > 600) {
                    mRefreshPointsBalance = true;
                }
            }

            if (mPointsBalancedUpdatedDate == null || mRefreshPointsBalance) {

                if (!mGettingPointsBalance) {
                    mGettingPointsBalance = true;
                    mErrorFetchingPointsBalanceInfo = null;

                    WebService service = new WebService(context.getApplicationContext());
                    service.setDownloadListener(new WebService.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String responseString) {
                            try {
                                JSONObject responseObject = new JSONObject(responseString);
                                JSONObject data = responseObject.optJSONObject("data");
                                if (data != null) {
                                    // Each total keeps its previous value when its key is absent
                                    // from the reply.
                                    if (data.has("awarded")) {
                                        mPointsAwarded = data.optInt("awarded", 0);
                                    }
                                    if (data.has("redeemed")) {
                                        mPointsRedeemed = data.optInt("redeemed", 0);
                                    }
                                    // The balance is derived, not read from the server, and is
                                    // clamped at zero. Awarded 120 and redeemed 150 give -30,
                                    // which is stored as 0; awarded 200 and redeemed 50 give 150.
                                    mPointsBalance = (mPointsAwarded - mPointsRedeemed);
                                    if (mPointsBalance < 0) {
                                        mPointsBalance = 0;
                                    }
                                }
                                mGettingPointsBalance = false;
                                mPointsBalancedUpdatedDate = new Date();
                                mRefreshPointsBalance = false;
                                EventBus.getDefault().post(new GotPointsBalanceMessage());
                            }
                            catch (Exception e) {
                                failedToGetPointsBalance(e);
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception error) {
                            failedToGetPointsBalance(error);
                        }
                    });

                    service.callQummuteWebservice("/member/balance", "GET", null, null, null, false, null);
                }
            }
            else {
                // A fresh cached balance posts success right away without a request.
                EventBus.getDefault().post(new GotPointsBalanceMessage());
            }
        }
        else {
            failedToGetPointsBalance(null);
        }
    }

    /**
     * Both the date and the stale flag are cleared, and the null date alone makes the next call
     * fetch again.
     */
    private void failedToGetPointsBalance(Exception error) {
        mErrorFetchingPointsBalanceInfo = error;
        mGettingPointsBalance = false;
        mPointsBalancedUpdatedDate = null;
        mRefreshPointsBalance = false;
        EventBus.getDefault().post(new FailedToGetPointsBalanceMessage());
    }

    public static class GotPointsBalanceMessage {}
    public static class FailedToGetPointsBalanceMessage {}

    /**
     * Forces a request through the stale flag, unless a fetch is already running or the member is
     * signed out.
     */
    public void refreshPoints(Context context) {
        mRefreshPointsBalance = true;
        fetchPointsBalance(context);
    }

    /**
     * Runs only for a logged-in member, one request at a time, and updates gender and the photo
     * URL from the reply.
     */
    public void fetchPhotoInfo(final Context context) {

        if (isLoggedIn()) {

            if (!mGettingPhotoInfo) {
                mGettingPhotoInfo = true;
                mErrorFetchingPhotoInfo = null;

                WebService service = new WebService(context.getApplicationContext());
                service.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String responseString) {
                        try {
                            JSONObject responseObject = new JSONObject(responseString);
                            JSONObject data = responseObject.optJSONObject("data");
                            if (data != null) {
                                if (data.has("gender")) {
                                    mGender = Gender.genderValueForString(WebService.optString(data, "gender"));
                                }
                                // The URL is cleared whenever a data object arrives, so a reply
                                // without a photo key, or with an empty one, removes the previous
                                // photo.
                                mPhotoURL = null;
                                if (data.has("photo")) {
                                    String photoString = WebService.optString(data, "photo");
                                    if (photoString != null && !photoString.isEmpty()) {
                                        mPhotoURL = FormCheck.checkUrlStringForQummuteServer(photoString);
                                    }
                                }
                            }
                            mGettingPhotoInfo = false;
                            mPhotoInfoUpdatedDate = new Date();
                            EventBus.getDefault().post(new GotPhotoInfoMessage());
                        }
                        catch (Exception e) {
                            failedToGetPhotoInfo(e);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception error) {
                        failedToGetPhotoInfo(error);
                    }
                });

                service.callQummuteWebservice("/member/photoex", "GET", null, null, null, false, null);
            }
        }
        else {
            failedToGetPhotoInfo(null);
        }
    }

    private void failedToGetPhotoInfo(Exception error) {
        mErrorFetchingPhotoInfo = error;
        mGettingPhotoInfo = false;
        mPhotoInfoUpdatedDate = null;
        EventBus.getDefault().post(new FailedToGetPhotoInfoMessage());
    }

    public static class GotPhotoInfoMessage {}
    public static class FailedToGetPhotoInfoMessage {}

    /**
     * Compresses the bitmap to a JPEG file in the app's files directory and uploads it as a
     * multipart file. Errors while writing the file are reported with the same failure message as
     * a failed upload.
     */
    public void uploadPhoto(Context context, Bitmap bitmap) {

        mErrorUploadingPhoto = null;

        WebService service = new WebService(context.getApplicationContext());
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                EventBus.getDefault().post(new UploadedPhotoMessage());
            }

            @Override
            public void onDownloadFailed(Exception error) {
                mErrorUploadingPhoto = error;
                EventBus.getDefault().post(new FailedToUploadPhotoMessage());
            }
        });

        try {
            File filesDir = context.getFilesDir();
            // One fixed file name is used, so each upload overwrites the previous image file.
            File imageFile = new File(filesDir, "FILE_TO_UPLOAD.JPG");

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 gives the least lossy JPEG compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            byte[] buffer = baos.toByteArray();

            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(buffer);
            fos.flush();
            fos.close();

            Map params = new HashMap<>();
            params.put("orientation", "1");
            // The redirect parameter is built from the currently selected server.
            params.put("redirect", Server.get().getServer() + "/nuride-api/api/member/photo");

            Map<String, File> files = new HashMap<>();
            files.put("image_file", imageFile);

            service.callQummuteWebservice("/member/photordex", "POST", null, null, params, false, files);
        }
        catch (Exception e) {
            mErrorUploadingPhoto = e;
            EventBus.getDefault().post(new FailedToUploadPhotoMessage());
        }
    }

    public static class UploadedPhotoMessage {}
    public static class FailedToUploadPhotoMessage {}

    /**
     * Uses a GET and clears the local photo URL only after a completed download.
     */
    public void deletePhoto(Context context) {

        mErrorDeletingPhoto = null;

        WebService service = new WebService(context.getApplicationContext());
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                mPhotoURL = null;
                EventBus.getDefault().post(new DeletedPhotoMessage());
            }

            @Override
            public void onDownloadFailed(Exception error) {
                mErrorDeletingPhoto = error;
                EventBus.getDefault().post(new FailedToDeletePhotoMessage());
            }
        });

        service.callQummuteWebservice("/member/photo/delete", "GET", null, null, null, false, null);
    }

    public static class DeletedPhotoMessage {}
    public static class FailedToDeletePhotoMessage {}

    /**
     * Uploads the reward's survey files and photos first, and only sends the redemption request
     * when that succeeds. Each failure, from the upload or the redemption, is turned into an
     * Exception whose message is the text to show.
     */
    public void redeemReward(final Context context, final Reward reward) {

        mErrorRedeemingReward = null;

        reward.uploadSurveyFilesAndPhotos(context, new Reward.RewardSurveyUploaderCallbackInterface() {
            @Override
            public void uploaderFinished(BaseException error) {

                if (error != null) {

                    String errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_file_upload_failed);

                    // Upload codes 501, 502 and 503 choose specific messages; any other code keeps
                    // the generic file-upload text.
                    switch (error.getErrorCode()) {
                        case 501: {
                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_file_upload_file_not_found);
                            break;
                        }
                        case 502: {
                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_file_upload_file_too_large, String.valueOf(25));
                            break;
                        }
                        case 503: {
                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_file_upload_file_type_invalid, FileUploadUtils.allFileExtensions(context));
                            break;
                        }
                    }

                    failedToRedeemReward(new Exception(errorMessage));
                }
                else {
                    WebService service = new WebService(context.getApplicationContext());
                    service.setDownloadListener(new WebService.DownloadListener() {
                        @Override
                        public void onDownloadComplete(String responseString) {
                            try {
                                // A missing error_code leaves -1, which counts as a successful
                                // redemption.
                                int errorCode = -1;
                                JSONObject responseObject = new JSONObject(responseString);
                                JSONObject data = responseObject.optJSONObject("data");
                                if (data != null && data.has("error_code")) {
                                    errorCode = data.optInt("error_code");
                                }
                                if (errorCode == -1) {
                                    reward.setUserLastRedeemedDate(new Date());
                                    // A mobile coupon is built from data only for mobile
                                    // fulfillment; otherwise any previous coupon is cleared.
                                    if (reward.getFulfillment().isSelectedMobile() && data != null) {
                                        reward.setMobileCoupon(new MobileCoupon(data));
                                    }
                                    else {
                                        reward.setMobileCoupon(null);
                                    }
                                    // The balance changes after a redemption, so it is flagged for
                                    // the next fetch.
                                    pointsBalanceChanged();
                                    EventBus.getDefault().post(new RedeemedRewardMessage());
                                }
                                else {
                                    String errorMessage = context.getString(AppResources.string.global_alert_message_error_redeeming_reward);
                                    // Codes 4 and 6 share one message and codes 5 and 9 another;
                                    // unknown codes keep the generic error text.
                                    switch (errorCode) {
                                        case 1: {
                                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_already_redeemed);
                                            break;
                                        }
                                        case 2: {
                                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_not_available);
                                            break;
                                        }
                                        case 3: {
                                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_time_passed);
                                            break;
                                        }
                                        case 4:
                                        case 6: {
                                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_no_inventory);
                                            break;
                                        }
                                        case 5:
                                        case 9: {
                                            // Codes 5 and 9 show the server's error_string when it
                                            // is non-empty. data is non-null here because the
                                            // error code could only have been read from it.
                                            if (data.has("error_string")) {
                                                String message = data.optString("error_string");
                                                if (!message.isEmpty()) {
                                                    errorMessage = message;
                                                }
                                            }
                                            break;
                                        }
                                        case 7: {
                                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_not_enough_points);
                                            break;
                                        }
                                        case 8: {
                                            errorMessage = context.getString(AppResources.string.user_alert_message_redemption_error_not_eligible);
                                            break;
                                        }
                                    }
                                    failedToRedeemReward(new Exception(errorMessage));
                                }
                            }
                            catch (Exception e) {
                                failedToRedeemReward(e);
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception error) {
                            failedToRedeemReward(error);
                        }
                    });

                    Map params = new HashMap<>();

                    // The email is sent only when a non-empty one was selected.
                    if (reward.getFulfillment().getSelectedEmail() != null && !reward.getFulfillment().getSelectedEmail().isEmpty()) {
                        params.put("email", reward.getFulfillment().getSelectedEmail());
                    }
                    params.put("id", String.valueOf(reward.getRewardId()));
                    params.put("mode", String.valueOf(reward.getFulfillment().getMode()));
                    // Postal address, name and phone are sent only for mode 0 with an address set.
                    if (reward.getFulfillment().getMode() == 0 && reward.getFulfillment().getAddress() != null) {
                        params.put("user_address", reward.getFulfillment().getAddress().getAddress1());
                        params.put("user_address2", reward.getFulfillment().getAddress().getAddress2());
                        params.put("user_city", reward.getFulfillment().getAddress().getCity());
                        params.put("user_state", reward.getFulfillment().getAddress().getState());
                        params.put("user_zipcode", reward.getFulfillment().getAddress().getZip());
                        params.put("user_name", reward.getFulfillment().getName());
                        params.put("user_phone", reward.getFulfillment().getPhone());
                    }
                    if (reward.getFulfillment().isSelectedMobile()) {
                        params.put("mobile_redemption", "true");
                    }
                    if (reward.getSurveyQuestions() != null && !reward.getSurveyQuestions().isEmpty()) {
                        // Answers are keyed by the question's list index, so a skipped question
                        // leaves a gap. With questions 0 and 2 answered, only survey_answers[0]
                        // and survey_answers[2] are sent.
                        for (int index = 0; index < reward.getSurveyQuestions().size(); index++) {
                            SurveyQuestion question = (SurveyQuestion) reward.getSurveyQuestions().get(index);
                            switch (question.getQuestionType()) {
                                case 1: {
                                    SurveyAnswer answer = question.getSelectedAnswer();
                                    if (answer != null) {
                                        int answerId = answer.getAnswerId();
                                        params.put("survey_answers[" + index + "][id]", String.valueOf(question.getQuestionId()));
                                        params.put("survey_answers[" + index + "][answer_id]", String.valueOf(answerId));
                                    }
                                    break;
                                }
                                case 2: {
                                    if (question.getEnteredText() != null && !question.getEnteredText().isEmpty()) {
                                        params.put("survey_answers[" + index + "][id]", String.valueOf(question.getQuestionId()));
                                        params.put("survey_answers[" + index + "][answer]", String.valueOf(question.getEnteredText()));
                                    }
                                    break;
                                }
                                case 3: {
                                    if (question.getFileUploadedPath() != null && !question.getFileUploadedPath().isEmpty()) {
                                        params.put("survey_answers[" + index + "][id]", String.valueOf(question.getQuestionId()));
                                        params.put("survey_answers[" + index + "][answer]", String.valueOf(question.getFileUploadedPath()));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    service.callQummuteWebservice("/member/v3/offers/redeem", "POST", null, null, params, false, null);
                }
            }
        });
    }

    private void failedToRedeemReward(Exception error) {
        mErrorRedeemingReward = error;
        EventBus.getDefault().post(new FailedToRedeemRewardMessage());
    }

    public static class RedeemedRewardMessage {}
    public static class FailedToRedeemRewardMessage {}

    /**
     * Reuses one service whose listener keeps the Context from the first call. A reply with a
     * positive error number fails with that number as the code. Otherwise a new non-empty token is
     * saved and ChangePasswordDoneMessage is posted.
     */
    public void changePassword(Context context, String oldPassword, String newPassword) {
        mErrorChangingPassword = null;

        if (mChangePasswordWebService == null) {
            mChangePasswordWebService = new WebService(context.getApplicationContext());
            mChangePasswordWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        JSONObject data = responseObject.optJSONObject("data");
                        if (data != null) {
                            int error = data.optInt("error", -1);
                            // A missing error defaults to -1, so only a positive value counts as a
                            // failure.
                            if (error > 0) {
                                failedToChangePassword(null, error);
                            }
                            else {
                                String token = WebService.optString(data, "token");
                                if (!token.isEmpty()) {
                                    JWTManager.get(context).saveToken(token);
                                }
                                EventBus.getDefault().post(new ChangePasswordDoneMessage());
                            }
                        }
                        else {
                            failedToChangePassword(null, -1);
                        }
                    }
                    catch (Exception e) {
                        failedToChangePassword(e, -1);
                    }
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    failedToChangePassword(error, -1);
                }
            });
        }

        Map params = new HashMap<>();

        params.put("cp", oldPassword != null && !oldPassword.isEmpty() ? oldPassword : "");

        params.put("np", newPassword != null && !newPassword.isEmpty() ? newPassword : "");

        mChangePasswordWebService.callQummuteWebservice("/member/v3/password/put", "POST", null, null, params, false, null);
    }

    /**
     * The code-carrying error is recorded only when no exception is passed. With an exception the
     * field keeps the null set when changePassword started.
     */
    private void failedToChangePassword(Exception e, int error) {
        if (e == null) {
            mErrorChangingPassword = new BaseException(error);
        }
        EventBus.getDefault().post(new ChangePasswordFailedMessage());
    }

    public static class ChangePasswordDoneMessage {}
    public static class ChangePasswordFailedMessage {}

    /**
     * Reuses one service. The reply body is ignored, so any completed download counts as done.
     */
    public void changeMemberPreference(Context context, int preference, int memberId) {
        mErrorChangingPreference = null;

        if (mChangeMemberPreferenceWebService == null) {
            mChangeMemberPreferenceWebService = new WebService(context);
            mChangeMemberPreferenceWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    EventBus.getDefault().post(new ChangeMemberPreferenceDoneMessage());
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    mErrorChangingPreference = error;
                    EventBus.getDefault().post(new ChangeMemberPreferenceFailedMessage());
                }
            });
        }

        Map params = new HashMap<>();
        params.put("preference", String.valueOf(preference));
        params.put("member_id", String.valueOf(memberId));

        mChangeMemberPreferenceWebService.callQummuteWebservice("/member/v2/buddies/put", "POST", null, null, params, false, null);
    }

    public static class ChangeMemberPreferenceDoneMessage {}
    public static class ChangeMemberPreferenceFailedMessage {}

    /**
     * Same scheme as changeMemberPreference, with the flag sent as the text true or false.
     */
    public void changeMemberFlag(Context context, boolean flag, int memberId) {
        mErrorChangingFlag = null;

        if (mChangeMemberFlagWebService == null) {
            mChangeMemberFlagWebService = new WebService(context);
            mChangeMemberFlagWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String responseString) {
                    EventBus.getDefault().post(new ChangeMemberFlagDoneMessage());
                }

                @Override
                public void onDownloadFailed(Exception error) {
                    mErrorChangingFlag = error;
                    EventBus.getDefault().post(new FailedToChangeMemberFlagMessage());
                }
            });
        }

        Map params = new HashMap<>();
        params.put("flag", flag ? "true" : "false");
        params.put("member_id", String.valueOf(memberId));

        mChangeMemberFlagWebService.callQummuteWebservice("/member/v2/flag/put", "POST", null, null, params, false, null);
    }

    public static class ChangeMemberFlagDoneMessage {}
    public static class FailedToChangeMemberFlagMessage {}

    /**
     * Sends a message to another member. A positive status in the reply is a failure, and the
     * reply's data stays on the exception for subscribers to read.
     */
    public void sendMessageToMember(Context context, String message, String fromAddress, int memberId, int searchId, boolean isTypeOne, boolean isTypeThree, boolean isTypeFour, boolean isTypeFive, int contactType) {

        mErrorSendingMessage = null;

        WebService service = new WebService(context);
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    JSONObject data = responseObject.optJSONObject("data");
                    if (data != null) {
                        int status = data.optInt("status", 0);
                        if (status > 0) {
                            mErrorSendingMessage = new BaseException(status, data);
                        }
                    }
                    // The error field was nulled when the call started, so it stays null unless
                    // the status check above set it.
                    if (mErrorSendingMessage == null) {
                        EventBus.getDefault().post(new SentMemberMessageDoneMessage());
                    }
                    else {
                        EventBus.getDefault().post(new FailedToSendMemberMessageMessage());
                    }
                }
                catch (Exception e) {
                    mErrorSendingMessage = new BaseException(e);
                    EventBus.getDefault().post(new FailedToSendMemberMessageMessage());
                }
            }

            @Override
            public void onDownloadFailed(Exception error) {
                mErrorSendingMessage = new BaseException(error);
                EventBus.getDefault().post(new FailedToSendMemberMessageMessage());
            }
        });

        Map params = new HashMap<>();

        // mode_type is sent only with a positive search id, and the first true flag wins in the
        // order one, three, four, five. With isTypeThree and isTypeFive both true, 3 is sent.
        if (searchId > 0) {
            params.put("search_id", String.valueOf(searchId));
            if (isTypeOne) {
                params.put("mode_type", String.valueOf(1));
            }
            else if (isTypeThree) {
                params.put("mode_type", String.valueOf(3));
            }
            else if (isTypeFour) {
                params.put("mode_type", String.valueOf(4));
            }
            else if (isTypeFive) {
                params.put("mode_type", String.valueOf(5));
            }
        }

        params.put("from_email", fromAddress != null ? fromAddress : "");
        params.put("member_id", String.valueOf(memberId));
        params.put("body", message != null ? message : "");
        params.put("contact_type", String.valueOf(contactType));

        params.put("token", "YOUR_MESSAGE_TOKEN");

        service.callQummuteWebservice("/member/v3/message/put", "POST", null, null, params, false, null);
    }

    public static class SentMemberMessageDoneMessage {}
    public static class FailedToSendMemberMessageMessage {}

    /**
     * Deletes the account on the server and wipes the local member only after a completed
     * download; a failure leaves everything as it was.
     */
    public void deleteAccount(final Context context, final DeleteReason deleteReason, final String reasonText) {

        WebService service = new WebService(context);
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
                // clearUserInfo posts UserLoggedOutMessage, then DeleteAccountDoneMessage goes out
                // while this instance is still registered and current. Only after that is the
                // instance unregistered and dropped.
                clearUserInfo(context);
                EventBus.getDefault().post(new DeleteAccountDoneMessage());
                EventBus.getDefault().unregister(User.this);
                sUser = null;
            }

            @Override
            public void onDownloadFailed(Exception error) {
                EventBus.getDefault().post(new DeleteAccountFailedMessage());
            }
        });

        Map params = new HashMap<>();
        params.put("reason", String.valueOf(deleteReason.getReasonId()));
        params.put("delete", "true");
        params.put("message", reasonText != null ? reasonText : "");

        service.callQummuteWebservice("/member/v2/delete", "POST", null, null, params, false, null);
    }

    public static class DeleteAccountDoneMessage {}
    public static class DeleteAccountFailedMessage {}

    /**
     * Sends the device's default language code, such as en, and does nothing with the reply or a
     * failure. updateInfoAfterSigningIn runs it on the background thread after sign-in.
     */
    public void updateUsersLanguage(final Context context) {

        WebService service = new WebService(context);
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String responseString) {
            }

            @Override
            public void onDownloadFailed(Exception error) {
            }
        });
        Map params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());

        service.callQummuteWebservice("/member/languagepreference", "PUT", null, params, null, false, null);
    }

    /**
     * True only when a home exists and it reports having both coordinates.
     */
    public boolean validHomeLocation() {
        return (mHome != null && mHome.haveLatitudeAndLongitude());
    }

    /**
     * True only when the organization has a selected location and that location reports having
     * both coordinates.
     */
    public boolean validOrgLocation() {
        return (mOrganization != null && mOrganization.getSelectedLocation() != null && mOrganization.getSelectedLocation().haveLatitudeAndLongitude());
    }

    public boolean hasOrgName() {
        return (mOrganization != null && mOrganization.getName() != null && !mOrganization.getName().isEmpty());
    }

    /**
     * Returns an empty string rather than null when there is no name.
     */
    public String orgName() {
        String orgName = "";
        if (hasOrgName()) {
            orgName = mOrganization.getName();
        }
        return orgName;
    }

    public boolean isJoinOrSignInFromTripPlanner() {
        return mJoinOrSignInFromTripPlanner;
    }

    public void setJoinOrSignInFromTripPlanner(boolean joinOrSignInFromTripPlanner) {
        mJoinOrSignInFromTripPlanner = joinOrSignInFromTripPlanner;
    }

    public int getMemberId() {
        return mMemberId;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * Joins the non-empty parts with a space before the last name. First Ana and last null give
     * Ana; first null and last Lee give " Lee", with a leading space.
     */
    public String getName() {
        String fullName = "";
        if (mFirstName != null && !mFirstName.isEmpty()) {
            fullName = fullName + mFirstName;
        }
        if (mLastName != null && !mLastName.isEmpty()) {
            fullName = fullName + " " + mLastName;
        }
        return fullName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public int getGender() {
        return mGender;
    }

    public int getSmokes() {
        return mSmokes;
    }

    public int getCommuter() {
        return mCommuter;
    }

    public String getPhotoURL() {
        return mPhotoURL;
    }

    public String getAboutMe() {
        return mAboutMe;
    }

    public boolean isBaselineSetup() {
        return mBaselineSetup;
    }

    /**
     * Returns the live list, so a caller's changes reach the member directly. It can hold a third
     * entry after addEmail.
     */
    public List<String> getEmails() {
        return mEmails;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPhone2() {
        return mPhone2;
    }

    public boolean isPhoneText() {
        return mPhoneText;
    }

    public boolean isPhoneCall() {
        return mPhoneCall;
    }

    public boolean isPhoneOnly() {
        return mPhoneOnly;
    }

    /**
     * Returns null rather than an empty string when there is no usable first entry.
     */
    public String getPrimaryEmail() {
        if (mEmails != null && !mEmails.isEmpty()) {
            String email = mEmails.get(0);
            if (email != null && !email.isEmpty()) {
                return email;
            }
        }
        return null;
    }

    /**
     * Needs at least two entries and returns null for an empty or missing secondary address.
     */
    public String getSecondaryEmail() {
        if (mEmails != null && mEmails.size() >= 2) {
            String email = mEmails.get(1);
            if (email != null && !email.isEmpty()) {
                return email;
            }
        }
        return null;
    }

    public boolean isPrimaryEmailValid() {
        return mPrimaryEmailValid;
    }

    public boolean isSecondaryEmailValid() {
        return mSecondaryEmailValid;
    }

    public int getPrimaryEmailVerify() {
        return mPrimaryEmailVerify;
    }

    public int getSecondaryEmailVerify() {
        return mSecondaryEmailVerify;
    }

    public String getMailingName() {
        return mMailingName;
    }

    public Address getMailingAddress() {
        return mMailingAddress;
    }

    public boolean isProfileExpired() {
        return mProfileExpired;
    }

    public boolean isProfileModeSelectRequired() {
        return mProfileModeSelectRequired;
    }

    public boolean isVerifyEmail() {
        return mVerifyEmail;
    }

    public Location getHome() {
        return mHome;
    }

    public Organization getOrganization() {
        return mOrganization;
    }

    public TravelCriteria getTravelCriteria() {
        return mTravelCriteria;
    }

    public List<String> getLanguages() {
        return mLanguages;
    }

    public int getDepartTime() {
        return mDepartTime;
    }

    public int getReturnTime() {
        return mReturnTime;
    }

    public int getTimeZoneId() {
        return mTimeZoneId;
    }

    public void setTimeZoneId(int timeZoneId) {
        mTimeZoneId = timeZoneId;
    }

    public List<Integer> getCommuteDays() {
        return mCommuteDays;
    }

    public boolean isCovidVaccinated() {
        return mCovidVaccinated;
    }

    public boolean isCovidMask() {
        return mCovidMask;
    }

    public String getSupervisorFirstName() {
        return mSupervisorFirstName;
    }

    public String getSupervisorLastName() {
        return mSupervisorLastName;
    }

    public String getSupervisorEmail() {
        return mSupervisorEmail;
    }

    public String getSupervisorPhone() {
        return mSupervisorPhone;
    }

    public String getSupervisorExtension() {
        return mSupervisorExtension;
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public boolean isAccountSetup() {
        return mAccountSetup;
    }

    public boolean isHomeAddressEntered() {
        return mHomeAddressEntered;
    }

    public boolean isBetaTester() {
        return mBetaTester;
    }

    public boolean isPrimaryVehicle() {
        return mPrimaryVehicle;
    }

    public boolean isERHGRHAccess() {
        return mERHGRHAccess;
    }

    public int getPointsAwarded() {
        return mPointsAwarded;
    }

    public int getPointsRedeemed() {
        return mPointsRedeemed;
    }

    /**
     * Never negative after a fetch, because fetchPointsBalance clamps the derived value at zero.
     */
    public int getPointsBalance() {
        return mPointsBalance;
    }

    /**
     * Stores the value as given, without the clamp fetchPointsBalance applies, and the next fetch
     * overwrites it.
     */
    public void setPointsBalance(int pointsBalance) {
        mPointsBalance = pointsBalance;
    }

    public Date getJoinDate() {
        return mJoinDate;
    }

    public void setJoinDate(Date joinDate) {
        mJoinDate = joinDate;
    }

    public Date getInfoUpdatedDate() {
        return mInfoUpdatedDate;
    }

    public Date getPointsBalancedUpdatedDate() {
        return mPointsBalancedUpdatedDate;
    }

    public Date getPhotoInfoUpdatedDate() {
        return mPhotoInfoUpdatedDate;
    }

    public Date getContactInfoUpdatedDate() {
        return mContactInfoUpdatedDate;
    }

    public Date getSupervisorUpdatedDate() {
        return mSupervisorUpdatedDate;
    }

    public Date getContactUsInfoUpdatedDate() {
        return mContactUsInfoUpdatedDate;
    }

    /**
     * Each error getter returns the cause of its request's last failure. A new request nulls it
     * first, and a success leaves it null.
     */
    public BaseException getErrorJoining() {
        return mErrorJoining;
    }

    public BaseException getErrorSigningIn() {
        return mErrorSigningIn;
    }

    public Exception getErrorSigningOut() {
        return mErrorSigningOut;
    }

    public Exception getErrorCheckingEmail() {
        return mErrorCheckingEmail;
    }

    public Exception getErrorFetchingInfo() {
        return mErrorFetchingInfo;
    }

    public Exception getErrorFetchingProfile() {
        return mErrorFetchingProfile;
    }

    public BaseException getErrorChangingProfile() {
        return mErrorChangingProfile;
    }

    public Exception getErrorFetchingRecordTripInfo() {
        return mErrorFetchingRecordTripInfo;
    }

    public Exception getErrorFetchingContactInfo() {
        return mErrorFetchingContactInfo;
    }

    public BaseException getErrorChangingContactInfo() {
        return mErrorChangingContactInfo;
    }

    public Exception getErrorFetchingSupervisorInfo() {
        return mErrorFetchingSupervisorInfo;
    }

    public BaseException getErrorChangingSupervisorInfo() {
        return mErrorChangingSupervisorInfo;
    }

    public Exception getErrorFetchingContactUsInfo() {
        return mErrorFetchingContactUsInfo;
    }

    public Exception getErrorFetchingPointsBalanceInfo() {
        return mErrorFetchingPointsBalanceInfo;
    }

    public Exception getErrorFetchingPhotoInfo() {
        return mErrorFetchingPhotoInfo;
    }

    public Exception getErrorDeletingPhoto() {
        return mErrorDeletingPhoto;
    }

    public Exception getErrorUploadingPhoto() {
        return mErrorUploadingPhoto;
    }

    public Exception getErrorRedeemingReward() {
        return mErrorRedeemingReward;
    }

    public Exception getErrorChangingPreference() {
        return mErrorChangingPreference;
    }

    public BaseException getErrorChangingPassword() {
        return mErrorChangingPassword;
    }

    public Exception getErrorChangingFlag() {
        return mErrorChangingFlag;
    }

    public BaseException getErrorSendingMessage() {
        return mErrorSendingMessage;
    }

    /**
     * These flags report whether a fetch is running; a matching call made while one is true sends
     * no request.
     */
    public boolean isGettingInfo() {
        return mGettingInfo;
    }

    public boolean isGettingProfile() {
        return mGettingProfile;
    }

    public boolean isGettingRecordTripInfo() {
        return mGettingRecordTripInfo;
    }

    public boolean isGettingContactInfo() {
        return mGettingContactInfo;
    }

    public boolean isGettingSupervisor() {
        return mGettingSupervisor;
    }

    public boolean isGettingContactUsInfo() {
        return mGettingContactUsInfo;
    }

    public boolean isGettingPointsBalance() {
        return mGettingPointsBalance;
    }

    public boolean isGettingPhotoInfo() {
        return mGettingPhotoInfo;
    }

    /**
     * Holds the date taken from the last saved profile, which fetchProfile compares with the clock
     * to decide whether its cache is still fresh.
     */
    public Date getProfileUpdatedDate() {
        return mProfileUpdatedDate;
    }

}
