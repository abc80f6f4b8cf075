package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member's organization (employer, school): id, name, website and the location, affiliation
 * and subgroup the member chose. JSON keys: orgId|org_id, orgName|org_name|name,
 * website|org_website, affiliationId|org_affiliation_id, subgroupId|org_subgroup_id.
 */
public class Organization implements Serializable {

    private int mOrganizationId = 0;
    private String mName = "";
    private String mWebsite = "";
    private Location mSelectedLocation = null;
    private OrganizationAffiliation mSelectedAffiliation = null;
    private OrganizationSubgroup mSelectedSubgroup = null;

    public Organization() {
    }

    public Organization(Organization organization) {
        if (organization != null) {
            mOrganizationId = organization.mOrganizationId;
            mName = organization.mName;
            mWebsite = organization.mWebsite;
            mSelectedLocation = organization.mSelectedLocation == null ? null : new Location(organization.mSelectedLocation);
            if (organization.mSelectedAffiliation != null) {
                mSelectedAffiliation = new OrganizationAffiliation();
                mSelectedAffiliation.setAffiliationId(organization.mSelectedAffiliation.getAffiliationId());
            }
            if (organization.mSelectedSubgroup != null) {
                mSelectedSubgroup = new OrganizationSubgroup();
                mSelectedSubgroup.setSubgroupId(organization.mSelectedSubgroup.getSubgroupId());
            }
        }
    }

    /**
     * Reads the keys that are present; a null object leaves an empty organization.
     */
    public Organization(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String idKey = firstKey(jsonObject, "orgId", "org_id");
        if (idKey != null) {
            mOrganizationId = jsonObject.optInt(idKey, 0);
        }
        String nameKey = firstKey(jsonObject, "orgName", "org_name", "name");
        if (nameKey != null) {
            mName = WebService.optString(jsonObject, nameKey);
        }
        String websiteKey = firstKey(jsonObject, "website", "org_website");
        if (websiteKey != null) {
            mWebsite = WebService.optString(jsonObject, websiteKey);
        }
        String affiliationKey = firstKey(jsonObject, "affiliationId", "org_affiliation_id");
        if (affiliationKey != null) {
            mSelectedAffiliation = new OrganizationAffiliation();
            mSelectedAffiliation.setAffiliationId(jsonObject.optInt(affiliationKey, 0));
        }
        String subgroupKey = firstKey(jsonObject, "subgroupId", "org_subgroup_id");
        if (subgroupKey != null) {
            mSelectedSubgroup = new OrganizationSubgroup();
            mSelectedSubgroup.setSubgroupId(jsonObject.optInt(subgroupKey, 0));
        }
    }

    private static String firstKey(JSONObject jsonObject, String... keys) {
        for (String key : keys) {
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                return key;
            }
        }
        return null;
    }

    public int getOrganizationId() {
        return mOrganizationId;
    }

    public void setOrganizationId(int organizationId) {
        mOrganizationId = organizationId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public Location getSelectedLocation() {
        return mSelectedLocation;
    }

    public void setSelectedLocation(Location selectedLocation) {
        mSelectedLocation = selectedLocation;
    }

    public OrganizationAffiliation getSelectedAffiliation() {
        return mSelectedAffiliation;
    }

    public void setSelectedAffiliation(OrganizationAffiliation selectedAffiliation) {
        mSelectedAffiliation = selectedAffiliation;
    }

    public OrganizationSubgroup getSelectedSubgroup() {
        return mSelectedSubgroup;
    }

    public void setSelectedSubgroup(OrganizationSubgroup selectedSubgroup) {
        mSelectedSubgroup = selectedSubgroup;
    }
}
