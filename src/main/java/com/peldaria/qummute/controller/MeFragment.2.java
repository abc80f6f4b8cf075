package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R_2;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.DashboardActivity;
import com.peldaria.qummute.model.DashboardBadges;
import com.peldaria.qummute.model.DashboardImpact;
import com.peldaria.qummute.model.DashboardStatus;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.SystemActivityDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Me tab. Logged out, it lists join and sign-in rows; logged in, it shows the dashboard, loaded in
 * a chain: dashboard, then special events, then points balance, then a messages refresh. Each
 * failure handler forwards to its success handler so the chain still runs to the end.
 */
public class MeFragment extends BaseFragment {
    /**
     * Special event rows start at this position, right after the welcome row at position 0.
     */
    private static final int sEVENTS_INDEX = 1;

    /**
     * Row view types. The values in each group must stay distinct from each other and from the
     * dashboard types below.
     */
    private static final int sSYSTEM_SIGN_IN = 32;
    private static final int sSYSTEM_SIGN_IN_WITH_EMAIL = 33;
    private static final int sSYSTEM_JOIN = 34;
    private static final int sSYSTEM_JOIN_WITH_EMAIL = 35;
    private static final int sSYSTEM_FOOTER = 36;

    private static final int sPROFILE_OVERVIEW = 37;

    private static final int sDASHBOARD_WELCOME = 100;
    private static final int sDASHBOARD_POINTS = 101;
    private static final int sDASHBOARD_MESSAGES = 102;
    private static final int sDASHBOARD_ACTIVITY = 103;
    private static final int sDASHBOARD_STATUS = 104;
    private static final int sDASHBOARD_IMPACT = 105;
    private static final int sDASHBOARD_BADGES = 106;
    private static final int sDASHBOARD_FOOTER = 107;

    private TextView mErrorTextView;
    private ProgressBar mProgressBar;
    private boolean mRefreshing;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private DashboardWelcomeViewHolder mDashboardWelcomeView;
    private DashboardActivityViewHolder mDashboardActivityView;
    private DashboardStatusViewHolder mDashboardStatusView;
    private DashboardImpactViewHolder mDashboardImpactView;
    private DashboardBadgesViewHolder mDashboardBadgesView;
    private DashboardPointsViewHolder mDashboardPointsView;
    private DashboardMessagesViewHolder mDashboardMessagesView;

    /**
     * Row view types in display order. sDASHBOARD_POINTS appears once per special event.
     */
    private List<Integer> mListItems;
    /**
     * True only when the row count changed. A change of content with the same count leaves it
     * false.
     */
    private boolean mUpdatedListItems;
    /**
     * Set only when special events exist; otherwise it keeps its previous value.
     */
    private int mSpecialEventsIndex;

    private boolean mFragmentAnimating;

    private String mEmailVerifyCode;

    private SystemActivityDialog mSystemActivityDialog;

    private AlertDialog mCurrentAlertDialog;
    private boolean mShowedEmailVerifyAlert;

    private boolean mGotoContactInfo;
    private boolean mGotoDeleteAccount;
    private boolean mGotoDoNotContact;
    private boolean mGotoEmailJoin;
    private boolean mGotoEmailSignIn;
    private boolean mGotoEmails;
    private boolean mGotoJoin;
    private boolean mGotoLocations;
    private boolean mGotoPassword;
    private boolean mGotoPhoto;
    private boolean mGotoProfile;
    private boolean mGotoProfileAboutMe;
    private boolean mGotoProfileBaseline;
    private boolean mGotoProfileDepartTime;
    private boolean mGotoProfileFirstName;
    private boolean mGotoProfileGender;
    private boolean mGotoProfileHomeAddress;
    private boolean mGotoProfileLanguages;
    private boolean mGotoProfileLastName;
    private boolean mGotoProfileOrgAddress;
    private boolean mGotoProfileOrgName;
    private boolean mGotoProfileOrgWebsite;
    private boolean mGotoProfileReturnTime;
    private boolean mGotoProfileSmoker;
    private boolean mGotoProfileTimeZone;
    private boolean mGotoProfileTravelCriteria;
    private boolean mGotoProfileUsername;
    private boolean mGotoRace;
    private boolean mGotoSignIn;
    private boolean mGotoSignOut;
    private boolean mGotoSupervisor;
    private boolean mGotoTransitPasses;
    private boolean mGotoTripProfiles;
    private boolean mGotoVehicles;
    private boolean mGotoVolunteer;
    private boolean mGotoWallet;

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume because onPause dismisses it and sets it to null.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // Dismisses an alert left from an earlier resume so the next alert does not stack on top
        // of it.
        if (mCurrentAlertDialog != null) {
            mCurrentAlertDialog.dismiss();
        }

