package com.peldaria.qummute.controller;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaselineCommute;
import com.peldaria.qummute.model.BaselineCommuteDays;
import com.peldaria.qummute.model.BaselineCommuteMode;
import com.peldaria.qummute.model.BikingLevel;
import com.peldaria.qummute.model.CarpoolingRole;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.CommuteType;
import com.peldaria.qummute.model.Gender;
import com.peldaria.qummute.model.MatchPreferenceBuddy;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import java.util.List;

public class ProfileNewFragment extends BaseFragment {

    private int mCommuteType;

    private List<BikingLevel> mBikingLevels;
    private int mBikingLevel;

    private List<CarpoolingRole> mCarpoolingRoles;

    private List<CommuteTime> mCommuteTimes;

    private List<CommuteType> mCommuteTypes;

    private List<Gender> mGenders;
    private int mGender;

    private MatchPreferenceBuddy mMatchPreferenceBuddy;

    private BaselineCommute mBaselineCommute;
    private BaselineCommuteDays mBaselineCommuteDays;
    private BaselineCommuteMode mBaselineCommuteMode;

    /*
     * Inner Classes
     * */
    private abstract static class ProfileViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * The row is inflated without attaching, because RecyclerView attaches it itself.
         */
        private ProfileViewHolder(LayoutInflater inflater, ViewGroup parent, int resource) {
            super(inflater.inflate(resource, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * The identifier is kept as the row tag so that a click can be traced back to its row.
         */
        private void bind (int identifier) {
            itemView.setTag(identifier);
        }

        @Override
        public void onClick(View v) {

        }
    }

    private class ButtonViewHolder extends ProfileViewHolder {

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent, int identifier) {
            super(inflater, parent, AppResources.layout.list_item_button);

            Button button = itemView.findViewById(AppResources.id.button);
            // Only the button takes clicks, so tapping the row around it does not trigger a save.
            itemView.setClickable(false);
            button.setClickable(true);

            switch (identifier) {
                case 33: // Save button

                    button.setText(getString(AppResources.string.global_button_label_save));
                    // Colours need an activity. When detached, the button keeps its layout
                    // defaults.
                    if (getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(AppResources.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(AppResources.color.colorSecondaryButtonText));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkToSave();
                        }
                    });

                    break;
            }
        }

