/*
 * Keeps two latitude/longitude boxes around a centre point, an inner one and an outer one. Each
 * box is stored as its northeast and southwest corners, using eight doubles in all. The main
 * constructor places the corners with Coordinates.computeOffset at headings 45 and 225 from the
 * centre: the outer pair at the full radius and the inner pair at a shorter diagonal distance.
 * Other code reads the corners through the getters or as LatLng objects, compares boxes field by
 * field, and can draw the outer box as a debug map polygon.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.Serializable;

public class Boundary implements Serializable {

    private double mNortheastLat;
    private double mNortheastLng;
    private double mSouthwestLat;
    private double mSouthwestLng;
    private double mNortheastOuterLat;
    private double mNortheastOuterLng;
    private double mSouthwestOuterLat;
    private double mSouthwestOuterLng;

    public Boundary(LatLng latLng, double circleRadius) {
        LatLng northeast;
        LatLng southwest;
        // sqrt(2 r²)/2 equals r times about 0.7071. For r = 1000 it is about 707.1, in the same
        // unit as circleRadius.
        double diagonalDistance = (Math.sqrt(2.0d * circleRadius * circleRadius) / 2.0d);

        northeast = Coordinates.computeOffset(latLng, diagonalDistance, 45);
        southwest = Coordinates.computeOffset(latLng, diagonalDistance, 225);

        mNortheastLat = northeast.latitude;
        mNortheastLng = northeast.longitude;
        mSouthwestLat = southwest.latitude;
        mSouthwestLng = southwest.longitude;

        // The outer corners use the full radius along the same two headings; for r = 1000 the
        // distance passed is 1000.
        northeast = Coordinates.computeOffset(latLng, circleRadius, 45);
        southwest = Coordinates.computeOffset(latLng, circleRadius, 225);

        mNortheastOuterLat = northeast.latitude;
        mNortheastOuterLng = northeast.longitude;
        mSouthwestOuterLat = southwest.latitude;
        mSouthwestOuterLng = southwest.longitude;
    }

    /**
     * With a null source, every field keeps Java's default of 0.0.
     */
    public Boundary(Boundary boundary) {
        if (boundary != null) {
            mNortheastLat = boundary.getNortheastLat();
            mNortheastLng = boundary.getNortheastLng();
            mSouthwestLat = boundary.getSouthwestLat();
            mSouthwestLng = boundary.getSouthwestLng();

            mNortheastOuterLat = boundary.getNortheastOuterLat();
            mNortheastOuterLng = boundary.getNortheastOuterLng();
            mSouthwestOuterLat = boundary.getSouthwestOuterLat();
            mSouthwestOuterLng = boundary.getSouthwestOuterLng();
        }
    }

    /**
     * Draws only the outer box. Its four points are, in order, northeast, northwest (outer
     * northeast latitude with southwest longitude), southwest and southeast. The stroke colour
     * comes from resources and the width is 2.
     */
    public PolygonOptions debugPolygonOptions(Context context) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.strokeColor(context.getColor(R.color.colorSuccess));
        polygonOptions.strokeWidth(2);

        polygonOptions.add(new LatLng(mNortheastOuterLat, mNortheastOuterLng));
        polygonOptions.add(new LatLng(mNortheastOuterLat, mSouthwestOuterLng));
        polygonOptions.add(new LatLng(mSouthwestOuterLat, mSouthwestOuterLng));
        polygonOptions.add(new LatLng(mSouthwestOuterLat, mNortheastOuterLng));

        return polygonOptions;
    }

    /**
     * Exact == on all eight doubles, so boxes built from slightly different inputs are unequal.
     */
    public boolean isEqualToBoundary(Boundary boundary) {
        return (
                boundary != null &&
                        mNortheastLat == boundary.getNortheastLat() &&
                        mNortheastLng == boundary.getNortheastLng() &&
                        mSouthwestLat == boundary.getSouthwestLat() &&
                        mSouthwestLng == boundary.getSouthwestLng() &&
                        mNortheastOuterLat == boundary.getNortheastOuterLat() &&
                        mNortheastOuterLng == boundary.getNortheastOuterLng() &&
                        mSouthwestOuterLat == boundary.getSouthwestOuterLat() &&
                        mSouthwestOuterLng == boundary.getSouthwestOuterLng());
    }

    public double getNortheastLat() {
        return mNortheastLat;
    }

    /**
     * Each setter changes one coordinate alone; no other corner is recomputed.
     */
    public void setNortheastLat(double northeastLat) {
        mNortheastLat = northeastLat;
    }

    public double getNortheastLng() {
        return mNortheastLng;
    }

    public void setNortheastLng(double northeastLng) {
        mNortheastLng = northeastLng;
    }

    public double getSouthwestLat() {
        return mSouthwestLat;
    }

    public void setSouthwestLat(double southwestLat) {
        mSouthwestLat = southwestLat;
    }

    public double getSouthwestLng() {
        return mSouthwestLng;
    }

    public void setSouthwestLng(double southwestLng) {
        mSouthwestLng = southwestLng;
    }

    public double getNortheastOuterLat() {
        return mNortheastOuterLat;
    }

    public void setNortheastOuterLat(double northeastOuterLat) {
        mNortheastOuterLat = northeastOuterLat;
    }

    public double getNortheastOuterLng() {
        return mNortheastOuterLng;
    }

    public void setNortheastOuterLng(double northeastOuterLng) {
        mNortheastOuterLng = northeastOuterLng;
    }

    public double getSouthwestOuterLat() {
        return mSouthwestOuterLat;
    }

    public void setSouthwestOuterLat(double southwestOuterLat) {
        mSouthwestOuterLat = southwestOuterLat;
    }

    public double getSouthwestOuterLng() {
        return mSouthwestOuterLng;
    }

    public void setSouthwestOuterLng(double southwestOuterLng) {
        mSouthwestOuterLng = southwestOuterLng;
    }

    /**
     * Each call builds a new LatLng from the stored inner corner.
     */
    public LatLng getNortheast() {
        return new LatLng(mNortheastLat, mNortheastLng);
    }

    public LatLng getSouthwest() {
        return new LatLng(mSouthwestLat, mSouthwestLng);
    }

    /**
     * Each call builds a new LatLng from the stored outer corner.
     */
    public LatLng getNortheastOuter() {
        return new LatLng(mNortheastOuterLat, mNortheastOuterLng);
    }

    public LatLng getSouthwestOuter() {
        return new LatLng(mSouthwestOuterLat, mSouthwestOuterLng);
    }
}
