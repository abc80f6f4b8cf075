package com.peldaria.qummute.model;

import java.io.Serializable;

/**
 * A part of an organization (department, campus) a member belongs to, by server id.
 */
public class OrganizationSubgroup implements Serializable {

    private int mSubgroupId = 0;
    private String mName = "";

    public OrganizationSubgroup() {
    }

    public OrganizationSubgroup(String name, int subgroupId) {
        mName = name;
        mSubgroupId = subgroupId;
    }

    /**
     * True for a subgroup of the organization (id above 0), false for none or "any" (-1).
     */
    public boolean isValid() {
        return mSubgroupId > 0;
    }

    public int getSubgroupId() {
        return mSubgroupId;
    }

    public void setSubgroupId(int subgroupId) {
        mSubgroupId = subgroupId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
