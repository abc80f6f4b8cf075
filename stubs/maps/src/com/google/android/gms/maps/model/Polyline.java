// Stand-in for Google Play services' Polyline (maps render through Play services, which no machine here has): a line the map holds.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Polyline {

    private final GoogleMap mMap;
    private final PolylineOptions mOptions;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(GoogleMap map, PolylineOptions options) {
        mMap = map;
        mOptions = options;
    }

    /** Takes the line off its map. */
    public void remove() {
        mMap.getPolylines().remove(this);
    }

    public List<LatLng> getPoints() {
        return mOptions.getPoints();
    }

    public int getColor() {
        return mOptions.getColor();
    }

    public float getWidth() {
        return mOptions.getWidth();
    }
}
