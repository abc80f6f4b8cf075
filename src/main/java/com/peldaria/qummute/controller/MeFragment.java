/*
 * Runs the member tab as one RecyclerView whose rows are integer ids. updateSectionsAndTitle
 * rebuilds the ids, MeAdapter turns each id into a view type and binds it, and one inner holder
 * class draws each kind of row or dashboard card. Lifecycle callbacks, pull to refresh and the
 * sign-in, sign-out and points messages call updateSectionsAndTitle and then updateUI, in that
 * order, so the ids change before the adapter hears about them. Each dashboard card keeps its menu
 * choices and fetch state in a model singleton, and the fragment caches the bound holder so the
 * card's EventBus message can rebind it in place. Navigation requests arrive as argument flags,
 * and onResume acts on one of them; the show method it reaches clears that flag.
 */
package com.peldaria.qummute.controller;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.DashboardActivity;
import com.peldaria.qummute.model.DashboardBadges;
import com.peldaria.qummute.model.DashboardImpact;
import com.peldaria.qummute.model.DashboardStatus;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.ChartOverTimeXAxisFormatter;
import com.peldaria.qummute.view.ChartOverTimeYAxisFormatter;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.GraphicUtilities;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account and dashboard screen shown as a single list. It is opened with optional flags that
 * choose a section to go to and ids to preselect.
 *
 * Me tab. Logged out, it lists join and sign-in rows; logged in, it shows the dashboard, loaded in
 * a chain: dashboard, then special events, then points balance, then a messages refresh. Each
 * failure handler forwards to its success handler so the chain still runs to the end.
 *
 * Screen built from a list of integer row ids; each id selects both a holder class and the text it
 * binds.
 */
public class MeFragment extends BaseFragment {

    /**
     * getTAG returns this same text as a literal, so the two have to change together.
     */
    public static final String TAG = "QM_MeFragment";
    /**
     * getFragmentContainerType returns the same value 1 as a literal; keep both in step.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * Argument keys written by newInstance and read back one for one in onCreate. A key added on
     * only one side reads as null, 0 or false, with no error.
     */
    private static final String ARGUMENT_EMAIL_VERIFY_CODE = "email_verify_code";
    private static final String ARGUMENT_PRESELECTED_EVENT_ID = "preselected_event_id";
    private static final String ARGUMENT_PRESELECTED_VOLUNTEER_RIDE_PROFILE_ID = "preselected_volunteer_ride_profile_id";
    private static final String ARGUMENT_GOTO_CONTACT_INFO = "goto_contact_info";
    private static final String ARGUMENT_GOTO_DELETE_ACCOUNT = "goto_delete_account";
    private static final String ARGUMENT_GOTO_DO_NOT_CONTACT = "goto_do_not_contact";
    private static final String ARGUMENT_GOTO_EMAIL_JOIN = "goto_email_join";
    private static final String ARGUMENT_GOTO_EMAILS = "goto_emails";
    private static final String ARGUMENT_GOTO_EMAIL_SIGN_IN = "goto_email_sign_in";
    private static final String ARGUMENT_GOTO_JOIN = "goto_join";
    private static final String ARGUMENT_GOTO_LOCATIONS = "goto_locations";
    private static final String ARGUMENT_GOTO_PASSWORD = "goto_password";
    private static final String ARGUMENT_GOTO_PHOTO = "goto_photo";
    private static final String ARGUMENT_GOTO_PROFILE = "goto_profile";
    private static final String ARGUMENT_GOTO_PROFILE_USERNAME = "goto_username";
    private static final String ARGUMENT_GOTO_PROFILE_FIRST_NAME = "goto_profile_first_name";
    private static final String ARGUMENT_GOTO_PROFILE_LAST_NAME = "goto_profile_last_name";
    private static final String ARGUMENT_GOTO_PROFILE_GENDER = "goto_profile_gender";
    private static final String ARGUMENT_GOTO_PROFILE_SMOKER = "goto_profile_smoker";
    private static final String ARGUMENT_GOTO_PROFILE_TIMEZONE = "goto_profile_timezone";
    private static final String ARGUMENT_GOTO_PROFILE_HOME_ADDRESS = "goto_profile_home_address";
    private static final String ARGUMENT_GOTO_PROFILE_ORG_NAME = "goto_profile_org_name";
    private static final String ARGUMENT_GOTO_PROFILE_ORG_WEBSITE = "goto_profile_org_website";
    private static final String ARGUMENT_GOTO_PROFILE_ORG_ADDRESS = "goto_profile_org_address";
    private static final String ARGUMENT_GOTO_PROFILE_BASELINE = "goto_profile_baseline";
    private static final String ARGUMENT_GOTO_PROFILE_DEPART_TIME = "goto_profile_depart_time";
    private static final String ARGUMENT_GOTO_PROFILE_RETURN_TIME = "goto_profile_return_time";
    private static final String ARGUMENT_GOTO_PROFILE_TRAVEL_CRITERIA = "goto_profile_travel_criteria";
    private static final String ARGUMENT_GOTO_PROFILE_ABOUT_ME = "goto_profile_about_me";
    private static final String ARGUMENT_GOTO_PROFILE_LANGUAGES = "goto_profile_languages";
    /**
     * The three race-event keys do not navigate by themselves; showRace hands them to RaceFragment
     * along with the preselected event id.
     */
    private static final String ARGUMENT_GOTO_RACE_EVENT = "goto_race_event";
    private static final String ARGUMENT_GOTO_RACE_EVENT_INDIVIDUAL = "goto_race_event_individual";
    private static final String ARGUMENT_GOTO_RACE_EVENT_TEAM = "goto_race_event_team";
    private static final String ARGUMENT_GOTO_RACE = "goto_race";
    private static final String ARGUMENT_GOTO_SIGN_IN = "goto_sign_in";
    private static final String ARGUMENT_GOTO_SIGN_OUT = "goto_sign_out";
    private static final String ARGUMENT_GOTO_SUPERVISOR = "goto_supervisor";
    private static final String ARGUMENT_GOTO_TRANSIT_PASSES = "goto_transit_passes";
    private static final String ARGUMENT_GOTO_TRIP_PROFILES = "goto_trip_profiles";
    private static final String ARGUMENT_GOTO_VEHICLES = "goto_vehicles";
    private static final String ARGUMENT_GOTO_VOLUNTEER = "goto_volunteer";
    private static final String ARGUMENT_GOTO_WALLET = "goto_wallet";

    /**
     * View type numbers. MeAdapter's onCreateViewHolder and getItemViewType switch on the same
     * values written as literals, so a change here has to be repeated there.
     */
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_HEADER = 5;
    private static final int RECYCLER_VIEW_TYPE_HEADER_MEMBER_BENEFITS = 6;
    private static final int RECYCLER_VIEW_TYPE_FOOTER_TERMS_PRIVACY = 7;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 8;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_WELCOME = 100;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_SPECIAL_EVENT = 101;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_MESSAGES = 102;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_ACTIVITY = 103;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_STATUS = 104;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_IMPACT = 105;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_BADGES = 106;
    private static final int RECYCLER_VIEW_TYPE_DASHBOARD_POINTS = 107;

    /**
     * Row ids as stored in mListItems. getItemViewType maps each to a holder type and
     * onBindViewHolder picks the text to bind, both by literal value.
     */
    private static final int HEADER_GOOD_STUFF = 27;
    private static final int HEADER_MEMBERS = 29;
    private static final int HEADER_ACCOUNT = 30;
    private static final int HEADER_OTHER = 31;
    private static final int LIST_ITEM_JOIN = 32;
    private static final int LIST_ITEM_SIGN_IN = 33;
    private static final int HEADER_JOIN = 34;
    private static final int HEADER_SIGN_IN = 35;
    private static final int FOOTER_TERMS_PRIVACY = 36;
    private static final int FOOTER = 37;
    /**
     * The dashboard row ids are equal to the dashboard view types, so getItemViewType passes 100
     * to 107 through unchanged.
     */
    private static final int LIST_ITEM_DASHBOARD_WELCOME = 100;
    private static final int LIST_ITEM_DASHBOARD_SPECIAL_EVENT = 101;
    private static final int LIST_ITEM_DASHBOARD_MESSAGES = 102;
    private static final int LIST_ITEM_DASHBOARD_ACTIVITY = 103;
    private static final int LIST_ITEM_DASHBOARD_STATUS = 104;
    private static final int LIST_ITEM_DASHBOARD_IMPACT = 105;
    private static final int LIST_ITEM_DASHBOARD_BADGES = 106;
    private static final int LIST_ITEM_DASHBOARD_POINTS = 107;

    /**
     * Adapter position of the first special-event row. Welcome is added first when the dashboard
     * list is built, so it always sits at position 0 and events start at 1.
     */
    private static final int sEVENTS_INDEX = 1;

    /**
     * Ids used for the logged-out list. By value, 32 binds a title row with the join label, 33 a
     * title row with the sign-in label, 34 the member-benefits header, 35 an empty header and 36
     * the terms and privacy footer. The row follows the number, not the name.
     */
    private static final int sSYSTEM_SIGN_IN = 32;
    private static final int sSYSTEM_SIGN_IN_WITH_EMAIL = 33;
    private static final int sSYSTEM_JOIN = 34;
    private static final int sSYSTEM_JOIN_WITH_EMAIL = 35;
    private static final int sSYSTEM_FOOTER = 36;

    /**
     * 37 has no case in getItemViewType, so this row falls to the default view type 8 and is drawn
     * by the plain FooterViewHolder.
     */
    private static final int sPROFILE_OVERVIEW = 37;

    /**
     * Ids for the logged-in list. sDASHBOARD_POINTS is 101, which maps to the special-event
     * holder, and sDASHBOARD_FOOTER is 107, which maps to the points holder. The holder is chosen
     * by the number.
     */
    private static final int sDASHBOARD_WELCOME = 100;
    private static final int sDASHBOARD_POINTS = 101;
    private static final int sDASHBOARD_MESSAGES = 102;
    private static final int sDASHBOARD_ACTIVITY = 103;
    private static final int sDASHBOARD_STATUS = 104;
    private static final int sDASHBOARD_IMPACT = 105;
    private static final int sDASHBOARD_BADGES = 106;
    private static final int sDASHBOARD_FOOTER = 107;

    /**
     * Same values as the tags MeHolder.onClick reacts to: 32 opens the join flow and 33 the
     * sign-in flow.
     */
    private static final int VIEW_TYPE_EMAIL_JOIN              = 32;
    private static final int VIEW_TYPE_EMAIL_SIGN_IN           = 33;

    private RecyclerView mRecyclerView;
    private MeAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when updateAdapter is called during a fragment transition. onAnimationEnd checks it and
     * applies the update that was held back.
     */
    private boolean mRefreshAdapter;
    /**
     * True when the last rebuild changed the number of rows. updateAdapter then sets the adapter
     * again instead of only notifying it, and clears the flag.
     */
    private boolean mUpdatedListItems;
    /**
     * Set by pull to refresh so that each step of the load chain calls the refresh variant instead
     * of the fetch variant. The points handler clears it at the end of the chain.
     */
    private boolean mRefreshing;
    /**
     * Menu handed over by the MenuProvider, kept so onResume can rebuild it through
     * updateOptionsMenu after the login state may have changed.
     */
    private Menu mOptionsMenu;
    /**
     * Account item found after inflating. onMenuItemSelected compares against it by identity.
     */
    private MenuItem mGearMenuItem;
    /**
     * Row ids shared by reference with MeAdapter. updateSectionsAndTitle edits this list in place,
     * so the adapter reads the new rows as soon as it is notified.
     */
    private List<Integer> mListItems;
    /**
     * True while a transition animation runs. updateAdapter does nothing but set mRefreshAdapter
     * during that time.
     */
    private boolean mFragmentAnimating;
    /**
     * Limits the verify-email alert to once for each fragment instance, while the profile-expired
     * alert can come back on every resume.
     */
    private boolean mShowedEmailVerifyAlert;
    /**
     * The most recent alert, kept so onResume and onPause can dismiss it.
     */
    private AlertDialog mCurrentAlertDialog;
    /**
     * Card tint as a color resource and as a resolved int. Holders read both in their
     * constructors. The int stays 0, which is a fully transparent color, when no activity was
     * attached in onCreate.
     */
    private int mDashboardColorResource;
    private int mDashboardColorInt;

    /**
     * Holder references cached in onBindViewHolder so the card-level EventBus handlers can rebind
     * a card without rebuilding the list. Each is null until its card is bound.
     */
    private DashboardWelcomeViewHolder mDashboardWelcomeView;
    private DashboardPointsViewHolder mDashboardPointsView;
    private DashboardImpactViewHolder mDashboardImpactView;
    private DashboardStatusViewHolder mDashboardStatusView;
    private DashboardBadgesViewHolder mDashboardBadgesView;
    private DashboardActivityViewHolder mDashboardActivityView;
    private DashboardMessagesViewHolder mDashboardMessagesView;
    /**
     * Progress dialog created in onResume and dismissed and set to null in onPause, so every use
     * checks for null first.
     */
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Set to sEVENTS_INDEX when events exist. The special-event holder subtracts it from its
     * adapter position to find which event it shows.
     */
    private int mSpecialEventsIndex;
    /**
     * Code from an email link. onResume sends it for verification, and both verify-result handlers
     * set it to null so it is sent only once.
     */
    private String mEmailVerifyCode;
    /**
     * Handed to RaceFragment by showRace and then reset to 0.
     */
    private int mPreselectedEventId;
    /**
     * Handed to VolunteerFragment by showVolunteer and then reset to -1.
     */
    private int mPreselectedVolunteerRideProfileId;
    /**
     * One-shot navigation flags from the arguments. onResume acts on the first one set, and the
     * show method it reaches clears it, so coming back to this screen does not navigate a second
     * time.
     */
    private boolean mGotoContactInfo;
    private boolean mGotoDeleteAccount;
    private boolean mGotoDoNotContact;
    private boolean mGotoEmailJoin;
    private boolean mGotoEmails;
    private boolean mGotoEmailSignIn;
    private boolean mGotoJoin;
    private boolean mGotoLocations;
    private boolean mGotoPassword;
    private boolean mGotoPhoto;
    private boolean mGotoProfile;
    private boolean mGotoProfileUsername;
    private boolean mGotoProfileFirstName;
    private boolean mGotoProfileLastName;
    private boolean mGotoProfileGender;
    private boolean mGotoProfileSmoker;
    private boolean mGotoProfileTimeZone;
    private boolean mGotoProfileHomeAddress;
    private boolean mGotoProfileOrgName;
    private boolean mGotoProfileOrgWebsite;
    private boolean mGotoProfileOrgAddress;
    private boolean mGotoProfileBaseline;
    private boolean mGotoProfileDepartTime;
    private boolean mGotoProfileReturnTime;
    private boolean mGotoProfileTravelCriteria;
    private boolean mGotoProfileAboutMe;
    private boolean mGotoProfileLanguages;
    private boolean mGotoRaceEvent;
    private boolean mGotoRaceEventIndividual;
    private boolean mGotoRaceEventTeam;
    private boolean mGotoRace;
    private boolean mGotoSignIn;
    private boolean mGotoSignOut;
    private boolean mGotoSupervisor;
    private boolean mGotoTransitPasses;
    private boolean mGotoTripProfiles;
    private boolean mGotoVehicles;
    private boolean mGotoVolunteer;
    private boolean mGotoWallet;

