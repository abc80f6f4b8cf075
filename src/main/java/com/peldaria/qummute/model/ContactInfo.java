package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member's contact details as GET /member/info sends them and POST /member/v3/info/put takes
 * them: emails with their valid flag and verification state (2 or 3 = verification pending),
 * mailing name and address, phones and how the member may be reached by phone.
 * JSON keys: primaryEmail, primaryEmailValid, primaryEmailVerify, secondaryEmail,
 * secondaryEmailValid, secondaryEmailVerify, name, the Address keys (address1, address2, city,
 * state, zip), phone, phone2, phoneText, phoneCall, phoneOnly.
 */
public class ContactInfo implements Serializable {

    private String mPrimaryEmail = "";
    private boolean mPrimaryEmailValid = false;
    private int mPrimaryEmailVerify = 0;
    private String mSecondaryEmail = "";
    // An address the member enters (a ContactInfo the app builds to send) counts as valid; only the
    // server's answer says otherwise.
    private boolean mSecondaryEmailValid = true;
    private int mSecondaryEmailVerify = 0;
    private String mMailingName = "";
    private Address mMailingAddress = new Address();
    private String mPhone = "";
    private String mPhone2 = "";
    private boolean mPhoneText = false;
    private boolean mPhoneCall = false;
    private boolean mPhoneOnly = false;

    {
        // A mailing address holds only what the member entered (as User keeps it): no apartment
        // line made up from city, state and zip.
        mMailingAddress.setDontImputeAddresses(true);
    }

    public ContactInfo() {
    }

    public ContactInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            mPrimaryEmail = WebService.optString(jsonObject, "primaryEmail");
            mPrimaryEmailValid = jsonObject.optBoolean("primaryEmailValid", false);
            mPrimaryEmailVerify = jsonObject.optInt("primaryEmailVerify", 0);
            mSecondaryEmail = WebService.optString(jsonObject, "secondaryEmail");
            mSecondaryEmailValid = jsonObject.optBoolean("secondaryEmailValid", false);
            mSecondaryEmailVerify = jsonObject.optInt("secondaryEmailVerify", 0);
            mMailingName = WebService.optString(jsonObject, "name");
            mMailingAddress.saveAddressFromJSONObject(jsonObject);
            mPhone = WebService.optString(jsonObject, "phone");
            mPhone2 = WebService.optString(jsonObject, "phone2");
            mPhoneText = jsonObject.optBoolean("phoneText", false);
            mPhoneCall = jsonObject.optBoolean("phoneCall", false);
            mPhoneOnly = jsonObject.optBoolean("phoneOnly", false);
        }
    }

    public String getPrimaryEmail() {
        return mPrimaryEmail;
    }

    public boolean isPrimaryEmailValid() {
        return mPrimaryEmailValid;
    }

    public int getPrimaryEmailVerify() {
        return mPrimaryEmailVerify;
    }

    public String getSecondaryEmail() {
        return mSecondaryEmail;
    }

    public boolean isSecondaryEmailValid() {
        return mSecondaryEmailValid;
    }

    public int getSecondaryEmailVerify() {
        return mSecondaryEmailVerify;
    }

    public String getMailingName() {
        return mMailingName;
    }

    public Address getMailingAddress() {
        return mMailingAddress;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPhone2() {
        return mPhone2;
    }

    public boolean isPhoneText() {
        return mPhoneText;
    }

    public boolean isPhoneCall() {
        return mPhoneCall;
    }

    public boolean isPhoneOnly() {
        return mPhoneOnly;
    }

    public void setPrimaryEmail(String primaryEmail) {
        mPrimaryEmail = primaryEmail;
    }

    public void setSecondaryEmail(String secondaryEmail) {
        mSecondaryEmail = secondaryEmail;
    }

    public void setMailingName(String mailingName) {
        mMailingName = mailingName;
    }

    public void setMailingAddress(Address mailingAddress) {
        mMailingAddress = mailingAddress;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPhone2(String phone2) {
        mPhone2 = phone2;
    }

    public void setPhoneText(boolean phoneText) {
        mPhoneText = phoneText;
    }

    public void setPhoneCall(boolean phoneCall) {
        mPhoneCall = phoneCall;
    }

    public void setPhoneOnly(boolean phoneOnly) {
        mPhoneOnly = phoneOnly;
    }
}
