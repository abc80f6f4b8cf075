/*
 * Configures the GoPass entry: served in TX, flagged as route-matched, matching four exact agency
 * names on Google routes and none on OTP routes. deepLinkURL first builds a journey-planning web
 * URI that carries both endpoints' coordinates and addresses. It then wraps that URI as the link
 * parameter of a second URI, together with fixed app-identifier parameters.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.net.Uri;

import com.peldaria.qummute.AppResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TransitAppGoPass extends TransitApp {

    public TransitAppGoPass() {
        // The ^ and $ anchors make each pattern match only the whole agency name. The empty OTP
        // list means otpNamesForRoute always returns an empty list.
        super("GoPass",
                AppResources.drawable.ic_list_gopass,
                true,
                Collections.singletonList("TX"),
                Arrays.asList("^DALLAS AREA RAPID TRANSIT$", "^DCTA$", "^Trinity Metro$", "^STAR Transit$"),
                new ArrayList<String>(),
                "https://play.google.com/store/apps/details?id=dk.unwire.projects.dart");
    }

    @Override
    public Uri deepLinkURL(Context context, Location origin, Location destination) {
        // Origin and destination must be non-null and have a lat/lng and an address, because each
        // is dereferenced without checks.
        Uri webURI = Uri.parse("https://" + "d" + "a" + "rt" + "." + "my" + "go" + "pa" + "ss" + "." + "or" + "g" + "/plan/journey");
        // appendQueryParameter encodes each value, so addresses that contain spaces or commas stay
        // intact.
        webURI = webURI.buildUpon()
                .appendQueryParameter("fromLat", String.valueOf(origin.getLatLng().latitude))
                .appendQueryParameter("fromLng", String.valueOf(origin.getLatLng().longitude))
                .appendQueryParameter("fromAddress", origin.getAddress().getAddress())
                .appendQueryParameter("toLat", String.valueOf(destination.getLatLng().latitude))
                .appendQueryParameter("toLng", String.valueOf(destination.getLatLng().longitude))
                .appendQueryParameter("toAddress", destination.getAddress().getAddress())
                .build();


        Uri deepLinkURL = Uri.parse("https://" + "g" + "o" + "p" + "a" + "s" + "s" + "." + "pa" + "g" + "e" + "." + "lin" + "k");
        // The whole web URI goes in as one encoded parameter value, so its own query string is
        // nested inside the outer URI rather than merged with it.
        deepLinkURL = deepLinkURL.buildUpon()
                .appendQueryParameter("link", webURI.toString())
                .appendQueryParameter("isi", "6" + "7" + "3" + "9" + "7" + "0" + "5" + "0" + "6")
                .appendQueryParameter("ibi", "o" + "r" + "g" + "." + "da" + "rt" + "." + "go" + "pa" + "ss")
                .appendQueryParameter("apn", "d" + "k" + "." + "u" + "n" + "w" + "i" + "re" + "." + "pr" + "o" + "jec" + "ts" + "." + "d" + "a" + "rt")
                .appendQueryParameter("efr", "1")
                .build();

        return deepLinkURL;
    }
}
