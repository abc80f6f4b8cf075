package com.peldaria.qummute.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How a reward reaches the member: the delivery mode (0 = mailed to an address, otherwise sent by
 * e-mail or shown on the phone), the days delivery takes, the member's e-mail addresses to choose
 * from, and the choices made while redeeming (e-mail, mobile, mailing name, address and phone).
 */
public class Fulfillment implements Serializable {
    private int mMode;
    private int mDays;
    private List<String> mEmails = new ArrayList<>();
    private String mSelectedEmail;
    private boolean mSelectedMobile;
    private String mName;
    private String mPhone;
    private Address mAddress = new Address();

    {
        // The mailing address holds only what the member entered (as User keeps it): no
        // apartment line made up from city, state and zip.
        mAddress.setDontImputeAddresses(true);
    }

    public Fulfillment() {
    }

    public Fulfillment(JSONObject jsonObject) {
        saveFulfillmentFromJSONObject(jsonObject);
    }

    /**
     * A copy whose address and e-mail list can be edited without touching the original.
     */
    public Fulfillment(Fulfillment fulfillment) {
        if (fulfillment != null) {
            mMode = fulfillment.mMode;
            mDays = fulfillment.mDays;
            mEmails = new ArrayList<>(fulfillment.mEmails);
            mSelectedEmail = fulfillment.mSelectedEmail;
            mSelectedMobile = fulfillment.mSelectedMobile;
            mName = fulfillment.mName;
            mPhone = fulfillment.mPhone;
            mAddress = new Address(fulfillment.mAddress);
        }
    }

    /**
     * Merges the JSON; absent keys keep their values. JSON keys: mode, days, emails[], email (the
     * chosen one), name|user_name, phone|user_phone, and the Address keys (address1, city, state,
     * zip ... or their user_ forms).
     */
    public void saveFulfillmentFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("mode")) {
            mMode = jsonObject.optInt("mode", 0);
        }
        if (jsonObject.has("days")) {
            mDays = jsonObject.optInt("days", 0);
        }
        JSONArray jsonEmails = jsonObject.optJSONArray("emails");
        if (jsonEmails != null) {
            mEmails = new ArrayList<>();
            for (int i = 0; i < jsonEmails.length(); i++) {
                String email = jsonEmails.optString(i, "");
                if (!email.isEmpty()) {
                    mEmails.add(email);
                }
            }
        }
        if (jsonObject.has("email")) {
            mSelectedEmail = WebService.optString(jsonObject, "email");
        }
        if (jsonObject.has("name")) {
            mName = WebService.optString(jsonObject, "name");
        } else if (jsonObject.has("user_name")) {
            mName = WebService.optString(jsonObject, "user_name");
        }
        if (jsonObject.has("phone")) {
            mPhone = WebService.optString(jsonObject, "phone");
        } else if (jsonObject.has("user_phone")) {
            mPhone = WebService.optString(jsonObject, "user_phone");
        }
        mAddress.saveAddressFromJSONObject(jsonObject);
    }

    /**
     * Chooses the e-mail at this position of getEmails(); -1 (or any position not in the list)
     * chooses none.
     */
    public void selectEmail(int index) {
        mSelectedEmail = (index >= 0 && index < mEmails.size()) ? mEmails.get(index) : null;
    }

    public int getMode() {
        return mMode;
    }

    public int getDays() {
        return mDays;
    }

    public List<String> getEmails() {
        return mEmails;
    }

    public String getSelectedEmail() {
        return mSelectedEmail;
    }

    public void setSelectedEmail(String selectedEmail) {
        mSelectedEmail = selectedEmail;
    }

    public boolean isSelectedMobile() {
        return mSelectedMobile;
    }

    public void setSelectedMobile(boolean selectedMobile) {
        mSelectedMobile = selectedMobile;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        if (address == null) {
            address = new Address();
            address.setDontImputeAddresses(true);
        }
        mAddress = address;
    }
}
