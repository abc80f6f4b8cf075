package com.peldaria.qummute.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
    private List<OrganizationAffiliation> mAffiliations = new ArrayList<>();

    public Organization() {
    }

    public Organization(Organization organization) {
        if (organization != null) {
            mOrganizationId = organization.mOrganizationId;
            mName = organization.mName;
            mWebsite = organization.mWebsite;
            mAffiliations = new ArrayList<>(organization.mAffiliations);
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
        // The affiliations a member may choose when joining through this organization
        JSONArray affiliations = jsonObject.optJSONArray("affiliations");
        if (affiliations != null) {
            for (int i = 0; i < affiliations.length(); i++) {
                JSONObject affiliationObject = affiliations.optJSONObject(i);
                if (affiliationObject != null) {
                    OrganizationAffiliation affiliation = new OrganizationAffiliation();
                    affiliation.setAffiliationId(affiliationObject.optInt("id", 0));
                    affiliation.setName(WebService.optString(affiliationObject, "name"));
                    mAffiliations.add(affiliation);
                }
            }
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

    public List<OrganizationAffiliation> getAffiliations() {
        return mAffiliations;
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
