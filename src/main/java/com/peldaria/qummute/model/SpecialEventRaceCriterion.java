package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One choice of a special event's leaderboard criteria: a metric (what is measured) or a kind of
 * participant (organizations, teams, individuals). JSON keys: type, name.
 */
public class SpecialEventRaceCriterion implements Serializable {
    private int mType;
    private String mName;

    public SpecialEventRaceCriterion(JSONObject jsonObject) {
        if (jsonObject != null) {
            mType = jsonObject.optInt("type", 0);
            mName = WebService.optString(jsonObject, "name");
        }
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }
}
