/*
 * Builds route pieces from two JSON shapes, a directions step and a trip planner leg, plus bare
 * transit pieces for a provider, and exposes them read-only. The two parsers map modes
 * differently: an unknown directions mode becomes drive, while an unknown planner mode becomes
 * transit, and only the planner gives flex. Directions times arrive in seconds and are scaled to
 * milliseconds, while planner times are already milliseconds. Both decode their encoded line with
 * RoutePolyline.
 */
package com.peldaria.qummute.model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * One piece of a route travelled in one mode: 1 drive, 2 walk, 3 bike, 4 transit, 5 flex
 * (demand-response) transit. Distance in meters, duration in seconds, the line of a transit piece.
 */
public class Step {

    private int mMode;
    private double mDistance;
    private double mDuration;
    private String mInstructions = "";
    private List<LatLng> mPoints = new ArrayList<>();
    private String mTransitLineAgencyName = "";
    private String mTransitLineName = "";
    private String mTransitLineShortName = "";
    private String mDepartureStop = "";
    private String mArrivalStop = "";
    private Date mDepartTime;
    private Date mArriveTime;

    /**
     * A step of a directions route: travel_mode, distance{value}, duration{value},
     * html_instructions, polyline{points}, transit_details{line{name, short_name, agencies[{name}]},
     * departure_stop{name}, arrival_stop{name}, departure_time{value}, arrival_time{value}} (times
     * in seconds).
     */
    static Step fromDirectionsJSON(JSONObject json) {
        Step step = new Step();

        // The mode is upper-cased first, so any case matches; a missing or unlisted travel mode
        // falls to the default and counts as drive (1).
        switch (json.optString("travel_mode", "").toUpperCase()) {
            case "WALKING":
                step.mMode = 2;
                break;
            case "BICYCLING":
                step.mMode = 3;
                break;
            case "TRANSIT":
                step.mMode = 4;
                break;
            default:
                step.mMode = 1;
                break;
        }

        // Distance and duration are nested objects here, read through valueOf, which gives 0 when
        // either the object or its value is missing.
        step.mDistance = valueOf(json, "distance");
        step.mDuration = valueOf(json, "duration");
        step.mInstructions = WebService.optString(json, "html_instructions");

        JSONObject polyline = json.optJSONObject("polyline");

        if (polyline != null) {
            step.mPoints = RoutePolyline.decode(polyline.optString("points", ""));
        }

        JSONObject transit = json.optJSONObject("transit_details");

        if (transit != null) {
            JSONObject line = transit.optJSONObject("line");

            if (line != null) {
                step.mTransitLineName = WebService.optString(line, "name");
                step.mTransitLineShortName = WebService.optString(line, "short_name");

                // Only the first agency in the array is used; any further agencies are ignored.
                if (line.optJSONArray("agencies") != null && line.optJSONArray("agencies").optJSONObject(0) != null) {
                    step.mTransitLineAgencyName = WebService.optString(line.optJSONArray("agencies").optJSONObject(0), "name");
                }
            }

            if (transit.optJSONObject("departure_stop") != null) {
                step.mDepartureStop = WebService.optString(transit.optJSONObject("departure_stop"), "name");
            }

            if (transit.optJSONObject("arrival_stop") != null) {
                step.mArrivalStop = WebService.optString(transit.optJSONObject("arrival_stop"), "name");
            }

            if (transit.optJSONObject("departure_time") != null) {
                // The cast to long comes before the multiplication, so seconds such as 1700000000
                // become 1700000000000 ms without int overflow; a time object with no value gives
                // the 1970 epoch.
                step.mDepartTime = new Date((long) valueOf(transit, "departure_time") * 1000);
            }

            if (transit.optJSONObject("arrival_time") != null) {
                step.mArriveTime = new Date((long) valueOf(transit, "arrival_time") * 1000);
            }
        }

        return step;
    }

