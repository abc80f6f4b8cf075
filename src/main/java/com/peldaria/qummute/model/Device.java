package com.peldaria.qummute.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.preference.PreferenceManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device the app runs on: display sizes in density-independent units, language,
 * dark mode, emulator/tablet, and the id the tracking service knows this device by.
 */
public class Device {

    private static final String DEVICE_ID_KEY = "User Default Key Device Id";

    // Distance in dp a pull-to-refresh must travel before it triggers.
    private static final float SWIPE_DISTANCE_DP = 150.0f;

    // Smallest screen width in dp from which the device counts as a tablet.
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * Id of this installation, set by init(Context) when the app starts (LaunchActivity.onCreate):
     * the Android id, or when there is none a random id kept in the default preferences.
     */
    public static String deviceId = null;

    public static void init(Context context) {
        if (deviceId != null) {
            return;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            id = prefs.getString(DEVICE_ID_KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(DEVICE_ID_KEY, id).apply();
            }
        }
        deviceId = id;
    }

    private static DisplayMetrics displayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * A size given in dp, in pixels of this display.
     */
    public static float scaledDimension(float dp) {
        return dp * displayMetrics().density;
    }

    /**
     * Pull-to-refresh trigger distance in pixels.
     */
    public static int swipeDistance() {
        return (int) scaledDimension(SWIPE_DISTANCE_DP);
    }

    /**
     * Current width of the display in dp (changes with orientation).
     */
    public static int screenWidth() {
        DisplayMetrics metrics = displayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    /**
     * Width of the device in dp held upright: the shorter side of the display.
     */
    public static int deviceWidth() {
        DisplayMetrics metrics = displayMetrics();
        return Math.round(Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
    }

    public static boolean usingEnglish() {
        return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    public static boolean usingSpanish() {
        return Locale.getDefault().getLanguage().equals("es");
    }

    public static boolean darkMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }
}
