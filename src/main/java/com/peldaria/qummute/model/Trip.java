/*
 * Holds a trip's state and moves it to and from the server. saveTripFromJSONObject fills every
 * field from a server JSON object, and webServiceData flattens the editable fields into string
 * form parameters. fetchTrip and postTrip send their requests through Trips.request and report
 * back only by EventBus messages. On success both overwrite the trip with the server's copy, so
 * callers read the getters after GotTripMessage or PostedTripMessage. The two transient fields
 * track a fetch in progress and the last post error; they are not serialized and come back as
 * false and null.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One recorded commute trip, known by its server id: its legs' modes and places, dates and
 * times, carpool members and - once the server has counted it (completed) - its points and
 * impact. method: 1 recorded by hand, 2 synced from a service (source: 2 Strava, 3 MapMy..., 4
 * Uber, 5 Lyft, 6 Hytch, 7 Scoop, 8 Love to Ride), 3 auto-recorded on the device.
 * Paths: GET /member/trips/{id} -> data{trip}; POST /member/trips/put B{trip fields} -> data{trip}
 * (error codes in data: 702 too far back, 703 too short for its mode, 800..806 clashes).
 */
public class Trip implements Serializable {

    /**
     * 0 means not yet saved. webServiceData sends an id only when it is above 0, so posting a trip
     * with id 0 sends no id.
     */
    private int mTripId = 0;
    private final List<Integer> mModes = new ArrayList<>();
    /**
     * 1 means recorded by hand, per the codes in the class comment.
     */
    private int mMethod = 1;
    private int mSource = 0;
    private String mSourceDescription = "";
    private boolean mCommute = false;
    /**
     * -1 until it is set or read from the server; it is sent as is.
     */
    private int mTimeZone = -1;
    private final List<Location> mLocations = new ArrayList<>();
    private int mCarpoolers = 0;
    private boolean mYouDrove = true;
    /**
     * Replaced by a new list on each parse, while mModes and mLocations are cleared in place. A
     * list taken from getMembers before a fetch keeps the old members.
     */
    private ArrayList<Member> mMembers = new ArrayList<>();
    private Date mDepartDate = null;
    private Date mReturnDate = null;
    /**
     * Times are ints, with -1 meaning no time; the setters recompute mUseTripTime from both of
     * them.
     */
    private int mDepartTime = -1;
    private int mReturnTime = -1;
    private boolean mUseTripTime = false;
    private CompressedWorkWeek mCompressedWorkWeek = null;
    private boolean mCompleted = false;
    private int mPoints = 0;
    private double mDistance = 0.0;
    private double mCalories = 0.0;
    private double mEmissions = 0.0;
    private double mGas = 0.0;
    private double mSavings = 0.0;
    private transient boolean mGettingTrip = false;
    private transient BaseException mErrorPostingTrip = null;

    public Trip() {
    }

    public Trip(Context context, JSONObject jsonObject) {
        saveTripFromJSONObject(context, jsonObject);
    }

