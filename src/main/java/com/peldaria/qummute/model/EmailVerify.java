package com.peldaria.qummute.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One of an organization's e-mail verifications: members with this affiliation (0 or less = any
 * member of the organization) are verified with an address ending in one of the postfixes
 * ("@example.edu"). JSON keys: affiliationId, postfixes.
 */
public class EmailVerify implements Serializable {

    private int mAffiliationId = 0;
    private List<String> mPostfixes = new ArrayList<>();

    public EmailVerify(JSONObject jsonObject) {
        if (jsonObject != null) {
            mAffiliationId = jsonObject.optInt("affiliationId", 0);
            JSONArray postfixes = jsonObject.optJSONArray("postfixes");
            for (int i = 0; postfixes != null && i < postfixes.length(); i++) {
                String postfix = postfixes.optString(i, "");
                if (!postfix.isEmpty()) {
                    mPostfixes.add(postfix);
                }
            }
        }
    }

    public int getAffiliationId() {
        return mAffiliationId;
    }

    public List<String> getPostfixes() {
        return mPostfixes;
    }
}
