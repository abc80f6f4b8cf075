package com.peldaria.qummute.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.peldaria.qummute.R;
import com.peldaria.qummute.view.Format;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One race of a special event: a metric (criterion) measured over a kind of participant, with its
 * leaders. For a team or an individual in a race event it also carries that participant's rank and
 * result.
 */
public class SpecialEventRace implements Serializable {
    private int mCriterionMetric;
    private int mCriterionParticipants;
    private String mName;
    private String mLabel;
    private int mRank;
    private double mResult;
    private int mIcon = R.drawable.ic_list_special_event;
    private int mColor = Color.parseColor("#2E7D32");
    private Date mUpdatedDate;
    private List<SpecialEventLeader> mLeaders = new ArrayList<>();

    public SpecialEventRace() {
    }

    public SpecialEventRace(int metric) {
        mCriterionMetric = metric;
    }

    /**
     * Merges the JSON into this race; absent keys keep their values. JSON keys: metric,
     * participants, name, label, rank, result, color ("#RRGGBB"), updated_date (ms), leaders[].
     * Leaders are kept highest value first.
     */
    public void saveSpecialEventRaceFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("metric")) {
            mCriterionMetric = jsonObject.optInt("metric", 0);
        }
        if (jsonObject.has("participants")) {
            mCriterionParticipants = jsonObject.optInt("participants", 0);
        }
        if (jsonObject.has("name")) {
            mName = WebService.optString(jsonObject, "name");
        }
        if (jsonObject.has("label")) {
            mLabel = WebService.optString(jsonObject, "label");
        }
        if (jsonObject.has("rank")) {
            mRank = jsonObject.optInt("rank", 0);
        }
        if (jsonObject.has("result")) {
            mResult = jsonObject.optDouble("result", 0);
        }
        if (jsonObject.has("color")) {
            try {
                mColor = Color.parseColor(jsonObject.optString("color"));
            } catch (IllegalArgumentException ignored) {
                // An unreadable colour keeps the current one.
            }
        }
        if (jsonObject.has("updated_date")) {
            long dateValue = jsonObject.optLong("updated_date", 0);
            if (dateValue > 0) {
                mUpdatedDate = new Date(dateValue);
            }
        }
        JSONArray jsonLeaders = jsonObject.optJSONArray("leaders");
        if (jsonLeaders != null) {
            List<SpecialEventLeader> leaders = new ArrayList<>();
            for (int i = 0; i < jsonLeaders.length(); i++) {
                JSONObject jsonLeader = jsonLeaders.optJSONObject(i);
                if (jsonLeader != null) {
                    leaders.add(new SpecialEventLeader(jsonLeader));
                }
            }
            leaders.sort(Comparators.SpecialEventLeaderComparator);
            mLeaders = leaders;
        }
    }

    /**
     * The leader's name: the name it came with, else the name of its organization, team or
     * individual from the event's lists; "" when none is known.
     */
    public String formattedLeaderNameString(SpecialEventLeader leader, List<Organization> organizations, List<SpecialEventTeam> teams, List<SpecialEventIndividual> individuals) {
        if (leader.getFormattedName() != null && !leader.getFormattedName().isEmpty()) {
            return leader.getFormattedName();
        }
        if (leader.getOrgId() > 0 && organizations != null) {
            for (Organization organization : organizations) {
                if (organization.getOrganizationId() == leader.getOrgId() && organization.getName() != null) {
                    return organization.getName();
                }
            }
        }
        if (leader.getTeamId() > 0 && teams != null) {
            for (SpecialEventTeam team : teams) {
                if (team.getTeamId() == leader.getTeamId() && team.getName() != null) {
                    return team.getName();
                }
            }
        }
        if (leader.getIndividualId() > 0 && individuals != null) {
            for (SpecialEventIndividual individual : individuals) {
                if (individual.getIndividualId() == leader.getIndividualId() && individual.getName() != null) {
                    return individual.getName();
                }
            }
        }
        return "";
    }

    /**
     * The value in bold (whole numbers without decimals, others with one), followed by the race's
     * label, e.g. "12.5 miles".
     */
    public SpannableString formattedLeaderValueString(double value) {
        String number = (value == Math.rint(value)) ? Format.get().integer((int) value) : Format.get().numberWithSignificantDigits(value, 1);
        String text = (mLabel != null && !mLabel.isEmpty()) ? number + " " + mLabel : number;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public int getCriterionMetric() {
        return mCriterionMetric;
    }

    public int getCriterionParticipants() {
        return mCriterionParticipants;
    }

    /**
     * The race's name, or its label when it came without a name.
     */
    public String getName() {
        return (mName != null && !mName.isEmpty()) ? mName : mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public int getRank() {
        return mRank;
    }

    public double getResult() {
        return mResult;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getColor() {
        return mColor;
    }

    public Date getUpdatedDate() {
        return mUpdatedDate;
    }

    public List<SpecialEventLeader> getLeaders() {
        return mLeaders;
    }

    /**
     * Replaces the leaders and marks the race as updated now.
     */
    public void setLeaders(List<SpecialEventLeader> leaders) {
        mLeaders = leaders;
        mUpdatedDate = new Date();
    }
}
