/*
 * Configures the Transit entry, which lists no states and no agency patterns, and chooses how to
 * open a trip in it. deepLinkURL tries a transit directions URI first and then a market store URI,
 * checking each one against the device's PackageManager. If neither resolves, it falls back to the
 * configured web store page, and returns null only when that page is also null.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peldaria.qummute.AppResources;

import java.util.ArrayList;

public class TransitAppTransit extends TransitApp {

    public TransitAppTransit() {
        // The empty state list makes originOrDestinationInState always false, and the empty
        // pattern lists make both name lookups return empty lists.
        super("Transit",
                AppResources.drawable.ic_list_transit_app,
                false,
                new ArrayList<String>(),
                new ArrayList<>(),
                new ArrayList<>(),
                "https://play.google.com/store/apps/details?id=com.thetransitapp.droid");
    }

    @Override
    public Uri deepLinkURL(Context context, Location origin, Location destination) {
        // from and to are "lat,lng" strings built by concatenation; for example, 32.78 and -96.8
        // give "32.78,-96.8".
        Uri deepLinkURL = new Uri.Builder()
                .scheme("transit")
                .authority("directions")
                .appendQueryParameter("from", origin.getLatLng().latitude + "," + origin.getLatLng().longitude)
                .appendQueryParameter("to", destination.getLatLng().latitude + "," + destination.getLatLng().longitude)
                .build();

        Intent transitIntent = new Intent(Intent.ACTION_VIEW, deepLinkURL);
        Uri marketURL = new Uri.Builder()
                .scheme("market")
                .authority("details")
                .appendQueryParameter("id", "com.thetransitapp.droid")
                .build();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketURL);
        // resolveActivity returns null when no installed activity handles the intent, so the deep
        // link is used only if something on the device can open it.
        if (transitIntent.resolveActivity(context.getPackageManager()) != null) {
            return deepLinkURL;
        } else if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            return marketURL;
        } else if (getAppStoreWebsite() != null) {
            return Uri.parse(getAppStoreWebsite());
        } else {
            return null;
        }
    }
}
