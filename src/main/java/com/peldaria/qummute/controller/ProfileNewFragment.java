package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.BaselineCommute;
import com.peldaria.qummute.model.BaselineCommuteDays;
import com.peldaria.qummute.model.BaselineCommuteMode;
import com.peldaria.qummute.model.BikingLevel;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.CarpoolingRole;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.CommuteTimes;
import com.peldaria.qummute.model.CommuteType;
import com.peldaria.qummute.model.Directions;
import com.peldaria.qummute.model.Gender;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Languages;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.MatchPreferenceBuddy;
import com.peldaria.qummute.model.MatchPreferenceCarpool;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.Organizations;
import com.peldaria.qummute.model.Profile;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Form for creating a profile, laid out as a RecyclerView of rows. Each row has a LIST_ITEM_
 * constant, a matching RECYCLER_VIEW_TYPE_ constant and a view holder field. The goto flags read
 * from the arguments tell which part of the profile to go to.
 */
public class ProfileNewFragment extends BaseFragment {

    /**
     * View holder for the footer at the end of the list.
     */
    private class FooterViewHolder extends ProfileViewHolder {
        /**
         * The footer only ends the list. Turning off clickability keeps the item view from acting
         * as a tappable row.
         */
        private FooterViewHolder(LayoutInflater inflater, ViewGroup group) {
            super(inflater, group, AppResources.layout.list_item_footer);
            itemView.setClickable(false);
        }

        /**
         * The cast is required: a bare bind(position) would call this same method and recurse
         * until the stack overflows. This method is private, so it overrides nothing, and through
         * the cast the call reaches ProfileViewHolder's own bind.
         */
        private void bind(int position) {
            ((ProfileViewHolder) this).bind(position);
        }
    }

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String TAG = "QM_ProfileNewFragment";

    /**
     * Matches a domain name with an optional path.
     */
    private static final Pattern DOMAIN_WITH_PATH_PATTERN = Pattern.compile(
            "^(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}(/[-a-zA-Z0-9_./]*)?$");

    /**
     * Argument keys.
     */
    private static final String ARGUMENT_GOTO_USERNAME = "goto_username";
    private static final String ARGUMENT_GOTO_FIRST_NAME = "goto_first_name";
    private static final String ARGUMENT_GOTO_LAST_NAME = "goto_last_name";
    private static final String ARGUMENT_GOTO_GENDER = "goto_gender";
    private static final String ARGUMENT_GOTO_SMOKER = "goto_smoker";
    private static final String ARGUMENT_GOTO_TIMEZONE = "goto_timezone";
    private static final String ARGUMENT_GOTO_HOME_ADDRESS = "goto_home_address";
    private static final String ARGUMENT_GOTO_ORG_NAME = "goto_org_name";
    private static final String ARGUMENT_GOTO_ORG_WEBSITE = "goto_org_website";
    private static final String ARGUMENT_GOTO_ORG_ADDRESS = "goto_org_address";
    private static final String ARGUMENT_GOTO_BASELINE = "goto_baseline";
    private static final String ARGUMENT_GOTO_DEPART_TIME = "goto_depart_time";
    private static final String ARGUMENT_GOTO_RETURN_TIME = "goto_return_time";
    private static final String ARGUMENT_GOTO_TRAVEL_CRITERIA = "goto_travel_criteria";
    private static final String ARGUMENT_GOTO_ABOUT_ME = "goto_about_me";
    private static final String ARGUMENT_GOTO_LANGUAGES = "goto_languages";

