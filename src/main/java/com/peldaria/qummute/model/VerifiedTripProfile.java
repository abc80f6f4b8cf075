/*
 * Holds a verified trip profile that is built empty or from JSON, edited through the setters, and
 * sent with saveProfile. saveProfile posts webServiceData, then parses the server's answer back
 * into this same object. Only after that does it hand the object to VerifiedTripProfiles and bring
 * TrackMe's tracking up to date. The static directions method only adapts the Directions callback
 * to this class's callback type.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A verified (auto-recorded) trip profile: a trip between two places in one mode that the
 * tracking device records on its own, with its travelers and, for transit, the GTFS feeds
 * (agencies) it may ride. JSON keys: id, name, mode, origin{}, destination{}, commute,
 * round_trip, members[], gtfs_feed_ids[], tracking, tracking_device_id.
 * Save: POST /member/verifiedtripprofiles/put B{id (existing only), name, mode, origin[...],
 * destination[...], commute, round_trip, members[], gtfs_feed_ids[], tracking, device_id} ->
 * data{profile}; refusals carry status.code 501 name, 502 mode, 503 origin, 504 destination,
 * 505 trip too short, 506 travelers, 507 a traveler (message from the server), 508 device id,
 * 509 trackers, 511/512 similar trip profile / auto-recorded trip.
 */
public class VerifiedTripProfile implements Serializable {

    /**
     * Called once per directions request with the route found or the exception from Directions,
     * passed through unchanged.
     */
    public interface VerifiedTripProfileDirectionsCallbackInterface {
        void doneFetchingDirections(Route route, Exception e);
    }

    /**
     * Stays -1 until the server answers a save. webServiceData sends an id only when it is above
     * 0, so -1 or 0 saves a new profile.
     */
    private int mVerifiedTripProfileId = -1;
    private String mName = "";
    private int mMode = 0;
    private Location mOrigin;
    private Location mDestination;
    private boolean mCommute;
    private boolean mRoundTrip;
    /**
     * Re-parsing builds fresh lists. setTravelers and setGTFSFeedIds store the caller's list
     * itself.
     */
    private List<Member> mTravelers = new ArrayList<>();
    private List<Integer> mGTFSFeedIds = new ArrayList<>();
    private boolean mTracking;
    /**
     * Null when the server sends none or an empty value, so callers test only for null.
     */
    private String mTrackingDeviceId;
    /**
     * Transient, so it is not serialized and reads as 0 in a deserialized copy. It is meaningful
     * only right after a save's callback.
     */
    private transient int mSaveProfileErrorCode;

    public VerifiedTripProfile() { }

    public VerifiedTripProfile(JSONObject jsonObject) {
        saveProfileFromJSONObject(jsonObject);
    }

