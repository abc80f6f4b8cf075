package com.peldaria.qummute.model;

import java.io.Serializable;

/**
 * A part of an organization (department, campus) a member belongs to, by server id.
 */
public class OrganizationSubgroup implements Serializable {

    private int mSubgroupId = 0;

    public OrganizationSubgroup() {
    }

    public int getSubgroupId() {
        return mSubgroupId;
    }

    public void setSubgroupId(int subgroupId) {
        mSubgroupId = subgroupId;
    }
}
