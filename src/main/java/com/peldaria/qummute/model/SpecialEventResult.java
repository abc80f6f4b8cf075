package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.R;
import com.peldaria.qummute.view.Format;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One aggregate result (a total for one metric) of an event, a team or an individual. A team's
 * result may carry the race for its metric, whose leaders are the team's members.
 */
public class SpecialEventResult implements Serializable {
    private int mMetric;
    private double mValue;
    private String mLabel;
    private String mExplanation;
    private int mIcon = R.drawable.ic_list_special_event;
    private SpecialEventRace mTeamRace;

    /**
     * JSON keys: metric, value, label, explanation, icon (name of a drawable of the app, used
     * when the app has it).
     */
    public SpecialEventResult(Context context, JSONObject jsonObject, SpecialEventRace teamRace) {
        mTeamRace = teamRace;
        if (jsonObject != null) {
            mMetric = jsonObject.optInt("metric", 0);
            mValue = jsonObject.optDouble("value", 0);
            mLabel = WebService.optString(jsonObject, "label");
            mExplanation = WebService.optString(jsonObject, "explanation");
            String iconName = jsonObject.optString("icon", "");
            if (context != null && !iconName.isEmpty()) {
                int icon = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                if (icon != 0) {
                    mIcon = icon;
                }
            }
        }
    }

    public int getMetric() {
        return mMetric;
    }

    public void setValue(double value) {
        mValue = value;
    }

    /**
     * Whole values without decimals, others with one.
     */
    public String getValueString() {
        return (mValue == Math.rint(mValue)) ? Format.get().integer((int) mValue) : Format.get().numberWithSignificantDigits(mValue, 1);
    }

    public String getLabel() {
        return mLabel;
    }

    public String getExplanation() {
        return mExplanation;
    }

    public int getIcon() {
        return mIcon;
    }

    public SpecialEventRace getTeamRace() {
        return mTeamRace;
    }

    public void setTeamRace(SpecialEventRace teamRace) {
        mTeamRace = teamRace;
    }
}