    /**
     * List item constants to identify views in the RecyclerView.
     */
    private static final int LIST_ITEM_HEADER_GENERAL = 1;
    private static final int LIST_ITEM_FIRST_NAME = 2;
    private static final int LIST_ITEM_LAST_NAME = 3;
    private static final int LIST_ITEM_USERNAME = 4;
    private static final int LIST_ITEM_HOME_ADDRESS = 5;
    private static final int LIST_ITEM_COMMUTE_TYPE = 6;
    private static final int LIST_ITEM_HEADER_ORG = 7;
    private static final int LIST_ITEM_ORG_NAME = 8;
    private static final int LIST_ITEM_ORG_WEBSITE = 9;
    private static final int LIST_ITEM_ORG_SUBGROUP = 10;
    private static final int LIST_ITEM_ORG_AFFILIATION = 11;
    private static final int LIST_ITEM_ORG_VERIFY_STATUS = 12;
    private static final int LIST_ITEM_ORG_ADDRESS = 13;
    private static final int LIST_ITEM_HEADER_BASELINE = 14;
    private static final int LIST_ITEM_BASELINE = 15;
    private static final int LIST_ITEM_HEADER_MODES = 16;
    private static final int LIST_ITEM_MODES = 17;
    private static final int LIST_ITEM_HEADER_COMMUTE_DAYS_TIMES = 18;
    private static final int LIST_ITEM_COMMUTE_DAYS = 19;
    private static final int LIST_ITEM_LEAVE_TIME = 20;
    private static final int LIST_ITEM_RETURN_TIME = 21;
    private static final int LIST_ITEM_HEADER_ABOUT_ME = 22;
    private static final int LIST_ITEM_CARPOOLING_ROLE = 23;
    private static final int LIST_ITEM_CARPOOLING_VEHICLE = 24;
    private static final int LIST_ITEM_SMOKER = 25;
    private static final int LIST_ITEM_BIKING_LEVEL = 26;
    private static final int LIST_ITEM_GENDER = 27;
    private static final int LIST_ITEM_MATCH_PREFERENCE_CARPOOL = 28;
    private static final int LIST_ITEM_MATCH_PREFERENCE_BUDDY = 29;
    private static final int LIST_ITEM_LANGUAGES = 30;
    private static final int LIST_ITEM_ABOUT_ME = 31;
    private static final int LIST_ITEM_HEADER_SAVE = 32;
    private static final int LIST_ITEM_SAVE = 33;
    private static final int LIST_ITEM_FOOTER = 34;

