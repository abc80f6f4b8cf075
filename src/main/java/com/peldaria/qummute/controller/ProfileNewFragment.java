package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.BaselineCommute;
import com.peldaria.qummute.model.BaselineCommuteDays;
import com.peldaria.qummute.model.BaselineCommuteMode;
import com.peldaria.qummute.model.BikingLevel;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.CarpoolingRole;
import com.peldaria.qummute.model.CommuteTime;
import com.peldaria.qummute.model.CommuteTimes;
import com.peldaria.qummute.model.CommuteType;
import com.peldaria.qummute.model.ContactInfo;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Directions;
import com.peldaria.qummute.model.EmailVerify;
import com.peldaria.qummute.model.FormCheck;
import com.peldaria.qummute.model.Gender;
import com.peldaria.qummute.model.Language;
import com.peldaria.qummute.model.Languages;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.MatchPreferenceBuddy;
import com.peldaria.qummute.model.MatchPreferenceCarpool;
import com.peldaria.qummute.model.Organization;
import com.peldaria.qummute.model.OrganizationAffiliation;
import com.peldaria.qummute.model.OrganizationSubgroup;
import com.peldaria.qummute.model.Organizations;
import com.peldaria.qummute.model.Profile;
import com.peldaria.qummute.model.Route;
import com.peldaria.qummute.model.TripValidation;
import com.peldaria.qummute.model.TripValidations;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.BaseTextViewButton;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Form for creating a profile, laid out as a RecyclerView of rows. Each row has a LIST_ITEM_
 * constant, a matching RECYCLER_VIEW_TYPE_ constant and a view holder field. The goto flags read
 * from the arguments tell which part of the profile to go to.
 * New-profile screen: shows callouts for invalid fields, resolves duplicate organizations, warns
 * about affected trip profiles, and enforces organization email verification before saving.
 * Profile form fragment. Its view holders and spinner adapters build and bind the form rows,
 * and their listeners update the commute, affiliation, subgroup and match preference selections.
 * A form of spinners for commute times, carpooling role, biking level, gender and baseline
 * commute. Each row has an info icon that opens an explanatory dialog, and the user's choices are
 * held in the fields below.
 */
public class ProfileNewFragment extends BaseFragment {

