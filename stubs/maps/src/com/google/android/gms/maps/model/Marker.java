// Stand-in for Google Play services' Marker (maps render through Play services, which no machine here has): a marker the map holds.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap mMap;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private BitmapDescriptor mIcon;
    private boolean mVisible = true;
    private Object mTag;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    /** Whatever the app keeps with the marker. */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    /** Takes the marker off its map. */
    public void remove() {
        mMap.getMarkers().remove(this);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
