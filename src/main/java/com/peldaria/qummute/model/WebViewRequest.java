/*
 * Bridges web content and native screens in both directions.
 * convertNRFunctionsToNativeLinksInContent rewrites HTML whose onclick handlers call NR_
 * functions. It removes each call and, for known names, links the element to a URL on
 * NATIVE_DOMAIN whose first path segment is a NATIVE_ACTION constant and whose later segments
 * carry arguments. executedNRFunction takes such a URI, checks its scheme and host, reads the
 * action from the first segment, parses any further segments and calls the matching method of the
 * WebViewRequestListener given to the constructor. The URL builder and the dispatcher share the
 * action constants and the segment layout, so a change on one side needs the same change on the
 * other.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Holds no state beyond the listener, so one instance can serve any number of URIs; the two
 * conversion methods are static and need no instance.
 */
public class WebViewRequest {

    /**
     * Receives every request that executedNRFunction recognises. It is set once in the constructor
     * and used without a null check, so it must be non-null before a native URI with a known
     * action is handled.
     */
    private final WebViewRequestListener mListener;

    /**
     * Only the scheme and host of this value are compared by isNativeUri; its empty path plays no
     * part. Generated links append a "/action" segment and optional "/argument" segments to it.
     */
    public static final String NATIVE_DOMAIN = "http://native.commuter.example";

    /**
     * Each action is matched against the first path segment by an exact, case-sensitive string
     * switch, so "Profile" does not reach the profile case. Every action constant here has a case
     * in executedNRFunction, and the converter builds its URLs from the same constants.
     */
    public static final String NATIVE_ACTION_MESSAGE_CENTER = "message_center";
    public static final String NATIVE_ACTION_PROFILE = "profile";
    public static final String NATIVE_ACTION_VOLUNTEER = "volunteer";
    public static final String NATIVE_ACTION_VOLUNTEER_RIDE_PROFILE = "volunteer_ride_profile";
    public static final String NATIVE_ACTION_TRIP_PROFILES = "trip_profiles";
    public static final String NATIVE_ACTION_REWARDS = "rewards";
    public static final String NATIVE_ACTION_VEHICLES = "vehicles";
    public static final String NATIVE_ACTION_LOCATIONS = "locations";
    public static final String NATIVE_ACTION_CONTACT_INFO = "contact_info";
    public static final String NATIVE_ACTION_NOTIFICATIONS = "notifications";
    public static final String NATIVE_ACTION_PARTNER_PAGE = "partner";
    public static final String NATIVE_ACTION_WALLET = "wallet";
    public static final String NATIVE_ACTION_DELETE_ACCOUNT = "delete_account";
    public static final String NATIVE_ACTION_PASSWORD = "password";
    public static final String NATIVE_ACTION_VIEW_MEMBER = "member";
    public static final String NATIVE_ACTION_EDIT_TRIP_PROFILE = "edit_trip_profile";
    public static final String NATIVE_ACTION_CONTACT_US = "contact_us";
    public static final String NATIVE_ACTION_FIND_RIDES = "find_rides";
    public static final String NATIVE_ACTION_EDIT_TRIP = "edit_trip";
    public static final String NATIVE_ACTION_COMMUTE_CALCULATOR = "commute_calculator";
    public static final String NATIVE_ACTION_LEGAL = "legal";
    public static final String NATIVE_ACTION_VIEW_TRIP = "view_trip";
    public static final String NATIVE_ACTION_PHOTO = "photo";
    public static final String NATIVE_ACTION_SOCIAL_MEDIA = "social_media";
    public static final String NATIVE_ACTION_SUPERVISOR = "supervisor";
    public static final String NATIVE_ACTION_SHOW_POINTS_BREAKDOWN = "show_points_breakdown";
    public static final String NATIVE_ACTION_POINTS = "points";
    public static final String NATIVE_ACTION_RACES = "races";
    public static final String NATIVE_ACTION_RACE_INDIVIDUAL = "race_individual";
    public static final String NATIVE_ACTION_RACE_TEAM = "race_team";
    public static final String NATIVE_ACTION_VIEW_REWARD = "reward";
    public static final String NATIVE_ACTION_TRIP_SYNCING = "trip_syncing";
    public static final String NATIVE_ACTION_SPECIAL_EVENTS = "special_events";
    public static final String NATIVE_ACTION_SPECIAL_EVENT_RULES = "special_event_rules";
    public static final String NATIVE_ACTION_SPECIAL_EVENT_LEADERBOARD = "special_event_leaderboard";
    public static final String NATIVE_ACTION_SPECIAL_EVENT = "special_event";
    public static final String NATIVE_ACTION_DO_NOT_CONTACT = "do_not_contact";
    public static final String NATIVE_ACTION_COMPLETED_TRIPS = "completed_trips";
    public static final String NATIVE_ACTION_TRANSIT_PASSES = "transit_passes";
    public static final String NATIVE_ACTION_RECORD_TRIP = "record_trip";
    public static final String NATIVE_ACTION_FAQS = "faqs";
    public static final String NATIVE_ACTION_HELP = "help";
    public static final String NATIVE_ACTION_RACE = "race";
    public static final String NATIVE_ACTION_VIEW_TRIP_PROFILE = "view_trip_profile";
    public static final String NATIVE_ACTION_TRIP_CALENDAR = "calendar";
    public static final String NATIVE_ACTION_AUTO_RECORD_TRIPS = "auto_record_trips";
    public static final String NATIVE_ACTION_AUTO_RECORD_TRIP = "auto_record_trip";
    public static final String NATIVE_ACTION_SIGN_IN = "sign_in";
    public static final String NATIVE_ACTION_JOIN = "join";
    public static final String NATIVE_ACTION_SIGN_OUT = "sign_out";

    /**
     * The listener is stored as given; see the field for the non-null requirement.
     */
    public WebViewRequest(WebViewRequestListener listener) {
        mListener = listener;
    }

