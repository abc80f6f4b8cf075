/*
 * Holds one postal address as separate string parts and offers ways to fill, compare and format
 * it. Parts arrive in one of four ways: from a JSON object that may use alternative key names,
 * from a comma-separated string, as a copy of another Address, or through setters that raise a
 * changed flag only when a non-null value differs. The getters for the full address, first line
 * and second line fill an empty part from the other parts and store the result back in its field,
 * unless imputation is turned off, so reading can change the object. The format methods join
 * whichever of city, state, zip and street are non-empty.
 */
package com.peldaria.qummute.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/** @noinspection unused*/
public class Address implements Serializable {
    /**
     * One-line form of the whole address; getAddress fills it from the first and second lines when
     * it is empty.
     */
    private String mAddress;
    /**
     * First line; getAddress1 fills it from mStreet when it is empty.
     */
    private String mAddress1;
    /**
     * Another spelling of the first line that sameAddress accepts as a match from either side;
     * JSON loading and string parsing never set it.
     */
    private String mAddress1Alternative;
    /**
     * Second line; getAddress2 fills it with the city, state and zip text when it is empty.
     */
    private String mAddress2;
    private String mCity;
    private String mStreet;
    private String mCounty;
    private String mState;
    private String mZip;

    /**
     * Each setter raises this when it stores a new value; the two parsing methods assign fields
     * directly and leave it unchanged.
     */
    private boolean mAddressChanged;
    /**
     * When true, the three imputing getters return the stored text or an empty string and never
     * build or cache a value.
     */
    private boolean mDontImputeAddresses;

    public Address() {
        resetAddress();
    }

    /**
     * Fields are reset first, so a part whose keys the JSON lacks is left as an empty string
     * rather than null.
     */
    public Address(JSONObject jsonObject) {
        resetAddress();
        saveAddressFromJSONObject(jsonObject);
    }

    /**
     * Values are copied through the getters, so unless the source has imputation off, copying
     * fills and caches the imputed first line, second line and full address in the source as well
     * as in the copy. A null source gives all-empty parts.
     */
    public Address(Address address) {
        if (address != null) {
            mAddress = address.getAddress();
            mAddress1 = address.getAddress1();
            mAddress1Alternative = address.getAddress1Alternative();
            mAddress2 = address.getAddress2();
            mCity = address.getCity();
            mStreet = address.getStreet();
            mCounty = address.getCounty();
            mState = address.getState();
            mZip = address.getZip();
            mAddressChanged = address.isAddressChanged();
            mDontImputeAddresses = address.isDontImputeAddresses();
        } else {
            resetAddress();
        }
    }

    /**
     * For each part the first key wins over its alternative, and a part whose keys are all absent
     * keeps its current value. The changed flag is not touched, and the alternative first line is
     * not read.
     */
    public void saveAddressFromJSONObject(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.has("address")) {
                mAddress = WebService.optString(jsonObject, "address");
            }

            if (jsonObject.has("address1")) {
                mAddress1 = WebService.optString(jsonObject, "address1");
            } else if (jsonObject.has("user_address1")) {
                mAddress1 = WebService.optString(jsonObject, "user_address1");
            }

            if (jsonObject.has("address2")) {
                mAddress2 = WebService.optString(jsonObject, "address2");
            } else if (jsonObject.has("user_address2")) {
                mAddress2 = WebService.optString(jsonObject, "user_address2");
            }

            if (jsonObject.has("city")) {
                mCity = WebService.optString(jsonObject, "city");
            } else if (jsonObject.has("user_city")) {
                mCity = WebService.optString(jsonObject, "user_city");
            }

            if (jsonObject.has("county")) {
                mCounty = WebService.optString(jsonObject, "county");
            } else if (jsonObject.has("user_county")) {
                mCounty = WebService.optString(jsonObject, "user_county");
            }

            // Makes sure county is non-null after loading, whatever the lookup returned.
            if (mCounty == null) {
                mCounty = "";
            }

            String state = null;

            if (jsonObject.has("state")) {
                state = WebService.optString(jsonObject, "state");
            } else if (jsonObject.has("user_state")){
                state = WebService.optString(jsonObject, "user_state");
            }

            // A state that fails the States check is dropped, and the previous state stays.
            if (state != null && States.get().validState(state)) {
                mState = state;
            }

