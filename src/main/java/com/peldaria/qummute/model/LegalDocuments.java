/*
 * Keeps one process-wide list of legal documents, loaded through WebService and answered from
 * memory for up to an hour. fetchDocuments chooses between the cached list and a download,
 * refreshDocuments always downloads, and download uses mGettingDocuments so that requests do not
 * overlap. Outcomes arrive as EventBus messages; callers then read the list, the date and the
 * error through the getters.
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
 * Process-wide list of the legal documents (terms of use, privacy policy ...) of the app region.
 */
public class LegalDocuments {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 60 * 60 * 1000;

    /**
     * Starts empty; each successful download replaces it with a new list, and nothing edits it in
     * place.
     */
    private List<LegalDocument> mDocuments;
    /**
     * Set only on success; while null, fetchDocuments always downloads.
     */
    private Date mUpdatedDate;
    private boolean mGettingDocuments;
    /**
     * Cleared when a download starts and set when one fails; while it is non-null, fetchDocuments
     * cannot answer from memory.
     */
    private Exception mErrorGettingDocuments;

    // Singleton
    private static LegalDocuments sLegalDocuments;

    private LegalDocuments() {
        mDocuments = new ArrayList<>();
    }

    public static synchronized LegalDocuments get() {
        if (sLegalDocuments == null) {
            sLegalDocuments = new LegalDocuments();
        }
        return sLegalDocuments;
    }

    /**
     * Answers from memory when the list was loaded without error within the cache time;
     * otherwise downloads it. The result is posted as GotLegalDocumentsMessage or FailedToGetLegalDocumentsMessage.
     */
    public void fetchDocuments(Context context) {
        // Example: a list loaded 59 minutes ago answers from memory (3,540,000 < 3,600,000 ms);
        // after 60 minutes or more, or after any recorded error, it downloads again.
        if (mUpdatedDate != null && mErrorGettingDocuments == null &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotLegalDocumentsMessage());
        }
        else {
            download(context);
        }
    }

    /**
     * Skips the cache check; it still does nothing while a download is running.
     */
    public void refreshDocuments(Context context) {
        download(context);
    }

    /**
     * GET /public/legal → data:[{id, type, title, content}].
     */
    private void download(Context context) {

        // A download already in progress makes this call a no-op that posts nothing itself; the
        // caller gets the message from the running download.
        if (mGettingDocuments || context == null) {
            return;
        }

        mGettingDocuments = true;
        // Dropping the old error lets the cache check pass again once this download succeeds.
        mErrorGettingDocuments = null;

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONArray throws when data is missing or is not an array, and that
                    // failure, like any parse error, reaches onDownloadFailed through the catch.
                    JSONArray array = json.getJSONArray("data");
                    List<LegalDocument> documents = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        documents.add(new LegalDocument(array.getJSONObject(i)));
                    }
                    // The list, the date and the flag are all set before posting, so subscribers
                    // see the finished state.
                    mDocuments = documents;
                    mUpdatedDate = new Date();
                    mGettingDocuments = false;
                    EventBus.getDefault().post(new GotLegalDocumentsMessage());
                }
                catch (Exception e) {
                    // A parse failure keeps the old list and date but records the error, so the
                    // next fetchDocuments downloads again.
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingDocuments = false;
                mErrorGettingDocuments = e;
                EventBus.getDefault().post(new FailedToGetLegalDocumentsMessage());
            }
        });
        webService.callQummuteWebservice("/public/legal", "GET", null, null, null, false, null);
    }

    /**
     * Returns the current list object; a later download assigns a new list rather than altering
     * this one.
     */
    public List<LegalDocument> getDocuments() {
        return mDocuments;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingDocuments() {
        return mGettingDocuments;
    }

    public Exception getErrorGettingDocuments() {
        return mErrorGettingDocuments;
    }

    /**
     * GotLegalDocumentsMessage Message
     */
    public static class GotLegalDocumentsMessage {
    }

    /**
     * FailedToGetLegalDocumentsMessage Message
     */
    public static class FailedToGetLegalDocumentsMessage {
    }
}
