package com.peldaria.qummute.controller;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Directions;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.RoutePolyline;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripMode;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripProfiles;
import com.peldaria.qummute.model.Trips;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for recording a trip or editing a trip profile: draws the selected locations and routes
 * on a map, shows the organization-required and delete prompts, and moves to other bottom-nav
 * sections.
 */
public class RecordTripFragment extends BaseFragment {
    // region Data Members
    private Directions mDirections;
    private TextView mEmptyListTextView;
    private MapFooterViewHolder mMapFooterView;
    private List<Marker> mMapMarkers;
    private MapView mMapView;
    private MapViewHolder mMapViewHolder;
    private List<Polyline> mPolylines;
    private RecyclerView mRecyclerView;
    private List<Location> mSelectedLocations;
    private int mSelectedModes = 0;
    private TripMode mSelectedMode;
    private List<TripMode> mSelectedMultimodeModes;
    private TripProfile mTripProfile;
    private Trip mTrip;
    private double mTripDistance = 0;
    private AlertDialog mOrgRequiredForWFHCompWeekDialog;
    private AlertDialog mOrgRequiredForBrownBagDialog;
    private AlertDialog mTooManyTripProfilesDialog;
    private SystemActivityDialog mSystemActivityDialog;
    // endregion

    // region View Helpers
    private void updateMap() {
        if (mMapViewHolder == null || mMapView == null || mMapViewHolder.getMap() == null
                || getActivity() == null) {
            return;
        }

        // Old markers and polylines are removed from the map before redrawing. Otherwise each
        // refresh would stack new overlays on top of stale ones.
        if (mMapMarkers != null && !mMapMarkers.isEmpty()) {
            for (Marker marker : mMapMarkers) {
                marker.remove();
            }
            mMapMarkers.clear();
        }

        mTripDistance = 0;

        if (mPolylines != null && !mPolylines.isEmpty()) {
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        } else {
            // Created here even when no route follows, so updateRoute can always add to it.
            mPolylines = new ArrayList<>();
        }

        // With nothing selected, the map falls back to the branded default center.
        if (mSelectedLocations == null || mSelectedLocations.isEmpty()) {
            showDefaultMap(mMapViewHolder.getMap());
            mMapView.setVisibility(View.VISIBLE);

            return;
        }

        int numLocationsToInclude = 2;
        // Mode 14 is multimodal
        if (mSelectedMode.getMode() == 14 && mSelectedModes > 0) {
            numLocationsToInclude = mSelectedModes + 1;
        }

        // Pare down the list to numLocationsToInclude first so that the bounds are accurate,
        // filtering out locations that do not have a latitude and longitude. Routes are built
        // between consecutive points of this filtered list.
        List<Location> filteredLocationList = new ArrayList<>();
        // Indexes past the end of mSelectedLocations are skipped, so a shorter selection list
        // yields fewer points rather than an exception.
        for (int origDestCount = 0; origDestCount < numLocationsToInclude; origDestCount++) {
            if (origDestCount < mSelectedLocations.size()) {
                Location temp = mSelectedLocations.get(origDestCount);
                if (temp.haveLatitudeAndLongitude()) {
                    filteredLocationList.add(temp);
                }
            }
        }

        // With a single location, just re-position the camera to show that one location
        if (filteredLocationList.size() == 1) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                    filteredLocationList.get(0).getLatLng(), 16.5f);

            mMapViewHolder.getMap().moveCamera(cu);
            updateMapMarkers(filteredLocationList);
            mMapView.setVisibility(View.VISIBLE);

