/*
 * Holds one reward offer parsed from server JSON and merges later partial JSON into the same
 * object. saveRewardFromJSONObject can be called repeatedly with more detail each time.
 * fetchReward asks the server for the full record by id, merges it, and announces the result on
 * the default EventBus through GotRewardMessage or FailedToGetRewardMessage. The fields
 * mGettingReward, mErrorGettingReward and mUpdatedDate track that request.
 * uploadSurveyFilesAndPhotos checks each survey question's local file, uploads the files one after
 * another, and writes each returned server path back onto its question. The two displayed* methods
 * send view counts and ignore the response.
 */
package com.peldaria.qummute.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import com.peldaria.qummute.view.HTML;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three Spanned fields are transient, so after deserialization they are null and their getters
 * rebuild them from the stored strings on first use.
 */
public class Reward implements Serializable {
    /**
     * Always stored after passing through FormCheck.checkUrlStringForQummuteServer. The relative
     * form from the server is preferred when parsing.
     */
    private String mAd;
    private List<Integer> mCategories;
    private String mDetails;
    /**
     * Cache built lazily from mDetails by getDetailsSpanned and cleared by setDetails.
     */
    private transient Spanned mDetailsSpanned;
    /**
     * The three distances stay 0.0 until a JSON merge supplies the matching key, so 0.0 can also
     * mean "never received".
     */
    private double mDistanceFromUser;
    private double mDistanceFromHome;
    private double mDistanceFromOrg;
    private double mDollarValue;
    private Date mEndDate;
    private Fulfillment mFulfillment;
    private int mInventory;
    private List<Location> mLocations;
    private String mLogo;
    private boolean mMobile;
    private MobileCoupon mMobileCoupon;
    private String mName;
    private transient Spanned mNameSpanned;
    private int mPoints;
    /**
     * Starts false, but a present print_redemption value that cannot be read as a boolean parses
     * as true.
     */
    private boolean mPrint;
    private Frequency mFrequency;
    private int mRedemptions;
    private String mRewardCompany;
    private int mRewardId;
    private int mRewardType;
    private String mRule;
    private List<String> mRules;
    private String mSponsor;
    private Date mStartDate;
    private List<SurveyQuestion> mSurveyQuestions;
    private String mTerms;
    private transient Spanned mTermsSpanned;
    /**
     * Assigned only from a positive timestamp, so a merge with 0 or no key keeps the earlier
     * value.
     */
    private Date mUserLastRedeemedDate;
    private int mUserPointsAvailable;
    private RewardProvider mProvider;
    private boolean mFeatured;
    private boolean mAutoEntry;
    private boolean mWarnAboutExpiration;
    private Date mExpireDate;
    private String mWebsite;
    /**
     * Set to the current time after a successful fetch and reset to null on a failed one. It is
     * also null before any fetch.
     */
    private Date mUpdatedDate;
    /**
     * Holds the failure from the last fetch. It is null when the fetch was refused for a
     * non-positive id, so null here does not by itself mean success.
     */
    private Exception mErrorGettingReward;
    /**
     * True while a fetch request is in flight; fetchReward ignores further calls until it is
     * cleared.
     */
    private boolean mGettingReward;

    /**
     * init gives empty lists and default nested objects, so those getters return non-null values
     * until a setter replaces them.
     */
    public Reward() {
        init();
    }

    /**
     * briefData adds the listing fields and moreData adds both the listing and the detail fields,
     * as parsed by saveRewardFromJSONObject.
     */
    public Reward(JSONObject jobj, boolean briefData, boolean moreData) {
        init();
        saveRewardFromJSONObject(jobj, briefData, moreData);
    }

    /**
     * Must run before any parsing, because the list-filling branches reuse these lists by clearing
     * them.
     */
    private void init() {
        mCategories = new ArrayList<>();
        mLocations = new ArrayList<>();
        mFulfillment = new Fulfillment();
        mFrequency = new Frequency();
        mRules = new ArrayList<>();
        mSurveyQuestions = new ArrayList<>();
        mProvider = new RewardProvider();
    }

