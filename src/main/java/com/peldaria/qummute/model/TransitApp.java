/*
 * Describes one third-party transit app that trips can be handed off to: its display name, icon,
 * the states it serves, lists of agency-name patterns for Google and OTP routes, and a store web
 * page. namesForRoute walks a Route's steps and collects the distinct agency names that match one
 * of those pattern lists, which shows which legs of a trip the app covers.
 * originOrDestinationInState decides relevance from the trip's endpoints. deepLinkURL is the hook
 * subclasses override to build a launch URI; the base version returns null.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class TransitApp {

    private final String mName;
    /**
     * State values compared against Address.getState() of the trip's origin and destination.
     */
    private final List<String> mStates;
    /**
     * Patterns handed to Step.matchesTransitAgencyName, one list per routing source.
     */
    private final List<String> mGoogleAgencyRegex;
    private final List<String> mOTPAgencyRegex;
    private final String mAppStoreWebsite;
    private final int mIcon;
    private final boolean mRouteMatched;

    public TransitApp(String name, int icon, boolean routeMatched, List<String> states, List<String> googleAgencyRegex, List<String> otpAgencyRegex, String appStoreWebsite) {
        mName = name;
        mIcon = icon;
        mRouteMatched = routeMatched;
        mStates = states;
        mGoogleAgencyRegex = googleAgencyRegex;
        mOTPAgencyRegex = otpAgencyRegex;
        mAppStoreWebsite = appStoreWebsite;
    }

    public List<String> googleNamesForRoute(Route route) {
        return namesForRoute(route, mGoogleAgencyRegex);
    }

    public List<String> otpNamesForRoute(Route route) {
        return namesForRoute(route, mOTPAgencyRegex);
    }

    /**
     * Keeps first-seen order and holds each agency name once. For example, steps with agencies A,
     * B, A that all match give [A, B]. An empty pattern list or a route with no steps gives an
     * empty list.
     */
    private List<String> namesForRoute(Route route, List<String> agencyRegEx) {
        List<String> namesForRoute = new ArrayList<>();
        for (Step step : route.getSteps()) {
            for (int i=0; i<agencyRegEx.size(); i++) {
               if (step.matchesTransitAgencyName(agencyRegEx.get(i))) {
                   String transitLineAgencyName = step.getTransitLineAgencyName();
                   if (!namesForRoute.contains(transitLineAgencyName)) {
                       namesForRoute.add(transitLineAgencyName);
                   }
                   // Stops at the first matching pattern, so one step adds its name at most once.
                   break;
               }
            }
        }

        return namesForRoute;
    }

    public Uri deepLinkURL(Context context, Location origin, Location destination) {
        // Apps without their own link give callers null unless a subclass overrides this.
        return null;
    }

    public boolean originOrDestinationInState(Location origin, Location destination) {
        // True if either endpoint's state is listed. A null endpoint is skipped, and an empty
        // state list always gives false.
        return (origin != null && (mStates.contains(origin.getAddress().getState()))) || (destination != null && mStates.contains(destination.getAddress().getState()));
    }

    public String getName() {
        return mName;
    }

    public List<String> getStates() {
        return mStates;
    }

    public List<String> getGoogleAgencyRegex() {
        return mGoogleAgencyRegex;
    }
    public List<String> getOTPAgencyRegex() {
        return mOTPAgencyRegex;
    }

    public String getAppStoreWebsite() {
        return mAppStoreWebsite;
    }

    public boolean isRouteMatched() {
        return mRouteMatched;
    }

    public int getIcon() {
        return mIcon;
    }
}
