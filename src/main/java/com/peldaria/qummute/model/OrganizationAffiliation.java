package com.peldaria.qummute.model;

import java.io.Serializable;

/**
 * How a member is affiliated with an organization (e.g. employee, student), by server id.
 */
public class OrganizationAffiliation implements Serializable {

    private int mAffiliationId = 0;

    public OrganizationAffiliation() {
    }

    public int getAffiliationId() {
        return mAffiliationId;
    }

    public void setAffiliationId(int affiliationId) {
        mAffiliationId = affiliationId;
    }
}
