/*
 * Builds the fixed choices for a baseline commute, each pairing a label from string resources with
 * a number. There is one telecommuting option kept apart, a list of six travel modes and a list of
 * five weekly day counts. The labels are read once, in the constructor, through the given Context.
 */
package com.peldaria.qummute.model;

import android.content.Context;

import com.peldaria.qummute.R;

import java.util.ArrayList;
import java.util.List;

public class BaselineCommute {

    /**
     * Telecommuting, paired with 6, is held here and not in mModes.
     */
    private final BaselineCommuteMode mWFH;
    private final List<BaselineCommuteMode> mModes;
    private final List<BaselineCommuteDays> mDays;

    public BaselineCommute(Context context) {
        mWFH = new BaselineCommuteMode(
                context.getString(R.string.baseline_commute_label_telecommuting), 6);

        // List order follows the order of the add calls below; the modes carry numbers 1, 2, 3, 4,
        // 7 and 8.
        mModes = new ArrayList<>();

        mModes.add(new BaselineCommuteMode(
                context.getString(R.string.baseline_commute_label_driving_alone), 1));

        mModes.add(new BaselineCommuteMode(
                context.getString(R.string.baseline_commute_label_carpool), 2));

        mModes.add(new BaselineCommuteMode(
                context.getString(R.string.baseline_commute_label_vanpool), 3));

        mModes.add(new BaselineCommuteMode(
                context.getString(R.string.baseline_commute_label_transit), 4));

        mModes.add(new BaselineCommuteMode(
                context.getString(R.string.baseline_commute_label_walking), 7));

        mModes.add(new BaselineCommuteMode(
                context.getString(R.string.baseline_commute_label_biking), 8));

        // Days run from 5 down to 1, and each number matches the count named in its label key.
        mDays = new ArrayList<>();

        mDays.add(new BaselineCommuteDays(
                context.getString(R.string.baseline_commute_label_5_days_week), 5));

        mDays.add(new BaselineCommuteDays(
                context.getString(R.string.baseline_commute_label_4_days_week), 4));

        mDays.add(new BaselineCommuteDays(
                context.getString(R.string.baseline_commute_label_3_days_week), 3));

        mDays.add(new BaselineCommuteDays(
                context.getString(R.string.baseline_commute_label_2_days_week), 2));

        mDays.add(new BaselineCommuteDays(
                context.getString(R.string.baseline_commute_label_1_days_week), 1));
    }

    /**
     * Returns the held list itself, so a caller's changes show in later calls.
     */
    public List<BaselineCommuteMode> getModes() {
        return mModes;
    }

    public List<BaselineCommuteDays> getDays() {
        return mDays;
    }

    public BaselineCommuteMode getWFH() {
        return mWFH;
    }
}
