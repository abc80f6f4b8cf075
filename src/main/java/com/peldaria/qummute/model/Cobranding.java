/*
 * Keeps the current region's cobrand listing, with two slots each holding an id, name and logo
 * URL, plus the CSS and HTML page fetched for each slot, in one lazily created instance.
 * fetchCobranding downloads the listing from /member/cobrand and reuses it for up to a day unless
 * it is cleared or refreshCobranding forces a download; fetchCobrandPage downloads one page from
 * /public/cobrand/ plus the id. Results are posted on the default EventBus as Got or FailedToGet
 * messages, so callers subscribe, fetch, then read the getters. Location and profile change
 * messages clear the listing and the pages, and a listing download already running at that point
 * is sent again.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Cobranding model contains all the cobranding available in this region and the CSS
 * used for the cobranded pages.
 */
public class Cobranding
{
    // Singleton
    private static Cobranding sCobranding;

    // Cobranding is for the current region
    private int mCobrandId1;
    /**
     * An id above 0 marks a filled slot; 0 is both the default and the value after clearing.
     */
    private int mCobrandId2;
    private String mName1;
    private String mName2;
    private String mLogoURL1;
    private String mLogoURL2;

    // Cobrand content for the current region
    private String mCSS1;
    /**
     * Page content per slot, filled by fetchCobrandPage and cleared on a region change, a refresh
     * or a failed page fetch for that slot.
     */
    private String mCSS2;
    private String mHTML1;
    private String mHTML2;

    /**
     * Both are derived from the ids on each successful listing: mCobrandings counts ids above 0
     * (0, 1 or 2), and mCobranding is true when that count is positive.
     */
    private boolean mCobranding;
    private int mCobrandings;

    /**
     * Time of the last successful listing; null means no usable listing, which makes the next
     * fetchCobranding download again.
     */
    private Date mUpdatedDate;
    private Exception mErrorGettingCobranding;
    /**
     * True from sending a listing request until its success or failure handler runs; it blocks a
     * second request while one is running.
     */
    private boolean mGettingCobranding;
    /**
     * Set by a region change during a listing download, so the listener discards that response and
     * asks again.
     */
    private boolean mRegionChangedWhileGetting;
    /**
     * Created on the first listing request and reused afterwards, so its listener is attached only
     * once.
     */
    private transient WebService mCobrandingWebService;

    private Exception mErrorGettingCobrandPage;
    /**
     * Guards page requests the same way, but one flag covers both slots.
     */
    private boolean mGettingCobrandPage;

    /**
     * Forces the next listing download even when mUpdatedDate is fresh; it is reset when that
     * download succeeds or fails.
     */
    private boolean mRefresh;

    /**
     * Creates the instance on the first call; the registration in the constructor then keeps it
     * subscribed to the change messages.
     */
    public static Cobranding get()
    {
        if( sCobranding == null )
        {
            sCobranding = new Cobranding();
        }

        return sCobranding;
    }
    private Cobranding()
    {
        EventBus.getDefault().register(this);
    }

    // Events
    public static class GotCobrandingMessage
    {
    }
    /**
     * These messages carry no data; subscribers read results and errors through the getters.
     */
    public static class FailedToGetCobrandingMessage
    {
    }
    public static class GotCobrandPageMessage
    {
    }
    public static class FailedToGetCobrandPageMessage
    {
    }

