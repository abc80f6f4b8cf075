package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R_2;
import com.peldaria.qummute.model.ContactInfo;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.EmailVerify;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.Organizations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * New-profile screen: shows callouts for invalid fields, resolves duplicate organizations, warns
 * about affected trip profiles, and enforces organization email verification before saving.
 */
public class ProfileNewFragment extends BaseFragment {

    private AlertDialog mAddEmailDialog;
    private EditText mAddEmailEditText;
    private TitleTextButtonViewHolder mAboutMeView;
    private CalloutView mCalloutError;
    /**
     * The most recently shown dialog. The add-email handlers dismiss through this field, so it
     * must point at that dialog while it is open.
     */
    private AlertDialog mCurrentAlertDialog;
    private Organizations mDuplicateOrgs;
    private TitleTextButtonImageViewHolder mOrgAddressView;
    private RecyclerView mRecyclerView;
    private SystemActivityDialog mSystemActivityDialog;
    private AlertDialog mTripProfilesDialog;
    private int mCommuteType;
    private Location mHome;
    private Organization mOrganization;
    /**
     * Keeps the address typed into the add-email dialog after it is sent.
     */
    private String mEnteredSecondaryEmail;
    /**
     * Set while a duplicate-organization lookup is pending. onGotOrganizationsMessage acts only
     * while it is true.
     */
    private boolean mGettingDuplicateOrgs;

