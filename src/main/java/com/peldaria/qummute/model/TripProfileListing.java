/*
 * Reads one entry of the profile list reply into fixed fields and gives the list an icon for its
 * mode. The JSON object passed in must not be null.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One saved trip profile as the profile list shows it: id, name, mode and weekly recurrence.
 * JSON keys: id, name, mode (or modes[]), recurrence{}.
 */
public class TripProfileListing implements Serializable {

    private final int mTripProfileId;
    private final String mName;
    private final int mMode;
    private final TripRecurrence mRecurrence;

    public TripProfileListing(JSONObject jsonObject) {
        mTripProfileId = jsonObject.optInt("id", 0);
        mName = WebService.optString(jsonObject, "name");
        org.json.JSONArray modes = jsonObject.optJSONArray("modes");
        // Several modes give 14; exactly one gives that mode; no modes array, or an empty one,
        // falls back to the mode key, and 0 when it is missing too. E.g. modes [2, 5] gives 14,
        // modes [5] gives 5.
        if (modes != null && modes.length() > 1) {
            mMode = 14;
        } else if (modes != null && modes.length() == 1) {
            mMode = modes.optInt(0);
        } else {
            mMode = jsonObject.optInt("mode", 0);
        }
        JSONObject recurrence = jsonObject.optJSONObject("recurrence");
        mRecurrence = recurrence != null ? new TripRecurrence(recurrence) : null;
    }

    public int getTripProfileId() { return mTripProfileId; }
    public String getName() { return mName; }
    public int getMode() { return mMode; }
    public TripRecurrence getRecurrence() { return mRecurrence; }

    public Drawable getIcon(Context context) {
        return context.getDrawable(TripListing.iconForMode(mMode));
    }
}
