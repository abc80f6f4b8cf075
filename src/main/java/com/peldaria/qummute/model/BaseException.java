package com.peldaria.qummute.model;

import org.json.JSONObject;

/**
 * A failure reported to the app's screens: an error code (the server's code, or one of the app's
 * own such as -1 for "no usable response"), optionally the JSON object that came with it.
 */
public class BaseException extends Exception {

    private int mErrorCode = 0;
    private JSONObject mJSONObject = null;

    public BaseException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        // A failed call carries the server's body, whose status code the screens check (e.g. 605).
        try {
            mErrorCode = new JSONObject(cause.getMessage()).getJSONObject("status").getInt("code");
        } catch (Exception notAServerBody) {
        }
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(int errorCode) {
        super("Error code " + errorCode);
        mErrorCode = errorCode;
    }

    public BaseException(int errorCode, JSONObject jsonObject) {
        this(errorCode);
        mJSONObject = jsonObject;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }
}
