package com.peldaria.qummute.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One legal document (terms of use, privacy policy ...) with its HTML content. The type tells the
 * kinds apart (links ask for a document by type). JSON keys: id, type, title, content.
 */
public class LegalDocument implements Serializable {

    private int mDocumentId;
    private int mType;
    private String mTitle = "";
    private String mContent = "";

    public LegalDocument(JSONObject jsonObject) {
        if (jsonObject != null) {
            mDocumentId = jsonObject.optInt("id", 0);
            mType = jsonObject.optInt("type", 0);
            mTitle = WebService.optString(jsonObject, "title");
            mContent = WebService.optString(jsonObject, "content");
        }
    }

    public int getDocumentId() {
        return mDocumentId;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }
}