    /**
     * This holder is created for item 34 and for any unrecognized item value. Its row ignores
     * clicks.
     */
    private class FooterViewHolder extends ProfileViewHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);
            // This must come after super(). The base constructor's setOnClickListener makes the
            // view clickable, so this call is what turns clicks and press feedback off for the
            // footer row.
            itemView.setClickable(false);
        }

        /**
         * The cast is required. Private methods are not overridden, so the cast reaches
         * ProfileViewHolder.bind. A plain bind(...) call here would resolve to this method and
         * recurse until the stack overflows.
         */
        private void bind(int adapterViewType) {
            ((ProfileViewHolder) this).bind(adapterViewType);
        }
    }

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String TAG = "QM_ProfileNewFragment";

    /**
     * Accepts dot-separated host labels of 1 to 63 letters, digits or hyphens, with no hyphen at
     * either end of a label, then a final label of at least two letters, then an optional path
     * starting with "/". No scheme, port or query is allowed. For example, "example.com/jobs"
     * matches, but "localhost" and "-a.com" do not.
     */
    private static final Pattern DOMAIN_WITH_PATH_PATTERN = Pattern.compile(
            "^(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}(/[-a-zA-Z0-9_./]*)?$"
    );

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
    /**
     * The adapter keeps its own list in a field of the same name. The adapter's code reads that
     * field, not this one.
     */
    private List<Integer> mListItems;
    private List<CommuteType> mCommuteTypes;
    private List<Language> mLanguages;
    /**  List of valid genders. */
    private List<Gender> mGenders;
    /**  List of biking levels to display. */
    private List<BikingLevel> mBikingLevels;
    /**  List of carpooling roles. */
    private List<CarpoolingRole> mCarpoolingRoles;
    /**
     * mCommuteTimes backs both the leave and the return spinner, so a given position indexes the
     * same list in each.
     */
    private List<CommuteTime> mCommuteTimes;

    private Menu mOptionsMenu;
    private List<Integer> mCommuteDays;
    private Profile mProfileToSave;
    private SystemActivityDialog mSystemActivityDialog;
    private TextView mEmptyListTextView;
    /**
     * A single callout serves every field. Its tag records which error it is showing, and each
     * show method resets its text, notch and constraints before showing it again.
     */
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
     * Keeps the address typed into the add-email dialog after it is sent.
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
     * Each holder field holds the holder last bound for its list item, or null until that row has
     * been bound once. Every item value has its own view type, so a recycled holder only ever
     * comes back for the same item. If the list repeats a value, the field follows the latest
     * bind. The holder may be off screen when the field is read.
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
    /**  The spinner to pick the user's leave time. */
    private TitleSpinnerImageViewHolder mLeaveTimeView;
    /**  The spinner to pick the user's return time. */
    private TitleSpinnerImageViewHolder mReturnTimeView;
    private HeaderViewHolder mHeaderAboutMeView;
    /**  Carpooling role spinner. */
    private TitleSpinnerImageViewHolder mCarpoolingRoleView;
    private TitleRadioGroupViewHolder mCarpoolingVehicleView;
    private TitleRadioGroupViewHolder mSmokerView;
    /**  Biking level spinner view. */
    private TitleSpinnerImageViewHolder mBikingLevelView;
    /**  Spinner for updating the user's gender. */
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
     * The caller-supplied username error in showUserNameError is shown only while this is
     * non-null.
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
     * Decides which of the baseline view's two spinners the baseline error points at: the first
     * while this is null, otherwise the second.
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
     * Whether the user smokes in the car: 3 for yes, 2 for no.
     */
    private int mSmokes;

    /**
     * The account user's gender.
     * mGender and mBikingLevel hold the getValue() codes of the chosen entries. They fall back to
     * 1 and 0 respectively, which the spinner listeners treat as the shifted-index state.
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
     * The most recently shown dialog. The add-email handlers dismiss through this field, so it
     * must point at that dialog while it is open.
     */
    private AlertDialog mCurrentAlertDialog;
    /**
     * Each info dialog is created on the first tap of its icon and kept for reuse.
     * mCurrentAlertDialog always points at whichever dialog was shown last.
     */
    private AlertDialog mHomeAddressInfoDialog;
    private AlertDialog mFirstNameInfoDialog;
    private AlertDialog mLastNameInfoDialog;
    private AlertDialog mUsernameInfoDialog;
    private AlertDialog mOrgWebsiteInfoDialog;
    private AlertDialog mOrgAddressInfoDialog;
    private AlertDialog mBaselineInfoDialog;
    private AlertDialog mDepartTimeInfoDialog;
    /**  The dialog to explain the user's return time. */
    private AlertDialog mReturnTimeInfoDialog;
    private AlertDialog mCarpoolInfoDialog;
    private AlertDialog mCarpoolingRoleInfoDialog;
    private AlertDialog mOrgNameInfoDialog;

    /**
     * Information dialogs for the modes and the about-me options.
     * These are created lazily by the icon click handlers and then kept. Each one keeps the title
     * it was built with for the life of the fragment.
     */
    private AlertDialog mBikingInfoDialog;
    private AlertDialog mBikeBuddyInfoDialog;
    private AlertDialog mVanpoolInfoDialog;
    private AlertDialog mTransitBuddyInfoDialog;
    private AlertDialog mWalkBuddyInfoDialog;
    private AlertDialog mGenderInfoDialog;
    /**  Dialog explaining the smoke-in-car question. */
    private AlertDialog mSmokeInCarInfoDialog;
    /**  Dialog explaining the vehicle question. */
    private AlertDialog mVehicleInfoDialog;
    private AlertDialog mLanguagesInfoDialog;

    /**
     * The directions to the account user's organization.
     */
    private Directions mDirections;

    /**
     * A {@link Handler} to delay the username validity server check.
     * Holds only the pending username check, so removeCallbacks in the username watcher can cancel
     * it.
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
     * Set while a duplicate-organization lookup is pending. onGotOrganizationsMessage acts only
     * while it is true.
     */
    private boolean mGettingDuplicateOrgs;

    /**
     * The account user's modes.
     * The mode flags hold the user's current yes/no answers. They are read by ModesViewHolder.bind and
     * written by its group listeners.
     */
    private boolean mBike;
    /**  Flag whether the user will use transit. */
    private boolean mTransit;
    /**  Flag whether the user will walk. */
    private boolean mWalk;

    /**
     * The account user's home location.
     */
    private Location mHome;

    /**
     * The account user's organization.
     * The spinner adapters read this on every call. While it is null, both organization spinners
     * report zero rows.
     */
    private Organization mOrganization;

    /**  Flag whether the user will carpool. */
    private boolean mCarpool;
    /**  Flag whether the user will vanpool. */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered for the whole view lifetime so the fetch chain's replies reach this fragment.
        // Unregistered in onDestroyView; the two calls must stay paired.
        EventBus.getDefault().register(this);

        View v = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        // recycler view
        mRecyclerView = v.findViewById(AppResources.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(AppResources.id.swipe_container);
        // The profile is a form, not a pull-to-refresh list, so the swipe gesture is turned off.
        swipeRefreshLayout.setEnabled(false);

        mEmptyListTextView = v.findViewById(AppResources.id.empty_text_view);

        mRecyclerProgressBar = v.findViewById(AppResources.id.progress_bar);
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
                                    if (mOrganization.getSelectedAffiliation().getAffiliationId() <= 0 || (mOrganization.getSelectedAffiliation().getAffiliationId() > 0 && User.get(getActivity()).getOrganization().getSelectedAffiliation() != null && mOrganization.getSelectedAffiliation().getAffiliationId() == User.get(getActivity()).getOrganization().getSelectedAffiliation().getAffiliationId())) {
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

    // Callout error handling of the profile form: each method positions the shared error callout
    // beside a field and displays a message for it.
    // Callout error tags: 200-219
    private void showCalloutError(int calloutTag) {
        // Focus is cleared and the keyboard closed before any handler runs. The name and username
        // handlers then put focus back on their own field, so this order has to stay.
        clearFormFocus();
        closeKeyboard();
        // Tags outside 200-219 fall to default and show nothing. Most handlers store the tag they
        // were called with. The username variants 215, 216 and 217 store 202 instead, and the
        // organization-name language error 218 stores 206.
        switch (calloutTag) {
            case    200:
                showFirstNameInvalidError();
                break;
            case    201:
                showLastNameInvalidError();
                break;
            case    202:
                showUserNameInvalidError();
                break;

            case    203:
                showHomeAddressError();
                break;
            case    204:
                showCommuteTypeError();
                break;
            case    205:
                showOrgError();
                break;
            case    206:
                showOrgWebsiteError();
                break;
            case    207:
                showOrgSubgroupError();
                break;
            case    208:
                showOrgAffiliationError();
                break;
            case    209:
                showOrgAddressError();
                break;
            case    210:
                showBaselineError();
                break;
            case    211:
                showCommuteDaysNotSelectedError();
                break;
            case    212:
                showGenderNotSelectedError();
                break;
            case    213:
                showBikingLevelNotSelectedError();
                break;
            case    214:
                showAboutMeDirtyError();
                break;
            case    215:
                showUserNameServerInvalidError();
                break;
            case    216:
                showUserNameDirtyError();
                break;
            case    217:
                showUserNameTakenError();
                break;
            case    218:
                showOrgNameDirtyError();
                break;
            case    219:
                showOrgAddressServerError();
                break;
            default:
                break;
        }
    }

    /**
     * Puts focus on the first-name field and shows the enter-first-name callout pointing at it,
     * unless that callout is already up.
     */
    private void showFirstNameInvalidError(){
        if (!mFirstNameView.getEditText().hasFocus()) {
            mFirstNameView.focusOnEditText();
        }

        // Returning here keeps an already visible first-name callout from being reset and
        // repositioned. Focus is requested above this check, so a repeated call still refocuses
        // the field.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 200)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_first_name);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        // The cast assumes the edit text's direct parent is a ConstraintLayout. Any other parent
        // makes it throw ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mFirstNameView.getEditText().
                        getLayoutParams();
        // The notch sits at x 0, a fixed scaled 22 past the field's top margin. It follows margin
        // changes but not the field's height. With a margin of 30 and a scaled 22 of 44, it sits
        // at 74.
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        // The stored tag is what the early-return check reads on the next call. Setting a
        // different tag here changes which repeat calls are skipped.
        mCalloutError.setCalloutTag(200);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mFirstNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mFirstNameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mFirstNameView.getConstraintLayout());
    }

    private void showLastNameInvalidError(){
        if (!mLastNameView.getEditText().hasFocus()) {
            mLastNameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 201)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_last_name);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mLastNameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(201);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mLastNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mLastNameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mLastNameView.getConstraintLayout());
    }

    /**
     * Shows the username format callout; tags 215, 216 and 217 share its stored tag 202.
     */
    private void showUserNameInvalidError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;

        // The two numbers are passed as text into the string's format arguments, in this order.
        // They only change the wording; nothing here checks the username against them.
        String msg = getString(AppResources.string.profile_callout_message_create_your_username,
                String.valueOf(6),
                String.valueOf(16));
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    /**
     * Shows a caller-supplied message beside the username field. While mUsername is null it does
     * nothing at all, not even refocusing. It stores tag 202 like the other username callouts, so
     * it cannot replace one that is already visible.
     */
    private void showUserNameError(String msg){
        if (mUsername != null) {
            if (!mUsernameView.getEditText().hasFocus()) {
                mUsernameView.focusOnEditText();
            }

            if (mCalloutError.isVisible() &&
                    mCalloutError.getCalloutTag() == 202)
                return;


            mCalloutError.setText(msg);
            mCalloutError.setTextAlignment(2);
            mCalloutError.setNotchPosition(11);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                    mUsernameView.getEditText().
                            getLayoutParams();
            // Unlike the organization and baseline side callouts, the vertical offset here is a
            // fixed scaled 15 rather than half the field's height. Horizontally it is a scaled 4
            // in from the left padding.
            mCalloutError.pointNotchTo(
                    mUsernameView.getEditText().getPaddingLeft() + (int) Device.scaledDimension(4),
                    layoutParams.topMargin + (int) Device.scaledDimension(15));
            mCalloutError.setCalloutTag(202);

            mCalloutError.constrainView(mUsernameView.getEditText(),
                    ConstraintSet.START,
                    mUsernameView.getConstraintLayout(),
                    ConstraintSet.TOP,
                    null,
                    ConstraintSet.RIGHT,
                    null,
                    ConstraintSet.BOTTOM);

            mCalloutError.show(mUsernameView.getConstraintLayout());
        }
    }

    private void showHomeAddressError(){
        // The address, spinner and day callouts do not move focus. Only the clear in
        // showCalloutError applies to them.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 203)
            return;

        String msg = getString(AppResources.string.profile_callout_message_home_address);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mHomeAddressView.getTextViewButton().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(203);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mHomeAddressView.getConstraintLayout(),
                ConstraintSet.TOP,
                mHomeAddressView.getTextViewButton(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mHomeAddressView.getConstraintLayout());
    }

    private void showCommuteTypeError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 204)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_commute);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mCommuteTypeView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(204);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mCommuteTypeView.getConstraintLayout(),
                ConstraintSet.TOP,
                mCommuteTypeView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mCommuteTypeView.getConstraintLayout());
    }

    /**
     * Shows the organization-name callout with the notch pointing sideways at the middle of the
     * field.
     */
    private void showOrgError(){
        // A missing view holder, text view, layout params or callout ends the call quietly instead
        // of throwing. Only these three side-style handlers guard like this; the others
        // dereference their views directly.
        if (mOrgNameView == null)
            return;

        TextView textView = mOrgNameView.getTextViewButton();
        if (textView == null)
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                textView.getLayoutParams();
        if (layoutParams == null)
            return;

        if (mCalloutError == null)
            return;

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 205)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_organization);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        // Aims the notch at the vertical middle of the text view: its top margin plus half its
        // height, using integer division. A top margin of 16 and a height of 48 give 40, and a
        // height of 47 gives 39. getHeight() is 0 until the view has been laid out, so before then
        // the notch lands on the top margin.
        mCalloutError.pointNotchTo(
                textView.getPaddingLeft() + (int) Device.scaledDimension(4),
                layoutParams.topMargin +
                        textView.getHeight()/2);
        mCalloutError.setCalloutTag(205);

        // Here the field is passed as the first view argument and RIGHT replaces the fifth START.
        // This matches the other side-notch callouts, not the ones using notch position 5.
        mCalloutError.constrainView(textView,
                ConstraintSet.START,
                mOrgNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                null,
                ConstraintSet.RIGHT,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgNameView.getConstraintLayout());
    }

    private void showOrgWebsiteError(){
        // Fetched before the visibility check, which does not use it. Its layout params must still
        // be ConstraintLayout params for the cast below.
        TextView textView = mOrgWebsiteView.getTextViewButton();

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 206)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_website);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                textView.
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(206);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgWebsiteView.getConstraintLayout(),
                ConstraintSet.TOP,
                textView,
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgWebsiteView.getConstraintLayout());
    }

    private void showOrgSubgroupError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 207)
            return;

        // The organization's subgroup descriptor goes into the message, so mOrganization has to be
        // set before tag 207 is shown.
        String msg = getString(
                AppResources.string.profile_callout_message_select_subgroup,
                mOrganization.getSubgroupDescriptor());
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mOrgSubgroupView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(207);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgSubgroupView.getConstraintLayout(),
                ConstraintSet.TOP,
                mOrgSubgroupView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgSubgroupView.getConstraintLayout());
    }

    private void showOrgAffiliationError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 208)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_affiliation);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mOrgAffiliationView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(208);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgAffiliationView.getConstraintLayout(),
                ConstraintSet.TOP,
                mOrgAffiliationView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgAffiliationView.getConstraintLayout());
    }

    private void showOrgAddressError(){
        // Same quiet early returns as the organization-name callout, checked in the same order.
        if (mOrgAddressView == null)
            return;

        TextView textView = mOrgAddressView.getTextViewButton();
        if (textView == null)
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                textView.getLayoutParams();
        if (layoutParams == null)
            return;

        if (mCalloutError == null)
            return;

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 209)
            return;

        String msg = getString(AppResources.string.profile_callout_message_enter_address);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        // Same middle-of-field aim as the organization-name callout, so an odd height is rounded
        // down before the margin is added.
        mCalloutError.pointNotchTo(
                textView.getPaddingLeft() + (int) Device.scaledDimension(4),
                layoutParams.topMargin +
                        textView.getHeight()/2);
        mCalloutError.setCalloutTag(209);

        mCalloutError.constrainView(textView,
                ConstraintSet.START,
                mOrgAddressView.getConstraintLayout(),
                ConstraintSet.TOP,
                null,
                ConstraintSet.RIGHT,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgAddressView.getConstraintLayout());
    }

    /**
     * Shows the baseline callout against whichever baseline spinner matches the current mode.
     */
    private void showBaselineError(){
        // Returns quietly when the baseline view, the chosen spinner, its layout params or the
        // callout is missing.
        if (mBaselineView == null)
            return;

        BaseSpinner spinner;

        // With no baseline mode set, the callout points at the first spinner; once a mode is set
        // it points at the second.
        if (mBaselineCommuteMode == null)
            spinner = mBaselineView.getSpinner();
        else
            spinner = mBaselineView.getSpinner2();

        if (spinner == null)
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                spinner.getLayoutParams();
        if (layoutParams == null)
            return;

        if (mCalloutError == null)
            return;

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 210)
            return;

        // Reuses the commute-selection message of tag 204 but stores its own tag, so both callouts
        // can replace each other.
        String msg = getString(AppResources.string.profile_callout_message_select_commute);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(2);
        mCalloutError.setNotchPosition(11);
        // Measured on whichever spinner was chosen above. The notch drops to the top margin if
        // that spinner has not been laid out yet.
        mCalloutError.pointNotchTo(
                spinner.getPaddingLeft() + (int) Device.scaledDimension(4),
                layoutParams.topMargin +
                        spinner.getHeight()/2);
        mCalloutError.setCalloutTag(210);

        mCalloutError.constrainView(spinner,
                ConstraintSet.START,
                mBaselineView.getConstraintLayout(),
                ConstraintSet.TOP,
                null,
                ConstraintSet.RIGHT,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mBaselineView.getConstraintLayout());
    }

    private void showCommuteDaysNotSelectedError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 211)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_days);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mCommuteDaysView.getTextViewButton().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(211);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mCommuteDaysView.getConstraintLayout(),
                ConstraintSet.TOP,
                mCommuteDaysView.getTextViewButton(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mCommuteDaysView.getConstraintLayout());
    }

    private void showBikingLevelNotSelectedError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 213)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_biking_level);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mBikingLevelView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(213);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mBikingLevelView.getConstraintLayout(),
                ConstraintSet.TOP,
                mBikingLevelView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mBikingLevelView.getConstraintLayout());
    }

    private void showGenderNotSelectedError(){
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 212)
            return;

        String msg = getString(AppResources.string.profile_callout_message_select_gender);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mGenderView.getSpinner().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(212);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mGenderView.getConstraintLayout(),
                ConstraintSet.TOP,
                mGenderView.getSpinner(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mGenderView.getConstraintLayout());
    }

    /**
     * Shows the language message against the username field under tag 202.
     */
    private void showUserNameDirtyError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        // Every username callout stores tag 202. While any of them is showing, this returns early
        // and the visible text stays as it was.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;

        String msg = getString(AppResources.string.profile_callout_message_dirty_language);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    private void showUserNameServerInvalidError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;

        String msg = getString(AppResources.string.profile_callout_message_invalid_name);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    private void showUserNameTakenError(){
        if (!mUsernameView.getEditText().hasFocus()) {
            mUsernameView.focusOnEditText();
        }

        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 202)
            return;


        String msg = getString(AppResources.string.profile_callout_message_username_taken);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mUsernameView.getEditText().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(202);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mUsernameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mUsernameView.getEditText(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mUsernameView.getConstraintLayout());
    }

    /**
     * Shows the language message against the organization name but stores the website tag 206.
     */
    private void showOrgNameDirtyError(){
        // Tag 206 is also set by the website callout. A visible website callout keeps this one
        // from replacing it, and the reverse holds as well.
        if (mCalloutError.isVisible() &&
                mCalloutError.getCalloutTag() == 206)
            return;

        String msg = getString(AppResources.string.profile_callout_message_dirty_language);
        mCalloutError.setText(msg);
        mCalloutError.setTextAlignment(3);
        mCalloutError.setNotchPosition(5);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mOrgNameView.getTextViewButton().
                        getLayoutParams();
        mCalloutError.pointNotchTo(0,
                layoutParams.topMargin + (int)Device.scaledDimension(22));
        mCalloutError.setCalloutTag(206);

        mCalloutError.constrainView(null,
                ConstraintSet.START,
                mOrgNameView.getConstraintLayout(),
                ConstraintSet.TOP,
                mOrgNameView.getTextViewButton(),
                ConstraintSet.START,
                null,
                ConstraintSet.BOTTOM);

        mCalloutError.show(mOrgNameView.getConstraintLayout());
    }

    private void showOrgAddressServerError() {
        // If this same callout is already showing, nothing is done, so repeated validation does
        // not redraw it. The tag separates it from the about-me callout, which uses 214.
        if (mCalloutError.isVisible()) {
            if (mCalloutError.getCalloutTag() == 209) {
                return;
            }
        }

        mCalloutError.setText(getString(R.string.profile_callout_message_invalid_location));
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

        mCalloutError.setText(getString(R.string.profile_callout_message_dirty_language));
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
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profile_home_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profile_home_school));
                        } else {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profile_home_place));
                        }
                    } else {
                        if ((mCommuteType == 2) ||
                                (mCommuteType == 5)) {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profiles_home_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profiles_home_school));
                        } else {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profiles_home_place));
                        }
                    }
                } else if (homeChanged) {
                    if (affectedProfiles.size() == 1) {
                        dialogMessage.append(getString(R.string.profile_alert_message_affected_profile_home));
                    } else {
                        dialogMessage.append(getString(R.string.profile_alert_message_affected_profiles_home));
                    }
                } else {
                    if (affectedProfiles.size() == 1) {
                        if ((mCommuteType == 2) ||
                                (mCommuteType == 5)) {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profile_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profile_school));
                        } else {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profile_place));
                        }
                    } else {
                        if ((mCommuteType == 2) ||
                                (mCommuteType == 5)) {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profiles_work));
                        } else if (mCommuteType == 3) {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profiles_school));
                        } else {
                            dialogMessage.append(getString(R.string.profile_alert_message_affected_profiles_place));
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
                            remainderLabel = getString(R.string.profile_alert_message_affected_profiles_one_more,
                                    String.valueOf(remainderCount));
                        } else {
                            remainderLabel = getString(R.string.profile_alert_message_affected_profiles_two_or_more,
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
                        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_view, mRecyclerView, false);
                        TextView textView;
                        textView = view.findViewById(R.id.textView);
                        textView.setText(spannable);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                        alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setView(view);

                        alertBuilder.setNegativeButton(android.R.string.cancel, null);
                        alertBuilder.setPositiveButton(getString(R.string.global_button_label_save), new DialogInterface.OnClickListener() {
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
                            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_entry, mRecyclerView, false);

                            mAddEmailEditText = view.findViewById(R.id.edit_text);
                            mAddEmailEditText.setHint(getString(R.string.global_edittext_hint_enter_email));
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

                            mAddEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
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

                            alertBuilder.setTitle(getString(R.string.profile_alert_title_enter_your_email));
                            alertBuilder.setView(view);

                            alertBuilder.setNegativeButton(getString(R.string.global_button_label_cancel), null);
                            alertBuilder.setPositiveButton(getString(R.string.profile_button_label_add_email), new DialogInterface.OnClickListener() {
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
                            englishMessage.append(getString(R.string.profile_alert_message_verified_enter_secondary_email, mOrganization.getName(),
                                    User.get(getActivity()).getSecondaryEmail()));
                        } else {
                            englishMessage.append(getString(R.string.profile_alert_message_verified_enter_primary_email, mOrganization.getName(),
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
        alertBuilder.setTitle(getString(R.string.profile_alert_title_verify_your_email));
        alertBuilder.setMessage(getString(R.string.profile_alert_message_verify_your_email,
                errorEmailAddress,
                mOrganization.getName(),
                mOrganization.getName().toUpperCase(Locale.getDefault())));

        alertBuilder.setNegativeButton(getString(R.string.global_button_label_cancel), null);
        alertBuilder.setPositiveButton(getString(R.string.profile_button_label_save_profile), new DialogInterface.OnClickListener() {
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

        alertBuilder.setTitle(getString(R.string.profile_alert_title_reverify_email_sent));
        alertBuilder.setMessage(getString(R.string.profile_alert_message_reverify_email_sent));
        alertBuilder.setPositiveButton(android.R.string.ok, null);
        mCurrentAlertDialog = alertBuilder.create();
        mCurrentAlertDialog.show();
    }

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
             User.get(getActivity()).getOrganization() == null ||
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

    /**
     * This is the base holder for every row. Subclasses share inflation, the self-registered click
     * listener and the tag set in bind.
     */
    private abstract static class ProfileViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * attachToRoot is false because the RecyclerView adds the item view itself. Attaching here
         * would give the view a parent before the RecyclerView adds it. Every holder is its own
         * click listener, and onClick does nothing unless a subclass overrides it.
         */
        private ProfileViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResourceId) {
            super(inflater.inflate(layoutResourceId, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Callers pass the list item value from onBindViewHolder (1 to 34), not the 101 to 134
         * view type. The tag therefore holds the list item.
         */
        private void bind(int adapterViewType) {
            itemView.setTag(adapterViewType);
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class TitleTextInputViewHolder extends ProfileViewHolder {

        private final ConstraintLayout mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
        private final BaseEditText mEditText;

        private boolean mForceChangeText;

        ConstraintLayout getConstraintLayout() { return mConstraintLayout; }

        BaseEditText getEditText() { return mEditText; }

        /**
         * resId selects which field this row edits (2 first name, 3 last name, 4 username); the
         * inflated layout is always the same. Any other id leaves the title, hint and listeners
         * unset.
         */
        private TitleTextInputViewHolder(LayoutInflater li, ViewGroup container, int resId) {
            super(li, container, R.layout.list_item_title_edit_text_info);

            TextView mTitleTextView = itemView.findViewById(R.id.title_textview);
            mEditText = itemView.findViewById(R.id.edit_text);
            ImageView mInfoImageView = itemView.findViewById(R.id.info_imageview);
            mInfoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
            mEditText.setClickable(true);
            mInfoImageView.setClickable(true);

            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // performClick keeps click and accessibility handling working for the touch.
                    // Returning false lets the EditText still take focus and place the cursor.
                    mEditText.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            switch (resId) {
                case 2: // first name
                    mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_firstname)));
                    configureGeneralTitle(mTitleTextView);
                    mEditText.setHint(getString(R.string.global_edittext_hint_firstname));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(32);
                    // Starts empty; bind fills in the stored value.
                    mEditText.setText("");
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            mFirstName = editable.toString();
                            if (!mForceChangeText)
                                mCalloutError.hide();
                            else
                                mForceChangeText = false;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) { }

                        @Override
                        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) { }
                    });

                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is built on first tap and then reused.
                            // mCurrentAlertDialog points at whichever info dialog was shown last.
                            if (mFirstNameInfoDialog == null) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                adb.setTitle(getString(R.string.global_textview_label_firstname));
                                adb.setMessage(getString(R.string.profile_alert_message_firstname));
                                adb.setPositiveButton(android.R.string.ok, null);
                                mFirstNameInfoDialog = adb.create();
                            }
                            mCurrentAlertDialog = mFirstNameInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;
                case 3: // last name
                    mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_lastname)));
                    configureGeneralTitle(mTitleTextView);
                    mEditText.setHint(getString(R.string.global_edittext_hint_lastname));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    mEditText.setMaxLength(32);
                    mEditText.setText("");
                    mEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable editable) {
                            mLastName = editable.toString();
                            if (!mForceChangeText)
                                mCalloutError.hide();
                            else
                                mForceChangeText = false;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) { }

                        @Override
                        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) { }
                    });

                    // Only the last-name field gets a Done action, and Done clears form focus and
                    // hides the keyboard.
                    mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                clearFormFocus();
                                closeKeyboard();
                            }
                            // Returns true for every action id, so the editor treats every action
                            // as handled, not only Done.
                            return true;
                        }
                    });

                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mLastNameInfoDialog == null) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                adb.setTitle(getString(R.string.global_textview_label_lastname));
                                adb.setMessage(getString(R.string.profile_alert_message_firstname));
                                adb.setPositiveButton(android.R.string.ok, null);
                                mLastNameInfoDialog = adb.create();
                            }
                            mCurrentAlertDialog = mLastNameInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;
                case 4: // username

                    mTitleTextView.setText(Format.label(getString(R.string.global_textview_label_username)));
                    configureGeneralTitle(mTitleTextView);
                    mEditText.setHint(getString(R.string.profile_edittext_hint_username, String.valueOf(6), String.valueOf(16)));
                    mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    mEditText.setMaxLength(16);
                    mEditText.setText("");

                    // Usernames may not contain whitespace
                    InputFilter IF = new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            for (int i = start; i < end; i++) {
                                if (Character.isWhitespace(source.charAt(i)))
                                    return "";
                            }
                            return null;
                        }
                    };
                    // This filter becomes the field's only entry in its filter array.
                    mEditText.setFilters(new InputFilter[] { IF });

                    mEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable editable) {
                            mUsername = editable.toString();
                            // mForceChangeText is set only by updateEditText, so a programmatic
                            // setText skips the callout and the username check. The flag is
                            // cleared here, on the first change after it was set, so the next user
                            // edit is handled normally.
                            if (!mForceChangeText) {
                                mCalloutError.hide();
                                // An empty username shows the enter-username callout at once and
                                // queues no server check.
                                if (mUsername.isEmpty()) {
                                    showUserNameError(getString(R.string.profile_callout_message_check_username_enter));
                                }
                                else {
                                    // Debounce: each edit cancels the check still waiting from the
                                    // previous edit, so typing quickly sends only one username
                                    // check, for the last edit made within the 100 ms window.
                                    if (mCheckUsernameRunnable != null)
                                        mCheckUsernameHandler.removeCallbacks(mCheckUsernameRunnable);
                                    mCheckUsernameRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // The text is read from the Editable when the check
                                            // runs, not when it was queued, so the check always
                                            // uses the field's latest contents.
                                            User.get(getActivity()).checkUsername(getActivity(), editable.toString(), new User.CheckUsernameCallbackInterface() {
                                                @Override
                                                public void doneChecking(final int code, Exception e) {
                                                    // The result is shown on the UI thread
                                                    if (getActivity() != null)
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Every outcome, including code 1 (valid), is shown
                                                                // through the same callout. Codes 4 and any unlisted
                                                                // code fall through to the invalid-character
                                                                // message.
                                                                switch (code) {
                                                                    case 1: showUserNameError(getString(R.string.profile_callout_message_check_username_valid)); break;
                                                                    // 6 and 16 are the same minimum and maximum lengths
                                                                    // shown in the field's hint; the maximum also
                                                                    // matches setMaxLength(16).
                                                                    case 2: showUserNameError(getString(R.string.profile_callout_message_check_username_too_short, String.valueOf(6), String.valueOf(16))); break;
                                                                    case 3: showUserNameError(getString(R.string.profile_callout_message_check_username_too_long, String.valueOf(6), String.valueOf(16))); break;
                                                                    case 5: showUserNameError(getString(R.string.profile_callout_message_check_username_already_in_use)); break;
                                                                    case 6: showUserNameError(getString(R.string.profile_callout_message_inappropriate_name)); break;
                                                                    default: showUserNameError(getString(R.string.profile_callout_message_check_username_invalid_character)); break;
                                                                }
                                                            }
                                                        });
                                                }
                                            });
                                        }
                                    };

                                    // Runs on the looper of the thread that created
                                    // mCheckUsernameHandler, 100 ms after the latest edit.
                                    mCheckUsernameHandler.postDelayed(mCheckUsernameRunnable, 100);
                                }
                            }
                            else
                                mForceChangeText = false;
                        }

                        @Override
                        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) { }

                        @Override
                        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) { }
                    });

                    mInfoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mUsernameInfoDialog == null) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                                adb.setTitle(getString(R.string.global_textview_label_username));
                                adb.setMessage(getString(R.string.profile_alert_message_username));
                                adb.setPositiveButton(android.R.string.ok, null);
                                mUsernameInfoDialog = adb.create();
                            }
                            mCurrentAlertDialog = mUsernameInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;
            }
        }

        /**
         * Sets the row's tag to the subview id, then shows the stored value. A null field shows as
         * an empty string, and the update goes through updateEditText, so binding does not hide
         * the callout or start a username check.
         */
        private void bind(int currentSubviewId) {
            super.bind(currentSubviewId);
            switch (currentSubviewId) {
                case 2: updateEditText(mFirstName != null ? mFirstName : ""); break;
                case 3: updateEditText(mLastName != null ? mLastName : ""); break;
                case 4: updateEditText(mUsername != null ? mUsername : ""); break;
            }
        }

        // Sets the text without triggering the change handling
        void updateEditText(String value) {
            // Must be set before setText, because setText runs the TextWatcher before it returns
            // and the watcher reads and clears this flag.
            mForceChangeText = true;
            mEditText.setText(value);
        }

        void focusOnEditText() {
            // Skipped when the field already has focus, so the keyboard is not asked to open again
            // for a row that is already being edited.
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }
    }

    private class TitleTextButtonViewHolder extends ProfileViewHolder {

        private final ConstraintLayout mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
        private final BaseTextViewButton mTextViewButton;

        public BaseTextViewButton getTextViewButton() {
            return mTextViewButton;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        /**
         * resId chooses the row: 8 organization name, 19 commute days, 31 about me. Each sets its
         * title and the action for a tap on the button. The button text starts empty and bind
         * fills it in.
         */
        private TitleTextButtonViewHolder(LayoutInflater li, ViewGroup container, int resId) {
            super(li, container, R.layout.list_item_title_textbutton);
            TextView titleTextView = itemView.findViewById(R.id.title_textview);
            mTextViewButton = itemView.findViewById(R.id.text_textview);

            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mTextViewButton.setClickable(true);

            switch (resId) {

                case 8: // organization name
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_name)));
                    configureGeneralTitle(titleTextView);
                    mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            showOrganizationOptions();
                        }
                    });
                    mTextViewButton.setText("");
                    break;

                case 19: // commute days
                    titleTextView.setText(Format.label(getString(R.string.global_textview_label_days)));
                    configureGeneralTitle(titleTextView);
                    configureButtonPadding(mTextViewButton);
                    mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            selectCommuteDays();
                        }
                    });
                    mTextViewButton.setText("");
                    break;

                case 31: // about me
                    titleTextView.setText(Format.label(getString(R.string.profile_textview_label_about_me)));
                    configureGeneralTitle(titleTextView);
                    configureButtonPadding(mTextViewButton);
                    mTextViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            enterAboutMe();
                        }
                    });
                    mTextViewButton.setText("");
                    break;
            }
        }

        /**
         * Stores the id as the tag, then refreshes the button text for that row. Ids with no case
         * leave the row unchanged.
         */
        private void bind(int currentSubviewId)
        {
            super.bind(currentSubviewId);
            switch (currentSubviewId) {
                case 8: updateOrgNameButton();
                    break;

                case 13: updateOrgLocation();
                    break;

                case 19:
                    updateCommuteDaysButton();
                    break;

                case 31: updateAboutMeButton();
                    break;
            }
        }
    }

    /**
     * A row with a title, a text button and an icon. The row type passed here fixes the title and
     * both click handlers once, when the holder is created. bind() only refreshes the values
     * shown, so a holder must only ever be bound with the row type it was created with.
     */
    private class TitleTextButtonImageViewHolder extends ProfileViewHolder {
        private final ConstraintLayout mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
        private final ImageView mIconView;
        private final BaseTextViewButton mTextViewButton;

        public BaseTextViewButton getTextViewButton() {
            return mTextViewButton;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }


        private TitleTextButtonImageViewHolder(LayoutInflater inflater, ViewGroup parent, int rowType) {
            super(inflater, parent, R.layout.list_item_title_textbutton_image);

            final TextView titleTextView = itemView.findViewById(R.id.title_textview);
            mTextViewButton = itemView.findViewById(R.id.text_textview);
            mIconView = itemView.findViewById(R.id.image_view);

            // SRC_IN tints every opaque pixel of the icon light gray and keeps the icon's shape.
            mIconView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            // Only the text button and the icon react to taps. The row body and the title ignore
            // them.
            itemView.setClickable(false);
            titleTextView.setClickable(false);
            mTextViewButton.setClickable(true);
            mIconView.setClickable(true);


            // Row types 5, 8, 9, 12, 13 and 30 are handled here. Any other type gets a title view
            // and button with no text and no handlers.
            if (rowType == 5) {
                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_home_address)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no home set, the tap goes straight to choosing a location instead
                        // of showing the options dialog.
                        if (mHome != null) {
                            // The dialog is built once and reused. Its buttons never change, but
                            // the message is reset on every show because the home address can
                            // change between taps.
                            if (mHomeAddressOptionsDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setTitle(getString(R.string.profile_textview_header_home));
                                builder.setNeutralButton(getString(R.string.global_button_label_close), null);
                                builder.setNegativeButton(getString(R.string.global_button_label_change_address), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        selectHomeLocation();
                                    }
                                });
                                builder.setPositiveButton(getString(R.string.global_button_label_view_on_map), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        showHomeOnMap();
                                    }
                                });

                                mHomeAddressOptionsDialog = builder.create();
                            }

                            mHomeAddressOptionsDialog.setMessage(mHome.getAddress().stackedAddress());

                            // Every path that shows a dialog records it in mCurrentAlertDialog
                            // first, so it always refers to the last dialog shown.
                            mCurrentAlertDialog = mHomeAddressOptionsDialog;
                            mCurrentAlertDialog.show();
                        } else {
                            selectHomeLocation();
                        }
                    }
                });

                // Starts empty. bind() fills in the real text through the update methods.
                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message is fixed, so the dialog is built on the first tap and then
                        // reused unchanged.
                        if (mHomeAddressInfoDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.profile_textview_label_home_address));
                            builder.setMessage(getString(R.string.profile_alert_message_home_address));
                            builder.setPositiveButton(android.R.string.ok, null);

                            mHomeAddressInfoDialog = builder.create();
                        }

                        mCurrentAlertDialog = mHomeAddressInfoDialog;
                        mCurrentAlertDialog.show();
                    }
                });
            } else if (rowType == 8) {
                titleTextView.setText(Format.label(getString(R.string.global_textview_label_name)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrganizationOptions();
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgNameInfoDialog();
                    }
                });
            } else if (rowType == 9) {
                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_website)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens until the organization has a non-empty name. With a name
                        // but no website, the tap opens the website editor directly.
                        if (mOrganization != null && mOrganization.getName() != null && !mOrganization.getName().isEmpty()) {
                            if (mOrganization.getWebsite() != null && !mOrganization.getWebsite().isEmpty()) {
                                // This dialog is rebuilt on every tap rather than cached, because
                                // its buttons depend on whether the organization already has an
                                // id.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setTitle(mOrganization.getName());
                                builder.setMessage(FormCheck.removeHTTPFromUrlString(mOrganization.getWebsite()));

                                // An id above 0 offers only Close and View. Otherwise Edit is
                                // offered as well.
                                if (mOrganization.getOrganizationId() > 0) {
                                    // cannot be changed if already assigned - view Website
                                    builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                                    builder.setPositiveButton(getString(R.string.global_button_label_view_website), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showOrgWebsite();
                                        }
                                    });
                                } else {
                                    // edit or view
                                    builder.setNeutralButton(getString(R.string.global_button_label_close), null);
                                    builder.setNegativeButton(getString(R.string.profile_button_label_edit_website), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showOrgWebsiteDialog();
                                        }
                                    });
                                    builder.setPositiveButton(getString(R.string.global_button_label_view_website), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            showOrgWebsite();
                                        }
                                    });
                                }

                                mOrgWebsiteOptionsDialog = builder.create();

                                mCurrentAlertDialog = mOrgWebsiteOptionsDialog;
                                mCurrentAlertDialog.show();

                            } else {
                                showOrgWebsiteDialog();
                            }
                        }
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title and button are fixed, so they are built once. The message is
                        // chosen again on every tap because mCommuteType can change.
                        if (mOrgWebsiteInfoDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.profile_textview_label_website));
                            builder.setPositiveButton(android.R.string.ok, null);

                            mOrgWebsiteInfoDialog = builder.create();
                        }

                        // Commute types 2 and 5 share the employer text, 3 uses the school text,
                        // and every other value, including 0, falls back to the place text.
                        if (mCommuteType == 2 || mCommuteType == 5) {
                            mOrgWebsiteInfoDialog.setMessage(getString(R.string.profile_alert_message_employer_website));
                        } else if (mCommuteType == 3) {
                            mOrgWebsiteInfoDialog.setMessage(getString(R.string.profile_alert_message_school_website));
                        } else {
                            mOrgWebsiteInfoDialog.setMessage(getString(R.string.profile_alert_message_place_website));
                        }

                        mCurrentAlertDialog = mOrgWebsiteInfoDialog;
                        mCurrentAlertDialog.show();
                    }
                });
            } else if (rowType == 12) {
                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_status)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgVerifyStatusDialog();
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgVerifyStatusDialog();
                    }
                });
            } else if (rowType == 13) {
                titleTextView.setText(Format.label(getString(R.string.global_textview_label_address)));

                configureGeneralTitle(titleTextView);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options dialog needs a name and a location that has both latitude
                        // and longitude. Unlike the website row, an empty name still passes this
                        // check. Otherwise the tap goes straight to choosing a location.
                        if (mOrganization != null && mOrganization.getName() != null && mOrganization.getSelectedLocation() != null && mOrganization.getSelectedLocation().haveLatitudeAndLongitude()) {
                            if (mOrgAddressOptionsDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setNeutralButton(getString(R.string.global_button_label_close), null);
                                builder.setNegativeButton(getString(R.string.global_button_label_change_address), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        selectOrgLocation();
                                    }
                                });
                                builder.setPositiveButton(getString(R.string.global_button_label_view_on_map), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        showOrgOnMap();
                                    }
                                });

                                mOrgAddressOptionsDialog = builder.create();
                            }

                            // The title and message are reset on every show because the cached
                            // dialog may have been built for an earlier organization or location.
                            mOrgAddressOptionsDialog.setTitle(mOrganization.getName());
                            mOrgAddressOptionsDialog.setMessage((mOrganization.getSelectedLocation().getAddress().stackedAddress()));

                            mCurrentAlertDialog = mOrgAddressOptionsDialog;
                            mCurrentAlertDialog.show();
                        } else {
                            selectOrgLocation();
                        }
                    }
                });
                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOrgAddressInfoDialog();
                    }
                });
            } else if (rowType == 30) {

                titleTextView.setText(Format.label(getString(R.string.profile_textview_label_i_speak)));

                configureGeneralTitle(titleTextView);

                // Only the languages row adjusts the button padding.
                configureButtonPadding(mTextViewButton);

                mTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectLanguages();
                    }
                });

                mTextViewButton.setText("");

                mIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLanguagesInfoDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.profile_textview_label_languages));
                            builder.setMessage(getString(R.string.profile_alert_message_languages));
                            builder.setPositiveButton(android.R.string.ok, null);

                            mLanguagesInfoDialog = builder.create();
                        }

                        mCurrentAlertDialog = mLanguagesInfoDialog;
                        mCurrentAlertDialog.show();
                    }
                });
            }
        }

        private void bind(int rowType) {
            // Sets the row tag before the row-specific values are refreshed.
            super.bind(rowType);

            if (rowType == 5) {
                updateHomeLocation();
            } else if (rowType == 8) {
                updateOrgNameButton();
            } else if (rowType == 9) {
                // The website info icon is hidden once the organization has an id above 0, and
                // shown when there is no organization.
                if (mOrganization != null && mOrganization.getOrganizationId() > 0) {
                    mIconView.setVisibility(View.GONE);
                } else {
                    mIconView.setVisibility(View.VISIBLE);
                }

                updateOrgWebsiteButton();

            } else if (rowType == 12) {
                // The status icon is shown only when the primary or secondary email verify value
                // is 2 or 3.
                if (User.get(getActivity()).getPrimaryEmailVerify() == 3
                        || User.get(getActivity()).getPrimaryEmailVerify() == 2
                        || User.get(getActivity()).getSecondaryEmailVerify() == 3
                        || User.get(getActivity()).getSecondaryEmailVerify() == 2) {
                    mIconView.setVisibility(View.VISIBLE);
                } else {
                    mIconView.setVisibility(View.GONE);
                }

                updateVerifyStatusButton();
            } else if (rowType == 13) {
                updateOrgLocation();
            } else if (rowType == 30) {
                updateLanguagesButton();
            }
        }

        /**
         * Opens only when the button's tag is the Integer 1. A missing tag, a tag of another type
         * or any other value makes the tap do nothing.
         */
        private void showOrgVerifyStatusDialog() {
            if (mTextViewButton.getTag() != null && mTextViewButton.getTag() instanceof Integer && ((Integer) mTextViewButton.getTag()) == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.profile_alert_title_verify_your_email));

                StringBuilder b = new StringBuilder();
                b.append(emailVerifyExplainerForOrg(User.get(getActivity()).getOrganization().getName(), User.get(getActivity()).getOrganization().getSelectedAffiliation()));

                // The primary email wins when both qualify. If neither has a verify value of 2 or
                // 3, email stays empty and the "sent to" line is left out.
                String email = "";

                if (User.get(getActivity()).getPrimaryEmailVerify() == 3
                        || User.get(getActivity()).getPrimaryEmailVerify() == 2) {
                    email = User.get(getActivity()).getPrimaryEmail();
                } else if (User.get(getActivity()).getSecondaryEmailVerify() == 3
                        || User.get(getActivity()).getSecondaryEmailVerify() == 2) {
                    email = User.get(getActivity()).getSecondaryEmail();
                }

                if (!email.isEmpty()) {
                    b.append("\n\n").append(getString(R.string.profile_alert_message_verification_email_sent, email));
                }

                builder.setMessage(b.toString());

                builder.setNegativeButton(getString(R.string.global_button_label_close), null);
                builder.setPositiveButton(getString(R.string.profile_button_label_resend_email), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The sending indicator is shown before the resend request starts.
                        mSystemActivityDialog.showSending(true);

                        User.get(getActivity()).resendVerifyEmail(getActivity());
                    }
                });

                // Built fresh on every call because the explainer text and the email depend on the
                // current user.
                mCurrentAlertDialog = builder.create();
                mCurrentAlertDialog.show();
            }
        }

        private void showOrgNameInfoDialog() {
            // Only the OK button is fixed. The title and message depend on mCommuteType and are
            // set on every show.
            if (mOrgNameInfoDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setPositiveButton(android.R.string.ok, null);

                mOrgNameInfoDialog = builder.create();
            }

            if (mCommuteType == 2 || mCommuteType == 5) {
                mOrgNameInfoDialog.setTitle(getString(R.string.global_textview_label_employer));
                mOrgNameInfoDialog.setMessage(getString(R.string.profile_alert_message_employer));
            } else if (mCommuteType == 3) {
                mOrgNameInfoDialog.setTitle(getString(R.string.global_textview_label_school));
                mOrgNameInfoDialog.setMessage(getString(R.string.profile_alert_message_school));
            } else {
                mOrgNameInfoDialog.setTitle(getString(R.string.global_textview_label_where_I_commute_to));
                mOrgNameInfoDialog.setMessage(getString(R.string.profile_alert_message_place));
            }

            mCurrentAlertDialog = mOrgNameInfoDialog;
            mCurrentAlertDialog.show();
        }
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
     * The adapter reads mMatchPreferenceCarpool on every call, so that field must be set before
     * the spinner asks for its count or items.
     */
    private class MatchPreferenceCarpoolSpinnerAdapter extends BaseSpinnerAdapter {

        private MatchPreferenceCarpoolSpinnerAdapter() {
            super(getActivity(), getString(AppResources.string.global_spinner_label_select), 0);
        }

        @Override
        public int getCount() {
            // The spinner has one entry per gender and smoking-option pair. For example, 3 genders
            // and 2 smoking options give 6 positions, 0 to 5. titleForPosition must accept every
            // index below this product.
            return mMatchPreferenceCarpool.getGenders().size() * mMatchPreferenceCarpool.getSmokingOptions().size();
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

    /**
     * Lists every valid commute time by name. The count and items come straight from
     * mCommuteTimes, so that list must be set before the spinner uses this adapter.
     */
    private class ReturnTimeSpinnerAdapter extends BaseSpinnerAdapter {
        private ReturnTimeSpinnerAdapter() {
            super(getActivity(), getString(R.string.global_button_label_no_preference), 0);
        }

        @Override
        public int getCount() {
            return mCommuteTimes.size();
        }

        @Override
        public Object getItem(int i) {
            return mCommuteTimes.get(i).getName();
        }
    }

    private class TitleSpinnerImageViewHolder extends ProfileViewHolder {
        /**
         * These initializers run after the super constructor has inflated itemView, so the lookups
         * search the inflated layout.
         */
        private final ConstraintLayout mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
        private final TextView mTextView = itemView.findViewById(AppResources.id.title_textview);
        private final BaseSpinner mSpinner = itemView.findViewById(AppResources.id.spinner);

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleSpinnerImageViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, AppResources.layout.list_item_title_spinner_image);

            ImageView imageView = itemView.findViewById(AppResources.id.image_view);

            // SRC_IN replaces the icon's colors with the light gray tint while keeping its shape.
            imageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null),
                    PorterDuff.Mode.SRC_IN);

            // ProfileViewHolder's setOnClickListener made the row clickable. Turning that off here
            // leaves the spinner and the info icon as the only tap targets in this row.
            this.itemView.setClickable(false);
            mTextView.setClickable(false);
            mSpinner.setClickable(true);
            imageView.setClickable(true);

            // This runs on every touch event, not only the final tap, so the error callout hides
            // as soon as the spinner is touched. performClick keeps the click visible to
            // accessibility services. Returning false lets the spinner still handle the touch
            // itself and open its dropdown.
            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            // viewType selects the row: 20 leave time, 21 return time, 23 carpooling role, 26
            // biking level and 27 gender. Any other type leaves the spinner without an adapter or
            // listener.
            switch (viewType) {
                case 20:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_i_leave_home)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new LeaveTimeSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // Spinner also calls onItemSelected on its initial layout and on
                            // programmatic selection. Only selections that userMadeSelection
                            // accepts are stored in mLeaveTime.
                            if (mSpinner.userMadeSelection()) {
                                mLeaveTime = mCommuteTimes.get(position);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is built once and reused. Its message is recomputed on
                            // every tap because the mode flags may have changed since the last
                            // one.
                            if (mDepartTimeInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.profile_alert_title_leave_home));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mDepartTimeInfoDialog = builder.create();
                            }

                            updateDepartTimeInfo();

                            mCurrentAlertDialog = mDepartTimeInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;

                case 21:
                    // No title text is set for the return-time row; only the general title
                    // configuration is applied.
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new ReturnTimeSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                mReturnTime = mCommuteTimes.get(position);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This builds the dialog with only an OK button; no title or message
                            // is set here.
                            if (mReturnTimeInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setPositiveButton(android.R.string.ok, null);
                                mReturnTimeInfoDialog = builder.create();
                            }

                            updateReturnTimeInfo();

                            mCurrentAlertDialog = mReturnTimeInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    break;
                case 23:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_carpooling)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new CarpoolingRoleSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                mCarpoolingRole = mCarpoolingRoles.get(position);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCarpoolingRoleInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.profile_textview_label_carpooling));
                                builder.setMessage(getString(AppResources.string.profile_alert_message_carpool_drive_or_ride));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mCarpoolingRoleInfoDialog = builder.create();
                            }

                            updateReturnTimeInfo();

                            mCurrentAlertDialog = mCarpoolingRoleInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    break;

                case 26:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_my_biking_level)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new BikingLevelSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                BikingLevel bikingLevel = null;
                                // When mBikingLevel is 0, position 0 is treated as a row that is
                                // not in mBikingLevels, so every position is shifted down by one.
                                // Once a level is set, positions index the list directly. For
                                // example, with mBikingLevel 0, position 3 reads
                                // mBikingLevels.get(2), while position 0 reads nothing.
                                if (mBikingLevel == 0) {
                                    if (position > 0 && position - 1 < mBikingLevels.size()) {
                                        bikingLevel = mBikingLevels.get(position - 1);
                                    }
                                }
                                else {
                                    if (position < mBikingLevels.size()) {
                                        bikingLevel = mBikingLevels.get(position);
                                    }
                                }

                                // A position that resolves to no level (the leading row, or one
                                // past the end of the list) resets mBikingLevel to 0. That turns
                                // the shifted indexing above back on for the next selection.
                                if (bikingLevel != null) {
                                    getFragment().mBikingLevel = bikingLevel.getValue();
                                }
                                else {
                                    getFragment().mBikingLevel = 0;
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mBikingInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.profile_alert_title_biking_level));
                                builder.setMessage(getString(AppResources.string.profile_alert_message_biking_level));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mBikingInfoDialog = builder.create();
                            }

                            mCurrentAlertDialog = mBikingInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    break;

                case 27:
                    mTextView.setText(Format.label(getString(AppResources.string.profile_textview_label_my_gender)));
                    configureGeneralTitle(mTextView);

                    mSpinner.setAdapter(new GenderSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                Gender gender = null;
                                // This uses the same shift as the biking level, but the reset
                                // value here is 1 rather than 0. For example, with mGender 1,
                                // position 2 reads mGenders.get(1).
                                if (mGender == 1) {
                                    if (position > 0 && position - 1 < mGenders.size()) {
                                        gender = mGenders.get(position - 1);
                                    }
                                }
                                else {
                                    if (position < mGenders.size()) {
                                        gender = mGenders.get(position);
                                    }
                                }

                                // A position with no matching gender puts mGender back to 1, which
                                // restores the shifted indexing.
                                if (gender != null) {
                                    getFragment().mGender = gender.getValue();
                                }
                                else {
                                    getFragment().mGender = 1;
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mGenderInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(AppResources.string.global_textview_label_gender));
                                builder.setMessage(getString(AppResources.string.profile_alert_message_gender));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mGenderInfoDialog = builder.create();
                            }

                            mCurrentAlertDialog = mGenderInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });

                    break;

                default:
                    break;
            }
        }

        private void updateDepartTimeInfo() {
            if (mDepartTimeInfoDialog != null) {
                // Any of carpool, bike, walk or transit selects a members message, using the
                // vanpool variant when vanpool is also on. Vanpool alone gets its own message.
                // With none of the five flags set, the message is left as it was, which on a fresh
                // dialog means no message.
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool) {
                        mDepartTimeInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_leave_home_time_members_and_vanpool));
                    }
                    else {
                        mDepartTimeInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_leave_home_time_members));
                    }
                }
                else if (mVanpool) {
                    mDepartTimeInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_leave_home_time_vanpool));
                }
            }
        }

        // Sets the title and message of the return time dialog from the commute type and modes.
        private void updateReturnTimeInfo() {
            // Nothing to update until the dialog has been created.
            if (mReturnTimeInfoDialog == null) return;
            // Commute types 2 and 5 share the work wording, 3 uses school, and every other type
            // falls back to the generic place wording.
            if (mCommuteType == 2 || mCommuteType == 5) {
                mReturnTimeInfoDialog.setTitle(getString(R.string.profile_alert_title_leave_work));
                // Any non-vanpool mode selects the members message, with the vanpool variant added
                // when vanpool is also on. With no mode at all, only the title changes and the
                // previous message stays.
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool)
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_work_time_members_and_vanpool));
                    else
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_work_time_members));
                } else if (mVanpool) {
                    mReturnTimeInfoDialog.setMessage(getString(R.string
                            .profile_alert_message_leave_work_time_vanpool));
                }
            } else if (mCommuteType == 3) {
                mReturnTimeInfoDialog.setTitle(getString(R.string.profile_alert_title_leave_school));
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool)
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_school_time_members_and_vanpool));
                    else
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_school_time_members));
                } else if (mVanpool) {
                    mReturnTimeInfoDialog.setMessage(getString(R.string
                            .profile_alert_message_leave_school_time_vanpool));
                }
            } else {
                mReturnTimeInfoDialog.setTitle(getString(R.string.profile_alert_title_leave_place));
                if (mCarpool || mBike || mWalk || mTransit) {
                    if (mVanpool)
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_place_time_members_and_vanpool));
                    else
                        mReturnTimeInfoDialog.setMessage(getString(R.string
                                .profile_alert_message_leave_place_time_members));
                } else if (mVanpool) {
                    mReturnTimeInfoDialog.setMessage(getString(R.string
                            .profile_alert_message_leave_place_time_vanpool));
                }
            }
        }

        /**
         * Restores each spinner to the stored working value by searching its list for a matching
         * value; when nothing matches, the spinner's selection is left unchanged.
         */
        private void bind(int viewType) {
            super.bind(viewType);
            int i;
            
            switch (viewType) {
                // This loop has no break, so if several roles share the stored value, the last
                // matching index is the one selected.
                case 23:
                    if (mCarpoolingRole != null && mCarpoolingRoleView != null)
                        for (i = 0; i < mCarpoolingRoles.size(); i++)
                            if (mCarpoolingRoles.get(i).getValue() == mCarpoolingRole.getValue()) {
                                mCarpoolingRoleView.getSpinner().setSelection(i);
                            }
                    break;
                case 26:
                    // Biking level and gender are stored as plain ints and matched against each
                    // entry's getValue(); the first match wins.
                    if (mBikingLevels != null && mBikingLevelView != null)
                        for (i = 0; i < mBikingLevels.size(); i++)
                            if (mBikingLevels.get(i).getValue() == mBikingLevel) {
                                mBikingLevelView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
                case 27:
                    if (mGenders != null && mGenderView != null)
                        for (i = 0; i < mGenders.size(); i++)
                            if (mGenders.get(i).getValue() == mGender) {
                                mGenderView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
                case 20:
                    // Leave and return times are matched by getTime(), not by object identity, so
                    // a stored time equal to a list entry's time still selects it.
                    if (mLeaveTime != null && mLeaveTimeView != null)
                        for (i = 0; i < mCommuteTimes.size(); i++)
                            if (mCommuteTimes.get(i).getTime() == mLeaveTime.getTime()) {
                                mLeaveTimeView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
                case 21:
                    // Same commute type grouping as the return time dialog: 2 and 5 use work
                    // wording, 3 uses school wording, and any other type uses the generic go-home
                    // wording.
                    if (mCommuteType == 2 || mCommuteType == 5) {
                        mTextView.setText(Format.label(getString(R.string
                                .profile_textview_label_i_leave_work)));
                    } else if (mCommuteType == 3) {
                        mTextView.setText(Format.label(getString(R.string
                                .profile_textview_label_i_leave_school)));
                    } else
                        mTextView.setText(Format.label(getString(R.string
                                .profile_textview_label_i_leave_to_go_home)));
                    if (mReturnTime != null && mReturnTimeView != null)
                        for (i = 0; i < mCommuteTimes.size(); i++)
                            if (mCommuteTimes.get(i).getTime() == mReturnTime.getTime()) {
                                mReturnTimeView.getSpinner().setSelection(i);
                                break;
                            }
                    break;
            }
        }

        final ProfileNewFragment getFragment() {
            return ProfileNewFragment.this;
        }
    }

    private class TitleSpinnerSpinnerViewHolder extends ProfileViewHolder {
        private final ConstraintLayout mConstraintLayout = itemView.findViewById(AppResources.id.constraint_layout);
        private final BaseSpinner mSpinner = itemView.findViewById(AppResources.id.spinner);
        private final BaseSpinner mSpinner2 = itemView.findViewById(AppResources.id.spinner2);

        public BaseSpinner getSpinner() {
            return mSpinner;
        }

        public BaseSpinner getSpinner2() {
            return mSpinner2;
        }

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleSpinnerSpinnerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, AppResources.layout.list_item_profile_baseline_new);

            ImageView imageView = itemView.findViewById(AppResources.id.image_view);

            imageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null),
                    PorterDuff.Mode.SRC_IN);

            // As in the other holder, this undoes the row clickability set by the base
            // constructor, so only the two spinners and the icon take taps.
            this.itemView.setClickable(false);
            mSpinner.setClickable(true);
            mSpinner2.setClickable(true);
            imageView.setClickable(true);

            mSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mSpinner.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            mSpinner2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mSpinner2.performClick();
                    mCalloutError.hide();
                    return false;
                }
            });

            // Only view type 15 wires up the baseline mode and days spinners. Any other type
            // leaves both spinners without adapters or listeners.
            switch (viewType) {
                case 15:
                    mSpinner.setAdapter(new BaselineModesSpinnerAdapter());

                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner.userMadeSelection()) {
                                // Until a mode is chosen, positions are shifted down by one and
                                // clamped at zero. Both position 0 and position 1 therefore map to
                                // getModes().get(0), and position 3 maps to index 2. After a mode
                                // is set, positions index getModes() directly.
                                if (mBaselineCommuteMode == null) {
                                    --position;
                                    if (position < 0) position = 0;
                                }
                                mBaselineCommuteMode = (BaselineCommuteMode) mBaselineCommute.getModes().get(position);
                                // Sections and title are recomputed before updateUI, so the
                                // refresh works from the new choice.
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) { }
                    });

                    mSpinner2.setAdapter(new BaselineDaysSpinnerAdapter());

                    mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            if (mSpinner2.userMadeSelection()) {
                                // This uses the same shift and clamp as the mode spinner, applied
                                // to getDays(). Positions 0 and 1 both select the first entry
                                // while mBaselineCommuteDays is null.
                                if (mBaselineCommuteDays == null) {
                                    --position;
                                    if (position < 0) position = 0;
                                }
                                mBaselineCommuteDays = (BaselineCommuteDays) mBaselineCommute.getDays().get(position);
                                updateSectionsAndTitle();
                                updateUI();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    });

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBaselineInfoDialog();
                        }
                    });
                    break;

                default:
                    break;
            }
        }

        /**
         * This private method hides, rather than overrides, the base bind, so it runs only when
         * called through a TitleSpinnerSpinnerViewHolder reference. It re-evaluates mode spinner
         * visibility on every bind, so a recycled holder reflects the current mCommuteType.
         */
        private void bind(int position) {
            super.bind(position);
            updateBaselineMenus();
        }

        public void updateBaselineMenus() {
            // Commute type 5 is working from home.
            if (mCommuteType == 5) {
                // Only the mode spinner is hidden for working from home; the days spinner stays
                // visible.
                mSpinner.setVisibility(View.GONE);
            }
            else {
                mSpinner.setVisibility(View.VISIBLE);
            }
        }

        private void showBaselineInfoDialog() {
            if (mBaselineInfoDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, null);
                mBaselineInfoDialog = builder.create();
            }

            // One dialog serves both the working-from-home case and every other commute type. Its
            // title and message are therefore reset on each show rather than fixed at creation.
            if (mCommuteType == 5) {
                mBaselineInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_baseline_wfh));
                mBaselineInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_baseline_wfh));
            }
            else {
                mBaselineInfoDialog.setTitle(getString(AppResources.string.profile_alert_title_baseline));
                mBaselineInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_baseline));
            }

            mCurrentAlertDialog = mBaselineInfoDialog;
            mCurrentAlertDialog.show();
        }

    }

    /**
     * Row with a title, two yes/no radio buttons and an info icon that opens an explanation
     * dialog. The row's content and stored field are chosen by the view type.
     */
    private class TitleRadioGroupViewHolder extends ProfileViewHolder {
        private final RadioButton mRadioButton1;
        private final RadioButton mRadioButton2;
        private final ConstraintLayout mConstraintLayout;

        public ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleRadioGroupViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            super(inflater, parent, R.layout.list_item_title_radiogroup_image);
            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            TextView title = itemView.findViewById(R.id.title_textview);
            RadioGroup group = itemView.findViewById(R.id.radio_group);
            mRadioButton1 = itemView.findViewById(R.id.radio_button1);
            mRadioButton2 = itemView.findViewById(R.id.radio_button2);
            final ImageView image = itemView.findViewById(R.id.image_view);
            // SRC_IN replaces the icon's colour with light gray while keeping its shape.
            image.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight,
                    null), PorterDuff.Mode.SRC_IN);

            // The Spanish labels need a wider first button; 70 is converted through
            // Device.scaledDimension before being used as a pixel width.
            if (Device.usingSpanish()) {
                ViewGroup.LayoutParams layoutParams = mRadioButton1.getLayoutParams();
                layoutParams.width = (int) Device.scaledDimension(70.0F);
                mRadioButton1.setLayoutParams(layoutParams);
            }

            // Must come after the super constructor, whose setOnClickListener makes the item view
            // clickable. Turning the row and group off leaves only the radio buttons and the info
            // image responding to taps.
            itemView.setClickable(false);
            group.setClickable(false);
            mRadioButton1.setClickable(true);
            mRadioButton2.setClickable(true);
            image.setClickable(true);

            switch (viewType) {
                case 24:
                    title.setText(Format.label(getString(R.string
                            .profile_textview_label_have_vehicle)));
                    configureGeneralTitle(title);
                    mRadioButton1.setText(getString(R.string.global_button_label_yes));
                    mRadioButton2.setText(getString(R.string.global_button_label_no));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The explanation dialog is built on first tap and reused afterwards.
                            // mCurrentAlertDialog records whichever dialog is being shown.
                            if (mVehicleInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder
                                        (getActivity());
                                builder.setTitle(getString(R.string
                                        .profile_alert_title_vehicle_explanation));
                                builder.setMessage(getString(R.string
                                        .profile_alert_message_have_vehicle));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mVehicleInfoDialog = builder.create();
                            }
                            mCurrentAlertDialog = mVehicleInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    // The initial check is set before the change listener is attached, so
                    // restoring the stored value does not hide the error callout or write back to
                    // the field.
                    if (mCarpoolingVehicle) mRadioButton1.setChecked(true);
                    else mRadioButton2.setChecked(true);
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Any change of answer clears a shown error.
                            mCalloutError.hide();
                            // getFragment().mCarpoolingVehicle and mCarpoolingVehicle are the same
                            // outer field.
                            if (checkedId == mRadioButton1.getId())
                                getFragment().mCarpoolingVehicle = true;
                            else if (checkedId == mRadioButton2.getId())
                                mCarpoolingVehicle = false;
                        }
                    });
                    break;
                case 25:
                    title.setText(Format.label(getString(R.string
                            .profile_textview_label_i_smoke_in_car)));
                    configureGeneralTitle(title);
                    mRadioButton1.setText(getString(R.string.global_button_label_yes));
                    mRadioButton2.setText(getString(R.string.global_button_label_no));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSmokeInCarInfoDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder
                                        (getActivity());
                                builder.setTitle(getString(R.string
                                        .profile_alert_title_smoke_in_the_car));
                                builder.setMessage(getString(R.string
                                        .profile_alert_message_smoke_in_car));
                                builder.setPositiveButton(android.R.string.ok, null);
                                mSmokeInCarInfoDialog = builder.create();
                            }
                            mCurrentAlertDialog = mSmokeInCarInfoDialog;
                            mCurrentAlertDialog.show();
                        }
                    });
                    // Only 2 and 3 map to a button; any other stored value leaves both buttons
                    // unchecked until the user picks one.
                    switch (mSmokes) {
                        case 2:
                            mRadioButton2.setChecked(true);
                            break;
                        case 3:
                            mRadioButton1.setChecked(true);
                            break;
                    }
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            mCalloutError.hide();
                            // Yes is stored as 3 and no as 2, matching the values restored above.
                            if (checkedId == mRadioButton1.getId())
                                getFragment().mSmokes = 3;
                            else if (checkedId == mRadioButton2.getId())
                                mSmokes = 2;
                        }
                    });
                    break;
            }
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }

        final ProfileNewFragment getFragment() {
            return ProfileNewFragment.this;
        }
    }

    private class ProfileAdapter extends RecyclerView.Adapter<ProfileViewHolder> {

        /**
         * This field shadows the fragment's mListItems. It holds the caller's list itself, so
         * later changes to that list show up in getItemCount and in binding.
         */
        List<Integer> mListItems;

        private ProfileAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * This only swaps the reference and notifies nothing. The RecyclerView keeps its old rows
         * until a notify call is made.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                    int adapterViewType) {

            // This inflates with the activity as context, so rows can only be created while the
            // fragment is attached.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            ProfileViewHolder viewHolder;

            // The int passed to each holder is the view type minus 100, which equals the list
            // item; for example, 120 passes 20. ModesViewHolder (117) takes no such argument. The
            // default case covers 134 (item 34) and every unknown item.
            switch (adapterViewType) {
                case 101:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 1);
                    break;

                case 102:
                    viewHolder = new ProfileNewFragment.TitleTextInputViewHolder(
                            layoutInflater, parent, 2);
                    break;

                case 103:
                    viewHolder = new ProfileNewFragment.TitleTextInputViewHolder(
                            layoutInflater, parent, 3);
                    break;

                case 104:
                    viewHolder = new ProfileNewFragment.TitleTextInputViewHolder(
                            layoutInflater, parent, 4);
                    break;

                case 105:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 5);
                    break;

                case 106:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 6);
                    break;

                case 107:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 7);
                    break;

                case 108:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 8);
                    break;

                case 109:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 9);
                    break;

                case 110:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 10);
                    break;

                case 111:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 11);
                    break;

                case 112:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 12);
                    break;

                case 113:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 13);
                    break;

                case 114:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 14);
                    break;

                case 115:
                    viewHolder = new ProfileNewFragment.TitleSpinnerSpinnerViewHolder(
                            layoutInflater, parent, 15);
                    break;

                case 116:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 16);
                    break;

                case 117:
                    viewHolder = new ProfileNewFragment.ModesViewHolder(layoutInflater, parent);
                    break;

                case 118:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 18);
                    break;

                case 119:
                    viewHolder = new ProfileNewFragment.TitleTextButtonViewHolder(
                            layoutInflater, parent, 19);
                    break;

                case 120:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 20);
                    break;

                case 121:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 21);
                    break;

                case 122:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 22);
                    break;

                case 123:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 23);
                    break;

                case 124:
                    viewHolder = new ProfileNewFragment.TitleRadioGroupViewHolder(
                            layoutInflater, parent, 24);
                    break;

                case 125:
                    viewHolder = new ProfileNewFragment.TitleRadioGroupViewHolder(
                            layoutInflater, parent, 25);
                    break;

                case 126:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 26);
                    break;

                case 127:
                    viewHolder = new ProfileNewFragment.TitleSpinnerImageViewHolder(
                            layoutInflater, parent, 27);
                    break;

                case 128:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 28);
                    break;

                case 129:
                    viewHolder = new ProfileNewFragment.TitleSpinnerViewHolder(
                            layoutInflater, parent, 29);
                    break;

                case 130:
                    viewHolder = new ProfileNewFragment.TitleTextButtonImageViewHolder(
                            layoutInflater, parent, 30);
                    break;

                case 131:
                    viewHolder = new ProfileNewFragment.TitleTextButtonViewHolder(
                            layoutInflater, parent, 31);
                    break;

                case 132:
                    viewHolder = new ProfileNewFragment.HeaderViewHolder(
                            layoutInflater, parent, 32);
                    break;

                case 133:
                    viewHolder = new ProfileNewFragment.ButtonViewHolder(
                            layoutInflater, parent, 33);
                    break;

                default:
                    viewHolder = new ProfileNewFragment.FooterViewHolder(layoutInflater, parent);
                    break;
            }

            return viewHolder;

        }

        /**
         * Each cast depends on getItemViewType and onCreateViewHolder agreeing. List item n gets
         * view type 100 + n, and that case must build the holder class cast here, or a
         * ClassCastException follows. Item 34 arrives here only through the default footer type
         * 134.
         */
        @Override
        public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {

            int listItem = mListItems.get(position);

            switch (listItem) {
                case 1:
                    mHeaderGeneralView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderGeneralView.bind(listItem);
                    break;

                case 2:
                    mFirstNameView = (ProfileNewFragment.TitleTextInputViewHolder) holder;
                    mFirstNameView.bind(listItem);
                    break;

                case 3:
                    mLastNameView = (ProfileNewFragment.TitleTextInputViewHolder) holder;
                    mLastNameView.bind(listItem);
                    break;

                case 4:
                    mUsernameView = (ProfileNewFragment.TitleTextInputViewHolder) holder;
                    mUsernameView.bind(listItem);
                    break;

                case 5:
                    mHomeAddressView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mHomeAddressView.bind(listItem);
                    break;

                case 6:
                    mCommuteTypeView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mCommuteTypeView.bind(listItem);
                    break;

                case 7:
                    mHeaderOrgView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderOrgView.bind(listItem);
                    break;

                case 8:
                    mOrgNameView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgNameView.bind(listItem);
                    break;

                case 9:
                    mOrgWebsiteView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgWebsiteView.bind(listItem);
                    break;

                case 10:
                    mOrgSubgroupView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mOrgSubgroupView.bind(listItem);
                    break;

                case 11:
                    mOrgAffiliationView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mOrgAffiliationView.bind(listItem);
                    break;

                case 12:
                    mOrgVerifyStatusView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgVerifyStatusView.bind(listItem);
                    break;

                case 13:
                    mOrgAddressView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mOrgAddressView.bind(listItem);
                    break;

                case 14:
                    mHeaderBaselineView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderBaselineView.bind(listItem);
                    break;

                case 15:
                    mBaselineView = (ProfileNewFragment.TitleSpinnerSpinnerViewHolder) holder;
                    mBaselineView.bind(listItem);
                    break;

                case 16:
                    mHeaderModesView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderModesView.bind(listItem);
                    break;

                case 17:
                    mModesView = (ProfileNewFragment.ModesViewHolder) holder;
                    mModesView.bind(listItem);
                    break;

                case 18:
                    mHeaderCommuteDaysTimesView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderCommuteDaysTimesView.bind(listItem);
                    break;

                case 19:
                    mCommuteDaysView = (ProfileNewFragment.TitleTextButtonViewHolder) holder;
                    mCommuteDaysView.bind(listItem);
                    break;

                case 20:
                    mLeaveTimeView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mLeaveTimeView.bind(listItem);
                    break;

                case 21:
                    mReturnTimeView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mReturnTimeView.bind(listItem);
                    break;

                case 22:
                    mHeaderAboutMeView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderAboutMeView.bind(listItem);
                    break;

                case 23:
                    mCarpoolingRoleView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mCarpoolingRoleView.bind(listItem);
                    break;

                case 24:
                    mCarpoolingVehicleView = (ProfileNewFragment.TitleRadioGroupViewHolder) holder;
                    mCarpoolingVehicleView.bind(listItem);
                    break;

                case 25:
                    mSmokerView = (ProfileNewFragment.TitleRadioGroupViewHolder) holder;
                    mSmokerView.bind(listItem);
                    break;

                case 26:
                    mBikingLevelView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mBikingLevelView.bind(listItem);
                    break;

                case 27:
                    mGenderView = (ProfileNewFragment.TitleSpinnerImageViewHolder) holder;
                    mGenderView.bind(listItem);
                    break;

                case 28:
                    mMatchPreferenceCarpoolView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mMatchPreferenceCarpoolView.bind(listItem);
                    break;

                case 29:
                    mMatchPreferenceBuddyView = (ProfileNewFragment.TitleSpinnerViewHolder) holder;
                    mMatchPreferenceBuddyView.bind(listItem);
                    break;

                case 30:
                    mLanguagesView = (ProfileNewFragment.TitleTextButtonImageViewHolder) holder;
                    mLanguagesView.bind(listItem);
                    break;

                case 31:
                    mAboutMeView = (ProfileNewFragment.TitleTextButtonViewHolder) holder;
                    mAboutMeView.bind(listItem);
                    break;

                case 32:
                    mHeaderSaveView = (ProfileNewFragment.HeaderViewHolder) holder;
                    mHeaderSaveView.bind(listItem);
                    break;

                case 33:
                    mSaveView = (ProfileNewFragment.ButtonViewHolder) holder;
                    mSaveView.bind(listItem);
                    break;

                case 34:
                    mFooterView = (ProfileNewFragment.FooterViewHolder) holder;
                    mFooterView.bind(listItem);
                    break;

                // Values outside 1 to 34 still get a footer holder from onCreateViewHolder but are
                // never bound. A recycled footer therefore keeps the tag from its last bind.
                default:
                    return;

            }
        }

        @Override
        public int getItemCount() {
            // The count includes every entry in the list, so any footer entry must be in the list
            // itself to be shown.
            return mListItems.size();
        }

        // Each list item maps to the view type 100 above it; anything else becomes the footer.
        @Override
        public int getItemViewType(int position) {
            int adapterViewType;
            int listItem = mListItems.get(position);

            switch (listItem) {
                case 1:
                    adapterViewType = 101;
                    break;

                case 2:
                    adapterViewType = 102;
                    break;

                case 3:
                    adapterViewType = 103;
                    break;

                case 4:
                    adapterViewType = 104;
                    break;

                case 5:
                    adapterViewType = 105;
                    break;

                case 6:
                    adapterViewType = 106;
                    break;

                case 7:
                    adapterViewType = 107;
                    break;

                case 8:
                    adapterViewType = 108;
                    break;

                case 9:
                    adapterViewType = 109;
                    break;

                case 10:
                    adapterViewType = 110;
                    break;

                case 11:
                    adapterViewType = 111;
                    break;

                case 12:
                    adapterViewType = 112;
                    break;

                case 13:
                    adapterViewType = 113;
                    break;

                case 14:
                    adapterViewType = 114;
                    break;

                case 15:
                    adapterViewType = 115;
                    break;

                case 16:
                    adapterViewType = 116;
                    break;

                case 17:
                    adapterViewType = 117;
                    break;

                case 18:
                    adapterViewType = 118;
                    break;

                case 19:
                    adapterViewType = 119;
                    break;

                case 20:
                    adapterViewType = 120;
                    break;

                case 21:
                    adapterViewType = 121;
                    break;

                case 22:
                    adapterViewType = 122;
                    break;

                case 23:
                    adapterViewType = 123;
                    break;

                case 24:
                    adapterViewType = 124;
                    break;

                case 25:
                    adapterViewType = 125;
                    break;

                case 26:
                    adapterViewType = 126;
                    break;

                case 27:
                    adapterViewType = 127;
                    break;

                case 28:
                    adapterViewType = 128;
                    break;

                case 29:
                    adapterViewType = 129;
                    break;

                case 30:
                    adapterViewType = 130;
                    break;

                case 31:
                    adapterViewType = 131;
                    break;

                case 32:
                    adapterViewType = 132;
                    break;

                case 33:
                    adapterViewType = 133;
                    break;

                // Item 34 and all unlisted values share type 134, so they draw from one pool of
                // footer holders.
                default:
                    adapterViewType = 134;
                    break;

            }

            return adapterViewType;
        }
    }

    /**
     * The rows come straight from mOrganization on each call. Until a subgroup with a nonzero id
     * is selected, a select prompt sits at position 0 and the subgroups shift down by one. After
     * such a selection, the prompt is dropped.
     */
    private class OrgSubgroupSpinnerAdapter extends BaseSpinnerAdapter {

        private OrgSubgroupSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        /**
         * Example: with 3 subgroups and none selected, the count is 4, with the prompt at 0 and
         * the subgroups at 1 to 3. Once a subgroup with id 5 is selected, the count is 3, at
         * positions 0 to 2. A selected subgroup whose id is 0 counts as no selection, but a
         * negative id counts as selected.
         */
        @Override
        public int getCount() {
            if(mOrganization == null || mOrganization.getSubgroups() == null) {
                return 0;
            }
            if(mOrganization.getSelectedSubgroup() != null &&
                    mOrganization.getSelectedSubgroup().getSubgroupId() != 0) {
                return mOrganization.getSubgroups().size();
            }
            return mOrganization.getSubgroups().size() + 1;
        }

        /**
         * This returns either a String or the Integer 0. The 0 comes back when there is no
         * organization or subgroup list, and for positions past the last subgroup. Callers must
         * not assume a String.
         */
        @Override
        public Object getItem(int position) {
            if(mOrganization == null || mOrganization.getSubgroups() == null) {
                return 0;
            }
            // With a selection, positions at or beyond the list size skip this branch and go
            // through the offset lookup below.
            if(mOrganization.getSelectedSubgroup() != null &&
                    mOrganization.getSelectedSubgroup().getSubgroupId() != 0  &&
                        position < mOrganization.getSubgroups().size()) {

                return  mOrganization.getSubgroups().get(position).getName();
            }
            if(position == 0) {
                return getString(R.string.global_spinner_label_select);
            }
            // Example: with the prompt shown, position 2 maps to subgroup index 1.
            int itemPosition = position - 1;
            if(itemPosition < mOrganization.getSubgroups().size()) {
                return mOrganization.getSubgroups().get(itemPosition).getName();
            }
            return 0;
        }
    }

    /**
     * This mirrors the subgroup spinner, with one difference. An affiliation counts as selected
     * only when its id is positive, so an id of zero or below keeps the prompt row.
     */
    private class OrgAffiliationSpinnerAdapter extends BaseSpinnerAdapter {

        private OrgAffiliationSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            if(mOrganization == null || mOrganization.getAffiliations() == null) {
                return 0;
            }
            if(mOrganization.getSelectedAffiliation() != null &&
                    mOrganization.getSelectedAffiliation().getAffiliationId() > 0) {
                return mOrganization.getAffiliations().size();
            }
            return mOrganization.getAffiliations().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if(mOrganization == null || mOrganization.getAffiliations() == null) {
                return 0;
            }
            // There is no range check in this method. Positions must stay below getCount(), or the
            // list lookup throws IndexOutOfBoundsException.
            if(mOrganization.getSelectedAffiliation() != null &&
                    mOrganization.getSelectedAffiliation().getAffiliationId() > 0) {
                return  mOrganization.getAffiliations().get(position).getName();
            }
            if(position == 0) {
                return getString(R.string.global_spinner_label_select);
            }
            return mOrganization.getAffiliations().get(position - 1).getName();
        }
    }

    /**
     * This is the single row holding yes/no questions for the five commute modes. It mirrors and
     * updates the fragment's mCarpool, mVanpool, mBike, mWalk and mTransit flags, and opens an
     * info dialog when a mode icon is tapped.
     */
    private class ModesViewHolder extends ProfileViewHolder {
        private final RadioButton mCarpoolYesButton;
        private final RadioButton mCarpoolNoButton;
        private final RadioButton mVanpoolYesButton;
        private final RadioButton mVanpoolNoButton;
        private final RadioButton mBikeYesButton;
        private final RadioButton mBikeNoButton;
        private final RadioButton mWalkYesButton;
        private final RadioButton mWalkNoButton;
        private final RadioButton mTransitYesButton;
        private final RadioButton mTransitNoButton;
        /**
         * This is true only inside bind. It tells the group listeners the check change is
         * programmatic.
         */
        private boolean mSettingInitialState;

        private ModesViewHolder(final LayoutInflater layoutInflater, final ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_profile_modes_new);

            TextView carpoolLabelTextView = itemView.findViewById(AppResources.id.carpool_textView);
            TextView vanpoolLabelTextView = itemView.findViewById(AppResources.id.vanpool_textView);
            TextView bikeLabelTextView = itemView.findViewById(AppResources.id.bike_textView);
            TextView walkLabelTextView = itemView.findViewById(AppResources.id.walk_textView);
            TextView transitLabelTextView = itemView.findViewById(AppResources.id.transit_textView);

            RadioGroup carpoolButtonGroup = itemView.findViewById(AppResources.id.carpool_radio_group);
            RadioGroup vanpoolButtonGroup = itemView.findViewById(AppResources.id.vanpool_radio_group);
            RadioGroup bikeButtonGroup = itemView.findViewById(AppResources.id.bike_radio_group);
            RadioGroup walkButtonGroup = itemView.findViewById(AppResources.id.walk_radio_group);
            RadioGroup transitButtonGroup = itemView.findViewById(AppResources.id.transit_radio_group);

            mCarpoolYesButton = itemView.findViewById(AppResources.id.carpool_yes_button);
            mCarpoolNoButton = itemView.findViewById(AppResources.id.carpool_no_button);
            mVanpoolYesButton = itemView.findViewById(AppResources.id.vanpool_yes_button);
            mVanpoolNoButton = itemView.findViewById(AppResources.id.vanpool_no_button);
            mBikeYesButton = itemView.findViewById(AppResources.id.bike_yes_button);
            mBikeNoButton = itemView.findViewById(AppResources.id.bike_no_button);
            mWalkYesButton = itemView.findViewById(AppResources.id.walk_yes_button);
            mWalkNoButton = itemView.findViewById(AppResources.id.walk_no_button);
            mTransitYesButton = itemView.findViewById(AppResources.id.transit_yes_button);
            mTransitNoButton = itemView.findViewById(AppResources.id.transit_no_button);

            ImageView carpoolImageView = itemView.findViewById(AppResources.id.carpool_image_view);
            ImageView vanpoolImageView = itemView.findViewById(AppResources.id.vanpool_image_view);
            ImageView bikeImageView = itemView.findViewById(AppResources.id.bike_image_view);
            ImageView walkImageView = itemView.findViewById(AppResources.id.walk_image_view);
            ImageView transitImageView = itemView.findViewById(AppResources.id.transit_image_view);

            if (Device.usingSpanish()) {

                // Spanish labels are longer, so widen the "yes" buttons.
                int newWidth = (int) Device.scaledDimension(70.0f);

                ViewGroup.LayoutParams layoutParams = mCarpoolYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                // The same mutated params object is set again so the view requests a new layout
                // with the wider width. Only the "yes" buttons are widened; the "no" buttons keep
                // their layout width.
                mCarpoolYesButton.setLayoutParams(layoutParams);

                layoutParams = mVanpoolYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mVanpoolYesButton.setLayoutParams(layoutParams);

                layoutParams = mBikeYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mBikeYesButton.setLayoutParams(layoutParams);

                layoutParams = mWalkYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mWalkYesButton.setLayoutParams(layoutParams);

                layoutParams = mTransitYesButton.getLayoutParams();
                layoutParams.width = newWidth;
                mTransitYesButton.setLayoutParams(layoutParams);
            }

            // setOnClickListener in the base constructor makes itemView clickable. Turning it off
            // here leaves the empty base onClick unreachable for this row, so touches go to the
            // radio buttons and icons only.
            itemView.setClickable(false);

            // Labels are kept non-clickable so tapping a title neither answers the question nor
            // swallows the touch as a row click.
            carpoolLabelTextView.setClickable(false);
            vanpoolLabelTextView.setClickable(false);
            bikeLabelTextView.setClickable(false);
            walkLabelTextView.setClickable(false);
            transitLabelTextView.setClickable(false);

            mCarpoolYesButton.setClickable(true);
            mCarpoolNoButton.setClickable(true);
            mVanpoolYesButton.setClickable(true);
            mVanpoolNoButton.setClickable(true);
            mBikeYesButton.setClickable(true);
            mBikeNoButton.setClickable(true);
            mWalkYesButton.setClickable(true);
            mWalkNoButton.setClickable(true);
            mTransitYesButton.setClickable(true);
            mTransitNoButton.setClickable(true);

            carpoolLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_carpool)));
            configureGeneralTitle(carpoolLabelTextView);
            vanpoolLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_vanpool)));
            configureGeneralTitle(vanpoolLabelTextView);
            bikeLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_bike_buddy)));
            configureGeneralTitle(bikeLabelTextView);
            walkLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_walk_buddy)));
            configureGeneralTitle(walkLabelTextView);
            transitLabelTextView.setText(Format.label(getString(AppResources.string.global_textview_label_mode_transit_buddy)));
            configureGeneralTitle(transitLabelTextView);

            // SRC_IN repaints every opaque pixel of the icon in the light gray and keeps its
            // transparency, so each icon keeps its shape in a single tint.
            carpoolImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            vanpoolImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            bikeImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            walkImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            transitImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);

            // RadioGroup only reports a change when the checked id actually changes. Each of the
            // five listeners records a yes/no flag on the fragment, and refreshes only when the
            // change came from the user.
            carpoolButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    // Any change to any mode dismisses the error callout, including the changes
                    // made while bind restores the saved state.
                    mCalloutError.hide();

                    if (buttonId == mCarpoolYesButton.getId()) {

                        // getFragment() returns ProfileNewFragment.this, so this writes the same
                        // mCarpool field as the plain assignment in the "no" branch. The other
                        // four groups follow the same pattern.
                        getFragment().mCarpool = true;
                    }
                    else if (buttonId == mCarpoolNoButton.getId()) {

                        mCarpool = false;
                    }

                    // During bind the flag is still stored and the callout still hidden, but the
                    // refresh is skipped. Without this check, restoring five groups would run
                    // updateSectionsAndTitle and updateUI once per programmatic setChecked.
                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            vanpoolButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mVanpoolYesButton.getId()) {

                        getFragment().mVanpool = true;
                    }
                    else if (buttonId == mVanpoolNoButton.getId()) {

                        mVanpool = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
               }
            });

            bikeButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mBikeYesButton.getId()) {

                        getFragment().mBike = true;
                    }
                    else if (buttonId == mBikeNoButton.getId()) {

                        mBike = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            walkButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mWalkYesButton.getId()) {

                        getFragment().mWalk = true;
                    }
                    else if (buttonId == mWalkNoButton.getId()) {

                        mWalk = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            transitButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int buttonId) {

                    mCalloutError.hide();

                    if (buttonId == mTransitYesButton.getId()) {

                        getFragment().mTransit = true;
                    }
                    else if (buttonId == mTransitNoButton.getId()) {

                        mTransit = false;
                    }

                    if (mSettingInitialState == false) {

                        updateSectionsAndTitle();
                        updateUI();
                    }
                }
            });

            carpoolImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each info dialog is built once per fragment and reused on later taps. Only
                    // its message is changed on each tap.
                    if (mCarpoolInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_carpool));

                        // A null listener still lets the OK button dismiss the dialog, which
                        // AlertDialog does by default.
                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mCarpoolInfoDialog = alertDialogBuilder.create();
                    }

                    // The message is chosen at every tap, not at build time, so it follows the
                    // current mCommuteType. Values 2 and 5 pick the work text, 3 the school text,
                    // and every other value, including 0, the place text. The other four icons use
                    // the same mapping.
                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mCarpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_carpool_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mCarpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_carpool_school));
                        }
                        else {

                            mCarpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_carpool_place));
                        }
                    }

                    // This records the dialog being shown, so only the most recent of the five is
                    // referenced here.
                    mCurrentAlertDialog = mCarpoolInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });

            vanpoolImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mVanpoolInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_vanpool));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mVanpoolInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mVanpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_vanpool_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mVanpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_vanpool_school));
                        }
                        else {

                            mVanpoolInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_vanpool_place));
                        }
                    }

                    mCurrentAlertDialog = mVanpoolInfoDialog;
                    mCurrentAlertDialog.show();
                }
             });

            bikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mBikeBuddyInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_bike_buddy));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mBikeBuddyInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mBikeBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_bike_buddy_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mBikeBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_bike_buddy_school));
                        }
                        else {

                            mBikeBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_bike_buddy_place));
                        }
                    }

                    mCurrentAlertDialog = mBikeBuddyInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });

            walkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mWalkBuddyInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_walk_buddy));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mWalkBuddyInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mWalkBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_walk_buddy_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mWalkBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_walk_buddy_school));
                        }
                        else {

                            mWalkBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_walk_buddy_place));
                        }
                    }

                    mCurrentAlertDialog = mWalkBuddyInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });

            transitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mTransitBuddyInfoDialog == null) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(AppResources.string.global_textview_label_mode_transit_buddy));

                        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                        mTransitBuddyInfoDialog = alertDialogBuilder.create();
                    }

                    if ((mCommuteType == 2) || (mCommuteType == 5)) {

                        mTransitBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_transit_buddy_work));
                    }
                    else {

                        if (mCommuteType == 3) {

                            mTransitBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_transit_buddy_school));
                        }
                        else {

                            mTransitBuddyInfoDialog.setMessage(getString(AppResources.string.profile_alert_message_transit_buddy_place));
                        }
                    }

                    mCurrentAlertDialog = mTransitBuddyInfoDialog;
                    mCurrentAlertDialog.show();
                }
            });
        }

        /**
         * This declares its own method rather than overriding, because ProfileViewHolder.bind is
         * private. super.bind still runs so the position tag stays set.
         */
        private void bind(int modesPosition) {
            super.bind(modesPosition);

            // Keep the change listeners from refreshing the UI while the saved choices are restored.
            mSettingInitialState = true;

            // Exactly one button per group is checked on every bind, so a group never shows
            // neither answer. A false flag always shows "no".
            if (mCarpool) {

                mCarpoolYesButton.setChecked(true);
            }
            else {

                mCarpoolNoButton.setChecked(true);
            }

            if (mVanpool) {

                mVanpoolYesButton.setChecked(true);
            }
            else {

                mVanpoolNoButton.setChecked(true);
            }

            if (mBike) {

                mBikeYesButton.setChecked(true);
            }
            else {

                mBikeNoButton.setChecked(true);
            }

            if (mWalk) {

                mWalkYesButton.setChecked(true);
            }
            else {

                mWalkNoButton.setChecked(true);
            }

            if (mTransit) {

                mTransitYesButton.setChecked(true);
            }
            else {

                mTransitNoButton.setChecked(true);
            }

            // This must be cleared after the last setChecked. If it stays true, later user taps
            // would never refresh sections, title or UI.
            mSettingInitialState = false;
        }

        /**
         * This gives the listeners an explicit handle on the enclosing fragment. It is the same
         * object that the unqualified outer fields refer to.
         */
        final ProfileNewFragment getFragment() {

            return ProfileNewFragment.this;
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
