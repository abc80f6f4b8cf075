// Stand-in for Google Play services' OnMapReadyCallback (maps render through Play services, which no machine here has).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