    /**
     * Each view type is its list item constant plus 100, e.g. LIST_ITEM_SAVE 33 pairs with
     * RECYCLER_VIEW_TYPE_SAVE 133. A new row needs a value in both sets. Every view type must stay
     * distinct because RecyclerView uses it to choose which kind of holder to create and reuse.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_GENERAL = 101;
    private static final int RECYCLER_VIEW_TYPE_FIRST_NAME = 102;
    private static final int RECYCLER_VIEW_TYPE_LAST_NAME = 103;
    private static final int RECYCLER_VIEW_TYPE_USERNAME = 104;
    private static final int RECYCLER_VIEW_TYPE_HOME_ADDRESS = 105;
    private static final int RECYCLER_VIEW_TYPE_COMMUTE_TYPE = 106;
    private static final int RECYCLER_VIEW_TYPE_HEADER_ORG = 107;
    private static final int RECYCLER_VIEW_TYPE_ORG_NAME = 108;
    private static final int RECYCLER_VIEW_TYPE_ORG_WEBSITE = 109;
    private static final int RECYCLER_VIEW_TYPE_ORG_SUBGROUP = 110;
    private static final int RECYCLER_VIEW_TYPE_ORG_AFFILIATION = 111;
    private static final int RECYCLER_VIEW_TYPE_ORG_VERIFY_STATUS = 112;
    private static final int RECYCLER_VIEW_TYPE_ORG_ADDRESS = 113;
    private static final int RECYCLER_VIEW_TYPE_HEADER_BASELINE = 114;
    private static final int RECYCLER_VIEW_TYPE_BASELINE = 115;
    private static final int RECYCLER_VIEW_TYPE_HEADER_MODES = 116;
    private static final int RECYCLER_VIEW_TYPE_MODES = 117;
    private static final int RECYCLER_VIEW_TYPE_HEADER_COMMUTE_DAYS_TIMES = 118;
    private static final int RECYCLER_VIEW_TYPE_COMMUTE_DAYS = 119;
    private static final int RECYCLER_VIEW_TYPE_LEAVE_TIME = 120;
    private static final int RECYCLER_VIEW_TYPE_RETURN_TIME = 121;
    private static final int RECYCLER_VIEW_TYPE_HEADER_ABOUT_ME = 122;
    private static final int RECYCLER_VIEW_TYPE_CARPOOLING_ROLE = 123;
    private static final int RECYCLER_VIEW_TYPE_CARPOOLING_VEHICLE = 124;
    private static final int RECYCLER_VIEW_TYPE_SMOKER = 125;
    private static final int RECYCLER_VIEW_TYPE_BIKING_LEVEL = 126;
    private static final int RECYCLER_VIEW_TYPE_GENDER = 127;
    private static final int RECYCLER_VIEW_TYPE_MATCH_PREFERENCE_CARPOOL = 128;
    private static final int RECYCLER_VIEW_TYPE_MATCH_PREFERENCE_BUDDY = 129;
    private static final int RECYCLER_VIEW_TYPE_LANGUAGES = 130;
    private static final int RECYCLER_VIEW_TYPE_ABOUT_ME = 131;
    private static final int RECYCLER_VIEW_TYPE_HEADER_SAVE = 132;
    private static final int RECYCLER_VIEW_TYPE_SAVE = 133;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 134;

    /**
     * Errors.
     */
    private static final int ERROR_FIRST_NAME_INVALID = 200;
    /**
     * Error codes occupy 200 to 219, apart from list items (1 to 34) and view types (101 to 134),
     * so no value is shared among the three sets.
     */
    private static final int ERROR_LAST_NAME_INVALID = 201;
    private static final int ERROR_USERNAME_INVALID = 202;
    private static final int ERROR_HOME_ADDRESS = 203;
    private static final int ERROR_COMMUTE_TYPE = 204;
    private static final int ERROR_ORG = 205;
    private static final int ERROR_ORG_WEBSITE = 206;
    private static final int ERROR_ORG_SUBGROUP = 207;
    private static final int ERROR_ORG_AFFILIATION = 208;
    private static final int ERROR_ORG_ADDRESS = 209;
    private static final int ERROR_BASELINE_INVALID = 210;
    private static final int ERROR_COMMUTE_DAYS_INVALID = 211;
    private static final int ERROR_GENDER_NOT_SELECTED = 212;
    private static final int ERROR_BIKING_LEVEL_NOT_SELECTED = 213;
    private static final int ERROR_ABOUT_ME = 214;
    private static final int ERROR_USERNAME_INVALID_SERVER = 215;
    private static final int ERROR_USERNAME_DIRTY_SERVER = 216;
    private static final int ERROR_USERNAME_TAKEN_SERVER = 217;
    private static final int ERROR_ORG_NAME_DIRTY_SERVER = 218;
    private static final int ERROR_ORG_ADDRESS_INVALID_SERVER = 219;

    /**
     * Set from the arguments; tell which part of the profile to go to.
     */
    private boolean mGotoUsername;
    private boolean mGotoFirstName;
    private boolean mGotoLastName;
    private boolean mGotoGender;
    private boolean mGotoSmoker;
    private boolean mGotoTimeZone;
    private boolean mGotoHomeAddress;
    private boolean mGotoOrgName;
    private boolean mGotoOrgWebsite;
    private boolean mGotoOrgAddress;
    private boolean mGotoBaseline;
    private boolean mGotoDepartTime;
    private boolean mGotoReturnTime;
    private boolean mGotoTravelCriteria;
    private boolean mGotoAboutMe;
    private boolean mGotoLanguages;

    private boolean mRecommendPhotoUpload = false;

    private ProfileAdapter mAdapter;
    private List<Integer> mListItems;
    private List<CommuteType> mCommuteTypes;
    private List<Language> mLanguages;
    private List<Gender> mGenders;
    private List<BikingLevel> mBikingLevels;
    private List<CarpoolingRole> mCarpoolingRoles;
    private List<CommuteTime> mCommuteTimes;

    private Menu mOptionsMenu;
    private List<Integer> mCommuteDays;
    private Profile mProfileToSave;
    private SystemActivityDialog mSystemActivityDialog;
    private TextView mEmptyListTextView;
    private CalloutView mCalloutError;
    private RecyclerView mRecyclerView;
    private ProgressBar mRecyclerProgressBar;
    private boolean mRefreshAdapter;

    /**
     * Option dialogs.
     */
    private AlertDialog mOrganizationOptionsDialog;
    private AlertDialog mOrgWebsiteOptionsDialog;
    private AlertDialog mHomeAddressOptionsDialog;
    private AlertDialog mOrgAddressOptionsDialog;

