// Stand-in for Google Play services' GoogleMap (maps render through Play services, which no machine here has): keeps what it is given.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Holds the markers, polylines, camera and settings the app gives it; draws nothing. */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True when the tap was handled (the map then does nothing more). */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private CameraUpdate mCamera;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private boolean mMyLocationEnabled;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled;

    GoogleMap() {}

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /** The stand-in's map is loaded at once: the callback runs next on the main looper. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    /** Takes every marker and polyline off the map. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    // ---- what the map holds (the real map shows these) ----

    /** Markers on the map (removed ones are gone). */
    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /** Polylines on the map (removed ones are gone). */
    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    /** The last camera move, or null. */
    public CameraUpdate getCamera() {
        return mCamera;
    }

    public int getMapType() {
        return mMapType;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** A tap on the map at this place (what a user's tap would do). */
    public void click(LatLng latLng) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    /** A tap on one of the map's markers (what a user's tap would do). */
    public void click(Marker marker) {
        if (mOnMarkerClickListener != null && mMarkers.contains(marker)) {
            mOnMarkerClickListener.onMarkerClick(marker);
        }
    }

    public static final class UiSettings {
        private boolean mCompass = true, mIndoorLevelPicker = true, mMapToolbar = true, mMyLocationButton = true, mRotateGestures = true, mTiltGestures = true;

        public void setCompassEnabled(boolean enabled) { mCompass = enabled; }

        public void setIndoorLevelPickerEnabled(boolean enabled) { mIndoorLevelPicker = enabled; }

        public void setMapToolbarEnabled(boolean enabled) { mMapToolbar = enabled; }

        public void setMyLocationButtonEnabled(boolean enabled) { mMyLocationButton = enabled; }

        public void setRotateGesturesEnabled(boolean enabled) { mRotateGestures = enabled; }

        public void setTiltGesturesEnabled(boolean enabled) { mTiltGestures = enabled; }
    }
}
