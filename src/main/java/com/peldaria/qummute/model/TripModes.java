/*
 * Builds a TripMode for each recordable mode code from string and drawable resources. Nothing is
 * cached: every call creates a new TripMode and loads its icon again, and the singleton itself
 * holds no state. tripModeForMode maps a stored code back to one of these builders.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.AppResources;

/**
 * The trip modes a trip can be recorded with, built with the app's names and icons.
 */
public class TripModes {

    private static TripModes sTripModes = null;

    public static TripModes get() {
        if (sTripModes == null) {
            sTripModes = new TripModes();
        }
        return sTripModes;
    }

    public TripMode getRideshare(Context context) {
        // Code 4, with the same carpool-or-vanpool name and carpool icon that codes 5 and 18 get.
        return new TripMode(context, 4, context.getString(AppResources.string.trip_modes_carpool_or_vanpool), AppResources.drawable.ic_trip_carpool);
    }

    public TripMode getBike(Context context) {
        return new TripMode(context, 6, context.getString(AppResources.string.trip_modes_bike), AppResources.drawable.ic_trip_bike);
    }

    public TripMode getWalk(Context context) {
        return new TripMode(context, 7, context.getString(AppResources.string.trip_modes_walk), AppResources.drawable.ic_trip_walk);
    }

    public TripMode getWorkFromHome(Context context) {
        return new TripMode(context, 8, context.getString(AppResources.string.trip_modes_work_from_home), AppResources.drawable.ic_trip_work_from_home);
    }

    public TripMode getCompressedWeek(Context context) {
        return new TripMode(context, 12, context.getString(AppResources.string.trip_modes_compressed_week), AppResources.drawable.ic_trip_comp_work_week);
    }

    public TripMode getTransit(Context context) {
        return new TripMode(context, 13, context.getString(AppResources.string.trip_modes_transit), AppResources.drawable.ic_trip_transit);
    }

    /**
     * The only mode with a separate short name; every other builder passes one name for both.
     */
    public TripMode getMultimode(Context context) {
        return new TripMode(context, 14, context.getString(AppResources.string.trip_modes_multimode),
                context.getString(AppResources.string.trip_modes_multimode_short), AppResources.drawable.ic_trip_multimode);
    }

    public TripMode getBrownBag(Context context) {
        return new TripMode(context, 15, context.getString(AppResources.string.trip_modes_brown_bag), AppResources.drawable.ic_trip_brown_bag);
    }

    public TripMode getDriveAlone(Context context) {
        return new TripMode(context, 16, context.getString(AppResources.string.trip_modes_drive_alone), AppResources.drawable.ic_trip_drive_alone);
    }

    public TripMode getScooter(Context context) {
        return new TripMode(context, 17, context.getString(AppResources.string.trip_modes_scooter), AppResources.drawable.ic_trip_scooter);
    }

    /**
     * The mode for a code. Carpool (5) and vanpool (18) are shown as rideshare but keep their own
     * code; an unknown code gives rideshare.
     */
    public TripMode tripModeForMode(Context context, int mode) {
        switch (mode) {
            case 6: return getBike(context);
            case 7: return getWalk(context);
            case 8: return getWorkFromHome(context);
            case 12: return getCompressedWeek(context);
            case 13: return getTransit(context);
            case 14: return getMultimode(context);
            case 15: return getBrownBag(context);
            case 16: return getDriveAlone(context);
            case 17: return getScooter(context);
            case 5:
            case 18:
                // Built here rather than through getRideshare, so the result keeps code 5 or 18
                // instead of 4.
                return new TripMode(context, mode, context.getString(AppResources.string.trip_modes_carpool_or_vanpool), AppResources.drawable.ic_trip_carpool);
            // The result's code is 4, not the one passed: 99 comes back as mode 4.
            default: return getRideshare(context);
        }
    }
}