    private void showOrgAddressServerError() {
        // If this same callout is already showing, nothing is done, so repeated validation does
        // not redraw it. The tag separates it from the about-me callout, which uses 214.
        if (mCalloutError.isVisible()) {
            if (mCalloutError.getCalloutTag() == 209) {
                return;
            }
        }

        mCalloutError.setText(getString(R_2.string.profile_callout_message_invalid_location));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams;
        layoutParams = (ConstraintLayout.LayoutParams) mOrgAddressView.getTextViewButton().getLayoutParams();
        // The notch is placed from the field button's top margin plus 22 scaled units.
        mCalloutError.pointNotchTo(0, layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
        mCalloutError.setCalloutTag(209);
        mCalloutError.constrainView(null,
                6, mOrgAddressView.getConstraintLayout(), 3,
                mOrgAddressView.getTextViewButton(), 6,
                null, 4);
        mCalloutError.show(mOrgAddressView.getConstraintLayout());
    }

    private void showAboutMeDirtyError() {
        // Same early return as the location callout, keyed on tag 214.
        if (mCalloutError.isVisible()) {
            if (mCalloutError.getCalloutTag() == 214) {
                return;
            }
        }

        mCalloutError.setText(getString(R_2.string.profile_callout_message_dirty_language));
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams;
        layoutParams = (ConstraintLayout.LayoutParams) mAboutMeView.getTextViewButton().getLayoutParams();
        mCalloutError.pointNotchTo(0, layoutParams.topMargin + (int) Device.scaledDimension(22.0f));
        mCalloutError.setCalloutTag(214);
        mCalloutError.constrainView(null,
                6, mAboutMeView.getConstraintLayout(), 3,
                mAboutMeView.getTextViewButton(), 6,
                null, 4);
        mCalloutError.show(mAboutMeView.getConstraintLayout());
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onGotOrganizationsMessage(Organizations.GotOrganizationsMessage message) {
        // Only the lookup this fragment started is handled. The flag is cleared first so later
        // organization broadcasts are ignored. On an error or an empty result, the progress dialog
        // is simply hidden.
        if (mGettingDuplicateOrgs) {
            mGettingDuplicateOrgs = false;
            if ((mDuplicateOrgs.getErrorGettingOrganizations() == null) &&
                    (!mDuplicateOrgs.getOrganizations().isEmpty())) {
                mSystemActivityDialog.hide();

                if (mDuplicateOrgs.getOrganizations().size() == 1) {
                    Organization duplicateOrg;
                    duplicateOrg = mDuplicateOrgs.getOrganizations().get(0);

                    // A single result is adopted without asking only when both names and both
                    // websites are non-null and equal, ignoring case and the HTTP prefix. Every
                    // other case, including more than one result, lets the user choose.
                    if ((mOrganization.getName() != null) && (duplicateOrg.getName() != null) &&
                            (mOrganization.getName().equalsIgnoreCase(duplicateOrg.getName()))) {
                        if ((mOrganization.getWebsite() != null) && (duplicateOrg.getWebsite() != null) &&
                                (FormCheck.removeHTTPFromUrlString(mOrganization.getWebsite()).
                                        equalsIgnoreCase(FormCheck.removeHTTPFromUrlString(duplicateOrg.getWebsite())))) {
                            useDuplicateOrg(duplicateOrg, false);

                            selectOrgLocation();
                        } else {
                            selectDuplicateOrganization();
                        }
                    } else {
                        selectDuplicateOrganization();
                    }
                } else {
                    selectDuplicateOrganization();
                }
            } else {
                mSystemActivityDialog.hide();
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onFailedToGetOrganizationsMessage(Organizations.FailedToGetOrganizationsMessage message) {
        // The failure path reuses the success handler. It never reads the message, so passing null
        // has no effect on it. The outcome is decided by mDuplicateOrgs's error state.
        onGotOrganizationsMessage(null);
    }

    /**
     * Decides whether a changed home or organization location touches saved trip profiles before
     * saving. Every path ends in checkOrgEmailVerify, either directly or through the dialog's Save
     * button. Cancel stops the save.
     */
    private void checkForAffectedTripProfiles() {
        boolean homeChanged;
        boolean orgChanged;
        homeChanged = homeLocationChanged();
        orgChanged = orgLocationChanged();

        if ((homeChanged) || (orgChanged)) {
            List<String> affectedProfiles;
            affectedProfiles = new ArrayList<>();

            if ((homeChanged) &&
                    (User.get(getActivity()).getHome() != null) &&
                    (User.get(getActivity()).getHome().getTripProfiles() != null) &&
                    !User.get(getActivity()).getHome().getTripProfiles().isEmpty()) {
                for (String tripProfileName : User.get(getActivity()).getHome().getTripProfiles()) {
                    boolean alreadyAdded;
                    alreadyAdded = false;

                    // A profile tied to both the home and the organization location is listed
                    // once. Both loops check the list before adding.
                    for (String affectedProfile : affectedProfiles) {
                        if (tripProfileName.equals(affectedProfile)) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    if (!alreadyAdded) {
                        affectedProfiles.add(tripProfileName);
                    }
                }
            }

            if ((orgChanged) &&
                    (User.get(getActivity()).getOrganization() != null) &&
                    (User.get(getActivity()).getOrganization().getSelectedLocation() != null) &&
                    (User.get(getActivity()).getOrganization().getSelectedLocation().getTripProfiles() != null) &&
                    !User.get(getActivity()).getOrganization().getSelectedLocation().getTripProfiles().isEmpty()) {
                for (String tripProfileName : User.get(getActivity()).getOrganization().getSelectedLocation().getTripProfiles()) {
                    boolean alreadyAdded;
                    alreadyAdded = false;

                    for (String affectedProfile : affectedProfiles) {
                        if (tripProfileName.equals(affectedProfile)) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    if (!alreadyAdded) {
                        affectedProfiles.add(tripProfileName);
                    }
                }
            }

            if (!affectedProfiles.isEmpty()) {
                StringBuilder dialogMessage;
                dialogMessage = new StringBuilder();

                // Wording depends on which location changed, whether one or several profiles are
                // affected, and the commute type. Types 2 and 5 share the _work strings, 3 uses
                // _school, and any other type uses _place.
                if ((homeChanged) && (orgChanged)) {
                    if (affectedProfiles.size() == 1) {
                        if ((mCommuteType == 2) ||
                                (mCommuteType == 5)) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profile_home_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profile_home_school));
                        } else {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profile_home_place));
                        }
                    } else {
                        if ((mCommuteType == 2) ||
                                (mCommuteType == 5)) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profiles_home_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profiles_home_school));
                        } else {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profiles_home_place));
                        }
                    }
                } else if (homeChanged) {
                    if (affectedProfiles.size() == 1) {
                        dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profile_home));
                    } else {
                        dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profiles_home));
                    }
                } else {
                    if (affectedProfiles.size() == 1) {
                        if ((mCommuteType == 2) ||
                                (mCommuteType == 5)) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profile_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profile_school));
                        } else {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profile_place));
                        }
                    } else {
                        if ((mCommuteType == 2) ||
                                (mCommuteType == 5)) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profiles_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profiles_school));
                        } else {
                            dialogMessage.append(getString(R_2.string.profile_alert_message_affected_profiles_place));
                        }
                    }
                }

                dialogMessage.append("\n\n");

                List<String> tripProfileLabels;
                tripProfileLabels = new ArrayList<>();
                for (int i = 0; i < affectedProfiles.size(); i++) {
                    String tripProfileName;
                    tripProfileName = affectedProfiles.get(i);

                    // With fewer than three profiles every name is listed. With three or more,
                    // only the first two are listed, followed by one summary line. For example, 5
                    // profiles give two names plus a line built with remainderCount 3; exactly 3
                    // profiles use the one_more string with 1.
                    if (affectedProfiles.size() < 3) {
                        tripProfileLabels.add(tripProfileName);
                        dialogMessage.append("\u2022 ");
                        dialogMessage.append(tripProfileName);
                        dialogMessage.append("\n");
                    } else if (i < 2) {
                        tripProfileLabels.add(tripProfileName);
                        dialogMessage.append("\u2022 ");
                        dialogMessage.append(tripProfileName);
                        dialogMessage.append("\n");
                    } else {
                        int remainderCount;
                        remainderCount = affectedProfiles.size() - 2;
                        String remainderLabel;

                        if (remainderCount == 1) {
                            remainderLabel = getString(R_2.string.profile_alert_message_affected_profiles_one_more,
                                    String.valueOf(remainderCount));
                        } else {
                            remainderLabel = getString(R_2.string.profile_alert_message_affected_profiles_two_or_more,
                                    String.valueOf(remainderCount));
                        }

                        tripProfileLabels.add(remainderLabel);
                        dialogMessage.append("\u2022 ");
                        dialogMessage.append(remainderLabel);
                        dialogMessage.append("\n");
                        break;
                    }
                }

                SpannableString spannable;
                spannable = new SpannableString(dialogMessage);
                // Each listed label is found by its first occurrence in the full message text, and
                // that range becomes tappable. Flag value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                for (String tripProfileLabel : tripProfileLabels) {
                    int spanStart;
                    spanStart = dialogMessage.indexOf(tripProfileLabel);
                    int spanEnd;
                    spanEnd = spanStart + tripProfileLabel.length();

                    // Tapping a profile abandons the save: the dialog closes, the back stack is
                    // cleared, and the trips screen replaces the current tab. checkOrgEmailVerify
                    // is reached only through the Save button or the fallback branches.
                    spannable.setSpan(new BaseClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            closeDialog(mTripProfilesDialog);

                            BottomNavActivity bottomNavActivity;
                            bottomNavActivity = (BottomNavActivity) getActivity();

                            clearBackStack();

                            TripsFragment tripsFragment;
                            tripsFragment = TripsFragment.newInstance(false, false, false,
                                    false, false, false, false, false, false, true,
                                    false, false, false, false, -1, -1,
                                    null, null, null, null, -1);
                            if (bottomNavActivity != null) {
                                bottomNavActivity.changeBottomNavFragment(tripsFragment);
                            }
                        }
                    }, spanStart, spanEnd, 33);
                }

                // The message always contains at least the intro and the line breaks. The else
                // branches keep the save flowing when no dialog can be shown.
                if (!spannable.toString().isEmpty()) {
                    AlertDialog.Builder alertBuilder;

                    // Without an attached activity no dialog is built, and the flow continues
                    // straight to the email check.
                    if (getActivity() != null) {
                        View view;
                        view = getActivity().getLayoutInflater().inflate(R_2.layout.dialog_text_view, mRecyclerView, false);
                        TextView textView;
                        textView = view.findViewById(R_2.id.textView);
                        textView.setText(spannable);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                        alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setView(view);

                        alertBuilder.setNegativeButton(android.R.string.cancel, null);
                        alertBuilder.setPositiveButton(getString(R_2.string.global_button_label_save), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkOrgEmailVerify();
                            }
                        });
                        mTripProfilesDialog = alertBuilder.create();
                        mCurrentAlertDialog = mTripProfilesDialog;
                        mCurrentAlertDialog.show();
                    } else {
                        checkOrgEmailVerify();
                    }
                } else {
                    checkOrgEmailVerify();
                }
            } else {
                checkOrgEmailVerify();
            }
        } else {
            checkOrgEmailVerify();
        }
    }

    /**
     * Both mHome and the user's saved home must be non-null. Coordinates are compared exactly, so
     * any difference at all counts as a change.
     */
    private boolean homeLocationChanged() {
        return ((mHome.getLatitude() != User.get(getActivity()).getHome().getLatitude()) ||
                    (mHome.getLongitude() != User.get(getActivity()).getHome().getLongitude()));
    }

    /**
     * A missing organization, or one with id 0 or less, never counts as changed. If the user has
     * no saved organization or location, any valid organization counts as changed. Otherwise the
     * selected coordinates are compared exactly, which requires mOrganization to have a selected
     * location.
     */
    private boolean orgLocationChanged() {
        if ((mOrganization != null) && (mOrganization.getOrganizationId() > 0)) {
            if (User.get(getActivity()).getOrganization() == null) {
                return true;
            } else if (User.get(getActivity()).getOrganization().getSelectedLocation() == null) {
                return true;
            } else if ((mOrganization.getSelectedLocation().getLatitude() !=
                            User.get(getActivity()).getOrganization().getSelectedLocation().getLatitude()) ||
                        (mOrganization.getSelectedLocation().getLongitude() !=
                                User.get(getActivity()).getOrganization().getSelectedLocation().getLongitude())) {
                return true;
            }
        }

        return false;
    }

    private boolean validVerificationEmail(String emailAddress) {
        boolean validEmail;
        validEmail = false;
        if (!emailAddress.isEmpty()) {
            for (EmailVerify emailVerify : mOrganization.getEmailVerifications()) {
                if ((emailVerify.getAffiliationId() <= 0) ||
                        (emailVerify.getAffiliationId() == mOrganization.getSelectedAffiliation().getAffiliationId())) {
                    for (String postFix : emailVerify.getPostfixes()) {
                        if ((emailAddress.endsWith(postFix)) &&
                                (emailAddress.length() > postFix.length())) {
                            validEmail = true;
                        }
                    }
                }
            }
        }

        return validEmail;
    }

    /**
     * Commute type 1 skips the email requirement and saves directly. Otherwise an organization
     * with email verifications may require the user's address to carry one of its postfixes before
     * saving.
     */
    private void checkOrgEmailVerify() {
        if (mCommuteType != 1) {
            if ((mOrganization != null) &&
                    (mOrganization.getEmailVerifications() != null) &&
                    !mOrganization.getEmailVerifications().isEmpty()) {
                EmailVerify verifyEmail;
                verifyEmail = null;
                // Only the first entry that has postfixes and applies is used; later entries are
                // never consulted. An entry applies when its affiliation id is 0 or less
                // (organization-wide) or equals the selected affiliation. With no selected
                // affiliation, only organization-wide entries can apply.
                for (EmailVerify emailVerify : mOrganization.getEmailVerifications()) {
                    if ((emailVerify.getPostfixes() != null) && !emailVerify.getPostfixes().isEmpty()) {
                        if ((emailVerify.getAffiliationId() <= 0) ||
                                ((mOrganization.getSelectedAffiliation() != null) &&
                                        (mOrganization.getSelectedAffiliation().getAffiliationId() == emailVerify.getAffiliationId()))) {
                            verifyEmail = emailVerify;
                            break;
                        }
                    }
                }

                if ((verifyEmail != null) &&
                        (verifyEmail.getPostfixes() != null) && !verifyEmail.getPostfixes().isEmpty()) {

                    boolean primaryEmailMatches;
                    boolean primaryEmailVerifed;
                    int matchPostfix;

                    primaryEmailVerifed = false;
                    primaryEmailMatches = false;

                    if ((User.get(getActivity()).getPrimaryEmail() != null) &&
                            !User.get(getActivity()).getPrimaryEmail().isEmpty() &&
                            (User.get(getActivity()).isPrimaryEmailValid())) {

                        for (String postfix : verifyEmail.getPostfixes()) {
                            // Matching here is a case-insensitive containment test, so the postfix
                            // may appear anywhere in the address. A match counts as verified only
                            // when the user's verify state equals 4. Every postfix is tried, and
                            // any one that matches sets the flag.
                            matchPostfix = User.get(getActivity()).getPrimaryEmail().
                                    toLowerCase().
                                    indexOf(postfix.toLowerCase());

                            if (matchPostfix >= 0) {
                                primaryEmailMatches = true;
                                if (User.get(getActivity()).getPrimaryEmailVerify()
                                        == 4) {
                                    primaryEmailVerifed = true;
                                }
                            }
                        }
                    }

                    boolean secondaryEmailMatches;
                    boolean secondaryEmailVerified;
                    secondaryEmailMatches = false;
                    secondaryEmailVerified = false;

                    if ((User.get(getActivity()).getSecondaryEmail() != null) &&
                            !User.get(getActivity()).getSecondaryEmail().isEmpty() &&
                            (User.get(getActivity()).isSecondaryEmailValid())) {
                        for (String postfix : verifyEmail.getPostfixes()) {
                            matchPostfix = User.get(getActivity()).getSecondaryEmail().
                                    toLowerCase().
                                    indexOf(postfix.toLowerCase());
                            if (matchPostfix >= 0) {
                                secondaryEmailMatches = true;
                                if (User.get(getActivity()).getSecondaryEmailVerify()
                                        == 4) {
                                    secondaryEmailVerified = true;
                                }
                            }
                        }
                    }

                    // Precedence between the two addresses: once the primary is verified, the
                    // secondary is ignored entirely. If only the secondary is verified, the
                    // primary match is cleared so no notice is raised about the primary. If either
                    // matching address is verified, the final else saves directly.
                    if (primaryEmailVerifed) {
                        secondaryEmailMatches = false;
                        secondaryEmailVerified = false;
                    } else if (secondaryEmailVerified) {
                        primaryEmailMatches = false;
                    }

                    // Outcomes in order: a matching but unverified primary gets the verify notice,
                    // then the same for the secondary. If neither address carries the
                    // organization's postfix, the add-email dialog opens. Any other case falls
                    // through to saveProfile.
                    if ((primaryEmailMatches) && (!primaryEmailVerifed)) {
                        showVerifyEmailNotice(User.get(getActivity()).getPrimaryEmail());
                    } else if ((secondaryEmailMatches) && (!secondaryEmailVerified)) {
                        showVerifyEmailNotice(User.get(getActivity()).getSecondaryEmail());
                    } else
                    if (!primaryEmailMatches && !secondaryEmailMatches) {
                        // The add-email dialog is built once and reused on later passes. Only its
                        // message is rebuilt each time.
                        if ((mAddEmailDialog == null) && (getActivity() != null)) {
                            AlertDialog.Builder alertBuilder;
                            alertBuilder = new AlertDialog.Builder(getActivity());
                            View view;
                            view = getActivity().getLayoutInflater().inflate(R_2.layout.dialog_text_entry, mRecyclerView, false);

                            mAddEmailEditText = view.findViewById(R_2.id.edit_text);
                            mAddEmailEditText.setHint(getString(R_2.string.global_edittext_hint_enter_email));
                            mAddEmailEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                                @Override
                                public void afterTextChanged(Editable s) {
                                    String value;
                                    value = s.toString();

                                    // Calling setText with the trimmed value fires this watcher
                                    // again. The second pass has no edge spaces, so it reaches the
                                    // else branch and updates the button.
                                    if (value.startsWith(" ") || value.endsWith(" ")) {
                                        mAddEmailEditText.setText(mAddEmailEditText.getText().toString().trim());
                                    } else {
                                        // The positive button tracks validVerificationEmail, so
                                        // Add is enabled only for an address ending in an
                                        // applicable postfix.
                                        mAddEmailDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                                                setEnabled(validVerificationEmail(s.toString()));
                                    }
                                }
                            });

                            // The edit text's margins minus its own horizontal padding are applied
                            // to the inflated root view. This shifts the visible text edge by the
                            // padding width.
                            ViewGroup.MarginLayoutParams marginLayoutParams;
                            marginLayoutParams = (ViewGroup.MarginLayoutParams) mAddEmailEditText.getLayoutParams();
                            marginLayoutParams.leftMargin -= mAddEmailEditText.getPaddingLeft();
                            marginLayoutParams.rightMargin -= mAddEmailEditText.getPaddingRight();
                            view.setLayoutParams(marginLayoutParams);

                            mAddEmailEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            mAddEmailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                            mAddEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                    // Returning true while the address is invalid consumes the
                                    // Done key, so the dialog stays open. A valid address
                                    // dismisses it and adds the email, as the Add button does.
                                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                                        if (validVerificationEmail(mAddEmailEditText.getText().toString())) {
                                            mCurrentAlertDialog.dismiss();
                                            addNewEmail();
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });

                            alertBuilder.setTitle(getString(R_2.string.profile_alert_title_enter_your_email));
                            alertBuilder.setView(view);

                            alertBuilder.setNegativeButton(getString(R_2.string.global_button_label_cancel), null);
                            alertBuilder.setPositiveButton(getString(R_2.string.profile_button_label_add_email), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mCurrentAlertDialog.dismiss();
                                    addNewEmail();
                                }
                            });

                            mAddEmailDialog = alertBuilder.create();
                        }

                        StringBuilder englishMessage;
                        englishMessage = new StringBuilder();

                        englishMessage.append(emailVerifyExplainerForOrg(mOrganization.getName(), mOrganization.getSelectedAffiliation()));
                        englishMessage.append("\n\n");

                        // The message names the existing secondary address when there is one,
                        // otherwise the primary address. addNewEmail writes the entered address
                        // into the secondary slot.
                        if ((User.get(getActivity()).getSecondaryEmail() != null) && !(User.get(getActivity()).getSecondaryEmail().isEmpty())) {
                            englishMessage.append(getString(R_2.string.profile_alert_message_verified_enter_secondary_email, mOrganization.getName(),
                                    User.get(getActivity()).getSecondaryEmail()));
                        } else {
                            englishMessage.append(getString(R_2.string.profile_alert_message_verified_enter_primary_email, mOrganization.getName(),
                                    User.get(getActivity()).getPrimaryEmail()));
                        }

                        mAddEmailDialog.setMessage(englishMessage.toString());
                        mCurrentAlertDialog = mAddEmailDialog;
                        mCurrentAlertDialog.show();
                        // AlertDialog creates its buttons on show, so the button can only be
                        // disabled after show. It starts disabled until the watcher sees a valid
                        // address.
                        mCurrentAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        Handler handler;
                        handler = new Handler();
                        // The keyboard is requested 300 ms after the dialog is shown rather than
                        // immediately.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showKeyboard(mCurrentAlertDialog);
                            }
                        }, 300);
                    } else {
                        saveProfile();
                    }
                } else {
                    saveProfile();
                }
            } else {
                // No verify email requirements
                saveProfile();
            }
        } else {
            // This commute type needs no email check
            saveProfile();
        }
    }

    /**
     * Save still saves the profile even though the address is unverified. The organization name is
     * passed twice, the second time upper-cased in the default locale.
     */
    private void showVerifyEmailNotice(String errorEmailAddress) {
        AlertDialog.Builder alertBuilder;
        alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(getString(R_2.string.profile_alert_title_verify_your_email));
        alertBuilder.setMessage(getString(R_2.string.profile_alert_message_verify_your_email,
                errorEmailAddress,
                mOrganization.getName(),
                mOrganization.getName().toUpperCase(Locale.getDefault())));

        alertBuilder.setNegativeButton(getString(R_2.string.global_button_label_cancel), null);
        alertBuilder.setPositiveButton(getString(R_2.string.profile_button_label_save_profile), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveProfile();
            }
        });

        mCurrentAlertDialog = alertBuilder.create();
        mCurrentAlertDialog.show();
    }

    private void addNewEmail() {
        ContactInfo contactInfo;
        contactInfo = new ContactInfo();
        contactInfo.setPrimaryEmail(User.get(getActivity()).getPrimaryEmail());
        contactInfo.setSecondaryEmail(User.get(getActivity()).getSecondaryEmail());
        contactInfo.setMailingName(User.get(getActivity()).getMailingName());
        contactInfo.setMailingAddress(User.get(getActivity()).getMailingAddress());
        contactInfo.setPhone(User.get(getActivity()).getPhone());
        contactInfo.setPhone2(User.get(getActivity()).getPhone2());
        contactInfo.setPhoneText(User.get(getActivity()).isPhoneText());
        contactInfo.setPhoneCall(User.get(getActivity()).isPhoneCall());
        contactInfo.setPhoneOnly(User.get(getActivity()).isPhoneOnly());

        // The entered address replaces any existing secondary email. All other contact fields are
        // copied unchanged from User so that changeContactInfo receives the full set.
        mEnteredSecondaryEmail = mAddEmailEditText.getText().toString();
        contactInfo.setSecondaryEmail(mEnteredSecondaryEmail);

        mSystemActivityDialog.showSaving(true);
        User.get(getActivity()).changeContactInfo(getActivity(), contactInfo, null);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onResendVerifyEmailDoneMessage(User.ResendVerifyEmailDoneMessage message) {
        // Hides the progress dialog before confirming that the verification email was resent.
        mSystemActivityDialog.hide();

        AlertDialog.Builder alertBuilder;
        alertBuilder = new AlertDialog.Builder(getActivity());

        alertBuilder.setTitle(getString(R_2.string.profile_alert_title_reverify_email_sent));
        alertBuilder.setMessage(getString(R_2.string.profile_alert_message_reverify_email_sent));
        alertBuilder.setPositiveButton(android.R.string.ok, null);
        mCurrentAlertDialog = alertBuilder.create();
        mCurrentAlertDialog.show();
    }

}
