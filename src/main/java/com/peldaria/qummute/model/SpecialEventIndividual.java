package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A member taking part in a special event on their own, under the nickname they joined with.
 * JSON keys: id (member id), name (nickname).
 */
public class SpecialEventIndividual implements Serializable {
    private int mIndividualId;
    private String mName;

    public SpecialEventIndividual(JSONObject jsonObject) {
        if (jsonObject != null) {
            mIndividualId = jsonObject.optInt("id", 0);
            mName = WebService.optString(jsonObject, "name");
        }
    }

    public int getIndividualId() {
        return mIndividualId;
    }

    public String getName() {
        return mName;
    }
}
