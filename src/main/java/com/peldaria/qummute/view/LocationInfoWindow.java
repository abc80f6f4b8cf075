/*
 * Holds the map's marker bitmaps and adds the location info panel to the map container, and also
 * offers static helpers that style icon image views. The constructor inflates the panel, makes it
 * take all touches, adds it hidden to the given layout, and decodes ten marker images once. The
 * getters then return those same bitmaps for the life of the object. The static helpers all go
 * through configureImageViewOptions, which sets the icon, background, tint, description and
 * visibility.
 */
package com.peldaria.qummute.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.peldaria.qummute.AppResources;

/**
 * Each field holds a bitmap decoded once in the constructor. The getters return that same object
 * on every call.
 */
public class LocationInfoWindow {

    private final Bitmap mEventMarkerIcon;
    private final Bitmap mDestinationMarkerIcon;
    private final Bitmap mVanpoolStopMarkerIcon;
    private final Bitmap mLocationMarkerIcon;
    private final Bitmap mParkRideMarkerIcon;
    private final Bitmap mBikeShareMarkerIcon;
    private final Bitmap mCarShareMarkerIcon;
    private final Bitmap mEVMarkerIcon;
    private final Bitmap mHitchingPostMarkerIcon;
    private final Bitmap mBikeRackMarkerIcon;

    public LocationInfoWindow(Activity wrapActivity, RelativeLayout wrapMap) {
        // Inflated against the map layout without being attached, so the parent's layout
        // parameters apply. The view is attached later by addView.
        View map_info_location = wrapActivity.getLayoutInflater().inflate(AppResources.layout.map_info_location, wrapMap, false);
        // Returning true takes every touch on the panel, so taps on it do not reach the map
        // underneath.
        map_info_location.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Each bitmap is decoded from its drawable right away, and all of them stay in memory as
        // long as this object does.
        mEventMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_event);
        mDestinationMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_destination);
        mVanpoolStopMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_vanpool);
        mLocationMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_place);
        mParkRideMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_park_ride);
        mBikeShareMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_bike_share);
        mCarShareMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_car_share);
        mEVMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_ev_charging);
        mHitchingPostMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_hitching_post);
        mBikeRackMarkerIcon = BitmapFactory.decodeResource(wrapActivity.getResources(), AppResources.drawable.map_marker_bike_rack);

        // Starts hidden but keeps its layout space, because INVISIBLE is used instead of GONE.
        map_info_location.setVisibility(View.INVISIBLE);
        wrapMap.addView(map_info_location);
    }

    /**
     * Each wrapper passes only its own drawable and string resource; the color and the rest of the
     * styling come from configureImageViewOptions.
     */
    public static void configureLeftImageViewWeb(Context wrapContext, ImageView wrapImageView, int wrapColor) {
        configureImageViewOptions(wrapContext, wrapImageView, AppResources.drawable.ic_globe, wrapColor, wrapContext.getString(AppResources.string.global_imageview_content_description_show_website));
    }

    public static void configureLeftImageViewInfo(Context wrapContext, ImageView wrapImageView, int wrapColor) {
        configureImageViewOptions(wrapContext, wrapImageView, AppResources.drawable.ic_info, wrapColor, wrapContext.getString(AppResources.string.global_imageview_content_description_show_more_information));
    }

    public static void configureRightImageViewOptions(Context wrapContext, ImageView wrapImageView, int wrapColor) {
        configureImageViewOptions(wrapContext, wrapImageView, AppResources.drawable.ic_chevron_right, wrapColor, wrapContext.getString(AppResources.string.global_imageview_content_description_show_options));
    }

    /**
     * A null view is ignored. wrapColor fills the background, while the icon itself is tinted with
     * the link color through SRC_IN, which keeps the icon's shape and alpha but replaces its
     * colors.
     */
    public static void configureImageViewOptions(Context wrapContext, ImageView wrapImageView, int wrapDrawable, int wrapColor, String wrapContentDescription) {
        if (wrapImageView != null) {
            wrapImageView.setBackgroundColor(wrapColor);
            wrapImageView.setImageResource(wrapDrawable);
            wrapImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            wrapImageView.setColorFilter(ResourcesCompat.getColor(wrapContext.getResources(), AppResources.color.colorLink, null), PorterDuff.Mode.SRC_IN);
            wrapImageView.setContentDescription(wrapContentDescription);
            // Made visible even if it was hidden before, so callers need not set visibility
            // themselves.
            wrapImageView.setVisibility(View.VISIBLE);
        }
    }

    public Bitmap getEventMarkerIcon() {
        return mEventMarkerIcon;
    }

    public Bitmap getDestinationMarkerIcon() {
        return mDestinationMarkerIcon;
    }

    public Bitmap getVanpoolStopMarkerIcon() {
        return mVanpoolStopMarkerIcon;
    }

    public Bitmap getLocationMarkerIcon() {
        return mLocationMarkerIcon;
    }

    public Bitmap getParkRideMarkerIcon() {
        return mParkRideMarkerIcon;
    }

    public Bitmap getBikeShareMarkerIcon() {
        return mBikeShareMarkerIcon;
    }

    public Bitmap getCarShareMarkerIcon() {
        return mCarShareMarkerIcon;
    }

    public Bitmap getEVMarkerIcon() {
        return mEVMarkerIcon;
    }

    public Bitmap getHitchingPostMarkerIcon() {
        return mHitchingPostMarkerIcon;
    }

    public Bitmap getBikeRackMarkerIcon() {
        return mBikeRackMarkerIcon;
    }
}
