/*
 * initialize must run first: it builds the tracker's ongoing notification and hands it, with this
 * object as callback, to the SolvaRen instance. fetchSolvaRenUserToken gets the per-device token
 * from the server, keeps it for a day and stores it in shared preferences as a fallback.
 * startTracking starts the tracker only when there is a token and all permissions are granted.
 * updateTracking chooses between start and stop from the verified trip profiles. stopTracking also
 * reports the disable to the server, and onEvent receives tracker callbacks.
 */
package com.peldaria.qummute.model;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.peldaria.qummute.AppResources;

import de.solvaren.tracker.AutoStartEvent;
import de.solvaren.tracker.AutoStopEvent;
import de.solvaren.tracker.BatteryOptimizationsChangedEvent;
import de.solvaren.tracker.Event;
import de.solvaren.tracker.EventType;
import de.solvaren.tracker.LocationEvent;
import de.solvaren.tracker.SolvaRen;
import de.solvaren.tracker.PowerSaveModeChangedEvent;
import de.solvaren.tracker.Reason;
import de.solvaren.tracker.TransmissionEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single shared wrapper around the SolvaRen tracker. It builds the tracker's ongoing
 * notification, fetches the per-device user token, and starts or stops tracking from the profile
 * state.
 */
public class TrackMe implements SolvaRen.Callback {
    private static final String TAG = "QM_TrackMe";
    /**
     * The same id is used to create the channel and to build the notification, so the two must
     * match.
     */
    private static final String TRACKING_CHANNEL_ID = "tracking_channel";

    private static TrackMe sTrackMe;

    /**
     * Null until initialize runs.
     */
    private SolvaRen mSolvaRen;
    /**
     * Reset at the start of each token fetch and set by its failure paths.
     */
    private Exception mErrorGettingSolvaRenToken;
    /**
     * Time the server last confirmed a token; while null, each fetch goes to the network even if a
     * token is already set.
     */
    private Date mSolvaRenUserTokenUpdatedDate;

    public static TrackMe get() {
        if (sTrackMe == null) {
            sTrackMe = new TrackMe();
        }
        return sTrackMe;
    }

    /**
     * Must run before the other tracking calls. Until then mSolvaRen is null, tracking() returns
     * false, and starting or stopping does nothing.
     */
    public void initialize(Application parentApplication) {
        // Falls back to an empty Intent when the package has no launch activity.
        Intent notificationIntent = parentApplication.getPackageManager().getLaunchIntentForPackage(parentApplication.getPackageName());
        if (notificationIntent == null) {
            notificationIntent = new Intent();
        }
        // These flags bring back an existing instance of the activity instead of stacking a new
        // one on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        int flags;
        // The intent opens the app's launch activity. On Android 14 and later it is also marked as
        // an allowed implicit intent, and both branches keep it immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a repeated initialize updates the same
        // PendingIntent instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(parentApplication.getApplicationContext(), 0, notificationIntent, flags);
        NotificationManager notificationManager = (NotificationManager) parentApplication.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = parentApplication.getString(AppResources.string.track_me_notification_channel_title);
        String description = parentApplication.getString(AppResources.string.track_me_notification_channel_description);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(TRACKING_CHANNEL_ID, name, importance);
        notificationChannel.setDescription(description);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);

        // The branding's app name is preferred, and the app_name resource is used when it is null
        // or empty.
        String contentTitle = Branding.get(parentApplication.getApplicationContext()).getAppName();

        if ((contentTitle == null) || contentTitle.isEmpty()) {
            contentTitle = parentApplication.getString(AppResources.string.app_name);
        }

        Notification notification = new NotificationCompat.Builder(parentApplication.getApplicationContext(), TRACKING_CHANNEL_ID)
                .setSmallIcon(AppResources.drawable.ic_mobile_icon)
                .setContentTitle(contentTitle)
                .setContentText(parentApplication.getString(AppResources.string.track_me_notification_text))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(contentIntent)
                .build();
        // Plain assignment replaces every flag the builder set, leaving only FLAG_ONGOING_EVENT.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        mSolvaRen = SolvaRen.getInstance();