        if (updateMeFragment()) {
            mFragmentAnimating = false;

            showActionBar();
            updateOptionsMenu();

            // A pending email verification code takes precedence over every alert and navigation
            // flag below.
            if (mEmailVerifyCode != null && !mEmailVerifyCode.isEmpty()) {
                User.get(getActivity()).verifyEmailWithCode(getActivity(), mEmailVerifyCode);
            } else if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isProfileExpired() && !mGotoProfile && !mGotoPassword) {
                AlertDialog.Builder profileExpiredDialogBuilder = new AlertDialog.Builder(getActivity());

                // Not cancelable, so it closes only through the button, which opens the profile.
                profileExpiredDialogBuilder.setCancelable(false);

                profileExpiredDialogBuilder.setTitle(getString(R_2.string.global_alert_title_profile_expired));
                profileExpiredDialogBuilder.setMessage(getString(R_2.string.global_alert_message_profile_expired));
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

                verifyEmailDialogBuilder.setTitle(getString(R_2.string.global_alert_title_verify_account));
                verifyEmailDialogBuilder.setMessage(getString(R_2.string.global_alert_message_verify_account));
                verifyEmailDialogBuilder.setPositiveButton(R_2.string.global_button_label_go_to_profile, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        showProfile();
                    }
                });

                mCurrentAlertDialog = verifyEmailDialogBuilder.create();
                mCurrentAlertDialog.show();

                mShowedEmailVerifyAlert = true;
            } else if (mGotoContactInfo && User.get(getActivity()).isLoggedIn()) {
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
            } else if (mGotoEmailSignIn && User.get(getActivity()).isLoggedIn()) {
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

            // Join and sign-in open at once, without the delay, and only when logged out.
            if (User.get(getActivity()).isLoggedIn()) {
                fetchDashboard();
            } else if (mGotoJoin) {
                showJoinWithEmail();
            } else if (mGotoSignIn) {
                showSignInWithEmail();
            }

            updateSectionsAndTitle();
            updateUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hidden, dismissed and set to null, so a paused fragment never holds a dialog tied to the
        // old window.
        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.hide();
            mSystemActivityDialog.dismiss();
        }
        mSystemActivityDialog = null;

        // The reference is kept after dismissing so onResume can dismiss it again.
        if (mCurrentAlertDialog != null && mCurrentAlertDialog.isShowing()) {
            mCurrentAlertDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mSystemActivityDialog != null) {
            mSystemActivityDialog.dismiss();
        }

        // Cleared so section messages that arrive after the view is gone skip binding.
        mDashboardWelcomeView = null;
        mDashboardActivityView = null;
        mDashboardStatusView = null;
        mDashboardImpactView = null;
        mDashboardBadgesView = null;
        mDashboardPointsView = null;

        // From here on the fragment gets no dashboard, events, points or messages events.
        EventBus.getDefault().unregister(this);
    }

    private void fetchDashboard() {
        // getActivity() is null once the fragment is detached; the fetch is then skipped.
        if (getActivity() != null) {
            Dashboard.get(getActivity()).fetchDashboard();
        }
    }

    /**
     * First step of the load chain. The message is unused and may be null, because the failure
     * handler passes null. While a pull-to-refresh is running, events are refreshed instead of
     * fetched.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardMessage(Dashboard.FailedToGetDashboardMessage message) {
        onGotDashboardMessage(null);
    }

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
     * Last step of the chain. It clears mRefreshing, so the next dashboard load fetches instead of
     * refreshing. The message may be null, passed by the failure handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotPointsBalanceMessage(User.GotPointsBalanceMessage message) {
        mRefreshing = false;

        // Badges are reloaded only if they loaded before without an error.
        if (DashboardBadges.get(getActivity()).getUpdatedDate() != null &&
            DashboardBadges.get(getActivity()).getErrorGettingBadges() == null) {
            DashboardBadges.get(getActivity()).fetchBadges(null);
        }
        // The flag is cleared before showRides() so the jump to rides happens once. On that path
        // the spinner and list are not updated.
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
            Runnable runnable = () -> {
                Messages.get().refreshMessages(getActivity());
            };
            executor.execute(runnable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetPointsBalanceMessage(User.FailedToGetPointsBalanceMessage message) {
        onGotPointsBalanceMessage(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardActivityTripsOverTimeMessage(DashboardActivity.GotDashboardActivityTripsOverTimeMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (mDashboardActivityView != null) {
            mDashboardActivityView.bind(sDASHBOARD_ACTIVITY);
        }
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardStatusTimeMessage(DashboardStatus.FailedToGetDashboardStatusMessage message) {
        onGotDashboardStatusMessage(null);
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDashboardImpactMessage(DashboardImpact.GotDashboardImpactMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);

        if (mDashboardImpactView != null) {
            mDashboardImpactView.bind(sDASHBOARD_IMPACT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDashboardImpactsMessage(DashboardImpact.FailedToGetDashboardImpactsMessage message) {
        onGotDashboardImpactMessage(null);
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotMessagesMessage(Messages.GotMessagesMessage message) {
        if (mDashboardMessagesView != null) {
            mDashboardMessagesView.updateMessages();
        }
    }

    /**
     * Rebuilds mListItems from the login and dashboard state and sets mUpdatedListItems. It does
     * not touch the adapter; updateUI() does.
     */
    private void updateSectionsAndTitle() {
        List<Integer> list = new ArrayList<>();

        if (User.get(getActivity()).isLoggedIn()) {
            // The progress bar shows only on the first load, before any dashboard date exists.
            // During a later refresh the old rows stay visible.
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

                // Example with two special events: WELCOME, POINTS, POINTS, MESSAGES, ACTIVITY,
                // STATUS, IMPACT, BADGES, FOOTER, PROFILE_OVERVIEW. That is 10 rows, with the
                // events at positions 1 and 2.
                if (Dashboard.get(getActivity()).getUpdatedDate() != null &&
                    Dashboard.get(getActivity()).getErrorGettingDashboard() == null) {
                    list.add(sDASHBOARD_WELCOME);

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
                    if (mErrorTextView != null && getActivity() != null) {
                        mErrorTextView.setTextColor(getActivity().getColor(R_2.color.colorDanger));
                        String errorMsg = getString(R_2.string.dashboard_textview_error_downloading) +
                                            " " + getString(R_2.string.dashboard_textview_error_please_try_again);
                        mErrorTextView.setText(errorMsg);
                        mErrorTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            list.add(sSYSTEM_JOIN);
            list.add(sSYSTEM_SIGN_IN);
            list.add(sSYSTEM_JOIN_WITH_EMAIL);
            list.add(sSYSTEM_SIGN_IN_WITH_EMAIL);
            list.add(sSYSTEM_FOOTER);

            // Cleared so section messages that arrive after sign-out do not bind rows that are no
            // longer in the list.
            mDashboardWelcomeView = null;
            mDashboardActivityView = null;
            mDashboardStatusView = null;
            mDashboardImpactView = null;
            mDashboardBadgesView = null;
        }

        // Compared before mListItems is overwritten. Compared after the copy, it would always be
        // false.
        mUpdatedListItems = list.size() != mListItems.size();

        // Cleared and refilled in place rather than replaced, so existing references to the list
        // see the new rows.
        mListItems.clear();
        mListItems.addAll(list);
    }

    private void setTitle() {
        // Skipped when the fragment is not meant to update, or when it is detached.
        if (updateMeFragment() && getActivity() != null) {
            if (User.get(getActivity()).isLoggedIn()) {
                getActivity().setTitle(getString(R_2.string.dashboard_title_hi, User.get(getActivity()).getFirstName()));
            } else {
                getActivity().setTitle(getString(R_2.string.me_title_become_a_member));
            }
        }
    }

    /**
     * The title is set before the adapter is refreshed from mListItems.
     */
    private void updateUI() {
        setTitle();
        updateAdapter();
    }
}