    /**
     * Input for the user's secondary email address.
     */
    private EditText mAddEmailEditText;

    /**
     * The secondary email address entered by the user.
     */
    private String mEnteredSecondaryEmail;

    private AlertDialog mOrgLocationDialog;

    /**
     * A {@link AlertDialog} for adding an email address.
     */
    private AlertDialog mAddEmailDialog;

    private AlertDialog mTripProfilesDialog;

    private AlertDialog mOrgWebsiteDialog;

    /**
     * Viewholders for the recycler view items.
     */
    private HeaderViewHolder mHeaderGeneralView;
    private TitleTextInputViewHolder mFirstNameView;
    private TitleTextInputViewHolder mLastNameView;
    private TitleTextInputViewHolder mUsernameView;
    private TitleTextButtonImageViewHolder mHomeAddressView;
    private TitleSpinnerViewHolder mCommuteTypeView;
    private HeaderViewHolder mHeaderOrgView;
    private TitleTextButtonImageViewHolder mOrgNameView;
    private TitleTextButtonImageViewHolder mOrgWebsiteView;
    private TitleTextButtonImageViewHolder mOrgVerifyStatusView;
    private TitleTextButtonImageViewHolder mOrgAddressView;
    private TitleSpinnerViewHolder mOrgSubgroupView;
    private TitleSpinnerViewHolder mOrgAffiliationView;
    private HeaderViewHolder mHeaderBaselineView;
    private TitleSpinnerSpinnerViewHolder mBaselineView;
    private TitleTextButtonViewHolder mCommuteDaysView;
    private HeaderViewHolder mHeaderModesView;
    private ModesViewHolder mModesView;
    private HeaderViewHolder mHeaderCommuteDaysTimesView;
    private TitleSpinnerImageViewHolder mLeaveTimeView;
    private TitleSpinnerImageViewHolder mReturnTimeView;
    private HeaderViewHolder mHeaderAboutMeView;
    private TitleSpinnerImageViewHolder mCarpoolingRoleView;
    private TitleRadioGroupViewHolder mCarpoolingVehicleView;
    private TitleRadioGroupViewHolder mSmokerView;
    private TitleSpinnerImageViewHolder mBikingLevelView;
    private TitleSpinnerImageViewHolder mGenderView;
    private TitleSpinnerViewHolder mMatchPreferenceCarpoolView;
    private TitleSpinnerViewHolder mMatchPreferenceBuddyView;
    private TitleTextButtonImageViewHolder mLanguagesView;
    private TitleTextButtonViewHolder mAboutMeView;
    private HeaderViewHolder mHeaderSaveView;
    private ButtonViewHolder mSaveView;
    private FooterViewHolder mFooterView;

    /**
     * Runs the username check.
     */
    private Runnable mCheckUsernameRunnable;

    /**
     * The user's first name.
     */
    private String mFirstName;

    /**
     * The user's last name.
     */
    private String mLastName;

    /**
     * The user's username.
     */
    private String mUsername;

    /**
     * The user's current commute type.
     */
    private int mCommuteType;

    /**
     * Indicates whether the user's home location is being changed.
     */
    private boolean mChangingHomeLocation;

    /**
     * Indicates whether the organization location is being changed.
     */
    private boolean mChangingOrgLocation;

    /**
     * The user's baseline commute.
     */
    private BaselineCommute mBaselineCommute;

    /**
     * The baseline commute days.
     */
    private BaselineCommuteDays mBaselineCommuteDays;

    /**
     * The baseline commute mode.
     */
    private BaselineCommuteMode mBaselineCommuteMode;

    /**
     * The time the account user will leave to travel to the destination.
     */
    private CommuteTime mLeaveTime;

    /**
     * The time the account user will leave to travel to return home.
     */
    private CommuteTime mReturnTime;

    /**
     * The account user's carpooling role.
     */
    private CarpoolingRole mCarpoolingRole;

    /**
     * Whether the account user has a vehicle for carpooling.
     */
    private boolean mCarpoolingVehicle;

    /**
     * The account user's smoking status.
     */
    private int mSmokes;

    /**
     * The account user's gender.
     */
    private int mGender;

