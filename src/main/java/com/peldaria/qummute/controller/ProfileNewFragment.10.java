package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.CommuteType;
import com.peldaria.qummute.model.MatchPreferenceBuddy;
import com.peldaria.qummute.model.MatchPreferenceCarpool;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.OrganizationAffiliation;
import com.peldaria.qummute.model.OrganizationSubgroup;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import java.util.List;

/**
 * Profile form fragment. Its view holders and spinner adapters build and bind the form rows,
 * and their listeners update the commute, affiliation, subgroup and match preference selections.
 */
public class ProfileNewFragment extends BaseFragment {
    private List<CommuteType> mCommuteTypes;
    private CalloutView mCalloutError;
    private AlertDialog mOrgAddressInfoDialog;
    private AlertDialog mCurrentAlertDialog;
    private int mCommuteType;
    private Organization mOrganization;
    private MatchPreferenceCarpool mMatchPreferenceCarpool;
    private MatchPreferenceBuddy mMatchPreferenceBuddy;
    private int mMatchPreferenceGender;
    private int mMatchPreferenceSmoking;
    private TitleSpinnerSpinnerViewHolder mBaselineView;
    private TitleSpinnerViewHolder mCommuteTypeView;
    private TitleSpinnerViewHolder mOrgSubgroupView;
    private TitleSpinnerViewHolder mOrgAffiliationView;
    private TitleSpinnerViewHolder mMatchPreferenceCarpoolView;
    private TitleSpinnerViewHolder mMatchPreferenceBuddyView;

