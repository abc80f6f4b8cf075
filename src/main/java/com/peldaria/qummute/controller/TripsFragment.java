/*
 * Shows the trips tab as a RecyclerView menu whose rows depend on login state, branding and which
 * trip sync services have a client id, and handles connecting, disconnecting and refreshing those
 * services. updateSectionsAndTitle fills the shared mListItems list with LIST_ITEM_ codes.
 * TripsAdapter maps each code to a RECYCLER_VIEW_TYPE_ and a holder, and every bound holder is
 * kept in a fragment field so later events can refresh it. Sync work is started on the object from
 * TripSyncSettings.get() and finished in the EventBus @Subscribe handlers, which hide the progress
 * dialog and rebuild or rebind the rows. Arguments from newInstance become one-shot goto flags
 * that onResume acts on once, clearing each flag as it opens the target screen.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripProfile;
import com.peldaria.qummute.model.TripSyncSetting;
import com.peldaria.qummute.model.TripSyncSettings;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseClickableSpan;
import com.peldaria.qummute.view.BaseURLSpan;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every alert this fragment shows is stored in mCurrentAlertDialog so onResume and onPause can
 * dismiss it. Only the newest one is tracked, because each new dialog overwrites the field.
 */
public class TripsFragment extends BaseFragment {
    /**
     * Used as the log tag in updateOptionsMenu and returned from getTAG.
     */
    public static final String TAG = "QM_TripsFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreate. A key must be spelled the same
     * in both places, or the value quietly falls back to false, 0 or null.
     */
    private static final String ARGUMENT_GOTO_AUTO_RECORDED_TRIPS = "goto_auto_recorded_trips";
    private static final String ARGUMENT_GOTO_EDIT_TRIP = "goto_edit_trip";
    private static final String ARGUMENT_GOTO_EDIT_TRIP_PROFILE = "goto_edit_trip_profile";
    private static final String ARGUMENT_GOTO_RECORD_TRIP = "goto_record_trip";
    private static final String ARGUMENT_GOTO_RECORD_TRIP_PROFILE = "goto_record_trip_profile";
    private static final String ARGUMENT_GOTO_VIEW_TRIP = "goto_view_trip";
    private static final String ARGUMENT_GOTO_VIEW_TRIP_PROFILE = "goto_view_trip_profile";
    private static final String ARGUMENT_GOTO_COMPLETED_TRIPS = "goto_completed_trips";
    private static final String ARGUMENT_GOTO_TRIP_CALENDAR = "goto_trip_calendar";
    private static final String ARGUMENT_GOTO_TRIP_PROFILES = "goto_trip_profiles";
    private static final String ARGUMENT_GOTO_POINTS = "goto_points";
    private static final String ARGUMENT_GOTO_POINTS_AWARDED = "goto_points_awarded";
    private static final String ARGUMENT_GOTO_REWARDS = "goto_rewards";
    private static final String ARGUMENT_GOTO_REWARDS_REDEEMED = "goto_rewards_redeemed";
    private static final String ARGUMENT_PRESELECTED_VERIFIED_TRIP_PROFILE_ID = "preselected_verified_trip_profile_id";
    private static final String ARGUMENT_PRESELECTED_COMPLETED_TRIPS_MODE = "preselected_completed_trips_mode";
    private static final String ARGUMENT_PRESELECTED_CALENDAR_DATE = "preselected_calendar_date";
    private static final String ARGUMENT_PRESELECTED_TRIP = "preselected_trip";
    private static final String ARGUMENT_PRESELECTED_TRIP_PROFILE = "preselected_trip_profile";
    private static final String ARGUMENT_PRESELECTED_TRIP_DATE = "preselected_trip_date";
    private static final String ARGUMENT_TRIP_PROFILE_OPERATION = "trip_profile_operation";

    /**
     * Returned from getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * View type codes returned by TripsAdapter.getItemViewType, one per LIST_ITEM_ code. The two
     * sets use separate ranges so a view type is never mistaken for a row code. An unknown row
     * code maps to RECYCLER_VIEW_TYPE_FOOTER, and onCreateViewHolder builds a FooterViewHolder for
     * any view type it does not list.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_RECORD = 51;
    private static final int RECYCLER_VIEW_TYPE_RECORD_TRIP = 52;
    private static final int RECYCLER_VIEW_TYPE_TRACK_TRIPS = 53;
    private static final int RECYCLER_VIEW_TYPE_HEADER_SYNC = 54;
    private static final int RECYCLER_VIEW_TYPE_CARMA = 55;
    private static final int RECYCLER_VIEW_TYPE_FITBIT = 56;
    private static final int RECYCLER_VIEW_TYPE_GARMIN = 57;
    private static final int RECYCLER_VIEW_TYPE_LOVE_TO_RIDE = 59;
    private static final int RECYCLER_VIEW_TYPE_STRAVA = 62;
    private static final int RECYCLER_VIEW_TYPE_HEADER_ACTIVITY = 65;
    private static final int RECYCLER_VIEW_TYPE_TRIP_CALENDAR = 66;
    private static final int RECYCLER_VIEW_TYPE_TRIP_PROFILES = 67;
    private static final int RECYCLER_VIEW_TYPE_COMPLETED_TRIPS = 68;
    private static final int RECYCLER_VIEW_TYPE_POINTS_REDEMPTIONS = 69;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 70;
    private static final int RECYCLER_VIEW_TYPE_HEADER_JOIN = 71;
    private static final int RECYCLER_VIEW_TYPE_BECOME_MEMBER = 72;

    /**
     * Row codes stored in mListItems and in each row view's tag; onBindViewHolder, getItemViewType
     * and TripHolder.onClick all switch on them. updateSectionsAndTitle adds each code at most
     * once, which is why one holder field per code is enough.
     */
    private static final int LIST_ITEM_HEADER_RECORD = 1;
    private static final int LIST_ITEM_RECORD_TRIP = 2;
    private static final int LIST_ITEM_TRACK_TRIPS = 3;
    private static final int LIST_ITEM_HEADER_SYNC = 4;
    private static final int LIST_ITEM_CARMA = 5;
    private static final int LIST_ITEM_FITBIT = 6;
    private static final int LIST_ITEM_GARMIN = 7;
    private static final int LIST_ITEM_LOVE_TO_RIDE = 9;
    private static final int LIST_ITEM_STRAVA = 12;
    private static final int LIST_ITEM_HEADER_ACTIVITY = 15;
    private static final int LIST_ITEM_TRIP_CALENDAR = 16;
    private static final int LIST_ITEM_TRIP_PROFILES = 17;
    private static final int LIST_ITEM_COMPLETED_TRIPS = 18;
    private static final int LIST_ITEM_POINTS_REDEMPTIONS = 19;
    private static final int LIST_ITEM_FOOTER = 20;
    private static final int LIST_ITEM_HEADER_JOIN = 21;
    private static final int LIST_ITEM_BECOME_MEMBER = 22;

    /**
     * The RecyclerView and adapter are set up in onCreateView and updateAdapter. mAdapter is not
     * cleared when the view is destroyed, so it can outlive the RecyclerView it was attached to.
     */
    private RecyclerView mRecyclerView;
    private TripsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last holder bound for each row, set in onBindViewHolder and nulled in onDestroyView. The
     * sync switch holders are reached from event handlers and dialog buttons, which check them for
     * null first.
     */
    private HeaderViewHolder mHeaderRecordView;
    private TitleIconViewHolder mRecordTripView;
    private TitleIconViewHolder mTrackTripsView;

    private HeaderViewHolder mHeaderSyncView;
    private TitleIconInfoSwitchViewHolder mCarmaView;
    private TitleIconInfoSwitchViewHolder mFitbitView;
    private TitleIconInfoSwitchViewHolder mGarminView;
    private TitleIconInfoSwitchViewHolder mLoveToRideView;
    private TitleIconInfoSwitchViewHolder mStravaView;

    private HeaderViewHolder mHeaderActivityView;
    private TitleIconViewHolder mTripCalendarView;
    private TitleIconViewHolder mTripProfilesView;
    private TitleIconViewHolder mCompletedTripsView;
    private TitleIconViewHolder mPointsRedemptionsView;

    private HeaderMemberBenefitsViewHolder mHeaderJoinView;
    private TitleViewHolder mBecomeMemberView;
    private FooterViewHolder mFooterView;

    /**
     * The most recent alert dialog, replaced each time a new one is built. onResume and onPause
     * dismiss it, and the details-dialog link spans dismiss it before starting an update.
     */
    private AlertDialog mCurrentAlertDialog;
    /**
     * Progress overlay shown through showLoading or showUpdating before each request and hidden by
     * the matching result handler; onPause and onDestroyView also dismiss it.
     */
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Stays null until onCreateMenu stores the menu, which updateOptionsMenu needs before it can
     * clear anything.
     */
    private Menu mOptionsMenu;

    /**
     * Set by updateAdapter when it had to skip creating the adapter during an enter or exit
     * animation; read in the animation listener's onAnimationEnd.
     */
    private boolean mRefreshAdapter;
    /**
     * True between onAnimationStart and onAnimationEnd, and forced back to false in onResume;
     * while true, updateAdapter does not create the adapter.
     */
    private boolean mFragmentAnimating;

    /**
     * Created once in onCreate and never replaced. updateSectionsAndTitle clears and refills this
     * same instance and TripsAdapter holds the same reference, so the adapter always reads the
     * newest rows, though it still needs notifyDataSetChanged to redraw.
     */
    private List<Integer> mListItems;

    /**
     * One-shot navigation requests copied from the arguments. onResume acts on the first set flag
     * in its else-if order, and the show method it calls clears that flag, so the screen opens
     * once even though onResume runs again when the user comes back.
     */
    private boolean mGotoAutoRecordedTrips;
    private boolean mGotoEditTrip;
    private boolean mGotoEditTripProfile;
    private boolean mGotoRecordTrip;
    private boolean mGotoRecordTripProfile;
    private boolean mGotoViewTrip;
    private boolean mGotoViewTripProfile;
    private boolean mGotoCompletedTrips;
    private boolean mGotoTripCalendar;
    private boolean mGotoTripProfiles;
    private boolean mGotoPoints;
    private boolean mGotoPointsAwarded;
    private boolean mGotoRewards;
    private boolean mGotoRewardsRedeemed;
    /**
     * Values handed to the screen a goto flag opens. The show methods reset them after use (the id
     * to -1, the mode to 0, dates and objects to null), so a later open from the list does not
     * reuse them.
     */
    private int mPreselectedVerifiedTripProfileId;
    private int mPreselectedCompletedTripsMode;
    private Date mPreselectedCalendarDate;
    private Trip mPreselectedTrip;
    private TripProfile mPreselectedTripProfile;
    private Date mPreselectedTripDate;
    private int mTripProfileOperation;