    // Event Handlers
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeLocationChangedMessage(Location.HomeLocationChangedMessage message)
    {
        regionChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrganizationLocationChangedMessage(Location.OrganizationLocationChangedMessage message)
    {
        regionChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangedProfileMessage(User.ChangedProfileMessage message)
    {
        regionChanged();
    }
    /**
     * Clears the listing and mUpdatedDate, so the next fetchCobranding downloads again. Page CSS
     * and HTML are cleared too.
     */
    private void regionChanged()
    {
        // Only flags the running download; the listing fields are still cleared at once, so the
        // getters return empty values until the re-sent request answers.
        if( mGettingCobranding )
        {
            mRegionChangedWhileGetting = true;
        }
        clearCobranding();
        clearCobrandPage();
    }

    // Cobranding
    public void fetchCobranding(Context context)
    {
        // A listing older than 24 hours is cleared, which sets mUpdatedDate to null and forces the
        // download below; e.g. 25 hours gives 90,000 s > 86,400.
        if( mUpdatedDate != null )
        {
            // Refresh once per day
            Date now = new Date();
            int secs = (int)((now.getTime() - mUpdatedDate.getTime()) / 1000);
            if( secs > 60*60*24 )   // once per day refresh
            {
                clearCobranding();
            }
        }

        // If a download is already running, nothing is posted here; the running request's handler
        // posts the result.
        if( mUpdatedDate == null || mRefresh == true )
        {
            if( mGettingCobranding == false )
            {
                mGettingCobranding = true;
                mErrorGettingCobranding = null;
                if( mCobrandingWebService == null )
                {
                    mCobrandingWebService = new WebService(context.getApplicationContext());
                    mCobrandingWebService.setDownloadListener(new WebService.DownloadListener()
                    {
                        @Override
                        public void onDownloadComplete(String responseTxt)
                        {
                            // The response belongs to the previous region, so ask again.
                            if( mRegionChangedWhileGetting )
                            {
                                mRegionChangedWhileGetting = false;
                                // mGettingCobranding stays true across the re-send, so no other
                                // listing request can start meanwhile.
                                mCobrandingWebService.callQummuteWebservice("/member/cobrand", "GET", null, null, null, false, null);
                                return;
                            }
                            // Success
                            try {
                                JSONObject contentJSON = new JSONObject(responseTxt);
                                JSONObject dataJSON = contentJSON.getJSONObject("data");

                                // optInt turns a missing id into 0, which leaves that slot empty.
                                mCobrandId1 = dataJSON.optInt("id1", 0);
                                mCobrandId2 = dataJSON.optInt("id2", 0);
                                mName1 = WebService.optString(dataJSON, "name1");
                                mName2 = WebService.optString(dataJSON, "name2");
                                mLogoURL1 = WebService.optString(dataJSON, "logo_retina1");
                                mLogoURL2 = WebService.optString(dataJSON, "logo_retina2");
                                mCobrandings = 0;
                                if (mCobrandId1 > 0) {
                                    mCobrandings++;
                                }
                                if (mCobrandId2 > 0) {
                                    mCobrandings++;
                                }
                                mCobranding = mCobrandings > 0 ? true : false;

                                // Flags and the timestamp are set before posting, so subscribers
                                // reading the getters see a finished, fresh listing.
                                mGettingCobranding = false;
                                mRefresh = false;
                                mUpdatedDate = new Date();

                                EventBus.getDefault().post(new GotCobrandingMessage());
                            }
                            catch (Exception e)
                            {
                                // A malformed body or a missing data object takes the same failure
                                // path as a network error.
                                failedToGetCobranding(e);
                            }
                        }

                        @Override
                        public void onDownloadFailed(Exception e)
                        {
                            failedToGetCobranding(e);
                        }
                    });
                }
                mCobrandingWebService.callQummuteWebservice("/member/cobrand", "GET", null, null, null, false, null);
            }
        }
        else
        {
            // A fresh cached listing is announced straight away, during this call.
            EventBus.getDefault().post(new GotCobrandingMessage());
        }
    }
    /**
     * Resets the listing, mRefresh and the in-progress flags, keeps only the exception for
     * getErrorGettingCobranding, then posts the failure message.
     */
    private void failedToGetCobranding(Exception e)
    {
        mErrorGettingCobranding = e;
        clearCobranding();
        mGettingCobranding = false;
        mRegionChangedWhileGetting = false;
        mUpdatedDate = null;
        mRefresh = false;

        EventBus.getDefault().post(new FailedToGetCobrandingMessage());
    }

    // Refresh
    public void refreshCobranding(Context context)
    {
        // If a listing download is already running, no new request is added; the running one
        // clears mRefresh when it finishes.
        mRefresh = true;
        clearCobrandPage();

        fetchCobranding(context.getApplicationContext());
    }

    // Clear
    public void clearCobranding()
    {
        // Public, so callers can drop the listing; it leaves the in-progress flag, the pages and
        // the last error untouched.
        mCobrandId1 = 0;
        mCobrandId2 = 0;
        mName1 = null;
        mName2 = null;
        mLogoURL1 = null;
        mLogoURL2 = null;
        mCobranding = false;
        mCobrandings = 0;

        mUpdatedDate = null;
    }
    private void clearCobrandPage()
    {
        mCSS1 = null;
        mCSS2 = null;
        mHTML1 = null;
        mHTML2 = null;
    }

    // Pages
    public void fetchCobrandPage(Context context, int cobrandId)
    {
        // Only ids held in a current slot are fetched; any other id posts a failure at once, and
        // getErrorGettingCobrandPage then returns null.
        if( cobrandId == mCobrandId1 || cobrandId == mCobrandId2 )
        {
            // While a page request is running, further calls, even for the other id, return
            // without posting anything.
            if( mGettingCobrandPage == false )
            {
                mGettingCobrandPage = true;
                mErrorGettingCobrandPage = null;

                // Each page request uses its own WebService, with a listener that captures
                // cobrandId.
                WebService webService = new WebService(context.getApplicationContext());
                webService.setDownloadListener(new WebService.DownloadListener()
                {
                    @Override
                    public void onDownloadComplete(String responseTxt)
                    {
                        // Success
                        try {
                            JSONObject contentJSON = new JSONObject(responseTxt);
                            JSONObject dataJSON = contentJSON.getJSONObject("data");

                            String css = WebService.optString(dataJSON, "css");
                            String html = WebService.optString(dataJSON, "html");
                            // An id in neither current slot is not stored.
                            if( cobrandId == mCobrandId1) {
                                mCSS1 = css;
                                mHTML1 = html;
                            } else if( cobrandId == mCobrandId2) {
                                mCSS2 = css;
                                mHTML2 = html;
                            }

                            mGettingCobrandPage = false;

                            EventBus.getDefault().post(new GotCobrandPageMessage());
                        }
                        catch (Exception e)
                        {
                            failedToGetCobrandPage(e, cobrandId);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception e)
                    {
                        failedToGetCobrandPage(e, cobrandId);
                    }
                });
                // For example, id 42 requests /public/cobrand/42.
                String relPath = "/public/cobrand/"+cobrandId;
                webService.callQummuteWebservice(relPath, "GET", null, null, null, false, null);
            }
        }
        else
        {
            mErrorGettingCobrandPage = null;
            EventBus.getDefault().post(new FailedToGetCobrandPageMessage());
        }
    }
    private void failedToGetCobrandPage(Exception e, int cobrandId)
    {
        mErrorGettingCobrandPage = e;

        // Uses the same slot rule as a successful response: an id in neither slot clears nothing.
        if(cobrandId == mCobrandId1) {
            mCSS1 = mHTML1 = null;
        } else if(cobrandId == mCobrandId2) {
            mCSS2 = mHTML2 = null;
        }
        mGettingCobrandPage = false;

        EventBus.getDefault().post(new FailedToGetCobrandPageMessage());
    }

    // Getters
    public String nameForCobrand(int cobrandId) {
        // Returns the name for the matching slot, or null when the id is in neither slot.
        if (cobrandId == mCobrandId1) return mName1;
        else if (cobrandId == mCobrandId2) return mName2;
        else return null;
    }
    /**
     * Returns the page HTML stored for the matching slot; it is null when not yet fetched or when
     * the id matches neither slot.
     */
    public String htmlForCobrand(int cobrandId) {
        if (cobrandId == mCobrandId1) return mHTML1;
        else if (cobrandId == mCobrandId2) return mHTML2;
        else return null;
    }
    public int getCobrandId1()
    {
        return mCobrandId1;
    }
    public int getCobrandId2()
    {
        return mCobrandId2;
    }
    public String getName1()
    {
        return mName1;
    }
    public String getName2()
    {
        return mName2;
    }
    public String getCSS1()
    {
        return mCSS1;
    }
    public String getCSS2()
    {
        return mCSS2;
    }
    public String getHTML1()
    {
        return mHTML1;
    }
    public String getHTML2()
    {
        return mHTML2;
    }

    public String getLogoURL1()
    {
        return mLogoURL1;
    }
    public String getLogoURL2()
    {
        return mLogoURL2;
    }
    public boolean isCobranding()
    {
        return mCobranding;
    }
    public int getCobrandings()
    {
        return mCobrandings;
    }
    /**
     * Last listing failure; reset to null when a new listing download starts.
     */
    public Exception getErrorGettingCobranding()
    {
        return mErrorGettingCobranding;
    }
    /**
     * Last page failure; null after a page request starts or after a request for an unknown id.
     */
    public Exception getErrorGettingCobrandPage()
    {
        return mErrorGettingCobrandPage;
    }

    public boolean isGettingCobranding()
    {
        return mGettingCobranding;
    }
    public boolean isGettingCobrandPage()
    {
        return mGettingCobrandPage;
    }

}