    /**
     * Null JSON leaves the trip untouched. Any other absent key resets its field to the default
     * shown here, except id, which keeps its current value, so a partial object clears whatever it
     * lacks.
     */
    void saveTripFromJSONObject(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        mTripId = json.optInt("id", mTripId);
        mModes.clear();
        JSONArray modes = json.optJSONArray("modes");
        for (int i = 0; modes != null && i < modes.length(); i++) {
            mModes.add(modes.optInt(i));
        }
        // Covers servers that send a single "mode": {"mode":6} gives [6]. A non-empty modes array
        // wins, and mode is then ignored.
        if (mModes.isEmpty() && json.has("mode")) {
            mModes.add(json.optInt("mode"));
        }
        mMethod = json.optInt("method", 1);
        mSource = json.optInt("source", 0);
        mSourceDescription = WebService.optString(json, "source_description");
        mCommute = json.optBoolean("commute", false);
        mTimeZone = json.optInt("timezone", -1);
        mLocations.clear();
        JSONArray locations = json.optJSONArray("locations");
        for (int i = 0; locations != null && i < locations.length(); i++) {
            mLocations.add(new Location(locations.optJSONObject(i)));
        }
        mCarpoolers = json.optInt("carpoolers", 0);
        mYouDrove = json.optBoolean("you_drove", true);
        mMembers = new ArrayList<>();
        JSONArray members = json.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            // Member entries that are not objects are skipped; locations, by contrast, are built
            // for every index.
            JSONObject member = members.optJSONObject(i);
            if (member != null) {
                mMembers.add(new Member(context, member));
            }
        }
        mDepartDate = date(json, "depart_date");
        mReturnDate = date(json, "return_date");
        mDepartTime = json.optInt("depart_time", -1);
        mReturnTime = json.optInt("return_time", -1);
        mUseTripTime = json.optBoolean("use_trip_time", false);
        JSONObject compWeek = json.optJSONObject("compressed_work_week");
        mCompressedWorkWeek = compWeek != null ? new CompressedWorkWeek(compWeek) : null;
        mCompleted = json.optBoolean("completed", false);
        mPoints = json.optInt("points", 0);
        mDistance = json.optDouble("distance", 0.0);
        mCalories = json.optDouble("calories", 0.0);
        mEmissions = json.optDouble("emissions", 0.0);
        mGas = json.optDouble("gas", 0.0);
        mSavings = json.optDouble("savings", 0.0);
    }

    /**
     * A missing, zero or negative millisecond value gives null, so depart_date 0 means no date.
     * TripListing and TransitPass read their dates the same way.
     */
    static Date date(JSONObject json, String key) {
        long ms = json.optLong(key, 0);
        return ms > 0 ? new Date(ms) : null;
    }

    /** The fields a trip (or trip profile) is sent with. */
    Map<String, Object> webServiceData() {
        // Every value is a String or a List<String>; keys ending in [] carry lists.
        Map<String, Object> body = new HashMap<>();
        if (mTripId > 0) {
            body.put("id", String.valueOf(mTripId));
        }
        List<String> modes = new ArrayList<>();
        for (Integer mode : mModes) {
            modes.add(String.valueOf(mode));
        }
        // Sent even when the trip has no modes.
        body.put("modes[]", modes);
        body.put("commute", String.valueOf(mCommute));
        body.put("timezone", String.valueOf(mTimeZone));
        // Keys use the list index, and a null location is skipped without renumbering: a null at
        // index 1 yields only locations[0] and locations[2].
        for (int i = 0; i < mLocations.size(); i++) {
            Location location = mLocations.get(i);
            if (location == null) {
                continue;
            }
            String key = "locations[" + i + "]";
            body.put(key + "[id]", String.valueOf(location.getLocationId()));
            body.put(key + "[name]", location.getName());
            body.put(key + "[lat]", String.valueOf(location.getLatitude()));
            body.put(key + "[lng]", String.valueOf(location.getLongitude()));
            // Null address parts go as empty strings; a location without an address sends no
            // address keys at all.
            if (location.getAddress() != null) {
                body.put(key + "[street]", nonNull(location.getAddress().getStreet()));
                body.put(key + "[city]", nonNull(location.getAddress().getCity()));
                body.put(key + "[state]", nonNull(location.getAddress().getState()));
                body.put(key + "[zip]", nonNull(location.getAddress().getZip()));
            }
        }
        body.put("carpoolers", String.valueOf(mCarpoolers));
        body.put("you_drove", String.valueOf(mYouDrove));
        List<String> memberIds = new ArrayList<>();
        for (Member member : mMembers) {
            memberIds.add(String.valueOf(member.getMemberId()));
        }
        // members[] is left out entirely when there are no members.
        if (!memberIds.isEmpty()) {
            body.put("members[]", memberIds);
        }
        if (mDepartDate != null) {
            body.put("depart_date", String.valueOf(mDepartDate.getTime()));
        }
        if (mReturnDate != null) {
            body.put("return_date", String.valueOf(mReturnDate.getTime()));
        }
        // Always sent, as -1 when no time is set.
        body.put("depart_time", String.valueOf(mDepartTime));
        body.put("return_time", String.valueOf(mReturnTime));
        if (mCompressedWorkWeek != null) {
            body.put("compressed_work_week[type]", String.valueOf(mCompressedWorkWeek.getType()));
            body.put("compressed_work_week[day]", String.valueOf(mCompressedWorkWeek.getDay()));
        }
        return body;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public void fetchTrip(Context context) {
        // Stays true until the callback runs, whatever the outcome.
        mGettingTrip = true;
        Trips.request(context, "/member/trips/" + mTripId, "GET", null, null, (response, error) -> {
            mGettingTrip = false;
            if (error != null) {
                EventBus.getDefault().post(new FailedToGetTripMessage());
                return;
            }
            // A response without a data object leaves the trip as it was but still posts
            // GotTripMessage.
            saveTripFromJSONObject(context, response.optJSONObject("data"));
            EventBus.getDefault().post(new GotTripMessage());
        });
    }

    /** Records the trip (or saves the changes to an existing one). */
    public void postTrip(Context context) {
        // Cleared first, so getErrorPostingTrip reports only this attempt.
        mErrorPostingTrip = null;
        Map<String, Object> body = webServiceData();
        // The form posts through a TripProfile, whose body names the trip it edits trip_id; the
        // trip is saved under id, so an edit updates that trip.
        if (body.containsKey("trip_id")) {
            body.put("id", body.remove("trip_id"));
        }
        Trips.request(context, "/member/trips/put", "POST", null, body, (response, error) -> {
            if (error != null) {
                // The code from Trips.errorCode is kept for screens to read after
                // FailedToPostTripMessage.
                mErrorPostingTrip = new BaseException(Trips.errorCode(error));
                EventBus.getDefault().post(new FailedToPostTripMessage());
                return;
            }
            // The server copy replaces the local fields and brings the new id and, once the trip
            // is counted, its points and impact.
            saveTripFromJSONObject(context, response.optJSONObject("data"));
            // Both are marked before PostedTripMessage goes out, so its listeners already find
            // them stale.
            TripsCalendar.get().markStale();
            TripsSummary.get().markStale();
            EventBus.getDefault().post(new PostedTripMessage());
        });
    }

    public int getTripId() { return mTripId; }
    public void setTripId(int tripId) { mTripId = tripId; }
    public List<Integer> getModes() { return mModes; }

    /** The single mode, or 14 (multimode) when the trip has several legs. */
    public int getMode() {
        // For example, modes [6, 13] give 14, [7] gives 7, and no modes give 0.
        if (mModes.size() > 1) {
            return 14;
        }
        return mModes.isEmpty() ? 0 : mModes.get(0);
    }

    public int getMethod() { return mMethod; }
    public int getSource() { return mSource; }
    public String getSourceDescription() { return mSourceDescription; }
    public boolean isCommute() { return mCommute; }
    public void setCommute(boolean commute) { mCommute = commute; }
    public int getTimeZone() { return mTimeZone; }
    public void setTimeZone(int timeZone) { mTimeZone = timeZone; }
    public List<Location> getLocations() { return mLocations; }
    public int getCarpoolers() { return mCarpoolers; }
    public void setCarpoolers(int carpoolers) { mCarpoolers = carpoolers; }
    public boolean isYouDrove() { return mYouDrove; }
    public void setYouDrove(boolean youDrove) { mYouDrove = youDrove; }
    public ArrayList<Member> getMembers() { return mMembers; }
    /**
     * Keeps the caller's list itself; webServiceData later reads the member ids from it.
     */
    public void setMembers(ArrayList<Member> members) { mMembers = members; }
    public Date getDepartDate() { return mDepartDate; }
    public void setDepartDate(Date departDate) { mDepartDate = departDate; }
    public Date getReturnDate() { return mReturnDate; }
    public void setReturnDate(Date returnDate) { mReturnDate = returnDate; }
    public int getDepartTime() { return mDepartTime; }

    /** A time set means the trip is recorded with its time. */
    public void setDepartTime(int departTime) {
        mDepartTime = departTime;
        // setDepartTime(-1) while the return time is 480 keeps mUseTripTime true; it turns false
        // only when both times are -1.
        mUseTripTime = departTime >= 0 || mReturnTime >= 0;
    }

    public int getReturnTime() { return mReturnTime; }

    public void setReturnTime(int returnTime) {
        mReturnTime = returnTime;
        // Mirrors setDepartTime, using the new return time.
        mUseTripTime = mDepartTime >= 0 || returnTime >= 0;
    }

    public boolean isUseTripTime() { return mUseTripTime; }
    public CompressedWorkWeek getCompressedWorkWeek() { return mCompressedWorkWeek; }
    public void setCompressedWorkWeek(CompressedWorkWeek compressedWorkWeek) { mCompressedWorkWeek = compressedWorkWeek; }
    public boolean isCompleted() { return mCompleted; }
    public int getPoints() { return mPoints; }
    public double getDistance() { return mDistance; }
    public double getCalories() { return mCalories; }
    public double getEmissions() { return mEmissions; }
    public double getGas() { return mGas; }
    public double getSavings() { return mSavings; }
    /**
     * True only between fetchTrip and its callback.
     */
    public boolean isGettingTrip() { return mGettingTrip; }
    public BaseException getErrorPostingTrip() { return mErrorPostingTrip; }

    public static class GotTripMessage {}
    public static class FailedToGetTripMessage {}

    /** Posted after a trip was saved to the server. */
    public static class PostedTripMessage {}
    public static class FailedToPostTripMessage {}
}
