/*
 * Holds one survey answer, an id and its label text, read from a JSON object whose "id" may be a
 * string or an integer.
 */
package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SurveyAnswer implements Serializable {
    private int mAnswerId;
    private String mAnswerText;

    public SurveyAnswer(JSONObject jsonObject) {
        saveSurveyAnswerFromJSONObject(jsonObject);
    }

    public void saveSurveyAnswerFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("id")) {
                try {
                    Object stringOrIntObjectId = jsonObject.get("id");

                    // String ids go through NumberUtils.safeParseInt. Ids of other JSON types,
                    // such as Long or Double, leave mAnswerId unchanged, which is 0 on a new
                    // object.
                    if (stringOrIntObjectId instanceof String) {
                        mAnswerId = NumberUtils.safeParseInt((String) stringOrIntObjectId);
                    } else if (stringOrIntObjectId instanceof Integer) {
                        mAnswerId = (int)stringOrIntObjectId;
                    }
                } catch (Exception ignored) {
                    // Any exception while reading the id marks it as -1.
                    mAnswerId = -1;
                }
            }

            mAnswerText = jsonObject.optString("label", "");
        }
    }

    /**
     * Both the ids and the texts must match; a null text on this side always gives false. The
     * argument must not be null.
     */
    public boolean isEqualToSurveyAnswer(SurveyAnswer surveyAnswer) {
        if ((mAnswerId == surveyAnswer.getAnswerId()) &&
                (mAnswerText != null) &&
                mAnswerText.equals(surveyAnswer.getAnswerText())) {
            return true;
        } else {
            return false;
        }
    }

    public int getAnswerId() {
        return mAnswerId;
    }

    public void setAnswerId(int answerId) {
        mAnswerId = answerId;
    }

    public String getAnswerText() {
        return mAnswerText;
    }

    public void setAnswerText(String answerText) {
        mAnswerText = answerText;
    }
}