    private void saveProfileFromJSONObject(JSONObject jsonObject) {
        // With no data object the profile keeps every local value. Otherwise every field is
        // overwritten, and a missing origin becomes null.
        if (jsonObject == null) {
            return;
        }
        mVerifiedTripProfileId = jsonObject.optInt("id", -1);
        mName = WebService.optString(jsonObject, "name");
        mMode = jsonObject.optInt("mode", 0);
        JSONObject origin = jsonObject.optJSONObject("origin");
        mOrigin = origin != null ? new Location(origin) : null;
        JSONObject destination = jsonObject.optJSONObject("destination");
        mDestination = destination != null ? new Location(destination) : null;
        mCommute = jsonObject.optBoolean("commute", false);
        mRoundTrip = jsonObject.optBoolean("round_trip", false);
        mTravelers = new ArrayList<>();
        JSONArray members = jsonObject.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            if (member != null) {
                mTravelers.add(new Member(null, member));
            }
        }
        mGTFSFeedIds = new ArrayList<>();
        JSONArray feedIds = jsonObject.optJSONArray("gtfs_feed_ids");
        for (int i = 0; feedIds != null && i < feedIds.length(); i++) {
            // Non-numeric entries become 0 through org.json's optInt.
            mGTFSFeedIds.add(feedIds.optInt(i));
        }
        mTracking = jsonObject.optBoolean("tracking", false);
        String deviceId = WebService.optString(jsonObject, "tracking_device_id");
        mTrackingDeviceId = deviceId.isEmpty() ? null : deviceId;
    }

    /**
     * The route the profile's mode takes between the two places (6 bike, 7 walk, 13 transit,
     * anything else driving).
     */
    public static void directions(Context context, Location origin, Location destination, int mode, final VerifiedTripProfileDirectionsCallbackInterface callback) {
        // A new Directions object per call. The answer is forwarded as is, so the route and
        // exception mean what Directions gives them.
        new Directions().fetchDirections(context, origin, destination, mode, new Directions.RouteCallbackInterface() {
            @Override
            public void doneGettingRoute(Route route, Exception e) {
                callback.doneFetchingDirections(route, e);
            }
        });
    }

    /**
     * Saves the profile (new when its id is not above 0). A tracking profile is tracked by this
     * device. On success the stored list holds the saved profile and tracking is brought up to
     * date; on failure getSaveProfileErrorCode() tells why and the exception carries the server's
     * message.
     */
    public void saveProfile(Context context, final VerifiedTripProfiles.VerifiedTripProfilesCallbackInterface callback) {
        // The request finishes later, so the application context is kept when there is one. The
        // passed context is used only when that is null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Cleared so a code left by an earlier failed save does not survive a later attempt.
        mSaveProfileErrorCode = 0;
        Trips.request(appContext, "/member/verifiedtripprofiles/put", "POST", null, webServiceData(), (response, error) -> {
            if (error != null) {
                WebService webService = new WebService(appContext);
                // For example, a trip that is too short leaves 505 here for the caller to read.
                mSaveProfileErrorCode = Trips.errorCode(error);
                String message = webService.getErrorMessageFromJSONString(error.getMessage());
                // An empty server message gives an exception whose getMessage is null, so callers
                // must check for null before showing it.
                callback.done(new Exception(message.isEmpty() ? null : message));
                return;
            }
            // The answer is parsed before the profile is stored, so a new profile is stored with
            // its server id. Tracking is updated only after both steps, so it sees the saved
            // profile.
            saveProfileFromJSONObject(response.optJSONObject("data"));
            VerifiedTripProfiles.get().savedProfile(this);
            TrackMe.get().updateTracking(appContext);
            callback.done(null);
        });
    }

    Map<String, Object> webServiceData() {
        Map<String, Object> body = new HashMap<>();
        // Sending the id updates that profile; leaving it out asks for a new one.
        if (mVerifiedTripProfileId > 0) {
            body.put("id", String.valueOf(mVerifiedTripProfileId));
        }
        body.put("name", mName == null ? "" : mName);
        body.put("mode", String.valueOf(mMode));
        putLocation(body, "origin", mOrigin);
        putLocation(body, "destination", mDestination);
        body.put("commute", String.valueOf(mCommute));
        body.put("round_trip", String.valueOf(mRoundTrip));
        List<String> memberIds = new ArrayList<>();
        if (mTravelers != null) {
            for (Member member : mTravelers) {
                memberIds.add(String.valueOf(member.getMemberId()));
            }
        }
        // No travelers, or a null list, sends no members[] key at all rather than an empty one.
        if (!memberIds.isEmpty()) {
            body.put("members[]", memberIds);
        }
        List<String> feedIds = new ArrayList<>();
        for (Integer feedId : mGTFSFeedIds) {
            feedIds.add(String.valueOf(feedId));
        }
        if (!feedIds.isEmpty()) {
            // Each feed id is sent as text under the one repeated key, and no key is sent when the
            // list is empty.
            body.put("gtfs_feed_ids[]", feedIds);
        }
        body.put("tracking", String.valueOf(mTracking));
        // device_id goes only with a tracking profile, and only once Device.deviceId is known.
        if (mTracking && Device.deviceId != null) {
            body.put("device_id", Device.deviceId);
        }
        return body;
    }

    /**
     * Flattens a place into bracketed form keys, for example origin[lat] and origin[city]. A null
     * place sends no keys. Street, city, state and zip are sent only when an address exists, with
     * null parts sent as "".
     */
    private static void putLocation(Map<String, Object> body, String key, Location location) {
        if (location == null) {
            return;
        }
        body.put(key + "[id]", String.valueOf(location.getLocationId()));
        body.put(key + "[name]", location.getName() == null ? "" : location.getName());
        body.put(key + "[lat]", String.valueOf(location.getLatitude()));
        body.put(key + "[lng]", String.valueOf(location.getLongitude()));
        if (location.getAddress() != null) {
            body.put(key + "[street]", nonNull(location.getAddress().getStreet()));
            body.put(key + "[city]", nonNull(location.getAddress().getCity()));
            body.put(key + "[state]", nonNull(location.getAddress().getState()));
            body.put(key + "[zip]", nonNull(location.getAddress().getZip()));
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public Drawable getIcon(Context context) {
        // The icon follows the mode through TripListing's mode-to-icon mapping.
        return context.getDrawable(TripListing.iconForMode(mMode));
    }

    public int getVerifiedTripProfileId() { return mVerifiedTripProfileId; }
    public void setVerifiedTripProfileId(int verifiedTripProfileId) { mVerifiedTripProfileId = verifiedTripProfileId; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public int getMode() { return mMode; }
    public void setMode(int mode) { mMode = mode; }
    public Location getOrigin() { return mOrigin; }
    public void setOrigin(Location origin) { mOrigin = origin; }
    public Location getDestination() { return mDestination; }
    public void setDestination(Location destination) { mDestination = destination; }
    public boolean isCommute() { return mCommute; }
    public void setCommute(boolean commute) { mCommute = commute; }
    public boolean isRoundTrip() { return mRoundTrip; }
    public void setRoundTrip(boolean roundTrip) { mRoundTrip = roundTrip; }
    public List<Member> getTravelers() { return mTravelers; }
    public void setTravelers(List<Member> travelers) { mTravelers = travelers; }
    public void setGTFSFeedIds(List<Integer> feedIds) { mGTFSFeedIds = feedIds; }
    public boolean isTracking() { return mTracking; }
    public void setTracking(boolean tracking) { mTracking = tracking; }
    public String getTrackingDeviceId() { return mTrackingDeviceId; }
    public int getSaveProfileErrorCode() { return mSaveProfileErrorCode; }
}
