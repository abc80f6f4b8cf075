/*
 * Holds one vehicle, either parsed from the server's JSON or made empty and filled through the
 * setters. webServiceData turns it back into the form body that Vehicles posts when adding it. The
 * id and primary flag only ever come from the server; changing which vehicle is primary goes
 * through Vehicles.
 */
package com.peldaria.qummute.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One of the member's vehicles, picked from the EPA list (epa_id above 0) or described by hand.
 * JSON keys: id, name, year, make, model, color, mpg, epa_id, primary.
 */
public class Vehicle implements Serializable {

    /**
     * Stays -1 for a vehicle built by hand. Vehicles puts this id into its primary and delete
     * paths, so those calls need a vehicle the server has returned.
     */
    private int mVehicleId = -1;
    private String mName = "";
    private int mYear;
    private String mMake = "";
    private String mModel = "";
    private String mColor = "";
    private float mMPG;
    private int mEpaId;
    /**
     * Has no setter; it changes only when Vehicles re-parses the server's list.
     */
    private boolean mPrimary;

    public Vehicle() { }

    public Vehicle(JSONObject jsonObject) {
        mVehicleId = jsonObject.optInt("id", -1);
        mName = WebService.optString(jsonObject, "name");
        mYear = jsonObject.optInt("year", 0);
        mMake = WebService.optString(jsonObject, "make");
        mModel = WebService.optString(jsonObject, "model");
        mColor = WebService.optString(jsonObject, "color");
        mMPG = (float) jsonObject.optDouble("mpg", 0.0);
        mEpaId = jsonObject.optInt("epa_id", 0);
        mPrimary = jsonObject.optBoolean("primary", false);
    }

    /**
     * Every value is sent as text, and null strings become "". For example, year 2018 and mpg
     * 24.5f go out as "2018" and "24.5". The body never carries the id or primary flag, so the
     * server sees each such body as a new vehicle.
     */
    Map<String, Object> webServiceData() {
        Map<String, Object> body = new HashMap<>();
        body.put("name", mName == null ? "" : mName);
        body.put("year", String.valueOf(mYear));
        body.put("make", mMake == null ? "" : mMake);
        body.put("model", mModel == null ? "" : mModel);
        body.put("color", mColor == null ? "" : mColor);
        body.put("mpg", String.valueOf(mMPG));
        // A hand-described vehicle keeps epa_id 0 and so sends no epa_id key at all.
        if (mEpaId > 0) {
            body.put("epa_id", String.valueOf(mEpaId));
        }
        return body;
    }

    int getVehicleId() { return mVehicleId; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public int getYear() { return mYear; }
    public void setYear(int year) { mYear = year; }
    public String getMake() { return mMake; }
    public void setMake(String make) { mMake = make; }
    public String getModel() { return mModel; }
    public void setModel(String model) { mModel = model; }
    public void setColor(String color) { mColor = color; }
    public void setMPG(float mpg) { mMPG = mpg; }
    public int getEpaId() { return mEpaId; }
    public void setEpaId(int epaId) { mEpaId = epaId; }
    public boolean isPrimary() { return mPrimary; }
}
