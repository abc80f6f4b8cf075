/*
 * Holds one organization as read from a member's profile or a lookup and, after fetchDetails, the
 * choices and rules the server sends for it. The JSON constructor reads only identity and
 * selection keys, taking the first present non-null key of each set of alternative names through
 * firstKey, while saveDetailsFromJSONObject replaces the name, flags and all four choice lists
 * from the details answer. The copy constructor makes new lists holding the same elements, and
 * copies the selected affiliation and subgroup by id only. A static list of invalid names, filled
 * by fetchInvalidOrgNames, backs validOrganizationName for every instance.
 */
package com.peldaria.qummute.model;

import android.content.Context;
import android.text.Html;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A member's organization (employer, school): id, name, website and the location, affiliation
 * and subgroup the member chose. JSON keys: orgId|org_id, orgName|org_name|name,
 * website|org_website, affiliationId|org_affiliation_id, subgroupId|org_subgroup_id.
 * Its details (fetchDetails, GET /member/organization/{id}) add the subgroups and affiliations to
 * choose from, the e-mail verifications, the locations and whether the organization is closed
 * (its members match only within it, or only within their affiliation).
 */
public class Organization implements Serializable {

    /**
     * 0 until an id is read or set; fetchDetails builds its URL from this value whatever it is.
     */
    private int mOrganizationId = 0;
    private String mName = "";
    private String mWebsite = "";
    private Location mSelectedLocation = null;
    /**
     * The JSON constructor creates these selections holding only an id, without a name.
     */
    private OrganizationAffiliation mSelectedAffiliation = null;
    private OrganizationSubgroup mSelectedSubgroup = null;
    /**
     * Filled by the JSON constructor from its affiliations array and replaced as a whole by
     * fetchDetails.
     */
    private List<OrganizationAffiliation> mAffiliations = new ArrayList<>();
    private List<OrganizationSubgroup> mSubgroups = new ArrayList<>();
    private String mSubgroupDescriptor = "";
    private List<EmailVerify> mEmailVerifications = new ArrayList<>();
    private List<Location> mLocations = new ArrayList<>();
    /**
     * Stay at these defaults until fetchDetails reads them; closedOrg combines the two closed
     * flags.
     */
    private boolean mLocationsLocked = false;
    private boolean mClosed = false;
    private boolean mClosedAffiliation = false;
    private String mClosedDescription = "";

    // Names no organization may be given ("none", "self-employed" ...), lower case, from
    // fetchInvalidOrgNames
    private static List<String> sInvalidOrgNames = new ArrayList<>();

    public Organization() {
    }

