package com.peldaria.qummute.model;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Push notifications: registers this device's push token for the signed-in member, remembers
 * whether the member was asked to allow notifications, and keeps the app badge in step with the
 * unread messages.
 */
public class Notifications {

    private static final String TAG = "QM_Notifications";

    private static final String PREF_TIMES_ASKED = "User Default Key Notifications Times Asked";
    private static final String PREF_REGISTERED_TOKEN = "User Default Key Notifications Registered Token";

    // The count last shown on the app badge
    private int mAppBadgeCount;

    public Notifications() {
    }

    /**
     * Sends the push token to the backend for the signed-in member
     * (POST /member/device/put B{token, client=3}). Without a member or a token nothing is sent.
     * The token is stored once the backend took it.
     */
    public static void registerDeviceForUser(final Context context, final String token) {

        if (context == null || token == null || token.isEmpty() || !User.get(context).isLoggedIn()) {
            return;
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("token", token);
        parameters.put("client", String.valueOf(3));

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                prefs.edit().putString(PREF_REGISTERED_TOKEN, token).apply();
            }

            @Override
            public void onDownloadFailed(Exception e) {
                android.util.Log.d(TAG, "Registering the device for notifications failed", e);
            }
        });
        webService.callQummuteWebservice("/member/device/put", "POST", null, null, parameters, false, null);
    }

    /**
     * The token the backend last accepted for this device, or null.
     */
    public static String registeredToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_REGISTERED_TOKEN, null);
    }

    public static boolean askedToRegisterForNotifications(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_TIMES_ASKED, 0) > 0;
    }

    public static void incrementNumberOfTimesAskedUser(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(PREF_TIMES_ASKED, prefs.getInt(PREF_TIMES_ASKED, 0) + 1).apply();
    }

    /**
     * A push arrived (or the app was opened from one): subscribers refresh what it may concern.
     */
    public void notificationReceived() {
        EventBus.getDefault().post(new NotificationReceivedMessage());
    }

    /**
     * Sets the app badge count; -1 takes the unread messages. Android shows the badge from the
     * app's notifications, so at zero they are cleared.
     */
    public void updateAppBadgeMessagesCount(Context context, int count) {
        mAppBadgeCount = count < 0 ? Messages.get().getUnreadMessages() : count;

        if (mAppBadgeCount == 0 && context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        }
    }

    public int getAppBadgeCount() {
        return mAppBadgeCount;
    }

    /**
     * NotificationReceivedMessage Message
     */
    public static class NotificationReceivedMessage {
    }

    /**
     * NewTokenReceivedMessage Message: the push service gave this device a new token.
     */
    public static class NewTokenReceivedMessage {
    }
}
