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

    public OrganizationAffiliation(String name, int affiliationId) {
        mName = name;
        mAffiliationId = affiliationId;
    }

    /**
     * True for an affiliation of the organization (id above 0), false for none or "any" (-1).
     */
    public boolean isValid() {
        return mAffiliationId > 0;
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
