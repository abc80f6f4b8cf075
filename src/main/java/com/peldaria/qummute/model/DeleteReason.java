package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One reason a member can give for deleting the account, with the text shown for it and the
 * reply ("rebuttal") the app offers. JSON keys: id, reason, rebuttal.
 */
public class DeleteReason implements Serializable {

    private int mReasonId = 0;
    private String mReason = "";
    private String mRebuttal = "";

    public DeleteReason(JSONObject jsonObject) {
        if (jsonObject != null) {
            mReasonId = jsonObject.optInt("id", 0);
            mReason = WebService.optString(jsonObject, "reason");
            mRebuttal = WebService.optString(jsonObject, "rebuttal");
        }
    }

    public int getReasonId() {
        return mReasonId;
    }

    public String getReason() {
        return mReason;
    }

    public String getRebuttal() {
        return mRebuttal;
    }
}
