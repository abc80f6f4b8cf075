// Stand-in for the device trip-tracking SDK's entry point: keeps tracking state and the user token in memory.
package de.solvaren.tracker;

import android.app.Application;
import android.app.Notification;

import java.util.function.Supplier;

public final class SolvaRen {

    /** Receives the tracker's events. */
    public interface Callback {
        void onEvent(Event event);
    }

    private static SolvaRen sInstance;

    private Application mApplication;
    private Notification mNotification;
    private Callback mCallback;
    private boolean mWifiOnly = true;
    private boolean mTrackingActive = false;
    private String mUserToken = null;

    private SolvaRen() {
    }

    public static synchronized SolvaRen getInstance() {
        if (sInstance == null) {
            sInstance = new SolvaRen();
        }
        return sInstance;
    }

    public void initialize(Application application, Notification notification, Callback callback) {
        mApplication = application;
        mNotification = notification;
        mCallback = callback;
    }

    public void setWifiOnlyDataTransfer(boolean wifiOnly) {
        mWifiOnly = wifiOnly;
    }

    public boolean isTrackingActive() {
        return mTrackingActive;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    /** Starts tracking (needs initialize and a user token); reports an AUTO_START event. */
    public void start() {
        if (mApplication == null || mUserToken == null || mUserToken.isEmpty() || mTrackingActive) {
            return;
        }
        mTrackingActive = true;
        dispatch(new AutoStartEvent(Reason.PERMISSION));
    }

    /** Stops tracking; reports an AUTO_STOP event. */
    public void stop() {
        if (!mTrackingActive) {
            return;
        }
        mTrackingActive = false;
        dispatch(new AutoStopEvent(Reason.PERMISSION));
    }

    /** Forgets the recorded data and the token, then runs the completion. */
    public void clearData(Supplier<?> completion) {
        mTrackingActive = false;
        mUserToken = null;
        if (completion != null) {
            completion.get();
        }
    }

    private void dispatch(Event event) {
        if (mCallback != null) {
            mCallback.onEvent(event);
        }
    }
}
