// Stand-in for the Google Places SDK entry point (its library closure is not served here): keeps the key it is initialized with.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String sApiKey = null;

    private Places() {
    }

    public static synchronized void initializeWithNewPlacesApiEnabled(Context context, String apiKey) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        sApiKey = apiKey;
    }
}
