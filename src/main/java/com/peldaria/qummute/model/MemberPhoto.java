package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * URLs of a member's photo in three sizes. JSON keys (in a "photo" object, or at the level
 * given): largePhotoPath, mediumPhotoPath, smallPhotoPath; server-relative paths are made
 * absolute, the text "null" means no photo.
 */
public class MemberPhoto implements Serializable {

    private String mLargeURL = null;
    private String mMediumURL = null;
    private String mSmallURL = null;

    public MemberPhoto() {
    }

    public MemberPhoto(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject photo = jsonObject.optJSONObject("photo");
            if (photo == null) {
                photo = jsonObject;
            }
            mLargeURL = url(photo, "largePhotoPath");
            mMediumURL = url(photo, "mediumPhotoPath");
            mSmallURL = url(photo, "smallPhotoPath");
        }
    }

    private static String url(JSONObject object, String key) {
        String value = WebService.optString(object, key);
        if (value.isEmpty() || value.equalsIgnoreCase("null")) {
            return null;
        }
        return FormCheck.checkUrlStringForQummuteServer(value);
    }

    public String getLargeURL() {
        return mLargeURL;
    }

    public String getMediumURL() {
        return mMediumURL;
    }

    public String getSmallURL() {
        return mSmallURL;
    }
}