    /**
     * Lists are new ArrayLists over the same elements, so adding to one copy's list leaves the
     * other alone, but the elements themselves are shared.
     */
    public Organization(Organization organization) {
        if (organization != null) {
            mOrganizationId = organization.mOrganizationId;
            mName = organization.mName;
            mWebsite = organization.mWebsite;
            mAffiliations = new ArrayList<>(organization.mAffiliations);
            mSubgroups = new ArrayList<>(organization.mSubgroups);
            mSubgroupDescriptor = organization.mSubgroupDescriptor;
            mEmailVerifications = new ArrayList<>(organization.mEmailVerifications);
            mLocations = new ArrayList<>(organization.mLocations);
            mLocationsLocked = organization.mLocationsLocked;
            mClosed = organization.mClosed;
            mClosedAffiliation = organization.mClosedAffiliation;
            mClosedDescription = organization.mClosedDescription;
            // The selected location is copied through Location's copy constructor, while the
            // affiliation and subgroup are rebuilt from their id alone, dropping any name they
            // held.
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
        // Example: {"org_id": 7, "orgId": null} skips the null orgId and reads 7; with neither key
        // the id stays 0.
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
        // A present key always creates a selection, even when optInt falls back to 0 for a
        // non-numeric value.
        if (affiliationKey != null) {
            mSelectedAffiliation = new OrganizationAffiliation();
            mSelectedAffiliation.setAffiliationId(jsonObject.optInt(affiliationKey, 0));
        }
        String subgroupKey = firstKey(jsonObject, "subgroupId", "org_subgroup_id");
        if (subgroupKey != null) {
            mSelectedSubgroup = new OrganizationSubgroup();
            mSelectedSubgroup.setSubgroupId(jsonObject.optInt(subgroupKey, 0));
        }
        // The member's location at the organization, as the profile carries it
        JSONObject location = jsonObject.optJSONObject("location");
        if (location != null) {
            mSelectedLocation = new Location(location);
        }
        // The affiliations a member may choose when joining through this organization
        JSONArray affiliations = jsonObject.optJSONArray("affiliations");
        if (affiliations != null) {
            // Entries that are not objects are skipped, and each kept one is appended to whatever
            // the list already holds.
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

    /**
     * Returns the first of the keys, in the given order, that exists with a non-null value, or
     * null when none does; the order decides which spelling wins when several are sent.
     */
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

    /**
     * GET /member/organization/{id} → data{id, name, website, subgroupDescriptor, subgroups:[{id, name}],
     * affiliations:[{id, name}], emailVerifications:[{affiliationId, postfixes:[...]}], locations:[...],
     * locationsLocked, closed, closedAffiliation, closedDescription}. The details are kept in this
     * object; the outcome goes to the callback when one is given, otherwise it is posted as
     * GotOrgDetailsMessage or FailedToGetOrgDetailsMessage.
     */
    public void fetchDetails(Context context, final OrgDetailsCallbackInterface callback) {
        // The listener writes into this object, so the caller reads the details from the same
        // instance this was called on once the callback or event arrives.
        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    saveDetailsFromJSONObject(new JSONObject(result).getJSONObject("data"));
                }
                catch (Exception e) {
                    // A parse failure takes the failure path and returns, so the caller gets
                    // exactly one outcome.
                    onDownloadFailed(e);
                    return;
                }
                // Callback and events exclude each other: with a callback nothing is posted on the
                // EventBus.
                if (callback != null) {
                    callback.doneFetchingDetails(null);
                }
                else {
                    EventBus.getDefault().post(new GotOrgDetailsMessage());
                }
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                if (callback != null) {
                    callback.doneFetchingDetails(exception);
                }
                else {
                    EventBus.getDefault().post(new FailedToGetOrgDetailsMessage());
                }
            }
        });
        webService.callQummuteWebservice("/member/organization/" + mOrganizationId, "GET", null, null, null, false, null);
    }

    private void saveDetailsFromJSONObject(JSONObject data) {
        // Here name is tried before orgName and org_name, the reverse of the JSON constructor's
        // order.
        String nameKey = firstKey(data, "name", "orgName", "org_name");
        if (nameKey != null) {
            mName = WebService.optString(data, nameKey);
        }
        // The website is overwritten only when the key is present, unlike the descriptor and
        // closed description, which are always overwritten.
        if (data.has("website")) {
            mWebsite = WebService.optString(data, "website");
        }
        mSubgroupDescriptor = WebService.optString(data, "subgroupDescriptor");
        // Missing flags default to false, so a details answer without them reopens the
        // organization and unlocks its locations.
        mLocationsLocked = data.optBoolean("locationsLocked", false);
        mClosed = data.optBoolean("closed", false);
        mClosedAffiliation = data.optBoolean("closedAffiliation", false);
        mClosedDescription = WebService.optString(data, "closedDescription");

        // The four lists are built locally and assigned together at the end, so if a constructor
        // throws part way the old lists stay, though the name and flags above are already
        // replaced.
        List<OrganizationSubgroup> subgroups = new ArrayList<>();
        JSONArray array = data.optJSONArray("subgroups");
        // The null check in the loop condition makes a missing array give an empty list, which
        // still replaces the old one.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                subgroups.add(new OrganizationSubgroup(WebService.optString(object, "name"), object.optInt("id", 0)));
            }
        }
        List<OrganizationAffiliation> affiliations = new ArrayList<>();
        array = data.optJSONArray("affiliations");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                affiliations.add(new OrganizationAffiliation(WebService.optString(object, "name"), object.optInt("id", 0)));
            }
        }
        List<EmailVerify> emailVerifications = new ArrayList<>();
        array = data.optJSONArray("emailVerifications");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                emailVerifications.add(new EmailVerify(object));
            }
        }
        List<Location> locations = new ArrayList<>();
        array = data.optJSONArray("locations");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                locations.add(new Location(object));
            }
        }
        mSubgroups = subgroups;
        mAffiliations = affiliations;
        mEmailVerifications = emailVerifications;
        mLocations = locations;
    }

    /**
     * GET /member/invalidorgnames → data[names]. Keeps the names for validOrganizationName, then
     * calls back with null or the error (a failure keeps the names fetched before).
     */
    public static void fetchInvalidOrgNames(Context context, final InvalidOrgNamesCallbackInterface callback) {
        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    // getJSONArray throws unless data is an array, which sends the call to
                    // onDownloadFailed.
                    JSONArray array = new JSONObject(result).getJSONArray("data");
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Stored trimmed and lower-cased with Locale.US, so validOrganizationName
                        // can compare by plain equality after the same treatment.
                        names.add(array.getString(i).trim().toLowerCase(Locale.US));
                    }
                    // The static list is swapped only after every name was read, so a failure
                    // keeps the names from the last success.
                    sInvalidOrgNames = names;
                }
                catch (Exception e) {
                    onDownloadFailed(e);
                    return;
                }
                if (callback != null) {
                    callback.doneFetchingInvalidOrgNames(null);
                }
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                // Without a callback a failure goes unreported.
                if (callback != null) {
                    callback.doneFetchingInvalidOrgNames(exception);
                }
            }
        });
        webService.callQummuteWebservice("/member/invalidorgnames", "GET", null, null, null, false, null);
    }

    /**
     * A name a new organization may be given: not blank and not one of the invalid names (case and
     * surrounding spaces ignored).
     */
    public static boolean validOrganizationName(String name) {
        // Example: " None " trims to "None", lowers to "none" and is rejected if the fetched list
        // holds "none"; before any fetch only blank names are rejected.
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        return !sInvalidOrgNames.contains(name.trim().toLowerCase(Locale.US));
    }

    /**
     * True when the organization's members match only within it, either the whole organization
     * (isClosed) or each affiliation (isClosedAffiliation).
     */
    public boolean closedOrg() {
        return mClosed || mClosedAffiliation;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public boolean isClosedAffiliation() {
        return mClosedAffiliation;
    }

    /**
     * The organization's own words on who its members may ride with; html true keeps the markup
     * the server sent, false gives plain text.
     */
    public String closedDescription(Context context, boolean html) {
        // Markup is stripped only for plain text: Html.fromHtml with FROM_HTML_MODE_LEGACY turns
        // "<b>Staff</b> only" into "Staff only", and trim drops the line breaks that block tags
        // leave at the ends.
        if (html || mClosedDescription.isEmpty()) {
            return mClosedDescription;
        }
        return Html.fromHtml(mClosedDescription, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public List<OrganizationSubgroup> getSubgroups() {
        return mSubgroups;
    }

    /**
     * What the organization calls its subgroups ("Department", "Campus"), "" for the default.
     */
    public String getSubgroupDescriptor() {
        return mSubgroupDescriptor;
    }

    public List<EmailVerify> getEmailVerifications() {
        return mEmailVerifications;
    }

    public List<Location> getLocations() {
        return mLocations;
    }

    /**
     * True when members must pick one of the organization's locations and may not add their own.
     */
    public boolean getLocationsLocked() {
        return mLocationsLocked;
    }

    /**
     * error is null on success; the details are then read from the organization fetchDetails was
     * called on.
     */
    public interface OrgDetailsCallbackInterface {
        void doneFetchingDetails(Exception error);
    }

    /**
     * error is null on success, by which time validOrganizationName already uses the new names.
     */
    public interface InvalidOrgNamesCallbackInterface {
        void doneFetchingInvalidOrgNames(Exception error);
    }

    /**
     * Posted only when fetchDetails had no callback; it carries no data, so subscribers read the
     * organization they hold.
     */
    public static class GotOrgDetailsMessage {
    }

    public static class FailedToGetOrgDetailsMessage {
    }
}
