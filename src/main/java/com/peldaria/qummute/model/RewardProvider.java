package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The business behind a reward: name, description and logos (large, and the one printed on a
 * coupon). JSON keys: name, description, logo_large, logo_coupon; logo URLs may be relative to
 * the server.
 */
public class RewardProvider implements Serializable {
    private String mName;
    private String mProviderDescription;
    private String mLogoLarge;
    private String mLogoCoupon;

    public RewardProvider() {
    }

    /**
     * A null object gives an empty provider.
     */
    public RewardProvider(JSONObject jsonObject) {
        if (jsonObject != null) {
            mName = WebService.optString(jsonObject, "name");
            mProviderDescription = WebService.optString(jsonObject, "description");
            String url = WebService.optString(jsonObject, "logo_large");
            mLogoLarge = url.isEmpty() ? url : FormCheck.checkUrlStringForQummuteServer(url);
            url = WebService.optString(jsonObject, "logo_coupon");
            mLogoCoupon = url.isEmpty() ? url : FormCheck.checkUrlStringForQummuteServer(url);
        }
    }

    public String getName() {
        return mName;
    }

    public String getProviderDescription() {
        return mProviderDescription;
    }

    public String getLogoLarge() {
        return mLogoLarge;
    }

    public String getLogoCoupon() {
        return mLogoCoupon;
    }
}
