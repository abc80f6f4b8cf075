/*
 * Keeps one process-wide list of partner organizations for the operating region, reused for up to
 * an hour. fetchPartnerOrgs chooses between the cached list and download, while refreshPartnerOrgs
 * goes straight to download. A download fills the fields and then posts a success or failure
 * message on the default EventBus, and callers read the getters after that message. mGettingOrgs
 * turns away a second download while one runs, and mErrorGettingOrgs makes the next fetch skip the
 * cache.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide list of the partner organizations of the app region that a new member may join
 * through, each with its affiliations, plus the region title and description for the list.
 */
public class PartnerOrganizations {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 60 * 60 * 1000;

    /**
     * A successful download replaces this with a new list, so a list taken earlier from
     * getOrganizations keeps its old entries; a failed download leaves it as it was.
     */
    private List<Organization> mOrganizations;
    private Date mUpdatedDate;
    private boolean mGettingOrgs;
    /**
     * Set by a failed download and cleared when the next one starts; while set, fetchPartnerOrgs
     * ignores the cached list.
     */
    private Exception mErrorGettingOrgs;

    private String mLabel = "";
    private String mPartnerDescription = "";

    // Singleton
    private static PartnerOrganizations sPartnerOrganizations;

    private PartnerOrganizations() {
        mOrganizations = new ArrayList<>();
    }

    public static synchronized PartnerOrganizations get() {
        if (sPartnerOrganizations == null) {
            sPartnerOrganizations = new PartnerOrganizations();
        }
        return sPartnerOrganizations;
    }

    /**
     * Answers from memory when the list was loaded without error within the cache time;
     * otherwise downloads it. The result is posted as GotPartnerOrgsMessage or FailedToGetPartnerOrgsMessage.
     */
    public void fetchPartnerOrgs(Context context) {
        // 60 * 60 * 1000 = 3,600,000 ms, so a list loaded 59 minutes ago is reused and one loaded
        // 61 minutes ago is downloaded again; mUpdatedDate stays null until the first success.
        if (mUpdatedDate != null && mErrorGettingOrgs == null &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotPartnerOrgsMessage());
        }
        else {
            download(context);
        }
    }

    public void refreshPartnerOrgs(Context context) {
        download(context);
    }

    /**
     * GET /public/partnerorgs → data{label, description, orgs:[{org_id, name, website, affiliations:[{id, name}]}]}.
     */
    private void download(final Context context) {

        // A running download will post its own message, so this call returns without posting
        // anything; a null context also returns without a message.
        if (mGettingOrgs || context == null) {
            return;
        }

        mGettingOrgs = true;
        mErrorGettingOrgs = null;

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.getJSONObject("data");
                    JSONArray array = data.optJSONArray("orgs");
                    List<Organization> organizations = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // One malformed entry throws and sends the whole parse to
                            // onDownloadFailed, which keeps the previous list.
                            organizations.add(new Organization(context, array.getJSONObject(i)));
                        }
                    }
                    mOrganizations = organizations;
                    mLabel = WebService.optString(data, "label");
                    mPartnerDescription = WebService.optString(data, "description");
                    mUpdatedDate = new Date();
                    // Cleared before posting, so a subscriber that fetches again from its handler
                    // is not turned away.
                    mGettingOrgs = false;
                    EventBus.getDefault().post(new GotPartnerOrgsMessage());
                }
                catch (Exception e) {
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingOrgs = false;
                mErrorGettingOrgs = e;
                EventBus.getDefault().post(new FailedToGetPartnerOrgsMessage());
            }
        });
        webService.callQummuteWebservice("/public/partnerorgs?region_id=" + Branding.get(context).getOperatingRegionId(), "GET", null, null, null, false, null);
    }

    public String getLabel() {
        return mLabel;
    }

    public String getPartnerDescription() {
        return mPartnerDescription;
    }

    public List<Organization> getOrganizations() {
        return mOrganizations;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingOrgs() {
        return mGettingOrgs;
    }

    public Exception getErrorGettingOrgs() {
        return mErrorGettingOrgs;
    }

    /**
     * GotPartnerOrgsMessage Message
     */
    public static class GotPartnerOrgsMessage {
    }

    /**
     * FailedToGetPartnerOrgsMessage Message
     */
    public static class FailedToGetPartnerOrgsMessage {
    }
}
