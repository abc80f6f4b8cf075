/*
 * Displays one Location on a map, with its stacked address in a text view below. newInstance packs
 * the location and title into the argument bundle, and onCreate reads them back into fields.
 * onCreateView fills in the address and asks the MapView for its map asynchronously; onMapReady
 * then places a titled marker and centres the camera. The fragment forwards its lifecycle
 * callbacks to the MapView, which needs them to run its own map state. The title also becomes the
 * activity title on each resume.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Location;

/**
 * Shows one location (the profile's home or organization) on a map, with its address beneath.
 */
public class MapLocationFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String TAG = "QM_MapLocationFragment";

    /**
     * Being 2 or more, this type makes MoreFragment.open hand the screen to the activity's
     * changeFragment instead of stacking it in the tab.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 3;

    private static final String ARGUMENT_LOCATION = "location";
    private static final String ARGUMENT_TITLE = "title";

    /**
     * Google Maps zoom level; larger values show a smaller area around the marker.
     */
    private static final float MAP_ZOOM = 15.0f;

    private Location mLocation;
    private String mTitle;
    private MapView mMapView;

    /**
     * A null location is simply not stored, so onCreate reads null and both the address and the
     * marker are skipped; the title is stored even when null.
     */
    public static MapLocationFragment newInstance(Location location, String title) {
        Bundle args = new Bundle();
        if (location != null) {
            args.putSerializable(ARGUMENT_LOCATION, location);
        }
        args.putString(ARGUMENT_TITLE, title);
        MapLocationFragment fragment = new MapLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mLocation = (Location) args.getSerializable(ARGUMENT_LOCATION);
            mTitle = args.getString(ARGUMENT_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_map_location, container, false);
        matchActivityBackgroundColor(view);

        TextView addressTextView = view.findViewById(AppResources.id.text_view);
        // Without a location or an address, the text view keeps whatever text the layout gives it.
        if (mLocation != null && mLocation.getAddress() != null) {
            addressTextView.setText(mLocation.getAddress().stackedAddress());
        }

        mMapView = view.findViewById(AppResources.id.map_view);
        // The MapView needs its owner to forward the lifecycle calls; this onCreate pairs with the
        // onDestroy in onDestroyView.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Toolbar, rotation and tilt are turned off, so the map stays a flat, north-up view of the
        // one marker.
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        // Without coordinates the map keeps its default camera and shows no marker.
        if (mLocation != null && mLocation.haveLatitudeAndLongitude()) {
            LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            map.addMarker(new MarkerOptions().position(latLng).title(mTitle));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mMapView is assigned in onCreateView, which runs before onStart, so it is set here.
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        showActionBar();
        if (getActivity() != null) {
            // A null title is shown as an empty activity title.
            getActivity().setTitle(mTitle != null ? mTitle : "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView lives and dies with the view; the next onCreateView inflates and creates a
        // new one.
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded for the case where onCreateView has not run yet and mMapView is still null.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
