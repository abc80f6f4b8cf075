/*
 * Keeps a list of organizations found by a name or URL search on the web service and announces
 * each outcome with an EventBus message instead of a callback. A search first sets the in-progress
 * flag and clears the last error. It then sends the term as the "srch" parameter through one
 * lazily created WebService, whose listener parses the reply. On success the parsed list replaces
 * the old one, the updated date is stamped and GotOrganizationsMessage is posted. On a parse error
 * or download failure the list is cleared, the exception is kept and
 * FailedToGetOrganizationsMessage is posted, so subscribers read the getters after either message.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class Organizations implements Serializable
{
    /**
     * Both fields are transient, so Java serialization skips them and only the results, error,
     * date and flag are written.
     */
    transient private final Context             mContext;
    transient private WebService                mWebService;
    private List<Organization>                  mOrganizations;
    /**
     * Set only by failedToGetOrganizations and reset to null at the start of every search.
     */
    private Exception                           mErrorGettingOrganizations;
    /**
     * Null until a search succeeds, and null again after clearOrganizations or a failure.
     */
    private Date                                mUpdatedDate;
    /**
     * True from the start of a search until the listener has handled either success or failure.
     */
    private boolean                             mGettingOrganizations;

    public Organizations(Context context)
    {
        super();

        mContext = context.getApplicationContext();
        mOrganizations = new ArrayList<>();
    }

    public void searchForOrganizationsByName(String searchTerm)
    {
        searchForOrganizations(searchTerm, "/member/organizations");
    }

    public void searchForOrganizationsByURL(String searchTerm)
    {
        // The term passes through FormCheck.removeHTTPFromUrlString before it is sent, so the
        // by-URL endpoint receives the stripped form.
        searchForOrganizations(FormCheck.removeHTTPFromUrlString(searchTerm), "/member/organizationsbyurl");
    }

    /**
     * Resets only the list and date; the error and the in-progress flag are left for the caller,
     * which is why failedToGetOrganizations sets them itself after calling this.
     */
    public void clearOrganizations()
    {
        mUpdatedDate = null;
        mOrganizations.clear();
    }

    private void searchForOrganizations(String searchTerm, String apiCall)
    {
        mGettingOrganizations = true;
        mErrorGettingOrganizations = null;

        // The WebService and its listener are built once, on the first search, and reused
        // afterwards, so replies from both endpoints go through this same listener.
        if (mWebService == null)
        {
            mWebService = new WebService(mContext);
            mWebService.setDownloadListener(new WebService.DownloadListener()
            {
                @Override
                public void onDownloadComplete(String result)
                {
                    try
                    {
                        int             organizationID;
                        String          organizationName;
                        String          websiteURL;
                        JSONArray       organizationArray;
                        JSONObject      aObject;
                        // The reply must be a JSON object; a parse error lands in the catch below
                        // and counts as a failed search. A missing or null "data" field gives an
                        // empty list that still counts as success.
                        JSONObject      object = new JSONObject(result);
                        List<Organization>     foundOrganizations = new ArrayList<>();

                        if ((object.has("data")) && (!object.isNull("data")))
                        {
                            organizationArray = object.getJSONArray("data");

                            if (organizationArray.length() > 0)
                            {
                                for (int ind = 0; ind < organizationArray.length(); ++ind)
                                {
                                    aObject = organizationArray.getJSONObject(ind);
                                    if (aObject != null)
                                    {
                                        // A value of 0 here means the key is absent or optInt
                                        // could not read it as a number, and only then is the
                                        // string form tried.
                                        organizationID  = (aObject.has("id"))  ? aObject.optInt ("id", 0)    : 0;
                                        if (organizationID == 0)
                                        {
                                            // The id may arrive as a string
                                            String str = aObject.optString("id", "");
                                            if (!str.isEmpty())
                                            {
                                                organizationID = NumberUtils.safeParseInt(str);
                                            }
                                        }

                                        // "label" wins over "name", and "name" is read only when
                                        // the "label" key is absent. A present but empty label
                                        // stays "" and is not replaced, so the entry is dropped by
                                        // the check below.
                                        organizationName = (aObject.has("label"))   ? aObject.optString("label", "")   : null;
                                        if (organizationName == null)
                                        {
                                            organizationName = (aObject.has("name"))   ? aObject.optString("name", "")   : null;
                                        }

                                        websiteURL       = (aObject.has("url")) ? aObject.optString("url", "")  : null;

                                        // Entries without a positive id or a non-empty name are
                                        // skipped silently; for example {"id":"0","label":"X"}
                                        // ends with id 0 and is not added.
                                        if ((organizationID > 0) && (organizationName != null) && (!organizationName.isEmpty()))
                                        {
                                            Organization organization = new Organization();
                                            organization.setName(organizationName);
                                            organization.setOrganizationId(organizationID);
                                            organization.setWebsite(websiteURL);

                                            foundOrganizations.add(organization);
                                        }
                                    }
                                }
                            }
                        }

                        // The list reference is replaced rather than refilled, so a list a caller
                        // took earlier from getOrganizations keeps the old results.
                        mOrganizations      = foundOrganizations;
                        mGettingOrganizations = false;
                        mUpdatedDate        = new Date();

                        // Posted only after the list, flag and date are updated, so a subscriber
                        // reading the getters sees the new state.
                        EventBus.getDefault().post(new GotOrganizationsMessage());
                    }
                    catch (Exception e)
                    {
                        failedToGetOrganizations(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception)
                {
                    failedToGetOrganizations(exception);
                }
            });
        }

        // Both endpoints get the same parameter map; only the path passed in differs.
        Map<String, String> params = new HashMap<>();
        params.put("srch", searchTerm);
        mWebService.callQummuteWebservice(apiCall, "GET", null, params, null, false, null);
    }

    private void failedToGetOrganizations(Exception exception)
    {
        mErrorGettingOrganizations = exception;
        clearOrganizations();
        mGettingOrganizations = false;
        mUpdatedDate = null;

        EventBus.getDefault().post(new FailedToGetOrganizationsMessage());
    }

    /**
     * Returns the live list, not a copy; clearOrganizations empties this same list, so a caller
     * still holding it sees it go empty.
     */
    public List<Organization> getOrganizations()
    {
        return mOrganizations;
    }

    public Date getUpdatedDate()
    {
        return mUpdatedDate;
    }

    public Exception getErrorGettingOrganizations()
    {
        return mErrorGettingOrganizations;
    }

    public boolean isGettingOrganizations()
    {
        return mGettingOrganizations;
    }

    //***********************************************************************************************
    // EventBus Messages
    //***********************************************************************************************
    public static class GotOrganizationsMessage
    {
    }

    /**
     * Carries no data; subscribers get the cause from getErrorGettingOrganizations.
     */
    public static class FailedToGetOrganizationsMessage
    {
    }
}
