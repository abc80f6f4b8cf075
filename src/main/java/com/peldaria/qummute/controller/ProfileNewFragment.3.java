package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.BaselineCommuteDays;
import com.peldaria.qummute.model.BaselineCommuteMode;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.Organizations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;

import java.util.ArrayList;
import java.util.List;

public class ProfileNewFragment extends BaseFragment {
    private BaselineCommuteDays mBaselineCommuteDays;

    private BaselineCommuteMode mBaselineCommuteMode;

    private int mBikingLevel;

    private boolean mChangingHomeLocation;
    private boolean mChangingOrgLocation;

    private List<Integer> mCommuteDays;
    private int mCommuteType;
    private AlertDialog mCurrentAlertDialog;
    private Organizations mDuplicateOrgs;

    private TextView mEmptyListTextView;

    private boolean mFragmentAnimating;

    private int mGender;

    private Location mHome;

    private TitleTextButtonImageViewHolder mHomeAddressView;

    private List<Language> mLanguages;

    private List<Integer> mListItems;

    private Organization mOrganization;

    private AlertDialog mOrganizationOptionsDialog;

    private boolean mRefreshAdapter;


    private String mAboutMe;

    private ProfileAdapter mAdapter;

    private TitleTextButtonViewHolder mAboutMeView;

    private TitleSpinnerViewHolder mOrgAffiliationView;

    private TitleTextButtonImageViewHolder mOrgAddressView;

    private TitleTextButtonImageViewHolder mOrgNameView;

    private TitleSpinnerViewHolder mOrgSubgroupView;

    private TitleTextButtonImageViewHolder mOrgVerifyStatusView;

    private TitleTextButtonImageViewHolder mOrgWebsiteView;

    private TitleTextButtonViewHolder mCommuteDaysView;
    private TitleTextButtonImageViewHolder mLanguagesView;

    private CalloutView mCalloutError;
    private RecyclerView mRecyclerView;
    private ProgressBar mRecyclerProgressBar;

    private boolean validHomeAddress() {
        return mHome != null && mHome.haveLatitudeAndLongitude();
    }

    /**
     * Types 2 to 5 count as commuting. Type 1 passes validCommuteType but is not counted here.
     */
    private boolean isCommuting() {
        return mCommuteType == 2 ||
                mCommuteType == 5 ||
                mCommuteType == 3 ||
                mCommuteType == 4;
    }

    private boolean validCommuteType() {
        return mCommuteType == 2 ||
                mCommuteType == 3 ||
                mCommuteType == 4 ||
                mCommuteType == 5 ||
                mCommuteType == 1;
    }

    private boolean validOrgName() {
        return mOrganization != null && mOrganization.getName() != null && !mOrganization.getName().isEmpty();
    }

    private boolean validOrgWebsite() {
        return mOrganization != null && mOrganization.getWebsite() != null && !mOrganization.getWebsite().isEmpty();
    }

    /**
     * A null organization fails. An organization with no subgroups to choose from passes, so the
     * choice is required only when options exist.
     */
    private boolean validOrgSubgroup() {
        if (mOrganization != null) {
            if (mOrganization.getSubgroups() == null || mOrganization.getSubgroups().isEmpty()) {
                return true;
            }

            return mOrganization.getSelectedSubgroup() != null && mOrganization.getSelectedSubgroup().isValid();
        }

        return false;
    }

    /**
     * Same rule as subgroups: a null organization fails, and the choice is required only when
     * affiliations exist.
     */
    private boolean validOrgAffiliation() {
        if (mOrganization != null) {
            if (mOrganization.getAffiliations() == null || mOrganization.getAffiliations().isEmpty()) {
                return true;
            }

            return mOrganization.getSelectedAffiliation() != null && mOrganization.getSelectedAffiliation().isValid();
        }

        return false;
    }

    private boolean validOrgLocation() {
        return mOrganization != null && mOrganization.getSelectedLocation() != null && mOrganization.getSelectedLocation().haveLatitudeAndLongitude();
    }