    /**
     * Base holder for profile rows. Rows are inflated without attaching to the parent, because
     * RecyclerView adds item views itself.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProfileViewHolder(final LayoutInflater inflater, final ViewGroup parent, final int layout) {
            super(inflater.inflate(layout, parent, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing by default
        }

        /**
         * The item view is tagged with the given value.
         */
        private void bind(final int position) {
            itemView.setTag(position);
        }
    }

    private class TitleTextButtonImageViewHolder extends ProfileViewHolder {
        /**
         * The dialog is built once and reused. Its title and message are reset on every call, so
         * they follow the current commute type.
         */
        private void showOrgAddressInfoDialog() {
            if (mOrgAddressInfoDialog == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setPositiveButton(android.R.string.ok, null);
                mOrgAddressInfoDialog = dialogBuilder.create();
            }

            // Every branch below replaces this title.
            mOrgAddressInfoDialog.setTitle(getString(AppResources.string.global_textview_label_address));

            // Employer address, working from home
            if (mCommuteType == 5)
            {
                mOrgAddressInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_employer_address));
                mOrgAddressInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_employer_wfh_address));
            }
            // Employer address
            else if (mCommuteType == 2)
            {
                mOrgAddressInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_employer_address));
                mOrgAddressInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_employer_address));
            }
            // School address
            else if (mCommuteType == 3)
            {
                mOrgAddressInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_school_address));
                mOrgAddressInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_school_address));
            }
            else
            {
                mOrgAddressInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_place_address));
                mOrgAddressInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_place_address));
            }

            // This records the dialog as the one most recently shown.
            mCurrentAlertDialog = mOrgAddressInfoDialog;
            mCurrentAlertDialog.show();
        }
    }

    /**
     * Row with a title and a spinner. The row kind passed to the constructor sets the title text,
     * the adapter and the selection listener.
     */
    private class TitleSpinnerViewHolder extends ProfileViewHolder {
        private final ConstraintLayout mConstraintLayout;
        private final TextView mTextView;
        private final BaseSpinner mSpinner;

        public TextView getTextView() {
            return mTextView;
        }

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public ConstraintLayout getConstraintLayout() {
            return this.mConstraintLayout;
        }

        private TitleSpinnerViewHolder(final LayoutInflater inflater, final ViewGroup parent, final int layout) {
            // The layout argument only chooses the row kind in the switch below. The inflated
            // layout is always list_item_title_spinner, whatever value is passed.
            super(inflater, parent, AppResources.layout.list_item_title_spinner);

            mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
            mTextView = itemView.findViewById(AppResources.id.title_textview);
            mSpinner = itemView.findViewById(AppResources.id.spinner);

            // Setting a click listener in the base constructor made the row clickable. It is
            // turned off here so only the spinner reacts to taps.
            itemView.setClickable(false);
            mTextView.setClickable(false);
            mSpinner.setClickable(true);
            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This runs for every touch event the spinner receives, not just the final
                    // lift. Returning false lets the spinner handle the event as well.
                    mSpinner.performClick();

                    mCalloutError.hide();
                    return false;
                }
            });

            // Row kinds are keyed by the same numbers bind() uses (6, 10, 11, 28, 29). Any other
            // value leaves the title empty and the spinner without an adapter or listener.
            switch (layout) {
                case 6: // Commute type
                    mTextView.setText(Format.label(getString(AppResources.string.profile_menu_option_i_commute_to)));

                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new CommuteTypeSpinnerAdapter());
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Selection events change state only when the spinner reports a
                            // user-made selection. Otherwise the refreshes below do not run.
                            if (mSpinner.userMadeSelection()) {
                                // With no commute type set, the first entry comes before the commute types
                                if ((mCommuteType == 0) && (--position < 0)) {
                                    position = 0;
                                }

                                mCommuteType = mCommuteTypes.get(position).getValue();

                                // The baseline row exists only when it has been created. Its menus
                                // depend on the commute type, so they are rebuilt before the
                                // sections are recomputed.
                                if (mBaselineView != null) {
                                    mBaselineView.updateBaselineMenus();
                                }

                                // State is updated first, then the sections and title are
                                // recalculated, and only then is the visible UI refreshed.
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Do nothing
                        }
                    });
                    break;
                case 10: // Organization subgroup
                    mTextView.setText(orgSubgroupsLabel());

                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new OrgSubgroupSpinnerAdapter());
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection() && null != mOrganization) {
                                // A subgroup counts as unset when it is null or has id 0. In that
                                // state the spinner position is one past the list index, so with
                                // three subgroups, position 2 picks subgroups[1]. An out-of-range
                                // position leaves the selection unchanged.
                                if ((null == mOrganization.getSelectedSubgroup()) || (0 == mOrganization.getSelectedSubgroup().getSubgroupId())) {
                                    if (null == mOrganization.getSelectedSubgroup()) {
                                        mOrganization.setSelectedSubgroup(new OrganizationSubgroup());
                                    }

                                    if (0 == position) {
                                        mOrganization.getSelectedSubgroup().setSubgroupId(0);
                                        // Clearing keeps a non-null subgroup with id 0, so the
                                        // next selection is still read with the one-entry offset.
                                        mOrganization.getSelectedSubgroup().setName("");
                                    } else if (position <= mOrganization.getSubgroups().size()) {
                                        mOrganization.setSelectedSubgroup((OrganizationSubgroup) mOrganization.getSubgroups().get(position - 1));
                                    }
                                } else if (position < mOrganization.getSubgroups().size()) {
                                    // With a real subgroup already chosen, the position is read as
                                    // a direct list index.
                                    mOrganization.setSelectedSubgroup((OrganizationSubgroup) mOrganization.getSubgroups().get(position));
                                }

                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Do nothing
                        }
                    });
                    break;
                case 11: // Organization affiliation
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_affiliation)));

                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new OrgAffiliationSpinnerAdapter());
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                // Unlike the subgroup row, any id of 0 or below counts as unset
                                // here. Such an affiliation gets the same one-entry offset as an
                                // unset subgroup.
                                if ((null == mOrganization.getSelectedAffiliation()) || (0 >= mOrganization.getSelectedAffiliation().getAffiliationId())) {
                                    if (null == mOrganization.getSelectedAffiliation()) {
                                        mOrganization.setSelectedAffiliation(new OrganizationAffiliation());
                                    }

                                    if (0 == position) {
                                        mOrganization.getSelectedAffiliation().setAffiliationId(0);
                                        mOrganization.getSelectedAffiliation().setName("");
                                    } else if (position <= mOrganization.getAffiliations().size()) {
                                        mOrganization.setSelectedAffiliation((OrganizationAffiliation) mOrganization.getAffiliations().get(position - 1));
                                    }
                                } else if (position < mOrganization.getAffiliations().size()) {
                                    mOrganization.setSelectedAffiliation((OrganizationAffiliation) mOrganization.getAffiliations().get(position));
                                }

                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Do nothing
                        }
                    });
                    break;
                case 28: // Carpool match preference
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_i_will_travel_with)));

                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new MatchPreferenceCarpoolSpinnerAdapter());
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                // One carpool position encodes both a gender and a smoking option.
                                // Neither listener here calls updateUI().
                                mMatchPreferenceGender = mMatchPreferenceCarpool.genderForPosition(position);
                                mMatchPreferenceSmoking = mMatchPreferenceCarpool.smokingOptionForPosition(position);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Do nothing
                        }
                    });
                    break;
                case 29: // Buddy match preference
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_i_will_travel_with)));

                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new MatchPreferenceBuddySpinnerAdapter());
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                mMatchPreferenceGender = mMatchPreferenceBuddy.genderForPosition(position);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Do nothing
                        }
                    });
                    break;
            }
        }

        private void bind(final int layout) {
            // The base class stores this value as the item view's tag, so the tag holds the row
            // kind rather than an adapter position.
            super.bind(layout);

            switch (layout) {
                case 6: // Commute type
                    // If no commute type's value equals mCommuteType, the spinner selection is
                    // left as it was.
                    for (int i = 0; i < mCommuteTypes.size(); i++) {
                        int propertyValue = mCommuteTypes.get(i).getValue();

                        if (mCommuteType == propertyValue) {
                            mCommuteTypeView.getSpinner().setSelection(i);
                            break;
                        }
                    }
                    break;
                case 10: // Organization subgroup
                    if ((null != mOrganization) &&
                            (null != mOrganization.getSubgroups()) &&
                            (!mOrganization.getSubgroups().isEmpty()) &&
                            (null != mOrgSubgroupView)) {
                        // The spinner is only moved when a subgroup with a non-zero id is chosen,
                        // and it uses the direct index that matches the listener's no-offset case.
                        // With nothing chosen, the spinner keeps its current position.
                        if ((null != mOrganization.getSelectedSubgroup()) && (0 != mOrganization.getSelectedSubgroup().getSubgroupId())) {
                            for (int i = 0; i < mOrganization.getSubgroups().size(); i++) {
                                if (((OrganizationSubgroup) mOrganization.getSubgroups().get(i)).getSubgroupId() == mOrganization.getSelectedSubgroup().getSubgroupId()) {
                                    mOrgSubgroupView.getSpinner().setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 11: // Organization affiliation
                    if ((null != mOrganization) &&
                            (null != mOrganization.getAffiliations()) &&
                            (!mOrganization.getAffiliations().isEmpty()) &&
                            (null != mOrgAffiliationView)) {
                        // Mirrors the listener's rule: only a positive affiliation id selects an
                        // entry, at its direct list index.
                        if ((null != mOrganization.getSelectedAffiliation()) && (0 < mOrganization.getSelectedAffiliation().getAffiliationId())) {
                            for (int i = 0; i < mOrganization.getAffiliations().size(); i++) {
                                if (((OrganizationAffiliation) mOrganization.getAffiliations().get(i)).getAffiliationId() == mOrganization.getSelectedAffiliation().getAffiliationId()) {
                                    mOrgAffiliationView.getSpinner().setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 28: // Carpool match preference
                    if ((null != mMatchPreferenceCarpool) && (null != mMatchPreferenceCarpoolView)) {
                        int position = mMatchPreferenceCarpool.positionForGenderAndSmokingOption(mMatchPreferenceGender, mMatchPreferenceSmoking);

                        // A negative position means no entry matches the stored gender and smoking
                        // values, so the spinner is left unchanged.
                        if (position >= 0) {
                            mMatchPreferenceCarpoolView.getSpinner().setSelection(position);
                        }
                    }
                    break;
                case 29: // Buddy match preference
                    if ((null != mMatchPreferenceBuddy) && (null != mMatchPreferenceBuddyView)) {
                        int position = mMatchPreferenceBuddy.positionForGenderOption(mMatchPreferenceGender);

                        // A negative position means the stored gender has no entry, so the current
                        // selection is kept.
                        if (position >= 0) {
                            mMatchPreferenceBuddyView.getSpinner().setSelection(position);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Carpool match preference choices.
     */
    private class MatchPreferenceCarpoolSpinnerAdapter extends BaseSpinnerAdapter {
        private MatchPreferenceCarpoolSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            // There is one entry per gender and smoking pair. For example, 3 genders and 2 smoking
            // options give 6 entries.
            return (mMatchPreferenceCarpool.getGenders().size() * mMatchPreferenceCarpool.getSmokingOptions().size());
        }

        @Override
        public Object getItem(int position) {
            return mMatchPreferenceCarpool.titleForPosition(position);
        }
    }

    /**
     * Buddy match preferences list one entry per gender, with no smoking option.
     */
    private class MatchPreferenceBuddySpinnerAdapter extends BaseSpinnerAdapter {
        private MatchPreferenceBuddySpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            return mMatchPreferenceBuddy.getGenders().size();
        }

        @Override
        public Object getItem(int position) {
            return mMatchPreferenceBuddy.titleForPosition(position);
        }
    }
}
