package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaselineCommuteDays;
import com.peldaria.qummute.model.BaselineCommuteMode;
import com.peldaria.qummute.model.CarpoolingRole;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.Directions;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.Profile;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.TripValidation;
import com.peldaria.qummute.model.TripValidations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileNewFragment extends BaseFragment {
    private String mAboutMe;
    private BaselineCommuteDays mBaselineCommuteDays;
    private BaselineCommuteMode mBaselineCommuteMode;
    private boolean mBike;
    private int mBikingLevel;
    private boolean mCarpool;
    private CarpoolingRole mCarpoolingRole;
    private boolean mCarpoolingVehicle;
    private boolean mChangingHomeLocation;
    private boolean mChangingOrgLocation;
    private List<Integer> mCommuteDays;
    private int mCommuteType;
    private AlertDialog mCurrentAlertDialog;
    private Directions  mDirections;
    private TextView mEmptyListTextView;
    private String mEnteredSecondaryEmail;
    private String mFirstName;
    private int mGender;
    private Location mHome;
    private List<Language> mLanguages;
    private String mLastName;
    private CommuteTime mLeaveTime;
    private List<Integer> mListItems;
    private int mMatchPreferenceGender;
    private int mMatchPreferenceSmoking;
    private Organization mOrganization;
    private Profile     mProfileToSave;
    private RecyclerView mRecyclerView;
    private CommuteTime mReturnTime;
    private int mSmokes;
    private SystemActivityDialog mSystemActivityDialog;
    private boolean mTransit;
    private String mUsername;
    private boolean mVanpool;
    private boolean mWalk;
    private boolean     mRecommendPhotoUpload = false;

    //region Save functions

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResendVerifyEmailFailedMessage(User.ResendVerifyEmailFailedMessage resendVerifyEmailFailedMessage) {
        // The saving dialog is hidden before the error alert, so the alert is not covered.
        mSystemActivityDialog.hide();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
        alertDialogBuilder.setMessage(getString(AppResources.string.profile_alert_message_error_resending_verify_email));
        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);

        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangedUserContactInfoMessage(User.ChangedUserContactInfoMessage changedUserContactInfoMessage) {
        // A successful contact change continues into the org email check rather than ending the
        // flow.
        mSystemActivityDialog.hide();
        checkOrgEmailVerify();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToChangeUserContactInfoMessage(User.FailedToChangeUserContactInfoMessage changedUserContactInfoMessage) {
        mSystemActivityDialog.hide();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
        // Only error code 505 offers a button that reruns checkOrgEmailVerify. Any other error, or
        // no error object, shows just Close.
        if (User.get(getActivity()).getErrorChangingContactInfo() != null && User.get(getActivity()).getErrorChangingContactInfo().getErrorCode() == 505) {
            alertDialogBuilder.setTitle(getString(AppResources.string.global_alert_title_email_in_use));
            alertDialogBuilder.setMessage(getString(AppResources.string.profile_alert_message_email_in_use, mEnteredSecondaryEmail));
            alertDialogBuilder.setPositiveButton(getString(AppResources.string.global_button_label_change_email), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkOrgEmailVerify();
                }
            });
        }
        else {
            alertDialogBuilder.setTitle(getString(AppResources.string.profile_alert_title_error_saving_email));
            alertDialogBuilder.setMessage(getString(AppResources.string.profile_alert_message_error_saving_email, mEnteredSecondaryEmail));
        }

        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    private void saveProfile() {
        // This is computed before the save and read in onChangedProfileMessage. Vanpool alone does
        // not trigger the photo prompt, and neither does commute type 1.
        mRecommendPhotoUpload = mCommuteType != 1 &&
                                User.get(getActivity()).getPhotoURL() == null &&
                                (mCarpool || mBike || mWalk || mTransit);

        mSystemActivityDialog.showSaving(true);

        Profile profile = new Profile();

        profile.setFirstName(mFirstName);
        profile.setLastName(mLastName);
        profile.setUserName(mUsername);
        // The home is always a copy: the edited home if it changed, otherwise the user's stored
        // home.
        profile.setHome(homeLocationChanged() ? new Location(mHome) : new Location(User.get(getActivity()).getHome()));
        profile.setCommuter(mCommuteType);
        profile.setTimeZoneId(User.get(getActivity()).getTimeZoneId());

        if (profile.commuteTrip()) {
            if (!isCommuting()) {
                // Not commuting
                mOrganization = null;
            }

            // mOrganization is cleared first, so a user who is not commuting compares null against
            // the stored organization.
            if (User.get(getActivity()).orgChanged(mOrganization, User.get(getActivity()).getOrganization())) {
                // Organization has changed.  Send up brand new suborg and location info.
                profile.setOrganization(new Organization(mOrganization));

                // An organization given only by name (id 0 and a non-empty name) is sent with id
                // -1. With id 0 and a null or empty name, it stays 0.
                if (profile.getOrganization().getOrganizationId() == 0 && profile.getOrganization().getName() != null && profile.getOrganization().getName().isEmpty() == false) {
                    profile.getOrganization().setOrganizationId(-1);
                }
            } else {
                // Organization has not changed.  Simply update suborg and location info when they have already been retrieved
                profile.setOrganization(new Organization(User.get(getActivity()).getOrganization()));
                // The stored organization is the base, and only selections already fetched into
                // mOrganization override it. Null selections keep the stored values.
                if (mOrganization != null) {
                    if (mOrganization.getSelectedLocation() != null) {
                        profile.getOrganization().setSelectedLocation(new Location(mOrganization.getSelectedLocation()));
                    }

                    if (mOrganization.getSelectedSubgroup() != null) {
                        profile.getOrganization().setSelectedSubgroup(mOrganization.getSelectedSubgroup());
                    }

                    if (mOrganization.getSelectedAffiliation() != null) {
                        profile.getOrganization().setSelectedAffiliation(mOrganization.getSelectedAffiliation());
                    }
                }
            }

            // Baseline recording info
            profile.setBaselineSetup(User.get(getActivity()).isBaselineSetup());
            // Baseline days and mode are sent only until the baseline is set up, and only if days
            // were chosen. Commute type 5 forces mode 6, whatever mode was picked.
            if (profile.isBaselineSetup() == false && mBaselineCommuteDays != null) {
                profile.setBaselineDays(mBaselineCommuteDays.getValue());

                if (mCommuteType == 5) {
                    profile.setBaselineMode(6);
                }
                else if (mBaselineCommuteMode != null) {
                    profile.setBaselineMode(mBaselineCommuteMode.getValue());
                }
            }

            profile.getTravelCriteria().setCarpool(mCarpool);
            profile.getTravelCriteria().setVanpool(mVanpool);
            profile.getTravelCriteria().setBike(mBike);
            profile.getTravelCriteria().setWalk(mWalk);
            profile.getTravelCriteria().setTransit(mTransit);

            if (profile.seekingRide()) {
                profile.setCommuteDays(mCommuteDays);
                // A missing leave or return time is sent as -1.
                profile.setDepartTime(mLeaveTime != null ? mLeaveTime.getTime() : -1);
                profile.setReturnTime(mReturnTime != null ? mReturnTime.getTime() : -1);

                if (profile.seekingMember()) {
                    profile.getTravelCriteria().setGender(mMatchPreferenceGender);
                    profile.setGender(mGender);

                    // Add languages to profile
                    final List<String> languages = new ArrayList<>();
                    // mLanguages must be non-null whenever a member is sought, or this loop
                    // throws.
                    for (Language language : mLanguages) {
                        languages.add(language.getLanguageId());
                    }
                    profile.setLanguages(languages);

                    profile.setAboutMe(mAboutMe);

                    if( profile.getTravelCriteria().isBike() ) {
                        profile.getTravelCriteria().setBikingLevel(mBikingLevel);
                    }

                    if (profile.seekingCarpool()) {
                        profile.getTravelCriteria().setSmoke(mMatchPreferenceSmoking);

                        // With no role chosen, role 1 is sent.
                        if (mCarpoolingRole != null) {
                            profile.getTravelCriteria().setCarpoolingRole(mCarpoolingRole.getValue());
                        } else {
                            profile.getTravelCriteria().setCarpoolingRole(1);
                        }
                        profile.getTravelCriteria().setCarpoolingVehicle(mCarpoolingVehicle);

                        profile.setSmokes(mSmokes);
                    }
                }
            }
        }

        // The route check runs only when commuting, both home and the selected work location have
        // coordinates, bike or walk is chosen, and something a bike or walk distance depends on
        // has changed or the profile has expired. Every other save goes straight to changeProfile
        // with no distance warning.
        if (isCommuting() && profile.getHome() != null && profile.getHome().haveLatitudeAndLongitude() &&
            profile.getOrganization() != null && profile.getOrganization().getSelectedLocation() != null && profile.getOrganization().getSelectedLocation().haveLatitudeAndLongitude() &&
            (profile.getTravelCriteria().isBike() || profile.getTravelCriteria().isWalk()) &&
            (profile.getHome().isEqualToLocation(User.get(getActivity()).getHome()) == false ||
             profile.getOrganization().getOrganizationId() != User.get(getActivity()).getOrganization().getOrganizationId() ||
             profile.getOrganization().getSelectedLocation().isEqualToLocation(User.get(getActivity()).getOrganization().getSelectedLocation()) == false ||
             User.get(getActivity()).getTravelCriteria().isBike() != profile.getTravelCriteria().isBike() ||
             User.get(getActivity()).isProfileExpired()
             || User.get(getActivity()).getTravelCriteria().isWalk() != profile.getTravelCriteria().isWalk()
             || User.get(getActivity()).isProfileExpired()
            ) && getActivity() != null) {
            // Run directions search and have the callback decide to save the profile
            mProfileToSave = profile;
            // The profile is kept in mProfileToSave because the route callback and the warning
            // buttons read it later. A second save before the callback arrives replaces it.
            if (mDirections == null) mDirections = new Directions();

            mDirections.fetchDrivingDirections(getActivity(), profile.getHome(), profile.getOrganization().getSelectedLocation(), null, new Directions.RouteCallbackInterface() {
                @Override
                public void doneGettingRoute(final Route route, final Exception e) {
                    // The fragment may have detached while the route was fetched. In that case
                    // nothing is saved and the saving dialog is not hidden here.
                    if (getActivity() != null) {
                        // Dialogs and getString must run on the UI thread, whichever thread
                        // delivers the route.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                double bikingWarnDistance = 0.0;
                                double walkingWarnDistance = 0.0;
                                double tripDistanceInMiles = 0.0;

                                // On a fetch error or a null route, both warn distances stay 0.
                                // The profile is then saved without any distance warning.
                                if (e == null && route != null) {
                                    // Route distance is in meters
                                    tripDistanceInMiles = route.getDistance() * 0.000621371;

                                    // The trip is converted with 0.000621371 miles per meter, so a
                                    // 16,093 m route is about 10.0 miles. Each validation's warn
                                    // limit is compared in those miles.
                                    for (TripValidation validation : TripValidations.get().getValidations()) {
                                        // Mode 6 validations count only when biking is chosen, and
                                        // mode 7 only when walking is chosen. If several of one
                                        // mode are exceeded, the last in list order wins. A limit
                                        // of 0 or less never warns, because the checks below test
                                        // for values above 0.
                                        if (validation.getMode() == 6 &&
                                                mProfileToSave.getTravelCriteria().isBike()) {
                                            if (tripDistanceInMiles > validation.getWarnMiles()) {
                                                bikingWarnDistance = validation.getWarnMiles();
                                            }
                                        }
                                        if (validation.getMode() == 7 &&
                                                mProfileToSave.getTravelCriteria().isWalk()) {
                                            if (tripDistanceInMiles > validation.getWarnMiles()) {
                                                walkingWarnDistance = validation.getWarnMiles();
                                            }
                                        }
                                    }
                                }

                                // The warning text always shows the trip distance, not the limit
                                // that was exceeded.
                                if (bikingWarnDistance > 0.0 || walkingWarnDistance > 0.0) {
                                    String alertString;

                                    if (bikingWarnDistance > 0.0 && walkingWarnDistance > 0.0) {
                                        alertString = getString(AppResources.string.profile_alert_message_warn_bike_and_walk, Format.get().miles(getActivity(), tripDistanceInMiles, false));
                                    }
                                    else if (bikingWarnDistance > 0.0) {
                                        alertString = getString(AppResources.string.profile_alert_message_warn_bike, Format.get().miles(getActivity(), tripDistanceInMiles, false));
                                    }
                                    else
                                    {
                                        alertString = getString(AppResources.string.profile_alert_message_warn_walk, Format.get().miles(getActivity(), tripDistanceInMiles, false));
                                    }

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                    alertDialogBuilder.setTitle(getString(AppResources.string.global_alert_title_warning));
                                    alertDialogBuilder.setMessage(alertString);
                                    // Cancel saves nothing and leaves the saving dialog hidden.
                                    // mProfileToSave stays set until the next save.
                                    alertDialogBuilder.setNeutralButton(getString(AppResources.string.global_button_label_cancel), null);
                                    alertDialogBuilder.setPositiveButton(getString(AppResources.string.global_button_label_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mSystemActivityDialog.showSaving(true);
                                            User.get(getActivity()).changeProfile(getActivity(), mProfileToSave);
                                        }
                                    });

                                    final double finalBikingWarnDistance = bikingWarnDistance;
                                    final double finalWalkingWarnDistance = walkingWarnDistance;
                                    alertDialogBuilder.setNegativeButton(getString(AppResources.string.profile_button_label_remove_long_mode), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the modes that went over their limit are
                                            // cleared. A chosen mode that stayed under its limit
                                            // is kept.
                                            if (finalBikingWarnDistance > 0.0) {
                                                mProfileToSave.getTravelCriteria().setBike(false);
                                            }

                                            if (finalWalkingWarnDistance > 0.0) {
                                                mProfileToSave.getTravelCriteria().setWalk(false);
                                            }

                                            mSystemActivityDialog.showSaving(true);
                                            User.get(getActivity()).changeProfile(getActivity(), mProfileToSave);
                                        }
                                    });
                                    // The saving dialog is hidden so the warning can be answered.
                                    // Both saving buttons show it again before saving.
                                    mSystemActivityDialog.hide();
                                    alertDialogBuilder.show();
                                } else {
                                    // No warning is needed, so the save goes ahead. The saving
                                    // dialog shown at the start is still up.
                                    User.get(getActivity()).changeProfile(getActivity(), mProfileToSave);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Silently saving the profile
            User.get(getActivity()).changeProfile(getActivity(), profile);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangedProfileMessage(User.ChangedProfileMessage changedProfileMessage) {
        // The event can arrive after the fragment has detached. In that case no dialog is shown.
        if (getActivity() != null) {
            mSystemActivityDialog.hide();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // Both photo-prompt buttons leave this screen: Done dismisses it, and the other button
            // opens the photo screen.
            if (mRecommendPhotoUpload) {
                alertDialogBuilder.setTitle(getString(AppResources.string.profile_alert_title_upload_photo));
                alertDialogBuilder.setMessage(getString(AppResources.string.profile_alert_message_upload_photo));
                alertDialogBuilder.setNegativeButton(getString(AppResources.string.global_button_label_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissFragment();
                    }
                });
                alertDialogBuilder.setPositiveButton(getString(AppResources.string.profile_textview_label_upload_photo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPhoto();
                    }
                });
            }
            else {
                alertDialogBuilder.setTitle(getString(AppResources.string.global_alert_title_changes_saved));
                alertDialogBuilder.setMessage(getString(AppResources.string.profile_alert_message_profile_saved));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissFragment();
                    }
                });
            }

            mCurrentAlertDialog = alertDialogBuilder.create();
            mCurrentAlertDialog.show();
        }
    }

    private void showPhoto() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();

        // The back stack is cleared before switching tabs, so this form is not left underneath the
        // photo screen.
        clearBackStack();

        MeFragment meFragment = MeFragment.newInstance(null, 0, 0, false, false, false, false, false, false, false, false,
                false, true, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false);
        // A null activity leaves the back stack cleared but switches no tab.
        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(meFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToChangeProfileMessage(User.FailedToChangeProfileMessage failedToChangeProfileMessage) {
        mSystemActivityDialog.hide();

        if (getActivity() != null) {
            // Any exception while reading the error, such as a missing error object, leaves -1.
            // That gives the generic message, and OK then dismisses the form.
            int errorCode = -1;
            try {
                errorCode = User.get(getActivity()).getErrorChangingProfile().getErrorCode();
            } catch (Exception e) {
                // No error information available; fall back to the generic error
            }
            String alertString;
            DialogInterface.OnClickListener onClickListener;
            // Each known code pairs a message with an OK action that calls gotoError for the
            // matching field. Only the default case closes the form.
            switch (errorCode) {
                case 8001:
                    alertString = getString(AppResources.string.profile_alert_message_error_about_me);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoError(31, 214);
                        }
                    };
                    break;
                case 8002:
                    // Commute types 2 and 5 share the work wording and type 3 gets the school
                    // wording. All others get the generic place wording.
                    if (mCommuteType == 2 || mCommuteType == 5) {
                        alertString = getString(AppResources.string.profile_alert_message_error_work_name);
                    } else if (mCommuteType == 3) {
                        alertString = getString(AppResources.string.profile_alert_message_error_school_name);
                    } else {
                        alertString = getString(AppResources.string.profile_alert_message_error_place_name);
                    }
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoError(8, 218);
                        }
                    };
                    break;
                case 8003:
                    alertString = getString(AppResources.string.profile_alert_message_error_username_invalid);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoError(4, 215);
                        }
                    };
                    break;
                case 8004:
                    if (mCommuteType == 2 || mCommuteType == 5) {
                        alertString = getString(AppResources.string.profile_alert_message_invalid_work_location);
                    } else if (mCommuteType == 3) {
                        alertString = getString(AppResources.string.profile_alert_message_invalid_school_location);
                    } else {
                        alertString = getString(AppResources.string.profile_alert_message_invalid_commute_location);
                    }
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoError(13, 219);
                        }
                    };
                    break;
                case 8005:
                    alertString = getString(AppResources.string.profile_alert_message_error_username);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoError(4, 216);
                        }
                    };
                    break;
                case 8006:
                    alertString = getString(AppResources.string.profile_alert_message_error_username_taken);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoError(4, 217);
                        }
                    };
                    break;
                case -1:
                default:
                    alertString = getString(AppResources.string.profile_alert_message_error_saving_profile);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissFragment();
                        }
                    };
                    break;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            alertDialogBuilder.setMessage(alertString);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, onClickListener);

            mCurrentAlertDialog = alertDialogBuilder.create();
            mCurrentAlertDialog.show();
        }
    }
    //endregion


    private void closeDialog(AlertDialog alertDialog) {
        // Focus is cleared and the keyboard closed while the dialog still exists, because
        // closeKeyboard is given that dialog.
        clearFormFocus();
        closeKeyboard(alertDialog);
        alertDialog.dismiss();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardDismissed(BaseEditText.KeyboardDismissed keyboardDismissed) {
        clearFormFocus();
    }

    private void clearFormFocus() {
        // Focus is moved to this view so no edit field keeps focus or the keyboard.
        mEmptyListTextView.requestFocus();
    }



    private int positionForListItem(int listItem) {
        for (int i = 0; i < mListItems.size(); i++) {
            // The Integer is unboxed, so values are compared, and a null element would throw. An
            // item that is not found returns 0, the same as the first position.
            if (mListItems.get(i) == listItem) return i;
        }
        return 0;
    }

    private boolean positionCompletelyVisible(int position) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        // With no layout manager this returns false. When no row is completely visible, both find
        // calls return -1, so no valid position matches.
        return linearLayoutManager != null &&
               position >= linearLayoutManager.findFirstCompletelyVisibleItemPosition() &&
               position <= linearLayoutManager.findLastCompletelyVisibleItemPosition();
    }

    @Override
    public String getTAG() { return "QM_ProfileNewFragment"; }

    public boolean isChangingHomeLocation() {
        return mChangingHomeLocation;
    }

    public boolean isChangingOrgLocation() {
        return mChangingOrgLocation;
    }

    @Override
    public int getFragmentContainerType() {
        return 2;
    }
}