    /**
     * Once the user's baseline is set up this always passes. Before that, && binds tighter than
     * ||, so the test is (mode set and above 0) or type 5. Type 5 skips the mode check, but at
     * least one commute day is still required.
     */
    private boolean validBaseline() {
        if (!User.get(getActivity()).isBaselineSetup()) {
            if (mBaselineCommuteMode != null && mBaselineCommuteMode.getValue() > 0 ||
                    mCommuteType == 5) {
                if (mBaselineCommuteDays != null && mBaselineCommuteDays.getValue() > 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * mCommuteDays must be non-null before this is called.
     */
    private boolean validDaysOfWeek() {
        return !mCommuteDays.isEmpty();
    }

    /**
     * Only values 2 to 5 pass, so 0 and 1 are rejected.
     */
    private boolean validGender() {
        return mGender == 2 ||
                mGender == 3 ||
                mGender == 4 ||
                mGender == 5;
    }

    /**
     * Any nonzero level passes, including negative values.
     */
    private boolean validBikingLevel() {
        return mBikingLevel != 0;
    }

    private void setTitle() {
        // Skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.profile_title));
        }
    }

    private void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    /**
     * The empty-list text is cleared in both cases. INVISIBLE keeps the progress bar's layout
     * space, so rows do not shift when loading ends.
     */
    private void updateProgressBar() {
        if (User.get(getActivity()).isGettingProfile() ||
                User.get(getActivity()).isGettingContactInfo()) {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
        } else {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing while detached or when there are no rows. While the fragment is animating, the
     * adapter is not created and mRefreshAdapter records that it is still needed. An existing
     * adapter with no RecyclerView attached gets the current items and is reattached; otherwise it
     * is only notified.
     */
    private void updateAdapter() {
        if (isAdded() && mListItems != null && !mListItems.isEmpty()) {

            if (mAdapter == null) {
                if (!mFragmentAnimating) {
                    mAdapter = new ProfileAdapter(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRefreshAdapter = true;
                }
            } else {
                if (mRecyclerView.getAdapter() == null) {
                    mAdapter.setListItems(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Returns whether the verification status row should be shown.
    private boolean updateVerifyStatusButton() {
        if (User.get(getActivity()).getPrimaryEmailVerify() == 4 ||
                User.get(getActivity()).getSecondaryEmailVerify() == 4) {
            if (mOrgVerifyStatusView != null && getActivity() != null) {
                mOrgVerifyStatusView.getTextViewButton().setText(getString(R.string.global_textview_label_verified));
                mOrgVerifyStatusView.getTextViewButton().setTag(0);
                mOrgVerifyStatusView.getTextViewButton().setTextColor(getActivity().getColor(R.color.colorGray));
            }

            return true;
        }

        if (User.get(getActivity()).getPrimaryEmailVerify() == 3 ||
                User.get(getActivity()).getSecondaryEmailVerify() == 3) {
            if (mOrgVerifyStatusView != null && getActivity() != null) {
                mOrgVerifyStatusView.getTextViewButton().setText(getString(R.string.profile_textview_label_verification_required));
                mOrgVerifyStatusView.getTextViewButton().setTag(1);
                mOrgVerifyStatusView.getTextViewButton().setTextColor(getActivity().getColor(R.color.colorDanger));
            }

            return true;
        }

        return false;
    }

    private void updateLanguagesButton() {

        if (mLanguagesView != null && getActivity() != null) {
            List<String> strings = new ArrayList<>();

            if (mLanguages != null && !mLanguages.isEmpty()) {

                for (int i = 0; i < mLanguages.size(); i++)
                    strings.add(mLanguages.get(i).getName());
            }

            if (strings.isEmpty()) {
                mLanguagesView.getTextViewButton().setText("");
            } else if (strings.size() == 1) {
                mLanguagesView.getTextViewButton().setText(strings.get(0));
            } else if (strings.size() > 1) {
                // For ["A", "B", "C"], span1 is "A, B" and span2 is "A, B and C", using the
                // localized word for "and". Two items give "A and B", with no comma.
                String span1 = String.join(", ", strings.subList(0, strings.size() - 1));
                String span2 = String.join(" " + getString(R.string.global_textview_word_and) + " ", span1, strings.get(strings.size() - 1));

                mLanguagesView.getTextViewButton().setText(span2);
            }
        }
    }

    private void updateCommuteDaysButton() {
        // mCommuteDaysView is not null-checked, so this must run only after that row is bound.
        mCommuteDaysView.getTextViewButton().setText(Calendar.get().daysOfWeek(getActivity(), mCommuteDays));
    }

    private void updateAboutMeButton() {
        if (mAboutMeView != null) {
            updateTextViewButton(mAboutMeView.getTextViewButton(), mAboutMe, getString(R.string.profile_edittext_hint_about_me));
        }
    }

    private void updateHomeLocation() {
        if (mHomeAddressView != null) {
            // When mHome is set, its address object is assumed to be non-null.
            updateTextViewButton(mHomeAddressView.getTextViewButton(), mHome != null ? mHome.getAddress().getAddress() : null, getString(R.string.global_edittext_hint_enter_address));
        }
    }

    private void updateOrgNameButton() {
        if (mOrgNameView != null) {
            updateTextViewButton(mOrgNameView.getTextViewButton(), mOrganization != null ? mOrganization.getName() : null, getString(R.string.global_edittext_hint_enter_name));
        }
    }

    private void updateOrgWebsiteButton() {
        if (mOrgWebsiteView != null) {
            String hint = getString(R.string.profile_edittext_hint_website_place);

            // Types 5 and 2 get the work hint and type 3 the school hint. Every other type keeps
            // the place hint.
            if (mCommuteType == 5 ||
                    mCommuteType == 2) {
                hint = getString(R.string.profile_edittext_hint_website_work);
            } else if (mCommuteType == 3) {
                hint = getString(R.string.profile_edittext_hint_website_school);
            }

            // The website is shown without its http prefix. showOrgWebsite adds a prefix back
            // before opening it.
            updateTextViewButton(mOrgWebsiteView.getTextViewButton(), mOrganization != null ? FormCheck.removeHTTPFromUrlString(mOrganization.getWebsite()) : null, hint);
        }
    }

    private void updateOrgLocation() {
        if (mOrgAddressView != null) {

            updateTextViewButton(mOrgAddressView.getTextViewButton(),
                    mOrganization != null && mOrganization.getSelectedLocation() != null ? mOrganization.getSelectedLocation().getAddress().getAddress() : null,
                    getString(R.string.global_edittext_hint_enter_address));
        }
    }

    private void updateOrgSubgroups() {
        if (mOrgSubgroupView != null && mOrganization != null && mOrganization.getSubgroups() != null && !mOrganization.getSubgroups().isEmpty()) {
            mOrgSubgroupView.getSpinner().setAdapter(new OrgSubgroupSpinnerAdapter());
            mOrgSubgroupView.getTextView().setText(orgSubgroupsLabel());
            mOrgSubgroupView.bind(10);
        }
    }

    private String orgSubgroupsLabel() {
        String string = Format.label(getString(R.string.profile_textview_label_subgroup));

        if (mOrganization != null && mOrganization.getSubgroupDescriptor() != null && !mOrganization.getSubgroupDescriptor().isEmpty()) {
            // A non-empty descriptor replaces the default label, with a colon added: "Department"
            // becomes "Department:".
            string = mOrganization.getSubgroupDescriptor() + ":";
        }

        return string;
    }

    private void updateOrgAffiliations() {
        if (mOrgAffiliationView != null && mOrganization != null && mOrganization.getAffiliations() != null && !mOrganization.getAffiliations().isEmpty()) {
            mOrgAffiliationView.getSpinner().setAdapter(new OrgAffiliationSpinnerAdapter());
            mOrgAffiliationView.bind(11);
        }
    }

    /**
     * Non-empty text is shown in the link color. Null or empty text shows the hint in light gray.
     * Does nothing if the view is null or the fragment is detached.
     */
    private void updateTextViewButton(TextView textView, String textString, String defString) {
        if (textView != null && getActivity() != null) {
            if (textString != null && !textString.isEmpty()) {
                textView.setText(textString);
                textView.setTextColor(getActivity().getColor(R.color.colorLink));
            } else {
                textView.setText(defString != null ? defString : "");
                textView.setTextColor(getActivity().getColor(R.color.colorGrayLight));
            }
        }
    }

    private void gotoListItem(int item) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (layoutManager != null) {
            // Offset 0 puts the item's top at the top of the list.
            layoutManager.scrollToPositionWithOffset(positionForListItem(item), 0);
        }
    }

    private void selectLanguages() {
        mCalloutError.hide();

        LanguagesFragment fragment = LanguagesFragment.newInstance(mLanguages);
        // The host must be a BottomNavActivity or the cast throws. A null host passes the cast and
        // is caught by the check below.
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void selectCommuteDays() {
        mCalloutError.hide();

        CommuteDaysFragment fragment = CommuteDaysFragment.newInstance(mCommuteDays);
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showHomeOnMap() {
        mCalloutError.hide();

        MapLocationFragment fragment = MapLocationFragment.newInstance(mHome, getString(R.string.profile_textview_header_home));
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * mOrganization must be non-null here; only its selected location is checked. A null name
     * becomes an empty title.
     */
    private void showOrgOnMap() {
        mCalloutError.hide();

        if (mOrganization.getSelectedLocation() != null) {
            String orgName = mOrganization.getName() != null ? mOrganization.getName() : "";

            MapLocationFragment fragment = MapLocationFragment.newInstance(mOrganization.getSelectedLocation(), orgName);
            BottomNavActivity activity = (BottomNavActivity) getActivity();

            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    private void enterAboutMe() {
        mCalloutError.hide();

        AboutMeFragment fragment = AboutMeFragment.newInstance(mAboutMe);
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void selectHomeLocation() {
        mCalloutError.hide();

        // Exactly one flag is set, so a location returned by the picker is applied to the home
        // address and not to the organization.
        mChangingHomeLocation = true;
        mChangingOrgLocation = false;

        SelectLocationFragment fragment = SelectLocationFragment.newInstance(false, true, false, false, null, null);
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showOrganizationOptions() {
        mCalloutError.hide();

        // Replacing an organization that already has a name asks for confirmation first. Without a
        // name, the picker opens directly.
        if ((mOrganization != null) && (mOrganization.getName() != null) && !mOrganization.getName().isEmpty()) {

            // The dialog is built once and reused. Its title and message are reset on every show
            // because the commute type can change between calls.
            if (mOrganizationOptionsDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // A null listener means "No" only dismisses the dialog.
                builder.setNegativeButton(getString(R.string.global_button_label_no), null);
                builder.setPositiveButton(getString(R.string.global_button_label_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectNewOrganization();
                    }
                });

                mOrganizationOptionsDialog = builder.create();
            }

            if (mCommuteType == 2 || mCommuteType == 5) {
                mOrganizationOptionsDialog.setTitle(getString(R.string.profile_alert_title_change_employer));
                mOrganizationOptionsDialog.setMessage(getString(R.string.profile_alert_message_change_employer));
            } else if (mCommuteType == 3) {
                mOrganizationOptionsDialog.setTitle(getString(R.string.profile_alert_title_change_school));
                mOrganizationOptionsDialog.setMessage(getString(R.string.profile_alert_message_change_school));
            } else {
                mOrganizationOptionsDialog.setTitle(getString(R.string.profile_alert_title_change_place));
                mOrganizationOptionsDialog.setMessage(getString(R.string.profile_alert_message_change_place));
            }

            // Keeps a reference to whichever dialog is currently showing.
            mCurrentAlertDialog = mOrganizationOptionsDialog;
            mCurrentAlertDialog.show();
        } else {
            selectNewOrganization();
        }
    }

    private void selectNewOrganization() {
        mCalloutError.hide();

        SelectOrganizationFragment fragment = SelectOrganizationFragment.newInstance(null, mCommuteType);
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void selectDuplicateOrganization() {
        mCalloutError.hide();

        DuplicateOrgsFragment fragment = DuplicateOrgsFragment.newInstance(mDuplicateOrgs, mCommuteType);
        BottomNavActivity activity = (BottomNavActivity) getActivity();

        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    private void showOrgWebsite() {
        if (mOrganization != null && mOrganization.getWebsite() != null && !mOrganization.getWebsite().isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A scheme is added before parsing so the view intent gets an absolute web link.
            Uri uri = Uri.parse(FormCheck.checkUrlStringForHTTP(mOrganization.getWebsite()));

            if (uri != null) {
                try {
                    // NEW_TASK lets the viewing app open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    // No app can open the link.
                }
            }
        }
    }
}
