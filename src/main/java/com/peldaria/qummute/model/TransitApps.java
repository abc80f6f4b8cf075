/*
 * Holds the process-wide list of TransitApp objects, built once from the numeric app codes in
 * Branding and returned by get on every later call. The list follows the order of the codes, so
 * callers see the apps in the branding's order.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TransitApps {

    private static TransitApps sTransitApps;

    /**
     * The context is read only on the first call; later calls return the cached instance whatever
     * context is passed.
     */
    public static TransitApps get(Context context) {
        if (sTransitApps == null) {
            sTransitApps = new TransitApps(context);
        }

        return sTransitApps;
    }

    private final List<TransitApp> mTransitApps;

    private TransitApps(Context context) {
        mTransitApps = new ArrayList<>();
        // Codes other than 1, 2 or 3 are skipped, and a repeated code adds a second instance of
        // the same app.
        for (int transitApp : Branding.get(context).getTransitApps()) {
            // 1 = GoPass, 2 = Transit, 3 = Google Maps
            switch (transitApp) {
                case 1:
                    mTransitApps.add(new TransitAppGoPass());
                    break;
                case 2:
                    mTransitApps.add(new TransitAppTransit());
                    break;
                case 3:
                    mTransitApps.add(new TransitAppGoogleMaps());
                    break;
            }
        }
    }

    public List<TransitApp> getTransitApps() {
        return mTransitApps;
    }
}