            return;
        } else if (filteredLocationList.size() < 2) {
            showDefaultMap(mMapViewHolder.getMap());
            mMapView.setVisibility(View.VISIBLE);

            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Location currLocation : filteredLocationList) {
            if (!currLocation.haveLatitudeAndLongitude()) {
                continue;
            }

            builder.include(currLocation.getLatLng());
        }

        // Add ~8% padding to bounds so markers and lines stay clear of the edges.
        LatLngBounds bounds = builder.build();
        // Each side grows by 8% of the span. A latitude span of 0.10 adds 0.008 north and 0.008
        // south, giving 0.116 in total.
        double latBoundPadding = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude) * 0.08;
        double lngBoundPadding = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) * 0.08;
        LatLng northEastPaddedBound = new LatLng(
                bounds.northeast.latitude + latBoundPadding,
                bounds.northeast.longitude + lngBoundPadding);
        LatLng southWestPaddedBound = new LatLng(
                bounds.southwest.latitude - latBoundPadding,
                bounds.southwest.longitude - lngBoundPadding);

        LatLngBounds.Builder paddedBoundsBuilder = new LatLngBounds.Builder();
        paddedBoundsBuilder.include(northEastPaddedBound);
        paddedBoundsBuilder.include(southWestPaddedBound);

        // Zero because the bounds above already carry the margin.
        int padding = 0; // offset from edges of the map in pixels
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(paddedBoundsBuilder.build(), padding);

        if (mMapView != null && mMapViewHolder != null) {
            mMapViewHolder.getMap().moveCamera(cameraUpdate);
            mMapView.setVisibility(View.VISIBLE);

            updateMapMarkers(filteredLocationList);
        }

        // Created once and reused for every leg and every refresh.
        if (mDirections == null) {
            mDirections = new Directions();
        }

        // One directions request per consecutive pair; four points make three requests. The
        // requests are independent and may complete in any order.
        for (int origDestCount = 0; origDestCount < filteredLocationList.size() - 1; origDestCount++) {
            final Location origin = filteredLocationList.get(origDestCount);
            final Location dest = filteredLocationList.get(origDestCount + 1);

            // 18 is kept for modes not listed below. Modes 6, 7 and 13 pass through unchanged, and
            // 17 is routed as 6.
            int routeMode = 18; // default route mode
            if (mSelectedMode != null) {
                switch (mSelectedMode.getMode()) {
                    case 14: // multimodal
                        // The filtered list lines up with the multimode selections,
                        // one segment per selection.
                        if (origDestCount < mSelectedMultimodeModes.size()) {
                            int multimodalMode = mSelectedMultimodeModes.get(origDestCount).getMode();

                            switch (multimodalMode) {
                                case 6: // bicycle
                                    routeMode = 6;
                                    break;
                                case 17: // scooter, routed like a bicycle
                                    routeMode = 6;
                                    break;
                                case 13: // transit
                                    routeMode = 13;
                                    break;
                                case 7: // walk
                                    routeMode = 7;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 6: // bicycle
                        routeMode = 6;
                        break;
                    case 17: // scooter, routed like a bicycle
                        routeMode = 6;
                        break;
                    case 13: // transit
                        routeMode = 13;
                        break;
                    case 7: // walk
                        routeMode = 7;
                        break;
                    default:
                        break;
                }
            }

            // The result comes back on a callback. Map and view calls need the main thread, and
            // the fragment may have lost its activity by then, so both callbacks check
            // getActivity() before posting to the UI thread.
            mDirections.fetchDirections(
                    getActivity(),
                    origin,
                    dest,
                    routeMode,
                    new Directions.RouteCallbackInterface() {
                        @Override
                        public void doneGettingRoute(Route route, Exception exception) {
                            if (getActivity() == null) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed or empty route for this leg is retried as driving
                                    // directions. If that also fails, nothing is drawn for the leg
                                    // and no error is shown.
                                    if (exception != null || route == null) {
                                        // Fall back to driving directions
                                        mDirections.fetchDrivingDirections(
                                                getActivity(),
                                                origin,
                                                dest,
                                                null,
                                                new Directions.RouteCallbackInterface() {
                                                    @Override
                                                    public void doneGettingRoute(final Route route, Exception exception) {
                                                        if (getActivity() == null) {
                                                            return;
                                                        }

                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (exception == null && route != null) {
                                                                    updateRoute(route);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                    } else {
                                        updateRoute(route);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void updateRoute(Route route) {
        // The distance is assigned, not added. With several legs, the value left is from whichever
        // route finished last. updateMap resets it to 0 before new requests.
        mTripDistance = route.getDistance();

        if (mMapViewHolder != null && mMapViewHolder.getMap() != null) {
            for (RoutePolyline polyline : route.getRoutePolylines()) {
                polyline.setUserRoute(true);
                polyline.setMatchRoute(false);

                // Each route piece is drawn as two polylines, stroke first and fill second. Both
                // go into mPolylines so the next updateMap removes them. mPolylines must exist
                // before any callback arrives; updateMap guarantees that.
                mPolylines.add(mMapViewHolder.getMap().addPolyline(polyline.userStrokePolylineOptions(getActivity())));
                mPolylines.add(mMapViewHolder.getMap().addPolyline(polyline.userFillPolylineOptions(getActivity())));
            }
        }

        if (mMapFooterView != null) {
            mMapFooterView.showRouteDisclaimer();
        }

        // Assumes mMapView is set, which updateMap checked before starting the requests.
        mMapView.setVisibility(View.VISIBLE);
    }

    /**
     * Places one marker per location, with an icon chosen by the mode of the leg that starts
     * there.
     */
    private void updateMapMarkers(List<Location> locations) {
        if (mMapMarkers == null) {
            mMapMarkers = new ArrayList<>();
        }

        for (int origDestCount = 0; origDestCount < locations.size(); origDestCount++) {
            int iconResourceId;
            int tripModeToUse;

            // With two multimode selections and three locations, location 0 uses selection 0,
            // location 1 uses selection 1, and location 2 reuses selection 1, the last one.
            if (mSelectedMode.getMode() == 14 && mSelectedModes > 0) {
                if (origDestCount < mSelectedModes && origDestCount < mSelectedMultimodeModes.size()) {
                    iconResourceId = mSelectedMultimodeModes.get(origDestCount).getIconResource();
                    tripModeToUse = mSelectedMultimodeModes.get(origDestCount).getMode();
                } else {
                    // Past the multimode selections, use the last selection
                    iconResourceId = mSelectedMultimodeModes.get(mSelectedModes - 1).getIconResource();
                    tripModeToUse = mSelectedMultimodeModes.get(mSelectedModes - 1).getMode();
                }
            } else {
                tripModeToUse = mSelectedMode.getMode();
                iconResourceId = mSelectedMode.getIconResource();
            }

            // Listed modes get a dedicated map marker, and modes 4 and 5 share the carpool one.
            // Any other mode keeps the icon its TripMode reports.
            switch (tripModeToUse) {
                case 4:
                case 5:
                    iconResourceId = AppResources.drawable.map_marker_carpool;
                    break;
                case 16:
                    iconResourceId = AppResources.drawable.map_marker_drive_alone;
                    break;
                case 6:
                    iconResourceId = AppResources.drawable.map_marker_bike;
                    break;
                case 7:
                    iconResourceId = AppResources.drawable.map_marker_walk;
                    break;
                case 17:
                    iconResourceId = AppResources.drawable.map_marker_scooter;
                    break;
                case 13:
                    iconResourceId = AppResources.drawable.map_marker_transit;
                    break;
            }

            // A negative resource id means no icon, so that location gets no marker.
            if (iconResourceId < 0) {
                continue;
            }

            // createLocationMarker returns null without an activity. This check keeps setPosition
            // from running on null.
            if (getActivity() == null) {
                continue;
            }

            // The marker is created with a default place icon and at (0, 0), then moved and
            // re-iconed right away.
            Marker locationMarker = createLocationMarker(mMapViewHolder.getMap());
            locationMarker.setPosition(locations.get(origDestCount).getLatLng());
            locationMarker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getActivity().getResources(), iconResourceId)));

            int numLocationsWithMarkers = mMapMarkers.size();

            // Replaces by index when a marker already exists there, otherwise appends. After
            // updateMap clears the list, every marker is appended.
            if (origDestCount < numLocationsWithMarkers) {
                mMapMarkers.set(origDestCount, locationMarker);
            } else {
                mMapMarkers.add(locationMarker);
            }
        }
    }

    private Marker createLocationMarker(GoogleMap map) {
        if (getActivity() != null) {
            MarkerOptions defaultMarkerOptions = new MarkerOptions()
                    .draggable(false)
                    .title("")
                    .snippet("")
                    .position(new LatLng(0,0))
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getActivity().getResources(), AppResources.drawable.map_marker_place)));

            return map.addMarker(defaultMarkerOptions);
        }

        return null;
    }

    /**
     * Centers on the branding's configured coordinates and zoom. Does nothing when the map is
     * null.
     */
    private void showDefaultMap(GoogleMap map) {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(Branding.get(getActivity()).getMapCenterLat(), Branding.get(getActivity()).getMapCenterLng()), Branding.get(getActivity()).getMapCenterZoom()));
        }
    }
    // endregion

    // region Utility Methods (Navigation)
    private void showOrgRequiredForBrownBagDialog() {
        // Built once and cached. Later calls only show the same dialog again.
        if (mOrgRequiredForBrownBagDialog == null && getActivity() != null) {
            String linkedClickableText = getString(AppResources.string.record_trip_alert_message_enter_your_organization_link);
            String alertMessage = getString(
                    AppResources.string.record_trip_alert_message_enter_your_organization_brown_bag,
                    linkedClickableText);

            // The recycler view is passed only so the layout params resolve. With attachToRoot
            // false the view is not added to it.
            @SuppressLint("InflateParams") View dialogTextLayout = getActivity().getLayoutInflater().inflate(AppResources.layout.dialog_text_view, mRecyclerView, false);
            SpannableString spannableString = new SpannableString(alertMessage);
            // The span covers the first occurrence of the link text inside the formatted message.
            // The message resource must contain that text.
            int linkStart = alertMessage.indexOf(linkedClickableText);
            int linkEnd = linkStart + linkedClickableText.length();

            spannableString.setSpan(new BaseClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    // Hides this dialog before switching sections, so it is not left over the
                    // profile screen.
                    mOrgRequiredForBrownBagDialog.hide();
                    showProfileOrg();
                }
            }, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            TextView textView = dialogTextLayout.findViewById(AppResources.id.textView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);

            builder.setTitle(getString(AppResources.string.record_trip_alert_title_organization_required));
            builder.setView(dialogTextLayout);
            builder.setPositiveButton(android.R.string.ok, null);

            mOrgRequiredForBrownBagDialog = builder.create();
        }

        mOrgRequiredForBrownBagDialog.show();
    }

    private void showOrgRequiredForWFHCompWeekDialog() {
        // Same construction as the brown-bag dialog, with a different message resource and its own
        // cached instance.
        if (mOrgRequiredForWFHCompWeekDialog == null && getActivity() != null) {
            String linkedClickableText = getString(AppResources.string.record_trip_alert_message_enter_your_organization_link);
            String alertMessage = getString(
                    AppResources.string.record_trip_alert_message_enter_your_organization_wfh_comp,
                    linkedClickableText);

            @SuppressLint("InflateParams") View dialogTextLayout = getActivity().getLayoutInflater().inflate(AppResources.layout.dialog_text_view, mRecyclerView, false);
            SpannableString spannableString = new SpannableString(alertMessage);
            int linkStart = alertMessage.indexOf(linkedClickableText);
            int linkEnd = linkStart + linkedClickableText.length();

            spannableString.setSpan(new BaseClickableSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);

                    mOrgRequiredForWFHCompWeekDialog.hide();
                    showProfileOrg();
                }
            }, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            TextView textView = dialogTextLayout.findViewById(AppResources.id.textView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString);

            builder.setTitle(getString(AppResources.string.record_trip_alert_title_organization_required));
            builder.setView(dialogTextLayout);
            builder.setPositiveButton(android.R.string.ok, null);

            mOrgRequiredForWFHCompWeekDialog = builder.create();
        }

        mOrgRequiredForWFHCompWeekDialog.show();
    }

    private void showContactUs() {
        String urlToUse = "https://forms.gle/ExampleContactForm";

        // If url is not empty, show link in browser
        if (!urlToUse.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToUse));
            // Opens the browser in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        } else {
            // If it is empty, show in app
            BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
            // The back stack is cleared before switching bottom-nav sections, so Back does not
            // return into this screen.
            clearBackStack();
            MoreFragment moreFragment = MoreFragment.newInstance(
                    false, true, false, false, false,
                    false, false, false, false, false,
                    false, false, false, false, false,
                    -1, -1, -1, -1, -1, -1);

            if (bottomNavActivity != null) {
                bottomNavActivity.changeBottomNavFragment(moreFragment);
            }
        }
    }

    private void showProfile() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // newInstance takes positional flags, and only one is true here. The position of each true
        // flag selects the section opened, so edits must follow the parameter order.
        MeFragment meFragment = MeFragment.newInstance(null,
                0, 0,
                false, false, false, false, false, false, false, false, false, false,
                true, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }

    private void showProfileOrg() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Same call as showProfile, with one more flag set at its twenty-first boolean.
        MeFragment meFragment = MeFragment.newInstance(null,
                0, 0,
                false, false, false, false, false, false, false, false, false, false,
                true, false, false, false, false, false, false, false, true, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }

    private void showTripProfiles() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Positional flags again; the single true value selects the trip profiles view.
        TripsFragment tripProfilesFragment = TripsFragment.newInstance(
                false,
                false, false, false, false, false, false, false,
                false, true, false, false, false, false,
                -1, -1,
                null, null,
                null, null,
                -1);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(tripProfilesFragment);
        }
    }

    private void showAutoRecordedTrips() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Differs from showTripProfiles only in which flag is true.
        TripsFragment autoRecordedTripsFragment = TripsFragment.newInstance(
                true, false, false, false, false, false, false, false,
                false, false, false, false, false, false,
                -1, -1,
                null, null,
                null, null, -1);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(autoRecordedTripsFragment);
        }
    }

    private void showVehicles() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        clearBackStack();
        // Only the flag near the end is true, which selects the vehicles view.
        MeFragment meFragment = MeFragment.newInstance(
                null,
                0, 0,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, true, false, false);

        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }
    // endregion

    // region Utility Methods (Go to Trip Profiles)
    public void showTooManyTripProfilesAlert() {
        // Built once and cached. The positive button leaves this screen for the trip profiles
        // list.
        if (getActivity() != null && mTooManyTripProfilesDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.trip_profiles_alert_title_limit_reached));
            builder.setMessage(getString(AppResources.string.trip_profiles_alert_message_max_profiles_delete_one));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(
                    getString(AppResources.string.global_button_label_go_to_trip_profiles),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showTripProfiles();
                        }
                    });

            mTooManyTripProfilesDialog = builder.create();
        }

        mTooManyTripProfilesDialog.show();
    }
    // endregion

    // region Utility Methods (Delete Trip)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed event) {
        clearFormFocus();
    }

    private void clearFormFocus() {
        // mEmptyListTextView must stay focusable, or focus will not leave the fields.
        mEmptyListTextView.requestFocus(); // Move focus off the input fields
    }

    private void deleteTripOrProfile() {
        // Needs something to delete and an attached activity. When both a trip and a profile are
        // set, the trip takes precedence in both the prompt and the action.
        if (mTrip == null && mTripProfile == null || getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(
                getString(AppResources.string.global_button_label_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mTrip != null) {
                            // Deletion runs asynchronously. The progress dialog stays up until a
                            // result message arrives; for trips, that is onDeletedTripMessage.
                            mSystemActivityDialog.showDeleting(true);
                            new Trips().deleteTrip(getActivity(), mTrip.getTripId());
                        } else if (mTripProfile != null) {
                            mSystemActivityDialog.showDeleting(true);
                            TripProfiles.get().deleteProfile(getActivity(), mTripProfile.getTripProfileId());
                        }
                    }
                });

        if (mTrip != null) {
            builder.setTitle(getString(AppResources.string.global_alert_title_delete_trip));
            builder.setMessage(getString(AppResources.string.record_trip_alert_message_delete_trip));
            builder.show();
        } else if (mTripProfile != null) {
            // Separate prompts for recurring and one-time trip profiles
            if (mTripProfile.getRecurrence() == null || mTripProfile.getRecurrence().getStartDate() == null) {
                builder.setTitle(getString(AppResources.string.record_trip_alert_title_delete_trip_profile));
                builder.setMessage(getString(AppResources.string.record_trip_alert_message_delete_trip_profile));
            } else {
                builder.setTitle(getString(AppResources.string.global_alert_title_warning));
                builder.setMessage(getString(AppResources.string.record_trip_alert_message_delete_trip_profile_recurring));
            }

            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedTripMessage(Trips.DeletedTripMessage message) {
        // The progress dialog is hidden even when the activity is gone, so it cannot be left on
        // screen.
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.record_trip_alert_title_trip_deleted));
            builder.setMessage(getString(AppResources.string.record_trip_alert_message_trip_deleted));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Leaves this screen only after the user acknowledges the deletion.
                    dismissFragment();
                }
            });

            builder.show();
        }
    }
    // endregion
}