    /**
     * The account user's preferred match gender.
     */
    private int mMatchPreferenceGender;

    /**
     * The account user's preferred match smoking status.
     */
    private int mMatchPreferenceSmoking;

    /**
     * The account user's match preferences for carpooling and buddies.
     */
    private MatchPreferenceCarpool mMatchPreferenceCarpool;
    private MatchPreferenceBuddy mMatchPreferenceBuddy;

    /**
     * The account user's biking level.
     */
    private int mBikingLevel;


    /**
     * A {@link AlertDialog} for showing information on the title views.
     */
    private AlertDialog mCurrentAlertDialog;
    private AlertDialog mHomeAddressInfoDialog;
    private AlertDialog mFirstNameInfoDialog;
    private AlertDialog mLastNameInfoDialog;
    private AlertDialog mUsernameInfoDialog;
    private AlertDialog mOrgWebsiteInfoDialog;
    private AlertDialog mOrgAddressInfoDialog;
    private AlertDialog mBaselineInfoDialog;
    private AlertDialog mDepartTimeInfoDialog;
    private AlertDialog mReturnTimeInfoDialog;
    private AlertDialog mCarpoolInfoDialog;
    private AlertDialog mOrgNameInfoDialog;

    /**
     * Information dialogs for the modes and the about-me options.
     */
    private AlertDialog mBikingInfoDialog;
    private AlertDialog mBikeBuddyInfoDialog;
    private AlertDialog mVanpoolInfoDialog;
    private AlertDialog mTransitBuddyInfoDialog;
    private AlertDialog mWalkBuddyInfoDialog;
    private AlertDialog mGenderInfoDialog;
    private AlertDialog mSmokeInCarInfoDialog;
    private AlertDialog mVehicleInfoDialog;
    private AlertDialog mLanguagesInfoDialog;

    /**
     * The directions to the account user's organization.
     */
    private Directions mDirections;

    /**
     * A {@link Handler} to delay the username validity server check.
     */
    private final Handler mCheckUsernameHandler = new Handler();

    /**
     * Any duplicate organizations found from organization selected by user.
     */
    private Organizations mDuplicateOrgs;

    /**
     * Whether the fragment is animating.
     */
    private boolean mFragmentAnimating;

    /**
     * True if organization details are being fetched.
     */
    private boolean mFetchingOrgDetails;

    /**
     * True if duplicate organizations are being retrieved.
     */
    private boolean mGettingDuplicateOrgs;

    /**
     * The account user's modes.
     */
    private boolean mBike;
    private boolean mTransit;
    private boolean mWalk;

    /**
     * The account user's home location.
     */
    private Location mHome;

    /**
     * The account user's organization.
     */
    private Organization mOrganization;

    private boolean mCarpool;
    private boolean mVanpool;

    private String mAboutMe;

    /**
     * A field for inputting Org website information.
     */
    private BaseEditText mOrgWebsiteEditText;

    /**
     * Creates the fragment with flags for the part of the profile to go to.
     *
     * @return Fragment
     */
    public static ProfileNewFragment newInstance(boolean gotoUsername,
                                                 boolean gotoFirstName,
                                                 boolean gotoLastName,
                                                 boolean gotoGender,
                                                 boolean gotoSmoker,
                                                 boolean gotoTimezone,
                                                 boolean gotoHomeAddress,
                                                 boolean gotoOrgName,
                                                 boolean gotoOrgWebsite,
                                                 boolean gotoOrgAddress,
                                                 boolean gotoBaseline,
                                                 boolean gotoDepartTime,
                                                 boolean gotoReturnTime,
                                                 boolean gotoTravelCriteria,
                                                 boolean gotoAboutMe,
                                                 boolean gotoLanguages) {
        // Flags travel in the arguments Bundle because the framework re-creates fragments through
        // the no-argument constructor and restores only the arguments. Values set any other way
        // would be lost on recreation.
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_USERNAME, gotoUsername);
        args.putBoolean(ARGUMENT_GOTO_FIRST_NAME, gotoFirstName);
        args.putBoolean(ARGUMENT_GOTO_LAST_NAME, gotoLastName);
        args.putBoolean(ARGUMENT_GOTO_GENDER, gotoGender);
        args.putBoolean(ARGUMENT_GOTO_SMOKER, gotoSmoker);
        args.putBoolean(ARGUMENT_GOTO_TIMEZONE, gotoTimezone);
        args.putBoolean(ARGUMENT_GOTO_HOME_ADDRESS, gotoHomeAddress);
        args.putBoolean(ARGUMENT_GOTO_ORG_NAME, gotoOrgName);
        args.putBoolean(ARGUMENT_GOTO_ORG_WEBSITE, gotoOrgWebsite);
        args.putBoolean(ARGUMENT_GOTO_ORG_ADDRESS, gotoOrgAddress);
        args.putBoolean(ARGUMENT_GOTO_BASELINE, gotoBaseline);
        args.putBoolean(ARGUMENT_GOTO_DEPART_TIME, gotoDepartTime);
        args.putBoolean(ARGUMENT_GOTO_RETURN_TIME, gotoReturnTime);
        args.putBoolean(ARGUMENT_GOTO_TRAVEL_CRITERIA, gotoTravelCriteria);
        args.putBoolean(ARGUMENT_GOTO_ABOUT_ME, gotoAboutMe);
        args.putBoolean(ARGUMENT_GOTO_LANGUAGES, gotoLanguages);

