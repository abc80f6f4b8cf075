// Stand-in for Google Play services' CameraUpdate (maps render through Play services, which no machine here has): the camera target it was made for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** Set for a centre-and-zoom move. */
    public final LatLng target;
    public final float zoom;
    /** Set for a move that shows these bounds. */
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
