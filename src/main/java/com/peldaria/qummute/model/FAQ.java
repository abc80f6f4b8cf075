/*
 * Holds one question-and-answer entry, filled from a JSON object or copied from another entry.
 * When read from JSON, the answer text is passed through
 * WebViewRequest.convertNRFunctionsToNativeLinksInContent. The question's Spanned form is built
 * lazily by getQuestionSpanned and cached until setQuestion changes the text.
 */
package com.peldaria.qummute.model;

import android.text.Spanned;

import com.peldaria.qummute.view.HTML;

import java.io.Serializable;

import org.json.JSONObject;

public class FAQ implements Serializable {

    private int mFaqId;
    private String mQuestion;
    /**
     * Transient, so it is not serialized; after deserialization it is null and getQuestionSpanned
     * rebuilds it from mQuestion.
     */
    private transient Spanned mQuestionSpanned;
    private String mAnswer;
    private int mOrder;
    private boolean mActive;


    public FAQ(final JSONObject faqData) {
        saveFAQFromJSONObject(faqData);
    }


    public FAQ(final FAQ faq) {
        // A null source leaves the defaults: id 0, order 0, inactive and null texts.
        if(faq != null) {
            mFaqId = faq.getFaqId();
            mQuestion = faq.getQuestion();
            // Going through the getter builds the Spanned on the source entry if it was not cached
            // yet.
            mQuestionSpanned = faq.getQuestionSpanned();
            mAnswer = faq.getAnswer();
            mOrder = faq.getOrder();
            mActive = faq.isActive();
        }
    }


    public void saveFAQFromJSONObject(final JSONObject faqData) {
        if(faqData != null) {
            // Only keys present in the JSON overwrite fields, so calling this on an existing entry
            // updates it in part; an id that is present but not a number becomes -1.
            if(faqData.has("id")) {
                mFaqId = faqData.optInt("id", -1);
            }
            if(faqData.has("question")) {
                mQuestion = WebService.optString(faqData, "question");
            }
            if(faqData.has("answer")) {
                mAnswer = WebService.optString(faqData, "answer");
                if(mAnswer != null) {
                    mAnswer = WebViewRequest.convertNRFunctionsToNativeLinksInContent(mAnswer);
                }
            }
            if(faqData.has("order")) {
                mOrder = faqData.optInt("order", 0);
            }
            if(faqData.has("active")) {
                mActive = faqData.optBoolean("active", false);
            }
        }
    }


    public int getFaqId() {
        return mFaqId;
    }


    public void setFaqId(int faqId) {
        mFaqId = faqId;
    }


    public String getQuestion() {
        return mQuestion;
    }


    public void setQuestion(String question) {
        mQuestion = question;
        mQuestionSpanned = null;
    }


    public Spanned getQuestionSpanned() {
        // A null or empty question gives null rather than a decoded Spanned.
        if((mQuestionSpanned == null) && (mQuestion != null) && (mQuestion.isEmpty() == false)) {
            mQuestionSpanned = HTML.decodeHTMLFromString(mQuestion);
        }
        return mQuestionSpanned;
    }


    public void setQuestionSpanned(final Spanned question) {
        mQuestionSpanned = question;
    }


    public String getAnswer() {
        return mAnswer;
    }


    public void setAnswer(String answer) {
        // Stores the value as given, without the link conversion that saveFAQFromJSONObject
        // applies.
        mAnswer = answer;
    }


    public int getOrder() {
        return mOrder;
    }


    public void setOrder(int order) {
        mOrder = order;
    }


    public boolean isActive() {
        return mActive;
    }


    public void setActive(boolean active) {
        mActive = active;
    }
}
