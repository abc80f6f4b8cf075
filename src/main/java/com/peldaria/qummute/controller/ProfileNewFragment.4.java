package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.OrganizationAffiliation;
import com.peldaria.qummute.model.Organizations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileNewFragment extends BaseFragment  {
    /**
     * Accepts dot-separated host labels of 1 to 63 letters, digits or hyphens, with no hyphen at
     * either end of a label, then a final label of at least two letters, then an optional path
     * starting with "/". No scheme, port or query is allowed. For example, "example.com/jobs"
     * matches, but "localhost" and "-a.com" do not.
     */
    private static final Pattern DOMAIN_WITH_PATH_PATTERN = Pattern.compile(
            "^(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}(/[-a-zA-Z0-9_./]*)?$"
    );
    private String mAboutMe;
    private TitleTextButtonViewHolder mAboutMeView;
    private boolean mChangingHomeLocation;
    private boolean mCarpool;
    private boolean mVanpool;
    private boolean mBike;
    private boolean mWalk;
    private boolean mTransit;
    private boolean mGettingDuplicateOrgs;
    private boolean mChangingOrgLocation;
    private boolean mFetchingOrgDetails;
    private CalloutView mCalloutError;
    private List<Integer> mCommuteDays;
    private TitleTextButtonViewHolder mCommuteDaysView;
    private int mCommuteType;
    private BaseEditText mOrgWebsiteEditText;
    private AlertDialog mOrgLocationDialog;
    private AlertDialog mOrgWebsiteDialog;
    private AlertDialog mCurrentAlertDialog;
    private Organizations mDuplicateOrgs;
    private String mFirstName;
    private TitleTextInputViewHolder mFirstNameView;
    private Location mHome;
    private List<Language> mLanguages;
    private TitleTextButtonImageViewHolder mLanguagesView;
    private String mLastName;
    private TitleTextInputViewHolder mLastNameView;
    private Organization mOrganization;
    private RecyclerView mRecyclerView;
    private SystemActivityDialog mSystemActivityDialog;
    private String mUsername;
    private TitleTextInputViewHolder mUsernameView;

    private void showOrgWebsiteDialog() {
        mCalloutError.hide();
        InputFilter filter = new InputFilter() {
            private final Pattern allowed = Pattern.compile("[a-zA-Z0-9./_-]+");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, 
                    Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would look after the edit: what comes before dstart,
                // then the new characters, then what comes after dend. For example, typing "." at
                // position 3 of "ab.c" gives "ab..c", which the double-dot check rejects.
                String input = dest.subSequence(0, dstart) 
                    + source.subSequence(start, end).toString() 
                    + dest.subSequence(dend, dest.length());

                // Returning "" drops only the new characters, and the replaced range is still
                // removed. A pure deletion has an empty source, so it always goes through, even
                // when the result would be empty.
                if (!allowed.matcher(input).matches()) {
                    return ""; // Reject input if any character is disallowed
                }

                if (input.contains("..")) {
                    return ""; // Prevent double dots
                }

                return null; // Accept input if it matches
            }
        };
        // The dialog and its edit text are built once and then reused. The hint and the text below
        // are reset on every call, so they reflect the current commute type and organization.
        if (mOrgWebsiteDialog == null && getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            View v = getActivity().getLayoutInflater().inflate(
                    AppResources.layout.dialog_text_entry, mRecyclerView, false);

            mOrgWebsiteEditText = v.findViewById(AppResources.id.edit_text);

            // Offset the margins by the edit text's padding so its text lines up with the dialog.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    mOrgWebsiteEditText.getLayoutParams();
            layoutParams.leftMargin -= mOrgWebsiteEditText.getPaddingLeft();
            layoutParams.rightMargin -= mOrgWebsiteEditText.getPaddingRight();
            v.setLayoutParams(layoutParams);

            mOrgWebsiteEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            // These filters also run on setText, so a stored website longer than 50 characters is
            // cut. One with a character outside the allowed set comes in empty.
            mOrgWebsiteEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(50)});
            mOrgWebsiteEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    // The Save button is enabled only when the trimmed text is a full domain with
                    // an optional path. The character filter alone still lets partial input such
                    // as "abc." through.
                    boolean isValid = !text.isEmpty() && DOMAIN_WITH_PATH_PATTERN.matcher(text).matches();

                    // getButton returns null until the dialog has been shown, so text changes made
                    // before show() leave the button alone.
                    if (mOrgWebsiteDialog != null && mOrgWebsiteDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                        mOrgWebsiteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isValid);
                    }
                }
            });
            mOrgWebsiteEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mOrgWebsiteEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId==EditorInfo.IME_ACTION_DONE) {
                        closeDialog(mOrgWebsiteDialog);
                        changedOrgWebsite();
                    }
                    // Returns true for every editor action, so none of them fall through to the
                    // default handling.
                    return true;
                }
            });
            builder.setView(v);
            builder.setMessage(getString(AppResources.string.profile_alert_title_enter_website,
                    mOrganization.getName()));
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeDialog(mOrgWebsiteDialog);
                }
            });
            builder.setPositiveButton(
                    getString(AppResources.string.global_button_label_save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeDialog(mOrgWebsiteDialog);
                            changedOrgWebsite();
                        }
                    });

            mOrgWebsiteDialog = builder.create();
        }

        // Set appropriate hint based on commute type
        if (mCommuteType == 2 || mCommuteType == 5) {
            mOrgWebsiteEditText.setHint(getString(AppResources.string.profile_edittext_hint_website_work));
        } else if (mCommuteType == 3) {
            mOrgWebsiteEditText.setHint(getString(AppResources.string.profile_edittext_hint_website_school));
        } else {
            mOrgWebsiteEditText.setHint(getString(AppResources.string.profile_edittext_hint_website_place));
        }

        // Uses the same FormCheck.removeHTTPFromUrlString call as changedOrgWebsite, so the
        // prefilled text matches the form that gets stored.
        mOrgWebsiteEditText.setText(mOrganization != null && mOrganization.getWebsite() != null
                ? FormCheck.removeHTTPFromUrlString(mOrganization.getWebsite()) : "");

        mCurrentAlertDialog = mOrgWebsiteDialog;
        mCurrentAlertDialog.show();

        // The Handler is bound to the calling thread's looper, which is the main thread here. The
        // keyboard request runs 300 ms after show().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               showKeyboard(mOrgWebsiteDialog);
            }
        }, 300);
    }

    /**
     * Builds the explanation of which email endings verify membership in the organization.
     * mOrganization and its getEmailVerifications() must be non-null. affiliation must be non-null
     * whenever the organization has affiliations or any verification has a positive affiliation
     * id.
     */
    private String emailVerifyExplainerForOrg(
            String selectedOrgName, OrganizationAffiliation affiliation) {

        String affiliationName = "";

        // The affiliation name is looked up only for a positive id, and the first affiliation with
        // that id wins. If nothing matches, the message without the affiliation is used.
        if (mOrganization.getAffiliations() != null &&
                !mOrganization.getAffiliations().isEmpty() &&
                affiliation.getAffiliationId() > 0) {

            for (OrganizationAffiliation org : mOrganization.getAffiliations()) {
                if (org.getAffiliationId() == affiliation.getAffiliationId()) {
                    affiliationName = org.getName();
                    break;
                }
            }
        }

        String postfixes = "";

        List<String> postfixList = new ArrayList<>();
        for (int i=0;i<mOrganization.getEmailVerifications().size();++i) {
            // Collects postfixes from verifications that apply to every affiliation (id <= 0) or
            // to this exact affiliation. Verifications with null or empty postfix lists are
            // skipped, and duplicates are kept.
            if (mOrganization.getEmailVerifications().get(i).getPostfixes() != null &&
                    !mOrganization.getEmailVerifications().get(i).getPostfixes().isEmpty() &&
                    (mOrganization.getEmailVerifications().get(i).getAffiliationId() <= 0 ||
                            (mOrganization.getEmailVerifications().get(i).getAffiliationId() > 0 &&
                                    mOrganization.getEmailVerifications().get(i).getAffiliationId() ==
                                            affiliation.getAffiliationId()))) {
                for (int j=0;j<mOrganization.getEmailVerifications().get(i).getPostfixes().size();++j) {
                    postfixList.add(mOrganization.getEmailVerifications().get(i).getPostfixes().get(j));
                }
            }
        }

        // Examples: one postfix gives "a.edu". Three give "a.edu, b.edu or c.edu", using the
        // localized word for "or". None gives an empty string.
        if (postfixList.size() == 1) {
            postfixes = postfixList.get(0);
        } else if (postfixList.size() > 1) {
            int size = postfixList.size();
            postfixes = String.join(" " + getString(AppResources.string.global_textview_word_or) + " ",
                    String.join(", ", postfixList.subList(0, size - 1)),
                    postfixList.get(size - 1));
        }

        if (!affiliationName.isEmpty()) {
            return getString(AppResources.string.profile_alert_message_verified_explanation_affiliation,
                    selectedOrgName, affiliationName, postfixes);
        } else {
            return getString(AppResources.string.profile_alert_message_verified_explanation,
                    selectedOrgName, postfixes);
        }
    }

    private void selectOrgLocation() {
        mCalloutError.hide();
        // An existing organization (id > 0), or a new one that already has a website, goes on to
        // the location picker. A new organization without a website only gets an alert, and a null
        // organization does nothing.
        if (mOrganization != null &&
                mOrganization.getOrganizationId() > 0) {
            checkExistingOrgLocationsDownloaded();
        } else if (mOrganization != null &&
                mOrganization.getWebsite() != null && !mOrganization.getWebsite().isEmpty()) {
            checkExistingOrgLocationsDownloaded();
        } else if (mOrganization != null) {
            if (mOrgLocationDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(AppResources.string.global_textview_label_organization));
                builder.setMessage(getString(AppResources.string.profile_alert_message_enter_website_first));
                builder.setPositiveButton(android.R.string.ok, null);

                mOrgLocationDialog = builder.create();
            }
            mCurrentAlertDialog = mOrgLocationDialog;
            mCurrentAlertDialog.show();
        }
    }

    private void checkExistingOrgLocationsDownloaded() {
        if (mOrganization != null) {
            // Details are fetched only for an existing organization that has no locations yet. The
            // result then arrives through the event bus, because no callback is passed. Otherwise
            // the handler is called directly. The flag is set first in both paths so the handler
            // acts.
            if (mOrganization.getOrganizationId() > 0 &&
                    (mOrganization.getLocations() == null || mOrganization.getLocations().isEmpty())) {
                mFetchingOrgDetails = true;
                mOrganization.fetchDetails(getActivity(), null);
            } else {
                mFetchingOrgDetails = true;
                onGotOrgDetailsMessage(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotOrgDetailsMessage(Organization.GotOrgDetailsMessage msg) {
        // The flag makes this react only to a fetch started here, and only once, since it is
        // cleared right away.
        if (mFetchingOrgDetails) {
            mSystemActivityDialog.hide();
            mFetchingOrgDetails = false;
            mChangingHomeLocation = false;
            // Marks that the picker is choosing the organization's location rather than home;
            // changedOrgLocation clears this.
            mChangingOrgLocation = true;

            SelectLocationFragment fragment =
                    SelectLocationFragment.newInstance(
                            false,
                            false,
                            false,
                            mOrganization.getLocationsLocked(),
                            null,
                            mOrganization.getLocations());

            // Assumes the host activity is a BottomNavActivity.
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetOrgDetailsMessage(Organization.FailedToGetOrgDetailsMessage msg) {
        if (mFetchingOrgDetails) {
            // A failed fetch still opens the picker, with whatever locations the organization
            // already holds.
            onGotOrgDetailsMessage(null);
        }
    }

    public void changedLanguages(List<Language> languages) {
        // A null argument leaves the current value unchanged. The row is refreshed only if its
        // view holder is bound.
        if (languages != null) {
            mLanguages = languages;
            if (mLanguagesView != null) {
                updateLanguagesButton();
            }
        }
    }

    public void changedCommuteDays(List<Integer> commuteDays) {
        if (commuteDays != null) {
            mCommuteDays = commuteDays;
            if (mCommuteDaysView != null) {
                updateCommuteDaysButton();
            }
        }
    }

    public void changedAboutMe(String aboutMe) {
        if (aboutMe != null) {
            mAboutMe = aboutMe;
            if (mAboutMeView != null) {
                updateAboutMeButton();
            }
        }
    }

    public void changedHomeLocation(Location location) {
        mChangingHomeLocation = false;
        if (location != null) {
            mHome = location;
            // The picked location keeps the saved home's name and location id.
            // User.get(...).getHome() must be non-null here.
            mHome.setName(User.get(getActivity()).getHome().getName());
            mHome.setLocationId(User.get(getActivity()).getHome().getLocationId());
            updateHomeLocation();
            updateSectionsAndTitle();
            updateUI();
        }
    }

    public void changedOrganization(Organization organization) {
        if (organization != null) {
            mOrganization = organization;
            updateSectionsAndTitle();
            updateOrgNameButton();
            updateOrgWebsiteButton();
            updateOrgSubgroups();
            updateOrgAffiliations();
            updateOrgLocation();
            updateUI();
        }
    }

    private void changedOrgWebsite() {
        if (mOrgWebsiteEditText != null && mOrgWebsiteEditText.getText() != null) {
            mOrganization.setWebsite(FormCheck.removeHTTPFromUrlString(mOrgWebsiteEditText.getText().toString()));
            updateOrgWebsiteButton();
            updateSectionsAndTitle();
            updateUI();
            // Only a new organization (id <= 0) with a website triggers a search for existing
            // organizations with the same URL. mGettingDuplicateOrgs marks that the search is
            // pending.
            if (mOrganization != null && mOrganization.getOrganizationId() <= 0 &&
                    mOrganization.getWebsite() != null && !mOrganization.getWebsite().isEmpty()) {
                if (mDuplicateOrgs == null && getActivity() != null) {
                    mDuplicateOrgs = new Organizations(getActivity());
                }
                mSystemActivityDialog.showChecking(true);
                mGettingDuplicateOrgs = true;
                mDuplicateOrgs.searchForOrganizationsByURL(mOrganization.getWebsite());
            }
        }
    }

    public void changedOrgLocation(Location location) {
        mChangingOrgLocation = false;
        if (location != null && mOrganization != null) {
            mOrganization.setSelectedLocation(location);
            updateOrgLocation();
            updateSectionsAndTitle();
            updateUI();
        }
    }

    public void useDuplicateOrg(Organization org, boolean doUpdate) {
        if (org != null) {
            // The callback may arrive off the main thread, hence runOnUiThread. mOrganization is
            // replaced even when the fetch reports an exception.
            org.fetchDetails(getActivity(), new Organization.OrgDetailsCallbackInterface() {
                @Override
                public void doneFetchingDetails(Exception e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mOrganization = org;
                                updateOrgNameButton();
                                updateOrgWebsiteButton();
                                updateOrgSubgroups();
                                updateOrgAffiliations();
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        });
                    }
                }
            });
        } else if (doUpdate) {
            // With no organization and doUpdate set, the back stack is cleared and the bottom
            // navigation switches to MoreFragment. With doUpdate unset, nothing happens.
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                clearBackStack();
                MoreFragment fragment = MoreFragment.newInstance(
                        false,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1);
                activity.changeBottomNavFragment(fragment);
            }
        }
    }

    private void checkToSave() {
        // Trimmed values are written back to the inputs, so the user sees exactly what was
        // validated.
        if (mFirstName != null) {
            mFirstName = mFirstName.trim();
        }
        if (mLastName != null) {
            mLastName = mLastName.trim();
        }
        if (mUsername != null) {
            mUsername = mUsername.trim();
        }
        if (mFirstNameView != null) {
            mFirstNameView.updateEditText(mFirstName);
        }
        if (mLastNameView != null) {
            mLastNameView.updateEditText(mLastName);
        }
        if (mUsernameView != null) {
            mUsernameView.updateEditText(mUsername);
        }
        // First and last names must be 1 to 32 characters after trimming.
        boolean firstNameValid = (mFirstName != null &&
                !mFirstName.isEmpty() &&
                mFirstName.length() <= 32);
        boolean lastNameValid = (mLastName != null &&
                !mLastName.isEmpty() &&
                mLastName.length() <= 32);
        boolean usernameValid = FormCheck.validUsername(mUsername);
        boolean addressValid = validHomeAddress();
        boolean typeValid = true;
        boolean orgNameValid = true;
        boolean orgWebsiteValid = true;
        boolean orgSubgroupValid = true;
        boolean orgAffiliationValid = true;
        boolean orgLocationValid = true;
        boolean baselineValid = true;
        boolean daysOfWeekValid = true;
        boolean genderValid = true;
        boolean bikingValid = true;
        // Checks run in stages, and a stage runs only if the one before it passed. Checks that
        // never ran stay true, so only the earliest failing stage is reported. Commute type 1
        // skips every organization check.
        if (addressValid) {
            typeValid = validCommuteType();
            if (typeValid && mCommuteType != 1) {
                orgNameValid = validOrgName();
                if (orgNameValid) {
                    orgWebsiteValid = validOrgWebsite();
                    if (orgWebsiteValid) {
                        orgSubgroupValid = validOrgSubgroup();
                        orgAffiliationValid = validOrgAffiliation();
                        orgLocationValid = validOrgLocation();
                        if (orgSubgroupValid && orgAffiliationValid && orgLocationValid) {
                            baselineValid = validBaseline();
                            // Days of the week are required for carpool, vanpool, bike, walk or
                            // transit. Gender is required for the same modes except vanpool.
                            // Biking level is required only for bike.
                            daysOfWeekValid = (
                                    (!mCarpool && !mVanpool && !mBike && !mWalk && !mTransit) ||
                                    validDaysOfWeek());
                            genderValid = (
                                    !mCarpool && !mBike && !mWalk && !mTransit) ||
                                    validGender();
                            bikingValid = ((
                                    !mBike) || validBikingLevel());
                        }
                    }
                }
            }
        }

        if (firstNameValid && lastNameValid &&
                usernameValid && addressValid &&
                typeValid && orgNameValid && orgWebsiteValid &&
                orgSubgroupValid && orgAffiliationValid &&
                orgLocationValid && baselineValid &&
                daysOfWeekValid && genderValid &&
                bikingValid) {
            checkForAffectedTripProfiles();
        } else {
            // Reports only the first failure in this order. Biking comes before gender, even
            // though their error codes run the other way. Each failure pairs a list item index
            // with an error code.
            if (!firstNameValid) {
                gotoError(2, 200);
            } else if (!lastNameValid) {
                gotoError(3, 201);
            } else if (!usernameValid) {
                gotoError(4, 202);
            } else if (!addressValid) {
                gotoError(5, 203);
            } else if (!typeValid) {
                gotoError(6, 204);
            } else if (!orgNameValid) {
                gotoError(8, 205);
            } else if (!orgWebsiteValid) {
                gotoError(9, 206);
            } else if (!orgSubgroupValid) {
                gotoError(10, 207);
            } else if (!orgAffiliationValid) {
                gotoError(11, 208);
            } else if (!orgLocationValid) {
                gotoError(13, 209);
            } else if (!baselineValid) {
                gotoError(15, 210);
            } else if (!daysOfWeekValid) {
                gotoError(19, 211);
            } else if (!bikingValid) {
                gotoError(26, 213);
            } else if (!genderValid) {
                gotoError(27, 212);
            }
        }
    }

    private void gotoError(int topListItemIndex, int errorCode) {
        int errorPosition = positionForListItem(topListItemIndex);
        if (positionCompletelyVisible(errorPosition)) {
            showCalloutError(errorCode);
        } else {
            // Show the callout once scrolling has stopped with the item fully on screen.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (errorPosition >= 0 &&
                            newState == 0 &&
                            positionCompletelyVisible(errorPosition)) {
                        mRecyclerView.removeOnScrollListener(this);
                        showCalloutError(errorCode);
                    }
                }
            });
            mRecyclerView.smoothScrollToPosition(errorPosition);
        }
    }
}
