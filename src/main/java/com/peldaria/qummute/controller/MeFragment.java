package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.SystemActivityDialog;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Account and dashboard screen shown as a single list. It is opened with optional flags that
 * choose a section to go to and ids to preselect.
 */
public class MeFragment extends BaseFragment {

    public static final String TAG = "QM_MeFragment";
    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * Argument keys. Each string must stay distinct, because a second key with the same text would
     * overwrite the first in the Bundle.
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
    /**
     * Its string lacks the "profile" part used by its neighbours, but it is still distinct from
     * every other key.
     */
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
     * Row view types. The dashboard types share the numbers 100 to 107 with the dashboard list
     * item ids below.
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
     * List item ids. Header, footer, join and sign-in ids use 27 to 37, so they never collide with
     * the dashboard ids of 100 to 107.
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
     * Numerically equal to the matching RECYCLER_VIEW_TYPE_DASHBOARD_* values. Changing one set
     * without the other breaks that equality.
     */
    private static final int LIST_ITEM_DASHBOARD_WELCOME = 100;
    private static final int LIST_ITEM_DASHBOARD_SPECIAL_EVENT = 101;
    private static final int LIST_ITEM_DASHBOARD_MESSAGES = 102;
    private static final int LIST_ITEM_DASHBOARD_ACTIVITY = 103;
    private static final int LIST_ITEM_DASHBOARD_STATUS = 104;
    private static final int LIST_ITEM_DASHBOARD_IMPACT = 105;
    private static final int LIST_ITEM_DASHBOARD_BADGES = 106;
    private static final int LIST_ITEM_DASHBOARD_POINTS = 107;

    private RecyclerView mRecyclerView;
    private MeAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView mErrorTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when the adapter needs rebuilding. The animation end handler reads it to decide whether
     * to call updateAdapter.
     */
    private boolean mRefreshAdapter;
    private boolean mUpdatedListItems;
    /**
     * Marks a refresh started by a pull gesture, as opposed to other dashboard loads.
     */
    private boolean mRefreshing;
    private Menu mOptionsMenu;
    private MenuItem mGearMenuItem;
    private List<Integer> mListItems;
    private boolean mFragmentAnimating;
    private boolean mShowedEmailVerifyAlert;
    private AlertDialog mCurrentAlertDialog;
    private int mDashboardColorResource;
    private int mDashboardColorInt;

    /**
     * References to dashboard row holders, kept so those rows can be updated in place.
     */
    private DashboardWelcomeViewHolder mDashboardWelcomeView;
    private DashboardPointsViewHolder mDashboardPointsView;
    private DashboardImpactViewHolder mDashboardImpactView;
    private DashboardStatusViewHolder mDashboardStatusView;
    private DashboardBadgesViewHolder mDashboardBadgesView;
    private DashboardActivityViewHolder mDashboardActivityView;
    private DashboardMessagesViewHolder mDashboardMessagesView;
    private SystemActivityDialog mSystemActivityDialog;
    private int mSpecialEventsIndex;
    private String mEmailVerifyCode;
    private int mPreselectedEventId;
    private int mPreselectedVolunteerRideProfileId;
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
     * Every option travels in the arguments Bundle so that it survives fragment recreation. Each
     * key written here must be read back with the same key in onCreate.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the code stays null, both ids stay 0 and every goto flag stays false.
        // getInt and getBoolean give the same defaults for any key that is missing.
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

