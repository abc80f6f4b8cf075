/*
 * Holds one provider's details, read once from a JSON object; no field has a setter, so a provider
 * does not change after construction.
 */
package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A transit or ride provider serving the searched trip (a provider route's "provider" object).
 * JSON: id, name, description, website, phone, logo.
 */
public class TransitProvider implements Serializable {

    /**
     * -1 when the JSON has no id, but 0 when the constructor got null, because then no field is
     * assigned.
     */
    private int mProviderId;
    private String mName;
    private String mDescription;
    private String mWebsite;
    private String mPhone;
    private String mLogo;

    public TransitProvider(JSONObject json) {
        // With null JSON every string field stays null.
        if (json != null) {
            mProviderId = json.optInt("id", -1);
            mName = WebService.optString(json, "name");
            mDescription = WebService.optString(json, "description");
            mWebsite = WebService.optString(json, "website");
            mPhone = WebService.optString(json, "phone");
            mLogo = WebService.optString(json, "logo");
        }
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

    public String getLogo() {
        return mLogo;
    }
}
