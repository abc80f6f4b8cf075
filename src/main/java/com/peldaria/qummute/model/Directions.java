/*
 * Turns two Locations and a travel mode into a backend directions request and hands the parsed
 * Routes to a callback. Each public fetch builds a query map with params and ends in request,
 * which checks the coordinates, calls the web service and parses data.routes. Single-route callers
 * go through fetchRoute, which keeps the first route and turns an empty answer into an error,
 * while transit callers get the whole list. No state is kept between calls, so one instance can
 * serve any number of requests.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Driving, biking, walking and transit directions between two places, asked of the backend
 * (GET /public/directions, answer data{routes[...]}); each route comes back as a Route with source
 * "google". Callbacks come on the main thread.
 */
public class Directions {

    /**
     * Through fetchRoute exactly one of route and e is non-null, but the transit branch of
     * fetchDirections can pass null for both when the list came back empty.
     */
    public interface RouteCallbackInterface {
        void doneGettingRoute(Route route, Exception e);
    }

    /**
     * request passes either a list, possibly empty, with a null error, or null with the error from
     * validation, parsing or the download.
     */
    public interface RoutesCallbackInterface {
        void doneGettingRoutes(List<Route> routes, Exception e);
    }

    /**
     * Through the waypoints (may be null) in order.
     */
    public void fetchDrivingDirections(Context context, Location origin, Location destination, List<Location> waypoints, final RouteCallbackInterface callback) {
        // params joins waypoints as lat,lng pairs split by a pipe, so two stops give
        // "1.0,2.0|3.0,4.0".
        fetchRoute(context, origin, destination, "driving", waypoints, callback);
    }

    public void fetchBikingDirections(Context context, Location origin, Location destination, final RouteCallbackInterface callback) {
        fetchRoute(context, origin, destination, "bicycling", null, callback);
    }

    public void fetchWalkingDirections(Context context, Location origin, Location destination, final RouteCallbackInterface callback) {
        fetchRoute(context, origin, destination, "walking", null, callback);
    }

    /**
     * By trip mode: 6 bike, 7 walk, 13 transit (the first route), anything else driving.
     */
    public void fetchDirections(Context context, Location origin, Location destination, int mode, final RouteCallbackInterface callback) {
        switch (mode) {
            case 6:
                fetchBikingDirections(context, origin, destination, callback);
                break;
            case 7:
                fetchWalkingDirections(context, origin, destination, callback);
                break;
            case 13:
                // Transit here asks for no alternatives, departing now, and the list result is
                // narrowed to its first route.
                fetchTransitDirections(context, origin, destination, false, null, false, new RoutesCallbackInterface() {
                    @Override
                    public void doneGettingRoutes(List<Route> routes, Exception e) {
                        // Unlike fetchRoute, an empty list is not turned into an error, so the
                        // callback can get a null route with a null error.
                        callback.doneGettingRoute(routes != null && !routes.isEmpty() ? routes.get(0) : null, e);
                    }
                });
                break;
            default:
                fetchDrivingDirections(context, origin, destination, null, callback);
                break;
        }
    }

    /**
     * Transit routes leaving at (or, with arriveBy, arriving by) the time; a null time means now.
     * With alternatives several routes may come back.
     */
    public void fetchTransitDirections(Context context, Location origin, Location destination, boolean alternatives, Date dateTime, boolean arriveBy, final RoutesCallbackInterface callback) {
        // With a null origin or destination params returns an empty map; the extra keys are still
        // added, but request rejects the call before any network use.
        Map<String, String> params = params(origin, destination, "transit", null);
        params.put("alternatives", String.valueOf(alternatives));

        // The time goes as whole Unix seconds: 90,500 ms becomes "90", the integer division
        // dropping the milliseconds.
        long seconds = (dateTime != null ? dateTime.getTime() : new Date().getTime()) / 1000;
        params.put(arriveBy ? "arrival_time" : "departure_time", String.valueOf(seconds));

        request(context, origin, destination, params, callback);
    }

    private void fetchRoute(Context context, Location origin, Location destination, String mode, List<Location> waypoints, final RouteCallbackInterface callback) {
        request(context, origin, destination, params(origin, destination, mode, waypoints), new RoutesCallbackInterface() {
            @Override
            public void doneGettingRoutes(List<Route> routes, Exception e) {
                if (e == null && (routes == null || routes.isEmpty())) {
                    e = new Exception("No route found");
                }

                // When e is still null here, routes was proven non-empty just above, so get(0)
                // cannot fail.
                callback.doneGettingRoute(e == null ? routes.get(0) : null, e);
            }
        });
    }

    private Map<String, String> params(Location origin, Location destination, String mode, List<Location> waypoints) {
        Map<String, String> params = new HashMap<>();
        if (origin == null || destination == null) {
            return params;
        }
        params.put("origin", origin.getLatitude() + "," + origin.getLongitude());
        params.put("destination", destination.getLatitude() + "," + destination.getLongitude());
        params.put("mode", mode);

        if (waypoints != null && !waypoints.isEmpty()) {
            StringBuilder points = new StringBuilder();

            for (Location waypoint : waypoints) {
                if (points.length() > 0) {
                    points.append("|");
                }

                points.append(waypoint.getLatitude()).append(",").append(waypoint.getLongitude());
            }

            params.put("waypoints", points.toString());
        }

        return params;
    }

    private void request(final Context context, final Location origin, final Location destination, Map<String, String> params, final RoutesCallbackInterface callback) {
        // A Location lacking coordinates fails like a null one, through the callback on the
        // caller's thread, with no network call.
        if (origin == null || destination == null || !origin.haveLatitudeAndLongitude() || !destination.haveLatitudeAndLongitude()) {
            callback.doneGettingRoutes(null, new Exception("Origin and destination need coordinates"));
            return;
        }

        WebService webService = new WebService(context.getApplicationContext());

        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String data) {
                List<Route> routes = new ArrayList<>();

                try {
                    // A missing data object or routes array is not an error: the callback gets an
                    // empty list, which fetchRoute turns into "No route found".
                    JSONObject json = new JSONObject(data).optJSONObject("data");
                    JSONArray routesJSON = json != null ? json.optJSONArray("routes") : null;

                    if (routesJSON != null) {
                        for (int i = 0; i < routesJSON.length(); i++) {
                            JSONObject routeJSON = routesJSON.getJSONObject(i);
                            // The answer's route object is changed in place to carry source
                            // "google" before Route parses it.
                            routeJSON.put("source", "google");
                            routes.add(new Route(context, routeJSON, origin, destination));
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including one in a Route constructor, drops the routes
                    // parsed so far and reports only the error.
                    callback.doneGettingRoutes(null, e);
                    return;
                }

                // Called outside the try, so an exception thrown by the callback is not caught and
                // reported to the same callback a second time as a failure.
                callback.doneGettingRoutes(routes, null);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                callback.doneGettingRoutes(null, e);
            }
        });

        webService.callQummuteWebservice("/public/directions", "GET", null, params, null, false, null);
    }
}