    /**
     * Merges the JSON into this object rather than replacing it. Only keys that are present
     * overwrite fields, so absent keys keep earlier values. id, ad, type, featured and auto_entry
     * are always read. The brief fields need briefData or moreData, and the detail fields need
     * moreData. Name, details and terms go through their setters, which clear their cached Spanned.
     */
    public void saveRewardFromJSONObject(JSONObject jobj, boolean briefData, boolean moreData) {
        // A null object leaves every field untouched.
        if (jobj != null) {
            if (jobj.has("id"))
                mRewardId = jobj.optInt("id", 0);
            // ad_relative wins over ad. ad is read only while mAd is still null, so once any ad
            // URL is stored, a later merge that carries only ad keeps the old value.
            if (jobj.has("ad_relative")) {
                String url = WebService.optString(jobj, "ad_relative");
                if (url != null)
                    mAd = FormCheck.checkUrlStringForQummuteServer(url);
            }
            // Because mAd survives across merges, this fallback runs only on the first merge that
            // sets an ad, or while no URL has been stored yet.
            if (mAd == null && jobj.has("ad")) {
                String url = WebService.optString(jobj, "ad");
                if (url != null)
                    mAd = FormCheck.checkUrlStringForQummuteServer(url);
            }
            if (jobj.has("type"))
                mRewardType = jobj.optInt("type", 0);
            if (jobj.has("featured"))
                mFeatured = jobj.optBoolean("featured", false);
            if (jobj.has("auto_entry"))
                mAutoEntry = jobj.optBoolean("auto_entry", false);
            if (briefData || moreData) {
                if (jobj.has("name"))
                    setName(WebService.optString(jobj, "name"));
                if (jobj.has("company"))
                    mRewardCompany = WebService.optString(jobj, "company");
                // reward_company is a fallback. It applies only when company is absent and no
                // company has been stored by an earlier merge.
                if (mRewardCompany == null && jobj.has("reward_company"))
                    mRewardCompany = WebService.optString(jobj, "reward_company");
                // logo is preferred over icon. If neither key yields a string, the stored logo is
                // left unchanged.
                String url = null;
                if (jobj.has("logo"))
                    url = WebService.optString(jobj, "logo");
                else if (jobj.has("icon"))
                    url = WebService.optString(jobj, "icon");
                if (url != null)
                    mLogo = FormCheck.checkUrlStringForQummuteServer(url);
                if (jobj.has("distance"))
                    mDistanceFromUser = jobj.optDouble("distance", 0.0);
                if (jobj.has("distance_home"))
                    mDistanceFromHome = jobj.optDouble("distance_home", 0.0);
                if (jobj.has("distance_org"))
                    mDistanceFromOrg = jobj.optDouble("distance_org", 0.0);
                if (jobj.has("inventory"))
                    mInventory = jobj.optInt("inventory", 0);
                if (jobj.has("mobile_redemption"))
                    mMobile = jobj.optBoolean("mobile_redemption", false);
                if (jobj.has("points"))
                    mPoints = jobj.optInt("points", 0);
                // The fallback here is true, unlike the other booleans, which fall back to false.
                if (jobj.has("print_redemption"))
                    mPrint = jobj.optBoolean("print_redemption", true);
                if (jobj.has("redemptions"))
                    mRedemptions = jobj.optInt("redemptions", 0);
                // end is preferred over end_date. The value is passed to Date(long), so it is read
                // as milliseconds since the epoch. A value of 0, a negative value or an unreadable
                // value leaves the earlier end date in place.
                long timeSince1970 = 0;
                if (jobj.has("end"))
                    timeSince1970 = jobj.optLong("end", 0);
                else if (jobj.has("end_date"))
                    timeSince1970 = jobj.optLong("end_date", 0);
                if (timeSince1970 > 0) {
                    mEndDate = new Date(timeSince1970);
                }
                // Reset so the end timestamp is not mistaken for a start timestamp when no start
                // key is present.
                timeSince1970 = 0;
                if (jobj.has("start"))
                    timeSince1970 = jobj.optLong("start", 0);
                else if (jobj.has("start_date"))
                    timeSince1970 = jobj.optLong("start_date", 0);
                if (timeSince1970 > 0) {
                    mStartDate = new Date(timeSince1970);
                }
                // A present array replaces the whole list instead of appending. For example, [3,
                // 7] after an earlier [1] leaves exactly [3, 7]. A value that is not an array
                // leaves the old list, and optInt turns entries that are not numbers into 0.
                if (jobj.has("categories")) {
                    JSONArray jarray = jobj.optJSONArray("categories");
                    if (jarray != null) {
                        // Covers a list set to null through setCategories before this merge.
                        if (mCategories == null) {
                            mCategories = new ArrayList<>();
                        } else {
                            mCategories.clear();
                        }
                        for (int spot = 0; spot < jarray.length(); spot++) {
                            mCategories.add(jarray.optInt(spot));
                        }
                    }
                }
                // Each entry becomes a new Location, and the old locations are discarded.
                if (jobj.has("locations")) {
                    JSONArray jarray = jobj.optJSONArray("locations");
                    if (jarray != null) {
                        if (mLocations == null) {
                            mLocations = new ArrayList<>();
                        } else {
                            mLocations.clear();
                        }
                        for (int spot = 0; spot < jarray.length(); spot++) {
                            mLocations.add(new Location(jarray.optJSONObject(spot)));
                        }
                    }
                }
                // Detail fields come only from full records, such as the fetchReward response.
                if (moreData) {
                    if (jobj.has("description"))
                        setDetails(WebService.optString(jobj, "description"));
                    if (jobj.has("alert_text"))
                        mRule = WebService.optString(jobj, "alert_text");
                    // Same replace-not-append rule as categories, with entries read through
                    // optString.
                    if (jobj.has("rules")) {
                        JSONArray jarray = jobj.optJSONArray("rules");
                        if (jarray != null) {
                            if (mRules == null) {
                                mRules = new ArrayList<>();
                            } else {
                                mRules.clear();
                            }
                            for (int spot = 0; spot < jarray.length(); spot++) {
                                mRules.add(jarray.optString(spot));
                            }
                        }
                    }
                    if (jobj.has("sponsor"))
                        mSponsor = WebService.optString(jobj, "sponsor");
                    if (jobj.has("terms"))
                        setTerms(WebService.optString(jobj, "terms"));
                    // Reuses the local url variable; the logo value assigned to it above has
                    // already been consumed.
                    if (jobj.has("website")) {
                        url = WebService.optString(jobj, "website");
                        if (url != null)
                            mWebsite = FormCheck.checkUrlStringForQummuteServer(url);
                    }
                    if (jobj.has("value"))
                        mDollarValue = jobj.optDouble("value", 0.0);
                    if (jobj.has("user_points_avail"))
                        mUserPointsAvailable = jobj.optInt("user_points_avail", 0);
                    // The else reset keeps the start timestamp from above from being stored as the
                    // last-redeemed date.
                    if (jobj.has("user_last_redeemed"))
                        timeSince1970 = jobj.optLong("user_last_redeemed", 0);
                    else
                        timeSince1970 = 0;
                    if (timeSince1970 > 0) {
                        mUserLastRedeemedDate = new Date(timeSince1970);
                    }
                    // Replaces all survey questions. Any file URI or uploaded path set on the old
                    // question objects is lost with them.
                    if (jobj.has("survey")) {
                        JSONArray jarray = jobj.optJSONArray("survey");
                        if (jarray != null) {
                            if (mSurveyQuestions == null) {
                                mSurveyQuestions = new ArrayList<>();
                            } else {
                                mSurveyQuestions.clear();
                            }
                            for (int spot = 0; spot < jarray.length(); spot++) {
                                mSurveyQuestions.add(new SurveyQuestion(jarray.optJSONObject(spot)));
                            }
                        }
                    }
                    // The provider is rebuilt whenever the key is present, even when optJSONObject
                    // returns null. Frequency and fulfillment below keep their previous objects in
                    // that case.
                    if (jobj.has("provider")) {
                        JSONObject jobjFF = jobj.optJSONObject("provider");
                        mProvider = new RewardProvider(jobjFF);
                    }
                    if (jobj.has("frequency")) {
                        JSONObject jobjFF = jobj.optJSONObject("frequency");
                        if (jobjFF != null) {
                            mFrequency = new Frequency(jobjFF);
                        }
                    }
                    if (jobj.has("fulfillment")) {
                        JSONObject jobjFF = jobj.optJSONObject("fulfillment");
                        if (jobjFF != null) {
                            mFulfillment = new Fulfillment(jobjFF);
                        }
                    }
                    if (jobj.has("warn_about_expiration"))
                        mWarnAboutExpiration = jobj.optBoolean("warn_about_expiration", false);
                    // Same positive-timestamp rule as above, with an explicit reset so an earlier
                    // timestamp is not reused.
                    if (jobj.has("expire_date"))
                        timeSince1970 = jobj.optLong("expire_date", 0);
                    else
                        timeSince1970 = 0;
                    if (timeSince1970 > 0) {
                        mExpireDate = new Date(timeSince1970);
                    }
                }
            }
        }
    }
    