        // Passing this object as the callback routes tracker events to onEvent.
        mSolvaRen.initialize(parentApplication, notification, TrackMe.this);
        // Data may also be sent over mobile networks, not only Wi-Fi.
        mSolvaRen.setWifiOnlyDataTransfer(false);
    }

    /**
     * All three must hold: activity recognition permission, background location, and precise
     * location.
     */
    public boolean hasAllRequiredPermissions(Context context) {
        if (physicalActivityOnForThisApp(context) &&
                LocateMe.get(context).backgroundLocationServicesOnForThisApp(context) &&
                LocateMe.get(context).preciseLocationEnabled(context)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean physicalActivityAvailableOnDevice(Context context) {
        // On an emulator the sensors are not checked and the feature counts as available.
        if (Device.isEmulator()) {
            return true;
        } else {
            SensorManager sensorManager = (SensorManager)context.getSystemService(android.content.Context.SENSOR_SERVICE);

            // A null sensor manager, or any one of the five sensors missing, gives false.
            return ((sensorManager != null) &&
                    (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) &&
                    (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) &&
                    (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) &&
                    (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) &&
                    (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null)
            );
        }
    }

    public boolean physicalActivityOnForThisApp(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * First tries the general application settings screen, then the app details screen, both for
     * this package; returns null if neither resolves. NEW_TASK lets a non-activity context launch
     * it.
     */
    public Intent fixPhysicalActivityIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return null;
            }
        }

        return intent;
    }

    public boolean physicalActivityServicesOnForDevice() {
        return true;
    }

    /**
     * Returns false before initialize, without asking the tracker.
     */
    public boolean tracking() {
        if (mSolvaRen != null) {
            return mSolvaRen.isTrackingActive();
        } else {
            return false;
        }
    }

    public interface TrackMeCallbackInterface {
        void done(Exception e);
    }

    /**
     * Skips the network and calls done(null) at once when the tracker already has a non-empty
     * token confirmed less than 86400 seconds ago. For example, a token confirmed 3600 seconds ago
     * is reused. Otherwise done is called later from the download listener.
     */
    public void fetchSolvaRenUserToken(Context context, TrackMeCallbackInterface callback) {
        if ((mSolvaRen != null) &&
                (mSolvaRen.getUserToken() != null) &&
                !mSolvaRen.getUserToken().isEmpty() &&
                (mSolvaRenUserTokenUpdatedDate != null)) {
            int secondsSinceAPICall = (int) ((new Date().getTime() - mSolvaRenUserTokenUpdatedDate.getTime()) / 1000);
            if (secondsSinceAPICall < 86400) { //once a day
                callback.done(null);
                return;
            }
        }

        final Context appContext = context.getApplicationContext();
        mErrorGettingSolvaRenToken = null;
        WebService webService = new WebService(appContext);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                String defaultsSolvaRenToken;
                String newSolvaRenToken;

                try {
                    // This preference key holds the last token the server returned and is the
                    // fallback when a response has none.
                    defaultsSolvaRenToken = PreferenceManager.getDefaultSharedPreferences(appContext).getString("User Default Key Motion Tag Token", null);

                    JSONObject jsonResponse = new JSONObject(result);
                    JSONObject jsonData = jsonResponse.optJSONObject("data");
                    // A missing "data" object or "token" field becomes an empty string, and then
                    // null.
                    String tempToken = (jsonData != null) ? jsonData.optString("token", "") : "";
                    newSolvaRenToken = tempToken.isEmpty() ? null : tempToken;
                    // Falling back to the stored token does not set
                    // mSolvaRenUserTokenUpdatedDate. If that date is null, the next call requests
                    // the token again.
                    if (newSolvaRenToken == null) {
                        if ((defaultsSolvaRenToken != null) && !defaultsSolvaRenToken.isEmpty()) {
                            // No new token, but a stored one exists, so use it
                            mSolvaRen.setUserToken(defaultsSolvaRenToken);
                        } else {
                            // No token at all, so clear the stored one and report an error
                            mSolvaRen.setUserToken("");
                            mSolvaRenUserTokenUpdatedDate = null;
                            PreferenceManager.getDefaultSharedPreferences(appContext).edit().remove("User Default Key Motion Tag Token").apply();
                            mErrorGettingSolvaRenToken = new Exception();
                        }
                    } else {
                        // If nothing is stored, the new token is set, dated and saved. If it
                        // equals the stored one, it is set and dated. If it differs, it replaces
                        // the stored one and is also saved.
                        if ((defaultsSolvaRenToken == null) || defaultsSolvaRenToken.isEmpty()) {
                            mSolvaRen.setUserToken(newSolvaRenToken);
                            mSolvaRenUserTokenUpdatedDate = new Date();
                            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString("User Default Key Motion Tag Token", newSolvaRenToken).apply();
                        } else if (newSolvaRenToken.equals(defaultsSolvaRenToken)) {
                            // Token unchanged, so re-use the stored one
                            mSolvaRen.setUserToken(defaultsSolvaRenToken);
                            mSolvaRenUserTokenUpdatedDate = new Date();
                        } else {
                            // Got new token, so use it in place of the existing one
                            mSolvaRen.setUserToken(newSolvaRenToken);
                            mSolvaRenUserTokenUpdatedDate = new Date();
                            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString("User Default Key Motion Tag Token", newSolvaRenToken).apply();
                        }
                    }

                    // Receives null on success, or the plain Exception created when neither the
                    // response nor preferences had a token.
                    callback.done(mErrorGettingSolvaRenToken);
                } catch (Exception error) {
                    // Parse errors reach the callback but are not stored in
                    // mErrorGettingSolvaRenToken.
                    callback.done(error);
                }
            }

            @Override
            public void onDownloadFailed(Exception error) {
                // Because the token was cleared before the request, the tracker is left with an
                // empty token after a network failure.
                mErrorGettingSolvaRenToken = error;
                callback.done(error);
            }
        });

        // The token is blanked before the request is sent, so startTracking refuses to start until
        // a response supplies one.
        if (mSolvaRen != null) {
            mSolvaRen.setUserToken("");
        }

        // Tokens are requested per device, using Device.deviceId in the path.
        String urlString = "/member/tracking/token/" + Device.deviceId;
        webService.callQummuteWebservice(urlString, "GET", null, null, null, false, null);
    }

    /**
     * Only logged-in users send the disable request; otherwise a non-null callback gets done(null)
     * at once. The callback may be null.
     */
    public void trackingDisabledOnDevice(Context context, boolean sendActivityZeroUpdate, TrackMeCallbackInterface callback) {
        if (User.get(context).isLoggedIn()) {
            Context appContext = context.getApplicationContext();
            WebService webService = new WebService(appContext);
            webService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String result) {
                    if (callback != null) {
                        callback.done(null);
                    }
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    if (callback != null) {
                        callback.done(e);
                    }
                }
            });

            Map<String, String> parameters = new HashMap<>();
            // The booleans are sent as the strings "true" or "false".
            parameters.put("notify_member", sendActivityZeroUpdate ? "true" : "false");
            parameters.put("tablet", Device.isTablet(context) ? "true" : "false");
            parameters.put("client", String.valueOf(3));
            String urlString = "/member/tracking/disable/" + Device.deviceId;
            webService.callQummuteWebservice(urlString, "PUT", null, parameters, null, false, null);
        } else {
            if (callback != null) {
                callback.done(null);
            }
        }
    }

    /**
     * Starts tracking if any profile is tracking with this device's id, and stops it otherwise. It
     * uses the profiles already held by VerifiedTripProfiles and does not fetch them.
     */
    public void updateTracking(Context context) {
        boolean currentTrackingFound = false;
        List<VerifiedTripProfile> tempProfiles = VerifiedTripProfiles.get().getProfiles();

        for (VerifiedTripProfile aProfile : tempProfiles) {
            if (aProfile.isTracking()) {
                if ((aProfile.getTrackingDeviceId() != null) && aProfile.getTrackingDeviceId().equals(Device.deviceId)) {
                    currentTrackingFound = true;
                    break;
                }
            }
        }

        if (currentTrackingFound) {
            startTracking(context);
        } else {
            stopTracking(context);
        }
    }

    /**
     * Does nothing, and reports nothing, if the tracker is uninitialized or already active, has no
     * token, or any required permission is missing.
     */
    public void startTracking(Context context) {
        if (mSolvaRen != null) {
            if (!mSolvaRen.isTrackingActive()) {
                if ((mSolvaRen.getUserToken() != null) && !mSolvaRen.getUserToken().isEmpty()) {
                    if (hasAllRequiredPermissions(context)) {
                        mSolvaRen.start();
                    }
                }
            }
        }
    }

    /**
     * The server is told only when the tracker was actually running, with notify_member false and
     * no callback.
     */
    public void stopTracking(Context context) {
        if ((mSolvaRen != null) && mSolvaRen.isTrackingActive()) {
            mSolvaRen.stop();
            trackingDisabledOnDevice(context, false, null);
        }
    }

    /**
     * Needs initialize to have run, since mSolvaRen is used without a null check. Resetting the
     * date makes the next token fetch go to the network.
     */
    public void clearTracking(Context context, TrackMeCallbackInterface tmci) {
        stopTracking(context);
        mSolvaRenUserTokenUpdatedDate = null;
        mSolvaRen.setUserToken("");
        // The callback runs when the tracker finishes clearing its data; the lambda returns null
        // because its callback type needs a return value.
        mSolvaRen.clearData(() -> {
            if (tmci != null) {
                tmci.done(null);
            }
            return null;
        });
    }

    @Override
    public void onEvent(Event event) {
        // Branches by event type and then checks the concrete class before casting; only the
        // AUTO_STOP branch calls another method.
        if (event.getType().equals(EventType.AUTO_START)) {
            if (event instanceof AutoStartEvent) {
                AutoStartEvent startEvent = (AutoStartEvent)event;
                if ((startEvent.getReason() == Reason.RESTART) || (startEvent.getReason() == Reason.LOCATION_SERVICE)) {
                } else if (startEvent.getReason() == Reason.PERMISSION) {
                } else {
                }
            }
        } else if (event.getType().equals(EventType.AUTO_STOP)) {
            if (event instanceof AutoStopEvent) {
                // Called before the reason is examined, so it runs for every auto-stop reason.
                checkForTrackingTurnedOffInBackground();

                AutoStopEvent stopEvent = (AutoStopEvent)event;
                if ((stopEvent.getReason() == Reason.RESTART) || (stopEvent.getReason() == Reason.LOCATION_SERVICE)) {
                } else if (stopEvent.getReason() == Reason.PERMISSION) {

                } else {
                }
            }
        } else if (event.getType().equals(EventType.LOCATION)) {
            if (event instanceof LocationEvent) {
                LocationEvent locationEvent = (LocationEvent)event;
                locationEvent.getLocation();
            }
        } else if (event.getType().equals(EventType.TRANSMISSION_SUCCESS)) {
            if (event instanceof TransmissionEvent.Success) {
                TransmissionEvent.Success successEvent = (TransmissionEvent.Success)event;
                successEvent.getTrackedFrom();
                successEvent.getTrackedTo();
            }
        } else if (event.getType().equals(EventType.TRANSMISSION_ERROR)) {
            if (event instanceof TransmissionEvent.Error) {
                TransmissionEvent.Error errorEvent = (TransmissionEvent.Error)event;
                errorEvent.getErrorCode();
                errorEvent.getErrorMessage();
            }
        } else if (event.getType().equals(EventType.BATTERY_OPTIMIZATIONS_CHANGED)) {
            boolean isBatteryOptimizationsEvent = event instanceof BatteryOptimizationsChangedEvent;
        } else if (event.getType().equals(EventType.POWER_SAVE_MODE_CHANGED)) {
            boolean isPowerSaveModeEvent = event instanceof PowerSaveModeChangedEvent;
        }
    }

    public void checkForTrackingTurnedOffInBackground() {
    }
}
