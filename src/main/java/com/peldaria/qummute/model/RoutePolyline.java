/*
 * Holds the points and mode of one map line and builds its two PolylineOptions layers from them. A
 * static decoder turns an encoded polyline string into the points. The user-route flag lifts both
 * layers above those of other routes, while the match flag only changes the fill colour.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.peldaria.qummute.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The line of one route piece on a map, drawn as a wide stroke under a narrower fill. The user's
 * own route and a match's route get different fill colours; walking pieces are grey.
 */
public class RoutePolyline {

    private final List<LatLng> mPoints;
    private final int mMode;
    private boolean mUserRoute;
    private boolean mMatchRoute;

    public RoutePolyline(List<LatLng> points, int mode) {
        // The list is kept by reference, not copied.
        mPoints = points;
        mMode = mode;
    }

    public PolylineOptions userStrokePolylineOptions(Context context) {
        // zIndex 2 for the user's route and 0 otherwise. Its stroke therefore sits above other
        // routes' fills (1) but below its own fill (3).
        return new PolylineOptions().addAll(mPoints).color(context.getColor(R.color.colorGrayDark)).width(14f).zIndex(mUserRoute ? 2 : 0);
    }

    public PolylineOptions userFillPolylineOptions(Context context) {
        int color;

        // Mode 2 wins over the match flag, so such a piece is grey even on a match route.
        if (mMode == 2) {
            color = context.getColor(R.color.colorGray);
        } else if (mMatchRoute) {
            color = context.getColor(R.color.colorAccent);
        } else {
            color = context.getColor(R.color.colorLink);
        }

        return new PolylineOptions().addAll(mPoints).color(color).width(8f).zIndex(mUserRoute ? 3 : 1);
    }

    /**
     * Points of an encoded polyline (the Google polyline algorithm, 1e-5 degree precision).
     */
    public static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        // A null or empty string gives an empty list.
        while (encoded != null && index < encoded.length()) {
            int[] values = new int[2];

            for (int v = 0; v < 2; v++) {
                int result = 0;
                int shift = 0;
                int b;

                do {
                    // A string cut off in the middle of a value returns only the points completed
                    // so far.
                    if (index >= encoded.length()) {
                        return points;
                    }

                    // Each character carries 5 bits once 63 is subtracted; a value of 0x20 or more
                    // means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);

                // The low bit is the sign. A result of 3 gives ~1 = -2, and a result of 2 gives 1.
                values[v] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }

            // Each value is a delta from the previous point in units of 1e-5 degrees. An
            // accumulated 3850000 becomes 38.5.
            lat += values[0];
            lng += values[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }

        return points;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getMode() {
        return mMode;
    }

    public boolean isUserRoute() {
        return mUserRoute;
    }

    public void setUserRoute(boolean userRoute) {
        mUserRoute = userRoute;
    }

    public boolean isMatchRoute() {
        return mMatchRoute;
    }

    public void setMatchRoute(boolean matchRoute) {
        mMatchRoute = matchRoute;
    }
}