    /**
     * Returns true when the URI is native and its first segment names a known action, after
     * calling at most one listener method. The race, race_individual, race_team, special_event and
     * special_event_leaderboard cases return true without any call when no second segment is
     * present. It returns false for a null URI, another scheme or host, an empty path or an
     * unknown action, which leaves the URI for the caller. The context is used only by the
     * find_rides case.
     */
    public boolean executedNRFunction(Context context, Uri uri)
    {
        // The scheme and host check comes first, so URIs from anywhere else never reach the
        // segment parsing.
        if (uri != null
                && isNativeUri(uri)) {
            // getPathSegments returns decoded segments split on "/", so "/points/2" gives
            // ["points", "2"]: segment 0 is the action and later segments are arguments.
            List<String> pathSegments = uri.getPathSegments();

            // An empty path, such as the bare domain, skips the switch and ends in false.
            if (!pathSegments.isEmpty()) {
                String action = pathSegments.get(0);

                switch (action) {
                    case NATIVE_ACTION_FIND_RIDES: {
                        // All six flags start false, so a request with no usable mode pair reaches
                        // the listener with every flag false.
                        boolean ridesOffered = false, ridesSought = false,
                                carpools = false, vanpools = false, bussesOrTrains = false, bikeRide = false;

                        // Without a second segment the criteria are neither reset nor set, and
                        // control falls through to the call below with all flags false.
                        if (pathSegments.size() > 1) {
                            // The shared match criteria are cleared before the new pairs are
                            // applied. This happens whenever a second segment exists, even if that
                            // segment yields no usable pair.
                            Matches.get().getCriteria().resetCriteria();

                            String parameters = pathSegments.get(1);
                            // Quotes and spaces carried over from the onclick parameter are
                            // stripped. Then the first remaining character, if any, is dropped
                            // without inspection, so the parameter string needs exactly one leading
                            // character before the first pair. Example: "'&mode=3&mode=5'" becomes
                            // "mode=3&mode=5".
                            parameters = parameters.replaceAll("'", "");
                            parameters = parameters.replaceAll("\"", "");
                            parameters = parameters.replaceAll(" ", "");
                            if (!parameters.isEmpty()) {
                                parameters = parameters.substring(1);
                            }

                            // split keeps empty strings between separators but drops trailing
                            // ones, so "mode=3&&mode=5" gives ["mode=3", "", "mode=5"]. The empty
                            // entry is skipped later because it does not split into two parts.
                            String[] parametersArray = parameters.split("&");

                            List<String> parameterList = new ArrayList<>(Arrays.asList(parametersArray));

                            if (!parameterList.isEmpty()) {
                                // The whole list goes to the criteria object, including pairs
                                // other than mode; the loop below reads only the mode pairs to
                                // build the flags.
                                Matches.get().setCriteria(context, parameterList);

                                // This containment test is case-sensitive, while the key
                                // comparison below lowercases the key. The loop therefore runs
                                // only when some pair is written with a lowercase "mode=";
                                // otherwise the call after the outer blocks is made with all flags
                                // false.
                                if (parameters.contains("mode=")) {
                                    for (String s : parameterList) {
                                        // A pair must split into exactly two parts. "mode" alone,
                                        // "mode=" (its trailing empty part is dropped) and
                                        // "mode=3=4" are all skipped.
                                        String[] itemArray = s.split("=");
                                        List<String> items = Arrays.asList(itemArray);

                                        if (items.size() == 2) {
                                            String key = items.get(0);
                                            key = key.toLowerCase();
                                            final String value = items.get(1);

                                            // Keys are compared lowercased, so once the loop runs,
                                            // "Mode=2" and "MODE=2" count as mode pairs.
                                            if (key.equals("mode")) {
                                                // Any exception while parsing is swallowed, so a bad
                                                // value loses only its own pair and the remaining
                                                // pairs are still read.
                                                try {
                                                    int mode = NumberUtils.safeParseInt(value);

                                                    // Several mode pairs combine: "mode=3&mode=5" sets
                                                    // carpools and bussesOrTrains. Values outside 1 to 6
                                                    // change nothing, and a repeated value has no extra
                                                    // effect.
                                                    switch (mode) {
                                                        case 1:
                                                            ridesOffered = true;
                                                            break;

                                                        case 2:
                                                            ridesSought = true;
                                                            break;

                                                        case 3:
                                                            carpools = true;
                                                            break;

                                                        case 4:
                                                            vanpools = true;
                                                            break;

                                                        case 5:
                                                            bussesOrTrains = true;
                                                            break;

                                                        case 6:
                                                            bikeRide = true;
                                                            break;
                                                    }
                                                } catch (Exception ex) {
                                                    // nothing to do
                                                }
                                            }
                                        }
                                    }

                                    // Returning here skips the fallback call below, so the
                                    // listener is notified once on either path.
                                    mListener.requestFindRides(ridesOffered, ridesSought, carpools, vanpools, bussesOrTrains, bikeRide);
                                    return true;
                                }
                            }
                        }

                        mListener.requestFindRides(ridesOffered, ridesSought, carpools, vanpools, bussesOrTrains, bikeRide);
                        return true;
                    }

                    case NATIVE_ACTION_DELETE_ACCOUNT:
                        mListener.requestDeleteAccount();
                        return true;

                    case NATIVE_ACTION_VOLUNTEER_RIDE_PROFILE:
                        // The -1 start value is never passed on; every path below calls either the
                        // ride profile or the volunteer method.
                        int rideTripProfileId = -1;
                        if (pathSegments.size() > 1) {
                            String value = pathSegments.get(1);
                            // A positive result opens that ride profile. A result of zero or
                            // below, like a missing segment, falls back to the volunteer screen.
                            rideTripProfileId = NumberUtils.safeParseInt(value);
                            if (rideTripProfileId > 0) {
                                mListener.requestVolunteerRideProfile(rideTripProfileId);
                            } else {
                                mListener.requestVolunteer();
                            }
                        } else {
                            mListener.requestVolunteer();
                        }
                        return true;

                    case NATIVE_ACTION_VOLUNTEER:
                        mListener.requestVolunteer();
                        return true;

                    case NATIVE_ACTION_DO_NOT_CONTACT:
                        mListener.requestDoNotContact();
                        return true;

                    // Null is passed when no second segment exists. Otherwise spaces and single
                    // and double quotes are removed, so "'123'" arrives as "123". The id stays a
                    // string and is not parsed.
                    case NATIVE_ACTION_PROFILE:
                        String memberId = null;
                        if (pathSegments.size() > 1) {
                            memberId = pathSegments.get(1);
                            if (memberId != null) {
                                if (!memberId.isEmpty()) {
                                    memberId = memberId.replace(" ", "");
                                    memberId = memberId.replace("'", "");
                                    memberId = memberId.replace("\"", "");
                                }
                            }
                        }

                        mListener.requestProfile(memberId);
                        return true;

                    // The parsed partner id is passed on unchecked, including zero or negative
                    // results; -1 is used only when the segment is missing. The member, points,
                    // message center, completed trips, help and reward cases below follow the same
                    // pattern.
                    case NATIVE_ACTION_PARTNER_PAGE:
                        int partnerId = -1;
                        if (pathSegments.size() > 1) {
                            String value = pathSegments.get(1);
                            partnerId = NumberUtils.safeParseInt(value);
                        }

                        mListener.requestPartner(partnerId);
                        return true;

                    case NATIVE_ACTION_VEHICLES:
                        mListener.requestVehicles();
                        return true;

                    // For a positive id this builds a TripProfile holding only that id; otherwise
                    // null goes to the listener, which must accept both.
                    case NATIVE_ACTION_EDIT_TRIP_PROFILE:

                        TripProfile tripProfile = null;
                        if (pathSegments.size() > 1) {
                            String tripProfileIdString = pathSegments.get(1);
                            int tripProfileId = NumberUtils.safeParseInt(tripProfileIdString);
                            if (tripProfileId > 0) {
                                tripProfile = new TripProfile();
                                tripProfile.setTripProfileId(tripProfileId);
                            }
                        }

                        mListener.requestEditTripProfile(tripProfile);
                        return true;

                    case NATIVE_ACTION_PASSWORD:
                        mListener.requestPassword();
                        return true;

                    // Works like the trip profile case: a Trip with only its id set for a positive
                    // id, otherwise null.
                    case NATIVE_ACTION_EDIT_TRIP:

                        Trip requestEditTrip = null;
                        if (pathSegments.size() > 1) {
                            String maybeTripId = pathSegments.get(1);
                            int tripId = NumberUtils.safeParseInt(maybeTripId);
                            if (tripId > 0) {
                                requestEditTrip = new Trip();
                                requestEditTrip.setTripId(tripId);
                            }
                        }

                        mListener.requestEditTrip(requestEditTrip);
                        return true;

                    case NATIVE_ACTION_SOCIAL_MEDIA:
                        mListener.requestSocialMedia();
                        return true;

                    case NATIVE_ACTION_PHOTO:
                        mListener.requestPhoto();
                        return true;

                    case NATIVE_ACTION_RACES:
                        mListener.requestRaces();
                        return true;

                    // Only a parse result of exactly 0 falls back to the race list; a negative
                    // result is passed to requestRaceIndividual. With no second segment no
                    // listener method is called, yet true is still returned. The race and
                    // race_team cases below follow the same rules.
                    case NATIVE_ACTION_RACE_INDIVIDUAL:
                        if (pathSegments.size() > 1) {
                            String individualRaceId = pathSegments.get(1);
                            int raceId = NumberUtils.safeParseInt(individualRaceId);
                            if (raceId == 0) {
                                mListener.requestRaces();
                            }
                            else {
                                mListener.requestRaceIndividual(raceId);
                            }
                        }
                        return true;

                    case NATIVE_ACTION_RACE:
                        if (pathSegments.size() > 1) {
                            String raceId = pathSegments.get(1);
                            int raceIdInt = NumberUtils.safeParseInt(raceId);
                            if (raceIdInt == 0) {
                                mListener.requestRaces();
                            }
                            else {
                                mListener.requestRace(raceIdInt);
                            }
                        }
                        return true;

                    case NATIVE_ACTION_RACE_TEAM:
                        if (pathSegments.size() > 1) {
                            String teamId = pathSegments.get(1);
                            int teamIdInt = NumberUtils.safeParseInt(teamId);
                            if (teamIdInt == 0) {
                                mListener.requestRaces();
                            }
                            else {
                                mListener.requestRaceTeam(teamIdInt);
                            }
                        }
                        return true;

                    case NATIVE_ACTION_VIEW_MEMBER:
                        int memId = -1;
                        if (pathSegments.size() > 1) {
                            String maybeMemId = pathSegments.get(1);
                            memId = NumberUtils.safeParseInt(maybeMemId);
                        }

                        mListener.requestViewMember(memId);
                        return true;

                    case NATIVE_ACTION_SUPERVISOR:
                        mListener.requestSupervisor();
                        return true;

                    // Same construction as edit_trip: a bare Trip carrying the id, or null.
                    case NATIVE_ACTION_VIEW_TRIP:

                        Trip viewTrip = null;
                        if (pathSegments.size() > 1) {
                            String maybeTripId = pathSegments.get(1);
                            int tripId = NumberUtils.safeParseInt(maybeTripId);
                            if (tripId > 0) {
                                viewTrip = new Trip();
                                viewTrip.setTripId(tripId);
                            }
                        }

                        mListener.requestViewTrip(viewTrip);
                        return true;

                    // Any second segment that the converter adds for contact us is ignored here.
                    case NATIVE_ACTION_CONTACT_US:
                        mListener.requestContactUs();
                        return true;

                    // The notifications action maps to requestEmails, matching NR_gotoEmails in
                    // the converter.
                    case NATIVE_ACTION_NOTIFICATIONS:
                        mListener.requestEmails();
                        return true;

                    case NATIVE_ACTION_CONTACT_INFO:
                        mListener.requestContactInfo();
                        return true;

                    case NATIVE_ACTION_LOCATIONS:
                        mListener.requestLocations();
                        return true;

                    // The default page here is 0, unlike the -1 used by most other index defaults.
                    // A parsed value is passed on without a range check.
                    case NATIVE_ACTION_LEGAL:
                        int legalPage = 0;
                        if (pathSegments.size() > 1) {
                            String value = pathSegments.get(1);
                            int pageIndex = NumberUtils.safeParseInt(value);
                            legalPage = pageIndex;
                        }

                        mListener.requestLegal(legalPage);
                        return true;

                    // A missing segment and a result of zero or below both become -1, so the
                    // listener sees either a positive scheme id or -1.
                    case NATIVE_ACTION_REWARDS:
                        if (pathSegments.size() > 1) {
                            String val = pathSegments.get(1);
                            int schemeId = NumberUtils.safeParseInt(val);
                            if (schemeId > 0) {
                                mListener.requestRewards(schemeId);
                            } else {
                                mListener.requestRewards(-1);
                            }
                        } else {
                            mListener.requestRewards(-1);
                        }
                        return true;

                    // The second segment is a trip profile id, and the optional third segment is
                    // passed as the listener's second argument. When a second segment exists but
                    // its id is not positive, the profile is null and the third segment is still
                    // read. With no second segment the call gets null and -1. Example:
                    // "/trip_profiles/7/2" calls requestTripProfiles with a profile of id 7 and
                    // the value 2.
                    case NATIVE_ACTION_TRIP_PROFILES:

                        TripProfile andTripProfile = null;
                        if (pathSegments.size() > 1) {
                            String maybeTripProfileId = pathSegments.get(1);
                            int tripProfileId = NumberUtils.safeParseInt(maybeTripProfileId);
                            if (tripProfileId > 0) {
                                andTripProfile = new TripProfile();
                                andTripProfile.setTripProfileId(tripProfileId);
                            }

                            int schemeId = -1;
                            if (pathSegments.size() > 2) {
                                String maybeSchemeId = pathSegments.get(2);
                                schemeId = NumberUtils.safeParseInt(maybeSchemeId);
                            }

                            mListener.requestTripProfiles(andTripProfile, schemeId);

                        } else {
                            mListener.requestTripProfiles(andTripProfile, -1);
                        }
                        return true;

                    case NATIVE_ACTION_POINTS:
                        // Unlike rewards, a parsed tab of zero or below is passed through as is;
                        // only a missing segment gives -1.
                        int pointsTab = -1;
                        if (pathSegments.size() > 1) {
                            String val = pathSegments.get(1);
                            pointsTab = NumberUtils.safeParseInt(val);
                        }

                        mListener.requestPoints(pointsTab);
                        return true;

                    case NATIVE_ACTION_WALLET:
                        mListener.requestWallet();
                        return true;

                    case NATIVE_ACTION_SHOW_POINTS_BREAKDOWN:
                        mListener.requestShowPointsBreakdown();
                        return true;

                    case NATIVE_ACTION_COMMUTE_CALCULATOR:
                        mListener.requestCommuteCalculator();
                        return true;

                    case NATIVE_ACTION_MESSAGE_CENTER:
                        int activeTabIndex = -1;
                        if (pathSegments.size() > 1) {
                            String val = pathSegments.get(1);
                            activeTabIndex = NumberUtils.safeParseInt(val);
                        }

                        mListener.requestMessageCenter(activeTabIndex);
                        return true;

                    case NATIVE_ACTION_SPECIAL_EVENTS:
                        mListener.requestSpecialEvents();
                        return true;

                    case NATIVE_ACTION_SPECIAL_EVENT_RULES:
                        mListener.requestSpecialEventRulesPrizes();
                        return true;

                    // Segment 1 is the event id, segment 2 the leaderboard flag and segment 3 the
                    // rules flag; a missing flag segment leaves that flag false. A non-positive id
                    // falls back to the events list, and a missing id segment calls nothing but
                    // still returns true.
                    case NATIVE_ACTION_SPECIAL_EVENT:
                        if (pathSegments.size() > 1) {
                            String strEventId = pathSegments.get(1);
                            int eventId = NumberUtils.safeParseInt(strEventId);
                            if (eventId > 0) {
                                boolean leaderboard = false;
                                if (pathSegments.size() > 2) {
                                    String strLeaderboardParam = pathSegments.get(2);
                                    leaderboard = NumberUtils.safeParseBoolean(strLeaderboardParam);
                                }

                                boolean rules = false;
                                if (pathSegments.size() > 3) {
                                    String strRulesParam = pathSegments.get(3);
                                    rules = NumberUtils.safeParseBoolean(strRulesParam);
                                }

                                mListener.requestSpecialEvent(eventId, leaderboard, rules);
                            } else {
                                mListener.requestSpecialEvents();
                            }
                        }
                        return true;

                    // For a positive id this always opens the leaderboard and never the rules,
                    // with the same fallbacks as special_event.
                    case NATIVE_ACTION_SPECIAL_EVENT_LEADERBOARD:
                        if (pathSegments.size() > 1) {
                            String strEventId = pathSegments.get(1);
                            int eventId = NumberUtils.safeParseInt(strEventId);
                            if (eventId > 0) {
                                mListener.requestSpecialEvent(eventId, true, false);
                            } else {
                                mListener.requestSpecialEvents();
                            }
                        }
                        return true;

                    case NATIVE_ACTION_TRIP_SYNCING:
                        mListener.requestTripSyncing();
                        return true;

                    case NATIVE_ACTION_COMPLETED_TRIPS:
                        int completedTripsIndex = -1;
                        if (pathSegments.size() > 1) {
                            String val = pathSegments.get(1);
                            completedTripsIndex = NumberUtils.safeParseInt(val);
                        }

                        mListener.requestCompletedTrips(completedTripsIndex);
                        return true;

                    case NATIVE_ACTION_TRANSIT_PASSES:
                        mListener.requestTransitPasses();
                        return true;

                    // The second segment acts as a switch. A parse result of 0 starts a plain trip
                    // recording, any other result starts recording by trip profile, and a missing
                    // segment behaves like 0.
                    case NATIVE_ACTION_RECORD_TRIP:
                        if (pathSegments.size() > 1) {
                            String recordTripInt = pathSegments.get(1);
                            int recordTripInt2 = NumberUtils.safeParseInt(recordTripInt);
                            if (recordTripInt2 == 0) {
                                mListener.requestRecordTrip();
                            }
                            else {
                                mListener.requestRecordTripProfile();
                            }
                        }
                        else {
                            mListener.requestRecordTrip();
                        }
                        return true;

                    case NATIVE_ACTION_HELP:
                        int helpIndex = -1;
                        if (pathSegments.size() > 1) {
                            String val = pathSegments.get(1);
                            helpIndex = NumberUtils.safeParseInt(val);
                        }

                        mListener.requestHelp(helpIndex);
                        return true;

                    case NATIVE_ACTION_FAQS:
                        mListener.requestFAQs();
                        return true;

                    case NATIVE_ACTION_VIEW_REWARD:
                        int rewardId = -1;
                        if (pathSegments.size() > 1) {
                            String maybeRewardId = pathSegments.get(1);
                            rewardId = NumberUtils.safeParseInt(maybeRewardId);
                        }

                        mListener.requestViewReward(rewardId);
                        return true;

                    case NATIVE_ACTION_VIEW_TRIP_PROFILE:
                        TripProfile tripProfile2 = null;
                        if (pathSegments.size() > 1) {
                            String maybeTripProfileId2 = pathSegments.get(1);
                            int tripProfileIdInt = NumberUtils.safeParseInt(maybeTripProfileId2);
                            if (tripProfileIdInt > 0) {
                                tripProfile2 = new TripProfile();
                                tripProfile2.setTripProfileId(tripProfileIdInt);
                            }
                        }

                        mListener.requestViewTripProfile(tripProfile2);
                        return true;

                    // The second segment is read as milliseconds since the epoch, the unit that
                    // java.util.Date takes. A result of zero or below, or no segment at all, sends
                    // null.
                    case NATIVE_ACTION_TRIP_CALENDAR:
                        Date fromDate = null;
                        if (pathSegments.size() > 1) {
                            String strFromDate = pathSegments.get(1);
                            long lngFromDate = NumberUtils.safeParseLong(strFromDate);
                            if (lngFromDate > 0) {
                                fromDate = new Date(lngFromDate);
                            }
                        }

                        mListener.requestTripCalendar(fromDate);
                        return true;

                    case NATIVE_ACTION_AUTO_RECORD_TRIPS:
                        mListener.requestAutoRecordedTrips();
                        return true;

                    // A positive id opens that auto-recorded trip; anything else, including a
                    // missing segment, opens the list.
                    case NATIVE_ACTION_AUTO_RECORD_TRIP:
                        if (pathSegments.size() > 1) {
                            int putativeArtId = -1;
                            String strPutativeArtId = pathSegments.get(1);
                            putativeArtId = NumberUtils.safeParseInt(strPutativeArtId);
                            if (putativeArtId > 0) {
                                mListener.requestAutoRecordedTrip(putativeArtId);
                            } else {
                                mListener.requestAutoRecordedTrips();
                            }
                        } else {
                            mListener.requestAutoRecordedTrips();
                        }
                        return true;

                    case NATIVE_ACTION_SIGN_IN: {
                        mListener.requestSignIn();
                        return true;
                    }

                    case NATIVE_ACTION_JOIN: {
                        mListener.requestJoin();
                        return true;
                    }

                    case NATIVE_ACTION_SIGN_OUT: {
                        mListener.requestSignOut();
                        return true;
                    }
                }
            }
        }

        // Reached for a null or foreign URI, an empty path, or an action string with no matching
        // case.
        return false;
    }

