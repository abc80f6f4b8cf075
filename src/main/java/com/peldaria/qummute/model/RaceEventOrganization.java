package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The member's organization in a race event. Status 3 = taking part, 2 = not taking part.
 * JSON keys: id, name, status.
 */
public class RaceEventOrganization implements Serializable {
    private int mOrgId;
    private String mName;
    private int mStatus;

    public RaceEventOrganization() {
    }

    /**
     * Merges the JSON; absent keys keep their values.
     */
    public void saveOrgFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                mOrgId = jsonObject.optInt("id", 0);
            }
            if (jsonObject.has("name")) {
                mName = WebService.optString(jsonObject, "name");
            }
            if (jsonObject.has("status")) {
                mStatus = jsonObject.optInt("status", 0);
            }
        }
    }

    public String getName() {
        return mName;
    }

    public int getStatus() {
        return mStatus;
    }
}
