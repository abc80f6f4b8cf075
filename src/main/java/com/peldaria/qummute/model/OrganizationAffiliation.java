package com.peldaria.qummute.model;

import java.io.Serializable;

/**
 * How a member is affiliated with an organization (e.g. employee, student), by server id.
 */
public class OrganizationAffiliation implements Serializable {

    private int mAffiliationId = 0;
    private String mName = "";

    public OrganizationAffiliation() {
    }

    public int getAffiliationId() {
        return mAffiliationId;
    }

    public void setAffiliationId(int affiliationId) {
        mAffiliationId = affiliationId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