    private static boolean isNativeUri(Uri uri) {
        Uri nativeUri = Uri.parse(NATIVE_DOMAIN);
        return nativeUri.getScheme().equalsIgnoreCase(uri.getScheme())
                && nativeUri.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * Returns the input unchanged when it is null or empty. Otherwise each onclick prefix found is
     * passed to convertNRFunctionAtIndex, and the result replaces the content before the search
     * goes on.
     */
    public static String convertNRFunctionsToNativeLinksInContent(String content) {

        if (content != null) {
            if (!content.isEmpty()) {

                // The three prefixes cover a double-quoted, a single-quoted and an
                // HTML-entity-quoted onclick value. They are all lowercase and matched against a
                // lowercased copy, so "onClick=\"NR_" is found as well.
                String qFunction = "onclick=\"nr_";
                String origFunction = "onclick='nr_";
                String encodedFunction = "onclick=&quot;nr_";

                List<String> functionsToProcess = new ArrayList<>();
                functionsToProcess.add(qFunction);
                functionsToProcess.add(origFunction);
                functionsToProcess.add(encodedFunction);

                int functionIndex;
                // Indices found in the lowercase copy are used on the original content, which
                // relies on lowercasing leaving the length unchanged.
                String lowercaseContent = content.toLowerCase();
                for (String functionPrefix : functionsToProcess) {
                    // The search position restarts at 0 for each prefix and moves forward only
                    // when an occurrence could not be converted.
                    int searchFrom = 0;
                    do {
                        functionIndex = lowercaseContent.indexOf(functionPrefix, searchFrom);
                        if (functionIndex >= 0) {
                            String converted = convertNRFunctionAtIndex(functionIndex, content);
                            // An unchanged result means convertNRFunctionAtIndex found no "NR_"
                            // followed by "(" and ")". Without moving past it, the same occurrence
                            // would be found again forever. When the content did change, the
                            // search repeats from the same position over the rewritten text.
                            if (converted.equals(content)) {
                                // Nothing could be converted here, so continue after this occurrence
                                searchFrom = functionIndex + 1;
                            }
                            content = converted;
                            // The lowercase copy is rebuilt after every change, because removing
                            // the call and inserting the URL shift all later indices.
                            lowercaseContent = content.toLowerCase();
                        }
                    } while (functionIndex >= 0);
                }
            }
        }

        return content;
    }

    /**
     * The index is the position of an onclick prefix. From there the method searches
     * case-sensitively for "NR_", takes the name up to "(" and the comma-separated arguments up to
     * the next ")", removes the call and, when the name maps to a URL, links the enclosing element
     * to it. Content comes back unchanged only for a negative index or when "NR_", "(" or ")" is
     * missing. An unknown name still has its call removed but gets no link.
     */
    public static String convertNRFunctionAtIndex(final int index, String content) {
        if (index >= 0) {
            int nfIndex = content.indexOf("NR_", index);

            // The parenthesis is searched from nfIndex even when nfIndex is -1, which indexOf
            // treats as 0; the combined check below rejects that case.
            int openParenIndex = content.indexOf("(", nfIndex);
            if (nfIndex >= 0 && openParenIndex >= 0) {

                String function = content.substring(nfIndex, openParenIndex);
                // The first ")" after "(" ends the argument list. An empty list "()" yields one
                // empty argument, so a call without arguments has an argument count of 1.
                int closeParenIndex = content.indexOf(")", openParenIndex + 1);
                if (closeParenIndex >= 0 && closeParenIndex >= openParenIndex + 1) {

                    String parameters = content.substring(openParenIndex + 1, closeParenIndex);
                    // Arguments keep their quotes and lose only surrounding spaces, so "0, 'abc'"
                    // gives ["0", "'abc'"]. Most cases use index 1, the second argument, as the
                    // URL segment, so the first argument never reaches the URL.
                    String[] arrParameters = parameters.split(",");
                    for (int i = 0; i < arrParameters.length; i++) {
                        arrParameters[i] = arrParameters[i].trim();
                    }

                    // Drop the function call together with the character following the closing parenthesis
                    int afterCloseParenIndex = closeParenIndex + 2;
                    // Example: in onclick="NR_gotoWallet();" the text from the N through the
                    // semicolon is replaced by one space, leaving onclick=" ". The removal starts
                    // at nfIndex, which is at or after index, so text before index keeps its
                    // positions for the tag search below.
                    content = content.substring(0, nfIndex).concat(" ").concat(content.substring(afterCloseParenIndex));

                    // Stays null for an unknown name, or for NR_ViewMemberDetails without exactly
                    // two arguments. In that case the call text is still removed but no link is
                    // added.
                    String url = null;
                    // The switch is case-sensitive, so only the exact spelling of each NR_ name
                    // matches.
                    switch (function) {
                        case "NR_ViewMemberDetails":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_VIEW_MEMBER, arrParameters[1]);
                            }
                            break;
                        case "NR_gotoLocations":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_LOCATIONS);
                            break;
                        case "NR_logout":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SIGN_OUT);
                            break;
                        case "NR_gotoEmails":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_NOTIFICATIONS);
                            break;
                        case "NR_gotoContactInfo":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_CONTACT_INFO);
                            break;
                        case "NR_gotoVehicles":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_VEHICLES);
                            break;
                        case "NR_gotoWallet":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_WALLET);
                            break;
                        case "NR_gotoPartnerPage":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_PARTNER_PAGE, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_PARTNER_PAGE);
                            }
                            break;
                        case "NR_requestSignup":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_JOIN);
                            break;
                        case "NR_requestLogin":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SIGN_IN);
                            break;
                        case "NR_gotoViewTripProfile": {
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_VIEW_TRIP_PROFILE, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_VIEW_TRIP_PROFILE);
                            }
                            break;
                        }
                        case "NR_gotoEditTripProfile":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_EDIT_TRIP_PROFILE, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_EDIT_TRIP_PROFILE);
                            }
                            break;
                        case "NR_gotoDeleteAccount":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_DELETE_ACCOUNT);
                            break;
                        case "NR_gotoPassword":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_PASSWORD);
                            break;
                        case "NR_gotoViewTrip":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_VIEW_TRIP, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_VIEW_TRIP);
                            }
                            break;
                        case "NR_gotoEditTrip":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_EDIT_TRIP, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_EDIT_TRIP);
                            }
                            break;
                        // Both names produce the same find_rides URL. The second argument is
                        // passed with its quotes, and the find_rides case of executedNRFunction
                        // strips those quotes and drops the leading character. Example:
                        // NR_gotoFindRides(0, '&mode=3') builds a find_rides URL whose segment
                        // reads as "mode=3".
                        case "NR_gotoTripPlanner":
                        case "NR_gotoFindRides":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_FIND_RIDES, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_FIND_RIDES);
                            }
                            break;
                        case "NR_gotoContactUs":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_CONTACT_US, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_CONTACT_US);
                            }
                            break;
                        case "NR_gotoProfile":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_PROFILE, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_PROFILE);
                            }
                            break;
                        case "NR_gotoCommuteCalculator":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_COMMUTE_CALCULATOR);
                            break;
                        case "NR_gotoLegal":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_LEGAL, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_LEGAL);
                            }
                            break;
                        case "NR_gotoRewards":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_REWARDS, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_REWARDS);
                            }
                            break;
                        // Three arguments give two segments: the trip profile id, then the value
                        // passed as the listener's second argument. Two arguments give only the
                        // id.
                        case "NR_gotoTripProfiles":
                            if (arrParameters.length == 3) {
                                url = String.format("%1$s/%2$s/%3$s/%4$s", NATIVE_DOMAIN, NATIVE_ACTION_TRIP_PROFILES, arrParameters[1], arrParameters[2]);
                            } else if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_TRIP_PROFILES, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_TRIP_PROFILES);
                            }
                            break;
                        case "NR_showPointsBreakdown":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SHOW_POINTS_BREAKDOWN);
                            break;
                        // Without exactly two arguments this builds a volunteer URL, not a
                        // volunteer_ride_profile URL, so executedNRFunction opens the volunteer
                        // screen directly.
                        case "NR_gotoVolunteerRideProfile":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_VOLUNTEER_RIDE_PROFILE, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_VOLUNTEER);
                            }
                            break;
                        case "NR_gotoVolunteer":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_VOLUNTEER);
                            break;
                        case "NR_gotoFAQs":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_FAQS);
                            break;
                        case "NR_gotoHelp":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_HELP, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_HELP);
                            }
                            break;
                        case "NR_gotoRecordTrip":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_RECORD_TRIP, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_RECORD_TRIP);
                            }
                            break;
                        case "NR_gotoTransitPasses":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_TRANSIT_PASSES);
                            break;
                        case "NR_gotoMessageCenter":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_MESSAGE_CENTER, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_MESSAGE_CENTER);
                            }
                            break;
                        case "NR_gotoCompletedTrips":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_COMPLETED_TRIPS, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_COMPLETED_TRIPS);
                            }
                            break;
                        case "NR_gotoTripCalendar":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_TRIP_CALENDAR, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_TRIP_CALENDAR);
                            }
                            break;
                        case "NR_gotoTripSyncing":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_TRIP_SYNCING);
                            break;
                        case "NR_gotoSpecialEvents":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SPECIAL_EVENTS);
                            break;
                        case "NR_showSpecialEventRulesPrizes":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SPECIAL_EVENT_RULES);
                            break;
                        // Unlike the other cases, this accepts two or more arguments and appends
                        // arguments 2 and 3 when present. These match the id, leaderboard and
                        // rules segments read by the special_event case. Further arguments are
                        // dropped, and fewer than two give the special events list.
                        case "NR_gotoSpecialEvent":
                            if (arrParameters.length >= 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_SPECIAL_EVENT, arrParameters[1]);
                                if (arrParameters.length >= 3) {
                                    url = url.concat("/" + arrParameters[2]);
                                    if (arrParameters.length >= 4) {
                                        url = url.concat("/" + arrParameters[3]);
                                    }
                                }
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SPECIAL_EVENTS);
                            }
                            break;
                        case "NR_gotoDoNotContactList":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_DO_NOT_CONTACT);
                            break;
                        case "NR_gotoRaces":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_RACES);
                            break;
                        case "NR_gotoAutoRecordedTrips":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_AUTO_RECORD_TRIPS);
                            break;
                        // Without exactly two arguments this points at the auto-recorded trips
                        // list instead of a single trip.
                        case "NR_gotoAutoRecordedTrip":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_AUTO_RECORD_TRIP, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_AUTO_RECORD_TRIPS);
                            }
                            break;
                        case "NR_gotoRace":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_RACE, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_RACE);
                            }
                            break;
                        case "NR_gotoRaceIndividual":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_RACE_INDIVIDUAL, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_RACE_INDIVIDUAL);
                            }
                            break;
                        case "NR_gotoRaceTeam":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_RACE_TEAM, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_RACE_TEAM);
                            }
                            break;
                        case "NR_gotoSocialMedia":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SOCIAL_MEDIA);
                            break;
                        case "NR_gotoSupervisor":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_SUPERVISOR);
                            break;
                        case "NR_gotoPoints":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_POINTS, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_POINTS);
                            }
                            break;
                        case "NR_gotoPhoto":
                            url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_PHOTO);
                            break;
                        case "NR_gotoViewReward":
                            if (arrParameters.length == 2) {
                                url = String.format("%1$s/%2$s/%3$s", NATIVE_DOMAIN, NATIVE_ACTION_VIEW_REWARD, arrParameters[1]);
                            } else {
                                url = String.format("%1$s/%2$s", NATIVE_DOMAIN, NATIVE_ACTION_VIEW_REWARD);
                            }
                            break;

                    }

                    // The tag search runs backwards from index, the onclick position, so
                    // lastIndexOf finds the "<" of the element that holds the onclick attribute.
                    // That holds as long as no "<" appears inside its earlier attribute values.
                    if (url != null) {
                        int openTagIndex = content.lastIndexOf("<", index);
                        if (openTagIndex >= 0) {
                            // Only the two characters from "<" decide the branch, compared
                            // ignoring case, so any tag name starting with a, such as abbr, takes
                            // the link branch.
                            String tag = content.substring(openTagIndex, openTagIndex + 2);
                            if (tag.toLowerCase().equals("<a")) {
                                // Existing link: put the native URL into its href
                                int closeTagIndex = content.indexOf(">", openTagIndex + 1);
                                if (closeTagIndex >= 0 && closeTagIndex > openTagIndex) {
                                    // The href must lie inside the opening tag, between "<" and
                                    // its first ">". A link without one is left as it is, apart
                                    // from the removed call.
                                    int hrefIndex = content.indexOf("href=", openTagIndex);
                                    if (hrefIndex >= 0 && hrefIndex > openTagIndex && hrefIndex < closeTagIndex) {
                                        int hrefLength = "href=".length();
                                        int hrefIndexEnd = hrefIndex + hrefLength;
                                        String hrefQuote = content.substring(hrefIndexEnd, hrefIndexEnd + 1);
                                        closeTagIndex = content.indexOf(hrefQuote, hrefIndexEnd + 2);
                                        if (closeTagIndex >= 0 && closeTagIndex > hrefIndexEnd) {
                                            String start = content.substring(0, hrefIndexEnd + 1);
                                            String end = content.substring(hrefIndexEnd + hrefQuote.length() + 1);
                                            content = start.concat(url);
                                            content = content.concat(end);
                                        }
                                    }
                                }
                            } else {
                                // Other element: wrap it, up to the end of the following tag, in a new link
                                int closeTagIndex = content.indexOf(">", openTagIndex + 1);
                                if (closeTagIndex >= 0 && closeTagIndex >= openTagIndex) {
                                    // Example: <button onclick=" ">Go</button> becomes <a
                                    // href="URL"><button onclick=" ">Go</button></a>. The span
                                    // ends at the ">" of the first tag after the element's opening
                                    // tag, so an element whose text contains further tags is
                                    // wrapped only up to the first of them.
                                    int openLinkIndex = closeTagIndex;
                                    int closeLinkIndex = content.indexOf("<", openLinkIndex + 1);
                                    if (closeLinkIndex >= 0 && closeLinkIndex >= openLinkIndex) {
                                        closeTagIndex = content.indexOf(">", closeLinkIndex + 1);
                                        if (closeTagIndex >= 0 && closeTagIndex >= closeLinkIndex) {
                                            String start = content.substring(0, openTagIndex);
                                            String end = content.substring(closeTagIndex + 1);
                                            String linkInner = content.substring(openTagIndex, closeTagIndex + 1);
                                            content = start.concat("<a href=\"" + url + "\">" + linkInner + "</a>");
                                            content = content.concat(end);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Returns the rewritten content, or the input when nothing was found. The caller compares
        // the two to decide whether to move past this occurrence.
        return content;
    }

    /**
     * Receives one call for each recognised action or fallback from executedNRFunction. The
     * comments below state which values each argument can carry.
     */
    public interface WebViewRequestListener {

        void requestEmails();

        /**
         * tripProfile is null, or a new TripProfile with only its id set to a positive value.
         */
        void requestViewTripProfile(TripProfile tripProfile);

        /**
         * fromDate is null, or built from a positive millisecond count.
         */
        void requestTripCalendar(Date fromDate);

        /**
         * Receives null or a bare TripProfile with only a positive id, built the same way as for
         * viewing.
         */
        void requestEditTripProfile(TripProfile tripProfile);

        /**
         * trip is null, or a new Trip with only a positive id set.
         */
        void requestEditTrip(Trip trip);

        void requestLocations();

        void requestSupervisor();

        void requestSocialMedia();

        void requestPhoto();

        void requestShowPointsBreakdown();

        void requestCommuteCalculator();

        /**
         * pageIndex is 0 when the URI has no second segment, otherwise the parsed value with no
         * range check.
         */
        void requestLegal(int pageIndex);

        void requestViewTrip(Trip trip);

        /**
         * Flag n is set by mode value n, from 1 for ridesOffered to 6 for bikeRide. All are false
         * when no lowercase mode pair is present.
         */
        void requestFindRides(boolean ridesOffered, boolean ridesSought, boolean carpools, boolean vanpools, boolean bussesOrTrains, boolean bikeRide);

        /**
         * memId is -1 without a second segment, otherwise the parsed value, unchecked.
         */
        void requestViewMember(int memId);

        void requestDoNotContact();

        /**
         * pointsTab is -1 without a second segment.
         */
        void requestPoints(int pointsTab);

        void requestViewReward(int rewardId);

        void requestCompletedTrips(int tabIndex);

        /**
         * memberId is null without a second segment, otherwise the segment with spaces and quotes
         * removed.
         */
        void requestProfile(String memberId);

        /**
         * partnerId is -1 without a second segment, otherwise the parsed value, unchecked.
         */
        void requestPartner(int partnerId);

        void requestWallet();

        void requestContactUs();

        void requestContactInfo();

        void requestVehicles();

        void requestPassword();

        void requestDeleteAccount();

        /**
         * schemeId is either positive or -1.
         */
        void requestRewards(int schemeId);

        /**
         * activeTabIndex is -1 without a second segment.
         */
        void requestMessageCenter(int activeTabIndex);

        void requestSpecialEvents();

        /**
         * Also called by the leaderboard action, with jumpToLeaderboard true and
         * showPrizesAndRules false.
         */
        void requestSpecialEvent(int eventId, boolean jumpToLeaderboard, boolean showPrizesAndRules);

        /**
         * Also the fallback for race, race_individual and race_team when their id parses to
         * exactly 0.
         */
        void requestRaces();

        void requestRace(int raceId);

        void requestRaceIndividual(int raceId);

        void requestRaceTeam(int teamId);

        void requestSpecialEventRulesPrizes();

        /**
         * activeTabIndex comes from the third segment and is -1 when that segment is absent;
         * andTripProfile may be null.
         */
        void requestTripProfiles(TripProfile andTripProfile, int activeTabIndex);

        void requestTripSyncing();

        void requestTransitPasses();

        /**
         * Chosen when the record_trip segment is missing or parses to 0.
         */
        void requestRecordTrip();

        /**
         * Chosen when the record_trip segment parses to anything but 0; no id is passed along.
         */
        void requestRecordTripProfile();

        /**
         * tripId is always positive here; other values lead to requestAutoRecordedTrips.
         */
        void requestAutoRecordedTrip(int tripId);

        void requestAutoRecordedTrips();

        void requestHelp(int tabIndex);

        void requestFAQs();

        /**
         * Also the fallback for volunteer_ride_profile without a positive id.
         */
        void requestVolunteer();

        void requestVolunteerRideProfile(int tripProfileId);

        void requestSignIn();

        void requestJoin();

        /**
         * Reached from the sign_out action, which NR_logout is converted to.
         */
        void requestSignOut();
    }
}
