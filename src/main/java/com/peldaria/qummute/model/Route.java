/*
 * Builds one route from a JSON object, choosing a parser by its source field. Each parser fills
 * the shared step list, distance, duration and times. getRoutePolylines later turns the steps'
 * points into map lines, and falls back to a straight origin-to-destination line when no step has
 * usable points. Parsing a provider route also registers its provider with the shared
 * TransitProviders registry as a side effect of construction.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A way from an origin to a destination: its steps, distance (meters), duration (seconds),
 * departure and arrival, and where it came from ("source": "google" directions, "otp" trip
 * planner itinerary, "provider" transit provider).
 */
public class Route {

    /**
     * Empty rather than null when the JSON has no source, and that case is parsed in the
     * directions format.
     */
    private String mSource = "";
    private Location mOrigin;
    private Location mDestination;
    /**
     * Parsers only ever append to this list, and each Route is parsed once, in its constructor.
     */
    private final List<Step> mSteps = new ArrayList<>();
    /**
     * Meters. It is summed over legs in the directions format and over steps in the trip planner
     * format.
     */
    private double mDistance;
    private double mDuration;
    private Date mDepartTime;
    private Date mArriveTime;
    private String mSummary = "";
    private TransitProvider mTransitProvider;

    public Route() {
    }

    public Route(Context context, JSONObject json, Location origin, Location destination) {
        mOrigin = origin;
        mDestination = destination;
        mSource = json.optString("source", "");

        // Any value other than "otp" or "provider", including an empty one, is read as directions.
        switch (mSource) {
            case "otp":
                saveTripPlannerItinerary(json);
                break;
            case "provider":
                saveProviderRoute(json);
                break;
            default:
                saveDirectionsRoute(json);
                break;
        }
    }

    /**
     * summary, legs[{distance{value}, duration{value}, departure_time{value}, arrival_time{value},
     * steps[...]}] (times in seconds).
     */
    private void saveDirectionsRoute(JSONObject json) {
        mSummary = WebService.optString(json, "summary");

        JSONArray legs = json.optJSONArray("legs");

        // Without legs only the summary is set; distance and duration stay 0 and the step list
        // stays empty.
        if (legs == null) {
            return;
        }

        for (int i = 0; i < legs.length(); i++) {
            JSONObject leg = legs.optJSONObject(i);

            if (leg == null) {
                continue;
            }

            // Legs of 1200 m and 800 m give 2000 m, and durations add up the same way.
            mDistance += valueOf(leg, "distance");
            mDuration += valueOf(leg, "duration");

            // Departure comes from the first leg that has one; arrival is overwritten by each
            // later leg, so it ends up as the last leg's.
            if (mDepartTime == null && leg.optJSONObject("departure_time") != null) {
                // The cast applies before the multiply, so the product is a long: 1,700,000,000 s
                // becomes 1,700,000,000,000 ms without int overflow.
                mDepartTime = new Date((long) valueOf(leg, "departure_time") * 1000);
            }

            if (leg.optJSONObject("arrival_time") != null) {
                mArriveTime = new Date((long) valueOf(leg, "arrival_time") * 1000);
            }

            JSONArray steps = leg.optJSONArray("steps");

            if (steps != null) {
                for (int s = 0; s < steps.length(); s++) {
                    if (steps.optJSONObject(s) != null) {
                        mSteps.add(Step.fromDirectionsJSON(steps.optJSONObject(s)));
                    }
                }
            }
        }
    }

    /**
     * duration (s), startTime/endTime (ms), legs[...].
     */
    private void saveTripPlannerItinerary(JSONObject json) {
        // Duration is taken as given by the JSON, while distance is summed from the parsed steps.
        mDuration = json.optDouble("duration", 0);

        // These times are already in milliseconds; 0 or a missing value leaves the date null.
        if (json.optLong("startTime", 0) > 0) {
            mDepartTime = new Date(json.optLong("startTime"));
        }

        if (json.optLong("endTime", 0) > 0) {
            mArriveTime = new Date(json.optLong("endTime"));
        }

        JSONArray legs = json.optJSONArray("legs");

        if (legs != null) {
            for (int i = 0; i < legs.length(); i++) {
                if (legs.optJSONObject(i) != null) {
                    Step step = Step.fromTripPlannerJSON(legs.optJSONObject(i));
                    mDistance += step.getDistance();
                    mSteps.add(step);
                }
            }
        }
    }

    /**
     * provider{...}, distance (m), duration (s).
     */
    private void saveProviderRoute(JSONObject json) {
        // A provider route is turned into a single step named after the provider, carrying the
        // whole distance and duration.
        mTransitProvider = new TransitProvider(json.optJSONObject("provider"));
        mSummary = mTransitProvider.getName();
        mDistance = json.optDouble("distance", 0);
        mDuration = json.optDouble("duration", 0);
        mSteps.add(Step.providerStep(mTransitProvider.getName(), mDistance, mDuration));

        // Every provider route parsed is passed to the shared registry.
        TransitProviders.get().addProvider(mTransitProvider);
    }

    /**
     * Reads json[key].value and returns 0 when either level is missing. For example,
     * {"distance":{"value":1500}} gives 1500.
     */
    private static double valueOf(JSONObject json, String key) {
        JSONObject value = json.optJSONObject(key);

        return value != null ? value.optDouble("value", 0) : 0;
    }

    /**
     * One line per step that has points; a route without step points is drawn straight from
     * origin to destination.
     */
    public List<RoutePolyline> getRoutePolylines() {
        List<RoutePolyline> polylines = new ArrayList<>();

        for (Step step : mSteps) {
            // A line needs at least two points, so steps with zero or one point are skipped.
            if (step.getPoints().size() > 1) {
                polylines.add(new RoutePolyline(step.getPoints(), step.getMode()));
            }
        }

        // The fallback applies only when no step produced a line and both endpoints are known;
        // otherwise the list may come back empty.
        if (polylines.isEmpty() && mOrigin != null && mDestination != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(mOrigin.getLatLng());
            points.add(mDestination.getLatLng());
            // Mode 1 is used when there are no steps; otherwise the first step's mode is used.
            polylines.add(new RoutePolyline(points, mSteps.isEmpty() ? 1 : mSteps.get(0).getMode()));
        }

        return polylines;
    }

    public String getSource() {
        return mSource;
    }

    public Location getOrigin() {
        return mOrigin;
    }

    public Location getDestination() {
        return mDestination;
    }

    public List<Step> getSteps() {
        return mSteps;
    }

    /**
     * In meters.
     */
    public double getDistance() {
        return mDistance;
    }

    /**
     * In seconds.
     */
    public double getDuration() {
        return mDuration;
    }

    public Date getDepartTime() {
        return mDepartTime;
    }

    public Date getArriveTime() {
        return mArriveTime;
    }

    public String getSummary() {
        return mSummary;
    }

    /**
     * Set for provider routes only.
     */
    public TransitProvider getTransitProvider() {
        return mTransitProvider;
    }
}
