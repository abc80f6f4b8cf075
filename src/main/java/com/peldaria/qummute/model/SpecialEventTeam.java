package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A team taking part in a special event, as listed with the event. JSON keys: id, name.
 */
public class SpecialEventTeam implements Serializable {
    private int mTeamId;
    private String mName;

    public SpecialEventTeam(JSONObject jsonObject) {
        if (jsonObject != null) {
            mTeamId = jsonObject.optInt("id", 0);
            mName = WebService.optString(jsonObject, "name");
        }
    }

    public int getTeamId() {
        return mTeamId;
    }

    public String getName() {
        return mName;
    }
}