    /**
     * Puts every value into the arguments Bundle, which the framework keeps when it recreates the
     * fragment. onCreate reads them back into fields under the same keys.
     */
    public static MeFragment newInstance(String emailVerifyCode,
                                         int preselectedEventId,
                                         int preselectedVolunteerRideProfileId,
                                         boolean gotoContactInfo,
                                         boolean gotoDeleteAccount,
                                         boolean gotoDoNotContact,
                                         boolean gotoEmailJoin,
                                         boolean gotoEmails,
                                         boolean gotoEmailSignIn,
                                         boolean gotoJoin,
                                         boolean gotoLocations,
                                         boolean gotoPassword,
                                         boolean gotoPhoto,
                                         boolean gotoProfile,
                                         boolean gotoProfileUsername,
                                         boolean gotoProfileFirstName,
                                         boolean gotoProfileLastName,
                                         boolean gotoProfileGender,
                                         boolean gotoProfileSmoker,
                                         boolean gotoProfileTimeZone,
                                         boolean gotoProfileHomeAddress,
                                         boolean gotoProfileOrgName,
                                         boolean gotoProfileOrgWebsite,
                                         boolean gotoProfileOrgAddress,
                                         boolean gotoProfileBaseline,
                                         boolean gotoProfileDepartTime,
                                         boolean gotoProfileReturnTime,
                                         boolean gotoProfileTravelCriteria,
                                         boolean gotoProfileAboutMe,
                                         boolean gotoProfileLanguages,
                                         boolean gotoRaceEvent,
                                         boolean gotoRaceEventIndividual,
                                         boolean gotoRaceEventTeam,
                                         boolean gotoRace,
                                         boolean gotoSignIn,
                                         boolean gotoSignOut,
                                         boolean gotoSupervisor,
                                         boolean gotoTransitPasses,
                                         boolean gotoTripProfiles,
                                         boolean gotoVehicles,
                                         boolean gotoVolunteer,
                                         boolean gotoWallet) {

        Bundle args = new Bundle();
        args.putString(ARGUMENT_EMAIL_VERIFY_CODE, emailVerifyCode);
        args.putInt(ARGUMENT_PRESELECTED_EVENT_ID, preselectedEventId);
        args.putInt(ARGUMENT_PRESELECTED_VOLUNTEER_RIDE_PROFILE_ID, preselectedVolunteerRideProfileId);
        args.putBoolean(ARGUMENT_GOTO_CONTACT_INFO, gotoContactInfo);
        args.putBoolean(ARGUMENT_GOTO_DELETE_ACCOUNT, gotoDeleteAccount);
        args.putBoolean(ARGUMENT_GOTO_DO_NOT_CONTACT, gotoDoNotContact);
        args.putBoolean(ARGUMENT_GOTO_EMAIL_JOIN, gotoEmailJoin);
        args.putBoolean(ARGUMENT_GOTO_EMAILS, gotoEmails);
        args.putBoolean(ARGUMENT_GOTO_EMAIL_SIGN_IN, gotoEmailSignIn);
        args.putBoolean(ARGUMENT_GOTO_JOIN, gotoJoin);
        args.putBoolean(ARGUMENT_GOTO_LOCATIONS, gotoLocations);
        args.putBoolean(ARGUMENT_GOTO_PASSWORD, gotoPassword);
        args.putBoolean(ARGUMENT_GOTO_PHOTO, gotoPhoto);
        args.putBoolean(ARGUMENT_GOTO_PROFILE, gotoProfile);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_USERNAME, gotoProfileUsername);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_FIRST_NAME, gotoProfileFirstName);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_LAST_NAME, gotoProfileLastName);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_GENDER, gotoProfileGender);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_SMOKER, gotoProfileSmoker);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_TIMEZONE, gotoProfileTimeZone);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_HOME_ADDRESS, gotoProfileHomeAddress);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_ORG_NAME, gotoProfileOrgName);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_ORG_WEBSITE, gotoProfileOrgWebsite);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_ORG_ADDRESS, gotoProfileOrgAddress);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_BASELINE, gotoProfileBaseline);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_DEPART_TIME, gotoProfileDepartTime);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_RETURN_TIME, gotoProfileReturnTime);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_TRAVEL_CRITERIA, gotoProfileTravelCriteria);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_ABOUT_ME, gotoProfileAboutMe);
        args.putBoolean(ARGUMENT_GOTO_PROFILE_LANGUAGES, gotoProfileLanguages);
        args.putBoolean(ARGUMENT_GOTO_RACE_EVENT, gotoRaceEvent);
        args.putBoolean(ARGUMENT_GOTO_RACE_EVENT_INDIVIDUAL, gotoRaceEventIndividual);
        args.putBoolean(ARGUMENT_GOTO_RACE_EVENT_TEAM, gotoRaceEventTeam);
        args.putBoolean(ARGUMENT_GOTO_RACE, gotoRace);
        args.putBoolean(ARGUMENT_GOTO_SIGN_IN, gotoSignIn);
        args.putBoolean(ARGUMENT_GOTO_SIGN_OUT, gotoSignOut);
        args.putBoolean(ARGUMENT_GOTO_SUPERVISOR, gotoSupervisor);
        args.putBoolean(ARGUMENT_GOTO_TRANSIT_PASSES, gotoTransitPasses);
        args.putBoolean(ARGUMENT_GOTO_TRIP_PROFILES, gotoTripProfiles);
        args.putBoolean(ARGUMENT_GOTO_VEHICLES, gotoVehicles);
        args.putBoolean(ARGUMENT_GOTO_VOLUNTEER, gotoVolunteer);
        args.putBoolean(ARGUMENT_GOTO_WALLET, gotoWallet);
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments into fields. With no arguments at all, every flag stays false, the ids
     * stay 0 and the code stays null. It also creates the row list that the adapter will share.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mEmailVerifyCode = arguments.getString(ARGUMENT_EMAIL_VERIFY_CODE);
            mPreselectedEventId = arguments.getInt(ARGUMENT_PRESELECTED_EVENT_ID);
            mPreselectedVolunteerRideProfileId = arguments.getInt(ARGUMENT_PRESELECTED_VOLUNTEER_RIDE_PROFILE_ID);
            mGotoContactInfo = arguments.getBoolean(ARGUMENT_GOTO_CONTACT_INFO);
            mGotoDeleteAccount = arguments.getBoolean(ARGUMENT_GOTO_DELETE_ACCOUNT);
            mGotoDoNotContact = arguments.getBoolean(ARGUMENT_GOTO_DO_NOT_CONTACT);
            mGotoEmailJoin = arguments.getBoolean(ARGUMENT_GOTO_EMAIL_JOIN);
            mGotoEmails = arguments.getBoolean(ARGUMENT_GOTO_EMAILS);
            mGotoEmailSignIn = arguments.getBoolean(ARGUMENT_GOTO_EMAIL_SIGN_IN);
            mGotoJoin = arguments.getBoolean(ARGUMENT_GOTO_JOIN);
            mGotoLocations = arguments.getBoolean(ARGUMENT_GOTO_LOCATIONS);
            mGotoPassword = arguments.getBoolean(ARGUMENT_GOTO_PASSWORD);
            mGotoPhoto = arguments.getBoolean(ARGUMENT_GOTO_PHOTO);
            mGotoProfile = arguments.getBoolean(ARGUMENT_GOTO_PROFILE);
            mGotoProfileUsername = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_USERNAME);
            mGotoProfileFirstName = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_FIRST_NAME);
            mGotoProfileLastName = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_LAST_NAME);
            mGotoProfileGender = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_GENDER);
            mGotoProfileSmoker = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_SMOKER);
            mGotoProfileTimeZone = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_TIMEZONE);
            mGotoProfileHomeAddress = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_HOME_ADDRESS);
            mGotoProfileOrgName = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_ORG_NAME);
            mGotoProfileOrgWebsite = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_ORG_WEBSITE);
            mGotoProfileOrgAddress = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_ORG_ADDRESS);
            mGotoProfileBaseline = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_BASELINE);
            mGotoProfileDepartTime = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_DEPART_TIME);
            mGotoProfileReturnTime = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_RETURN_TIME);
            mGotoProfileTravelCriteria = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_TRAVEL_CRITERIA);
            mGotoProfileAboutMe = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_ABOUT_ME);
            mGotoProfileLanguages = arguments.getBoolean(ARGUMENT_GOTO_PROFILE_LANGUAGES);
            mGotoRaceEvent = arguments.getBoolean(ARGUMENT_GOTO_RACE_EVENT);
            mGotoRaceEventIndividual = arguments.getBoolean(ARGUMENT_GOTO_RACE_EVENT_INDIVIDUAL);
            mGotoRaceEventTeam = arguments.getBoolean(ARGUMENT_GOTO_RACE_EVENT_TEAM);
            mGotoRace = arguments.getBoolean(ARGUMENT_GOTO_RACE);
            mGotoSignIn = arguments.getBoolean(ARGUMENT_GOTO_SIGN_IN);
            mGotoSignOut = arguments.getBoolean(ARGUMENT_GOTO_SIGN_OUT);
            mGotoSupervisor = arguments.getBoolean(ARGUMENT_GOTO_SUPERVISOR);
            mGotoTransitPasses = arguments.getBoolean(ARGUMENT_GOTO_TRANSIT_PASSES);
            mGotoTripProfiles = arguments.getBoolean(ARGUMENT_GOTO_TRIP_PROFILES);
            mGotoVehicles = arguments.getBoolean(ARGUMENT_GOTO_VEHICLES);
            mGotoVolunteer = arguments.getBoolean(ARGUMENT_GOTO_VOLUNTEER);
            mGotoWallet = arguments.getBoolean(ARGUMENT_GOTO_WALLET);
        }

        // Created once here and afterwards only cleared and refilled, because MeAdapter holds this
        // exact list object.
        mListItems = new ArrayList<>();
        // Resolves the card tint once, before any holder exists, because holder constructors read
        // both fields.
        mDashboardColorResource = AppResources.color.colorIcon;
        if (getActivity() != null) {
            mDashboardColorInt = getActivity().getColor(mDashboardColorResource);
        }
    }

    /**
     * Builds the list screen: recycler, pull to refresh, progress bar, error text and the account
     * menu. It also registers for EventBus messages. That has to happen before onResume starts the
     * dashboard load, because replies posted before registration would not reach this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay matched.
        EventBus.getDefault().register(this);

        // Create view and recycler.
        View view = inflater.inflate(
                AppResources.layout.fragment_recyclerview, container, false);

        // Match the activity wrapper background color.
        matchActivityBackgroundColor(view);

        // Custom recycler view.
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Custom swipe container.
        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        // The pull distance needed to start a refresh comes from Device.swipeDistance().
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // Pull to refresh does nothing when logged out or while a dashboard load is already
        // running. Otherwise it marks the load as a refresh and starts the chain again from the
        // dashboard.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (User.get(getActivity()).isLoggedIn()) {
                    // A load is already running, so the spinner stops at once and no second
                    // request is made.
                    if (Dashboard.get(getActivity()).isGettingDashboard()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Has to be set before refreshDashboard, so that the dashboard reply picks
                        // refreshEvents instead of fetchEvents.
                        mRefreshing = true;
                        Dashboard.get(getActivity()).refreshDashboard();
                        // Rebuilding right away shows the progress bar when there is no earlier
                        // dashboard data. With earlier data the old rows stay until the chain
                        // finishes.
                        updateSectionsAndTitle();
                        updateUI();
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Progress.
        mProgressBar = view.findViewById(AppResources.id.progress_bar);

        // Empty view text.
        mErrorTextView = view.findViewById(AppResources.id.empty_text_view);

        // Adding the provider with the view's lifecycle at CREATED removes the menu again when the
        // view is destroyed, so menus do not pile up across view recreations.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                // The menu is built only when updateMeFragment() returns true.
                if (updateMeFragment()) {
                    mOptionsMenu = menu;
                    updateOptionsMenu();
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Identity check against the item found in updateOptionsMenu. Any other item
                // returns false and is left to other handlers.
                if (menuItem == mGearMenuItem) {
                    showAccountOptions();
                    return true;
                } else {
                    return false;
                }

            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        // Return view.
        return view;
    }

    // Update options menu.
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {

            // Clear menu.
            mOptionsMenu.clear();

            // Check if user is logged in.
            if (User.get(getActivity()).isLoggedIn()) {

                // Inflate menu.
                getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);

                // Settings.
                mGearMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
                if (mGearMenuItem != null) {

                    // Icon.
                    mGearMenuItem.setTitle(getString(AppResources.string.dashboard_access_account_menu_text));
                    // The icon is tinted white with SRC_IN, which keeps its shape and replaces its
                    // colors. A missing drawable leaves the item without an icon.
                    Drawable gearIcon = ContextCompat.getDrawable(getActivity(), AppResources.drawable.ic_account);
                    int colorInt = ResourcesCompat.getColor(getResources(), AppResources.color.colorWhite, null);
                    if (gearIcon != null) {
                        gearIcon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorInt, BlendModeCompat.SRC_IN));
                        mGearMenuItem.setIcon(gearIcon);
                    }
                }
            }
        }
    }

    // Get fragment animation.
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A value of 0 means no animation resource was given. The default is used and no listener
        // is attached.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                // Copy of the rows taken when the animation starts, compared with the live list
                // when it ends.
                List<Integer> listItems;

                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                    listItems = new ArrayList<>(mListItems);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        // Compares the sizes and then the contents as sets, so order and repeated
                        // ids are not checked. For example [100, 101, 102] against [100, 102, 101]
                        // counts as unchanged and needs no update.
                        if (listItems == null || listItems.size() != mListItems.size() || !new HashSet<>(listItems).containsAll(mListItems)) {
                            updateAdapter();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Handles at most one pending action per resume. An email code is verified first. Otherwise a
     * profile-expired or verify-email alert may appear. Otherwise the first navigation flag set is
     * acted on 200 ms later, and the method returns without loading the dashboard. Only when no
     * navigation applies does it start the dashboard load or open join or sign-in, then rebuild
     * the list.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A new dialog on every resume, because onPause dismisses the old one and drops it.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // Removes any alert left over from before, since the branches below may show a new one.
        if (mCurrentAlertDialog != null) {
            mCurrentAlertDialog.dismiss();
        }

        if (updateMeFragment()) {
            mFragmentAnimating = false;

            showActionBar();
            updateOptionsMenu();

            // This branch does not return, so the dashboard load below still runs. The result
            // comes back as a verify done or failed message.
            if (mEmailVerifyCode != null && !mEmailVerifyCode.isEmpty()) {
                User.get(getActivity()).verifyEmailWithCode(getActivity(), mEmailVerifyCode);
            } else if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isProfileExpired() && !mGotoProfile && !mGotoPassword) {
                AlertDialog.Builder profileExpiredDialogBuilder = new AlertDialog.Builder(getActivity());

                // Not cancelable, so the only way out is the button that opens the profile.
                profileExpiredDialogBuilder.setCancelable(false);

                profileExpiredDialogBuilder.setTitle(getString(R.string.global_alert_title_profile_expired));
                profileExpiredDialogBuilder.setMessage(getString(R.string.global_alert_message_profile_expired));
                profileExpiredDialogBuilder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        showProfile();
                    }
                });

                mCurrentAlertDialog = profileExpiredDialogBuilder.create();
                mCurrentAlertDialog.show();
            } else if (!mShowedEmailVerifyAlert && User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isVerifyEmail() && !mGotoProfile) {
                AlertDialog.Builder verifyEmailDialogBuilder = new AlertDialog.Builder(getActivity());

                verifyEmailDialogBuilder.setCancelable(false);

                verifyEmailDialogBuilder.setTitle(getString(R.string.global_alert_title_verify_account));
                verifyEmailDialogBuilder.setMessage(getString(R.string.global_alert_message_verify_account));
                verifyEmailDialogBuilder.setPositiveButton(R.string.global_button_label_go_to_profile, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        showProfile();
                    }
                });

                mCurrentAlertDialog = verifyEmailDialogBuilder.create();
                mCurrentAlertDialog.show();

                mShowedEmailVerifyAlert = true;
            } else if (mGotoContactInfo && User.get(getActivity()).isLoggedIn()) {
                // Each navigation branch posts its show call 200 ms later and returns, so the
                // dashboard fetch and the list rebuild at the end are skipped for this resume.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showContactInfo();
                    }
                }, 200);
                return;
            } else if (mGotoDeleteAccount && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showDeleteAccount();
                    }
                }, 200);
                return;
            } else if (mGotoDoNotContact && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showDoNotContact();
                    }
                }, 200);
                return;
            } else if (mGotoEmailJoin) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showJoinWithEmail();
                    }
                }, 200);
                return;
            } else if (mGotoEmails && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showEmails();
                    }
                }, 200);
                return;
            } else if (mGotoEmailSignIn && !User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showSignInWithEmail();
                    }
                }, 200);
                return;
            } else if (mGotoLocations && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showLocations();
                    }
                }, 200);
                return;
            } else if (mGotoPassword && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showPassword();
                    }
                }, 200);
                return;
            } else if (mGotoPhoto && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showPhoto();
                    }
                }, 200);
                return;
            } else if ((mGotoProfile || mGotoProfileUsername || mGotoProfileFirstName ||
                        mGotoProfileLastName || mGotoProfileGender || mGotoProfileSmoker ||
                        mGotoProfileTimeZone || mGotoProfileHomeAddress || mGotoProfileOrgName ||
                        mGotoProfileOrgWebsite || mGotoProfileOrgAddress || mGotoProfileBaseline ||
                        mGotoProfileDepartTime || mGotoProfileReturnTime || mGotoProfileTravelCriteria ||
                        mGotoProfileAboutMe || mGotoProfileLanguages) && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showProfile();
                    }
                }, 200);
                return;
            } else if (mGotoSupervisor && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showSupervisor();
                    }
                }, 200);
                return;
            } else if (mGotoRace && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showRace();
                    }
                }, 200);
                return;
            } else if (mGotoTransitPasses && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showWallet();
                    }
                }, 200);
                return;
            } else if (mGotoTripProfiles && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTripProfiles();
                    }
                }, 200);
                return;
            } else if (mGotoVehicles && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showVehicles();
                    }
                }, 200);
                return;
            } else if (mGotoVolunteer && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showVolunteer();
                    }
                }, 200);
                return;
            } else if (mGotoWallet && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showWallet();
                    }
                }, 200);
                return;
            } else if (mGotoSignOut && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        signOut();
                    }
                }, 200);
                return;
            }

            // Reached only when no navigation branch returned. The join and sign-in flags count
            // only when logged out, and they open at once rather than after a delay.
            if (User.get(getActivity()).isLoggedIn()) {
                fetchDashboard();
            } else if (mGotoJoin) {
                showJoinWithEmail();
            } else if (mGotoSignIn) {
                showSignInWithEmail();
            }

            // Runs after verification or an alert as well, so the rows always match the current
            // login state on this path.
            updateSectionsAndTitle();
            updateUI();
        }
    }

    /**
     * Closes the progress dialog and any open alert. The dialog field is set to null so callbacks
     * that arrive while paused skip it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
            mSystemActivityDialog.dismiss();
        }
        mSystemActivityDialog = null;

        if (mCurrentAlertDialog != null && mCurrentAlertDialog.isShowing()) {
            mCurrentAlertDialog.dismiss();
        }
    }

    /**
     * Drops the cached holder references, which belong to the destroyed view, and unregisters from
     * EventBus to match onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.dismiss();
        }

        mDashboardWelcomeView = null;
        mDashboardActivityView = null;
        mDashboardStatusView = null;
        mDashboardImpactView = null;
        mDashboardBadgesView = null;
        mDashboardPointsView = null;

        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the load chain. The reply arrives as a dashboard message, handled below.
     */
    private void fetchDashboard() {
        if (getActivity() != null) {
            Dashboard.get(getActivity()).fetchDashboard();
        }
    }

    /**
     * First link of the chain: after the dashboard comes special events, refreshed when pull to
     * refresh started the chain and fetched otherwise. The message itself is never read, so the
     * failure handler passes null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardMessage(Dashboard.GotDashboardMessage message) {
        if (getActivity() != null) {
            if (mRefreshing) {
                SpecialEvents.get().refreshEvents(getActivity());
            } else {
                SpecialEvents.get().fetchEvents(getActivity());
            }
        }
    }

    /**
     * A failed dashboard load still moves the chain on, so events and points are still requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardMessage(Dashboard.FailedToGetDashboardMessage message) {
        onGotDashboardMessage(null);
    }

    /**
     * Second link: requests the points balance, but only while the Me tab is selected. Otherwise
     * the chain stops here, and mRefreshing keeps its value until a later points message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotSpecialEventsMessage(SpecialEvents.GotSpecialEventsMessage message) {
        BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();
        if (bottomNavActivity != null && bottomNavActivity.meTabSelected()) {
            if (mRefreshing) {
                User.get(getActivity()).refreshPoints(getActivity());
            } else {
                User.get(getActivity()).fetchPointsBalance(getActivity());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetSpecialEventsMessage(SpecialEvents.FailedToGetSpecialEventsMessage message) {
        onGotSpecialEventsMessage(null);
    }

    /**
     * Last link of the chain: ends the refresh state, then either returns to the trip planner or
     * stops the spinner and rebuilds the list, and finally refreshes messages. Badges are fetched
     * again only when they loaded before without an error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotPointsBalanceMessage(User.GotPointsBalanceMessage message) {
        mRefreshing = false;

        // Badges that never loaded, or that failed, are left for the badges card, which starts its
        // own fetch when it is created or bound.
        if (DashboardBadges.get(getActivity()).getUpdatedDate() != null &&
            DashboardBadges.get(getActivity()).getErrorGettingBadges() == null) {
            DashboardBadges.get(getActivity()).fetchBadges(null);
        }
        // A join or sign-in started from the trip planner goes back there instead of rebuilding
        // this screen. The flag is cleared first so this happens only once.
        if (User.get(getActivity()).isJoinOrSignInFromTripPlanner()) {
            User.get(getActivity()).setJoinOrSignInFromTripPlanner(false);
            showRides();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            updateSectionsAndTitle();
            updateUI();
        }
        // The executor is closed when leaving the block, waiting for the refresh to finish.
        try (ExecutorService executor = Executors.newSingleThreadExecutor()) {
            // refreshMessages runs on the executor's single thread. Its result reaches the
            // messages card through onGotMessagesMessage.
            Runnable runnable = () -> {
                Messages.get().refreshMessages(getActivity());
            };
            executor.execute(runnable);
        }
    }

    /**
     * A failure is treated like success, so the refresh still ends and the list is still rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetPointsBalanceMessage(User.FailedToGetPointsBalanceMessage message) {
        onGotPointsBalanceMessage(null);
    }

    /**
     * Card-level update: it stops the pull spinner and rebinds the cached holder with its row id.
     * The holder then reads the model again and shows either data or the retry text. A card that
     * is not bound is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardActivityTripsOverTimeMessage(DashboardActivity.GotDashboardActivityTripsOverTimeMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (mDashboardActivityView != null) {
            mDashboardActivityView.bind(sDASHBOARD_ACTIVITY);
        }
    }

    /**
     * A failure rebinds the same way. The holder's bind finds the stored error and shows the retry
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardActivityTripsOverTimeMessage(DashboardActivity.FailedToGetDashboardActivityTripsOverTimeMessage message) {
        onGotDashboardActivityTripsOverTimeMessage(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardStatusMessage(DashboardStatus.GotDashboardStatusMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (mDashboardStatusView != null) {
            mDashboardStatusView.bind(sDASHBOARD_STATUS);
        }
    }

    /**
     * Same as success. bind chooses the error state from the model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardStatusTimeMessage(DashboardStatus.FailedToGetDashboardStatusMessage message) {
        onGotDashboardStatusMessage(null);
    }

    /**
     * The activity card shows either chart, so both the by-mode and the over-time messages rebind
     * it, whichever chart is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardActivityTripsByModeMessage(DashboardActivity.GotDashboardActivityTripsByModeMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (mDashboardActivityView != null) {
            mDashboardActivityView.bind(sDASHBOARD_ACTIVITY);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardActivityTripsByModeMessage(DashboardActivity.FailedToGetDashboardActivityTripsByModeMessage message) {
        onGotDashboardActivityTripsByModeMessage(null);
    }

    /**
     * Rebinds the impact card, which then reads the result or error from DashboardImpact.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardImpactMessage(DashboardImpact.GotDashboardImpactMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (mDashboardImpactView != null) {
            mDashboardImpactView.bind(sDASHBOARD_IMPACT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardImpactsMessage(DashboardImpact.FailedToGetDashboardImpactsMessage message) {
        // Failure rebinds too. The impact holder's bind shows the stored error.
        onGotDashboardImpactMessage(null);
    }

    /**
     * Rebinds the badges card. Its bind shows data or error once the model has an updated date or
     * an error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardBadgesMessage(DashboardBadges.GotDashboardBadgesMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (mDashboardBadgesView != null) {
            mDashboardBadgesView.bind(sDASHBOARD_BADGES);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardBadgesMessage(DashboardBadges.FailedToGetDashboardBadgesMessage message) {
        onGotDashboardBadgesMessage(null);
    }

    /**
     * Updates the text and outline of the messages card after messages load. Does nothing when the
     * card is not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotMessagesMessage(Messages.GotMessagesMessage message) {
        if (mDashboardMessagesView != null) {
            mDashboardMessagesView.updateMessages();
        }
    }

    /**
     * Rebuilds the row ids from login and dashboard state. Logged in, there are three outcomes: a
     * first load still running (progress shown, no rows), a load finished without error (the card
     * rows), or anything else (error text, no rows). Logged out, there are five fixed rows. It
     * only changes mListItems, so updateUI has to follow.
     */
    private void updateSectionsAndTitle() {
        List<Integer> list = new ArrayList<>();

        if (User.get(getActivity()).isLoggedIn()) {
            // Progress shows only for a first load. During a refresh with older data,
            // getUpdatedDate is set, so the old rows are rebuilt and stay on screen.
            if (Dashboard.get(getActivity()).isGettingDashboard() && Dashboard.get(getActivity()).getUpdatedDate() == null) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                if (mErrorTextView != null) {
                    mErrorTextView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

                if (Dashboard.get(getActivity()).getUpdatedDate() != null &&
                    Dashboard.get(getActivity()).getErrorGettingDashboard() == null) {
                    list.add(sDASHBOARD_WELCOME);

                    // One row per event, each mapped to the special-event holder. For example,
                    // with two events the list is 100, 101, 101, 102, 103, 104, 105, 106, 107, 37,
                    // and positions 1 and 2 show events 0 and 1.
                    if (!SpecialEvents.get().getEvents().isEmpty()) {
                        mSpecialEventsIndex = sEVENTS_INDEX;
                        for (SpecialEvent event : SpecialEvents.get().getEvents()) {
                            list.add(sDASHBOARD_POINTS);
                        }
                    }
                    list.add(sDASHBOARD_MESSAGES);
                    list.add(sDASHBOARD_ACTIVITY);
                    list.add(sDASHBOARD_STATUS);
                    list.add(sDASHBOARD_IMPACT);
                    list.add(sDASHBOARD_BADGES);
                    list.add(sDASHBOARD_FOOTER);
                    list.add(sPROFILE_OVERVIEW);

                    if (mErrorTextView != null) {
                        mErrorTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The dashboard finished with an error or without a date. No rows are added,
                    // so only this message shows.
                    if (mErrorTextView != null && getActivity() != null) {
                        mErrorTextView.setTextColor(getActivity().getColor(R.color.colorDanger));
                        String errorMsg = getString(R.string.dashboard_textview_error_downloading) +
                                            " " + getString(R.string.dashboard_textview_error_please_try_again);
                        mErrorTextView.setText(errorMsg);
                        mErrorTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Logged-out rows in order: benefits header, join title, empty header, sign-in title,
            // terms footer.
            list.add(sSYSTEM_JOIN);
            list.add(sSYSTEM_SIGN_IN);
            list.add(sSYSTEM_JOIN_WITH_EMAIL);
            list.add(sSYSTEM_SIGN_IN_WITH_EMAIL);
            list.add(sSYSTEM_FOOTER);

            // Logged out, the cached dashboard holders no longer match any row, so they are
            // dropped.
            mDashboardWelcomeView = null;
            mDashboardActivityView = null;
            mDashboardStatusView = null;
            mDashboardImpactView = null;
            mDashboardBadgesView = null;
        }

        // Only a change in the number of rows is recorded. Equal counts with different ids are
        // handled by notifyDataSetChanged in updateAdapter.
        mUpdatedListItems = list.size() != mListItems.size();

        // Cleared and refilled in place, because the adapter holds this same list.
        mListItems.clear();
        mListItems.addAll(list);
    }

    /**
     * Sets the activity title: a greeting with the first name when logged in, otherwise the
     * become-a-member title. Skipped unless updateMeFragment() returns true.
     */
    private void setTitle() {
        if (updateMeFragment() && getActivity() != null) {
            if (User.get(getActivity()).isLoggedIn()) {
                getActivity().setTitle(getString(R.string.dashboard_title_hi, User.get(getActivity()).getFirstName()));
            } else {
                getActivity().setTitle(getString(R.string.me_title_become_a_member));
            }
        }
    }

    /**
     * The title first, then the adapter. Callers rebuild mListItems before calling this.
     */
    private void updateUI() {
        setTitle();
        updateAdapter();
    }

    /**
     * Pushes mListItems to the RecyclerView. On first use it creates the adapter. With the same
     * row count it notifies a data change. With a changed count, or an adapter not attached to the
     * recycler, it sets the adapter again. During a transition it only sets mRefreshAdapter, for
     * onAnimationEnd to finish.
     */
    private void updateAdapter() {
        // Does nothing while the fragment is not attached.
        if (isAdded()) {
            if (!mFragmentAnimating && mRecyclerView != null) {
                mRefreshAdapter = false;
                if (mAdapter == null) {
                    mAdapter = new MeAdapter(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                } else  {
                    if (!mUpdatedListItems && mRecyclerView.getAdapter() != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mUpdatedListItems = false;
                        mAdapter.setListItems(mListItems);
                        // Setting the adapter again makes the RecyclerView create new holders. New
                        // status, impact, activity and badges holders each start a fetch in their
                        // constructors, so those cards load again.
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Clears the flag so the sign-out is not repeated on the next resume, shows progress and asks
     * User to sign out. The done and failed messages both lead to finishSigningOut.
     */
    private void signOut() {

        mGotoSignOut = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.showSubmitting(true);
        }
        User.get(getActivity()).signOut(getActivity());
    }

    /**
     * Hides progress and rebuilds the rows for the new login state. No dashboard load is started
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInDoneMessage(User.SignInDoneMessage message) {
        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }
        updateSectionsAndTitle();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOutDoneMessage(User.SignOutDoneMessage message) {
        finishSigningOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOutFailedMessage(User.SignOutFailedMessage message) {
        finishSigningOut();
    }

    /**
     * Runs on success and on failure alike. It rebuilds the rows for whatever login state User now
     * reports and shows the signed-out alert in both cases.
     */
    private void finishSigningOut() {

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }
        updateSectionsAndTitle();
        updateUI();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.me_alert_title_signed_out));
        builder.setMessage(getString(AppResources.string.me_alert_message_signed_out));
        builder.setPositiveButton(android.R.string.ok, null);
        mCurrentAlertDialog = builder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Setting the code to null stops onResume from sending it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEmailWithCodeDoneMessage(User.VerifyEmailWithCodeDoneMessage message) {

        mEmailVerifyCode = null;
        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.global_textview_label_verified));
        builder.setMessage(getString(AppResources.string.me_alert_message_email_verified));
        builder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
        mCurrentAlertDialog = builder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Same cleanup as on success. The alert also offers a button that opens the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEmailWithCodeFailedMessage(User.VerifyEmailWithCodeFailedMessage message) {

        mEmailVerifyCode = null;
        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(AppResources.string.me_alert_title_email_verify_failed));
        builder.setMessage(getString(AppResources.string.me_alert_message_email_verify_failed));
        builder.setNegativeButton(getString(AppResources.string.global_button_label_close), null);
        builder.setPositiveButton(getString(AppResources.string.global_button_label_go_to_profile),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGotoProfile = true;
                showProfile();
            }
        });
        mCurrentAlertDialog = builder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Scrolls a card so its newly opened options can be seen. The check is posted so it runs later
     * on the UI thread, after the menus just made visible have had a chance to be laid out. If the
     * card's bottom edge is below the list height, it smooth-scrolls to that position. For
     * example, top 900 plus height 400 gives 1300, which is past a 1200 list, so it scrolls. Cards
     * with no view at that position are left alone.
     */
    private void checkToScrollAndShowMenus(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                mRecyclerView.post(() -> {
                    int bottomOfView = (int) view.getY() + view.getHeight();
                    if (bottomOfView > mRecyclerView.getLayoutManager().getHeight()) {
                        mRecyclerView.smoothScrollToPosition(position);
                    }
                });
            }
        }
    }

    /**
     * Opens the system chooser for plain text. Null or empty content, or no activity, does
     * nothing.
     */
    private void showShareSheet(String shareContent) {
        if (getActivity() == null || shareContent == null || shareContent.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Bottom sheet with link, image and Instagram options. Each option dismisses the sheet before
     * running its action, so the next screen opens over a closed sheet.
     */
    private void showShareOptions(Runnable shareLinkRunnable, Runnable shareImageRunnable, Runnable shareInstagramRunnable) {

        if (getActivity() == null) {
            return;
        }

        // Inflated with the list as parent only for layout parameters and not attached to it; the
        // dialog takes the view.
        View view = getLayoutInflater().inflate(AppResources.layout.dialog_bottom_sheet, mRecyclerView, false);

        LinearLayout option1Layout = view.findViewById(AppResources.id.option1_layout);
        LinearLayout option2Layout = view.findViewById(AppResources.id.option2_layout);
        LinearLayout option3Layout = view.findViewById(AppResources.id.option3_layout);

        TextView headerTextView = view.findViewById(AppResources.id.header_textview);
        TextView option1TextView = view.findViewById(AppResources.id.option1_textview);
        TextView option2TextView = view.findViewById(AppResources.id.option2_textview);
        TextView option3TextView = view.findViewById(AppResources.id.option3_textview);

        ImageView option1ImageView = view.findViewById(AppResources.id.option1_imageview);
        ImageView option2ImageView = view.findViewById(AppResources.id.option2_imageview);
        ImageView option3ImageView = view.findViewById(AppResources.id.option3_imageview);

        headerTextView.setText(getString(AppResources.string.global_button_label_share));
        option1TextView.setText(getString(AppResources.string.dashboard_label_share_link));
        option2TextView.setText(getString(AppResources.string.dashboard_label_share_image));
        option3TextView.setText(getString(AppResources.string.dashboard_label_share_instagram));

        int iconColor = ResourcesCompat.getColor(getResources(), AppResources.color.colorBlack, null);

        option1ImageView.setImageResource(AppResources.drawable.ic_link);
        option1ImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        option2ImageView.setImageResource(AppResources.drawable.ic_photo);
        option2ImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        option3ImageView.setImageResource(AppResources.drawable.ic_instagram);
        option3ImageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        BottomSheetDialog optionsDialog = new BottomSheetDialog(getActivity());
        optionsDialog.setContentView(view);

        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                shareLinkRunnable.run();
            }
        });

        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                shareImageRunnable.run();
            }
        });

        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
                shareInstagramRunnable.run();
            }
        });

        // Forces the sheet fully open so all three options show without dragging.
        FrameLayout bottomSheet = optionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        optionsDialog.show();
    }

    /**
     * Shares a card as a PNG. It draws the view into a bitmap, writes the bitmap to a file in the
     * app's files directory and passes a FileProvider URI to the chooser. It returns without
     * sharing when detached, when the view is null or has no size yet, or when writing the file
     * fails.
     */
    private void shareImageOfView(View view, boolean forInstagram) {

        // Bitmap.createBitmap rejects a width or height of zero, so a view that has not been laid
        // out stops here.
        if (getActivity() == null || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }

        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas viewCanvas = new Canvas(viewBitmap);
        // The white fill goes down first, so transparent parts of the card come out white in the
        // image.
        viewCanvas.drawColor(getActivity().getColor(AppResources.color.colorWhite));
        view.draw(viewCanvas);

        if (forInstagram) {
            // With forInstagram set, the bitmap is replaced by the result of
            // GraphicUtilities.formatForInstagram before it is saved.
            viewBitmap = GraphicUtilities.formatForInstagram(viewBitmap);
        }

        // The file name is fixed, so each share overwrites the image from the previous one.
        File targetFile = new File(getActivity().getFilesDir(), "IMG_DASHBOARD_SHARE.PNG");

        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            return;
        }

        // The authority comes from a string resource and has to match the provider declared for
        // the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getActivity(), getString(AppResources.string.file_provider), targetFile);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // ClipData carries the URI so that the read grant reaches the app picked in the chooser,
        // not only the chooser itself.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Target of the account menu item: hides progress and opens the account screen.
     */
    private void showAccountOptions() {
        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }
        AccountFragment fragment = AccountFragment.newInstance();
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Clears its flag before navigating, so the next resume does not open this screen again.
     */
    private void showContactInfo() {

        mGotoContactInfo = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        ContactInfoFragment fragment = ContactInfoFragment.newInstance();

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Same pattern: clear the flag, hide progress, then open the delete-account reasons screen.
     */
    private void showDeleteAccount() {

        mGotoDeleteAccount = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        DeleteAccountReasonsFragment fragment = DeleteAccountReasonsFragment.newInstance();

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Opens do-not-contact through showFragment after clearing its flag.
     */
    private void showDoNotContact() {
        mGotoDoNotContact = false;
        DoNotContactFragment newDoNotContactFragment = DoNotContactFragment.newInstance();
        showFragment(newDoNotContactFragment, false);
    }


    /**
     * Partner-org branding sends join through the partner organization screen, and other branding
     * goes straight to the email join form. Both join flags lead here, so both are cleared.
     */
    private void showJoinWithEmail() {

        mGotoJoin = false;
        mGotoEmailJoin = false;

        if (Branding.get(getActivity()).isPartnerOrgs()) {
            PartnerOrgsFragment fragment = PartnerOrgsFragment.newInstance(null, null);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        } else {
            JoinEmailFragment fragment = JoinEmailFragment.newInstance(null, null, -1, -1);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    /**
     * Opens the emails screen through showFragment after clearing its flag.
     */
    private void showEmails() {
        mGotoEmails = false;
        EmailsFragment newEmailsFragment = EmailsFragment.newInstance();
        showFragment(newEmailsFragment, false);
    }

    /**
     * Both sign-in flags lead here, so both are cleared before the form opens.
     */
    private void showSignInWithEmail() {

        mGotoSignIn = false;
        mGotoEmailSignIn = false;

        SignInEmailFragment fragment = SignInEmailFragment.newInstance(null, null);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Switches the bottom navigation to the more tab. The section is chosen by which boolean is
     * true; this call and showMessages differ only in that position.
     */
    private void showLegalDocuments() {
        MoreFragment moreFragment = MoreFragment.newInstance(false, false, false, false, true, false, false, false,
                false, false, false, false, false, false, false, -1, -1, -1, -1, -1, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(moreFragment);
        }
    }

    /**
     * Opens locations through showFragment after clearing its flag.
     */
    private void showLocations() {
        mGotoLocations = false;
        LocationsFragment newLocationsFragment = LocationsFragment.newInstance(null, null);
        showFragment(newLocationsFragment, false);
    }

    /**
     * Same more-tab switch as showLegalDocuments with the next boolean set instead. Reached from
     * the messages card, which calls it only when messages exist.
     */
    private void showMessages() {
        MoreFragment moreFragment = MoreFragment.newInstance(false, false, false, false, false, true, false, false,
                false, false, false, false, false, false, false, -1, -1, -1, -1, -1, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(moreFragment);
        }
    }

    /**
     * Also reached by tapping the photo on the welcome card, which leaves the flag already false.
     */
    private void showPhoto() {
        mGotoPhoto = false;
        PhotoFragment newPhotoFragment = PhotoFragment.newInstance();
        showFragment(newPhotoFragment, false);
    }

    /**
     * Opens the password screen after clearing its flag.
     */
    private void showPassword() {

        mGotoPassword = false;

        PasswordFragment fragment = PasswordFragment.newInstance();

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Builds the profile screen from the field flags before clearing them. Clearing first would
     * pass all false, and the requested field would be lost. Reached from both alerts in onResume,
     * from the verify-failure alert and from the flags.
     */
    private void showProfile() {

        ProfileNewFragment fragment = ProfileNewFragment.newInstance(mGotoProfileUsername,
                mGotoProfileFirstName,
                mGotoProfileLastName,
                mGotoProfileGender,
                mGotoProfileSmoker,
                mGotoProfileTimeZone,
                mGotoProfileHomeAddress,
                mGotoProfileOrgName,
                mGotoProfileOrgWebsite,
                mGotoProfileOrgAddress,
                mGotoProfileBaseline,
                mGotoProfileDepartTime,
                mGotoProfileReturnTime,
                mGotoProfileTravelCriteria,
                mGotoProfileAboutMe,
                mGotoProfileLanguages);

        mGotoProfile = false;
        mGotoProfileUsername = false;
        mGotoProfileFirstName = false;
        mGotoProfileLastName = false;
        mGotoProfileGender = false;
        mGotoProfileSmoker = false;
        mGotoProfileTimeZone = false;
        mGotoProfileHomeAddress = false;
        mGotoProfileOrgName = false;
        mGotoProfileOrgWebsite = false;
        mGotoProfileOrgAddress = false;
        mGotoProfileBaseline = false;
        mGotoProfileDepartTime = false;
        mGotoProfileReturnTime = false;
        mGotoProfileTravelCriteria = false;
        mGotoProfileAboutMe = false;
        mGotoProfileLanguages = false;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Same order as showProfile: the fragment is built from the race flags and the preselected
     * event, then the flags are cleared and the event id is reset to 0.
     */
    private void showRace() {

        mGotoRace = false;
        RaceFragment fragment = RaceFragment.newInstance(mGotoRaceEvent, mGotoRaceEventIndividual,
                mGotoRaceEventTeam, mPreselectedEventId);
        mGotoRaceEvent = false;
        mGotoRaceEventIndividual = false;
        mGotoRaceEventTeam = false;
        mPreselectedEventId = 0;

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
        }

        showFragment(fragment, false);
    }

    /**
     * Opens rewards as a bottom navigation tab. Reached from the welcome card.
     */
    private void showRewards() {
        RewardsFragment fragment = RewardsFragment.newInstance(false, -1, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Reuses the trip planner already in the rides container when there is one, so its state is
     * kept. Otherwise a new one is created.
     */
    private void showRides() {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            BaseFragment fragment = (BaseFragment) activity
                    .getSupportFragmentManager().findFragmentById(AppResources.id.rides_fragment_container);
            if (fragment instanceof TripPlannerFragment) {
                activity.changeBottomNavFragment((TripPlannerFragment) fragment);
            } else {
                activity.changeBottomNavFragment(TripPlannerFragment.newInstance(false, false,
                        false, false, false, false, false, false));
            }
        }
    }

    /**
     * Opens the more tab at a special event, with the event id among the arguments.
     */
    private void showSpecialEvent(int specialEventId) {
        MoreFragment moreFragment = MoreFragment.newInstance(false, false, false, false, false, false, false, false,
                false, false, true, false, false, false, false, -1, -1, -1, -1, specialEventId, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(moreFragment);
        }
    }

    /**
     * Opens the supervisor screen after clearing its flag.
     */
    private void showSupervisor() {

        mGotoSupervisor = false;

        SupervisorFragment fragment = SupervisorFragment.newInstance();
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(fragment);
        }
    }

    /**
     * Welcome card's trips target. It also clears the trip-profiles flag, and differs from
     * showTripProfiles only in the tenth boolean.
     */
    private void showTrips() {
        mGotoTripProfiles = false;
        TripsFragment fragment = TripsFragment.newInstance(false,
                false, false, false, false, false, false, false,
                false, false, false, false, false, false, -1,
                -1, null, null, null, null, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Same trips tab as showTrips with the tenth boolean set.
     */
    private void showTripProfiles() {
        mGotoTripProfiles = false;
        TripsFragment fragment = TripsFragment.newInstance(false,
                false, false, false, false, false, false, false,
                false, true, false, false, false, false, -1,
                -1, null, null, null, null, -1);
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Opens vehicles through showFragment after clearing its flag.
     */
    private void showVehicles() {
        mGotoVehicles = false;
        VehiclesFragment newVehiclesFragment = VehiclesFragment.newInstance();
        showFragment(newVehiclesFragment, false);
    }

    /**
     * Passes the preselected ride profile id, then resets it to -1 so a later visit starts without
     * one.
     */
    private void showVolunteer() {

        mGotoVolunteer = false;
        VolunteerFragment fragment = VolunteerFragment.newInstance(
                mPreselectedVolunteerRideProfileId, null, false);
        mPreselectedVolunteerRideProfileId = -1;

        showFragment(fragment, false);
    }

    /**
     * Reached from both the wallet flag and the transit-pass flag, so it clears both.
     */
    private void showWallet() {
        mGotoWallet = false;
        WalletFragment newWalletFragment = WalletFragment.newInstance();
        mGotoTransitPasses = false;
        showFragment(newWalletFragment, false);
    }

    /**
     * Same text as TAG.
     */
    @Override
    public String getTAG() {
        return "QM_MeFragment";
    }

    /**
     * Same value as FRAGMENT_CONTAINER_TYPE.
     */
    @Override
    public int getFragmentContainerType() {
        return 1;
    }

    // INNER CLASSES

    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /*
         * Constructor
         */

        private MeHolder(LayoutInflater inflater, ViewGroup parent, int viewId) {
            super(inflater.inflate(viewId, parent, false));
            // Every row gets this holder as its click listener. onClick tells rows apart by the
            // tag that bind stores.
            itemView.setOnClickListener(this);
        }

        /**
         * Stores the row id as the view tag. onClick reads it back, so bind has to have run before
         * a row can be tapped.
         */
        private void bind(int viewType) {
            itemView.setTag(viewType);
        }

        @Override
        public void onClick(View v) {
            // Only rows tagged 32 or 33 act. Headers, footers and dashboard cards fall through to
            // the default case.
            int viewType = (int) v.getTag();
            switch(viewType) {
                case 32:
                    showJoinWithEmail();
                    break;
                case 33:
                    showSignInWithEmail();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Tappable title row used for the join and sign-in rows.
     */
    private class TitleViewHolder extends MeHolder {

        private final TextView mTitleTextView;

        private TitleViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_title);
            mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
        }

        /**
         * The second argument becomes the tag. Callers pass the row id, not the position, and
         * onClick relies on that.
         */
        private void bind(String title, int position) {
            super.bind(position);
            mTitleTextView.setText(title);
        }
    }

    /**
     * Plain footer, also used for unknown view types and for ids with no case in the adapter.
     */
    private class FooterViewHolder extends MeHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_footer);
            // Has to come after super(), whose setOnClickListener made the row clickable.
            itemView.setClickable(false);
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }

    }

    private class FooterTextViewHolder extends MeHolder {

        /**
         * Field initializers run after super() returns, so itemView is already inflated here.
         */
        private final TextView mTitleTextView = itemView.findViewById(R.id.list_footer_textview);

        private FooterTextViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_footer_text);
            // The terms footer text is 16 sp.
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setClickable(false);
        }

        private void bind(int viewType) {
            super.bind(viewType);

            mTitleTextView.setText(getString(R.string.me_textview_footer_terms_privacy));
            // Only the text reacts to taps. It opens the legal documents section of the more tab.
            mTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeFragment.this.showLegalDocuments();
                }
            });
        }
    }

    /**
     * Non-tappable section header. Row id 35 binds it with an empty string.
     */
    private class HeaderViewHolder extends MeHolder {

        private final TextView mTitleTextView = itemView.findViewById(R.id.list_header_textview);

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_header);
            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
        }

        private void bind(String text, int viewType) {
            super.bind(viewType);
            mTitleTextView.setText(text);
        }
    }

    /**
     * Benefits header with three checkmarks that are tinted with the join checkmark color on every
     * bind.
     */
    private class HeaderMemberBenefitsViewHolder extends MeHolder {

        private final ImageView mImageViewCheck1 = itemView.findViewById(R.id.checkmark_1);
        private final ImageView mImageViewCheck2 = itemView.findViewById(R.id.checkmark_2);
        private final ImageView mImageViewCheck3 = itemView.findViewById(R.id.checkmark_3);


        private HeaderMemberBenefitsViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_header_member_benefits);
            itemView.setClickable(false);
        }


        private void bind(int viewType) {
            super.bind(viewType);

            mImageViewCheck1.setImageResource(R.drawable.ic_checkmark_large);
            mImageViewCheck2.setImageResource(R.drawable.ic_checkmark_large);
            mImageViewCheck3.setImageResource(R.drawable.ic_checkmark_large);

            int color = ResourcesCompat.getColor(getResources(), R.color.colorJoinCheckMark, null);

            mImageViewCheck1.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mImageViewCheck2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mImageViewCheck3.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Top card with the member photo and shortcuts to rides, trips and rewards. Tapping the photo
     * opens the photo screen.
     */
    private class DashboardWelcomeViewHolder extends MeHolder {

        private final ShapeableImageView mImageView = itemView.findViewById(R.id.photo);

        private final ProgressBar mProgressBar = itemView.findViewById(R.id.progress_bar);

        private DashboardWelcomeViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_dashboard_welcome);

            TextView mMessageView = itemView.findViewById(R.id.welcome_text);

            TextView mRidesTextView = itemView.findViewById(R.id.rides_text_view);
            TextView mTripsTextView = itemView.findViewById(R.id.trips_text_view);
            TextView mRewardsTextView = itemView.findViewById(R.id.rewards_text_view);


            ImageView mRidesIcon = itemView.findViewById(R.id.rides_icon);
            ImageView mTripsIcon = itemView.findViewById(R.id.trips_icon);
            ImageView mRewardsIcon = itemView.findViewById(R.id.rewards_icon);

            LinearLayout mRidesLayout = itemView.findViewById(R.id.rides_layout);
            LinearLayout mTripsLayout = itemView.findViewById(R.id.trips_layout);
            LinearLayout mRewardsLayout = itemView.findViewById(R.id.rewards_layout);

            // Rounds every corner of the photo to the scaled size of 30.
            mImageView.setShapeAppearanceModel(mImageView.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCornerSizes((int) Device.scaledDimension(30))
                    .build());

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showPhoto();
                }
            });

            // The tint uses the fields set in onCreate. Without an activity the views keep their
            // layout colors.
            if (getActivity() != null) {
                mMessageView.setTextColor(mDashboardColorInt);
                mRidesTextView.setTextColor(mDashboardColorInt);
                mTripsTextView.setTextColor(mDashboardColorInt);
                mRewardsTextView.setTextColor(mDashboardColorInt);

                GraphicUtilities.colorImageView(getActivity(), mRidesIcon, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), mTripsIcon, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), mRewardsIcon, mDashboardColorResource);
            }

            mMessageView.setText(getString(R.string.dashboard_textview_welcome));

            mRidesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showRides();
                }
            });
            mTripsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showTrips();
                }
            });
            mRewardsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showRewards();
                }
            });
        }

        /**
         * Reloads the photo on every bind, so a changed photo shows once the list rebinds.
         */
        private void bind(int viewType) {
            super.bind(viewType);

            updatePhoto();
        }

        /**
         * With no photo URL it shows a placeholder chosen by gender. With a URL, Glide loads it,
         * and a failed load falls back to the generic placeholder and hides the progress bar.
         */
        public void updatePhoto() {
            if (getActivity() != null) {
                if (User.get(MeFragment.this.getActivity()).getPhotoURL() == null || User.get(MeFragment.this.getActivity()).getPhotoURL().isEmpty()) {

                    if (getActivity() != null) {
                        // gender 2 is male, 3 is female
                        switch (User.get(MeFragment.this.getActivity()).getGender()) {
                            case 2:
                                mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo_male));
                                break;
                            case 3:
                                mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo_female));
                                break;
                            default:
                                mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo));
                        }
                    }
                } else {

                    mImageView.setContentDescription(getString(R.string.photo_imageview_member_photo_your_photo));

                    Glide.with(MeFragment.this)
                            .load(User.get(MeFragment.this.getActivity()).getPhotoURL())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    if (getActivity() != null) {
                                        mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo));
                                    }

                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    // Returning true stops Glide's own failure handling, so the
                                    // default photo set above stays.
                                    return true;
                                }


                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    // Returning false lets Glide put the loaded drawable into the
                                    // image view itself.
                                    return false;
                                }
                            })
                            .into(mImageView);
                }
            }

        }

    }

    /**
     * Adapter over row ids. getItemViewType maps ids to holder types, onCreateViewHolder builds a
     * holder for a type, and onBindViewHolder casts the holder by id. The casts hold only while
     * those two mappings agree, so both switches must change together.
     */
    private class MeAdapter extends RecyclerView.Adapter<MeHolder> {

        /**
         * The same list object as the fragment's mListItems, unless setListItems replaces it.
         */
        private List<Integer> mListItems;

        private MeAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public MeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case 5:
                    return new HeaderViewHolder(layoutInflater, parent);
                case 6:
                    return new HeaderMemberBenefitsViewHolder(layoutInflater, parent);
                case 1:
                    return new TitleViewHolder(layoutInflater, parent);
                case 8:
                    return new FooterViewHolder(layoutInflater, parent);
                case 7:
                    return new FooterTextViewHolder(layoutInflater, parent);
                case 100:
                    return new DashboardWelcomeViewHolder(layoutInflater, parent);
                case 101:
                    return new DashboardSpecialEventViewHolder(layoutInflater, parent);
                case 102:
                    return new DashboardMessagesViewHolder(layoutInflater, parent);
                case 103:
                    return new DashboardActivityViewHolder(layoutInflater, parent);
                case 104:
                    return new DashboardStatusViewHolder(layoutInflater, parent);
                case 105:
                    return new DashboardImpactViewHolder(layoutInflater, parent);
                case 106:
                    return new DashboardBadgesViewHolder(layoutInflater, parent);
                case 107:
                    return new DashboardPointsViewHolder(layoutInflater, parent);
                // Unknown types get a plain footer.
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MeHolder holder, int position) {
            // Switches on the row id, not the view type. For example, id 35 arrives here with a
            // HeaderViewHolder because getItemViewType mapped it to 5.
            int viewType = mListItems.get(position);

            switch (viewType) {
                case 27:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_good_stuff), viewType);
                    break;
                case 34:
                    ((HeaderMemberBenefitsViewHolder) holder).bind(viewType);
                    break;
                case 35:
                    ((HeaderViewHolder) holder).bind("", viewType);
                    break;
                case 29:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_members), viewType);
                    break;
                case 30:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_account), viewType);
                    break;
                case 31:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_other), viewType);
                    break;
                case 32:
                    ((TitleViewHolder) holder).bind(getString(R.string.me_textview_label_join), viewType);
                    break;
                case 33:
                    ((TitleViewHolder) holder).bind(getString(R.string.me_textview_label_sign_in), viewType);
                    break;
                case 36:
                    ((FooterTextViewHolder) holder).bind(viewType);
                    break;
                // Cached so the EventBus handlers can rebind this card later.
                case 100:
                    mDashboardWelcomeView = ((DashboardWelcomeViewHolder) holder);
                    mDashboardWelcomeView.bind(viewType);
                    break;
                // A special-event row needs its position to find its event. The other cards take
                // only the id.
                case 101:
                    ((DashboardSpecialEventViewHolder) holder).bind(position, viewType);
                    break;
                case 102:
                    mDashboardMessagesView = ((DashboardMessagesViewHolder) holder);
                    mDashboardMessagesView.bind(viewType);
                    break;
                case 103:
                    mDashboardActivityView = ((DashboardActivityViewHolder) holder);
                    mDashboardActivityView.bind(viewType);
                    break;
                case 104:
                    mDashboardStatusView = ((DashboardStatusViewHolder) holder);
                    mDashboardStatusView.bind(viewType);
                    break;
                case 105:
                    mDashboardImpactView = ((DashboardImpactViewHolder) holder);
                    mDashboardImpactView.bind(viewType);
                    break;
                case 106:
                    mDashboardBadgesView = ((DashboardBadgesViewHolder) holder);
                    mDashboardBadgesView.bind(viewType);
                    break;
                case 107:
                    mDashboardPointsView = ((DashboardPointsViewHolder) holder);
                    mDashboardPointsView.bind(viewType);
                    break;
                // Ids with no case here, such as 37, were given type 8, so the holder is a
                // FooterViewHolder.
                default:
                    ((FooterViewHolder) holder).bind(viewType);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = mListItems.get(position);
            // list item ids map to holder types: 5 header, 1 title, 6 member benefits,
            // 7 footer text, 8 footer, 100-107 dashboard cards
            switch (viewType) {
                // Ids 27, 29, 30, 31 and 35 share one header holder and differ only in the text
                // bound to it.
                case 27:
                case 35:
                case 29:
                case 30:
                case 31:
                    return 5;
                case 34:
                    return 6;
                case 32:
                    return 1;
                case 33:
                    return 1;
                case 36:
                    return 7;
                case 100:
                    return 100;
                case 101:
                    return 101;
                case 102:
                    return 102;
                case 103:
                    return 103;
                case 104:
                    return 104;
                case 105:
                    return 105;
                case 106:
                    return 106;
                case 107:
                    return 107;
                default:
                    return 8;
            }

        }

        /**
         * Replaces the reference. updateAdapter passes the fragment's own mListItems, so the list
         * stays shared.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

    }

    /*
     * Status
     */

    private class StatusTimePeriodSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Labels for the status time period menu, read live from the Dashboard model. A position
         * past the end gives an empty label.
         */
        private StatusTimePeriodSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getStatusTimePeriods().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getStatusTimePeriods().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getStatusTimePeriods().get(i).getLabel();
            }
            return "";
        }

    }

    private class StatusMetricSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Labels for the status metric menu, from Dashboard's metric options.
         */
        private StatusMetricSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getMetrics().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getMetrics().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getMetrics().get(i).getLabel();
            }
            return "";
        }

    }

    private class StatusCompetitorSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Labels for the competitor menu, from Dashboard's competitor options.
         */
        private StatusCompetitorSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getCompetitors().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getCompetitors().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getCompetitors().get(i).getLabel();
            }
            return "";
        }

    }

    private class StatusCompetitorOrgLocationSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Labels for the organization location menu, which updateMenus shows only for competitor
         * 2.
         */
        private StatusCompetitorOrgLocationSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getCompetitorOrgLocations().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getCompetitorOrgLocations().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getCompetitorOrgLocations().get(i).getLabel();
            }
            return "";
        }

    }

    /**
     * Status card: a ring chart of the user's result for the chosen metric, competitor,
     * organization location and time period. The choices live in DashboardStatus, so they survive
     * when the holder is recreated. A change stores the new value and calls fetchStatus, and the
     * reply comes back through onGotDashboardStatusMessage, which calls bind.
     */
    private class DashboardStatusViewHolder extends MeHolder
    {
        private final PieChart mChart;

        private final ConstraintLayout mContentContainer;

        private final ConstraintLayout mChartLayout;

        private final BaseSpinner mMetricSpinner;
        private final BaseSpinner mCompetitorSpinner;
        private final BaseSpinner mCompetitorOrgLocationSpinner;
        private final BaseSpinner mTimePeriodSpinner;

        private final ImageView mMetricIcon;
        private final ImageView mPinIcon;
        private final ImageView mShareIcon;
        private final ImageView mMenuIcon;

        private final ProgressBar mProgressBar;
        private final TextView mStatusErrorTextView;

        private final ConstraintLayout mMenusLayout;

        private final TextView mSummaryTextView;

        /**
         * Pin icons for the pinned and unpinned states. Both stay null without an activity, and
         * the pin icon is then cleared.
         */
        private Drawable mPinUnselected;
        private Drawable mPinSelected;

        /**
         * Chevrons for the options toggle, down when the options are closed and up when open.
         */
        private Drawable mDownChevron;
        private Drawable mUpChevron;

        private DashboardStatusViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            super(inflater, parent, R.layout.list_item_dashboard_status);

            mContentContainer = itemView.findViewById(R.id.content_container);
            mChartLayout = itemView.findViewById(R.id.chart_container);
            mChart = itemView.findViewById(R.id.pie_chart);
            mMetricSpinner = itemView.findViewById(R.id.menu_1);
            mCompetitorSpinner = itemView.findViewById(R.id.menu_2);
            mCompetitorOrgLocationSpinner = itemView.findViewById(R.id.menu_3);
            mTimePeriodSpinner = itemView.findViewById(R.id.menu_4);
            mMetricIcon = itemView.findViewById(R.id.header_mode_icon);
            mPinIcon = itemView.findViewById(R.id.pin_icon);
            mShareIcon = itemView.findViewById(R.id.share_icon);
            mMenuIcon = itemView.findViewById(R.id.menu_icon);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mStatusErrorTextView = itemView.findViewById(R.id.error_text);
            mMenusLayout = itemView.findViewById(R.id.menus_container);
            mSummaryTextView = itemView.findViewById(R.id.summary_text_view);

            // The status card has no percent toggle.
            SwitchCompat percentSwitch = itemView.findViewById(R.id.percent_switch);
            TextView percentTextView = itemView.findViewById(R.id.percent_text_view);
            percentSwitch.setVisibility(View.GONE);
            percentTextView.setVisibility(View.GONE);

            // The legend and entry labels are off. The center text shows the percent instead.
            mChart.getDescription().setEnabled(false);
            mChart.setDrawEntryLabels(false);
            mChart.setDrawHoleEnabled(true);
            mChart.setRotationEnabled(false);
            mChart.setHoleColor(Color.TRANSPARENT);
            // A hole of 60 percent of the radius turns the pie into a ring; the hole color is
            // transparent so the card background shows through.
            mChart.setHoleRadius(60f);
            // Alpha 0 hides the translucent ring that the chart draws around the hole.
            mChart.setTransparentCircleAlpha(0);
            mChart.setDrawCenterText(true);
            mChart.getLegend().setEnabled(false);

            mPinUnselected = null;
            mPinSelected = null;

            if (getActivity() != null)
            {
                mPinUnselected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin);
                mPinSelected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin_filled);
                GraphicUtilities.colorDrawable(getActivity(), mPinUnselected, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mPinSelected, mDashboardColorResource);
            }

            mDownChevron = null;
            mUpChevron = null;

            if (getActivity() != null)
            {
                mDownChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_down);
                mUpChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_up);
                GraphicUtilities.colorDrawable(getActivity(), mDownChevron, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mUpChevron, mDashboardColorResource);
            }

            if (getActivity() != null)
            {
                GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);
            }

            // Everything starts hidden with the options closed. fetchStatus at the end of the
            // constructor then shows the progress bar.
            mChartLayout.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);
            mMenusLayout.setVisibility(View.GONE);

            mMetricSpinner.setClickable(true);
            mCompetitorSpinner.setClickable(true);
            mCompetitorOrgLocationSpinner.setClickable(true);
            mTimePeriodSpinner.setClickable(true);
            mStatusErrorTextView.setClickable(true);

            ((TextView) itemView.findViewById(R.id.header_text)).setText(
                    getString(R.string.dashboard_status_title).toUpperCase());

            mSummaryTextView.setText("");
            mSummaryTextView.setTextColor(mDashboardColorInt);

            // Builds the retry text and underlines the try-again part, located with indexOf in the
            // joined string. For example, a first part of 20 characters places the span from 21 to
            // 21 plus the length of the try-again text.
            String reloadText = getString(R.string.dashboard_textview_error_please_try_again);
            String errorText = getString(R.string.dashboard_textview_error_downloading) + " " + reloadText;

            SpannableString spannable = new SpannableString(errorText);
            int startIndex = errorText.indexOf(reloadText);
            int endIndex = startIndex + reloadText.length();
            spannable.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mStatusErrorTextView.setText(spannable);

            // Tapping the error text starts the load again.
            mStatusErrorTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    fetchStatus();
                }
            });

            // Toggles the options panel. updateMenus then sets the chevron and may scroll the card
            // into view.
            mMenuIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mMenusLayout.getVisibility() == ViewGroup.GONE)
                    {
                        mMenusLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mMenusLayout.setVisibility(View.GONE);
                    }

                    updateMenus();
                }
            });

            // The pin state is stored in DashboardStatus, and the icon is redrawn from it.
            mPinIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    DashboardStatus.get(getActivity()).togglePinnedView();
                    updatePinIcon();
                }
            });

            // Share choices: a link from the model, or an image of the content container, plain or
            // formatted for Instagram.
            mShareIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showShareOptions(new Runnable() {
                        @Override
                        public void run() {
                            shareLink();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, false);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, true);
                        }
                    });
                }
            });

            /*
             * Metrics
             */

            mMetricSpinner.setAdapter(new StatusMetricSpinnerAdapter());

            // Restores the stored metric as the spinner selection. With no matching option the
            // spinner keeps its first item and the header icon is not set.
            int selectedMetric = DashboardStatus.get(getActivity()).getSelectedMetric();

            for (int i = 0; i < Dashboard.get(getActivity()).getMetrics().size(); i++)
            {
                if (Dashboard.get(getActivity()).getMetrics().get(i).getMetric() == selectedMetric)
                {
                    mMetricSpinner.setSelection(i);
                    updateIconsForSelectedMetric();
                    break;
                }
            }

            // Acts only when the option differs from the stored metric, so the callback for the
            // restored selection does not fetch again.
            mMetricSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    // Guards against positions beyond a metric list that changed since the adapter
                    // last counted.
                    if (position < Dashboard.get(getActivity()).getMetrics().size())
                    {
                        Dashboard.DashboardMetricOption option = Dashboard.get(getActivity()).getMetrics().get(position);

                        if (option.getMetric() != DashboardStatus.get(getActivity()).getSelectedMetric())
                        {
                            DashboardStatus.get(getActivity()).setSelectedMetric(option.getMetric());
                            updateIconsForSelectedMetric();
                            updateMenus();
                            updatePinIcon();
                            fetchStatus();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            // Every touch event calls performClick, and returning false lets the spinner handle
            // the touch as well.
            mMetricSpinner.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    mMetricSpinner.performClick();
                    return false;
                }
            });

            /*
             * Competitors
             */

            mCompetitorSpinner.setAdapter(new StatusCompetitorSpinnerAdapter());

            // Restores the stored competitor selection.
            updateCompetitorMenu();

            mCompetitorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    if (position < Dashboard.get(getActivity()).getCompetitors().size())
                    {
                        Dashboard.DashboardCompetitorOption option = Dashboard.get(getActivity()).getCompetitors().get(position);

                        if (option.getCompetitor() != DashboardStatus.get(getActivity()).getSelectedCompetitor())
                        {
                            DashboardStatus.get(getActivity()).setSelectedCompetitor(option.getCompetitor());
                            updatePinIcon();
                            updateMenus();

                            // Fetches only when the spinner's userMadeSelection() reports true. A
                            // selection set by code only stores the value and updates the menus.
                            if (mCompetitorSpinner.userMadeSelection())
                            {
                                fetchStatus();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            mCompetitorSpinner.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    mCompetitorSpinner.performClick();
                    return false;
                }
            });

            /*
             * Competitor Org Locations
             */

            mCompetitorOrgLocationSpinner.setAdapter(new StatusCompetitorOrgLocationSpinnerAdapter());

            updateCompetitorOrgLocationMenu();

            mCompetitorOrgLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (position < Dashboard.get(getActivity()).getCompetitorOrgLocations().size()) {
                        Dashboard.DashboardCompetitorOrgLocationOption option = Dashboard.get(getActivity()).getCompetitorOrgLocations().get(position);

                        // Organization locations are compared by location id.
                        if (option.getLocationId() != DashboardStatus.get(getActivity()).getSelectedCompetitorOrgLocation()) {
                            DashboardStatus.get(getActivity()).setSelectedCompetitorOrgLocation(option.getLocationId());
                            updatePinIcon();

                            // Same rule as the competitor menu: only a selection that
                            // userMadeSelection() reports as the user's starts a fetch.
                            if (mCompetitorOrgLocationSpinner.userMadeSelection()) {
                                fetchStatus();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            mCompetitorOrgLocationSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCompetitorOrgLocationSpinner.performClick();
                    return false;
                }
            });

            /*
             * Time Periods
             */

            mTimePeriodSpinner.setAdapter(new StatusTimePeriodSpinnerAdapter());

            // Restores the time period. For example, stored period 8 with custom id 5, among
            // options (1, none), (8, id 3) and (8, id 5), selects index 2. A match on any other
            // period selects it and stops at once.
            int selectedTimePeriod = DashboardStatus.get(getActivity()).getSelectedTimePeriod();
            int selectedCustomTimePeriod = DashboardStatus.get(getActivity()).getSelectedCustomTimePeriodId();

            for (int i = 0; i < Dashboard.get(getActivity()).getStatusTimePeriods().size(); i++)
            {
                Dashboard.DashboardTimePeriodOption option = Dashboard.get(getActivity()).getStatusTimePeriods().get(i);
                Dashboard.DashboardCustomTimePeriod customTimePeriod = option.getCustomTimePeriod();

                if (option.getTimePeriod() == selectedTimePeriod)
                {
                    // 8 is the custom time period type, matched by its id
                    if (selectedTimePeriod == 8 && customTimePeriod != null)
                    {
                        if (selectedCustomTimePeriod == customTimePeriod.getId())
                        {
                            mTimePeriodSpinner.setSelection(i);
                        }
                    }
                    else
                    {
                        mTimePeriodSpinner.setSelection(i);
                        break;
                    }
                }
            }

            mTimePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    if (position < Dashboard.get(getActivity()).getStatusTimePeriods().size())
                    {
                        Dashboard.DashboardTimePeriodOption option = Dashboard.get(getActivity()).getStatusTimePeriods().get(position);
                        Dashboard.DashboardCustomTimePeriod customTimePeriod = option.getCustomTimePeriod();

                        int selectedTimePeriodValue = DashboardStatus.get(getActivity()).getSelectedTimePeriod();
                        int selectedCustomTimePeriodId = DashboardStatus.get(getActivity()).getSelectedCustomTimePeriodId();

                        // Ignores a repeat of the stored choice. For example, with (8, id 3)
                        // stored and (8, id 5) tapped, the periods match but the ids differ, so it
                        // stores 8 and 5 and fetches. Tapping (4, none) with 4 stored does
                        // nothing.
                        if (!(option.getTimePeriod() == selectedTimePeriodValue &&
                                (customTimePeriod == null || customTimePeriod.getId() == selectedCustomTimePeriodId)))
                        {
                            DashboardStatus.get(getActivity()).setSelectedTimePeriod(option.getTimePeriod());

                            // A custom id is stored only when it is positive. Any other option
                            // resets it to 0.
                            if (customTimePeriod != null && customTimePeriod.getId() > 0)
                            {
                                DashboardStatus.get(getActivity()).setSelectedCustomTimePeriodId(customTimePeriod.getId());
                            }
                            else
                            {
                                DashboardStatus.get(getActivity()).setSelectedCustomTimePeriodId(0);
                            }

                            updatePinIcon();
                            fetchStatus();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            mTimePeriodSpinner.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    mTimePeriodSpinner.performClick();
                    return false;
                }
            });

            // Sets the icons, then fetches, so every new status card starts its own load.
            updatePinIcon();
            updateMenus();
            fetchStatus();
        }

        /**
         * The header icon and its tint come from Dashboard for the stored metric. A missing
         * drawable leaves the old icon.
         */
        private void updateIconsForSelectedMetric()
        {
            /*
             * Icon
             */

            if (getActivity() != null)
            {
                int drawableId = Dashboard.get(getActivity()).metricIcon(DashboardStatus.get(getActivity()).getSelectedMetric());
                int colorResourceId = Dashboard.get(getActivity()).metricColor(DashboardStatus.get(getActivity()).getSelectedMetric());

                Drawable drawable = ContextCompat.getDrawable(getActivity(), drawableId);

                if (drawable != null)
                {
                    GraphicUtilities.colorDrawable(getActivity(), drawable, colorResourceId);
                    mMetricIcon.setImageDrawable(drawable);
                }
            }
        }

        /**
         * Asks the model for a share URL. The callback moves to the UI thread before opening the
         * chooser. An error, an empty URL or a detached fragment drops the share.
         */
        private void shareLink()
        {
            DashboardStatus.get(getActivity()).generateShareLink(new DashboardStatus.DashboardStatusShareLinkCallbackInterface()
            {
                @Override
                public void doneGettingShareLink(final String urlString, Exception error)
                {
                    if (error == null &&
                            urlString != null &&
                            !urlString.isEmpty() &&
                            getActivity() != null)
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showShareSheet(urlString);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Shows the loading state first, then starts the request. The reply arrives as a status
         * message.
         */
        private void fetchStatus()
        {
            fetchingStatus();

            DashboardStatus.get(getActivity()).fetchStatus(null);
        }

        /**
         * Loading state: share and all menus are dimmed and disabled so the choices cannot change
         * during the request, the chart and error are hidden, and progress shows.
         */
        private void fetchingStatus()
        {
            mShareIcon.setImageAlpha(75);
            mMetricSpinner.setAlpha(0.3f);
            mCompetitorSpinner.setAlpha(0.3f);
            mCompetitorOrgLocationSpinner.setAlpha(0.3f);
            mTimePeriodSpinner.setAlpha(0.3f);

            mShareIcon.setEnabled(false);
            mMetricSpinner.setEnabled(false);
            mCompetitorSpinner.setEnabled(false);
            mCompetitorOrgLocationSpinner.setEnabled(false);
            mTimePeriodSpinner.setEnabled(false);

            mChartLayout.setVisibility(View.INVISIBLE);
            mChart.highlightValues(null);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Picks the card state from the model: loading in progress, never loaded and no error
         * (which starts a load), or finished (which shows the data or the error).
         */
        private void bind(int position)
        {
            super.bind(position);

            if (DashboardStatus.get(getActivity()).isGettingStatus())
            {
                fetchingStatus();
            }
            else if (DashboardStatus.get(getActivity()).getUpdatedDate() == null &&
                    DashboardStatus.get(getActivity()).getErrorGettingStatus() == null)
            {
                fetchStatus();
            }
            else
            {
                doneFetchingStatus(DashboardStatus.get(getActivity()).getErrorGettingStatus());
            }
        }

        /**
         * Restores the controls. An error shows the retry text and leaves the chart hidden.
         * Success draws the summary, the center text and the chart.
         */
        private void doneFetchingStatus(Exception exception) {
            mProgressBar.setVisibility(View.INVISIBLE);

            mShareIcon.setImageAlpha(255);
            mMetricSpinner.setAlpha(1.0f);
            mCompetitorSpinner.setAlpha(1.0f);
            mCompetitorOrgLocationSpinner.setAlpha(1.0f);
            mTimePeriodSpinner.setAlpha(1.0f);

            mShareIcon.setEnabled(true);
            mMetricSpinner.setEnabled(true);
            mCompetitorSpinner.setEnabled(true);
            mCompetitorOrgLocationSpinner.setEnabled(true);
            mTimePeriodSpinner.setEnabled(true);

            if (exception != null) {
                mStatusErrorTextView.setVisibility(View.VISIBLE);
            }
            else if (getActivity() != null) {
                // Done fetching the status, so show it to the user.
                updateStatusSummary();
                updateStatusCenterText();
                updateStatusPieChart();
            }
        }

        /**
         * Two slices when the result is above 0. For example, 0.35 gives 0.35 in the metric color
         * and 0.65 in light gray. A result of 0 or less gives one full gray slice.
         */
        private void updateStatusPieChart() {
            if (getActivity() != null) {
                ArrayList<PieEntry> yVals1 = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                double progress = DashboardStatus.get(getActivity()).getUserResult();

                if (progress > 0.00) {
                    // Progress
                    yVals1.add(new PieEntry((float) (progress), ""));
                    // Background
                    yVals1.add(new PieEntry((float)(1.0f-progress), ""));

                    // Progress color
                    colors.add(getActivity().getColor(Dashboard.get(getActivity()).metricColor(DashboardStatus.get(getActivity()).getSelectedMetric())));

                    // Background color
                    colors.add(getActivity().getColor(AppResources.color.colorGrayLight));
                }
                else {
                    // No progress
                    yVals1.add(new PieEntry(1.0f, ""));
                    // No progress color
                    colors.add(getActivity().getColor(AppResources.color.colorGrayLight));
                }

                // 4-unit gaps between slices, and no values drawn on them.
                PieDataSet dataSet = new PieDataSet(yVals1, "");
                dataSet.setSliceSpace(4f);
                dataSet.setDrawValues(false);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                mChart.setData(data);
                // Clears any old highlight before the chart is shown and animated.
                mChart.highlightValues(null);
                mChartLayout.setVisibility(View.VISIBLE);
                mChart.invalidate();
                mChart.animateXY(300, 300);
            }
        }

        /**
         * Filled pin when the model says this view is pinned. Without an activity it falls to the
         * unpinned icon.
         */
        private void updatePinIcon() {
            if ((getActivity() != null) && (DashboardStatus.get(getActivity()).showingPinnedView())) {
                mPinIcon.setImageDrawable(mPinSelected);
                mPinIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_pinned_view));
            }
            else {
                mPinIcon.setImageDrawable(mPinUnselected);
                mPinIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_unpinned_view));
            }
        }

        private void updateMenus() {
            int currentCompetitor = DashboardStatus.get(getActivity()).getSelectedCompetitor();

            if (currentCompetitor == 2) {
                // if competitor is org -> show org location menu
                mCompetitorOrgLocationSpinner.setVisibility(View.VISIBLE);
            }
            else {
                // if competitor is not org -> hide org location menu
                mCompetitorOrgLocationSpinner.setVisibility(View.GONE);
            }

            // Open options get the up chevron and scroll the card so the menus can be seen. Closed
            // options get the down chevron.
            if (mMenusLayout.getVisibility() == View.VISIBLE) {
                mMenuIcon.setImageDrawable(mUpChevron);
                mMenuIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_hide_options));

                checkToScrollAndShowMenus(this.getLayoutPosition());
            }
            else {
                mMenuIcon.setImageDrawable(mDownChevron);
                mMenuIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_show_options));
            }
        }

        private void updateStatusSummary() {
            mSummaryTextView.setText(DashboardStatus.get(getActivity()).summary());
        }

        /**
         * A string's indexOf of itself is 0, so all three spans cover the whole percent text.
         */
        private void updateStatusCenterText() {
            String percentString = Format.get().percentString(DashboardStatus.get(getActivity()).getUserResult());

            SpannableString s = new SpannableString(percentString);
            int start = percentString.indexOf(percentString);
            int end = start + percentString.length();

            // Percent value at 1.6 times the default text size
            s.setSpan(new RelativeSizeSpan(1.6f), start, end, 0);

            // Make sure percent color is black
            s.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, 0);

            // Make percent text bold
            s.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);

            mChart.setCenterText(s);
        }

        /**
         * Selects the first competitor option matching the stored one. With no match the spinner
         * keeps its current item.
         */
        private void updateCompetitorMenu() {
            int selectedCompetitorFromModelLayer = DashboardStatus.get(getActivity()).getSelectedCompetitor();

            for (int i = 0; i < Dashboard.get(getActivity()).getCompetitors().size(); i++) {
                int competitorIdFromDashboardMenu = Dashboard.get(getActivity()).getCompetitors().get(i).getCompetitor();

                if (competitorIdFromDashboardMenu == selectedCompetitorFromModelLayer) {
                    mCompetitorSpinner.setSelection(i);
                    return;
                }
            }
        }

        /**
         * Same search for the stored organization location, compared by location id.
         */
        private void updateCompetitorOrgLocationMenu() {
            int currentCompetitorOrgLocation = DashboardStatus.get(getActivity()).getSelectedCompetitorOrgLocation();

            for (int i = 0; i < Dashboard.get(getActivity()).getCompetitorOrgLocations().size(); i++) {
                int locationIdFromDashboardMenu = Dashboard.get(getActivity()).getCompetitorOrgLocations().get(i).getLocationId();

                if (locationIdFromDashboardMenu == currentCompetitorOrgLocation) {
                    mCompetitorOrgLocationSpinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * Shows the points awarded and the balance from User, formatted again on every bind.
     */
    private class DashboardPointsViewHolder extends MeHolder {
        private final TextView mPointsAwardedTextView;
        private final TextView mPointsBalanceTextView;

        private DashboardPointsViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_dashboard_points);

            // Both header icons take the dashboard tint when an activity is attached.
            ImageView pointsAwardedIcon = ((ImageView) itemView.findViewById(AppResources.id.header_points_awarded_mode_icon));
            ImageView pointsBalanceIcon = ((ImageView) itemView.findViewById(AppResources.id.header_points_balance_mode_icon));
            mPointsAwardedTextView = ((TextView) itemView.findViewById(AppResources.id.value_points_awarded));
            mPointsBalanceTextView = ((TextView) itemView.findViewById(AppResources.id.value_points_balance));

            if (getActivity() != null) {
                GraphicUtilities.colorImageView(getActivity(), pointsAwardedIcon, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), pointsBalanceIcon, mDashboardColorResource);
            }
        }

        private void bind(int tag) {
            super.bind(tag);

            mPointsAwardedTextView.setText(Format.get().points(User.get(getActivity()).getPointsAwarded()));
            mPointsBalanceTextView.setText(Format.get().points(User.get(getActivity()).getPointsBalance()));
        }
    }

    /**
     * Messages card: progress until the first messages load, then a count line, with a red outline
     * while unread messages exist.
     */
    private class DashboardMessagesViewHolder extends MeHolder {
        private final ConstraintLayout mConstraintLayout;
        private final LinearLayout mLinearLayout;
        private final ImageView mIconView;
        private final TextView mTextView;
        private final ProgressBar mProgressBar;

        private DashboardMessagesViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_dashboard_messages);

            mConstraintLayout = itemView.findViewById(AppResources.id.messages_constraint_layout);
            mLinearLayout = itemView.findViewById(AppResources.id.messages_linear_layout);
            mIconView = itemView.findViewById(AppResources.id.messages_icon);
            mTextView = itemView.findViewById(AppResources.id.messages_textview);
            mProgressBar = itemView.findViewById(AppResources.id.progress_bar);

            if (getActivity() != null) {
                mIconView.setColorFilter(ContextCompat.getColor(getActivity(), AppResources.color.colorBlack), PorterDuff.Mode.SRC_IN);
            }

            mConstraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If any messages exist, show message list.
                    if (Messages.get().getTotalMessages() > 0) {
                        // Show message list.
                        showMessages();
                    }
                }
            });

            // Starts in the loading state. updateMessages switches it as soon as messages have an
            // updated date.
            mProgressBar.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.INVISIBLE);
        }

        private void bind(int tag) {
            super.bind(tag);

            updateMessages();
        }

        /**
         * With unread messages the line shows the unread count in black, using the singular text
         * for exactly 1. Otherwise it shows the total count in the dashboard color, or the
         * no-messages text.
         */
        public void updateMessages() {
            Date messagesUpdatedDate = Messages.get().getUpdatedDate();

            if (messagesUpdatedDate == null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.INVISIBLE);

                return;
            }
            else {
                mProgressBar.setVisibility(View.INVISIBLE);
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            String messagesTextString = "";

            // Without an activity the text is cleared and the colors stay as they were.
            if (getActivity() == null) {
                mTextView.setText(messagesTextString);
            }
            else if (Messages.get().getUnreadMessages() > 0) {
                mTextView.setTextColor(getActivity().getColor(AppResources.color.colorBlack));
                mIconView.setColorFilter(ContextCompat.getColor(getActivity(), AppResources.color.colorBlack), PorterDuff.Mode.SRC_IN);

                if (Messages.get().getUnreadMessages() == 1) {
                    messagesTextString = getString(AppResources.string.dashboard_messages_unread_message, String.valueOf(Messages.get().getUnreadMessages()));
                } else {
                    messagesTextString = getString(AppResources.string.dashboard_messages_unread_messages, String.valueOf(Messages.get().getUnreadMessages()));
                }
            }
            else {
                // No unread messages remain, so color the text and icon with the dashboard color.
                mTextView.setTextColor(mDashboardColorInt);
                mIconView.setColorFilter(mDashboardColorInt, PorterDuff.Mode.SRC_IN);

                if (Messages.get().getTotalMessages() > 0) {
                    if (Messages.get().getTotalMessages() == 1) {
                        messagesTextString = getString(AppResources.string.dashboard_messages_total_message, String.valueOf(Messages.get().getTotalMessages()));
                    } else {
                        messagesTextString = getString(AppResources.string.dashboard_messages_total_messages, String.valueOf(Messages.get().getTotalMessages()));
                    }
                }
                else {
                    // Assume total messages = 0.
                    messagesTextString = getString(AppResources.string.dashboard_messages_no_messages);
                }
            }
            mTextView.setText(messagesTextString);

            // mutate() gives this view its own background state, so changing the stroke does not
            // change other views that use the same drawable.
            Drawable unwrappedDrawable = mConstraintLayout.getBackground();
            Drawable wrappedDrawable = unwrappedDrawable.mutate();

            if (wrappedDrawable instanceof GradientDrawable) {
                GradientDrawable myGrad = (GradientDrawable) wrappedDrawable;

                if (getActivity() != null) {
                    if (Messages.get().getUnreadMessages() > 0) {
                        // Outline unread message box with red.
                        myGrad.setStroke(3, ContextCompat.getColor(getActivity(), AppResources.color.colorDanger));
                    }
                    else {
                        // No outline after messages are read.
                        myGrad.setStroke(0, 0);
                    }
                }
            }
        }
    }

    /**
     * One row per special event. The row's adapter position minus mSpecialEventsIndex picks the
     * event.
     */
    private class DashboardSpecialEventViewHolder extends MeHolder {
        private final ConstraintLayout mConstraintLayout;
        private final ImageView mIconView;
        private final TextView mTextView;

        private SpecialEvent mSpecialEvent;

        private DashboardSpecialEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_dashboard_special_event);

            mConstraintLayout = this.itemView.findViewById(AppResources.id.special_event_constraint_layout);
            mIconView = this.itemView.findViewById(AppResources.id.special_event_icon);
            mTextView = this.itemView.findViewById(AppResources.id.special_event_textview);

            // Opens the event only when one is bound and its id is positive.
            mConstraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((mSpecialEvent != null) && (mSpecialEvent.getEventId() > 0)) {
                        showSpecialEvent(mSpecialEvent.getEventId());
                    }
                }
            });
        }

        private void bind(int position, int tag) {
            super.bind(tag);
            // For example, position 2 with index 1 gives event 1. An index out of range, or no
            // activity, leaves the row as it was.
            int eventPosition = position - mSpecialEventsIndex;

            if ((eventPosition >= 0) && (eventPosition < SpecialEvents.get().getEvents().size()) && (getActivity() != null)) {
                mSpecialEvent = SpecialEvents.get().getEvents().get(eventPosition);
                int colorResource = AppResources.color.colorEventButtonStroke;
                int colorInt = ContextCompat.getColor(getActivity(), colorResource);
                int fontColorResource = AppResources.color.colorEventButtonFill;
                int fontColorInt = ContextCompat.getColor(getActivity(), fontColorResource);
                int textColorResource = AppResources.color.colorEventButtonText;
                int textColorInt = ContextCompat.getColor(getActivity(), textColorResource);
                String eventString;
                String eventName = mSpecialEvent.getName();
                Date currentDate = new Date();

                // An end before now reads as concluded, a start after now as coming soon, and
                // everything else, including missing dates, as underway.
                if ((mSpecialEvent.getEndDate() != null) && (mSpecialEvent.getEndDate().before(currentDate))) {
                    eventString = getString(AppResources.string.dashboard_special_event_concluded, eventName);
                }
                else if ((mSpecialEvent.getStartDate() != null) && (mSpecialEvent.getStartDate().after(currentDate))) {
                    eventString = getString(AppResources.string.dashboard_special_event_coming_soon, eventName);
                }
                else { eventString = getString(AppResources.string.dashboard_special_event_underway, eventName); }

                SpannableString eventSpannableString = new SpannableString(eventString);
                // The bold span covers the event name where it appears inside the formatted
                // sentence.
                int start = eventString.indexOf(eventName);
                int end = start + eventName.length();

                // Make event name bold from indicies start to end.
                eventSpannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTextView.setText(eventSpannableString);
                mTextView.setTextColor(textColorInt);
                mIconView.setColorFilter(textColorInt, PorterDuff.Mode.SRC_IN);

                // Mutated so the stroke and fill apply to this row only.
                Drawable unwrappedDrawable = mConstraintLayout.getBackground();
                Drawable wrappedDrawable = unwrappedDrawable.mutate();

                if (wrappedDrawable instanceof GradientDrawable) {
                    GradientDrawable myGrad = (GradientDrawable) wrappedDrawable;

                    if (getActivity() != null) {
                        // Outline special event box with color.
                        myGrad.setStroke(3, colorInt);

                        // Fill special event box with color.
                        myGrad.setColor(fontColorInt);
                    }
                }
            }
        }
    }

    /**
     * Labels from Dashboard's shared time period list, the same list the activity card's menu
     * reads.
     */
    private class ImpactTimePeriodSpinnerAdapter extends BaseSpinnerAdapter {

        private ImpactTimePeriodSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(getActivity()).getTimePeriods().size();
        }

        @Override
        public Object getItem(int position) {
            if (position < Dashboard.get(getActivity()).getTimePeriods().size()) {
                return Dashboard.get(getActivity()).getTimePeriods().get(position).getLabel();
            }
            return "";
        }
    }

    /**
     * Impact card: one row per impact from DashboardImpact, each with a value, a label and an
     * analogy that slides open under the row. Row views are found by numbered ids at construction,
     * so the layout needs as many numbered rows as the model has impacts at that moment.
     */
    private class DashboardImpactViewHolder extends MeHolder {
        private Drawable mDownChevron;
        private Drawable mUpChevron;
        /**
         * Lists kept in parallel by impact position. updateImpacts, updateAnalogy and
         * updateImpactMenu all rely on the same index meaning the same row in each list.
         */
        private final List<ImageView> mImpactIcons;
        private final List<TextView> mImpactValues;
        private final List<TextView> mImpactLabels;
        private final List<TextView> mImpactAnalogies;
        private final List<ImageView> mImpactMenus;
        private final List<Drawable> mImpactMenuDownChevrons;
        private final List<Drawable> mImpactMenuUpChevrons;
        private final ImageView mMenuIcon;
        private final ImageView mShareIcon;
        private final ConstraintLayout mImpactLayout;
        private final ConstraintLayout mMenusLayout;
        private final ConstraintLayout mContentContainer;
        private final TextView mStatusErrorTextView;
        /**
         * Icon backgrounds for the last row, closed and open. updateImpactMenu switches between
         * them so the icon's shape follows the analogy below it.
         */
        private Drawable mImpactLastRowIconBackgroundClosed;
        private Drawable mImpactLastRowIconBackgroundOpen;
        private final ProgressBar mProgressBar;
        private final TextView mSummaryTextView;
        private final BaseSpinner mTimePeriodSpinner;
        private Drawable mPinUnselected;
        private Drawable mPinSelected;
        private final ImageView mPinIcon;

        private DashboardImpactViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_dashboard_impact);

            mContentContainer = itemView.findViewById(R.id.content_container);

            mImpactLayout = itemView.findViewById(R.id.impact_container);
            mTimePeriodSpinner = itemView.findViewById(R.id.menu_1);
            ImageView headerModeIcon = itemView.findViewById(R.id.header_mode_icon);

            mPinIcon = itemView.findViewById(R.id.pin_icon);
            mShareIcon = itemView.findViewById(R.id.share_icon);
            mMenuIcon = itemView.findViewById(R.id.menu_icon);

            mProgressBar = itemView.findViewById(R.id.progress_bar);

            mStatusErrorTextView = itemView.findViewById(R.id.error_text);

            mMenusLayout = itemView.findViewById(R.id.menus_container);

            mSummaryTextView = itemView.findViewById(R.id.summary_text_view);

            SwitchCompat percentSwitch = itemView.findViewById(R.id.percent_switch);
            TextView percentTextView = itemView.findViewById(R.id.percent_text_view);

            percentSwitch.setVisibility(View.GONE);
            percentTextView.setVisibility(View.GONE);

            BaseSpinner menu2Spinner = itemView.findViewById(R.id.menu_2);
            BaseSpinner menu3Spinner = itemView.findViewById(R.id.menu_3);
            BaseSpinner menu4Spinner = itemView.findViewById(R.id.menu_4);

            // This card has a single menu, the time period, so the other three spinners are
            // hidden.
            menu2Spinner.setVisibility(View.GONE);
            menu3Spinner.setVisibility(View.GONE);
            menu4Spinner.setVisibility(View.GONE);

            mImpactIcons = new ArrayList<>();
            mImpactValues = new ArrayList<>();
            mImpactLabels = new ArrayList<>();
            mImpactAnalogies = new ArrayList<>();
            mImpactMenus = new ArrayList<>();
            mImpactMenuDownChevrons = new ArrayList<>();
            mImpactMenuUpChevrons = new ArrayList<>();

            mImpactLastRowIconBackgroundClosed = null;
            mImpactLastRowIconBackgroundOpen = null;

            // All row setup needs an activity. Without one the lists stay empty and the card has
            // no rows.
            if (getActivity() != null) {
                Drawable chartDrawable = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_chart);
                GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), chartDrawable, mDashboardColorResource);
                headerModeIcon.setImageDrawable(chartDrawable);

                for (int i = 0; i < DashboardImpact.get(getActivity()).getImpacts().size(); i++) {
                    DashboardImpact.DashboardImpactResult impact = DashboardImpact.get(getActivity()).getImpacts().get(i);
                    Drawable newBackground;
                    Drawable newIconBackground;

                    // Each impact row's views are looked up by their numbered resource names.
                    int rowLayoutResId = getActivity().getResources().getIdentifier("impact_list_row_" + i,
                            "id", getActivity().getPackageName());
                    // Every id is looked up by name with the row index appended, for example
                    // impact_list_value_2 for the third row.
                    int iconResId = getActivity().getResources().getIdentifier("impact_list_icon_" + i,
                            "id", getActivity().getPackageName());
                    int valueResId = getActivity().getResources().getIdentifier("impact_list_value_" + i,
                            "id", getActivity().getPackageName());
                    int labelResId = getActivity().getResources().getIdentifier("impact_list_label_" + i,
                            "id", getActivity().getPackageName());
                    int menuResId = getActivity().getResources().getIdentifier("impact_list_menu_" + i,
                            "id", getActivity().getPackageName());
                    int analogyResId = getActivity().getResources().getIdentifier("impact_list_analogy_" + i,
                            "id", getActivity().getPackageName());

                    // The first row gets the first-row shapes, the last row the last-row shapes
                    // and the rest the middle ones. With a single impact, the row counts as first.
                    if (i == 0) {
                        newBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_row_background_first);
                        newIconBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_first);
                    } else if (i == DashboardImpact.get(getActivity()).getImpacts().size() - 1) {
                        newBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_row_background_last);
                        newIconBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_last);
                    } else {
                        newBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_row_background_middle);
                        newIconBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_middle);
                    }

                    // Color and icon come from Dashboard for the impact type.
                    int impactColor = Dashboard.get(getActivity()).impactColor(impact.getImpact());
                    int impactIcon = Dashboard.get(getActivity()).impactIcon(impact.getImpact());

                    ConstraintLayout rowLayout = itemView.findViewById(rowLayoutResId);
                    ImageView iconView = itemView.findViewById(iconResId);
                    TextView valueView = itemView.findViewById(valueResId);
                    TextView labelView = itemView.findViewById(labelResId);
                    TextView analogyTextView = itemView.findViewById(analogyResId);
                    ImageView menuView = itemView.findViewById(menuResId);

                    mImpactIcons.add(iconView);
                    mImpactValues.add(valueView);
                    mImpactLabels.add(labelView);
                    mImpactMenus.add(menuView);
                    mImpactAnalogies.add(analogyTextView);

                    // Made visible here, then collapsed to height 0 by hideAnalogy after the loop.
                    analogyTextView.setVisibility(View.VISIBLE);

                    rowLayout.setBackground(newBackground);

                    // The icon background takes the impact color and the icon itself is drawn
                    // white on it.
                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), newIconBackground, impactColor);
                    iconView.setBackground(newIconBackground);

                    // The analogy strip uses the same impact color, so it reads as part of its row
                    // when open.
                    analogyTextView.setBackgroundColor(MeFragment.this.getActivity().getColor(impactColor));

                    Drawable newImg = ContextCompat.getDrawable(MeFragment.this.getActivity(), impactIcon);
                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), newImg, R.color.colorWhite);

                    iconView.setImageDrawable(newImg);

                    Drawable downChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_down);
                    Drawable upChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_up);

                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), downChevron, mDashboardColorResource);
                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), upChevron, mDashboardColorResource);

                    // Each row keeps its own chevron drawables, so tinting or swapping one row's
                    // icon does not change another's.
                    mImpactMenuDownChevrons.add(downChevron);
                    mImpactMenuUpChevrons.add(upChevron);

                    menuView.setImageDrawable(downChevron);
                    // The chevron toggles this row's analogy. selectImpact keeps at most one
                    // analogy open.
                    menuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectImpact(analogyTextView);
                        }
                    });

                    // Impact type 32 is only shown in green mode.
                    if (!Branding.get(getActivity()).isGreenMode() && impact.getImpact() == 32) {
                        rowLayout.setVisibility(View.GONE);
                    }
                }

                // The last impact in the list supplies the color for the last-row icon
                // backgrounds.
                DashboardImpact.DashboardImpactResult impactWithHighestPercent = DashboardImpact.get(getActivity()).getImpacts().get(DashboardImpact.get(getActivity()).getImpacts().size() - 1);
                int impactColor = Dashboard.get(getActivity()).impactColor(impactWithHighestPercent.getImpact());

                mImpactLastRowIconBackgroundClosed = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_last);
                mImpactLastRowIconBackgroundOpen = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_middle);

                GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mImpactLastRowIconBackgroundClosed, impactColor);
                GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mImpactLastRowIconBackgroundOpen, impactColor);

                // Collapses every analogy with no animation, so the card starts with all rows
                // closed.
                for (TextView analogyView: mImpactAnalogies) {
                    hideAnalogy((View)analogyView, false);
                }

                mPinUnselected = null;
                mPinSelected = null;

                if (getActivity() != null) {
                    mPinUnselected = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_pin);
                    mPinSelected = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_pin_filled);

                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mPinUnselected, mDashboardColorResource);
                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mPinSelected, mDashboardColorResource);
                }

                mDownChevron = null;
                mUpChevron = null;

                if (getActivity() != null) {
                    mDownChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_down);
                    mUpChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_up);

                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mDownChevron, mDashboardColorResource);
                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mUpChevron, mDashboardColorResource);
                }

                GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);

                // The impact rows stay hidden until the first result arrives.
                mImpactLayout.setVisibility(View.INVISIBLE);

                mProgressBar.setVisibility(View.INVISIBLE);
                mStatusErrorTextView.setVisibility(View.INVISIBLE);

                mMenusLayout.setVisibility(View.GONE);

                mTimePeriodSpinner.setClickable(true);

                mStatusErrorTextView.setClickable(true);

                TextView headerTextView = itemView.findViewById(R.id.header_text);

                headerTextView.setText(MeFragment.this.getString(R.string.dashboard_impact_title).toUpperCase());
                mSummaryTextView.setText("");

                mSummaryTextView.setTextColor(mDashboardColorInt);
            }

            String errorTryAgainPlain = getString(R.string.dashboard_textview_error_please_try_again);
            String errorDownloadingPlain = getString(R.string.dashboard_textview_error_downloading);

            String errorDownloadingString = errorDownloadingPlain + " " + errorTryAgainPlain;

            // Underline the "try again" part of the error message.
            SpannableString spanString = new SpannableString(errorDownloadingString);
            // Underlines the try-again part of the joined retry text, located with indexOf.
            int downloadIndex = errorDownloadingString.indexOf(errorTryAgainPlain);
            int downloadIndexEnd = downloadIndex + errorTryAgainPlain.length();

            spanString.setSpan(new UnderlineSpan(), downloadIndex, downloadIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mStatusErrorTextView.setText(spanString);

            // Tapping the error text loads the impacts again.
            mStatusErrorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetchImpacts();
                }
            });

            // Toggles the options panel, then updateMenus sets the chevron and may scroll the
            // card.
            mMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMenusLayout.getVisibility() == View.GONE) {
                        mMenusLayout.setVisibility(View.VISIBLE);
                    } else {
                        mMenusLayout.setVisibility(View.GONE);
                    }
                    updateMenus();
                }
            });

            // The pin state is stored in DashboardImpact, and the icon is redrawn from it.
            mPinIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DashboardImpact.get(getActivity()).togglePinnedView();
                    updatePinIcon();
                }
            });

            // Same three share choices as the other cards, using this card's content container for
            // images.
            mShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareOptions(new Runnable() {
                        @Override
                        public void run() {
                            shareLink();
                        }
                    }, new Runnable() {
                                @Override
                                public void run() {
                                    shareImageOfView(mContentContainer, false);
                                }
                            }, new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, true);
                        }
                    });
                }
            });

            mTimePeriodSpinner.setAdapter(new ImpactTimePeriodSpinnerAdapter());

            int selectedTimePeriod = DashboardImpact.get(getActivity()).getSelectedTimePeriod();
            int customTimePeriodId = DashboardImpact.get(getActivity()).getSelectedCustomTimePeriodId();

            // Restores the time period. A custom period is selected only when its id matches the
            // stored one; any other match selects and stops.
            for (int i = 0; i < Dashboard.get(getActivity()).getTimePeriods().size(); i++) {
                Dashboard.DashboardTimePeriodOption timePeriodOption = Dashboard.get(getActivity()).getTimePeriods().get(i);
                Dashboard.DashboardCustomTimePeriod customTimePeriod = timePeriodOption.getCustomTimePeriod();

                if (timePeriodOption.getTimePeriod() == selectedTimePeriod) {

                    // Time period 8 with a custom period also has to match the selected custom period id.
                    if (selectedTimePeriod != 8 || customTimePeriod == null) {
                        mTimePeriodSpinner.setSelection(i);
                        break;
                    } else {
                        if (customTimePeriodId == customTimePeriod.getId()) {
                            mTimePeriodSpinner.setSelection(i);
                        }
                    }
                }
            }

            // Fetches again when the period changes or a custom period's id differs. For example,
            // with (4, none) stored, tapping (4, none) does nothing.
            mTimePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    if (pos < Dashboard.get(getActivity()).getTimePeriods().size()) {
                        Dashboard.DashboardTimePeriodOption timePeriodOption = (Dashboard.DashboardTimePeriodOption) Dashboard.get(getActivity()).getTimePeriods().get(pos);
                        Dashboard.DashboardCustomTimePeriod customTimePeriod = timePeriodOption.getCustomTimePeriod();

                        int selectedTimePeriod = DashboardImpact.get(getActivity()).getSelectedTimePeriod();
                        int customTimePeriodId = DashboardImpact.get(getActivity()).getSelectedCustomTimePeriodId();

                        if (timePeriodOption.getTimePeriod() != selectedTimePeriod || (customTimePeriod != null && customTimePeriod.getId() != customTimePeriodId)) {
                            DashboardImpact.get(getActivity()).setSelectedTimePeriod(timePeriodOption.getTimePeriod());

                            // A custom id is stored only when it is positive. Any other option
                            // resets it to 0.
                            if (customTimePeriod != null && customTimePeriod.getId() > 0) {
                                DashboardImpact.get(getActivity()).setSelectedCustomTimePeriodId(customTimePeriod.getId());
                            } else {
                                DashboardImpact.get(getActivity()).setSelectedCustomTimePeriodId(0);
                            }

                            updatePinIcon();
                            fetchImpacts();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mTimePeriodSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mTimePeriodSpinner.performClick();

                    return false;
                }
            });

            updatePinIcon();
            updateMenus();

            // Every new impact card starts a load of its own.
            fetchImpacts();
        }

        /**
         * There is no never-loaded branch here: the constructor always starts a load, so the model
         * is either loading or done.
         */
        private void bind(int position) {
            super.bind(position);

            if (DashboardImpact.get(getActivity()).isGettingImpact()) {
                fetchingImpacts();
            } else {
                doneFetchingImpacts(DashboardImpact.get(getActivity()).getErrorGettingImpact());
            }
        }

        private void shareLink() {
            DashboardImpact.get(getActivity()).generateShareLink(new DashboardImpact.DashboardImpactShareLinkCallbackInterface() {
                @Override
                public void doneGettingShareLink(final String urlString, Exception exception) {
                    if (exception == null && urlString != null && !urlString.isEmpty() && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShareSheet(urlString);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Shows the loading state, then requests. The reply rebinds through
         * onGotDashboardImpactMessage.
         */
        private void fetchImpacts() {
            fetchingImpacts();
            DashboardImpact.get(getActivity()).fetchImpact(null);
        }

        /**
         * Analogies collapse first, so no old analogy stays open while loading.
         */
        private void fetchingImpacts() {
            hideAnalogies();

            mShareIcon.setImageAlpha(75);
            mTimePeriodSpinner.setAlpha(0.3f);

            mShareIcon.setEnabled(false);
            mTimePeriodSpinner.setEnabled(false);

            mImpactLayout.setVisibility(View.INVISIBLE);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * An error shows the retry text. Success fills the rows and reveals them.
         */
        private void doneFetchingImpacts(Exception error) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mShareIcon.setImageAlpha(255);
            mTimePeriodSpinner.setAlpha(1.0f);

            mShareIcon.setEnabled(true);
            mTimePeriodSpinner.setEnabled(true);

            if (error != null) {
                mStatusErrorTextView.setVisibility(View.VISIBLE);
            } else {
                if (getActivity() != null) {
                    updateImpacts();
                }
            }
        }

        /**
         * Fills each row from the model entry at the same index. Types 31 to 35 set the calories,
         * emissions, gas, miles and money labels and values; any other type leaves that row's text
         * as it was.
         */
        private void updateImpacts() {
            if (null != getActivity()) {
                mSummaryTextView.setText(DashboardImpact.get(getActivity()).summary());

                for (int walk = 0; walk < DashboardImpact.get(getActivity()).getImpacts().size(); walk++) {
                    DashboardImpact.DashboardImpactResult result =
                            (DashboardImpact.DashboardImpactResult) DashboardImpact.get(getActivity()).getImpacts().get(walk);

                    updateAnalogy(walk, result.getImpact(), result.getValue());

                    switch (result.getImpact()) {
                        case 31:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_calories_burned));
                            mImpactValues.get(walk).setText(Format.get().calories(result.getValue()));
                            break;
                        case 32:
                            double value = result.getValue();
                            // Above 2000 the label reads tons, otherwise pounds. For example, 2500
                            // uses tons and 1500 pounds. The value itself goes to Format.emissions
                            // unchanged.
                            if (value > 2000.0) {
                                mImpactLabels.get(walk).setText(getActivity().getString(
                                        AppResources.string.dashboard_impact_label_tons_emissions_prevented));
                            } else {
                                mImpactLabels.get(walk).setText(getActivity().getString(
                                        AppResources.string.dashboard_impact_label_lbs_emissions_prevented));
                            }
                            mImpactValues.get(walk).setText(Format.get().emissions(getActivity(), value, false));
                            break;
                        case 33:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_gallons_gas_saved));
                            mImpactValues.get(walk).setText(Format.get().gas(
                                    getActivity(), result.getValue(), false));
                            break;
                        case 34:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_miles_not_driven));
                            mImpactValues.get(walk).setText(Format.get().miles(
                                    getActivity(), result.getValue(), false));
                            break;
                        case 35:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_money_saved));
                            mImpactValues.get(walk).setText(Format.get().moneySaved(result.getValue()));
                            break;
                    }
                }
                // Revealed only after every row has its text.
                mImpactLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets the analogy text. An empty analogy hides the chevron, so that row cannot be opened.
         */
        private void updateAnalogy(int index, int impactType, double value) {
            String analogyText = DashboardImpact.get(getActivity()).analogy(impactType, value);
            mImpactAnalogies.get(index).setText(analogyText);
            if (analogyText.isEmpty()) {
                mImpactMenus.get(index).setVisibility(View.INVISIBLE);
            } else {
                mImpactMenus.get(index).setVisibility(View.VISIBLE);
            }
        }

        private void hideAnalogies() {
            for (View view : mImpactAnalogies) {
                hideAnalogy(view, false);
            }
        }

        /**
         * Animates the view's layout height down to 0 and lays it out again on each frame. A
         * duration of 0 applies the change at once.
         */
        private void hideAnalogy(final View view, boolean isAnimated) {
            updateImpactMenu(view, false);

            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.height, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    layoutParams.height = (Integer) animator.getAnimatedValue();
                    view.requestLayout();
                }
            });
            valueAnimator.setDuration(isAnimated ? 300 : 0);
            valueAnimator.start();
        }

        private void showAnalogy(final View view) {
            updateImpactMenu(view, true);

            // Measure the full height of the analogy at the parent's width before expanding it.
            view.requestLayout();
            view.measure(View.MeasureSpec.makeMeasureSpec(((View)view.getParent()).getWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Animates from the current height, which is 0 when closed, up to the measured height
            // over 300 ms, for example from 0 to 120 px.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.height, view.getMeasuredHeight());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    layoutParams.height = (Integer) animator.getAnimatedValue();
                    view.requestLayout();
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }

        /**
         * Sets every row's chevron: up only for the row whose analogy is opening, down for the
         * rest. The last row also swaps its icon background between the open and closed shapes.
         */
        private void updateImpactMenu(View selectedView, boolean showAnalogy) {
            if (selectedView instanceof TextView) {
                for (int walk = 0; walk < mImpactAnalogies.size(); walk++) {
                    if (mImpactAnalogies.get(walk) == selectedView && showAnalogy) {
                        mImpactMenus.get(walk).setImageDrawable(mImpactMenuUpChevrons.get(walk));
                    }
                    else {
                        mImpactMenus.get(walk).setImageDrawable(mImpactMenuDownChevrons.get(walk));
                    }

                    if (walk == (mImpactAnalogies.size() - 1)) {
                        if (mImpactAnalogies.get(walk) == selectedView && showAnalogy) {
                            mImpactIcons.get(walk).setBackground(mImpactLastRowIconBackgroundOpen);
                        }
                        else {
                            mImpactIcons.get(walk).setBackground(mImpactLastRowIconBackgroundClosed);
                        }
                    }
                }
            }
        }

        /**
         * An open row (height above 0) closes. Otherwise any other open row closes first and this
         * row opens, so at most one analogy is open.
         */
        private void selectImpact(final View tappedView) {
            if (tappedView.getLayoutParams().height > 0) {
                hideAnalogy(tappedView, true);
            }
            else {
                View showingView = null;
                for (View view : mImpactAnalogies) {
                    if (view.getLayoutParams().height > 0) {
                        showingView = view;
                        break;
                    }
                }

                if (null != showingView) {
                    hideAnalogy(showingView, true);
                }
                showAnalogy(tappedView);
            }
        }

        /**
         * Filled pin when DashboardImpact reports this view pinned. Otherwise, or without an
         * activity, the unpinned icon shows.
         */
        private void updatePinIcon() {
            if (null != getActivity() && DashboardImpact.get(getActivity()).showingPinnedView()) {
                mPinIcon.setImageDrawable(mPinSelected);
                mPinIcon.setContentDescription(getString(
                        AppResources.string.global_imageview_content_description_pinned_view));
            } else {
                mPinIcon.setImageDrawable(mPinUnselected);
                mPinIcon.setContentDescription(getString(
                        AppResources.string.global_imageview_content_description_unpinned_view));
            }
        }

        /**
         * Open options get the up chevron and a scroll check. Closed options get the down chevron.
         */
        private void updateMenus() {
            if (View.VISIBLE == mMenusLayout.getVisibility()) {
                mMenuIcon.setImageDrawable(mUpChevron);
                mMenuIcon.setContentDescription(
                        getString(AppResources.string.global_imageview_content_description_hide_options));
                checkToScrollAndShowMenus(getLayoutPosition());
            }
            else {
                mMenuIcon.setImageDrawable(mDownChevron);
                mMenuIcon.setContentDescription(
                        getString(AppResources.string.global_imageview_content_description_show_options));
            }
        }
    }

    /**
     * Badges card: shows one badge at a time from the earned list (type 1) or the available list
     * (type 2), with arrows or a swipe to move through them. The type is kept in DashboardBadges;
     * each list's position belongs to this holder and starts at 0.
     */
    private class DashboardBadgesViewHolder extends MeHolder
    {
        private final ConstraintLayout mBadgesLayout;
        private final ConstraintLayout mBadgeContainer;
        private final ProgressBar mProgressBar;
        private final TextView mStatusErrorTextView;
        private final ImageView mBadgeImageView;
        private final TextView mBadgeTitle;
        private final TextView mBadgeDescription;
        private final TextView mBadgeCount;

        private final TextView mEarnedTextView;
        private final TextView mAvailableTextView;

        private final ImageView mShareIcon;

        private Drawable mEarnedBadgeBackground;
        private Drawable mEarnedBadgeSelectedBackground;
        private Drawable mAvailableBadgeBackground;
        private Drawable mAvailableBadgeSelectedBackground;

        /**
         * Positions in the earned and available lists. Each wraps around at either end.
         */
        private int mEarnedBadgeIndex;
        private int mAvailableBadgeIndex;

        private DashboardBadgesViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_dashboard_badges);
            
            // views

            mBadgesLayout = itemView.findViewById(AppResources.id.badges_container);
            mBadgeContainer = itemView.findViewById(AppResources.id.badge_container);

            ImageView modeIcon = itemView.findViewById(AppResources.id.header_mode_icon);
            ImageView pinIcon = itemView.findViewById(AppResources.id.pin_icon);
            mShareIcon = itemView.findViewById(AppResources.id.share_icon);
            ImageView menuIcon = itemView.findViewById(AppResources.id.menu_icon);
            
            mProgressBar = itemView.findViewById(AppResources.id.progress_bar);
            mStatusErrorTextView = itemView.findViewById(AppResources.id.error_text);

            mBadgeImageView = itemView.findViewById(AppResources.id.badge_image_view);
            mBadgeTitle = itemView.findViewById(AppResources.id.badge_title);
            mBadgeDescription = itemView.findViewById(AppResources.id.badge_description);
            mBadgeCount = itemView.findViewById(AppResources.id.badge_count);
            ImageView previousArrowImageView = itemView.findViewById(AppResources.id.badge_prev_arrow);
            ImageView nextArrowImageView = itemView.findViewById(AppResources.id.badge_next_arrow);

            mEarnedTextView = itemView.findViewById(AppResources.id.badge_earned_button);
            mAvailableTextView = itemView.findViewById(AppResources.id.badge_available_button);
            
            // backgrounds

            if (getActivity() != null)
            {
                // Selected and unselected backgrounds for the two tabs, switched by
                // updateBadgeTypeButtons.
                mEarnedBadgeBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_unselected_earned);
                mEarnedBadgeSelectedBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_selected_earned);
                mAvailableBadgeBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_unselected_available);
                mAvailableBadgeSelectedBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_selected_available);
            }

            // icons

            pinIcon.setVisibility(View.GONE);
            // This card has no pin and no options menu.
            menuIcon.setVisibility(View.GONE);

            if (getActivity() != null)
            {
                Drawable modeIconDrawable = ContextCompat.getDrawable(getActivity(), AppResources.drawable.ic_badge);
                GraphicUtilities.colorDrawable(getActivity(), modeIconDrawable, mDashboardColorResource);
                modeIcon.setImageDrawable(modeIconDrawable);
            }

            if (getActivity() != null)
                GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);

            if (getActivity() != null)
            {
                GraphicUtilities.colorImageView(getActivity(), previousArrowImageView, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), nextArrowImageView, mDashboardColorResource);
            }

            // init

            mBadgesLayout.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);

            // Share starts invisible and disabled. updateBadgeTypeButtons turns it on only on the
            // earned tab, and shareLink reads only earned badges.
            mShareIcon.setImageAlpha(0);
            mShareIcon.setEnabled(false);

            mStatusErrorTextView.setClickable(true);

            TextView headerTextView = itemView.findViewById(AppResources.id.header_text);
            headerTextView.setText(getString(AppResources.string.dashboard_badges_title).toUpperCase());

            // Underlines the try-again part of the retry text, as in the other cards.
            String errorText = getString(AppResources.string.dashboard_textview_error_please_try_again);

            String errorDownloading = getString(AppResources.string.dashboard_textview_error_downloading) + " " + errorText;
            SpannableString errorDownloadingMessage = new SpannableString(errorDownloading);

            int errorIndex = errorDownloading.indexOf(errorText);
            errorDownloadingMessage.setSpan(new UnderlineSpan(), errorIndex,
                    errorIndex + errorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mStatusErrorTextView.setText(errorDownloadingMessage);

            // listeners

            mStatusErrorTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    fetchBadges();
                }
            });

            // Image shares capture only the badge container, not the whole card.
            mShareIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showShareOptions(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shareLink();
                        }
                    }, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shareImageOfView(mBadgeContainer, false);
                        }
                    }, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shareImageOfView(mBadgeContainer, true);
                        }
                    });
                }
            });

            // The arrows step through the list of the current tab, wrapping around at the ends.
            previousArrowImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showPreviousBadge();
                }
            });

            nextArrowImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showNextBadge();
                }
            });

            // swipe left or right on the badge to move between badges
            mBadgeContainer.setOnTouchListener(new View.OnTouchListener()
            {
                float startX;
                float dx;
                boolean consumed;

                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        // A new gesture remembers where it started and allows one step again.
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            consumed = false;
                            break;

                        // Any horizontal movement from the start counts. Only the first one in a
                        // gesture steps: right moves to the previous badge, left to the next.
                        case MotionEvent.ACTION_MOVE:

                            float currentX = event.getX();

                            dx = currentX - startX;

                            if (dx > 0 && !consumed)
                            {
                                consumed = true;
                                showPreviousBadge();
                            }
                            else if (dx < 0 && !consumed)
                            {
                                consumed = true;
                                showNextBadge();
                            }

                            break;
                    }

                    // Returning true keeps the whole gesture for this listener.
                    return true;
                }
            });

            // The tabs pass 1 for earned and 2 for available.
            mEarnedTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectBadgesType(1);
                }
            });

            mAvailableTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectBadgesType(2);
                }
            });

            // fetch
            
            fetchBadges();
        }

        /**
         * Shows loading only for a first load, so a reload with earlier data still shows the old
         * badges. Never loaded and no error starts a load. Otherwise it shows the result or the
         * error.
         */
        private void bind(int tag)
        {
            super.bind(tag);

            // fetch badges
            if (DashboardBadges.get(getActivity()).isGettingBadges() &&
                    DashboardBadges.get(getActivity()).getUpdatedDate() == null)
                fetchingBadges();
            else if (DashboardBadges.get(getActivity()).getUpdatedDate() == null &&
                    DashboardBadges.get(getActivity()).getErrorGettingBadges() == null)
                fetchBadges();
            else
                doneFetchingBadges(DashboardBadges.get(getActivity()).getErrorGettingBadges());
        }

        /**
         * Shares the link of the current earned badge and reports the share to the model. An empty
         * link, or an index outside the list, does nothing.
         */
        private void shareLink()
        {
            if (mEarnedBadgeIndex >= 0 && mEarnedBadgeIndex <
                    DashboardBadges.get(getActivity()).getEarnedBadges().size())
            {
                DashboardBadges.DashboardBadge earnedBadge = (DashboardBadges.DashboardBadge) DashboardBadges.get(getActivity())
                        .getEarnedBadges().get(mEarnedBadgeIndex);

                String url = Dashboard.get(getActivity()).shareBadgeLink(earnedBadge.getId());
                if (!url.isEmpty())
                {
                    showShareSheet(url);

                    DashboardBadges.get(getActivity()).postShare(earnedBadge.getId(), null);
                }
            }
        }

        /**
         * Loading state first, then the request. The reply rebinds through
         * onGotDashboardBadgesMessage.
         */
        private void fetchBadges()
        {
            fetchingBadges();

            DashboardBadges.get(getActivity()).fetchBadges(null);
        }

        private void fetchingBadges()
        {
            mBadgesLayout.setVisibility(View.INVISIBLE);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * An error shows the retry text. Success fills the card.
         */
        private void doneFetchingBadges(Exception error)
        {
            mProgressBar.setVisibility(View.INVISIBLE);
            if (error != null)
                mStatusErrorTextView.setVisibility(View.VISIBLE);
            else
                updateBadges();
        }

        /**
         * For example, with 3 badges the index goes 0, 1, 2 and then back to 0.
         */
        private void showNextBadge()
        {
            if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
            {
                if (mEarnedBadgeIndex < DashboardBadges.get(getActivity()).getEarnedBadges().size() - 1)
                    mEarnedBadgeIndex++;
                else
                    mEarnedBadgeIndex = 0;

                updateBadge();
            }
            else
            {
                if (mAvailableBadgeIndex < DashboardBadges.get(getActivity()).getAvailableBadges().size() - 1)
                    mAvailableBadgeIndex++;
                else
                    mAvailableBadgeIndex = 0;

                updateBadge();
            }
        }

        /**
         * From 0 it jumps to the last badge. With an empty list that index is -1, which the range
         * check in updateBadge treats as no badge.
         */
        private void showPreviousBadge()
        {
            if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
            {
                if (mEarnedBadgeIndex > 0)
                    mEarnedBadgeIndex--;
                else
                    mEarnedBadgeIndex = DashboardBadges.get(getActivity()).getEarnedBadges().size() - 1;

                updateBadge();
            }
            else
            {
                if (mAvailableBadgeIndex > 0)
                    mAvailableBadgeIndex--;
                else
                    mAvailableBadgeIndex = DashboardBadges.get(getActivity()).getAvailableBadges().size() - 1;

                updateBadge();
            }
        }
        
        /**
         * Shows the 1-based position over the count. For example, index 2 of 5 shows 3 / 5, and
         * index -1 of an empty list shows 0 / 0.
         */
        private void updatePreviousNextButtons()
        {
            int index = 0;
            int size = 0;

            if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
            {
                index = mEarnedBadgeIndex;
                size = DashboardBadges.get(getActivity()).getEarnedBadges().size();
            }
            else
            {
                index = mAvailableBadgeIndex;
                size = DashboardBadges.get(getActivity()).getAvailableBadges().size();
            }

            index++;
            
            String countString = Format.get().integer(index) + " / " + Format.get().integer(size);
            mBadgeCount.setText(countString);
        }

        /**
         * Does nothing when that tab is already selected. Otherwise it stores the type and redraws
         * the tabs and the badge.
         */
        private void selectBadgesType(int type)
        {
            if (getActivity() != null)
            {
                if (DashboardBadges.get(getActivity()).getSelectedBadgeType() != type)
                {
                    DashboardBadges.get(getActivity()).setSelectedBadgeType(type);

                    updateBadgeTypeButtons();
                    updateBadge();
                }
            }
        }

        /**
         * The active tab gets bold text and the selected background. Share is visible and enabled
         * only on the earned tab. Both tab labels carry their list sizes.
         */
        private void updateBadgeTypeButtons()
        {
            if (getActivity() != null)
            {
                int selectedBadgeType = DashboardBadges.get(getActivity()).getSelectedBadgeType();
                if (selectedBadgeType == 1)
                {
                    mEarnedTextView.setBackground(mEarnedBadgeSelectedBackground);
                    mEarnedTextView.setTypeface(null, Typeface.BOLD);

                    mAvailableTextView.setBackground(mAvailableBadgeBackground);
                    mAvailableTextView.setTypeface(null, Typeface.NORMAL);

                    mShareIcon.setImageAlpha(255);
                    mShareIcon.setEnabled(true);
                }
                else
                {
                    mEarnedTextView.setBackground(mEarnedBadgeBackground);
                    mEarnedTextView.setTypeface(null, Typeface.NORMAL);

                    mAvailableTextView.setBackground(mAvailableBadgeSelectedBackground);
                    mAvailableTextView.setTypeface(null, Typeface.BOLD);

                    mShareIcon.setImageAlpha(0);
                    mShareIcon.setEnabled(false);
                }

                mEarnedTextView.setText(getString(AppResources.string.dashboard_badges_button_badges_earned,
                        Format.get().integer(DashboardBadges.get(getActivity()).getEarnedBadges().size())));

                mAvailableTextView.setText(getString(AppResources.string.dashboard_badges_button_badges_available,
                        Format.get().integer(DashboardBadges.get(getActivity()).getAvailableBadges().size())));
            }
        }

        /**
         * Updates the counter, then the title, description and image of the current badge. When no
         * badge is at the index, nothing else changes.
         */
        private void updateBadge()
        {
            if (getActivity() != null)
            {
                updatePreviousNextButtons();

                DashboardBadges.DashboardBadge badge = null;
                if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
                {
                    if (mEarnedBadgeIndex >= 0 && mEarnedBadgeIndex <
                            DashboardBadges.get(getActivity()).getEarnedBadges().size())
                        badge = (DashboardBadges.DashboardBadge) DashboardBadges.get(getActivity()).getEarnedBadges().get(mEarnedBadgeIndex);
                }
                else
                {
                    if (mAvailableBadgeIndex >= 0 && mAvailableBadgeIndex <
                            DashboardBadges.get(getActivity()).getAvailableBadges().size())
                        badge = (DashboardBadges.DashboardBadge) DashboardBadges.get(getActivity()).getAvailableBadges().get(mAvailableBadgeIndex);
                }

                if (badge != null)
                {
                    mBadgeTitle.setText(badge.getName());

                    mBadgeDescription.setText(badge.getDescription());
                    
                    String imageUrlString = badge.getImageLightUrlString();
                    // With an image URL, the image hides behind the progress bar until Glide
                    // finishes. With an empty URL, the image view keeps what it showed before.
                    if (!imageUrlString.isEmpty())
                    {
                        mBadgeImageView.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);

                        Glide.with(MeFragment.this)
                                .load(imageUrlString)
                                .listener(new RequestListener<Drawable>()
                                {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Drawable> target, boolean isFirstResource)
                                    {
                                        mBadgeImageView.setVisibility(View.INVISIBLE);
                                        mProgressBar.setVisibility(View.INVISIBLE);
                                        // On failure the image stays hidden. Returning false
                                        // leaves the rest of the failure handling to Glide.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                                    {
                                        // Success shows the image, and returning false lets Glide
                                        // set the drawable.
                                        mBadgeImageView.setVisibility(View.VISIBLE);
                                        mProgressBar.setVisibility(View.INVISIBLE);
                                        return false;
                                    }
                                })
                                .into(mBadgeImageView);
                    }
                }
            }
        }

        /**
         * The tabs first, then the badge, and only then is the card revealed.
         */
        private void updateBadges()
        {
            if (getActivity() != null)
            {
                updateBadgeTypeButtons();
                updateBadge();

                mBadgesLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ActivityModeSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Labels for the activity mode menu, from Dashboard's mode options.
         */
        private ActivityModeSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(getActivity()).getModes().size();
        }

        @Override
        public Object getItem(int position) {
            if (position<Dashboard.get(getActivity()).getModes().size()) {
                return Dashboard.get(getActivity()).getModes().get(position).getLabel();
            }
            return "";
        }
    }

    private class ActivityTimePeriodSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Labels for the activity time period menu, from the same list as the impact card.
         */
        private ActivityTimePeriodSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(getActivity()).getTimePeriods().size();
        }

        @Override
        public Object getItem(int position) {
            if (position<Dashboard.get(getActivity()).getTimePeriods().size()) {
                return Dashboard.get(getActivity()).getTimePeriods().get(position).getLabel();
            }
            return "";
        }
    }

    private class ActivityChartSpinnerAdapter extends BaseSpinnerAdapter {

        /**
         * Labels for the activity chart menu. A position past the end returns null rather than an
         * empty label.
         */
        private ActivityChartSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(getActivity()).getActivityCharts().size();
        }

        @Override
        public Object getItem(int position) {
            if (position<Dashboard.get(getActivity()).getActivityCharts().size()) {
                return Dashboard.get(getActivity()).getActivityCharts().get(position).getLabel();
            }
            return null;
        }
    }

    /**
     * Activity card with two charts: a pie chart by mode when the stored chart is 11 and the
     * metric is 0 or 20, and a bar chart over time otherwise. Each chart has its own loading
     * state, date and error in DashboardActivity, so bind, doneFetchingData and
     * updatePercentSwitch all test this same condition.
     */
    private class DashboardActivityViewHolder extends MeHolder implements OnChartValueSelectedListener {

        private final BarChart mChartOverTime;
        private final PieChart mChartByMode;
        private final BaseSpinner mModeSpinner;
        private final BaseSpinner mTimePeriodSpinner;
        private final BaseSpinner mChartSpinner;
        private final ImageView mModeIcon;
        private final ImageView mPinIcon;
        private final ImageView mShareIcon;
        private final ImageView mMenuIcon;
        private final TextView mActivityErrorTextView;
        private final ProgressBar mProgressBar;
        private final ConstraintLayout mChartOverTimeLayout;
        private final ConstraintLayout mChartByModeLayout;
        private final ConstraintLayout mMenusLayout;
        private final TextView mTripsOverTimeTotal;
        private final TextView mTripsOverTimeSummary;
        private final SwitchCompat mPercentSwitch;
        private final TextView mPercentTextView;
        private final ConstraintLayout mContentContainer;

        private Drawable mPinUnselected;
        private Drawable mPinSelected;
        private Drawable mDownChevron;
        private Drawable mUpChevron;
        /**
         * The pending reset of a chart selection. There is only one at a time, and each new tap
         * replaces it.
         */
        private Runnable mChartSelectionRunnable;
        /**
         * Created with the holder on the main thread, so reset runnables run there.
         */
        private final Handler mChartSelectionHandler = new Handler();

        private DashboardActivityViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_dashboard_activity);

            mContentContainer = itemView.findViewById(R.id.content_container);
            mChartOverTime = itemView.findViewById(R.id.bar_chart);
            mChartOverTimeLayout = itemView.findViewById(R.id.chart_over_time_container);
            mChartByMode = itemView.findViewById(R.id.pie_chart);
            mChartByModeLayout = itemView.findViewById(R.id.chart_by_mode_container);
            mModeSpinner = itemView.findViewById(R.id.menu_1);
            mTimePeriodSpinner = itemView.findViewById(R.id.menu_2);
            mChartSpinner = itemView.findViewById(R.id.menu_3);
            BaseSpinner unusedSpinner = itemView.findViewById(R.id.menu_4);
            mModeIcon = itemView.findViewById(R.id.header_mode_icon);
            mPinIcon = itemView.findViewById(R.id.pin_icon);
            mShareIcon = itemView.findViewById(R.id.share_icon);
            mMenuIcon = itemView.findViewById(R.id.menu_icon);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mActivityErrorTextView = itemView.findViewById(R.id.error_text);
            mMenusLayout = itemView.findViewById(R.id.menus_container);
            mTripsOverTimeTotal = itemView.findViewById(R.id.trips_over_time_total);
            mTripsOverTimeSummary = itemView.findViewById(R.id.trips_over_time_summary);
            mPercentSwitch = itemView.findViewById(R.id.percent_switch);
            mPercentTextView = itemView.findViewById(R.id.percent_text_view);

            // Both charts report taps to this holder's onValueSelected.
            mChartOverTime.setOnChartValueSelectedListener(this);
            mChartOverTime.setDrawBarShadow(false);
            mChartOverTime.setDrawValueAboveBar(false);
            mChartOverTime.getDescription().setEnabled(false);
            mChartOverTime.setMaxVisibleValueCount(60);
            // A fixed chart: no pinch, scaling, double-tap zoom or dragging, so bars react only to
            // taps.
            mChartOverTime.setPinchZoom(false);
            mChartOverTime.setScaleEnabled(false);
            mChartOverTime.setDoubleTapToZoomEnabled(false);
            mChartOverTime.setDragEnabled(false);
            mChartOverTime.setDrawGridBackground(false);
            mChartOverTime.getXAxis().setDrawAxisLine(false);
            mChartOverTime.getXAxis().setDrawLabels(true);
            mChartOverTime.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            mChartOverTime.getXAxis().setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorGrayLight));
            mChartOverTime.getXAxis().setDrawGridLines(false);
            mChartOverTime.getXAxis().setValueFormatter(new ChartOverTimeXAxisFormatter(getActivity()));
            mChartOverTime.getAxisLeft().setDrawAxisLine(false);
            mChartOverTime.getAxisLeft().setDrawLabels(true);
            mChartOverTime.getAxisLeft().setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorGrayLight));
            mChartOverTime.getAxisLeft().setDrawGridLines(false);
            // The y axis always starts at 0.
            mChartOverTime.getAxisLeft().setAxisMinimum(0f);
            mChartOverTime.getAxisLeft().setValueFormatter(new ChartOverTimeYAxisFormatter());
            mChartOverTime.getAxisRight().setDrawAxisLine(false);
            mChartOverTime.getAxisRight().setDrawLabels(false);
            mChartOverTime.getAxisRight().setDrawGridLines(false);
            // Extra space below the x labels for the legend drawn under the chart.
            mChartOverTime.setExtraBottomOffset(8f);
            Legend legendOverTime = mChartOverTime.getLegend();
            legendOverTime.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legendOverTime.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legendOverTime.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legendOverTime.setDrawInside(false);
            legendOverTime.setXEntrySpace(16f);
            legendOverTime.setXOffset(0f);
            legendOverTime.setTextColor(mDashboardColorInt);
            legendOverTime.setTextSize(11f);
            legendOverTime.setEnabled(true);

            mChartByMode.setOnChartValueSelectedListener(this);
            mChartByMode.getDescription().setEnabled(false);
            mChartByMode.setRotationEnabled(false);
            mChartByMode.setDrawEntryLabels(false);
            mChartByMode.setDrawHoleEnabled(true);
            // 0 is a fully transparent color, the same value as the Color.TRANSPARENT used by the
            // status chart.
            mChartByMode.setHoleColor(0);
            mChartByMode.setHoleRadius(60f);
            mChartByMode.setTransparentCircleAlpha(0);
            mChartByMode.setDrawCenterText(true);
            // A right offset of 60 leaves room for the vertical legend at the right.
            mChartByMode.setExtraOffsets(0, 8f, 60f, 8f);
            Legend legendByMode = mChartByMode.getLegend();
            legendByMode.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legendByMode.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legendByMode.setOrientation(Legend.LegendOrientation.VERTICAL);
            legendByMode.setDrawInside(false);
            legendByMode.setXOffset(0f);
            legendByMode.setXEntrySpace(0f);
            legendByMode.setTextColor(mDashboardColorInt);
            legendByMode.setTextSize(13f);
            legendByMode.setForm(Legend.LegendForm.CIRCLE);

            // The fourth menu slot is not used by this card.
            unusedSpinner.setVisibility(View.GONE);

            mPinUnselected = null;
            mPinSelected = null;
            if (getActivity()!=null) {
                mPinUnselected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin);
                mPinSelected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin_filled);
                GraphicUtilities.colorDrawable(getActivity(), mPinUnselected, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mPinSelected, mDashboardColorResource);
            }

            mDownChevron = null;
            mUpChevron = null;
            if (getActivity()!=null) {
                mDownChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_down);
                mUpChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_up);
                GraphicUtilities.colorDrawable(getActivity(), mDownChevron, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mUpChevron, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);

                mChartOverTimeLayout.setVisibility(View.INVISIBLE);
                mChartByModeLayout.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mActivityErrorTextView.setVisibility(View.INVISIBLE);
                mMenusLayout.setVisibility(View.GONE);
                mModeSpinner.setClickable(true);
                mTimePeriodSpinner.setClickable(true);
                mChartSpinner.setClickable(true);
                mActivityErrorTextView.setClickable(true);
                TextView headerText = itemView.findViewById(R.id.header_text);
                headerText.setText(getString(R.string.dashboard_activity_title).toUpperCase());
                mTripsOverTimeTotal.setText("");
                mTripsOverTimeSummary.setText("");
                // getActivity() is not null inside this block.
                mTripsOverTimeTotal.setTextColor(getActivity().getColor(R.color.colorBlack));
                mTripsOverTimeSummary.setTextColor(mDashboardColorInt);
            }

            // Retry text with the try-again part underlined; tapping it calls fetchData.
            String errorWholeText = getString(R.string.dashboard_textview_error_downloading);
            String errorPartialText = getString(R.string.dashboard_textview_error_please_try_again);
            String errorFullText = errorWholeText + " " + errorPartialText;
            SpannableString errorText = new SpannableString(errorFullText);
            int errorPartialStart = errorFullText.indexOf(errorPartialText);
            UnderlineSpan errorUnderlineSpan = new UnderlineSpan();
            errorText.setSpan(errorUnderlineSpan, errorPartialStart, errorPartialStart+errorPartialText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mActivityErrorTextView.setText(errorText);
            mActivityErrorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                }
            });

            // The switch shows the stored percent choice. Flipping it redraws the pie from loaded
            // data without a new request.
            mPercentSwitch.setChecked(DashboardActivity.get(getActivity()).isSelectedChartPercentages());
            mPercentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    DashboardActivity.get(getActivity()).setSelectedChartPercentages(isChecked);
                    updatePinIcon();
                    updateChartByMode();
                }
            });

            mMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenusLayout.getVisibility()==View.GONE) {
                        mMenusLayout.setVisibility(View.VISIBLE);
                    } else {
                        mMenusLayout.setVisibility(View.GONE);
                    }
                    updateMenus();
                }
            });

            mPinIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DashboardActivity.get(getActivity()).togglePinnedView();
                    updatePinIcon();
                }
            });

            mShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareOptions(new Runnable() {
                        @Override
                        public void run() {
                            shareLink();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, false);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, true);
                        }
                    });
                }
            });

            mModeSpinner.setAdapter(new ActivityModeSpinnerAdapter());
            // The mode is kept in getSelectedMetric. The first matching option is selected and the
            // header icon is set.
            int selectedMode = DashboardActivity.get(getActivity()).getSelectedMetric();
            for (int m=0; m<Dashboard.get(getActivity()).getModes().size(); m++) {
                Dashboard.DashboardModeOption dashboardModeOption = Dashboard.get(getActivity()).getModes().get(m);
                if (dashboardModeOption.getMode()==selectedMode) {
                    mModeSpinner.setSelection(m);

                    updateIconsForSelectedMode();
                    break;
                }
            }
            mModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position<Dashboard.get(getActivity()).getModes().size()) {
                        Dashboard.DashboardModeOption option = (Dashboard.DashboardModeOption) Dashboard.get(getActivity()).getModes().get(position);
                        // A new mode changes the icon, may hide the chart menu, decides whether
                        // the percent switch shows, and then loads again.
                        if (option.getMode()!= DashboardActivity.get(getActivity()).getSelectedMetric()) {
                            DashboardActivity.get(getActivity()).setSelectedMetric(option.getMode());

                            updateIconsForSelectedMode();
                            updateMenus();
                            updatePinIcon();
                            updatePercentSwitch();
                            fetchData();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mModeSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mModeSpinner.performClick();
                    return false;
                }
            });

            mTimePeriodSpinner.setAdapter(new ActivityTimePeriodSpinnerAdapter());
            int selectedTimePeriod = DashboardActivity.get(getActivity()).getSelectedTimePeriod();
            int selectedCustomTimePeriodId = DashboardActivity.get(getActivity()).getSelectedCustomTimePeriodId();
            for (int t=0; t<Dashboard.get(getActivity()).getTimePeriods().size(); t++) {
                Dashboard.DashboardTimePeriodOption dashboardTimePeriodOption = Dashboard.get(getActivity()).getTimePeriods().get(t);
                Dashboard.DashboardCustomTimePeriod dashboardCustomTimePeriod = dashboardTimePeriodOption.getCustomTimePeriod();

                if (dashboardTimePeriodOption.getTimePeriod()==selectedTimePeriod) {

                    // Time period 8 is a custom one: match it by its id as well
                    if (selectedTimePeriod==8 && dashboardCustomTimePeriod!=null) {
                        if (selectedCustomTimePeriodId==dashboardCustomTimePeriod.getId()) {
                            mTimePeriodSpinner.setSelection(t);
                        }
                    } else {
                        mTimePeriodSpinner.setSelection(t);
                        break;
                    }

                }
            }
            mTimePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position<Dashboard.get(getActivity()).getTimePeriods().size()) {
                        Dashboard.DashboardTimePeriodOption option = Dashboard.get(getActivity()).getTimePeriods().get(position);
                        Dashboard.DashboardCustomTimePeriod customTimePeriod = option.getCustomTimePeriod();
                        int selectedTimePeriod = DashboardActivity.get(getActivity()).getSelectedTimePeriod();
                        int selectedCustomTimePeriodId = DashboardActivity.get(getActivity()).getSelectedCustomTimePeriodId();

                        // Loads again when the period changes or a custom period's id differs. A
                        // positive custom id is stored, anything else resets it to 0.
                        if (option.getTimePeriod()!=selectedTimePeriod
                            || (customTimePeriod!=null && customTimePeriod.getId()!=selectedCustomTimePeriodId)) {
                            DashboardActivity.get(getActivity()).setSelectedTimePeriod(option.getTimePeriod());
                            if (customTimePeriod!=null && customTimePeriod.getId()>0) {
                                DashboardActivity.get(getActivity()).setSelectedCustomTimePeriodId(customTimePeriod.getId());
                            } else {
                                DashboardActivity.get(getActivity()).setSelectedCustomTimePeriodId(0);
                            }
                            updatePinIcon();
                            fetchData();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mTimePeriodSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTimePeriodSpinner.performClick();
                    return false;
                }
            });

            // Restores the chart choice, then shows or hides the percent switch to match it.
            mChartSpinner.setAdapter(new ActivityChartSpinnerAdapter());
            int selectedChart = DashboardActivity.get(getActivity()).getSelectedChart();
            for (int t=0; t<Dashboard.get(getActivity()).getActivityCharts().size(); t++) {
                Dashboard.DashboardActivityChartOption dashboardActivityChartOption = Dashboard.get(getActivity()).getActivityCharts().get(t);
                if (dashboardActivityChartOption.getChart()==selectedChart) {
                    mChartSpinner.setSelection(t);
                    break;
                }
            }
            updatePercentSwitch();
            mChartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position<Dashboard.get(getActivity()).getActivityCharts().size()) {
                        Dashboard.DashboardActivityChartOption option = (Dashboard.DashboardActivityChartOption) Dashboard.get(getActivity()).getActivityCharts().get(position);
                        // A new chart loads again, and the percent switch follows the new choice.
                        if (option.getChart()!=DashboardActivity.get(getActivity()).getSelectedChart()) {
                            DashboardActivity.get(getActivity()).setSelectedChart(option.getChart());
                            updatePinIcon();
                            updatePercentSwitch();
                            fetchData();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mChartSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mChartSpinner.performClick();
                    return false;
                }
            });

            updatePinIcon();

            updateMenus();

            // Every new activity card starts its own load.
            fetchData();
        }

        /**
         * Reads the state of whichever chart applies: loading in progress, never loaded and no
         * error (which starts a load), or finished.
         */
        private void bind(int position) {
            super.bind(position);

            int chart = DashboardActivity.get(getActivity()).getSelectedChart();
            int mode = DashboardActivity.get(getActivity()).getSelectedMetric();
            if (chart == 11 && (mode == 0 || mode == 20)) {
                if (DashboardActivity.get(getActivity()).isGettingTripsByMode()) {
                    fetchingData();
                } else if (DashboardActivity.get(getActivity()).getTripsByModeUpdatedDate() == null
                        && DashboardActivity.get(getActivity()).getErrorGettingTripsByMode() == null) {
                    fetchData();
                } else {
                    doneFetchingData(DashboardActivity.get(getActivity()).getErrorGettingTripsByMode());
                }
            } else {
                if (DashboardActivity.get(getActivity()).isGettingTripsOverTime()) {
                    fetchingData();
                } else if (DashboardActivity.get(getActivity()).getTripsOverTimeUpdatedDate() == null
                        && DashboardActivity.get(getActivity()).getErrorGettingTripsOverTime() == null) {
                    fetchData();
                } else {
                    doneFetchingData(DashboardActivity.get(getActivity()).getErrorGettingTripsOverTime());
                }
            }
        }

        /**
         * The header icon and its tint come from Dashboard for the stored mode. A missing drawable
         * leaves the old icon.
         */
        private void updateIconsForSelectedMode() {
            if (getActivity() != null) {
                int modeIcon = Dashboard.get(getActivity()).modeIcon(DashboardActivity.get(getActivity()).getSelectedMetric());
                int modeColor = Dashboard.get(getActivity()).modeColor(DashboardActivity.get(getActivity()).getSelectedMetric());

                Drawable drawable = ContextCompat.getDrawable(getActivity(), modeIcon);
                if (drawable != null) {
                    GraphicUtilities.colorDrawable(getActivity(), drawable, modeColor);
                    mModeIcon.setImageDrawable(drawable);
                }
            }
        }

        /**
         * Same share-link flow as the status card, through DashboardActivity.
         */
        private void shareLink() {
            DashboardActivity.get(getActivity()).generateShareLink(new DashboardActivity.DashboardActivityShareLinkCallbackInterface() {
                @Override
                public void doneGettingShareLink(final String urlString, Exception error) {
                    if (error == null && (urlString != null && !urlString.isEmpty()) && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShareSheet(urlString);
                            }
                        });
                    }
                }
            });
        }

        /**
         * Loading state first, then the request. The reply arrives as one of the two activity
         * messages.
         */
        private void fetchData() {
            fetchingData();
            DashboardActivity.get(getActivity()).fetchData(null);
        }

        /**
         * Disables the menus during the load and clears highlights on both charts, so no old
         * selection survives the redraw.
         */
        private void fetchingData() {
            mShareIcon.setImageAlpha(75);
            mModeSpinner.setAlpha(0.3f);
            mTimePeriodSpinner.setAlpha(0.3f);
            mChartSpinner.setAlpha(0.3f);
            mShareIcon.setEnabled(false);
            mModeSpinner.setEnabled(false);
            mTimePeriodSpinner.setEnabled(false);
            mChartSpinner.setEnabled(false);
            mChartOverTime.highlightValues(null);
            mChartOverTimeLayout.setVisibility(View.INVISIBLE);
            mChartByMode.highlightValues(null);
            mChartByModeLayout.setVisibility(View.INVISIBLE);
            mActivityErrorTextView.setVisibility(View.INVISIBLE);

            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Turns the controls back on, then draws the pie or the bar chart for the stored choices.
         * An error shows only the retry text.
         */
        private void doneFetchingData(Exception error) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mShareIcon.setImageAlpha(255);
            mModeSpinner.setAlpha(1.0f);
            mTimePeriodSpinner.setAlpha(1.0f);
            mChartSpinner.setAlpha(1.0f);
            mShareIcon.setEnabled(true);
            mModeSpinner.setEnabled(true);
            mTimePeriodSpinner.setEnabled(true);
            mChartSpinner.setEnabled(true);

            if (error != null) {
                mActivityErrorTextView.setVisibility(View.VISIBLE);
            } else {
                if (getActivity() != null) {
                    int chart = DashboardActivity.get(getActivity()).getSelectedChart();
                    int mode = DashboardActivity.get(getActivity()).getSelectedMetric();
                    if (chart == 11 && (mode == 0 || mode == 20)) {
                        updatePieChartCenterText(-1);
                        updateChartByMode();
                    } else {
                        updateTripsOverTimeSummary(-1);

                        List<BarEntry> barEntries = new ArrayList<>();
                        List<BarEntry> barEntriesRecommended = new ArrayList<>();

                        List<DashboardActivity.DashboardActivityTripsOverTime> tripsOverTime = DashboardActivity.get(getActivity()).getTripsOverTime();
                        // maxReal tracks counts only, while max also takes in the recommended
                        // values.
                        int maxReal = 0;
                        int max = 0;
                        for (int i = 0; i < tripsOverTime.size(); i++) {
                            DashboardActivity.DashboardActivityTripsOverTime tripOverTime = tripsOverTime.get(i);
                            maxReal = Math.max(maxReal, tripOverTime.getCount());
                            // max keeps the largest of every count and every recommended value
                            // seen so far.
                            max = Math.max(Math.max(max, maxReal), tripOverTime.getRecommended());
                        }

                        // Small non-zero counts are raised to a tenth of the maximum so their bars stay visible.
                        int minValue = (int)((double)max * 0.10d);

                        // For example, counts 0, 2 and 50 with 30 recommended for each give
                        // maxReal 50, max 50 and minValue 5, so the 2 is drawn as 5 and the 0
                        // stays 0. Only the drawn height changes, not the model.
                        for (int i = 0; i < tripsOverTime.size(); i++) {
                            DashboardActivity.DashboardActivityTripsOverTime tripOverTime = tripsOverTime.get(i);
                            int count = tripOverTime.getCount();
                            if (count > 0 && count < minValue) {
                                count = minValue;
                            }
                            barEntries.add(new BarEntry(i, count));
                            barEntriesRecommended.add(new BarEntry(i, tripOverTime.getRecommended()));
                        }

                        // Below 10 trips the axis steps by whole numbers, so no fractional labels
                        // appear.
                        if (maxReal < 10) {
                            mChartOverTime.getAxisLeft().setGranularity(1f);
                        }
                        // One x label per bar.
                        mChartOverTime.getXAxis().setLabelCount(barEntries.size());

                        BarDataSet dataSet = new BarDataSet(barEntries, "");
                        BarDataSet dataSetRecommended = new BarDataSet(barEntriesRecommended, "");
                        dataSet.setDrawValues(false);
                        dataSetRecommended.setDrawValues(false);
                        dataSet.setColor(getActivity().getColor(Dashboard.get(getActivity()).metricColor(mode)));
                        dataSetRecommended.setColor(getActivity().getColor(R.color.colorGrayLight));

                        List<LegendEntry> legendEntries = new ArrayList<>();
                        legendEntries.add(new LegendEntry(Dashboard.get(getActivity()).modeLabel(mode), Legend.LegendForm.CIRCLE,8f, 0f, null,getActivity().getColor(Dashboard.get(getActivity()).metricColor(mode))));
                        // Mode 16 gets no recommended legend entry, although its recommended bars
                        // are still drawn.
                        if (mode != 16) {
                            legendEntries.add(new LegendEntry(getString(R.string.global_textview_label_recommended), Legend.LegendForm.CIRCLE,8f, 0f, null, getActivity().getColor(R.color.colorGrayLight)));
                        }
                        mChartOverTime.getLegend().setCustom(legendEntries);

                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        // The recommended set goes first, so the metric bars added after it are
                        // drawn over it at the same x.
                        dataSets.add(dataSetRecommended);
                        dataSets.add(dataSet);

                        BarData data = new BarData(dataSets);
                        mChartOverTime.setData(data);
                        mChartOverTimeLayout.setVisibility(View.VISIBLE);

                        mChartOverTime.invalidate();
                        mChartOverTime.animateXY(300, 300);
                    }
                }
            }
        }

        /**
         * Each slice's value is its share of the total. For example, counts 3 and 1 give 0.75 and
         * 0.25. The slice label is the count or the percent, then the mode's legend text. A total
         * of 0 or less adds no slices.
         */
        private void updateChartByMode() {
            if (getActivity() != null) {
                List<PieEntry> pieEntries = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();

                List<DashboardActivity.DashboardActivityTripsByMode> tripsByMode = DashboardActivity.get(getActivity()).getTripsByMode();
                float total = DashboardActivity.get(getActivity()).getTotalTripsByMode();
                if (total > 0f) {
                    for (int i = 0; i < tripsByMode.size(); i++) {
                        DashboardActivity.DashboardActivityTripsByMode tripsByMode1 = tripsByMode.get(i);
                        float percentage = tripsByMode1.getCount() / total;
                        // The percent switch chooses whether the label carries the percent of this
                        // share or the raw count.
                        String value = DashboardActivity.get(getActivity()).isSelectedChartPercentages() ? Format.get().percentString(percentage) : Format.get().integer(tripsByMode1.getCount());
                        pieEntries.add(new PieEntry(percentage, value + " - " + DashboardActivity.get(getActivity()).legend(tripsByMode1.getMode())));
                        colors.add(getActivity().getColor(Dashboard.get(getActivity()).modeColor(tripsByMode1.getMode())));
                    }
                }
                if (pieEntries.isEmpty()) {
                    // Without data a single gray slice fills the chart.
                    pieEntries.add(new PieEntry(1f, ""));
                    colors.add(getActivity().getColor(R.color.colorGrayLight));

                    // The legend, whose entries come from the slice labels, is hidden for the gray
                    // placeholder and shown otherwise.
                    mChartByMode.getLegend().setEnabled(false);
                } else {
                    mChartByMode.getLegend().setEnabled(true);
                }

                PieDataSet dataSet = new PieDataSet(pieEntries, "");
                dataSet.setSliceSpace(4f);
                dataSet.setDrawValues(false);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                mChartByMode.setData(data);
                mChartByMode.highlightValues(null);
                mChartByModeLayout.setVisibility(View.VISIBLE);

                mChartByMode.invalidate();
                mChartByMode.animateXY(300, 300);
            }
        }

        private void updatePinIcon() {
            if (getActivity() != null && DashboardActivity.get(getActivity()).showingPinnedView()) {
                mPinIcon.setImageDrawable(mPinSelected);
                mPinIcon.setContentDescription(getString(R.string.global_imageview_content_description_pinned_view));
            } else {
                mPinIcon.setImageDrawable(mPinUnselected);
                mPinIcon.setContentDescription(getString(R.string.global_imageview_content_description_unpinned_view));
            }
        }

        /**
         * Same pie-chart condition as bind, because the switch only applies to the pie.
         */
        private void updatePercentSwitch() {
            if (DashboardActivity.get(getActivity()).getSelectedChart() == 11 && (DashboardActivity.get(getActivity()).getSelectedMetric() == 0 || DashboardActivity.get(getActivity()).getSelectedMetric() == 20)) {
                mPercentSwitch.setVisibility(View.VISIBLE);
                mPercentTextView.setVisibility(View.VISIBLE);
            } else {
                mPercentSwitch.setVisibility(View.GONE);
                mPercentTextView.setVisibility(View.GONE);
            }
        }

        /**
         * For metrics other than 0 and 20, the chart menu is hidden and set to its second option.
         */
        private void updateMenus() {
            if (DashboardActivity.get(getActivity()).getSelectedMetric() != 0
                    && DashboardActivity.get(getActivity()).getSelectedMetric() != 20) {
                mChartSpinner.setVisibility(View.GONE);
                mChartSpinner.setSelection(1);
            } else {
                mChartSpinner.setVisibility(View.VISIBLE);
            }

            if (mMenusLayout.getVisibility() == View.VISIBLE) {
                mMenuIcon.setImageDrawable(mUpChevron);
                mMenuIcon.setContentDescription(getString(R.string.global_imageview_content_description_hide_options));
                checkToScrollAndShowMenus(getLayoutPosition());
            } else {
                mMenuIcon.setImageDrawable(mDownChevron);
                mMenuIcon.setContentDescription(getString(R.string.global_imageview_content_description_show_options));
            }
        }

        /**
         * An index in range shows that bar's count and its text from resultsPerBarMark. -1 or an
         * index out of range shows the totals.
         */
        private void updateTripsOverTimeSummary(int index) {
            if (index >= 0 && getActivity() != null && index < DashboardActivity.get(getActivity()).getTripsOverTime().size()) {
                DashboardActivity.DashboardActivityTripsOverTime tripsOverTime = DashboardActivity.get(getActivity()).getTripsOverTime().get(index);
                mTripsOverTimeTotal.setText(Format.get().integer(tripsOverTime.getCount()));
                mTripsOverTimeSummary.setText(DashboardActivity.get(getActivity()).resultsPerBarMark(index));

            } else {
                mTripsOverTimeTotal.setText(DashboardActivity.get(getActivity()).getTotalTripsOverTimeFormatted());
                mTripsOverTimeSummary.setText(DashboardActivity.get(getActivity()).getTripsOverTimeDescription());
            }
        }

        /**
         * -1 shows the total with the all-trips label. An index shows that mode's count, or its
         * percent of the total, with 0 when the total is 0.
         */
        private void updatePieChartCenterText(int index) {
            String value, label;
            if (index >= 0 && index < DashboardActivity.get(getActivity()).getTripsByMode().size()) {
                DashboardActivity.DashboardActivityTripsByMode tripsByMode = DashboardActivity.get(getActivity()).getTripsByMode().get(index);
                if (DashboardActivity.get(getActivity()).isSelectedChartPercentages()) {
                    double percent = DashboardActivity.get(getActivity()).getTotalTripsByMode() > 0 ? tripsByMode.getCount() / (double) DashboardActivity.get(getActivity()).getTotalTripsByMode() : 0;
                    value = Format.get().percentString(percent);
                } else {
                    value = Format.get().integer(tripsByMode.getCount());
                }
                label = DashboardActivity.get(getActivity()).legend(tripsByMode.getMode());
            } else {
                value = DashboardActivity.get(getActivity()).getTotalTripsByModeFormatted();
                label = getString(R.string.dashboard_activity_chart_by_mode_legend_all_trips);
            }
            String content = value + "\n" + label;
            SpannableString string = new SpannableString(content);

            // The value gets 1.6 times the size, black and bold. The label gets the dashboard
            // color.
            int indexOfValue = content.indexOf(value);
            int lengthValue = value.length();
            string.setSpan(new RelativeSizeSpan(1.6f), indexOfValue, indexOfValue + lengthValue, 0);
            string.setSpan(new ForegroundColorSpan(Color.BLACK), indexOfValue, indexOfValue + lengthValue, 0);
            string.setSpan(new StyleSpan(Typeface.BOLD), indexOfValue, indexOfValue + lengthValue, 0);

            int indexOfLabel = content.indexOf(label);
            int lengthLabel = label.length();
            string.setSpan(new ForegroundColorSpan(mDashboardColorInt), indexOfLabel, indexOfLabel + lengthLabel, 0);

            mChartByMode.setCenterText(string);
        }

        /**
         * A tap on a slice or a bar shows its numbers, and 1000 ms later a reset clears the
         * highlight and goes back to the totals. A new tap cancels the pending reset first, so the
         * latest tap always gets the full second.
         */
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            if (e instanceof PieEntry) {
                // For pie highlights, getX is the slice index.
                if (h.getX() >= 0) {
                    updatePieChartCenterText((int)h.getX());

                    // Clear the selection again after one second.
                    if (mChartSelectionRunnable != null) {
                        mChartSelectionHandler.removeCallbacks(mChartSelectionRunnable);
                    }
                    mChartSelectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mChartByMode.highlightValues(null);
                            updatePieChartCenterText(-1);
                        }
                    };
                    mChartSelectionHandler.postDelayed(mChartSelectionRunnable, 1000);
                }
            } else if (e instanceof BarEntry) {
                // A bar's x is the index used when the entries were built, so it indexes
                // getTripsOverTime directly; recommended bars share the same x.
                if (e.getX() >= 0) {
                    updateTripsOverTimeSummary((int)e.getX());

                    if (mChartSelectionRunnable != null) {
                        mChartSelectionHandler.removeCallbacks(mChartSelectionRunnable);
                    }
                    mChartSelectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mChartOverTime.highlightValues(null);
                            updateTripsOverTimeSummary(-1);
                        }
                    };
                    mChartSelectionHandler.postDelayed(mChartSelectionRunnable, 1000);
                }
            }
        }

        /**
         * Deselecting shows the totals at once and cancels any pending reset.
         */
        @Override
        public void onNothingSelected() {
            updateTripsOverTimeSummary(-1);

            if (mChartSelectionRunnable != null) {
                mChartSelectionHandler.removeCallbacks(mChartSelectionRunnable);
            }
        }
    }
}
