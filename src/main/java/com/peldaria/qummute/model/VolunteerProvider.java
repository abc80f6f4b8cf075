/*
 * Holds one volunteer ride provider read from a server JSON object; there are only getters, so its
 * values are fixed once built. A missing id gives -1 and a missing informational flag gives false.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An organization giving volunteer (assisted) rides near the searched trip. JSON: id, name,
 * description, website, phone, email, informational (listed for information only), details{...}.
 */
public class VolunteerProvider implements Serializable {

    private int mProviderId;
    private String mName;
    private String mDescription;
    private String mWebsite;
    private String mPhone;
    private String mEmail;
    private boolean mInformational;
    private VolunteerProviderDetails mDetails;

    /**
     * The context is not used. The details object is built even when the JSON has no details
     * entry, from the null that optJSONObject then returns.
     */
    public VolunteerProvider(Context context, JSONObject json) {
        mProviderId = json.optInt("id", -1);
        mName = WebService.optString(json, "name");
        mDescription = WebService.optString(json, "description");
        mWebsite = WebService.optString(json, "website");
        mPhone = WebService.optString(json, "phone");
        mEmail = WebService.optString(json, "email");
        mInformational = json.optBoolean("informational", false);
        mDetails = new VolunteerProviderDetails(json.optJSONObject("details"));
    }

    public int getProviderId() {
        return mProviderId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean isInformational() {
        return mInformational;
    }

    public VolunteerProviderDetails getDetails() {
        return mDetails;
    }
}