        ProfileNewFragment fragment = new ProfileNewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the option lists and default values before any view exists. The commute times, both
     * match preferences and the default English language need an attached activity. Without one,
     * the first three stay null and mLanguages stays empty, so later code has to cope with both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Always call super.
        super.onCreate(savedInstanceState);

        // Get arguments for targeted fragment.
        Bundle arguments = getArguments();

        // Ensure we have arguments.
        if (null != arguments) {
            // getBoolean yields false for an absent key. With no arguments at all, every flag
            // keeps its field default of false.
            mGotoUsername = arguments.getBoolean(ARGUMENT_GOTO_USERNAME);
            mGotoFirstName = arguments.getBoolean(ARGUMENT_GOTO_FIRST_NAME);
            mGotoLastName = arguments.getBoolean(ARGUMENT_GOTO_LAST_NAME);
            mGotoGender = arguments.getBoolean(ARGUMENT_GOTO_GENDER);
            mGotoSmoker = arguments.getBoolean(ARGUMENT_GOTO_SMOKER);
            mGotoTimeZone = arguments.getBoolean(ARGUMENT_GOTO_TIMEZONE);
            mGotoHomeAddress = arguments.getBoolean(ARGUMENT_GOTO_HOME_ADDRESS);
            mGotoOrgName = arguments.getBoolean(ARGUMENT_GOTO_ORG_NAME);
            mGotoOrgWebsite = arguments.getBoolean(ARGUMENT_GOTO_ORG_WEBSITE);
            mGotoOrgAddress = arguments.getBoolean(ARGUMENT_GOTO_ORG_ADDRESS);
            mGotoBaseline = arguments.getBoolean(ARGUMENT_GOTO_BASELINE);
            mGotoDepartTime = arguments.getBoolean(ARGUMENT_GOTO_DEPART_TIME);
            mGotoReturnTime = arguments.getBoolean(ARGUMENT_GOTO_RETURN_TIME);
            mGotoTravelCriteria = arguments.getBoolean(ARGUMENT_GOTO_TRAVEL_CRITERIA);
            mGotoAboutMe = arguments.getBoolean(ARGUMENT_GOTO_ABOUT_ME);
            mGotoLanguages = arguments.getBoolean(ARGUMENT_GOTO_LANGUAGES);
        }

        // Initialize the list for our list items.
        mListItems = new ArrayList<>();

        // Initialize the list of languages.
        mLanguages = new ArrayList<>();

        // Ensure we have an activity.
        if (null != getActivity()) {
            // Initialize the list of commute times.
            mCommuteTimes = CommuteTimes.commuteTimes(getActivity());

            // Initialize the match preference carpool with defaults.
            mMatchPreferenceCarpool = new MatchPreferenceCarpool(getActivity());

            // Initialize the match preference buddy with defaults.
            mMatchPreferenceBuddy = new MatchPreferenceBuddy(getActivity());

            // Default the languages to English.
            mLanguages.add(Languages.get(getActivity()).getEnglishLanguage());
        }

