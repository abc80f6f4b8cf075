/*
 * Turns an event's code, message, detail, error code and extra values into one line for the
 * Android log: a warning with the stack trace when an error is given, info otherwise.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.Map;

/**
 * The app's event log: writes a numbered event (701 sign-in failure, 706 token storage, ...) to
 * android.util.Log under the tag "QM_Log".
 */
public class Log {

    private static final String TAG = "QM_Log";

    private static Log sLog = null;

    /**
     * Made on the first call, then reused.
     */
    public static Log get() {
        if (sLog == null) {
            sLog = new Log();
        }
        return sLog;
    }

    public void log(Context context, String internalMessage, int code, String message, BaseException error, Map<String, String> extraInfo) {
        StringBuilder text = new StringBuilder();
        // For code 701, message "Sign in failed", internal text "expired" and an error with code
        // 5, the line reads "701: Sign in failed (expired) error code 5"; a null message leaves
        // just "701: ".
        text.append(code).append(": ").append(message == null ? "" : message);
        if (internalMessage != null && !internalMessage.isEmpty()) {
            text.append(" (").append(internalMessage).append(")");
        }
        if (error != null) {
            text.append(" error code ").append(error.getErrorCode());
        }
        if (extraInfo != null && !extraInfo.isEmpty()) {
            text.append(' ').append(extraInfo);
        }
        if (error != null) {
            android.util.Log.w(TAG, text.toString(), error);
        }
        else {
            android.util.Log.i(TAG, text.toString());
        }
    }
}
