/*
 * Represents one survey question parsed from JSON: its id, text, order, type and answer choices.
 * It also holds the user's response state: the selected answer, the entered text and the
 * file-upload fields, all set by callers through setters. saveSurveyQuestionFromJSONObject may be
 * called again to update the question. selectAnswerWithId picks the selected answer out of the
 * parsed answer list.
 */
package com.peldaria.qummute.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyQuestion implements Serializable {
    private int mQuestionId;
    private String mQuestion;
    /**
     * Stays null until the JSON has an "answerObjects" array or setAnswers is called.
     */
    private List<SurveyAnswer> mAnswers;
    /**
     * Meant to refer to an element of mAnswers, as chosen by selectAnswerWithId.
     */
    private SurveyAnswer mSelectedAnswer;
    private int mOrder;
    private int mQuestionType;
    private String mEnteredText;
    private String mFileUploadedPath;
    private String mFileToUploadUriString;
    private String mFileToUploadName;
    private boolean mFileToUploadIsImage;

    public SurveyQuestion(JSONObject jsonObject) {
        saveSurveyQuestionFromJSONObject(jsonObject);
    }

    public void saveSurveyQuestionFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Missing keys give defaults: id -1, question text "", order 0 and type 1.
            mQuestionId = jsonObject.optInt("id", -1);
            mQuestion = jsonObject.optString("question", "");
            mOrder = jsonObject.optInt("order", 0);
            mQuestionType = jsonObject.optInt("type", 1);

            JSONArray jsonAnswers = jsonObject.optJSONArray("answerObjects");
            // When the JSON has no answer array, any existing answers are kept. When it has one,
            // the existing list is cleared in place and refilled.
            if (jsonAnswers != null) {
                if (mAnswers == null) {
                    mAnswers = new ArrayList<>();
                } else {
                    mAnswers.clear();
                }

                for (int i = 0; i < jsonAnswers.length(); i++) {
                    // optJSONObject yields null for an element that is not an object; SurveyAnswer
                    // skips null input, so that entry gets id 0 and null text.
                    mAnswers.add(new SurveyAnswer(jsonAnswers.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * Clears the selection first, so an unknown id leaves nothing selected, and with duplicate ids
     * the first match wins. mAnswers must be non-null.
     */
    public void selectAnswerWithId(int answerId) {
        mSelectedAnswer = null;

        for (SurveyAnswer answer : mAnswers) {
            if (answer.getAnswerId() == answerId) {
                mSelectedAnswer = answer;
                break;
            }
        }
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int questionId) {
        mQuestionId = questionId;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public List<SurveyAnswer> getAnswers() {
        return mAnswers;
    }

    /**
     * Does not reset mSelectedAnswer, which may still point into the previous list.
     */
    public void setAnswers(List<SurveyAnswer> answers) {
        mAnswers = answers;
    }

    public SurveyAnswer getSelectedAnswer() {
        return mSelectedAnswer;
    }

    public void setSelectedAnswer(SurveyAnswer selectedAnswer) {
        mSelectedAnswer = selectedAnswer;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getQuestionType() {
        return mQuestionType;
    }

    public String getEnteredText() {
        return mEnteredText;
    }

    public void setEnteredText(String enteredText) {
        mEnteredText = enteredText;
    }

    public String getFileUploadedPath() {
        return mFileUploadedPath;
    }

    public void setFileUploadedPath(String fileUploadedPath) {
        mFileUploadedPath = fileUploadedPath;
    }

    public String getFileToUploadUriString() {
        return mFileToUploadUriString;
    }

    public void setFileToUploadUriString(String fileToUploadUriString) {
        mFileToUploadUriString = fileToUploadUriString;
    }

    public String getFileToUploadName() {
        return mFileToUploadName;
    }

    public void setFileToUploadName(String fileToUploadName) {
        mFileToUploadName = fileToUploadName;
    }

    public boolean isFileToUploadIsImage() {
        return mFileToUploadIsImage;
    }

    public void setFileToUploadIsImage(boolean fileToUploadIsImage) {
        mFileToUploadIsImage = fileToUploadIsImage;
    }
}
