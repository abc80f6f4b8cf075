package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.CarpoolingRole;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Languages;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileNewFragment extends BaseFragment {

    private int mCommuteType;
    private Organization mOrganization;
    private boolean mCarpool;
    private boolean mVanpool;
    private boolean mBike;
    private boolean mWalk;
    private boolean mTransit;
    private List<Integer> mCommuteDays;
    private List<CommuteTime> mCommuteTimes;
    private CommuteTime mLeaveTime;
    private CommuteTime mReturnTime;
    private int mMatchPreferenceGender;
    private int mGender;
    private List<Language> mLanguages;
    private String mAboutMe;
    private int mBikingLevel;
    private int mMatchPreferenceSmoking;
    private List<CarpoolingRole> mCarpoolingRoles;
    private CarpoolingRole mCarpoolingRole;
    private boolean mCarpoolingVehicle;
    private int mSmokes;

    private Location mHome;

    private List<Integer> mListItems;

    private RecyclerView mRecyclerView;
    private ProgressBar mRecyclerProgressBar;
    private TextView mEmptyListTextView;

    private AlertDialog mCurrentAlertDialog;
    private SystemActivityDialog mSystemActivityDialog;
    private CalloutView mCalloutError;

    private HeaderViewHolder mHeaderGeneralView;
    private TitleTextInputViewHolder mFirstNameView;
    private TitleTextInputViewHolder mLastNameView;
    private TitleTextInputViewHolder mUsernameView;
    private TitleTextButtonImageViewHolder mHomeAddressView;
    private TitleSpinnerViewHolder mCommuteTypeView;
    private HeaderViewHolder mHeaderOrgView;
    private TitleTextButtonImageViewHolder mOrgNameView;
    private TitleTextButtonImageViewHolder mOrgWebsiteView;
    private TitleSpinnerViewHolder mOrgSubgroupView;
    private TitleSpinnerViewHolder mOrgAffiliationView;
    private TitleTextButtonImageViewHolder mOrgVerifyStatusView;
    private TitleTextButtonImageViewHolder mOrgAddressView;
    private HeaderViewHolder mHeaderBaselineView;
    private TitleSpinnerSpinnerViewHolder mBaselineView;
    private HeaderViewHolder mHeaderModesView;
    private ModesViewHolder mModesView;
    private HeaderViewHolder mHeaderCommuteDaysTimesView;
    private TitleTextButtonViewHolder mCommuteDaysView;
    private TitleSpinnerImageViewHolder mLeaveTimeView;
    private TitleSpinnerImageViewHolder mReturnTimeView;
    private HeaderViewHolder mHeaderAboutMeView;
    private TitleSpinnerImageViewHolder mCarpoolingRoleView;
    private TitleRadioGroupViewHolder mCarpoolingVehicleView;
    private TitleRadioGroupViewHolder mSmokerView;
    private TitleSpinnerImageViewHolder mGenderView;
    private TitleSpinnerImageViewHolder mBikingLevelView;
    private TitleSpinnerViewHolder mMatchPreferenceCarpoolView;
    private TitleSpinnerViewHolder mMatchPreferenceBuddyView;
    private TitleTextButtonImageViewHolder mLanguagesView;
    private TitleTextButtonViewHolder mAboutMeView;
    private HeaderViewHolder mHeaderSaveView;
    private ButtonViewHolder mSaveView;
    private FooterViewHolder mFooterView;

    private boolean mGotoFirstName;
    private boolean mGotoLastName;
    private boolean mGotoUsername;
    private boolean mGotoHomeAddress;
    private boolean mGotoOrgName;
    private boolean mGotoOrgWebsite;
    private boolean mGotoOrgAddress;
    private boolean mGotoTimeZone;
    private boolean mGotoBaseline;
    private boolean mGotoDepartTime;
    private boolean mGotoReturnTime;
    private boolean mGotoTravelCriteria;
    private boolean mGotoLanguages;
    private boolean mGotoAboutMe;
    private boolean mGotoSmoker;
    private boolean mGotoGender;

    private String mFirstName;
    private String mLastName;
    private String mUsername;

    private boolean mRefreshAdapter;

    private boolean mFragmentAnimating;

    private Menu mOptionsMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered for the whole view lifetime so the fetch chain's replies reach this fragment.
        // Unregistered in onDestroyView; the two calls must stay paired.
        EventBus.getDefault().register(this);

        View v = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        // recycler view
        mRecyclerView = (RecyclerView) v.findViewById(AppResources.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(AppResources.id.swipe_container);
        // The profile is a form, not a pull-to-refresh list, so the swipe gesture is turned off.
        swipeRefreshLayout.setEnabled(false);

        mEmptyListTextView = (TextView)v.findViewById(AppResources.id.empty_text_view);

        mRecyclerProgressBar = (ProgressBar)v.findViewById(AppResources.id.progress_bar);
        // The spinner shows until the fetch chain finishes or fails.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        mCalloutError = new CalloutView(getActivity(), 1);

        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) { return false; }
        };
        // Bound to the view lifecycle, so the provider is removed when the view is destroyed and
        // re-added with the next view.
        requireActivity().addMenuProvider(menuProvider, this.getViewLifecycleOwner(), Lifecycle.State.CREATED);

        // Starts the load chain: contact info, then record trip info, then profile, then
        // organization details when there is an organization, then loadProfile.
        fetchContactInfo();

        return v;
    }

    /**
     * Clears whatever the activity put in the menu, so this screen shows no option items.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no animation resource there is no listener, so any refresh waits on mRefreshAdapter
        // is never replayed here.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    // A refresh requested while the transition ran was held back. It is applied
                    // once the animation ends.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return anim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the flag in case an animation never delivered onAnimationEnd, which would
        // otherwise block adapter updates.
        mFragmentAnimating = false;

        showActionBar();
        updateOptionsMenu();
        setTitle();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        mSystemActivityDialog.hide();
        mSystemActivityDialog.dismiss();
        mCalloutError.hide();
        // Any open error alert is closed on pause. A later failure message builds a fresh one.
        if (mCurrentAlertDialog != null && mCurrentAlertDialog.isShowing()) {
            mCurrentAlertDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Holders refer to views of the destroyed layout. Nulling them keeps those views from
        // being reused or kept alive with the fragment.
        mHeaderGeneralView = null;
        mFirstNameView = null;
        mLastNameView = null;
        mUsernameView = null;
        mHomeAddressView = null;
        mCommuteTypeView = null;
        mHeaderOrgView = null;
        mOrgNameView = null;
        mOrgWebsiteView = null;
        mOrgSubgroupView = null;
        mOrgAffiliationView = null;
        mOrgVerifyStatusView = null;
        mOrgAddressView = null;
        mHeaderBaselineView = null;
        mBaselineView = null;
        mHeaderModesView = null;
        mModesView = null;
        mHeaderCommuteDaysTimesView = null;
        mCommuteDaysView = null;
        mLeaveTimeView = null;
        mReturnTimeView = null;
        mHeaderAboutMeView = null;
        mCarpoolingRoleView = null;
        mCarpoolingVehicleView = null;
        mSmokerView = null;
        mGenderView = null;
        mBikingLevelView = null;
        mMatchPreferenceCarpoolView = null;
        mMatchPreferenceBuddyView = null;
        mLanguagesView = null;
        mAboutMeView = null;
        mHeaderSaveView = null;
        mSaveView = null;
        mFooterView = null;

        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    private void fetchContactInfo() {
        User.get(getActivity()).fetchContactInfo(getActivity(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserContactInfoMessage(User.GotUserContactInfoMessage gotUserContactInfoMessage) {
        fetchRecordTripInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserContactInfoMessage(User.FailedToGetUserContactInfoMessage failedToGetUserContactInfoMessage) {
        // A contact info failure ends the load with the profile error alert. The handler ignores
        // its argument, so null is passed.
        onFailedToGetProfileMessage(null);
    }

    private void fetchRecordTripInfo() {
        User.get(getActivity()).fetchRecordTripInfo(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotUserRecordTripInfoMessage(User.GotUserRecordTripInfoMessage gotUserRecordTripInfoMessage) {
        fetchProfile();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetUserRecordTripInfoMessage(User.FailedToGetUserRecordTripInfoMessage failedToGetUserRecordTripInfoMessage) {
        // Record trip info is optional. Failure still moves on to the profile fetch.
        fetchProfile();
    }

    private void fetchProfile() {
        User.get(getActivity()).refreshProfile(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotProfileMessage(User.GotProfileMessage gotProfileMessage) {
        // Fetch the organization's details first when the user has one
        if (User.get(getActivity()).getOrganization() != null && User.get(getActivity()).getOrganization().getOrganizationId() > 0) {
            // The callback may arrive off the main thread. It is posted to the UI thread, and it
            // is dropped when the fragment has no activity any more.
            User.get(getActivity()).getOrganization().fetchDetails(getActivity(), new Organization.OrgDetailsCallbackInterface() {
                @Override
                public void doneFetchingDetails(Exception error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null) {
                                    onFailedToGetProfileMessage(null);
                                }
                                else {
                                    loadProfile();
                                }
                            }
                        });
                    }
                }
            });
        }
        else {
            loadProfile();
        }
    }

    /**
     * Copies the user's data into fields in stages, matching the gates in updateSectionsAndTitle.
     * Each early return stops once later sections cannot be shown. A field whose source is null or
     * empty keeps the value it already had.
     */
    public void loadProfile() {
        mFirstName = User.get(getActivity()).getFirstName();
        mLastName = User.get(getActivity()).getLastName();

        mUsername = User.get(getActivity()).getUserName();

        // A home without coordinates is not copied, so mHome stays as it was.
        if (User.get(getActivity()).getHome() != null && User.get(getActivity()).getHome().haveLatitudeAndLongitude()) {
            mHome = new Location(User.get(getActivity()).getHome());
        }

        mCommuteType = User.get(getActivity()).getCommuter();

        // With commute-only branding, fall back to commute type 2 when the current one is invalid
        if (Branding.get(getActivity()).isCommuteOnly()) {
            if (!validCommuteType()) {
                mCommuteType = 2;
            }
        }

        // Commute types 0 and 1 never reach the organization section, so nothing past this point
        // is needed.
        if (mCommuteType == 1 || mCommuteType == 0) {
            finishLoadingProfile();
            return;
        }

        if (User.get(getActivity()).getOrganization() != null) {
            mOrganization = new Organization(User.get(getActivity()).getOrganization());
        }

        if (User.get(getActivity()).getTravelCriteria() != null) {
            mCarpool = User.get(getActivity()).getTravelCriteria().isCarpool();
            mVanpool = User.get(getActivity()).getTravelCriteria().isVanpool();
            mBike = User.get(getActivity()).getTravelCriteria().isBike();
            mWalk = User.get(getActivity()).getTravelCriteria().isWalk();
            mTransit = User.get(getActivity()).getTravelCriteria().isTransit();
        }

        // Mirrors the modes gate in updateSectionsAndTitle. With no mode chosen, the days, times
        // and about-me rows are never listed.
        if (!mCarpool && !mVanpool && !mBike && !mWalk && !mTransit) {
            finishLoadingProfile();
            return;
        }

        if (User.get(getActivity()).getCommuteDays() != null && !User.get(getActivity()).getCommuteDays().isEmpty()) {
            mCommuteDays = User.get(getActivity()).getCommuteDays();

            // commuteTimeForMinutes returns null when the stored minutes match no entry in
            // mCommuteTimes.
            mLeaveTime = commuteTimeForMinutes(User.get(getActivity()).getDepartTime());
            mReturnTime = commuteTimeForMinutes(User.get(getActivity()).getReturnTime());
        }

        // Vanpool alone stops here. The about-me rows need carpool, bike, walk or transit, the
        // same condition used for row 22.
        if (!mCarpool && !mBike && !mWalk && !mTransit) {
            finishLoadingProfile();
            return;
        }

        if (User.get(getActivity()).getTravelCriteria() != null) {
            mMatchPreferenceGender = User.get(getActivity()).getTravelCriteria().getGender();
        }
        // Value 4 is kept only when branding allows non-binary. Otherwise the match preference
        // becomes 1 and the user's own gender becomes 5.
        if (mMatchPreferenceGender == 4) {
            if (!Branding.get(getActivity()).isNonBinary()) {
                mMatchPreferenceGender = 1;
            }
        }

        mGender = User.get(getActivity()).getGender();
        if (mGender == 4) {
            if (!Branding.get(getActivity()).isNonBinary()) {
                mGender = 5;
            }
        }

        if (User.get(getActivity()).getLanguages() != null && !User.get(getActivity()).getLanguages().isEmpty()) {
            List<Language> languages = new ArrayList<>();

            // Language ids with no known Language are skipped. If none resolve, mLanguages keeps
            // its previous value.
            for (String lang : User.get(getActivity()).getLanguages()) {
                Language language = Languages.get(getActivity()).languageWithId(lang);
                if (language != null) {
                    languages.add(language);
                }
            }

            if (!languages.isEmpty()) {
                mLanguages = languages;
            }
        }

        // Never null after this, even when the user has no about-me text.
        mAboutMe = "";
        if (User.get(getActivity()).getAboutMe() != null) {
            mAboutMe = User.get(getActivity()).getAboutMe();
        }

        if (mBike) {
            mBikingLevel = User.get(getActivity()).getTravelCriteria().getBikingLevel();
        }

        if (mCarpool) {
            if (User.get(getActivity()).getTravelCriteria() != null) {
                mMatchPreferenceSmoking = User.get(getActivity()).getTravelCriteria().getSmoke();

                // If no role's value matches the saved one, mCarpoolingRole keeps its previous
                // value.
                for (CarpoolingRole carpoolingRole : mCarpoolingRoles) {
                    if (carpoolingRole.getValue() == User.get(getActivity()).getTravelCriteria().getCarpoolingRole()) {
                        mCarpoolingRole = carpoolingRole;
                        break;
                    }
                }

                mCarpoolingVehicle = User.get(getActivity()).getTravelCriteria().isCarpoolingVehicle();
            }

            mSmokes = User.get(getActivity()).getSmokes();
        }

        finishLoadingProfile();
    }

    /**
     * Rebuilds the rows and UI, then scrolls to at most one pending target. Flags are checked in a
     * fixed order. Only the first set flag is cleared and used; the rest stay set for a later
     * load.
     */
    public void finishLoadingProfile() {
        updateSectionsAndTitle();

        updateUI();

        // in case we're jumping back to the profile, jump to section as necessary

        if (mGotoUsername) {
            mGotoUsername = false;
            // Numbers passed to gotoListItem are the row ids used in updateSectionsAndTitle. For
            // example, 4 is the username row and 27 the gender row.
            gotoListItem(4);
            return;
        }

        if (mGotoFirstName) {
            mGotoFirstName = false;
            gotoListItem(2);
            return;
        }

        if (mGotoLastName) {
            mGotoLastName = false;
            gotoListItem(3);
            return;
        }

        if (mGotoGender) {
            mGotoGender = false;
            gotoListItem(27);
            return;
        }

        if (mGotoSmoker) {
            mGotoSmoker = false;
            gotoListItem(25);
            return;
        }

        // Time zone has no row here. The flag is cleared without scrolling, and it still blocks
        // the lower-priority targets for this pass.
        if (mGotoTimeZone) {
            mGotoTimeZone = false;
            return;
        }

        if (mGotoHomeAddress) {
            mGotoHomeAddress = false;
            gotoListItem(5);
            return;
        }

        if (mGotoOrgName) {
            mGotoOrgName = false;
            gotoListItem(7);
            return;
        }

        if (mGotoOrgWebsite) {
            mGotoOrgWebsite = false;
            gotoListItem(9);
            return;
        }

        if (mGotoOrgAddress) {
            mGotoOrgAddress = false;
            gotoListItem(13);
            return;
        }

        if (mGotoBaseline) {
            mGotoBaseline = false;
            gotoListItem(15);
            return;
        }

        if (mGotoDepartTime) {
            mGotoDepartTime = false;
            gotoListItem(20);
            return;
        }

        if (mGotoReturnTime) {
            mGotoReturnTime = false;
            gotoListItem(21);
            return;
        }

        if (mGotoTravelCriteria) {
            mGotoTravelCriteria = false;
            gotoListItem(28);
            return;
        }

        if (mGotoAboutMe) {
            mGotoAboutMe = false;
            gotoListItem(31);
            return;
        }

        if (mGotoLanguages) {
            mGotoLanguages = false;
            gotoListItem(30);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetProfileMessage(User.FailedToGetProfileMessage failedToGetProfileMessage) {
        if (getActivity() != null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setTitle(getString(AppResources.string.global_alert_title_error));
            alertBuilder.setMessage(getString(AppResources.string.profile_alert_message_error_downloading_profile));
            alertBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dismissFragment();
                }
            });
            mCurrentAlertDialog = alertBuilder.create();
            mCurrentAlertDialog.show();
        }
    }

    /**
     * Linear scan for an exact minute match. Returns null for values not in the list.
     */
    private CommuteTime commuteTimeForMinutes(int minutes) {
        for (CommuteTime time : mCommuteTimes) {
            if (time.getTime() == minutes) {
                return time;
            }
        }
        return null;
    }

    private void configureGeneralTitle(TextView titleView) {
        // A fixed 110-unit scaled width lines up the general-section titles in one column.
        configureTitle((int)Device.scaledDimension(110.0F), titleView);
    }

    private void configureTitle(int width, TextView titleView) {
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        layoutParams.width = width;
        titleView.setLayoutParams(layoutParams);
    }

    private void configureButtonPadding(TextView buttonView) {
        int padding = (int)Device.scaledDimension(6.0F);
        buttonView.setPadding(padding, 0, 0, 0);
    }

    /**
     * Builds the ordered row ids. Each section appears only when the one before it is valid. For
     * example, an invalid home address leaves rows 1 to 5 plus 32 to 34.
     */
    private void updateSectionsAndTitle() {
        List<Integer> listItems;

        listItems = new ArrayList<>();

        // general

        listItems.add(1);
        listItems.add(2);
        listItems.add(3);
        listItems.add(4);
        listItems.add(5);

        if (validHomeAddress()) {
            if (!Branding.get(getActivity()).isCommuteOnly()) {
                // Row 6 is hidden under commute-only branding.
                listItems.add(6);
            }

            if (validCommuteType()) {
                // Commute type 1 stops after the general rows.
                if (mCommuteType != 1) {
                    // org

                    listItems.add(7);
                    listItems.add(8);

                    if (validOrgName()) {
                        listItems.add(9);

                        if (validOrgWebsite()) {
                            // Subgroup and affiliation rows appear only when the organization has
                            // entries for them.
                            if (mOrganization.getSubgroups() != null && !mOrganization.getSubgroups().isEmpty()) {
                                listItems.add(10);
                            }

                            if (mOrganization.getAffiliations() != null && !mOrganization.getAffiliations().isEmpty()) {
                                listItems.add(11);
                            }

                            boolean okToShowVerifyButton = false;
                            // The verify row needs the edited organization to be the user's saved
                            // one (id above 0). If affiliations exist and one is selected, it must
                            // be unsaved (id at most 0) or the same as the saved one. Even then,
                            // updateVerifyStatusButton decides.
                            if (User.get(getActivity()).getOrganization() != null && mOrganization != null && mOrganization.getOrganizationId() > 0 && User.get(getActivity()).getOrganization().getOrganizationId() == mOrganization.getOrganizationId()) {
                                if (mOrganization.getAffiliations() != null && !mOrganization.getAffiliations().isEmpty() && mOrganization.getSelectedAffiliation() != null) {
                                    if (mOrganization.getSelectedAffiliation().getAffiliationId() <= 0 || (mOrganization.getSelectedAffiliation().getAffiliationId() > 0 && mOrganization.getSelectedAffiliation().getAffiliationId() == User.get(getActivity()).getOrganization().getSelectedAffiliation().getAffiliationId())) {
                                        okToShowVerifyButton = updateVerifyStatusButton();
                                    }
                                }
                                else {
                                    okToShowVerifyButton = updateVerifyStatusButton();
                                }
                            }

                            if (okToShowVerifyButton) {
                                listItems.add(12);
                            }

                            listItems.add(13);

                            if (validOrgSubgroup() && validOrgAffiliation() && validOrgLocation()) {
                                // baseline

                                if (!User.get(getActivity()).isBaselineSetup()) {
                                    listItems.add(14);
                                    listItems.add(15);
                                }

                                if (validBaseline()) {
                                    // modes

                                    listItems.add(16);
                                    listItems.add(17);

                                    if (mCarpool || mVanpool || mBike || mWalk || mTransit) {
                                        listItems.add(18);
                                        listItems.add(19);

                                        // time

                                        listItems.add(20);
                                        listItems.add(21);

                                        // aboutme

                                        if (mCarpool || mBike || mWalk || mTransit) {
                                            listItems.add(22);

                                            if (mCarpool) {
                                                listItems.add(23);
                                                listItems.add(24);
                                                listItems.add(25);
                                            }

                                            if (mBike) {
                                                listItems.add(26);
                                            }

                                            listItems.add(27);

                                            // Carpool users get row 28 and everyone else row 29.
                                            // The two never appear together.
                                            if (mCarpool) {
                                                listItems.add(28);
                                            }
                                            else {
                                                listItems.add(29);
                                            }

                                            listItems.add(30);

                                            listItems.add(31);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Rows 32 to 34 are always appended, whatever sections were gated off above.
        listItems.add(32);
        listItems.add(33);
        listItems.add(34);

        // mListItems must already exist. It is cleared and refilled rather than replaced, so the
        // same list object is kept.
        mListItems.clear();
        mListItems.addAll(listItems);
    }

}
