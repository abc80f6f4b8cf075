package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One GTFS feed: a transit agency whose routes a transit profile may ride. JSON keys: id,
 * agency_name.
 */
public class GTFSFeed implements Serializable {

    private final int mFeedId;
    private final String mAgencyName;

    public GTFSFeed(JSONObject jsonObject) {
        mFeedId = jsonObject.optInt("id", 0);
        mAgencyName = WebService.optString(jsonObject, "agency_name");
    }

    public int getFeedId() {
        return mFeedId;
    }

    public String getAgencyName() {
        return mAgencyName;
    }
}
