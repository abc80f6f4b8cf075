package com.peldaria.qummute.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's location settings and this app's location permissions.
 */
public class LocateMe {

    private static LocateMe sLocateMe = null;

    public static LocateMe get(Context context) {
        if (sLocateMe == null) {
            sLocateMe = new LocateMe();
        }
        return sLocateMe;
    }

    /** Location is switched on for the device and this app may read it (coarse or fine). */
    public boolean locationServicesOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean deviceOn = manager != null && manager.isLocationEnabled();
        return deviceOn && (granted(context, Manifest.permission.ACCESS_FINE_LOCATION) || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    /** The app may read the location while in the background ("allow all the time"). */
    public boolean backgroundLocationServicesOnForThisApp(Context context) {
        return locationServicesOn(context) && granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The app may read the precise (fine) location, not only the approximate one. */
    public boolean preciseLocationEnabled(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
