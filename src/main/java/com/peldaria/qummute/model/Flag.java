/*
 * Holds one flag record parsed from JSON: when it was set, whether it is red, and the flagger's
 * id.
 */
package com.peldaria.qummute.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Flag implements Serializable {

    private Date mDate;
    private boolean mRed;
    private int mFlaggerId;


    public Flag() {

    }


    public Flag(final JSONObject flagData) {
        saveFlagFromJSONObject(flagData);
    }


    public void saveFlagFromJSONObject(final JSONObject flagData) {
        if(flagData != null) {
            // A missing flagDate leaves any earlier date untouched, while one that fails to parse
            // clears it to null.
            if(flagData.has("flagDate")) {
                final String dateString = flagData.optString("flagDate", "");
                // The pattern needs milliseconds and an ISO zone such as Z or +02:00; a new
                // formatter is built on each call because SimpleDateFormat keeps mutable parse
                // state.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US);
                try {
                    mDate = dateFormat.parse(dateString);
                } catch(final ParseException e) {
                    mDate = null;
                }
            }
            // Unlike flagDate, these are read without a has check, so missing keys reset the
            // values to false and 0.
            mRed = flagData.optBoolean("flagRed", false);
            mFlaggerId = flagData.optInt("flagWho", 0);
        }
    }


    public Date getDate() {
        return mDate;
    }

    public void setDate(final Date date) {
        mDate = date;
    }

    public boolean isRed() {
        return mRed;
    }

    public void setRed(final boolean red) {
        mRed = red;
    }

    public int getFlaggerId() {
        return mFlaggerId;
    }

    public void setFlaggerId(final int flaggerId) {
        mFlaggerId = flaggerId;
    }
}
