/*
 * Decides, for each link a web view tries to follow, whether the app handles it or the WebView
 * loads it. handleUri first offers the link to WebViewRequest, which may call back one of the
 * request methods here. Each request method builds a path and query, and openAppLink relaunches
 * the host activity with it as an https link on the configured app domain. Links that
 * WebViewRequest does not take go out as ACTION_VIEW intents, except about, data and javascript
 * links, which stay in the WebView. App links need the activity; with only a context, the client
 * can still open outside links.
 */
package com.peldaria.qummute.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldaria.qummute.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * WebViewClient of the app's web views. Native links (WebViewRequest.NATIVE_DOMAIN) are run
 * through WebViewRequest; each request is handed to the host activity as an app-domain link, which
 * BottomNavActivity routes like any other app link. Other links open outside the app. The web
 * view itself is not kept.
 */
public class BaseWebViewClient extends WebViewClient implements WebViewRequest.WebViewRequestListener {

    private static final String TAG = "QM_BaseWebViewClient";

    /**
     * Posted when a page asks for the special event's rules and prizes (SpecialEventFragment
     * shows them).
     */
    public static class GoToSpecialEventRulesPrizes {}

    /**
     * mActivity may be null. openIntent then falls back to mContext, and openAppLink does nothing.
     */
    private final Context mContext;
    private final Activity mActivity;
    private final WebViewRequest mWebViewRequest;

    public BaseWebViewClient(Context context, Activity activity, WebView webView) {
        mContext = context;
        mActivity = activity;
        // The request object reports back to this class, which is its listener.
        mWebViewRequest = new WebViewRequest(this);
    }

    /**
     * Newer platform versions call this overload and older ones call the String overload. Both go
     * through handleUri, so they behave the same.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUri(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUri(Uri.parse(url));
    }

    /**
     * Returns true when the app took the link, so the WebView must not load it, and false to let
     * the WebView load it itself. WebViewRequest gets the first look, so a native link never
     * leaves the app.
     */
    private boolean handleUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (mWebViewRequest.executedNRFunction(mContext, uri)) {
            return true;
        }
        String scheme = uri.getScheme();
        // Links without a scheme, and about:, data: and javascript: links, stay inside the WebView
        // rather than going to an outside app.
        if (scheme == null || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        // http(s), mailto, tel ... go to the app that handles them.
        openIntent(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }

    /**
     * Uses the activity when there is one; a plain context needs FLAG_ACTIVITY_NEW_TASK to start
     * an activity. A link that no installed app can open is dropped silently.
     */
    private void openIntent(Intent intent) {
        Context context = (mActivity != null) ? mActivity : mContext;
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) { }
    }

    /**
     * Hands an app link (path and query on the app domain) to the host activity.
     */
    private void openAppLink(String pathAndQuery) {
        if (mActivity == null) {
            return;
        }
        String domain = mActivity.getString(R.string.app_domain);
        // The setting may hold a bare host or a whole address.
        if (domain.contains("://")) {
            String host = Uri.parse(domain).getHost();
            if (host != null) {
                domain = host;
            }
        }
        // Targets the host's own class with SINGLE_TOP. When that activity is on top, it receives
        // the link as a new intent instead of a second copy being stacked.
        Intent intent = new Intent(mActivity, mActivity.getClass());
        intent.setData(Uri.parse("https://" + domain + pathAndQuery));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(intent);
    }

    @Override public void requestEmails() { openAppLink("/account/emails"); }

    /**
     * A missing profile is sent as profileID=-1.
     */
    @Override public void requestViewTripProfile(TripProfile tripProfile) {
        openAppLink("/trips/trip?profileID=" + ((tripProfile != null) ? tripProfile.getTripProfileId() : -1));
    }

    /**
     * The date is sent as epoch milliseconds; no date gives the plain calendar path.
     */
    @Override public void requestTripCalendar(Date fromDate) {
        openAppLink("/trips/calendar" + ((fromDate != null) ? "?date=" + fromDate.getTime() : ""));
    }

    @Override public void requestEditTripProfile(TripProfile tripProfile) {
        openAppLink("/trips/trip?edit=true&profileID=" + ((tripProfile != null) ? tripProfile.getTripProfileId() : -1));
    }

    /**
     * Without a trip, the edit flag is not sent either.
     */
    @Override public void requestEditTrip(Trip trip) {
        openAppLink("/trips/trip" + ((trip != null) ? "?edit=true&tripID=" + trip.getTripId() : ""));
    }

    @Override public void requestLocations() { openAppLink("/account/locations"); }

    @Override public void requestSupervisor() { openAppLink("/account/supervisor"); }

    @Override public void requestSocialMedia() { openAppLink("/account/profile"); }

    @Override public void requestPhoto() { openAppLink("/account/photo"); }

    @Override public void requestShowPointsBreakdown() { openAppLink("/more/points_table"); }

    @Override public void requestCommuteCalculator() { openAppLink("/more/commute_calculator"); }

    @Override public void requestLegal(int pageIndex) { openAppLink("/more/legal?doc=" + pageIndex); }

    @Override public void requestViewTrip(Trip trip) {
        openAppLink("/trips/trip" + ((trip != null) ? "?tripID=" + trip.getTripId() : ""));
    }

