package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * The coupon a mobile redemption returns (data of POST /member/v3/offers/redeem): a voucher image,
 * or a code (promo_code, data or random) with expiry (epoch ms), barcode image or text, usage
 * text and whether the reward's locations apply. JSON keys: voucher, first_name, last_name,
 * promo_code, data, random, expiry, barcode_image, barcode_text, usage, show_locations.
 */
public class MobileCoupon implements Serializable {

    private String mVoucher;
    private String mFirstName;
    private String mLastName;
    private String mPromoCode;
    private String mData;
    private String mRandom;
    private Date mExpiry = null;
    private String mBarcodeImage;
    private String mBarcodeText;
    private String mUsage;
    private boolean mShowLocations;

    public MobileCoupon(JSONObject jsonObject) {
        JSONObject object = jsonObject != null ? jsonObject : new JSONObject();
        mVoucher = urlOrEmpty(WebService.optString(object, "voucher"));
        mFirstName = WebService.optString(object, "first_name");
        mLastName = WebService.optString(object, "last_name");
        mPromoCode = WebService.optString(object, "promo_code");
        mData = WebService.optString(object, "data");
        mRandom = WebService.optString(object, "random");
        long expiry = object.optLong("expiry", 0L);
        if (expiry > 0) {
            mExpiry = new Date(expiry);
        }
        mBarcodeImage = urlOrEmpty(WebService.optString(object, "barcode_image"));
        mBarcodeText = WebService.optString(object, "barcode_text");
        mUsage = WebService.optString(object, "usage");
        mShowLocations = object.optBoolean("show_locations", false);
    }

    private static String urlOrEmpty(String value) {
        return value.isEmpty() ? value : FormCheck.checkUrlStringForQummuteServer(value);
    }

    /**
     * The name the coupon is made out to: first and last name, either may be missing.
     */
    public String fullName() {
        return (mFirstName + " " + mLastName).trim();
    }

    public String getVoucher() {
        return mVoucher;
    }

    public String getPromoCode() {
        return mPromoCode;
    }

    public String getData() {
        return mData;
    }

    public String getRandom() {
        return mRandom;
    }

    public Date getExpiry() {
        return mExpiry;
    }

    public String getBarcodeImage() {
        return mBarcodeImage;
    }

    public String getBarcodeText() {
        return mBarcodeText;
    }

    public String getUsage() {
        return mUsage;
    }

    public boolean isShowLocations() {
        return mShowLocations;
    }
}