            // Street has its own keys and is loaded separately from the first line.
            if (jsonObject.has("street")) {
                mStreet = WebService.optString(jsonObject, "street");
            } else if (jsonObject.has("street1")) {
                mStreet = WebService.optString(jsonObject, "street1");
            }

            if (jsonObject.has("zip")) {
                mZip = WebService.optString(jsonObject, "zip");
            } else if (jsonObject.has("user_zipcode")) {
                mZip = WebService.optString(jsonObject, "user_zipcode");
            } else if (jsonObject.has("postalCode")) {
                mZip = WebService.optString(jsonObject, "postalCode");
            }
        }
    }

    /**
     * Stores the raw text as the full address, then reads parts from the end. For "12 Oak St,
     * Springfield, IL 62704", the trimmed comma parts are "12 Oak St", "Springfield" and "IL
     * 62704". The last part splits into "IL" and "62704", which gives zip 62704, state IL, city
     * Springfield and street "12 Oak St".
     */
    public void saveAddressFromAddressString(String address) {
        if (address != null) {
            mAddress = address;

            List<String> addressComponents = Arrays.asList(address.split(","));

            // Text made only of commas splits to an empty list, and this guard stops it before any
            // index is read.
            if (addressComponents.isEmpty()) {
                return;
            }

            List<String> addressCommaComponents = new ArrayList<>();

            for (String component : addressComponents) {
                addressCommaComponents.add(component.trim());
            }

            // Splits the last comma part on single spaces, so the zip must be its final word.
            addressComponents = Arrays.asList(
                    addressCommaComponents.get(
                            addressCommaComponents.size() - 1).split(" "));

            if (addressComponents.isEmpty()) {
                return;
            }

            // Zipcode and extra stuff
            if (addressComponents.get(addressComponents.size() - 1).matches("[0-9]+")) {
                // Reached only when the last word is all digits; "62704-1234" fails the match, and
                // then only the full address is stored.
                mZip = addressComponents.get(addressComponents.size() - 1);

                // State and city are taken only when the last comma part has exactly two words.
                // With "New York NY 10001" as the last part, only the zip is set.
                if (addressComponents.size() == 2) {
                    mState = addressComponents.get(0);

                    // With two comma parts the city is taken; with three or more, the street is
                    // the third part from the end, so extra leading parts are ignored.
                    if (addressCommaComponents.size() > 1) {
                        mCity = addressCommaComponents.get(
                                addressCommaComponents.size() - 2);

                        if (addressCommaComponents.size() > 2) {
                            mStreet = addressCommaComponents.get(
                                    addressCommaComponents.size() - 3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Case-sensitive match of the full, first and second lines, city, street, state, zip and both
     * flags; county and the alternative first line are ignored. Because it reads through the
     * getters, comparing can impute and cache values on both objects first.
     */
    public boolean isEqualToAddress(Address address) {
        return (address != null &&
                getAddress().equals(address.getAddress()) &&
                getAddress1().equals(address.getAddress1()) &&
                getAddress2().equals(address.getAddress2()) &&
                getCity().equals(address.getCity()) &&
                getStreet().equals(address.getStreet()) &&
                getState().equals(address.getState()) &&
                getZip().equals(address.getZip()) &&
                mAddressChanged == address.isAddressChanged() &&
                mDontImputeAddresses == address.isDontImputeAddresses());
    }

    /**
     * Looser than isEqualToAddress. Zip, state and city must be non-null on both sides and match
     * ignoring case. The first line must then match directly or through either side's alternative.
     * For example, "100 Main St" here matches another address whose alternative is "100 MAIN ST".
     */
    public boolean sameAddress(Address address) {
        return (address != null &&
                getZip() != null && address.getZip() != null &&
                getZip().equalsIgnoreCase(address.getZip()) &&

                getState() != null && address.getState() != null &&
                getState().equalsIgnoreCase(address.getState()) &&

                getCity() != null && address.getCity() != null &&
                getCity().equalsIgnoreCase(address.getCity()) &&

                (
                        (getAddress1() != null && address.getAddress1() != null &&
                        getAddress1().equalsIgnoreCase(address.getAddress1())) ||

                        (getAddress1() != null && address.getAddress1Alternative() != null &&
                        getAddress1().equalsIgnoreCase(address.getAddress1Alternative())) ||

                        (getAddress1Alternative() != null && address.getAddress1() != null &&
                        getAddress1Alternative().equalsIgnoreCase(address.getAddress1()))
                )
        );
    }

    /**
     * Case-insensitive match of first line, second line, city, state and zip. The second line may
     * be the imputed city, state and zip text.
     */
    public boolean sameMailingAddress(Address address) {
        return (address != null &&
                getAddress1().equalsIgnoreCase(address.getAddress1()) &&
                getAddress2().equalsIgnoreCase(address.getAddress2()) &&
                getCity().equalsIgnoreCase(address.getCity()) &&
                getState().equalsIgnoreCase(address.getState()) &&
                getZip().equalsIgnoreCase(address.getZip()));
    }

    /**
     * True only when street, city, county, state and zip are all non-null and non-empty.
     */
    public boolean hasStreetCityCountyStateZip() {
        if (mStreet == null || mStreet.isEmpty()) {
            return false;
        }

        if (mCity == null || mCity.isEmpty()) {
            return false;
        }

        if (mCounty == null || mCounty.isEmpty()) {
            return false;
        }

        if (mState == null || mState.isEmpty()) {
            return false;
        }

        return (mZip != null && !mZip.isEmpty());
    }

    /**
     * The same check as hasStreetCityCountyStateZip, without county.
     */
    public boolean hasStreetCityStateZip() {
        if (mStreet == null || mStreet.isEmpty()) {
            return false;
        }

        if (mCity == null || mCity.isEmpty()) {
            return false;
        }

        if (mState == null || mState.isEmpty()) {
            return false;
        }

        return (mZip != null && !mZip.isEmpty());
    }

    /**
     * Skips empty parts and adds the comma only between two parts: "Reno, NV", or "NV" alone when
     * the city is empty.
     */
    public String cityState() {
        StringBuilder addressBuilder = new StringBuilder();

        if (mCity != null && !mCity.isEmpty()) {
            addressBuilder.append(mCity);
        }

        if (mState != null && !mState.isEmpty()) {
            if (!addressBuilder.toString().isEmpty()) {
                addressBuilder.append(", ");
            }

            addressBuilder.append(mState);
        }

        return addressBuilder.toString();
    }

    /**
     * Example: city Reno, state NV, zip 89501 gives "Reno, NV 89501"; a zip alone gives "89501".
     */
    public String cityStateZip() {
        StringBuilder addressBuilder = new StringBuilder();

        if (mCity != null && !mCity.isEmpty()) {
            addressBuilder.append(mCity);
        }

        if (mState != null && !mState.isEmpty()) {
            if (!addressBuilder.toString().isEmpty()) {
                addressBuilder.append(", ");
            }

            addressBuilder.append(mState);
        }

        if (mZip != null && !mZip.isEmpty()) {
            if (!addressBuilder.toString().isEmpty()) {
                addressBuilder.append(" ");
            }

            addressBuilder.append(mZip);
        }

        return addressBuilder.toString();
    }

    /**
     * Example: "1 Main St, Reno, NV"; each separator is added only after text is already present.
     */
    public String streetCityState() {
        StringBuilder addressBuilder = new StringBuilder();

        if (mStreet != null && !mStreet.isEmpty()) {
            addressBuilder.append(mStreet);
        }

        if (mCity != null && !mCity.isEmpty()) {
            if (!addressBuilder.toString().isEmpty()) {
                addressBuilder.append(", ");
            }

            addressBuilder.append(mCity);
        }

        if (mState != null && !mState.isEmpty()) {
            if (!addressBuilder.toString().isEmpty()) {
                addressBuilder.append(", ");
            }

            addressBuilder.append(mState);
        }

        return addressBuilder.toString();
    }

    /**
     * Reads the mAddress1 field directly, so the street is not imputed here. Example: "1 Main
     * St\nReno, NV 89501". When both pieces are empty, it falls back to the stored mAddress field.
     */
    public String stackedAddress() {
        StringBuilder addressBuilder = new StringBuilder();

        addressBuilder.append(mAddress1);

        if (!addressBuilder.toString().isEmpty()) {
            addressBuilder.append("\n");
        }

        addressBuilder.append(cityStateZip());

        if (addressBuilder.toString().isEmpty()) {
            addressBuilder = new StringBuilder(mAddress);
        }

        return addressBuilder.toString();
    }

    /**
     * The impute flag is left as it is.
     */
    private void resetAddress() {
        mAddress = "";
        mAddress1 = "";
        mAddress1Alternative = "";
        mAddress2 = "";
        mCity = "";
        mStreet = "";
        mCounty = "";
        mState = "";
        mZip = "";
        mAddressChanged = false;
    }

    /***********************************************************************************************
     ** Getters and Setters
     **********************************************************************************************/

    public String getAddress() {
        if (mAddress != null && !mAddress.isEmpty()) {
            return mAddress;
        } else if (mDontImputeAddresses) {
            return "";
        }

        // Construct address if not present
        StringBuilder addressBuilder = new StringBuilder();

        // Example: with street "1 Main St", city Reno, state NV and zip 89501, getAddress1 gives
        // "1 Main St" and getAddress2 gives "Reno, NV 89501". The full address becomes "1 Main St,
        // Reno, NV 89501". Both lines are cached along the way.
        if (getAddress1() != null && !getAddress1().isEmpty()) {
            addressBuilder.append(getAddress1());
        }

        if (getAddress2() != null && !getAddress2().isEmpty()) {
            if (!addressBuilder.toString().isEmpty()) {
                addressBuilder.append(", ");
            }

            addressBuilder.append(getAddress2());
        }

        if (!addressBuilder.toString().isEmpty()) {
            mAddress = addressBuilder.toString();

            return mAddress;
        }

        return "";
    }

    public String getAddress1() {
        if (mAddress1 != null && !mAddress1.isEmpty()) {
            return mAddress1;
        }

        if (mDontImputeAddresses || mStreet == null || mStreet.isEmpty()) {
            return "";
        }

        // Once cached, a later setStreet does not change the first line, because this field is no
        // longer empty.
        mAddress1 = mStreet;

        return mAddress1;
    }

    public String getAddress1Alternative() {
        return mAddress1Alternative;
    }

    public String getAddress2() {
        if (mAddress2 != null && !mAddress2.isEmpty()) {
            return mAddress2;
        } else if (mDontImputeAddresses) {
            return "";
        }

        String address2 = cityStateZip();

        if (address2 == null || address2.isEmpty()) {
            return "";
        }

        // The value is cached, so changing the city afterwards leaves this second line as it was.
        mAddress2 = address2;

        return mAddress2;
    }

    public String getCity() {
        return mCity;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getCounty() {
        return mCounty;
    }

    public String getState() {
        return mState;
    }

    public String getZip() {
        return mZip;
    }

    public boolean isAddressChanged() {
        return mAddressChanged;
    }

    public boolean isDontImputeAddresses() {
        return mDontImputeAddresses;
    }


    /**
     * Null and unchanged values are ignored, so the flag rises only on a real change. The setters
     * below follow the same pattern.
     */
    public void setAddress(String address) {
        if (address != null && !address.equals(mAddress)) {
            mAddress = address;
            mAddressChanged = true;
        }
    }

    public void setAddress1(String address1) {
        if (address1 != null && !address1.equals(mAddress1)) {
            mAddress1 = address1;
            mAddressChanged = true;
        }
    }

    public void setAddress1Alternative(String address1Alternative) {
        if (address1Alternative != null &&
                !address1Alternative.equals(mAddress1Alternative)) {

            mAddress1Alternative = address1Alternative;
            mAddressChanged = true;
        }
    }

    public void setAddress2(String address2) {
        if (address2 != null && !address2.equals(mAddress2)) {
            mAddress2 = address2;
            mAddressChanged = true;
        }
    }

    public void setCity(String city) {
        if (city != null && !city.equals(mCity)) {
            mCity = city;
            mAddressChanged = true;
        }
    }

    public void setStreet(String street) {
        if (street != null && !street.equals(mStreet)) {
            mStreet = street;
            mAddressChanged = true;
        }
    }

    public void setCounty(String county) {
        if (county != null && !county.equals(mCounty)) {
            mCounty = county;
            mAddressChanged = true;
        }
    }

    public void setState(String state) {
        if (state != null && !state.equals(mState)) {
            mState = state;
            mAddressChanged = true;
        }
    }

    public void setZip(String zip) {
        if (zip != null && !zip.equals(mZip)) {
            mZip = zip;
            mAddressChanged = true;
        }
    }

    /**
     * Sets the flag directly, independent of any field change.
     */
    public void setAddressChanged(boolean addressChanged) {
        mAddressChanged = addressChanged;
    }

    /**
     * Affects only later getter calls; values already imputed and cached stay in their fields.
     */
    public void setDontImputeAddresses(boolean dontImputeAddresses) {
        mDontImputeAddresses = dontImputeAddresses;
    }
}