        private void bind (int identifier) {
            super.bind(identifier);
        }
    }

    private class HeaderViewHolder extends ProfileViewHolder {

        private final TextView mTitleTextView;

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int identifier) {
            super(inflater, parent, AppResources.layout.list_item_header);

            mTitleTextView = itemView.findViewById(AppResources.id.list_header_textview);

            itemView.setClickable(false);
            mTitleTextView.setClickable(false);

            // These titles are fixed for the row's life, so they are set once at creation.
            switch (identifier) {
                case 1:
                    mTitleTextView.setText(getString(AppResources.string.profile_textview_header_general));
                    break;
                case 16: // Interests
                    mTitleTextView.setText(getString(AppResources.string.profile_textview_label_i_am_interest_in));
                    break;
                case 32:
                    mTitleTextView.setText("");
                    break;
                case 18: // Baseline Commute Days and Times
                    mTitleTextView.setText(getString(AppResources.string.profile_textview_label_my_commute_days_and_times));
                    break;
                case 22: // About Me
                    mTitleTextView.setText(getString(AppResources.string.profile_textview_label_about_me));
                    break;
            }
        }

        private void bind (int random){

            super.bind(random);

            // Titles for rows 7 and 14 depend on mCommuteType, which can change after creation.
            // That is why they are reset on each bind.
            switch (random) {
                case 7:
                    // Types 2 and 5 share the employer title. Any type other than 2 to 5 leaves
                    // the previous text unchanged.
                    if (mCommuteType == 2 ||
                            mCommuteType == 5)
                        mTitleTextView.setText(getString(AppResources.string.global_textview_label_employer));
                    else if (mCommuteType == 3)
                        mTitleTextView.setText(getString(AppResources.string.global_textview_label_school));
                    else if (mCommuteType == 4)
                        mTitleTextView.setText(getString(AppResources.string.global_textview_label_where_I_commute_to));
                    break;
                case 14:
                    // Only type 5 gets the work-from-home title. Every other type falls back to
                    // the baseline commute title.
                    if (mCommuteType == 5)
                        mTitleTextView.setText(getString(AppResources.string.profile_textview_label_baseline_work_from_home));
                    else
                        mTitleTextView.setText(getString(AppResources.string.profile_textview_label_baseline_commute));

                    break;
            }
        }
    }

    private class FooterViewHolder extends ProfileViewHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        private void bind(int index) {
            super.bind(index);
        }
    }

    private class BikingLevelSpinnerAdapter extends BaseSpinnerAdapter {

        private BikingLevelSpinnerAdapter() {
            super(getActivity(), (mBikingLevel == 0) ? getString(AppResources.string.global_spinner_label_select) : null, 0);
        }

        @Override
        public int getCount() {
            // With no level chosen (0), the list gains one extra leading row for the select
            // prompt, so 3 levels give a count of 4. Once a level is set, the prompt row is
            // dropped and positions map straight onto the list.
            return (mBikingLevel == 0) ? mBikingLevels.size() + 1 : mBikingLevels.size();
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the prompt only while the level is 0. Every later position is shifted
            // down by one, so position 2 reads level index 1.
            if (mBikingLevel == 0)
                return (position == 0) ?
                        getString(AppResources.string.global_spinner_label_select) :
                        mBikingLevels.get(position - 1).getName();
            else
                return mBikingLevels.get(position).getName();
        }
    }

    /**
     * Unlike the biking, gender, commute type and baseline spinners, this adapter always passes
     * the prompt, but its count adds no extra row for it.
     */
    private class CarpoolingRoleSpinnerAdapter extends BaseSpinnerAdapter {

        private CarpoolingRoleSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            return mCarpoolingRoles.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarpoolingRoles.get(position).getName();
        }
    }

    private class GenderSpinnerAdapter extends BaseSpinnerAdapter {

        private GenderSpinnerAdapter() {
            // For gender the unset value is 1, not 0. The prompt row appears only then.
            super(getActivity(), (mGender == 1) ? getString(AppResources.string.global_spinner_label_select) : null, 0);
        }

        @Override
        public int getCount() {
            // Same shift as the biking spinner: with gender 1, 2 genders give a count of 3.
            return (mGender == 1) ? mGenders.size() + 1 : mGenders.size();
        }

        @Override
        public Object getItem(int position) {
            if (mGender == 1)
                return (position == 0) ?
                        getString(AppResources.string.global_spinner_label_select) :
                        mGenders.get(position - 1).getName();
            else
                return mGenders.get(position).getName();
        }
    }

    /**
     * Passes a no-preference label instead of a select prompt, and counts only the listed times.
     */
    private class LeaveTimeSpinnerAdapter extends BaseSpinnerAdapter {

        private LeaveTimeSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_button_label_no_preference), 0);
        }

        @Override
        public int getCount() {
            return mCommuteTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommuteTimes.get(position).getName();
        }
    }

    private class MatchPreferenceBuddySpinnerAdapter extends BaseSpinnerAdapter {

        private MatchPreferenceBuddySpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            // The row count comes from the buddy's gender list, while the labels come from
            // titleForPosition, so both must cover the same positions.
            return mMatchPreferenceBuddy.getGenders().size();
        }

        @Override
        public Object getItem(int position) {
            return mMatchPreferenceBuddy.titleForPosition(position);
        }
    }

    /**
     * A commute type of 0 means unset and adds the prompt row at position 0.
     */
    private class CommuteTypeSpinnerAdapter extends BaseSpinnerAdapter {

        private CommuteTypeSpinnerAdapter() {
            super(getActivity(), (mCommuteType == 0) ? getString(AppResources.string.global_spinner_label_select) : null, 0);
        }

        @Override
        public int getCount() {
            return (mCommuteType == 0) ? mCommuteTypes.size() + 1 : mCommuteTypes.size();
        }

        @Override
        public Object getItem(int position) {
            if (mCommuteType == 0)
                return (position == 0) ?
                        getString(AppResources.string.global_spinner_label_select) :
                        mCommuteTypes.get(position - 1).getName();
            else
                return mCommuteTypes.get(position).getName();
        }
    }

    private class BaselineModesSpinnerAdapter extends BaseSpinnerAdapter {

        private BaselineModesSpinnerAdapter() {
            super(getActivity(), (mBaselineCommuteMode == null) ? getString(AppResources.string.global_spinner_label_select) : null, 0);

            // The baseline commute is built lazily here, because getCount and getItem read its
            // modes. This happens only while the fragment is attached to an activity.
            if (mBaselineCommute == null && getActivity() != null)
                mBaselineCommute = new BaselineCommute(getActivity());
        }

        @Override
        public int getCount() {
            // A null mode counts as unset and adds one prompt row ahead of the modes.
            return mBaselineCommuteMode == null ?
                    mBaselineCommute.getModes().size() + 1 :
                    mBaselineCommute.getModes().size();
        }

        @Override
        public Object getItem(int position) {
            // Modes come back untyped and are cast here. Indexes are shifted by one while the
            // prompt row is present.
            if (mBaselineCommuteMode == null) {
                return (position == 0) ?
                        getString(AppResources.string.global_spinner_label_select) :
                        ((BaselineCommuteMode) mBaselineCommute.getModes().get(position - 1)).getName();
            }
            else
                return ((BaselineCommuteMode) mBaselineCommute.getModes().get(position)).getName();
        }
    }

    private class BaselineDaysSpinnerAdapter extends BaseSpinnerAdapter {

        private BaselineDaysSpinnerAdapter() {
            super(getActivity(), (mBaselineCommuteDays == null) ? getString(AppResources.string.global_spinner_label_select) : null, 0);

            // Builds the same baseline commute as the modes spinner when that one has not already
            // done so. Either adapter may be created first.
            if (mBaselineCommute == null && getActivity() != null)
                mBaselineCommute = new BaselineCommute(getActivity());
        }

        @Override
        public int getCount() {
            // A null days value adds the prompt row, the same way the modes spinner does.
            return (mBaselineCommuteDays == null) ?
                    mBaselineCommute.getDays().size() + 1 :
                    mBaselineCommute.getDays().size();
        }

        @Override
        public Object getItem(int position) {
            if (mBaselineCommuteDays == null) {
                return (position == 0) ?
                        getString(AppResources.string.global_spinner_label_select) :
                        ((BaselineCommuteDays) mBaselineCommute.getDays().get(position - 1)).getName();
            }
            else
                return ((BaselineCommuteDays) mBaselineCommute.getDays().get(position)).getName();
        }
    }
}
