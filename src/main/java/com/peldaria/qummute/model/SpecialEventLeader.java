package com.peldaria.qummute.model;

import android.text.SpannableString;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One row of a leaderboard: an organization (optionally one of its locations), a team or an
 * individual, with its value. The formatted name and value are filled in by the screens and are
 * not kept when the leader is serialized.
 */
public class SpecialEventLeader implements Serializable {
    private int mOrgId;
    private int mLocationId;
    private int mTeamId;
    private int mIndividualId;
    private double mValue;
    private String mValueLabel;
    private String mFormattedName;
    private transient SpannableString mFormattedValue;

    public SpecialEventLeader() {
    }

    /**
     * JSON keys: org_id, location_id, team_id, member_id, name, value, value_label.
     */
    public SpecialEventLeader(JSONObject jsonObject) {
        if (jsonObject != null) {
            mOrgId = jsonObject.optInt("org_id", 0);
            mLocationId = jsonObject.optInt("location_id", 0);
            mTeamId = jsonObject.optInt("team_id", 0);
            mIndividualId = jsonObject.optInt("member_id", 0);
            mValue = jsonObject.optDouble("value", 0);
            mValueLabel = WebService.optString(jsonObject, "value_label");
            if (jsonObject.has("name")) {
                mFormattedName = WebService.optString(jsonObject, "name");
            }
        }
    }

    public int getOrgId() {
        return mOrgId;
    }

    public void setOrgId(int orgId) {
        mOrgId = orgId;
    }

    public int getLocationId() {
        return mLocationId;
    }

    public int getTeamId() {
        return mTeamId;
    }

    public void setTeamId(int teamId) {
        mTeamId = teamId;
    }

    public int getIndividualId() {
        return mIndividualId;
    }

    public void setIndividualId(int individualId) {
        mIndividualId = individualId;
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(double value) {
        mValue = value;
    }

    public String getValueLabel() {
        return mValueLabel;
    }

    public String getFormattedName() {
        return mFormattedName;
    }

    public void setFormattedName(String formattedName) {
        mFormattedName = formattedName;
    }

    public SpannableString getFormattedValue() {
        return mFormattedValue;
    }

    public void setFormattedValue(SpannableString formattedValue) {
        mFormattedValue = formattedValue;
    }
}
