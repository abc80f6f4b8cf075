/*
 * Reads one trip summary from a JSON object into fixed fields and maps its mode code to an icon
 * and a description resource. The two mapping methods are static and package-visible, separate
 * from any instance. The constructor calls the JSON object directly, so it must not be null.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.peldaria.qummute.AppResources;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * One trip as lists and the calendar show it: id, mode, date and whether it is counted.
 * JSON keys: id, mode, depart_date (ms), completed, points, distance (miles), calories.
 */
public class TripListing implements Serializable {

    private final int mTripId;
    private final int mMode;
    /**
     * Null when depart_date is missing or not positive, through Trip.date.
     */
    private final Date mDepartDate;
    private final boolean mCompleted;
    private final int mPoints;
    /**
     * Read from the JSON key distance.
     */
    private final double mMiles;
    private final double mCalories;

    public TripListing(JSONObject jsonObject) {
        mTripId = jsonObject.optInt("id", 0);
        mMode = jsonObject.optInt("mode", 0);
        mDepartDate = Trip.date(jsonObject, "depart_date");
        mCompleted = jsonObject.optBoolean("completed", false);
        mPoints = jsonObject.optInt("points", 0);
        mMiles = jsonObject.optDouble("distance", 0.0);
        mCalories = jsonObject.optDouble("calories", 0.0);
    }

    public int getTripId() { return mTripId; }
    public int getMode() { return mMode; }
    public Date getDepartDate() { return mDepartDate; }
    public boolean isCompleted() { return mCompleted; }
    public int getPoints() { return mPoints; }
    public double getMiles() { return mMiles; }
    public double getCalories() { return mCalories; }

    public Drawable getIcon(Context context) {
        // Loads a new drawable on each call, from the resource that iconForMode picks.
        return context.getDrawable(iconForMode(mMode));
    }

    /** "Biking", "Transit trip"... for the mode. */
    public String getTypeDescription(Context context) {
        return context.getString(descriptionForMode(mMode));
    }

    /**
     * Vanpool (18) has its own icon. Carpool (5), rideshare (4) and any unknown code all fall to
     * the carpool icon.
     */
    static int iconForMode(int mode) {
        switch (mode) {
            case 6: return AppResources.drawable.ic_trip_bike;
            case 7: return AppResources.drawable.ic_trip_walk;
            case 8: return AppResources.drawable.ic_trip_work_from_home;
            case 12: return AppResources.drawable.ic_trip_comp_work_week;
            case 13: return AppResources.drawable.ic_trip_transit;
            case 14: return AppResources.drawable.ic_trip_multimode;
            case 15: return AppResources.drawable.ic_trip_brown_bag;
            case 16: return AppResources.drawable.ic_trip_drive_alone;
            case 17: return AppResources.drawable.ic_trip_scooter;
            case 18: return AppResources.drawable.ic_trip_vanpool;
            default: return AppResources.drawable.ic_trip_carpool;
        }
    }

    /**
     * There is no vanpool case here, unlike iconForMode, so 18 gets the rideshare text, just as 4,
     * 5 and unknown codes do.
     */
    static int descriptionForMode(int mode) {
        switch (mode) {
            case 6: return AppResources.string.trip_listing_textview_biking;
            case 7: return AppResources.string.trip_listing_textview_walking;
            case 8: return AppResources.string.trip_listing_textview_work_from_home;
            case 12: return AppResources.string.trip_listing_textview_compressed_work_week;
            case 13: return AppResources.string.trip_listing_textview_transit_trip;
            case 14: return AppResources.string.trip_listing_textview_multimode_trip;
            case 15: return AppResources.string.trip_listing_textview_brown_bag_lunch;
            case 16: return AppResources.string.trip_listing_textview_driving_alone;
            case 17: return AppResources.string.trip_listing_textview_scooter_trip;
            default: return AppResources.string.trip_listing_textview_rideshare;
        }
    }
}