        // Default the commute days.
        mCommuteDays = new ArrayList<>();
        // Commute days start as the five values 1 to 5. The list is created here, outside the
        // activity check, so it exists even when no activity is attached.
        mCommuteDays.add(1);
        mCommuteDays.add(2);
        mCommuteDays.add(3);
        mCommuteDays.add(4);
        mCommuteDays.add(5);

        // Initialize the list of commute types.
        mCommuteTypes = new ArrayList<>();
        // Ids are not list positions. Work, school, elsewhere and work-from-home take ids 2 to 5
        // at positions 0 to 3, while the "don't commute" entry has id 1 but sits last. Mapping a
        // spinner position to a commute type must go through the entry's id, not the index.
        mCommuteTypes.add(new CommuteType(getString(AppResources.string.profile_menu_option_i_commute_to_work), 2));
        mCommuteTypes.add(new CommuteType(getString(AppResources.string.profile_menu_option_i_commute_to_school), 3));
        mCommuteTypes.add(new CommuteType(getString(AppResources.string.profile_menu_option_i_commute_someplace_else), 4));
        mCommuteTypes.add(new CommuteType(getString(AppResources.string.profile_menu_option_i_work_from_home), 5));

        // Add the "don't commute" option unless the branding is commute only.
        if (!Branding.get(getActivity()).isCommuteOnly()) {
            // With commute-only branding the list has four entries and no entry carries id 1.
            mCommuteTypes.add(new CommuteType(getString(AppResources.string.profile_menu_option_i_dont_commute), 1));
        }

        // Initialize the carpooling vehicle.
        mCarpoolingVehicle = true;

        // Initialize the default smoking option.
        mSmokes = 2;

        // Initialize the default gender option.
        mGender = 1;

        // Initialize the list of gender options.
        mGenders = new ArrayList<>();
        // Gender ids run 3, 2, optionally 4, then 5. The starting mGender of 1 matches none of
        // these entries.
        mGenders.add(new Gender(getString(AppResources.string.global_button_label_female).toLowerCase(Locale.getDefault()), 3));
        // Labels are lowercased with the device locale at the moment onCreate runs, so that
        // language's case rules apply to the displayed text.
        mGenders.add(new Gender(getString(AppResources.string.global_button_label_male).toLowerCase(Locale.getDefault()), 2));

        // Add NON-BINARY option if applicable.
        if (Branding.get(getActivity()).isNonBinary()) {
            // This is inserted before the final option so "prefer not to say" stays last whether
            // or not this branding option is on.
            mGenders.add(new Gender(getString(AppResources.string.global_button_label_non_binary).toLowerCase(Locale.getDefault()), 4));
        }

        // Add final option.
        mGenders.add(new Gender(getString(AppResources.string.global_textview_label_gender_prefer_not_to_say).toLowerCase(Locale.getDefault()), 5));

        // Initialize the biking level.
        mBikingLevel = 0;

        // Initialize list of biking levels.
        mBikingLevels = new ArrayList<>();
        // Levels carry ids 1 to 3. The starting mBikingLevel of 0 matches none of them, so no
        // level is chosen by default.
        mBikingLevels.add(new BikingLevel(getString(AppResources.string.global_textview_label_biking_level_beginner), 1));
        mBikingLevels.add(new BikingLevel(getString(AppResources.string.global_textview_label_biking_level_intermediate), 2));
        mBikingLevels.add(new BikingLevel(getString(AppResources.string.global_textview_label_biking_level_experienced), 3));

        // Initialize the carpooling role to either.
        mCarpoolingRole = new CarpoolingRole(getString(AppResources.string.global_spinner_label_carpool_role_either), 1);

        // Initialize the carpooling roles.
        mCarpoolingRoles = new ArrayList<>();
        // The default role object is also the first list entry, so the list holds that same
        // instance (id 1), not a separate equal one. A lookup either by reference or by index 0
        // finds it.
        mCarpoolingRoles.add(mCarpoolingRole);
        mCarpoolingRoles.add(new CarpoolingRole(getString(AppResources.string.global_spinner_label_carpool_role_ride), 2));
        mCarpoolingRoles.add(new CarpoolingRole(getString(AppResources.string.global_spinner_label_carpool_role_drive), 3));
    }

}
