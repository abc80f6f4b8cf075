/*
 * Keeps one in-memory list of the Members the signed-in member does not want contact from, loaded
 * from the backend and kept in step with add and delete calls. fetchDoNotContact reuses the list
 * for ten minutes after a clean load, otherwise download replaces it; results reach screens as
 * EventBus messages, after which they read getDoNotContact. Add and delete change the remote list
 * first and only on success build a new local list, so a list a screen got earlier is not modified
 * by these calls. While a load is running, further download calls return without posting anything.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide list of the members the signed-in member does not want to be contacted by. A member
 * stays on it until removed.
 */
public class DoNotContact {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 10 * 60 * 1000;

    private List<Member> mDoNotContact;
    /**
     * Time of the last successful load; null before one and after clearDoNotContact, which makes
     * the next fetch download. Add and delete leave it unchanged.
     */
    private Date mUpdatedDate;
    /**
     * True while a download runs; it blocks a second download until the first succeeds or fails.
     */
    private boolean mGettingDoNotContact;
    /**
     * Error of the last load; while set, fetchDoNotContact downloads again instead of answering
     * from memory.
     */
    private Exception mErrorGettingDoNotContact;

    // Singleton
    private static DoNotContact sDoNotContact;

    private DoNotContact() {
        mDoNotContact = new ArrayList<>();
    }

    public static synchronized DoNotContact get() {
        if (sDoNotContact == null) {
            sDoNotContact = new DoNotContact();
        }
        return sDoNotContact;
    }

    /**
     * Answers from memory when the list was loaded without error within the cache time;
     * otherwise downloads it. The result is posted as GotDoNotContactMessage or FailedToGetDoNotContactMessage.
     */
    public void fetchDoNotContact(Context context) {
        // The age must be below 600,000 ms: a list loaded nine minutes ago is served from memory,
        // one loaded ten minutes ago is downloaded again.
        if (mUpdatedDate != null && mErrorGettingDoNotContact == null &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotDoNotContactMessage());
        }
        else {
            download(context);
        }
    }

    /**
     * Skips the cache check but still returns quietly while a download is running.
     */
    public void refreshDoNotContact(Context context) {
        download(context);
    }

    /**
     * GET /member/donotcontact → data:[member (the shared-profile keys)].
     */
    private void download(final Context context) {

        // A caller waiting for a message then gets the one the running download posts, or none at
        // all when context is null.
        if (mGettingDoNotContact || context == null) {
            return;
        }

        mGettingDoNotContact = true;
        // Cleared at the start, so an earlier failure does not show as the current error while the
        // new load runs.
        mErrorGettingDoNotContact = null;

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getJSONArray throws when data is missing or not an array, and that goes
                    // through onDownloadFailed just like a network error.
                    JSONArray array = json.getJSONArray("data");
                    List<Member> members = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        members.add(new Member(context, array.getJSONObject(i)));
                    }
                    // Assigned only after every member parsed, so a failure part way keeps the
                    // previous list.
                    mDoNotContact = members;
                    mUpdatedDate = new Date();
                    mGettingDoNotContact = false;
                    EventBus.getDefault().post(new GotDoNotContactMessage());
                }
                catch (Exception e) {
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingDoNotContact = false;
                mErrorGettingDoNotContact = e;
                EventBus.getDefault().post(new FailedToGetDoNotContactMessage());
            }
        });
        webService.callQummuteWebservice("/member/donotcontact", "GET", null, null, null, false, null);
    }

    /**
     * POST /member/donotcontact/put B{member_id}; on success the member joins the list and
     * AddDoNotContactDoneMessage is posted, else FailedToAddDoNotContactMessage.
     */
    public void addDoNotContact(final Context context, final Member member) {

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("member_id", String.valueOf(member.getMemberId()));

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                // Copies, then appends with no id check, so a member already listed is appended a
                // second time.
                List<Member> members = new ArrayList<>(mDoNotContact);
                members.add(member);
                mDoNotContact = members;
                EventBus.getDefault().post(new AddDoNotContactDoneMessage());
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // On failure the local list is left unchanged.
                EventBus.getDefault().post(new FailedToAddDoNotContactMessage());
            }
        });
        webService.callQummuteWebservice("/member/donotcontact/put", "POST", null, null, parameters, false, null);
    }

    /**
     * POST /member/donotcontact/{memberId}/delete; on success the member leaves the list and
     * DeleteDoNotContactDoneMessage is posted, else FailedToDeleteDoNotContactMessage.
     */
    public void deleteDoNotContact(Context context, final Member member) {

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                List<Member> members = new ArrayList<>();
                // Removal compares member ids, not objects, so every entry with that id goes, even
                // a Member loaded separately from the one passed in.
                for (Member m : mDoNotContact) {
                    if (m.getMemberId() != member.getMemberId()) {
                        members.add(m);
                    }
                }
                mDoNotContact = members;
                EventBus.getDefault().post(new DeleteDoNotContactDoneMessage());
            }

            @Override
            public void onDownloadFailed(Exception e) {
                EventBus.getDefault().post(new FailedToDeleteDoNotContactMessage());
            }
        });
        // The id travels in the path, so this call sends no body parameters.
        webService.callQummuteWebservice("/member/donotcontact/" + member.getMemberId() + "/delete", "POST", null, null, null, false, null);
    }

    /**
     * Forgets the list (sign-out).
     */
    public void clearDoNotContact() {
        mDoNotContact = new ArrayList<>();
        mUpdatedDate = null;
        mGettingDoNotContact = false;
        mErrorGettingDoNotContact = null;
    }

    public List<Member> getDoNotContact() {
        return mDoNotContact;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingDoNotContact() {
        return mGettingDoNotContact;
    }

    public Exception getErrorGettingDoNotContact() {
        return mErrorGettingDoNotContact;
    }

    /**
     * GotDoNotContactMessage Message
     */
    public static class GotDoNotContactMessage {
    }

    /**
     * FailedToGetDoNotContactMessage Message
     */
    public static class FailedToGetDoNotContactMessage {
    }

    /**
     * AddDoNotContactDoneMessage Message
     */
    public static class AddDoNotContactDoneMessage {
    }

    /**
     * FailedToAddDoNotContactMessage Message
     */
    public static class FailedToAddDoNotContactMessage {
    }

    /**
     * DeleteDoNotContactDoneMessage Message
     */
    public static class DeleteDoNotContactDoneMessage {
    }

    /**
     * FailedToDeleteDoNotContactMessage Message
     */
    public static class FailedToDeleteDoNotContactMessage {
    }
}