    /**
     * Each true flag adds its position plus one as a mode, in parameter order from ridesOffered =
     * 1 to bikeRide = 6. Carpools and bikeRide alone give /find?agile_tp=true&mode=3&mode=6. With
     * all flags false, only agile_tp is sent.
     */
    @Override public void requestFindRides(boolean ridesOffered, boolean ridesSought, boolean carpools, boolean vanpools, boolean bussesOrTrains, boolean bikeRide) {
        StringBuilder query = new StringBuilder("/find?agile_tp=true");
        boolean[] modes = {ridesOffered, ridesSought, carpools, vanpools, bussesOrTrains, bikeRide};
        for (int i = 0; i < modes.length; i++) {
            if (modes[i]) {
                query.append("&mode=").append(i + 1);
            }
        }
        openAppLink(query.toString());
    }

    @Override public void requestViewMember(int memId) { openAppLink("/home?memberID=" + memId); }

    @Override public void requestDoNotContact() { openAppLink("/account/do_not_contact"); }

    @Override public void requestPoints(int pointsTab) { openAppLink("/trips/points?table=" + pointsTab); }

    @Override public void requestViewReward(int rewardId) { openAppLink("/rewards?rewardID=" + rewardId); }

    @Override public void requestCompletedTrips(int tabIndex) { openAppLink("/trips/trips?mode=" + tabIndex); }

    @Override public void requestProfile(String memberId) { openAppLink("/account/profile"); }

    @Override public void requestPartner(int partnerId) { openAppLink("/more/partner?partnerID=" + partnerId); }

    @Override public void requestWallet() { openAppLink("/wallet"); }

    @Override public void requestContactUs() { openAppLink("/more/contact_us"); }

    @Override public void requestContactInfo() { openAppLink("/account/contact_info"); }

    @Override public void requestVehicles() { openAppLink("/account/vehicles"); }

    @Override public void requestPassword() { openAppLink("/account/password"); }

    @Override public void requestDeleteAccount() { openAppLink("/account/delete_account"); }

    @Override public void requestRewards(int schemeId) { openAppLink("/rewards?category=" + schemeId); }

    // No app link opens the messages; the More tab, which lists them, is the nearest.
    @Override public void requestMessageCenter(int activeTabIndex) { openAppLink("/home?events=true"); }

    @Override public void requestSpecialEvents() { openAppLink("/home?events=true"); }

    /**
     * The booleans are written as true or false. Event 7 with only the leaderboard gives
     * /event/7?leaderboard=true&rules=false.
     */
    @Override public void requestSpecialEvent(int eventId, boolean jumpToLeaderboard, boolean showPrizesAndRules) {
        openAppLink("/event/" + eventId + "?leaderboard=" + jumpToLeaderboard + "&rules=" + showPrizesAndRules);
    }

    @Override public void requestRaces() { openAppLink("/account/racing"); }

    /**
     * Builds the same link as requestRaceIndividual.
     */
    @Override public void requestRace(int raceId) { openAppLink("/race_individual?eventID=" + raceId); }

    @Override public void requestRaceIndividual(int raceId) { openAppLink("/race_individual?eventID=" + raceId); }

    @Override public void requestRaceTeam(int teamId) { openAppLink("/race_team/" + teamId); }

    /**
     * The one request not turned into a link. It is posted on the default EventBus, so it has an
     * effect only while a subscriber is registered.
     */
    @Override public void requestSpecialEventRulesPrizes() { EventBus.getDefault().post(new GoToSpecialEventRulesPrizes()); }

    /**
     * The tab index is sent as operation, and a given profile's id is appended as tripID.
     */
    @Override public void requestTripProfiles(TripProfile andTripProfile, int activeTabIndex) {
        openAppLink("/trips/trip_profiles?operation=" + activeTabIndex
                + ((andTripProfile != null) ? "&tripID=" + andTripProfile.getTripProfileId() : ""));
    }

    @Override public void requestTripSyncing() { openAppLink("/trips/syncing"); }

    @Override public void requestTransitPasses() { openAppLink("/transit_passes"); }

    @Override public void requestRecordTrip() { openAppLink("/trips/trip"); }

    /**
     * Builds the same link as requestViewTripProfile with a null profile.
     */
    @Override public void requestRecordTripProfile() { openAppLink("/trips/trip?profileID=-1"); }

    @Override public void requestAutoRecordedTrip(int tripId) { openAppLink("/trips/trip?tripID=" + tripId); }

    @Override public void requestAutoRecordedTrips() { openAppLink("/trips/auto_record_trips"); }

    @Override public void requestHelp(int tabIndex) { openAppLink("/more/help?topicID=" + tabIndex); }

    @Override public void requestFAQs() { openAppLink("/more/faqs"); }

    @Override public void requestVolunteer() { openAppLink("/account/volunteer"); }

    @Override public void requestVolunteerRideProfile(int tripProfileId) { openAppLink("/account/volunteer?profileID=" + tripProfileId); }

    @Override public void requestSignIn() { openAppLink("/account/login"); }

    @Override public void requestJoin() { openAppLink("/account/register"); }

    @Override public void requestSignOut() { openAppLink("/account/logout"); }
}