    /**
     * A leg of a trip planner itinerary: mode (WALK, BICYCLE, CAR, FLEX..., or a transit mode),
     * distance (m), duration (s), startTime/endTime (ms), agencyName, routeShortName,
     * routeLongName, from{name}, to{name}, legGeometry{points}.
     */
    static Step fromTripPlannerJSON(JSONObject json) {
        Step step = new Step();
        // WALK, BICYCLE and CAR are exact matches checked before FLEX, which matches anywhere in
        // the mode; everything else, including a missing mode, is transit (4).
        String mode = json.optString("mode", "").toUpperCase();

        if (mode.equals("WALK")) {
            step.mMode = 2;
        } else if (mode.equals("BICYCLE")) {
            step.mMode = 3;
        } else if (mode.equals("CAR")) {
            step.mMode = 1;
        } else if (mode.contains("FLEX")) {
            step.mMode = 5;
        } else {
            step.mMode = 4;
        }

        step.mDistance = json.optDouble("distance", 0);
        step.mDuration = json.optDouble("duration", 0);

        // Planner times are used as milliseconds with no scaling, and zero or missing times leave
        // the dates null.
        if (json.optLong("startTime", 0) > 0) {
            step.mDepartTime = new Date(json.optLong("startTime"));
        }

        if (json.optLong("endTime", 0) > 0) {
            step.mArriveTime = new Date(json.optLong("endTime"));
        }

        // These are read whatever the mode, so a walking leg keeps whatever agency and route names
        // the leg carries.
        step.mTransitLineAgencyName = WebService.optString(json, "agencyName");
        step.mTransitLineShortName = WebService.optString(json, "routeShortName");
        step.mTransitLineName = WebService.optString(json, "routeLongName");

        if (json.optJSONObject("from") != null) {
            step.mDepartureStop = WebService.optString(json.optJSONObject("from"), "name");
        }

        if (json.optJSONObject("to") != null) {
            step.mArrivalStop = WebService.optString(json.optJSONObject("to"), "name");
        }

        if (json.optJSONObject("legGeometry") != null) {
            step.mPoints = RoutePolyline.decode(json.optJSONObject("legGeometry").optString("points", ""));
        }

        return step;
    }

    /**
     * One transit piece of a provider's service.
     */
    static Step providerStep(String providerName, double distance, double duration) {
        // All other fields keep their defaults: empty strings, no points and null times.
        Step step = new Step();
        step.mMode = 4;
        step.mDistance = distance;
        step.mDuration = duration;
        step.mTransitLineAgencyName = providerName;
        return step;
    }

    /**
     * Reads the value inside a nested object such as {"value": 120}, giving 120; a missing object
     * or value gives 0.
     */
    private static double valueOf(JSONObject json, String key) {
        JSONObject value = json.optJSONObject(key);

        return value != null ? value.optDouble("value", 0) : 0;
    }

    /**
     * True when the step's agency name contains a match for the pattern (case-insensitive); an
     * unusable pattern matches nothing.
     */
    public boolean matchesTransitAgencyName(String regex) {
        // An empty agency name gives false even for a pattern such as ".*" that would match empty
        // text.
        if (regex == null || mTransitLineAgencyName == null || mTransitLineAgencyName.isEmpty()) {
            return false;
        }

        try {
            // find() looks for a match anywhere in the name, so "metro" matches "King County Metro
            // Transit"; the pattern is compiled again on each call.
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(mTransitLineAgencyName).find();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    public int getMode() {
        return mMode;
    }

    public double getDistance() {
        return mDistance;
    }

    public double getDuration() {
        return mDuration;
    }

    public String getInstructions() {
        return mInstructions;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public String getTransitLineAgencyName() {
        return mTransitLineAgencyName;
    }

    public String getTransitLineName() {
        return mTransitLineName;
    }

    public String getTransitLineShortName() {
        return mTransitLineShortName;
    }

    public String getDepartureStop() {
        return mDepartureStop;
    }

    public String getArrivalStop() {
        return mArrivalStop;
    }

    public Date getDepartTime() {
        return mDepartTime;
    }

    public Date getArriveTime() {
        return mArriveTime;
    }
}