    /**
     * A non-positive id fails at once with a null exception and posts FailedToGetRewardMessage. A
     * call made while a request is in flight does nothing and posts nothing. The response must be
     * an object whose data member holds the reward. It is merged with moreData, which also enables
     * the brief fields.
     */
    public void fetchReward(final Context context) {
        if (mRewardId > 0) {
            if (!mGettingReward) {
                mGettingReward = true;
                mErrorGettingReward = null;
                WebService service = new WebService(context);
                service.setDownloadListener(new WebService.DownloadListener() {
                    @Override
                    public void onDownloadComplete(String data) {
                        try {
                            JSONObject jobj = new JSONObject(data);
                            JSONObject rewardJSONObject = jobj.getJSONObject("data");
                            saveRewardFromJSONObject(rewardJSONObject, false, true);
                            // The flag is cleared and the timestamp set only after the merge
                            // succeeds. A missing data member or bad JSON goes to
                            // failedToGetReward instead. A merge that throws partway can leave
                            // some fields already updated.
                            mGettingReward = false;
                            mUpdatedDate = new Date();
                            // The message carries no reward id, so subscribers read state from the
                            // Reward object they hold.
                            EventBus.getDefault().post(new GotRewardMessage());
                        } catch (Exception exception) {
                            failedToGetReward(exception);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Exception exception) {
                        failedToGetReward(exception);
                    }
                });
                service.callQummuteWebservice("/member/v2/offers/" + mRewardId, "GET", null, null, null, false, null);
            }
        } else
            failedToGetReward(null);
    }
    
    /**
     * Clears mUpdatedDate so callers can tell the data was not refreshed, and clears the in-flight
     * flag so a retry can start.
     */
    private void failedToGetReward(Exception exception) {
        mErrorGettingReward = exception;
        mGettingReward = false;
        mUpdatedDate = null;
        EventBus.getDefault().post(new FailedToGetRewardMessage());
    }

    /**
     * Sends one view count for the ad and ignores both outcomes. Nothing is sent for a
     * non-positive id, and the request's state is not tracked on this object.
     */
    public void displayedOfferAd(final Context context) {
        if (mRewardId > 0) {
            WebService service = new WebService(context);
            service.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String data) {
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                }
            });
            service.callQummuteWebservice("/public/offeradviews/" + mRewardId + "/put", "GET", null, null, null, false, null);
        }
    }

    /**
     * Same as displayedOfferAd, but it uses the member details-view path.
     */
    public void displayedOfferDetails(final Context context) {
        if (mRewardId > 0) {
            WebService service = new WebService(context);
            service.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String data) {
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                }
            });
            service.callQummuteWebservice("/member/offerdetailsviews/" + mRewardId + "/put", "GET", null, null, null, false, null);
        }
    }

    /**
     * Calls callback.uploaderFinished exactly once. It reports an error at once if any question's
     * file fails the checks, reports null at once if no question has a file, and otherwise reports
     * after the sequential upload chain ends. For example, with files on questions 0 and 2 and
     * none on question 1, fileList holds entries for indexes 0 and 2.
     */
    public void uploadSurveyFilesAndPhotos(final Context context, final RewardSurveyUploaderCallbackInterface callback) {
        List<SurveyQuestionFileToUpload> fileList = new ArrayList<>();
        BaseException finalException = null;
        for (int index = 0; index < mSurveyQuestions.size(); index++) {
            SurveyQuestion question = mSurveyQuestions.get(index);
            if (question.getFileToUploadUriString() != null && !question.getFileToUploadUriString().isEmpty()) {
                Uri uri = Uri.parse(question.getFileToUploadUriString());
                // Only file: scheme URIs are accepted. A content: URI or any other scheme counts
                // as an error, just as a missing file does.
                if (uri != null && uri.getPath() != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        fileList.add(new SurveyQuestionFileToUpload(index, file));
                    } else
                        finalException = new BaseException(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
                } else
                    finalException = new BaseException(HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
            }
        }
        // A single bad question stops every upload, including those for valid files, because the
        // check runs before any request starts.
        if (finalException != null) {
            callback.uploaderFinished(finalException);
        } else if (fileList.isEmpty()) {
            callback.uploaderFinished(null);
        } else {
            uploadNextFile(context, 0, fileList, new RewardSurveyUploadCallbackInterface() {
                @Override
                public void doneUploading(BaseException exception) {
                    callback.uploaderFinished(exception);
                }
            });
        }
    }

    /**
     * Uploads filesToUpload[index], and on success recurses with index + 1 from inside the
     * completion callback, so requests never overlap. The first failure ends the chain, and
     * questions uploaded before it keep their stored paths. The application context is used
     * because the chain outlives a single call.
     */
    private void uploadNextFile(final Context context, final int index, final List<SurveyQuestionFileToUpload> filesToUpload, final RewardSurveyUploadCallbackInterface callback) {
        WebService service = new WebService(context.getApplicationContext());
        service.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String data) {
                try {
                    JSONObject jobj = new JSONObject(data);
                    String path = WebService.optString(jobj, "data");
                    // Used when the response has no status object or no code in it.
                    int statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                    JSONObject jstatus = jobj.optJSONObject("status");
                    if (jstatus != null)
                        statusCode = jstatus.optInt("code", HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
                    // Success needs both code 200 and a non-empty data path. A 200 response with
                    // no path is reported as a failure carrying code 200.
                    if (statusCode == HttpURLConnection.HTTP_OK && path != null && !path.isEmpty()) {
                        // The stored question index points back into mSurveyQuestions, so that
                        // list must not be replaced or reordered while uploads run.
                        int questionIndex = filesToUpload.get(index).getQuestionIndex();
                        SurveyQuestion question = mSurveyQuestions.get(questionIndex);
                        question.setFileUploadedPath(path);
                        // With two files, index 0 succeeds and recurses to index 1. Index 1 is
                        // then the last, so doneUploading(null) ends the chain.
                        if ((index + 1) < filesToUpload.size()) {
                            uploadNextFile(context, index + 1, filesToUpload, callback);
                        } else {
                            callback.doneUploading(null);
                        }
                    } else {
                        callback.doneUploading(new BaseException(statusCode));
                    }
                } catch (Exception exception) {
                    callback.doneUploading(new BaseException(exception));
                }
            }

            @Override
            public void onDownloadFailed(Exception exception) {
                // The failure message is tried as a JSON body with a status code. A message that
                // is not JSON, or a null exception or message, falls back to the gateway-timeout
                // code.
                if (exception != null && exception.getLocalizedMessage() != null) {
                    try {
                        JSONObject jobj = new JSONObject(exception.getLocalizedMessage());
                        int statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                        JSONObject jstatus = jobj.optJSONObject("status");
                        if (jstatus != null)
                            statusCode = jstatus.optInt("code", HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
                        callback.doneUploading(new BaseException(statusCode));
                    } catch (Exception jsonException) {
                        callback.doneUploading(new BaseException(HttpURLConnection.HTTP_GATEWAY_TIMEOUT));
                    }
                } else {
                    callback.doneUploading(new BaseException(HttpURLConnection.HTTP_GATEWAY_TIMEOUT));
                }
            }
        });
        // One file per request, sent under the field name image_file.
        Map<String, File> imageFileMap = new HashMap<>();
        imageFileMap.put("image_file", filesToUpload.get(index).getFile());
        service.callQummuteWebservice("/member/survey/upload", "POST", null, null, null, false, imageFileMap);
    }

    public String getAd() {
        return mAd;
    }

    public void setAd(String ad) {
        mAd = ad;
    }

    public List<Integer> getCategories() {
        return mCategories;
    }

    public void setCategories(List<Integer> categories) {
        mCategories = categories;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String details) {
        mDetails = details;
        mDetailsSpanned = null;
    }

    /**
     * Parsed on first call with Html.fromHtml and flags 0, which is the legacy mode, then cached
     * until setDetails. It returns null when the details are null or empty, and it retries the
     * parse on every call in that case.
     */
    public Spanned getDetailsSpanned() {
        if (mDetailsSpanned == null) {
            if (mDetails != null && !mDetails.isEmpty())
                mDetailsSpanned = Html.fromHtml(mDetails, 0);
        }
        return mDetailsSpanned;
    }

    /**
     * An injected value is returned as is by getDetailsSpanned, even if it no longer matches
     * mDetails, until setDetails clears it.
     */
    public void setDetailsSpanned(Spanned detailsSpanned) {
        mDetailsSpanned = detailsSpanned;
    }

    public double getDistanceFromUser() {
        return mDistanceFromUser;
    }

    public void setDistanceFromUser(double distanceFromUser) {
        mDistanceFromUser = distanceFromUser;
    }

    public double getDistanceFromHome() {
        return mDistanceFromHome;
    }

    public void setDistanceFromHome(double distanceFromHome) {
        mDistanceFromHome = distanceFromHome;
    }

    public double getDistanceFromOrg() {
        return mDistanceFromOrg;
    }

    public void setDistanceFromOrg(double distanceFromOrg) {
        mDistanceFromOrg = distanceFromOrg;
    }

    public double getDollarValue() {
        return mDollarValue;
    }

    public void setDollarValue(double dollarValue) {
        mDollarValue = dollarValue;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
    }

    public Fulfillment getFulfillment() {
        return mFulfillment;
    }

    public void setFulfillment(Fulfillment fulfillment) {
        mFulfillment = fulfillment;
    }

    public int getInventory() {
        return mInventory;
    }

    public void setInventory(int inventory) {
        mInventory = inventory;
    }

    public List<Location> getLocations() {
        return mLocations;
    }

    public void setLocations(List<Location> locations) {
        mLocations = locations;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public boolean isMobile() {
        return mMobile;
    }

    public void setMobile(boolean mobile) {
        mMobile = mobile;
    }

    public MobileCoupon getMobileCoupon() {
        return mMobileCoupon;
    }

    public void setMobileCoupon(MobileCoupon mobileCoupon) {
        mMobileCoupon = mobileCoupon;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
        mNameSpanned = null;
    }

    /**
     * Unlike details and terms, the name is converted by HTML.decodeHTMLFromString rather than
     * Html.fromHtml. The same lazy, cached and null-when-empty rules apply.
     */
    public Spanned getNameSpanned() {
        if (mNameSpanned == null) {
            if (mName != null && !mName.isEmpty())
                mNameSpanned = HTML.decodeHTMLFromString(mName);
        }
        return mNameSpanned;
    }

    public void setNameSpanned(Spanned nameSpanned) {
        mNameSpanned = nameSpanned;
    }

    public int getPoints() {
        return mPoints;
    }

    public void setPoints(int points) {
        mPoints = points;
    }

    public boolean isPrint() {
        return mPrint;
    }

    public void setPrint(boolean print) {
        mPrint = print;
    }

    public Frequency getFrequency() {
        return mFrequency;
    }

    public void setFrequency(Frequency frequency) {
        mFrequency = frequency;
    }

    public int getRedemptions() {
        return mRedemptions;
    }

    public void setRedemptions(int redemptions) {
        mRedemptions = redemptions;
    }

    public String getRewardCompany() {
        return mRewardCompany;
    }

    public void setRewardCompany(String rewardCompany) {
        mRewardCompany = rewardCompany;
    }

    public int getRewardId() {
        return mRewardId;
    }

    public void setRewardId(int rewardId) {
        mRewardId = rewardId;
    }

    public int getRewardType() {
        return mRewardType;
    }

    public void setRewardType(int rewardType) {
        mRewardType = rewardType;
    }

    public String getRule() {
        return mRule;
    }

    public void setRule(String rule) {
        mRule = rule;
    }

    /**
     * Returns the list held by this object, which the next merge that carries rules clears and
     * refills.
     */
    public List<String> getRules() {
        return mRules;
    }

    public String getSponsor() {
        return mSponsor;
    }

    public void setSponsor(String sponsor) {
        mSponsor = sponsor;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public List<SurveyQuestion> getSurveyQuestions() {
        return mSurveyQuestions;
    }

    public void setSurveyQuestions(List<SurveyQuestion> surveyQuestions) {
        mSurveyQuestions = surveyQuestions;
    }

    public String getTerms() {
        return mTerms;
    }

    public void setTerms(String terms) {
        mTerms = terms;
        mTermsSpanned = null;
    }

    /**
     * Same lazy parse and cache rules as getDetailsSpanned, applied to mTerms.
     */
    public Spanned getTermsSpanned() {
        if (mTermsSpanned == null) {
            if (mTerms != null && !mTerms.isEmpty())
                mTermsSpanned = Html.fromHtml(mTerms, 0);
        }
        return mTermsSpanned;
    }

    public void setTermsSpanned(Spanned termsSpanned) {
        mTermsSpanned = termsSpanned;
    }

    public Date getUserLastRedeemedDate() {
        return mUserLastRedeemedDate;
    }

    public void setUserLastRedeemedDate(Date userLastRedeemedDate) {
        mUserLastRedeemedDate = userLastRedeemedDate;
    }

    public int getUserPointsAvailable() {
        return mUserPointsAvailable;
    }

    public void setUserPointsAvailable(int userPointsAvailable) {
        mUserPointsAvailable = userPointsAvailable;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public RewardProvider getProvider() {
        return mProvider;
    }

    public void setProvider(RewardProvider provider) {
        mProvider = provider;
    }

    public boolean isFeatured() {
        return mFeatured;
    }

    public boolean isAutoEntry() {
        return mAutoEntry;
    }

    public void setFeatured(boolean featured) {
        mFeatured = featured;
    }

    public boolean isWarnAboutExpiration() {
        return mWarnAboutExpiration;
    }

    public Date getExpireDate() {
        return mExpireDate;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    /**
     * Non-null only after a successful fetchReward. Use it with getErrorGettingReward to tell
     * success from failure.
     */
    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public Exception getErrorGettingReward() {
        return mErrorGettingReward;
    }

    public boolean isGettingReward() {
        return mGettingReward;
    }

    /**
     * Pairs a file with its question's position in mSurveyQuestions, so an upload result can be
     * written back to the right question.
     */
    private static class SurveyQuestionFileToUpload {
        private final int mQuestionIndex;
        private final File mFile;

        public SurveyQuestionFileToUpload(int index, File file) {
            mQuestionIndex = index;
            mFile = file;
        }

        public int getQuestionIndex() {
            return mQuestionIndex;
        }

        public File getFile() {
            return mFile;
        }
    }

    /**
     * The public result callback for uploadSurveyFilesAndPhotos. A null argument means every file
     * uploaded, or that there was none to upload.
     */
    public interface RewardSurveyUploaderCallbackInterface {
        void uploaderFinished(BaseException exception);
    }

    /**
     * Used internally by the uploadNextFile chain and forwarded to
     * RewardSurveyUploaderCallbackInterface by uploadSurveyFilesAndPhotos.
     */
    public interface RewardSurveyUploadCallbackInterface {
        void doneUploading(BaseException exception);
    }

    /**
     * Posted on the default EventBus after a successful fetch merge. It carries no data.
     */
    public static class GotRewardMessage {
    }

    /**
     * Posted on the default EventBus after any fetch failure, including a refused call for a
     * non-positive id. The cause is read from getErrorGettingReward.
     */
    public static class FailedToGetRewardMessage {
    }
}
