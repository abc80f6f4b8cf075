package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * A transit pass in the member's wallet: its name, the agency it rides with and when it expires.
 * JSON keys: id, name, agency, expiration_date (ms, absent for a pass that doesn't expire).
 */
public class TransitPass implements Serializable {

    private final int mPassId;
    private final String mName;
    private final String mAgency;
    private final Date mExpirationDate;

    public TransitPass(JSONObject jsonObject) {
        mPassId = jsonObject.optInt("id", 0);
        mName = WebService.optString(jsonObject, "name");
        mAgency = WebService.optString(jsonObject, "agency");
        mExpirationDate = Trip.date(jsonObject, "expiration_date");
    }

    public int getPassId() { return mPassId; }
    public String getName() { return mName; }
    public String getAgency() { return mAgency; }
    public Date getExpirationDate() { return mExpirationDate; }

    /** Past its expiration date. */
    public boolean isExpired() {
        return mExpirationDate != null && mExpirationDate.before(new Date());
    }
}