    /**
     * Packs every parameter into the arguments Bundle so the values survive fragment recreation.
     * Dates, trip and profile are written only when non-null, and onCreate reads a missing key
     * back as null. Example: with preselectedTrip null, ARGUMENT_PRESELECTED_TRIP is never written
     * and mPreselectedTrip ends up null.
     */
    public static TripsFragment newInstance(boolean gotoAutoRecordedTrips, boolean gotoEditTrip, boolean gotoEditTripProfile, boolean gotoRecordTrip, boolean gotoRecordTripProfile, boolean gotoViewTrip, boolean gotoViewTripProfile, boolean gotoCompletedTrips, boolean gotoTripCalendar, boolean gotoTripProfiles, boolean gotoPoints, boolean gotoPointsAwarded, boolean gotoRewards, boolean gotoRewardsRedeemed, int preselectedVerifiedTripProfileId, int preselectedCompletedTripsMode, Date preselectedCalendarDate, Trip preselectedTrip, TripProfile preselectedTripProfile, Date preselectedTripDate, int tripProfileOperation) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_AUTO_RECORDED_TRIPS, gotoAutoRecordedTrips);
        args.putBoolean(ARGUMENT_GOTO_EDIT_TRIP, gotoEditTrip);
        args.putBoolean(ARGUMENT_GOTO_EDIT_TRIP_PROFILE, gotoEditTripProfile);
        args.putBoolean(ARGUMENT_GOTO_RECORD_TRIP, gotoRecordTrip);
        args.putBoolean(ARGUMENT_GOTO_RECORD_TRIP_PROFILE, gotoRecordTripProfile);
        args.putBoolean(ARGUMENT_GOTO_VIEW_TRIP, gotoViewTrip);
        args.putBoolean(ARGUMENT_GOTO_VIEW_TRIP_PROFILE, gotoViewTripProfile);
        args.putBoolean(ARGUMENT_GOTO_COMPLETED_TRIPS, gotoCompletedTrips);
        args.putBoolean(ARGUMENT_GOTO_TRIP_CALENDAR, gotoTripCalendar);
        args.putBoolean(ARGUMENT_GOTO_TRIP_PROFILES, gotoTripProfiles);
        args.putBoolean(ARGUMENT_GOTO_POINTS, gotoPoints);
        args.putBoolean(ARGUMENT_GOTO_POINTS_AWARDED, gotoPointsAwarded);
        args.putBoolean(ARGUMENT_GOTO_REWARDS, gotoRewards);
        args.putBoolean(ARGUMENT_GOTO_REWARDS_REDEEMED, gotoRewardsRedeemed);
        args.putInt(ARGUMENT_PRESELECTED_VERIFIED_TRIP_PROFILE_ID, preselectedVerifiedTripProfileId);
        args.putInt(ARGUMENT_PRESELECTED_COMPLETED_TRIPS_MODE, preselectedCompletedTripsMode);
        if (preselectedCalendarDate != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_CALENDAR_DATE, preselectedCalendarDate);
        }
        if (preselectedTrip != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_TRIP, preselectedTrip);
        }
        if (preselectedTripProfile != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_TRIP_PROFILE, preselectedTripProfile);
        }
        if (preselectedTripDate != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_TRIP_DATE, preselectedTripDate);
        }
        args.putInt(ARGUMENT_TRIP_PROFILE_OPERATION, tripProfileOperation);
        TripsFragment fragment = new TripsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mGotoAutoRecordedTrips = bundle.getBoolean(ARGUMENT_GOTO_AUTO_RECORDED_TRIPS);
            mGotoEditTrip = bundle.getBoolean(ARGUMENT_GOTO_EDIT_TRIP);
            mGotoEditTripProfile = bundle.getBoolean(ARGUMENT_GOTO_EDIT_TRIP_PROFILE);
            mGotoRecordTrip = bundle.getBoolean(ARGUMENT_GOTO_RECORD_TRIP);
            mGotoRecordTripProfile = bundle.getBoolean(ARGUMENT_GOTO_RECORD_TRIP_PROFILE);
            mGotoViewTrip = bundle.getBoolean(ARGUMENT_GOTO_VIEW_TRIP);
            mGotoViewTripProfile = bundle.getBoolean(ARGUMENT_GOTO_VIEW_TRIP_PROFILE);
            mGotoCompletedTrips = bundle.getBoolean(ARGUMENT_GOTO_COMPLETED_TRIPS);
            mGotoTripCalendar = bundle.getBoolean(ARGUMENT_GOTO_TRIP_CALENDAR);
            mGotoTripProfiles = bundle.getBoolean(ARGUMENT_GOTO_TRIP_PROFILES);
            mGotoPoints = bundle.getBoolean(ARGUMENT_GOTO_POINTS);
            mGotoPointsAwarded = bundle.getBoolean(ARGUMENT_GOTO_POINTS_AWARDED);
            mGotoRewards = bundle.getBoolean(ARGUMENT_GOTO_REWARDS);
            mGotoRewardsRedeemed = bundle.getBoolean(ARGUMENT_GOTO_REWARDS_REDEEMED);
            mPreselectedVerifiedTripProfileId = bundle.getInt(ARGUMENT_PRESELECTED_VERIFIED_TRIP_PROFILE_ID);
            mPreselectedCompletedTripsMode = bundle.getInt(ARGUMENT_PRESELECTED_COMPLETED_TRIPS_MODE);
            mPreselectedCalendarDate = (Date) bundle.getSerializable(ARGUMENT_PRESELECTED_CALENDAR_DATE);
            mPreselectedTrip = (Trip) bundle.getSerializable(ARGUMENT_PRESELECTED_TRIP);
            mPreselectedTripProfile = (TripProfile) bundle.getSerializable(ARGUMENT_PRESELECTED_TRIP_PROFILE);
            mPreselectedTripDate = (Date) bundle.getSerializable(ARGUMENT_PRESELECTED_TRIP_DATE);
            mTripProfileOperation = bundle.getInt(ARGUMENT_TRIP_PROFILE_OPERATION);
        }

        mListItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers before any request can be started from this view. The matching unregister is
        // in onDestroyView, so the fragment is registered once per view lifetime; EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh starts a request only when the user is logged in and no settings request
        // is already running; otherwise the spinner is stopped at once. A started request stops
        // the spinner later in the got, failed or authorization-failed handler.
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (User.get(getActivity()).isLoggedIn() && !TripSyncSettings.get().isGettingTripSyncSettings()) {
                    refreshTripSyncSettings();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // The provider is bound to the view's lifecycle owner, so it is removed with the view.
        // onCreateMenu keeps the menu only when updateTripsFragment() is true and then empties it
        // through updateOptionsMenu. onMenuItemSelected returns false, so no item click is handled
        // here.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                if (updateTripsFragment()) {
                    mOptionsMenu = menu;
                    updateOptionsMenu();
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Removes every item from the stored menu, so this screen adds no options. It does nothing
     * while detached or before onCreateMenu has stored a menu.
     */
    private void updateOptionsMenu() {
        Log.d(TAG, "updateOptionsMenu: ");
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                List<Integer> listItems;

                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                    // A copy, because updateSectionsAndTitle clears and refills mListItems in
                    // place while the animation runs.
                    listItems = new ArrayList<>(mListItems);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        // The rows count as changed when the snapshot is missing, the sizes
                        // differ, or the snapshot's set lacks a current code; order is ignored.
                        // Example: snapshot [21, 22, 20] against [1, 2, 4, 6, 15, 16, 17, 18, 19,
                        // 20] differs in size, so updateAdapter runs; [1, 2, 20] against [2, 1,
                        // 20] counts as unchanged.
                        if (listItems == null || listItems.size() != mListItems.size() ||
                                !(new HashSet<>(listItems).containsAll(mListItems))) {
                            updateAdapter();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops any dialog left from before the pause; the branches below may show a new one in
        // its place.
        if (mCurrentAlertDialog != null) {
            mCurrentAlertDialog.dismiss();
        }

        if (updateTripsFragment()) {
            // Cleared here so updateUI below builds or refreshes the adapter directly instead of
            // leaving it to the animation listener.
            mFragmentAnimating = false;

            showActionBar();
            updateOptionsMenu();
            updateSectionsAndTitle();
            updateUI();

            // The profile-expired check comes before email verification, and both come before any
            // goto flag, so pending navigation waits until neither dialog applies. Only the first
            // matching branch runs, so when several goto flags are set together, each later resume
            // handles the next one.
            if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isProfileExpired()) {
                AlertDialog.Builder alertDialog1Builder = new AlertDialog.Builder(getActivity());
                // This dialog is not cancelable and is stored in mCurrentAlertDialog, so onPause
                // dismisses it and the next resume shows it again. The only way out is the
                // button, which opens the profile.
                alertDialog1Builder.setCancelable(false);
                alertDialog1Builder.setTitle(getString(R.string.global_alert_title_profile_expired));
                alertDialog1Builder.setMessage(getString(R.string.global_alert_message_profile_expired));
                alertDialog1Builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showProfile();
                    }
                });
                mCurrentAlertDialog = alertDialog1Builder.show();
            } else if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isVerifyEmail()) {
                // Built like the profile-expired dialog: it cannot be cancelled and its single
                // button, labelled for going to the profile, opens the profile.
                AlertDialog.Builder alertDialog2Builder = new AlertDialog.Builder(getActivity());
                alertDialog2Builder.setCancelable(false);
                alertDialog2Builder.setTitle(getString(R.string.global_alert_title_verify_account));
                alertDialog2Builder.setMessage(getString(R.string.global_alert_message_verify_account));
                alertDialog2Builder.setPositiveButton(R.string.global_button_label_go_to_profile, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showProfile();
                    }
                });
                mCurrentAlertDialog = alertDialog2Builder.show();
            } else if (mGotoAutoRecordedTrips && User.get(getActivity()).isLoggedIn()) {
                showVerifiedTripProfiles();
            } else if (mGotoEditTrip && User.get(getActivity()).isLoggedIn()) {
                showEditTrip();
            } else if (mGotoEditTripProfile && User.get(getActivity()).isLoggedIn()) {
                showEditTripProfile();
            } else if (mGotoRecordTrip && User.get(getActivity()).isLoggedIn()) {
                showRecordTrip();
            } else if (mGotoRecordTripProfile && User.get(getActivity()).isLoggedIn()) {
                showRecordTripProfile();
            } else if (mGotoViewTrip && User.get(getActivity()).isLoggedIn()) {
                showViewTrip();
            } else if (mGotoViewTripProfile && User.get(getActivity()).isLoggedIn()) {
                showViewTripProfile();
            } else if (mGotoCompletedTrips && User.get(getActivity()).isLoggedIn()) {
                showTripsSummary();
            } else if (mGotoTripCalendar && User.get(getActivity()).isLoggedIn()) {
                showTripCalendar();
            } else if (mGotoTripProfiles && User.get(getActivity()).isLoggedIn()) {
                // mGotoPoints, mGotoPointsAwarded and mGotoRewardsRedeemed all open the same
                // screen; showPointsRedemptions clears all three at once and passes only the
                // awarded and redeemed flags on.
                showTripProfiles();
            } else if (mGotoPoints && User.get(getActivity()).isLoggedIn()) {
                showPointsRedemptions();
            } else if (mGotoPointsAwarded && User.get(getActivity()).isLoggedIn()) {
                showPointsRedemptions();
            } else if (mGotoRewards && User.get(getActivity()).isLoggedIn()) {
                showRewards();
            } else if (mGotoRewardsRedeemed && User.get(getActivity()).isLoggedIn()) {
                showPointsRedemptions();
            } else if (User.get(getActivity()).isLoggedIn() && TripSyncSettings.get().getOAuthErrorMessage() == null) {
                fetchTripSyncSettings();
            }
        }
    }

    @Override
    public void onPause() {
        // Both dialogs are closed so none stays on screen over a paused fragment; onResume shows
        // new ones if they still apply.
        super.onPause();

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
            mSystemActivityDialog.dismiss();
        }

        if (mCurrentAlertDialog != null) {
            mCurrentAlertDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The holder fields are nulled because their views belong to the view being destroyed, and
        // the handlers that reach them check for null. mAdapter is kept, so a recreated view finds
        // mAdapter set while its new RecyclerView has no adapter, the case updateAdapter handles
        // by reattaching.
        super.onDestroyView();

        mHeaderRecordView = null;
        mRecordTripView = null;
        mTrackTripsView = null;

        mHeaderSyncView = null;
        mCarmaView = null;
        mFitbitView = null;
        mGarminView = null;
        mLoveToRideView = null;
        mStravaView = null;

        mHeaderActivityView = null;
        mTripCalendarView = null;
        mTripProfilesView = null;
        mCompletedTripsView = null;
        mPointsRedemptionsView = null;

        mHeaderJoinView = null;
        mBecomeMemberView = null;
        mFooterView = null;

        mSystemActivityDialog.dismiss();

        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the loading overlay first; whichever of the got, failed or authorization-failed
     * handlers runs hides it. When detached, the request is not sent.
     */
    private void fetchTripSyncSettings() {
        mSystemActivityDialog.showLoading(false);

        if (getActivity() != null) {
            TripSyncSettings.get().fetchSettings(getActivity());
        }
    }

    /**
     * Used by pull-to-refresh, which shows its own spinner instead of the overlay; the same result
     * handlers stop it.
     */
    private void refreshTripSyncSettings() {
        TripSyncSettings.get().refreshSettings(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotTripSyncSettingsMessage(TripSyncSettings.GotTripSyncSettingsMessage event) {
        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);

        updateSectionsAndTitle();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetTripSyncSettingsMessage(TripSyncSettings.FailedToGetTripSyncSettingsMessage event) {
        if (mCarmaView != null) {
            mCarmaView.updateLayout();
        }

        if (mFitbitView != null) {
            mFitbitView.updateLayout();
        }

        if (mGarminView != null) {
            mGarminView.updateLayout();
        }

        if (mLoveToRideView != null) {
            mLoveToRideView.updateLayout();
        }

        if (mStravaView != null) {
            mStravaView.updateLayout();
        }

        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);

        updateSectionsAndTitle();
        updateUI();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.global_alert_title_error));
        alertDialogBuilder.setMessage(getString(R.string.trips_alert_message_error_loading_trip_sync));
        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTripSyncSettingsAuthorizationFailedMessage(TripSyncSettings.TripSyncSettingsAuthorizationFailedMessage event) {
        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);

        updateSectionsAndTitle();
        updateUI();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.global_alert_title_error));
        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
        if (TripSyncSettings.get().getOAuthErrorMessage() != null && !TripSyncSettings.get().getOAuthErrorMessage().isEmpty()) {
            alertDialogBuilder.setMessage(TripSyncSettings.get().getOAuthErrorMessage());
            TripSyncSettings.get().clearOAuthErrorMessage();
        } else {
            alertDialogBuilder.setMessage(getString(R.string.trips_alert_message_error_authorizing));
        }
        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Builds the info dialog for the first sync service. The service name is linked to its website
     * at its first occurrence; when connected, the update link text is also made clickable so the
     * user can pull trips now. Here the linked name comes from getServiceName, while the dialog
     * title uses getSourceName. Nothing happens when settings hold no entry for the service.
     */
    private void showCarmaDetails() {
        if (TripSyncSettings.get().getCarma() != null) {
            String sourceName = TripSyncSettings.get().getCarma().getServiceName();
            SpannableString spannableString;
            if (TripSyncSettings.get().getCarma().isConnected()) {
                String disconnectText = getString(R.string.trips_alert_message_sync_connected_update_link, TripSyncSettings.get().getCarma().getServiceName());
                String message = getString(R.string.trips_alert_message_carma_connected_update_option, sourceName, Branding.get(getActivity()).getAppName(), TripSyncSettings.get().getCarma().getServiceName(), disconnectText);
                spannableString = new SpannableString(message);
                // Example: a 5-character name first found at index 12 gives a link over 12 to 17.
                // Each format string must contain the name, since indexOf returning -1 would give
                // setSpan a negative start, which SpannableString rejects.
                int urlStartPosition = message.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.gocarma.com"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // lastIndexOf picks the final occurrence, so an earlier match of the same words
                // elsewhere in the message is not the one made clickable.
                int disconnectStartPosition = message.lastIndexOf(disconnectText);
                int disconnectEndPosition = disconnectStartPosition + disconnectText.length();
                spannableString.setSpan(updateCarmaTripsClickableSpan(), disconnectStartPosition, disconnectEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String message = getString(R.string.trips_alert_message_carma_not_connected, sourceName, TripSyncSettings.get().getCarma().getServiceName(), Branding.get(getActivity()).getAppName(), TripSyncSettings.get().getCarma().getServiceName());
                spannableString = new SpannableString(message);
                int urlStartPosition = message.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.gocarma.com"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // showHelpButton is false, so this dialog has only the OK button.
            showSyncDetails(TripSyncSettings.get().getCarma().getSourceName(), spannableString, false);
        }
    }

    /**
     * Opens the service's authorization URL in an outside app; connecting finishes there, not
     * here. When the user returns, the fetch in onResume refreshes the settings and the switch.
     */
    private void connectToCarma() {
        if (TripSyncSettings.get().getCarma() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TripSyncSettings.get().getCarma().getUrl(getActivity())));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Shown after the user turns the switch off. The dialog cannot be cancelled, so one button
     * always runs: Cancel calls updateLayout, which sets the switch back to the stored connected
     * state, and Yes starts the disconnect.
     */
    private void confirmCarmaDisconnect() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(tripSyncDisconnectTitle(TripSyncSettings.get().getCarma()));
        alertDialogBuilder.setMessage(tripSyncDisconnectMessage(TripSyncSettings.get().getCarma()));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCarmaView != null) {
                    mCarmaView.updateLayout();
                }
            }
        });
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectFromCarma();
            }
        });
        alertDialogBuilder.setCancelable(false);
        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Shows the updating overlay, then asks TripSyncSettings to disconnect. When detached, the
     * request is not sent. The outcome arrives as a disconnected or failed-to-disconnect message
     * handled below.
     */
    private void disconnectFromCarma() {
        mSystemActivityDialog.showUpdating(true);

        if (getActivity() != null) {
            TripSyncSettings.get().disconnectFromCarma(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectedFromCarmaMessage(TripSyncSettings.DisconnectedFromCarmaMessage event) {
        mSystemActivityDialog.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDisconnectFromCarmaMessage(TripSyncSettings.FailedToDisconnectFromCarmaMessage event) {
        mSystemActivityDialog.hide();
        updateUI();
        showDisconnectErrorFromSource(TripSyncSettings.get().getCarma().getSourceName());
    }

    /**
     * Link for the connected details text. It dismisses the details dialog that contains it and
     * starts a trip update, whose result handler shows its own alert.
     */
    private BaseClickableSpan updateCarmaTripsClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View textView) {
                super.onClick(textView);

                if (mCurrentAlertDialog != null) {
                    mCurrentAlertDialog.dismiss();
                }
                updateCarmaTrips();
            }
        };
    }

    /**
     * The number of synced trips is not returned here; the result handler reads it from
     * TripSyncSettings.
     */
    private void updateCarmaTrips() {
        mSystemActivityDialog.showUpdating(true);

        TripSyncSettings.get().updateCarmaTrips(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedCarmaTripsMessage(TripSyncSettings.UpdatedCarmaTripsMessage event) {
        mSystemActivityDialog.hide();

        showUpdatedTripsAlert(TripSyncSettings.get().getCarma(), TripSyncSettings.get().getCarmaTripsSynced());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToUpdateCarmaTripsMessage(TripSyncSettings.FailedToUpdateCarmaTripsMessage event) {
        mSystemActivityDialog.hide();

        showErrorUpdatingTripsAlert(TripSyncSettings.get().getCarma());
    }

    /**
     * Same layout as the first service's details, except that the linked name and the update link
     * both use getSourceName.
     */
    private void showFitbitDetails() {
        if (TripSyncSettings.get().getFitbit() != null) {
            String sourceName = TripSyncSettings.get().getFitbit().getSourceName();
            SpannableString spannableString;
            if (TripSyncSettings.get().getFitbit().isConnected()) {
                String disconnectText = getString(R.string.trips_alert_message_sync_connected_update_link, sourceName);
                String message = getString(R.string.trips_alert_message_fitbit_connected, sourceName, Branding.get(getActivity()).getAppName(), disconnectText);
                spannableString = new SpannableString(message);
                int urlStartPosition = message.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.fitbit.com"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int disconnectStartPosition = message.lastIndexOf(disconnectText);
                int disconnectEndPosition = disconnectStartPosition + disconnectText.length();
                spannableString.setSpan(updateFitbitTripsClickableSpan(), disconnectStartPosition, disconnectEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String message = getString(R.string.trips_alert_message_fitbit_not_connected, sourceName, Branding.get(getActivity()).getAppName());
                spannableString = new SpannableString(message);
                int urlStartPosition = message.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.fitbit.com"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            showSyncDetails(TripSyncSettings.get().getFitbit().getSourceName(), spannableString, false);
        }
    }

    /**
     * Opens this service's authorization URL in an outside app, as the first service's connect
     * method does.
     */
    private void connectToFitbit() {
        if (TripSyncSettings.get().getFitbit() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TripSyncSettings.get().getFitbit().getUrl(getActivity())));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Same non-cancelable confirm as the first service: Cancel resets this row's switch through
     * updateLayout, Yes disconnects.
     */
    private void confirmFitbitDisconnect() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(tripSyncDisconnectTitle(TripSyncSettings.get().getFitbit()));
        alertDialogBuilder.setMessage(tripSyncDisconnectMessage(TripSyncSettings.get().getFitbit()));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mFitbitView != null) {
                    mFitbitView.updateLayout();
                }
            }
        });
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectFromFitbit();
            }
        });
        alertDialogBuilder.setCancelable(false);
        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Shows the updating overlay and sends the disconnect when attached; the handlers below hide
     * it.
     */
    private void disconnectFromFitbit() {
        mSystemActivityDialog.showUpdating(true);

        if (getActivity() != null) {
            TripSyncSettings.get().disconnectFromFitbit(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectedFromFitbitMessage(TripSyncSettings.DisconnectedFromFitbitMessage event) {
        mSystemActivityDialog.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDisconnectFromFitbitMessage(TripSyncSettings.FailedToDisconnectFromFitbitMessage event) {
        mSystemActivityDialog.hide();
        updateUI();
        showDisconnectErrorFromSource(TripSyncSettings.get().getFitbit().getSourceName());
    }

    /**
     * Dismisses the details dialog holding this link, then starts this service's trip update.
     */
    private BaseClickableSpan updateFitbitTripsClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View textView) {
                super.onClick(textView);

                if (mCurrentAlertDialog != null) {
                    mCurrentAlertDialog.dismiss();
                }
                updateFitbitTrips();
            }
        };
    }

    /**
     * The synced count is read by the result handler, not returned here.
     */
    private void updateFitbitTrips() {
        mSystemActivityDialog.showUpdating(true);

        TripSyncSettings.get().updateFitbitTrips(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedFitbitTripsMessage(TripSyncSettings.UpdatedFitbitTripsMessage event) {
        mSystemActivityDialog.hide();

        showUpdatedTripsAlert(TripSyncSettings.get().getFitbit(), TripSyncSettings.get().getFitbitTripsSynced());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToUpdateFitbitTripsMessage(TripSyncSettings.FailedToUpdateFitbitTripsMessage event) {
        mSystemActivityDialog.hide();

        showErrorUpdatingTripsAlert(TripSyncSettings.get().getFitbit());
    }

    /**
     * This service's details have no update link. When connected, showSyncDetails gets
     * showHelpButton true and the dialog adds a neutral help button; when not connected, only OK
     * is shown.
     */
    private void showGarminDetails() {
        if (TripSyncSettings.get().getGarmin() != null) {
            String sourceName = TripSyncSettings.get().getGarmin().getSourceName();
            SpannableString spannableString;
            if (TripSyncSettings.get().getGarmin().isConnected()) {
                String connectedMessage = getString(R.string.trips_alert_message_garmin_connected, sourceName, Branding.get(getActivity()).getAppName());
                spannableString = new SpannableString(connectedMessage);
                int urlStartPosition = connectedMessage.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.garmin.com"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showSyncDetails(TripSyncSettings.get().getGarmin().getSourceName(), spannableString, true);
            } else {
                String notConnectedMessage = getString(R.string.trips_alert_message_garmin_not_connected, sourceName, Branding.get(getActivity()).getAppName());
                spannableString = new SpannableString(notConnectedMessage);
                int urlStartPosition = notConnectedMessage.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.garmin.com"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showSyncDetails(TripSyncSettings.get().getGarmin().getSourceName(), spannableString, false);
            }
        }
    }

    /**
     * Unlike the other connect methods, this checks that the fragment is attached and that the URL
     * is not null before parsing, and starts nothing otherwise.
     */
    private void connectToGarmin() {
        if (getActivity() != null && TripSyncSettings.get().getGarmin() != null && TripSyncSettings.get().getGarmin().getUrl(getActivity()) != null) {
            Uri deepLinkUri = Uri.parse(TripSyncSettings.get().getGarmin().getUrl(getActivity()));
            if (deepLinkUri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, deepLinkUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Same non-cancelable confirm pattern: Cancel resets this row's switch, Yes disconnects.
     */
    private void confirmGarminDisconnect() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(tripSyncDisconnectTitle(TripSyncSettings.get().getGarmin()));
        alertDialogBuilder.setMessage(tripSyncDisconnectMessage(TripSyncSettings.get().getGarmin()));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mGarminView != null) {
                    mGarminView.updateLayout();
                }
            }
        });
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectFromGarmin();
            }
        });
        alertDialogBuilder.setCancelable(false);
        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Shows the updating overlay and sends the disconnect when attached.
     */
    private void disconnectFromGarmin() {
        mSystemActivityDialog.showUpdating(true);

        if (getActivity() != null) {
            TripSyncSettings.get().disconnectFromGarmin(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectedFromGarminMessage(TripSyncSettings.DisconnectedFromGarminMessage event) {
        mSystemActivityDialog.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDisconnectFromGarminMessage(TripSyncSettings.FailedToDisconnectFromGarminMessage event) {
        mSystemActivityDialog.hide();
        updateUI();
        showDisconnectErrorFromSource(TripSyncSettings.get().getGarmin().getSourceName());
    }

    /**
     * The connected text links only the first occurrence of the name; the not-connected text links
     * both the first and the last. If the name appears only once, both spans cover the same range.
     */
    private void showLoveToRideDetails() {
        if (TripSyncSettings.get().getLoveToRide() != null) {
            String sourceName = TripSyncSettings.get().getLoveToRide().getSourceName();
            SpannableString spannableString;
            if (TripSyncSettings.get().getLoveToRide().isConnected()) {
                String message = getString(R.string.trips_alert_message_love_to_ride_connected, sourceName, Branding.get(getActivity()).getAppName(), sourceName);
                spannableString = new SpannableString(message);
                int urlStartPosition = message.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.lovetoride.net"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String message = getString(R.string.trips_alert_message_love_to_ride_not_connected, sourceName, sourceName, Branding.get(getActivity()).getAppName(), sourceName);
                spannableString = new SpannableString(message);
                int url1StartPosition = message.indexOf(sourceName);
                int url1EndPosition = url1StartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.lovetoride.net"), url1StartPosition, url1EndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int url2StartPosition = message.lastIndexOf(sourceName);
                int url2EndPosition = url2StartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.lovetoride.net"), url2StartPosition, url2EndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            showSyncDetails(TripSyncSettings.get().getLoveToRide().getSourceName(), spannableString, false);
        }
    }

    /**
     * Opens this service's authorization URL in an outside app.
     */
    private void connectToLoveToRide() {
        if (TripSyncSettings.get().getLoveToRide() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TripSyncSettings.get().getLoveToRide().getUrl(getActivity())));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Same non-cancelable confirm pattern: Cancel resets this row's switch, Yes disconnects.
     */
    private void confirmLoveToRideDisconnect() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(tripSyncDisconnectTitle(TripSyncSettings.get().getLoveToRide()));
        alertDialogBuilder.setMessage(tripSyncDisconnectMessage(TripSyncSettings.get().getLoveToRide()));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mLoveToRideView != null) {
                    mLoveToRideView.updateLayout();
                }
            }
        });
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectFromLoveToRide();
            }
        });
        alertDialogBuilder.setCancelable(false);
        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Shows the updating overlay and sends the disconnect when attached.
     */
    private void disconnectFromLoveToRide() {
        mSystemActivityDialog.showUpdating(true);

        if (getActivity() != null){
            TripSyncSettings.get().disconnectFromLoveToRide(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectedFromLoveToRideMessage(TripSyncSettings.DisconnectedFromLoveToRideMessage event) {
        mSystemActivityDialog.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDisconnectFromLoveToRideMessage(TripSyncSettings.FailedToDisconnectFromLoveToRideMessage event) {
        mSystemActivityDialog.hide();
        updateUI();
        showDisconnectErrorFromSource(TripSyncSettings.get().getLoveToRide().getSourceName());
    }

    /**
     * When connected, the dialog gets the help button and one linked name; when not connected, it
     * links both the first and the last occurrence of the name and shows no help button.
     */
    private void showStravaDetails() {
        if (TripSyncSettings.get().getStrava() != null) {
            String sourceName = TripSyncSettings.get().getStrava().getSourceName();
            SpannableString spannableString;
            if (TripSyncSettings.get().getStrava().isConnected()) {
                String message = getString(R.string.trips_alert_message_strava_connected, sourceName, Branding.get(getActivity()).getAppName());
                spannableString = new SpannableString(message);
                int urlStartPosition = message.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.strava.com/"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showSyncDetails(TripSyncSettings.get().getStrava().getSourceName(), spannableString, true);
            } else {
                String message = getString(R.string.trips_alert_message_strava_not_connected, sourceName, Branding.get(getActivity()).getAppName());
                spannableString = new SpannableString(message);
                int urlStartPosition = message.indexOf(sourceName);
                int urlEndPosition = urlStartPosition + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.strava.com"), urlStartPosition, urlEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int urlStartPosition2 = message.lastIndexOf(sourceName);
                int urlEndPosition2 = urlStartPosition2 + sourceName.length();
                spannableString.setSpan(new BaseURLSpan("https://www.strava.com"), urlStartPosition2, urlEndPosition2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showSyncDetails(TripSyncSettings.get().getStrava().getSourceName(), spannableString, false);
            }
        }
    }

    /**
     * Opens this service's authorization URL in an outside app.
     */
    private void connectToStrava() {
        if (TripSyncSettings.get().getStrava() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TripSyncSettings.get().getStrava().getUrl(getActivity())));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Same non-cancelable confirm pattern: Cancel resets this row's switch, Yes disconnects.
     */
    private void confirmStravaDisconnect() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(tripSyncDisconnectTitle(TripSyncSettings.get().getStrava()));
        alertDialogBuilder.setMessage(tripSyncDisconnectMessage(TripSyncSettings.get().getStrava()));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mStravaView != null) {
                    mStravaView.updateLayout();
                }
            }
        });
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disconnectFromStrava();
            }
        });
        alertDialogBuilder.setCancelable(false);
        mCurrentAlertDialog = alertDialogBuilder.create();
        mCurrentAlertDialog.show();
    }

    /**
     * Shows the updating overlay and sends the disconnect when attached.
     */
    private void disconnectFromStrava() {
        mSystemActivityDialog.showUpdating(true);

        if (getActivity() != null) {
            TripSyncSettings.get().disconnectFromStrava(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectedFromStravaMessage(TripSyncSettings.DisconnectedFromStravaMessage event) {
        mSystemActivityDialog.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToDisconnectFromStravaMessage(TripSyncSettings.FailedToDisconnectFromStravaMessage event) {
        mSystemActivityDialog.hide();
        updateUI();
        showDisconnectErrorFromSource(TripSyncSettings.get().getStrava().getSourceName());
    }

    /**
     * Builds a link that dismisses the current dialog and starts a trip update for this service;
     * the updated and failed handlers below report the result.
     */
    private BaseClickableSpan updateStravaTripsClickableSpan() {
        return new BaseClickableSpan() {
            @Override
            public void onClick(View textView) {
                super.onClick(textView);

                if (mCurrentAlertDialog != null) {
                    mCurrentAlertDialog.dismiss();
                }
                updateStravaTrips();
            }
        };
    }

    /**
     * The synced count is read by the result handler, not returned here.
     */
    private void updateStravaTrips() {
        mSystemActivityDialog.showUpdating(true);

        TripSyncSettings.get().updateStravaTrips(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedStravaTripsMessage(TripSyncSettings.UpdatedStravaTripsMessage event) {
        mSystemActivityDialog.hide();

        showUpdatedTripsAlert(TripSyncSettings.get().getStrava(), TripSyncSettings.get().getStravaTripsSynced());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToUpdateStravaTripsMessage(TripSyncSettings.FailedToUpdateStravaTripsMessage event) {
        mSystemActivityDialog.hide();

        showErrorUpdatingTripsAlert(TripSyncSettings.get().getStrava());
    }

    /**
     * Shared details dialog. The text goes in an inflated TextView rather than setMessage so its
     * spans can react to taps. The RecyclerView is passed only as the parent for layout params,
     * with attach false. Any earlier mCurrentAlertDialog is replaced without being dismissed.
     */
    private void showSyncDetails(String title, SpannableString description, boolean showHelpButton) {
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_text_view, mRecyclerView, false);
            TextView textView = dialogLayout.findViewById(R.id.textView);
            // Without LinkMovementMethod the link spans would still be drawn, but taps would not
            // reach them.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(description);
            alertDialogBuilder.setView(dialogLayout);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            if (showHelpButton) {
                // The help button switches the bottom navigation to a help topic through
                // showHelpTopic.
                alertDialogBuilder.setNeutralButton(getActivity().getString(R.string.trip_sync_settings_button_trips_not_syncing), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showHelpTopic(140);
                    }
                });
            }
            alertDialogBuilder.setTitle(title);
            mCurrentAlertDialog = alertDialogBuilder.create();
            mCurrentAlertDialog.show();
        }
    }

    /**
     * Picks the message by count: zero or less uses the no-trips text with the service name,
     * exactly 1 uses the single-trip text, and anything higher uses the plural text. Example: 3
     * formats the plural text with Format.get().trips(3) and the app name.
     */
    private void showUpdatedTripsAlert(TripSyncSetting tripSyncSetting, int numberOfTripsSynced) {
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            String message;
            if (numberOfTripsSynced <= 0) {
                message = getString(R.string.trips_alert_message_synced_no_trips, tripSyncSetting.getServiceName(), Branding.get(getActivity()).getAppName());
            } else if (numberOfTripsSynced == 1) {
                message = getString(R.string.trips_alert_message_synced_1_trip, Branding.get(getActivity()).getAppName());
            } else {
                message = getString(R.string.trips_alert_message_synced_n_trips, Format.get().trips(numberOfTripsSynced), Branding.get(getActivity()).getAppName());
            }
            alertDialogBuilder.setTitle(tripSyncSetting.getSourceName());
            alertDialogBuilder.setMessage(message);
            mCurrentAlertDialog = alertDialogBuilder.create();
            mCurrentAlertDialog.show();
        }
    }

    /**
     * Error alert for a failed trip update, naming the service in the message.
     */
    private void showErrorUpdatingTripsAlert(TripSyncSetting tripSyncSetting) {
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.global_alert_title_error));
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            alertDialogBuilder.setMessage(getString(R.string.trips_alert_message_error_updating_trips, tripSyncSetting.getServiceName()));
            mCurrentAlertDialog = alertDialogBuilder.create();
            mCurrentAlertDialog.show();
        }
    }

    /**
     * Uses the source name as the title, or the generic error title when it is null.
     */
    private void showDisconnectErrorFromSource(String sourceName) {
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            alertDialogBuilder.setTitle(sourceName != null ? sourceName : getString(R.string.global_alert_title_error));
            alertDialogBuilder.setMessage(getString(R.string.trips_alert_message_error_disconnecting, sourceName));
            mCurrentAlertDialog = alertDialogBuilder.create();
            mCurrentAlertDialog.show();
        }
    }

    /**
     * The setting must not be null. Callers pass a setting behind a switch row, and
     * updateSectionsAndTitle adds that row only when the setting was non-null at rebuild time.
     */
    private String tripSyncDisconnectTitle(TripSyncSetting tripSyncSetting) {
        return getString(R.string.trips_alert_title_disconnect, tripSyncSetting.getSourceName());
    }

    /**
     * Fills the disconnect message with the service name, the app name and the source name, in
     * that order.
     */
    private String tripSyncDisconnectMessage(TripSyncSetting tripSyncSetting) {
        return getString(R.string.trips_alert_message_disconnect, tripSyncSetting.getServiceName(), Branding.get(getActivity()).getAppName(), tripSyncSetting.getSourceName());
    }

    /**
     * Rebuilds only the row codes; setTitle sets the title. Example, logged in, trip tracking off,
     * with only the second and fifth services having client ids: [1, 2, 4, 6, 12, 15, 16, 17, 18,
     * 19, 20]. Logged out always gives [21, 22, 20].
     */
    private void updateSectionsAndTitle() {
        List<Integer> listItems = new ArrayList<>();

        if (User.get(getActivity()).isLoggedIn()) {
            listItems.add(LIST_ITEM_HEADER_RECORD);
            listItems.add(LIST_ITEM_RECORD_TRIP);

            if (Branding.get(getActivity()).isTripTracking()) {
                listItems.add(LIST_ITEM_TRACK_TRIPS);
            }

            // A service gets a row only when its setting exists and its client id is non-null and
            // non-empty. When no service passes, the sync header is left out as well, so a header
            // is never shown without rows under it.
            boolean carmaSet = TripSyncSettings.get().getCarma() != null && TripSyncSettings.get().getCarma().getClientId() != null && !TripSyncSettings.get().getCarma().getClientId().isEmpty();
            boolean fitbitSet = TripSyncSettings.get().getFitbit() != null && TripSyncSettings.get().getFitbit().getClientId() != null && !TripSyncSettings.get().getFitbit().getClientId().isEmpty();
            boolean garminSet = TripSyncSettings.get().getGarmin() != null && TripSyncSettings.get().getGarmin().getClientId() != null && !TripSyncSettings.get().getGarmin().getClientId().isEmpty();
            boolean loveToRideSet = TripSyncSettings.get().getLoveToRide() != null && TripSyncSettings.get().getLoveToRide().getClientId() != null && !TripSyncSettings.get().getLoveToRide().getClientId().isEmpty();
            boolean stravaSet = TripSyncSettings.get().getStrava() != null && TripSyncSettings.get().getStrava().getClientId() != null && !TripSyncSettings.get().getStrava().getClientId().isEmpty();
            if (carmaSet || fitbitSet || garminSet || loveToRideSet || stravaSet) {
                listItems.add(LIST_ITEM_HEADER_SYNC);
                if (carmaSet) {
                    listItems.add(LIST_ITEM_CARMA);
                }
                if (fitbitSet) {
                    listItems.add(LIST_ITEM_FITBIT);
                }
                if (garminSet) {
                    listItems.add(LIST_ITEM_GARMIN);
                }
                if (loveToRideSet) {
                    listItems.add(LIST_ITEM_LOVE_TO_RIDE);
                }
                if (stravaSet) {
                    listItems.add(LIST_ITEM_STRAVA);
                }
            }

            listItems.add(LIST_ITEM_HEADER_ACTIVITY);
            listItems.add(LIST_ITEM_TRIP_CALENDAR);
            listItems.add(LIST_ITEM_TRIP_PROFILES);
            listItems.add(LIST_ITEM_COMPLETED_TRIPS);
            listItems.add(LIST_ITEM_POINTS_REDEMPTIONS);

            listItems.add(LIST_ITEM_FOOTER);
        } else {
            listItems.add(LIST_ITEM_HEADER_JOIN);
            listItems.add(LIST_ITEM_BECOME_MEMBER);
            listItems.add(LIST_ITEM_FOOTER);
        }

        // Refilled in place rather than replaced, so the adapter, which holds this same list,
        // reads the new rows on its next notify.
        mListItems.clear();
        mListItems.addAll(listItems);
    }

    /**
     * Sets the activity title only when updateTripsFragment() is true and the fragment is
     * attached; the title depends on login state.
     */
    private void setTitle() {
        if (updateTripsFragment() && getActivity() != null) {
            if (User.get(getActivity()).isLoggedIn()) {
                getActivity().setTitle(getString(R.string.bottom_nav_trips));
            } else {
                getActivity().setTitle(getString(R.string.trips_title_member_benefits));
            }
        }
    }

    /**
     * Always sets the title before updating the adapter. Callers run updateSectionsAndTitle first
     * so the adapter sees current rows.
     */
    private void updateUI() {
        setTitle();
        updateAdapter();
    }

    /**
     * Does nothing when detached or when the list is empty, so updateSectionsAndTitle must have
     * run first. With no adapter yet, it builds one, or while animating sets mRefreshAdapter and
     * leaves it to the animation listener. If the adapter exists but the RecyclerView has none, as
     * after the view is recreated, it reattaches it. Otherwise it refreshes in place.
     */
    private void updateAdapter() {
        if (isAdded() && mListItems != null && !mListItems.isEmpty()) {
            if (mAdapter == null) {
                if (!mFragmentAnimating) {
                    mAdapter = new TripsAdapter(mListItems);
                    mAdapter.setHasStableIds(true);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRefreshAdapter = true;
                }
            } else {
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter == null) {
                    mAdapter.setListItems(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setListItems(mListItems);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each entry point clears its own goto flag before opening the trip screen, so onResume does
     * not open it again. Edit and record open it editable; view opens it read-only.
     */
    private void showEditTrip() {
        mGotoEditTrip = false;

        showTrip(true);
    }

    private void showEditTripProfile() {
        mGotoEditTripProfile = false;

        showTrip(true);
    }

    /**
     * Recording from the list or from the record-trip flag preselects the current date and time;
     * recording from a profile clears the date instead.
     */
    private void showRecordTrip() {
        mGotoRecordTrip = false;
        mPreselectedTripDate = new Date();

        showTrip(true);
    }

    private void showRecordTripProfile() {
        mGotoRecordTripProfile = false;
        mPreselectedTripDate = null;

        showTrip(true);
    }

    private void showViewTrip() {
        mGotoViewTrip = false;

        showTrip(false);
    }

    private void showViewTripProfile() {
        mGotoViewTripProfile = false;

        showTrip(false);
    }

    /**
     * Hands the preselected trip, profile and date to RecordTripFragment, then clears them so
     * later opens start empty. The cast expects the host activity to be a BottomNavActivity; when
     * detached, nothing is shown.
     */
    private void showTrip(boolean isEditable) {
        RecordTripFragment fragment = RecordTripFragment.newInstance(mPreselectedTrip, mPreselectedTripProfile, mPreselectedTripDate, isEditable);
        mPreselectedTrip = null;
        mPreselectedTripProfile = null;
        mPreselectedTripDate = null;

        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        if (bottomNavActivity != null) {
            bottomNavActivity.changeFragment(fragment);
        }
    }

    /**
     * Reads the goto flag and profile id before resetting them, so the target learns whether it
     * was opened by the auto-recorded-trips request. After one call, later calls from the list
     * pass false and -1.
     */
    private void showVerifiedTripProfiles() {
        VerifiedTripProfilesFragment fragment = VerifiedTripProfilesFragment.newInstance(mGotoAutoRecordedTrips, mPreselectedVerifiedTripProfileId);
        mGotoAutoRecordedTrips = false;
        mPreselectedVerifiedTripProfileId = -1;
        showFragment(fragment, false);
    }

    /**
     * Passes the preselected calendar date once, then clears it.
     */
    private void showTripCalendar() {
        mGotoTripCalendar = false;

        TripCalendarFragment fragment = TripCalendarFragment.newInstance(mPreselectedCalendarDate);
        mPreselectedCalendarDate = null;
        showFragment(fragment, false);
    }

    /**
     * Clears the preselected profile after passing it, but mTripProfileOperation is passed on
     * every call and never reset.
     */
    private void showTripProfiles() {
        mGotoTripProfiles = false;

        TripProfilesFragment fragment = TripProfilesFragment.newInstance(mPreselectedTripProfile, mTripProfileOperation);
        mPreselectedTripProfile = null;
        showFragment(fragment, false);
    }

    /**
     * Passes the flag and mode, then resets the mode to 0 so a later open from the list does not
     * reuse it.
     */
    private void showTripsSummary() {
        TripsSummaryFragment fragment = TripsSummaryFragment.newInstance(mGotoCompletedTrips, mPreselectedCompletedTripsMode);
        mGotoCompletedTrips = false;
        mPreselectedCompletedTripsMode = 0;
        showFragment(fragment, false);
    }

    /**
     * Clears all three points and rewards flags together, since any of them lands here.
     */
    private void showPointsRedemptions() {
        PointsRedemptionsFragment fragment = PointsRedemptionsFragment.newInstance(mGotoRewardsRedeemed, mGotoPointsAwarded);
        mGotoPoints = false;
        mGotoRewardsRedeemed = false;
        mGotoPointsAwarded = false;
        showFragment(fragment, false);
    }

    /**
     * Switches the bottom navigation to the rewards tab instead of pushing a screen within this
     * tab as showFragment does.
     */
    private void showRewards() {
        mGotoRewards = false;

        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(RewardsFragment.newInstance(false, -1, -1));
        }
    }

    /**
     * Switches the bottom navigation to MeFragment with every flag false; showProfile makes the
     * same call with a single flag set to true.
     */
    private void showJoinSignIn() {
        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(MeFragment.newInstance(null, 0, 0,
                    false, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false));
        }
    }

    /**
     * Switches the bottom navigation to MoreFragment with one boolean set and the given topic
     * number; the details dialogs' help button is the caller.
     */
    private void showHelpTopic(int helpTopic) {
        MoreFragment fragment = MoreFragment.newInstance(false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, helpTopic, -1, -1, -1, -1, -1);

        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Reached from the account dialogs in onResume and from the complete-profile alert on a switch
     * row.
     */
    private void showProfile() {
        MeFragment fragment = MeFragment.newInstance(null, 0, 0,
                false, false, false, false, false, false, false, false, false, false,
                true,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false);

        BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();
        if (bottomNavActivity != null) {
            bottomNavActivity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Renders mListItems: getItemViewType maps each row code to its view type, onCreateViewHolder
     * builds the holder type for that view type, and onBindViewHolder tags the holder and stores
     * it in the fragment's field. Because the mapping is one-to-one, a recycled holder is only
     * reused for the same row code, so the text and icons set in constructors stay correct.
     */
    private class TripsAdapter extends RecyclerView.Adapter<TripHolder> {
        private List<Integer> mListItems;

        private TripsAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public TripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets its row code at construction, where its text, icon and listeners
            // are set once; bind only updates the tag and, for switches, their state.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            TripHolder viewHolder;
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_RECORD:
                    viewHolder = new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_RECORD);
                    break;
                case RECYCLER_VIEW_TYPE_HEADER_SYNC:
                    viewHolder = new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_SYNC);
                    break;
                case RECYCLER_VIEW_TYPE_HEADER_ACTIVITY:
                    viewHolder = new HeaderViewHolder(layoutInflater, parent, LIST_ITEM_HEADER_ACTIVITY);
                    break;
                case RECYCLER_VIEW_TYPE_CARMA:
                    viewHolder = new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_CARMA);
                    break;
                case RECYCLER_VIEW_TYPE_FITBIT:
                    viewHolder = new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_FITBIT);
                    break;
                case RECYCLER_VIEW_TYPE_GARMIN:
                    viewHolder = new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_GARMIN);
                    break;
                case RECYCLER_VIEW_TYPE_LOVE_TO_RIDE:
                    viewHolder = new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_LOVE_TO_RIDE);
                    break;
                case RECYCLER_VIEW_TYPE_STRAVA:
                    viewHolder = new TitleIconInfoSwitchViewHolder(layoutInflater, parent, LIST_ITEM_STRAVA);
                    break;
                case RECYCLER_VIEW_TYPE_RECORD_TRIP:
                    viewHolder = new TitleIconViewHolder(layoutInflater, parent, LIST_ITEM_RECORD_TRIP);
                    break;
                case RECYCLER_VIEW_TYPE_TRIP_CALENDAR:
                    viewHolder = new TitleIconViewHolder(layoutInflater, parent, LIST_ITEM_TRIP_CALENDAR);
                    break;
                case RECYCLER_VIEW_TYPE_TRIP_PROFILES:
                    viewHolder = new TitleIconViewHolder(layoutInflater, parent, LIST_ITEM_TRIP_PROFILES);
                    break;
                case RECYCLER_VIEW_TYPE_COMPLETED_TRIPS:
                    viewHolder = new TitleIconViewHolder(layoutInflater, parent, LIST_ITEM_COMPLETED_TRIPS);
                    break;
                case RECYCLER_VIEW_TYPE_POINTS_REDEMPTIONS:
                    viewHolder = new TitleIconViewHolder(layoutInflater, parent, LIST_ITEM_POINTS_REDEMPTIONS);
                    break;
                case RECYCLER_VIEW_TYPE_TRACK_TRIPS:
                    viewHolder = new TitleIconViewHolder(layoutInflater, parent, LIST_ITEM_TRACK_TRIPS);
                    break;
                case RECYCLER_VIEW_TYPE_BECOME_MEMBER:
                    viewHolder = new TitleViewHolder(layoutInflater, parent, LIST_ITEM_BECOME_MEMBER);
                    break;
                case RECYCLER_VIEW_TYPE_HEADER_JOIN:
                    viewHolder = new HeaderMemberBenefitsViewHolder(layoutInflater, parent);
                    break;
                default:
                    viewHolder = new FooterViewHolder(layoutInflater, parent);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TripHolder viewHolder, int position) {
            // Each cast below is valid because getItemViewType chose the holder type from this
            // same row code.
            int item = mListItems.get(position);
            switch (item) {
                case LIST_ITEM_HEADER_RECORD:
                    mHeaderRecordView = (HeaderViewHolder) viewHolder;
                    mHeaderRecordView.bind(item);
                    break;
                case LIST_ITEM_RECORD_TRIP:
                    mRecordTripView = (TitleIconViewHolder) viewHolder;
                    mRecordTripView.bind(item);
                    break;
                case LIST_ITEM_TRACK_TRIPS:
                    mTrackTripsView = (TitleIconViewHolder) viewHolder;
                    mTrackTripsView.bind(item);
                    break;
                case LIST_ITEM_HEADER_SYNC:
                    mHeaderSyncView = (HeaderViewHolder) viewHolder;
                    mHeaderSyncView.bind(item);
                    break;
                case LIST_ITEM_CARMA:
                    // Stored so the sync handlers and dialog buttons can call updateLayout on this
                    // row without going through the adapter.
                    mCarmaView = (TitleIconInfoSwitchViewHolder) viewHolder;
                    mCarmaView.bind(item);
                    break;
                case LIST_ITEM_FITBIT:
                    mFitbitView = (TitleIconInfoSwitchViewHolder) viewHolder;
                    mFitbitView.bind(item);
                    break;
                case LIST_ITEM_GARMIN:
                    mGarminView = (TitleIconInfoSwitchViewHolder) viewHolder;
                    mGarminView.bind(item);
                    break;
                case LIST_ITEM_LOVE_TO_RIDE:
                    mLoveToRideView = (TitleIconInfoSwitchViewHolder) viewHolder;
                    mLoveToRideView.bind(item);
                    break;
                case LIST_ITEM_STRAVA:
                    mStravaView = (TitleIconInfoSwitchViewHolder) viewHolder;
                    mStravaView.bind(item);
                    break;
                case LIST_ITEM_HEADER_ACTIVITY:
                    mHeaderActivityView = (HeaderViewHolder) viewHolder;
                    mHeaderActivityView.bind(item);
                    break;
                case LIST_ITEM_TRIP_CALENDAR:
                    mTripCalendarView = (TitleIconViewHolder) viewHolder;
                    mTripCalendarView.bind(item);
                    break;
                case LIST_ITEM_TRIP_PROFILES:
                    mTripProfilesView = (TitleIconViewHolder) viewHolder;
                    mTripProfilesView.bind(item);
                    break;
                case LIST_ITEM_COMPLETED_TRIPS:
                    mCompletedTripsView = (TitleIconViewHolder) viewHolder;
                    mCompletedTripsView.bind(item);
                    break;
                case LIST_ITEM_POINTS_REDEMPTIONS:
                    mPointsRedemptionsView = (TitleIconViewHolder) viewHolder;
                    mPointsRedemptionsView.bind(item);
                    break;
                case LIST_ITEM_BECOME_MEMBER:
                    mBecomeMemberView = (TitleViewHolder) viewHolder;
                    mBecomeMemberView.bind(item);
                    break;
                case LIST_ITEM_HEADER_JOIN:
                    mHeaderJoinView = (HeaderMemberBenefitsViewHolder) viewHolder;
                    mHeaderJoinView.bind(item);
                    break;
                case LIST_ITEM_FOOTER:
                    mFooterView = (FooterViewHolder) viewHolder;
                    mFooterView.bind(item);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live list, so its size changes as soon as updateSectionsAndTitle refills
            // it, even before notifyDataSetChanged.
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Codes not listed, including LIST_ITEM_FOOTER, fall to the footer view type.
            int item = mListItems.get(position);
            int viewType;
            switch (item) {
                case LIST_ITEM_HEADER_RECORD:
                    viewType = RECYCLER_VIEW_TYPE_HEADER_RECORD;
                    break;
                case LIST_ITEM_HEADER_SYNC:
                    viewType = RECYCLER_VIEW_TYPE_HEADER_SYNC;
                    break;
                case LIST_ITEM_HEADER_ACTIVITY:
                    viewType = RECYCLER_VIEW_TYPE_HEADER_ACTIVITY;
                    break;
                case LIST_ITEM_CARMA:
                    viewType = RECYCLER_VIEW_TYPE_CARMA;
                    break;
                case LIST_ITEM_FITBIT:
                    viewType = RECYCLER_VIEW_TYPE_FITBIT;
                    break;
                case LIST_ITEM_GARMIN:
                    viewType = RECYCLER_VIEW_TYPE_GARMIN;
                    break;
                case LIST_ITEM_LOVE_TO_RIDE:
                    viewType = RECYCLER_VIEW_TYPE_LOVE_TO_RIDE;
                    break;
                case LIST_ITEM_STRAVA:
                    viewType = RECYCLER_VIEW_TYPE_STRAVA;
                    break;
                case LIST_ITEM_TRIP_CALENDAR:
                    viewType = RECYCLER_VIEW_TYPE_TRIP_CALENDAR;
                    break;
                case LIST_ITEM_TRIP_PROFILES:
                    viewType = RECYCLER_VIEW_TYPE_TRIP_PROFILES;
                    break;
                case LIST_ITEM_COMPLETED_TRIPS:
                    viewType = RECYCLER_VIEW_TYPE_COMPLETED_TRIPS;
                    break;
                case LIST_ITEM_POINTS_REDEMPTIONS:
                    viewType = RECYCLER_VIEW_TYPE_POINTS_REDEMPTIONS;
                    break;
                case LIST_ITEM_RECORD_TRIP:
                    viewType = RECYCLER_VIEW_TYPE_RECORD_TRIP;
                    break;
                case LIST_ITEM_TRACK_TRIPS:
                    viewType = RECYCLER_VIEW_TYPE_TRACK_TRIPS;
                    break;
                case LIST_ITEM_BECOME_MEMBER:
                    viewType = RECYCLER_VIEW_TYPE_BECOME_MEMBER;
                    break;
                case LIST_ITEM_HEADER_JOIN:
                    viewType = RECYCLER_VIEW_TYPE_HEADER_JOIN;
                    break;
                default:
                    viewType = RECYCLER_VIEW_TYPE_FOOTER;
                    break;
            }

            return viewType;
        }

        /**
         * Swaps in the given list; updateAdapter always passes the fragment's own mListItems, so
         * the reference stays the same.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Base holder: inflates the given layout, makes the whole row a click target, and routes taps
     * by the row code that bind stores in the view tag. Rows with no navigation fall to the
     * default case and do nothing.
     */
    private abstract class TripHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TripHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
            super(inflater.inflate(layoutId, parent, false));

            itemView.setOnClickListener(this);
        }

        /**
         * Must run before any tap, because onClick unboxes the tag and a missing tag would throw.
         */
        private void bind(int item) {
            itemView.setTag(item);
        }

        @Override
        public void onClick(View v) {
            // Only the navigation rows are listed; header, footer and switch rows reach the
            // default case even if a tap arrives.
            switch ((int) v.getTag()) {
                case LIST_ITEM_RECORD_TRIP:
                    showRecordTrip();
                    break;
                case LIST_ITEM_TRACK_TRIPS:
                    showVerifiedTripProfiles();
                    break;
                case LIST_ITEM_TRIP_CALENDAR:
                    showTripCalendar();
                    break;
                case LIST_ITEM_TRIP_PROFILES:
                    showTripProfiles();
                    break;
                case LIST_ITEM_COMPLETED_TRIPS:
                    showTripsSummary();
                    break;
                case LIST_ITEM_POINTS_REDEMPTIONS:
                    showPointsRedemptions();
                    break;
                case LIST_ITEM_BECOME_MEMBER:
                    showJoinSignIn();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Plain text row; only the become-a-member code sets its label, any other code leaves the
     * layout's text.
     */
    private class TitleViewHolder extends TripHolder {
        private TitleViewHolder(LayoutInflater inflater, ViewGroup parent, int item) {
            super(inflater, parent, R.layout.list_item_title);

            TextView textView = itemView.findViewById(R.id.list_item_title_textview);
            switch (item) {
                case LIST_ITEM_BECOME_MEMBER:
                    textView.setText(getString(R.string.trips_textview_label_become_a_member));
                    break;
                default:
                    break;
            }
        }

        private void bind(int item) {
            super.bind(item);
        }
    }

    /**
     * Text and icon row for navigation entries; every icon gets the same light gray tint.
     */
    private class TitleIconViewHolder extends TripHolder {
        private TitleIconViewHolder(LayoutInflater inflater, ViewGroup parent, int item) {
            super(inflater, parent, R.layout.list_item_title_icon);
            itemView.setOnClickListener(this);

            TextView textView = itemView.findViewById(R.id.list_item_title_icon_textview);
            ImageView imageView = itemView.findViewById(R.id.mode_image_view);

            // Setup is skipped when detached, because getString and getResources need an attached
            // fragment and would throw otherwise.
            if (getActivity() != null) {
                switch (item) {
                    case LIST_ITEM_RECORD_TRIP:
                        textView.setText(getString(R.string.trips_textview_label_record_a_trip));
                        imageView.setImageResource(R.drawable.ic_route_all_trips);
                        imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                        break;
                    case LIST_ITEM_TRIP_CALENDAR:
                        textView.setText(getString(R.string.trips_textview_label_trip_calendar));
                        imageView.setImageResource(R.drawable.ic_list_trip_calendar);
                        imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                        break;
                    case LIST_ITEM_TRIP_PROFILES:
                        textView.setText(getString(R.string.trips_textview_label_trip_profiles));
                        imageView.setImageResource(R.drawable.ic_folder);
                        imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                        break;
                    case LIST_ITEM_COMPLETED_TRIPS:
                        textView.setText(getString(R.string.trips_textview_label_completed_trips));
                        imageView.setImageResource(R.drawable.ic_checkmark);
                        imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                        break;
                    case LIST_ITEM_POINTS_REDEMPTIONS:
                        textView.setText(getString(R.string.trips_textview_label_points_and_redemptions));
                        imageView.setImageResource(R.drawable.ic_list_new);
                        imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                        break;
                    case LIST_ITEM_TRACK_TRIPS:
                        textView.setText(getString(R.string.trips_textview_label_auto_record_trips));
                        imageView.setImageResource(R.drawable.ic_add_circle);
                        imageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
                        break;
                    default:
                        break;
                }
            }
        }

        private void bind(int item) {
            super.bind(item);
        }
    }

    /**
     * Row for one sync service: the info icon opens its details dialog and the switch connects or
     * disconnects it. The row itself is made non-clickable, so taps outside the icon and switch do
     * nothing.
     */
    private class TitleIconInfoSwitchViewHolder extends TripHolder {
        /**
         * Set by the constructor and again by bind; updateLayout switches on it to find which
         * service to read.
         */
        private int mListItem;
        private final SwitchCompat mSwitch;
        // Set while the switch is changed from code so the listener ignores the change
        private boolean mForceUpdate;

        private TitleIconInfoSwitchViewHolder(LayoutInflater inflater, ViewGroup parent, int item) {
            super(inflater, parent, R.layout.list_item_title_icon_info_switch);
            mListItem = item;

            TextView textView = itemView.findViewById(R.id.list_item_title_icon_info_switch_textview);
            ImageView iconImageView = itemView.findViewById(R.id.icon_imageview);
            ImageView infoImageView = itemView.findViewById(R.id.list_item_title_icon_info_switch_imageView);
            infoImageView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null), PorterDuff.Mode.SRC_IN);
            mSwitch = itemView.findViewById(R.id.switch_switch);
            // Clears the clickable state that the base constructor set when it added the row
            // listener.
            itemView.setClickable(false);
            infoImageView.setClickable(true);
            mSwitch.setClickable(true);

            switch (mListItem) {
                case LIST_ITEM_CARMA:
                    iconImageView.setImageResource(R.drawable.ic_list_carma);
                    textView.setText(getString(R.string.global_textview_label_carma));

                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCarmaDetails();
                        }
                    });
                    // Turning on connects only when the account is set up; otherwise the switch is
                    // flipped back under mForceUpdate and a profile alert appears. Trace:
                    // setChecked(false) here runs this listener again at once with mForceUpdate
                    // true, so the nested call does nothing and clears the flag, then this call
                    // clears it too. Turning off asks for confirmation.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!mForceUpdate) {
                                if (isChecked) {
                                    if (User.get(getTripsFragment().getActivity()).isAccountSetup()) {
                                        getTripsFragment().connectToCarma();
                                    } else {
                                        mForceUpdate = true;
                                        mSwitch.setChecked(false);
                                        showCompleteProfileAlert();
                                    }
                                } else {
                                    getTripsFragment().confirmCarmaDisconnect();
                                }
                            }
                            // Cleared at the end of every call, so a flag raised by code never
                            // lasts past one change.
                            mForceUpdate = false;
                        }
                    });
                    break;
                case LIST_ITEM_FITBIT:
                    iconImageView.setImageResource(R.drawable.ic_list_fitbit);
                    textView.setText(getString(R.string.global_textview_label_fitbit));

                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFitbitDetails();
                        }
                    });
                    // Same logic as the first service's switch, calling this service's connect and
                    // confirm methods.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!mForceUpdate) {
                                if (isChecked) {
                                    if (User.get(getTripsFragment().getActivity()).isAccountSetup()) {
                                        getTripsFragment().connectToFitbit();
                                    } else {
                                        mForceUpdate = true;
                                        mSwitch.setChecked(false);
                                        showCompleteProfileAlert();
                                    }
                                } else {
                                    getTripsFragment().confirmFitbitDisconnect();
                                }
                            }
                            mForceUpdate = false;
                        }
                    });
                    break;
                case LIST_ITEM_GARMIN:
                    iconImageView.setImageResource(R.drawable.ic_list_garmin);
                    textView.setText(getString(R.string.global_textview_label_garmin));

                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGarminDetails();
                        }
                    });
                    // Same logic as the first service's switch, calling this service's connect and
                    // confirm methods.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!mForceUpdate) {
                                if (isChecked) {
                                    if (User.get(getTripsFragment().getActivity()).isAccountSetup()) {
                                        getTripsFragment().connectToGarmin();
                                    } else {
                                        mForceUpdate = true;
                                        mSwitch.setChecked(false);
                                        showCompleteProfileAlert();
                                    }
                                } else {
                                    getTripsFragment().confirmGarminDisconnect();
                                }
                            }
                            mForceUpdate = false;
                        }
                    });
                    break;
                case LIST_ITEM_LOVE_TO_RIDE:
                    iconImageView.setImageResource(R.drawable.ic_list_love_to_ride);
                    textView.setText(getString(R.string.global_textview_label_love_to_ride));

                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoveToRideDetails();
                        }
                    });
                    // Same logic as the first service's switch, calling this service's connect and
                    // confirm methods.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!mForceUpdate) {
                                if (isChecked) {
                                    if (User.get(getTripsFragment().getActivity()).isAccountSetup()) {
                                        getTripsFragment().connectToLoveToRide();
                                    } else {
                                        mForceUpdate = true;
                                        mSwitch.setChecked(false);
                                        showCompleteProfileAlert();
                                    }
                                } else {
                                    getTripsFragment().confirmLoveToRideDisconnect();
                                }
                            }
                            mForceUpdate = false;
                        }
                    });
                    break;
                case LIST_ITEM_STRAVA:
                    iconImageView.setImageResource(R.drawable.ic_list_strava);
                    textView.setText(getString(R.string.global_textview_label_strava));

                    infoImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showStravaDetails();
                        }
                    });
                    // Same logic as the first service's switch, calling this service's connect and
                    // confirm methods.
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!mForceUpdate) {
                                if (isChecked) {
                                    if (User.get(getTripsFragment().getActivity()).isAccountSetup()) {
                                        getTripsFragment().connectToStrava();
                                    } else {
                                        mForceUpdate = true;
                                        mSwitch.setChecked(false);
                                        showCompleteProfileAlert();
                                    }
                                } else {
                                    getTripsFragment().confirmStravaDisconnect();
                                }
                            }
                            mForceUpdate = false;
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs on every bind, which is how notifyDataSetChanged after a settings fetch brings each
         * switch up to date.
         */
        private void bind(int item) {
            super.bind(item);
            mListItem = item;
            updateLayout();
        }

        /**
         * Cannot be cancelled; its only button opens the profile. The switch has already been set
         * back to off before this shows.
         */
        private void showCompleteProfileAlert() {
            if (getActivity() != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(getString(R.string.global_alert_title_your_profile));
                alertDialogBuilder.setMessage(getString(R.string.trips_alert_message_complete_profile_before_syncing));
                alertDialogBuilder.setPositiveButton(getString(R.string.global_button_label_go_to_profile), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProfile();
                    }
                });
                mCurrentAlertDialog = alertDialogBuilder.create();
                mCurrentAlertDialog.show();
            }
        }

        /**
         * Leaves the switch alone until settings have an updated date. After that, the switch is
         * enabled only when the last fetch had no error, and its checked state copies isConnected
         * with mForceUpdate raised so the listener does not treat it as a tap. Example: a
         * connected service after a failed fetch shows checked but disabled.
         */
        private void updateLayout() {
            switch (mListItem) {
                case LIST_ITEM_CARMA:
                    if (TripSyncSettings.get().getUpdatedDate() != null) {
                        mSwitch.setEnabled(TripSyncSettings.get().getErrorFetchingTripSyncSettings() == null);
                        if (TripSyncSettings.get().getCarma() != null) {
                            // The flag is cleared right after, because setChecked does not call
                            // the listener when the state is unchanged, so the listener would not
                            // clear it.
                            mForceUpdate = true;
                            mSwitch.setChecked(TripSyncSettings.get().getCarma().isConnected());
                            mForceUpdate = false;
                        }
                    }
                    break;
                case LIST_ITEM_FITBIT:
                    if (TripSyncSettings.get().getUpdatedDate() != null) {
                        mSwitch.setEnabled(TripSyncSettings.get().getErrorFetchingTripSyncSettings() == null);
                        if (TripSyncSettings.get().getFitbit() != null) {
                            mForceUpdate = true;
                            mSwitch.setChecked(TripSyncSettings.get().getFitbit().isConnected());
                            mForceUpdate = false;
                        }
                    }
                    break;
                case LIST_ITEM_GARMIN:
                    if (TripSyncSettings.get().getUpdatedDate() != null) {
                        mSwitch.setEnabled(TripSyncSettings.get().getErrorFetchingTripSyncSettings() == null);
                        if (TripSyncSettings.get().getGarmin() != null) {
                            mForceUpdate = true;
                            mSwitch.setChecked(TripSyncSettings.get().getGarmin().isConnected());
                            mForceUpdate = false;
                        }
                    }
                    break;
                case LIST_ITEM_LOVE_TO_RIDE:
                    if (TripSyncSettings.get().getUpdatedDate() != null) {
                        mSwitch.setEnabled(TripSyncSettings.get().getErrorFetchingTripSyncSettings() == null);
                        if (TripSyncSettings.get().getLoveToRide() != null) {
                            mForceUpdate = true;
                            mSwitch.setChecked(TripSyncSettings.get().getLoveToRide().isConnected());
                            mForceUpdate = false;
                        }
                    }
                    break;
                case LIST_ITEM_STRAVA:
                    if (TripSyncSettings.get().getUpdatedDate() != null) {
                        mSwitch.setEnabled(TripSyncSettings.get().getErrorFetchingTripSyncSettings() == null);
                        if (TripSyncSettings.get().getStrava() != null) {
                            mForceUpdate = true;
                            mSwitch.setChecked(TripSyncSettings.get().getStrava().isConnected());
                            mForceUpdate = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Gives the anonymous listeners above the enclosing fragment, whose connect and confirm
         * methods they call.
         */
        final TripsFragment getTripsFragment() {
            return TripsFragment.this;
        }
    }

    /**
     * Section title row that cannot be clicked; its text is chosen once from the header row code.
     */
    private class HeaderViewHolder extends TripHolder {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int item) {
            super(inflater, parent, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            textView.setClickable(false);

            switch (item) {
                case LIST_ITEM_HEADER_RECORD:
                    textView.setText(getString(R.string.trips_textview_header_record));
                    break;
                case LIST_ITEM_HEADER_SYNC:
                    textView.setText(getString(R.string.trips_textview_header_sync));
                    break;
                case LIST_ITEM_HEADER_ACTIVITY:
                    textView.setText(getString(R.string.trips_textview_header_activity));
                    break;
                default:
                    break;
            }
        }

        private void bind(int item) {
            super.bind(item);
        }
    }

    /**
     * Header for logged-out users; the three checkmarks get one shared tint color and the row is
     * not clickable.
     */
    private class HeaderMemberBenefitsViewHolder extends TripHolder {
        private HeaderMemberBenefitsViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_header_member_benefits);

            ImageView checkmark1ImageView = itemView.findViewById(R.id.checkmark_1);
            ImageView checkmark2ImageView = itemView.findViewById(R.id.checkmark_2);
            ImageView checkmark3ImageView = itemView.findViewById(R.id.checkmark_3);
            checkmark1ImageView.setImageResource(R.drawable.ic_checkmark_large);
            checkmark2ImageView.setImageResource(R.drawable.ic_checkmark_large);
            checkmark3ImageView.setImageResource(R.drawable.ic_checkmark_large);
            int colorFilter = ResourcesCompat.getColor(getResources(), R.color.colorJoinCheckMark, null);
            checkmark1ImageView.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
            checkmark2ImageView.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
            checkmark3ImageView.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);

            itemView.setClickable(false);
        }

        private void bind(int item) {
            super.bind(item);
        }
    }

    /**
     * Closing row of both the logged-in and the logged-out lists; it is not clickable.
     */
    private class FooterViewHolder extends TripHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind(int item) {
            super.bind(item);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
