package com.peldaria.qummute.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;

/**
 * Process-wide list of the active FAQs in their display order. Answers carry native links already
 * (FAQ converts the NR_ calls when it parses).
 */
public class FAQs {

    // A fetch within this time of the last one answers from memory
    private static final long CACHE_MILLISECONDS = 60 * 60 * 1000;

    private List<FAQ> mFAQs;
    private Date mUpdatedDate;
    private boolean mGettingFaqs;
    private Exception mErrorGettingFaqs;

    // Singleton
    private static FAQs sFAQs;

    private FAQs() {
        mFAQs = new ArrayList<>();
    }

    public static synchronized FAQs get() {
        if (sFAQs == null) {
            sFAQs = new FAQs();
        }
        return sFAQs;
    }

    /**
     * Answers from memory when the list was loaded without error within the cache time;
     * otherwise downloads it. The result is posted as GotFAQsMessage or FailedToGetFAQsMessage.
     */
    public void fetchFAQs(Context context) {
        if (mUpdatedDate != null && mErrorGettingFaqs == null &&
                new Date().getTime() - mUpdatedDate.getTime() < CACHE_MILLISECONDS) {
            EventBus.getDefault().post(new GotFAQsMessage());
        }
        else {
            download(context);
        }
    }

    public void refreshFaqs(Context context) {
        download(context);
    }

    /**
     * GET /public/faqs → data:[{id, question, answer, order, active}].
     */
    private void download(Context context) {

        if (mGettingFaqs || context == null) {
            return;
        }

        mGettingFaqs = true;
        mErrorGettingFaqs = null;

        WebService webService = new WebService(context);
        webService.setDownloadListener(new WebService.DownloadListener() {
            @Override
            public void onDownloadComplete(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray array = json.getJSONArray("data");
                    List<FAQ> faqs = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        FAQ faq = new FAQ(array.getJSONObject(i));
                        // Inactive entries are not shown
                        if (faq.isActive()) {
                            faqs.add(faq);
                        }
                    }
                    Collections.sort(faqs, new Comparator<FAQ>() {
                        @Override
                        public int compare(FAQ a, FAQ b) {
                            return Integer.compare(a.getOrder(), b.getOrder());
                        }
                    });
                    mFAQs = faqs;
                    mUpdatedDate = new Date();
                    mGettingFaqs = false;
                    EventBus.getDefault().post(new GotFAQsMessage());
                }
                catch (Exception e) {
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mGettingFaqs = false;
                mErrorGettingFaqs = e;
                EventBus.getDefault().post(new FailedToGetFAQsMessage());
            }
        });
        webService.callQummuteWebservice("/public/faqs", "GET", null, null, null, false, null);
    }

    /**
     * Position of the FAQ with this id in the list, or -1.
     */
    public int indexForFAQ(int faqId) {
        for (int i = 0; i < mFAQs.size(); i++) {
            if (mFAQs.get(i).getFaqId() == faqId) {
                return i;
            }
        }
        return -1;
    }

    public List<FAQ> getFAQS() {
        return mFAQs;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public boolean isGettingFaqs() {
        return mGettingFaqs;
    }

    public Exception getErrorGettingFaqs() {
        return mErrorGettingFaqs;
    }

    /**
     * GotFAQsMessage Message
     */
    public static class GotFAQsMessage {
    }

    /**
     * FailedToGetFAQsMessage Message
     */
    public static class FailedToGetFAQsMessage {
    }
}