        // Starts empty. Other code fills it and the animation listener compares against it, so it
        // must never be null after onCreate.
        mListItems = new ArrayList<>();
        mDashboardColorResource = AppResources.color.colorIcon;
        // If no activity is attached yet, mDashboardColorInt stays 0 and does not match
        // mDashboardColorResource.
        if (getActivity() != null) {
            mDashboardColorInt = getActivity().getColor(mDashboardColorResource);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice. Because this runs on every view
        // creation, a matching unregister must happen before the view is created again.
        EventBus.getDefault().register(this);

        // Create view and recycler.
        View view = inflater.inflate(
                AppResources.layout.fragment_recyclerview, container, false);

        // Match the activity wrapper background color.
        matchActivityBackgroundColor(view);

        // Custom recycler view.
        mRecyclerView = (RecyclerView) view.findViewById(AppResources.id.recycler_view);
        // The default LinearLayoutManager lays the list out vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Custom swipe container.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.id.swipe_container);
        // Enabled regardless of sign-in state. The listener itself decides whether a pull does
        // anything.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a signed-in user can refresh. In every other path the spinner is stopped at
                // once, because no fetch is started that could end it.
                if (User.get(getActivity()).isLoggedIn()) {
                    // A fetch already in progress is not restarted. The pull gesture is simply
                    // dismissed, so two dashboard requests never run from here at the same time.
                    if (Dashboard.get(getActivity()).isGettingDashboard()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Set before the two update calls so they see that a user-started refresh
                        // is in progress.
                        mRefreshing = true;
                        Dashboard.get(getActivity()).refreshDashboard();
                        updateSectionsAndTitle();
                        updateUI();
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Progress.
        mProgressBar = (ProgressBar) view.findViewById(AppResources.id.progress_bar);

        // Empty view text.
        mErrorTextView = (TextView) view.findViewById(AppResources.id.empty_text_view);

        // Tying the provider to the view lifecycle removes it when the view is destroyed. This
        // keeps repeated view creation from stacking duplicate menu providers.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                // The menu reference is stored and filled only when updateMeFragment() returns
                // true. Otherwise mOptionsMenu keeps whatever it held before, possibly null.
                if (updateMeFragment()) {
                    mOptionsMenu = menu;
                    updateOptionsMenu();
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Matched by identity against the item looked up in updateOptionsMenu. Returning
                // false lets other menu providers handle the selection.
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
        // Does nothing until onCreateMenu has stored a menu. The menu is cleared first so repeated
        // calls never duplicate items. A signed-out user is left with an empty menu.
        if (getActivity() != null && mOptionsMenu != null) {

            // Clear menu.
            mOptionsMenu.clear();

            // Check if user is logged in.
            if (User.get(getActivity()).isLoggedIn()) {

                // Inflate menu.
                getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);

                // Settings.
                mGearMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
                // The gear item is only set up if the inflated menu contains menu_item1. If it is
                // missing, mGearMenuItem stays null and no selection will match it.
                if (mGearMenuItem != null) {

                    // Icon.
                    mGearMenuItem.setTitle(getString(AppResources.string.dashboard_access_account_menu_text));
                    Drawable gearIcon = ContextCompat.getDrawable(getActivity(), AppResources.drawable.ic_account);
                    // The colour is resolved with a null theme, so only the plain resource value
                    // is used and no theme attributes apply.
                    int colorInt = ResourcesCompat.getColor(getResources(), AppResources.color.colorWhite, null);
                    if (gearIcon != null) {
                        // SRC_IN keeps the icon's shape and replaces its colour with white,
                        // whatever colour the drawable was drawn in.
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
        // A nextAnim of 0 means there is no animation resource, so the default behaviour is used
        // and the listener above is never attached.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                // Stays null if the animation ends without having started, and the end check
                // treats that case as a change.
                List<Integer> listItems;

                @Override
                public void onAnimationStart(Animation animation) {
                    // Stays true from start to end of the enter or exit animation. Other code can
                    // read it to avoid swapping the adapter mid-animation.
                    mFragmentAnimating = true;
                    // Copies the list at animation start so that changes made to mListItems while
                    // the animation runs can be detected when it ends.
                    listItems = new ArrayList<>(mListItems);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    // A refresh requested while no animation runs is not handled here. This
                    // listener only reacts at the end of an animation.
                    if (mRefreshAdapter) {
                        // Rebuilds the adapter only when a refresh was requested and the list
                        // differs from the snapshot taken at animation start. The set-based check
                        // ignores order and repeats, so [100, 102] against [102, 100] counts as
                        // unchanged and does not trigger a rebuild.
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
}
