package com.peldaria.qummute.model;

import android.content.Context;
import android.net.Uri;

import com.peldaria.qummute.AppResources;

import java.util.ArrayList;

/**
 * Opens the trip in Google Maps (app or web) with transit directions. Like the Transit app it has
 * no states and no agency patterns.
 */
public class TransitAppGoogleMaps extends TransitApp {

    public TransitAppGoogleMaps() {
        super("Google Maps",
                AppResources.drawable.ic_list_google_maps,
                false,
                new ArrayList<String>(),
                new ArrayList<>(),
                new ArrayList<>(),
                "https://play.google.com/store/apps/details?id=com.google.android.apps.maps");
    }

    /**
     * A Maps URL ("https://www.google.com/maps/dir/?api=1..."), which the Maps app opens when
     * installed and the browser otherwise.
     */
    @Override
    public Uri deepLinkURL(Context context, Location origin, Location destination) {
        return new Uri.Builder()
                .scheme("https")
                .authority("www.google.com")
                .appendPath("maps")
                .appendPath("dir")
                .appendPath("")
                .appendQueryParameter("api", "1")
                .appendQueryParameter("origin", origin.getLatLng().latitude + "," + origin.getLatLng().longitude)
                .appendQueryParameter("destination", destination.getLatLng().latitude + "," + destination.getLatLng().longitude)
                .appendQueryParameter("travelmode", "transit")
                .build();
    }
}
