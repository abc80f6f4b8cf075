/*
 * Sends an address to /public/mailing/verify and keeps the corrected address the server returns,
 * for the caller to offer as a suggestion. verifyAddress sets an in-flight flag and clears the old
 * suggestion. The reused listener fills mSuggestedAddress only when the reply says verified, then
 * posts USPSAddressCheckDoneMessage, or posts USPSAddressCheckFailedMessage on a network or parse
 * failure.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class USPS {

    /**
     * A call made while a check is running is dropped without posting any message.
     */
    private boolean mVerifyingAddress;
    private transient WebService mWebService;
    /**
     * Null while a check runs, after a failure, or when the reply was not verified, so a Done
     * message alone does not mean a suggestion exists.
     */
    private Address mSuggestedAddress;

    public static class USPSAddressCheckDoneMessage { }
    public static class USPSAddressCheckFailedMessage { }

    public void verifyAddress(Context context, Address address) {
        if (mVerifyingAddress) {
            return;
        }

        mVerifyingAddress = true;
        mSuggestedAddress = null;
        final Context _context = context;

        if(mWebService == null) {
            mWebService = new WebService(_context);

            //setup listener
            mWebService.setDownloadListener(new WebService.DownloadListener() {
                @Override
                public void onDownloadComplete(String jsonString) {
                    try {
                        JSONObject jObject = new JSONObject(jsonString);
                        JSONObject dataDic = jObject.getJSONObject("data");

                        //was an address verified
                        if (dataDic.optBoolean("verified", false)) {
                            mSuggestedAddress = new Address();
                            mSuggestedAddress.setDontImputeAddresses(true);

                            if (dataDic.has("street")) {
                                // The same returned street is written to both street and address1.
                                String address1 = dataDic.optString("street");
                                mSuggestedAddress.setStreet(address1);
                                mSuggestedAddress.setAddress1(address1);
                            }

                            if (dataDic.has("street2")) {
                                mSuggestedAddress.setAddress2(dataDic.optString("street2"));
                            }

                            if (dataDic.has("city")) {
                                mSuggestedAddress.setCity(dataDic.optString("city"));
                            }

                            if (dataDic.has("state")) {
                                mSuggestedAddress.setState(dataDic.optString("state"));
                            }

                            if (dataDic.has("zip")) {
                                mSuggestedAddress.setZip(dataDic.optString("zip"));
                            }
                        }

                        mVerifyingAddress = false;
                        EventBus.getDefault().post(new USPSAddressCheckDoneMessage());

                    } catch(Exception e) {
                        // Parse failures go to the failure handler so the in-flight flag is
                        // cleared.
                        onDownloadFailed(e);
                    }
                }

                @Override
                public void onDownloadFailed(Exception exception) {
                    mVerifyingAddress = false;
                    EventBus.getDefault().post(new USPSAddressCheckFailedMessage());
                }
            });
        }

        //call webservice
        Map<String, String> params = new HashMap<>();
        // Street falls back to address1 when empty: street "" and address1 "12 Main St" sends "12
        // Main St".
        String streetAddress = (address.getStreet().isEmpty()) ? address.getAddress1() : address.getStreet();
        params.put("street", streetAddress);
        params.put("street2", address.getAddress2());
        params.put("city", address.getCity());
        params.put("state", address.getState());
        params.put("zip", address.getZip());

        mWebService.callQummuteWebservice("/public/mailing/verify",
                                            "GET",
                                            null,
                                            params,
                                            null,
                                            false,
                                            null);
    }

    public Address getSuggestedAddress() {
        return mSuggestedAddress;
    }

}
