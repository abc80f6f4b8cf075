/*
 * Shows the rewards screen: logged-in users see a grid of reward cards, and logged-out users see a
 * list that invites them to become members. On a normal resume a logged-in user's data loads as a
 * chain of EventBus messages: fetchUsersProfile, then a profile result, then refreshPoints, then a
 * points result, then fetchRewards, and finally onGotRewardsDoneMessage rebuilds the list.
 * mListItems is one list shared with RewardAdapter. It holds Integer section markers and Reward
 * objects, which the adapter maps to row types. Adapter refreshes asked for during a fragment
 * transition are held back through mFragmentAnimating and mRefreshAdapter, then replayed when the
 * animation ends.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.model.Rewards;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardsFragment
        extends BaseFragment {

    /**
     * Bundle keys that newInstance writes the constructor-style arguments under; onCreate reads
     * them back by the same keys.
     */
    private static final String ARGUMENT_PRESELECTED_REWARD_ID = "preselected_reward_id";

    private static final String ARGUMENT_GOTO_REWARD = "goto_reward";

    /**
     * Stored by newInstance alongside the reward arguments; onCreate does not read it into any
     * field.
     */
    private static final String ARGUMENT_PRESELECTED_CATEGORY_ID = "preselected_category_id";

    /**
     * Returned by getFragmentContainerType for the hosting code to tell which container this
     * fragment belongs in.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * Loading overlay shown at the start of fetchUsersProfile; hidden by both the rewards-done and
     * rewards-failed handlers, which close every path of the fetch chain.
     */
    private SystemActivityDialog mSystemActivityDialog;

    /**
     * Holds the expired-profile or verify-email dialog from onResume so onPause can dismiss it;
     * the complete-profile dialog is shown without being stored here.
     */
    private AlertDialog mProfileAlertDialog;

    /**
     * Points to the item found after each inflate in updateOptionsMenu; onMenuItemSelected matches
     * against it by reference, so it must be refreshed whenever the menu is re-inflated.
     */
    private MenuItem mRefineItem;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;

    /**
     * Both layout managers are built lazily in updateAdapter and set back to null in
     * onDestroyView, so a recreated view gets new instances rather than ones bound to the old
     * RecyclerView.
     */
    private LinearLayoutManager mLinearLayoutManager;

    private GridLayoutManager mGridLayoutManager;

    private ProgressBar mRecyclerProgressBar;

    private TextView mEmptyListTextView;

    /**
     * Set when updateAdapter is called while a transition animation runs; onAnimationEnd checks it
     * and performs the held-back update.
     */
    private boolean mRefreshAdapter;

    /**
     * True from animation start to animation end; while true, updateAdapter only records
     * mRefreshAdapter instead of touching the RecyclerView.
     */
    private boolean mFragmentAnimating;

    private RewardAdapter mRewardAdapter;

    /**
     * Rows to display, in order: Integer values from the LIST_ITEM_ constants mark section rows,
     * Reward objects are cards; the same instance is mutated in place and shared with
     * RewardAdapter.
     */
    private List<Object> mListItems;

    /**
     * Marker values stored in mListItems; they are kept distinct from the RECYCLER_VIEW_TYPE_
     * values so a marker is never mistaken for a view type.
     */
    private static final int LIST_ITEM_HEADER_REWARDS = 10;

    private static final int LIST_ITEM_HEADER_JOIN = 12;

    private static final int LIST_ITEM_BECOME_MEMBER = 13;

    private static final int LIST_ITEM_FOOTER = 14;

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; each one
     * selects one ViewHolder subclass.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_REWARDS = 21;

    private static final int RECYCLER_VIEW_TYPE_REWARD = 23;

    private static final int RECYCLER_VIEW_TYPE_HEADER_JOIN = 26;

    private static final int RECYCLER_VIEW_TYPE_BECOME_MEMBER = 27;

    private static final int RECYCLER_VIEW_TYPE_FOOTER = 28;

    /**
     * Snapshot of the rewards last copied into the list; set to null on each rewards-done message
     * just before updateSectionsAndTitle fills it again.
     */
    private List<Reward> mNewRewards;

    private Menu mOptionsMenu;

    /**
     * Deep-link request from the arguments; with a positive mPreselectedRewardId it makes onResume
     * open that reward, and showReward resets both so it happens once.
     */
    private boolean mGotoReward;

    private int mPreselectedRewardId;

    /**
     * Set from outside through setGotoProfile; onResume opens the profile when it is set and the
     * user is logged in, and showProfile clears it.
     */
    private boolean mGotoProfile;

    /**
     * Reward handed to showReward; set from a card's button, or built from only the preselected id
     * in the deep-link runnable.
     */
    private Reward mSelectedReward;

    /**
     * Gives one column per full 300 units of Device.screenWidth, never fewer than one; for example
     * a width of 1080 gives floor(3.6) = 3 columns, and a width of 250 gives floor(0.83) = 0,
     * raised to 1.
     */
    public static int SpansForRewardCards() {
        return Math.max(1, (int) Math.floor(Device.screenWidth() / 300.0));

    }

    public static final String TAG = "QM_RewardsFragment";

    /**
     * Packs the three values into the arguments Bundle so they survive recreation of the fragment;
     * onCreate unpacks them.
     */
    public static RewardsFragment newInstance(final boolean gotoReward,
                                              final int preselectedRewardId,
                                              final int preselectedCategoryId) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_REWARD, gotoReward);
        args.putInt(ARGUMENT_PRESELECTED_REWARD_ID, preselectedRewardId);
        args.putInt(ARGUMENT_PRESELECTED_CATEGORY_ID, preselectedCategoryId);
        RewardsFragment fragment = new RewardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the deep-link fields keep their defaults of false and 0, so onResume's
        // reward branch never fires.
        Bundle args = getArguments();
        if (args != null) {
            mGotoReward = args.getBoolean(ARGUMENT_GOTO_REWARD);
            mPreselectedRewardId = args.getInt(ARGUMENT_PRESELECTED_REWARD_ID);
        }
        // Created once per fragment instance, not per view, so the adapter and later rebuilds keep
        // pointing at the same list across view recreation.
        mListItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registering with the view and unregistering in onDestroyView means the @Subscribe
        // handlers only run while the views they touch, such as mSwipeRefreshLayout, exist.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_rewards,
                container,
                false);
        matchActivityBackgroundColor(view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        // The pull distance before a refresh triggers comes from Device.swipeDistance rather than
        // the widget default.
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Logged-out users have nothing to refresh, so the spinner stops at once.
                        // While a fetch is already running, the spinner is stopped only if the
                        // central progress bar is already showing. Otherwise it stays until a
                        // rewards message arrives.
                        if (User.get(getActivity()).isLoggedIn()) {
                            if (!Rewards.get().isGettingRewards()) {
                                refreshRewards();
                            } else {
                                if (mRecyclerProgressBar != null) {
                                    if (mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
        // Built with the activity, so it exists before onResume's fetch chain first calls
        // showLoading.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // Starts visible so the list area shows progress until updateProgressBar decides otherwise
        // on the first updateUI.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Bound to the view lifecycle at CREATED, so the provider is removed with the view and a
        // recreated view adds a fresh one instead of stacking duplicates.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                // The menu is kept and rebuilt only when BaseFragment's updateRewardsFragment
                // check passes; otherwise this fragment leaves the menu untouched.
                if (updateRewardsFragment()) {
                    mOptionsMenu = menu;
                    updateOptionsMenu();
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Reference comparison with the item found in updateOptionsMenu; any other item
                // returns false so other providers can handle it.
                if (menuItem == mRefineItem) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Fills the explanation text with the formatted points balance and two link
                    // strings, then offers buttons that leave for the trips screen or the FAQs.
                    builder.setMessage(getString(R.string.rewards_textview_footer_explain_points,
                            Format.get().points(User.get(getActivity()).getPointsBalance()),
                            getString(R.string.rewards_textview_footer_explain_points_record_your_trips_link),
                            getString(R.string.rewards_textview_footer_explain_points_faqs_link)));
                    builder.setNegativeButton(getString(R.string.trips_textview_label_record_a_trip),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    showRecordATrip();
                                }
                            }
                    );
                    builder.setPositiveButton(getString(R.string.faqs_title),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    showFAQs();
                                }
                            }
                    );
                    builder.setNeutralButton(getString(R.string.global_button_label_close), null);
                    builder.show();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;

    }

    /**
     * Clearing before inflating keeps repeated calls, from onCreateMenu and from every onResume,
     * from adding the item twice; both null checks make it a no-op before the menu or activity
     * exists.
     */
    private void updateOptionsMenu() {
        Log.d(TAG, "updateOptionsMenu: ");
        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
                getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);
                mRefineItem = mOptionsMenu.findItem(R.id.menu_item1);
                updateOptionMenuItems();
            }
        }
    }

    /**
     * Tints the info icon white and shows the item only for logged-in users, so the points
     * explanation is never offered without a balance.
     */
    private void updateOptionMenuItems() {
        if (mRefineItem != null) {
            if (getActivity() != null) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_info);
                if (drawable != null) {
                    drawable.setTint(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                    mRefineItem.setIcon(drawable);
                }
                mRefineItem.setVisible(User.get(getActivity()).isLoggedIn());
            }
        }
    }

    /**
     * Only a real animation resource, nextAnim above zero, gets the listener; for zero the default
     * is returned and mFragmentAnimating is left unchanged, so updates are not held back.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mFragmentAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mFragmentAnimating = false;
                            // Replays an adapter update that was held back while the animation
                            // ran, so data that arrived mid-transition is still shown.
                            if (mRefreshAdapter) {
                                updateAdapter();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // Do nothing
                        }
                    }
            );
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * The branches are tried in order and only the first match runs: expired profile, unverified
     * email, deep-linked reward, pending profile request, ordinary logged-in load, then the
     * logged-out list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (updateRewardsFragment()) {
            // Cleared here so updateAdapter calls made during this resume are not held back as if
            // a transition were still running.
            mFragmentAnimating = false;
            showActionBar();
            updateOptionsMenu();
            setTitle();
            if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isProfileExpired()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Not cancelable, so the only way out is the button that opens the profile.
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.global_alert_title_profile_expired));
                builder.setMessage(getString(R.string.global_alert_message_profile_expired));
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showProfile();
                            }
                        }
                );
                // Kept so onPause can dismiss it when the fragment leaves the screen.
                mProfileAlertDialog = builder.show();
            } else if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isVerifyEmail()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.global_alert_title_verify_account));
                builder.setMessage(getString(R.string.global_alert_message_verify_account));
                builder.setPositiveButton(R.string.global_button_label_go_to_profile,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showProfile();
                            }
                        }
                );
                mProfileAlertDialog = builder.show();
            } else if (User.get(getActivity()).isLoggedIn() && mGotoReward && mPreselectedRewardId > 0) {
                // Posts after 200 ms to open the reward; only the id is set on the new Reward, and
                // showReward looks up a locally stored copy by that id.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                mSelectedReward = new Reward();
                                mSelectedReward.setRewardId(mPreselectedRewardId);
                                showReward();
                            }
                        },
                        200
                );
            } else if (mGotoProfile && User.get(getActivity()).isLoggedIn()) {
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                showProfile();
                            }
                        },
                        200
                );
            } else if (User.get(getActivity()).isLoggedIn()) {
                // Starts the fetch chain; rewards are not requested here directly, because the
                // profile and points messages lead to fetchRewards.
                fetchUsersProfile();
                // Uses the user state known now, before the profile fetch just started returns, to
                // decide whether to ask for profile completion.
                if (User.get(getActivity()).isLoggedIn() && !User.get(getActivity()).isAccountSetup()) {
                    if (getActivity() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setTitle(getString(R.string.global_alert_title_your_profile));
                        builder.setMessage(getString(R.string.rewards_alert_message_complete_profile));
                        builder.setPositiveButton(getString(R.string.global_button_label_go_to_profile),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        showProfile();
                                    }
                                }
                        );
                        builder.show();
                    }
                }
            } else {
                // Logged-out users need no network data: the fixed join rows are built and shown
                // at once.
                updateSectionsAndTitle();
                updateOptionMenuItems();
                updateUI();
            }
        }
    }

    /**
     * Dismisses only the stored dialog; the complete-profile dialog from onResume is not tracked
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mProfileAlertDialog != null) {
            mProfileAlertDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; the layout managers are dropped so
        // updateAdapter builds new ones for the next view.
        EventBus.getDefault().unregister(this);
        mGridLayoutManager = null;
        mLinearLayoutManager = null;
    }

    /**
     * Shows the loading overlay, then for logged-in users starts the profile fetch, whose result
     * message continues the chain; if not logged in it goes straight to fetchRewards.
     */
    private void fetchUsersProfile() {
        mSystemActivityDialog.showLoading(false);
        if (User.get(getActivity()).isLoggedIn()) {
            User.get(getActivity()).fetchProfile(getActivity());
        } else {
            fetchRewards();
        }
    }

    /**
     * Success and failure both continue to the points fetch, so a failed profile request still
     * leads to rewards being loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotProfileMessage(User.GotProfileMessage setGotProfileMessage) {
        fetchUsersPointsBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetProfileMessage(User.FailedToGetProfileMessage failedToGetProfileMessage) {
        fetchUsersPointsBalance();
    }

    private void fetchUsersPointsBalance() {
        User.get(getActivity()).refreshPoints(getActivity());
    }

    /**
     * As with the profile step, either outcome continues to fetchRewards, so the chain always ends
     * in a rewards message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotPointsBalanceMessage(User.GotPointsBalanceMessage gotPointsBalanceMessage) {
        fetchRewards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetPointsBalanceMessage(User.FailedToGetPointsBalanceMessage failedToGetPointsBalanceMessage) {
        fetchRewards();
    }

    /**
     * Used at the end of the resume chain; a swipe uses refreshRewards instead.
     */
    private void fetchRewards() {
        Rewards.get().fetchRewards(getActivity());
    }

    /**
     * Called only from the swipe listener, and only when no rewards fetch is already in progress.
     */
    private void refreshRewards() {
        Rewards.get().refreshRewards(getActivity());
    }

    /**
     * Logged in, the rows are rebuilt from the latest rewards before the UI updates. Logged out,
     * the join rows built in onResume are kept, and only the RecyclerView is made visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotRewardsDoneMessage(Rewards.GotRewardsDoneMessage gotRewardsDoneMessage) {
        if (User.get(getActivity()).isLoggedIn()) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Cleared so updateSectionsAndTitle takes a fresh reference from Rewards.
            mNewRewards = null;
            updateSectionsAndTitle();
            mSystemActivityDialog.hide();
            updateOptionMenuItems();
            updateUI();
        } else {
            showRecyclerView();
            mSwipeRefreshLayout.setRefreshing(false);
            mSystemActivityDialog.hide();
            updateOptionMenuItems();
            updateUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetRewardsMessage(Rewards.FailedToGetRewardsMessage failedToGetRewardsMessage) {
        // The rows are not rebuilt; updateUI reads the error through updateProgressBar to choose
        // the empty-list message.
        mSwipeRefreshLayout.setRefreshing(false);
        mSystemActivityDialog.hide();
        updateUI();
    }

    /**
     * Null-checked because it can run from a message handler; mRecyclerView is only assigned in
     * onCreateView.
     */
    private void showRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a logged-in user with one column, two rewards give [10, reward, reward]; with several
     * columns the points header is left out, giving [reward, reward]. A logged-out user gets [12,
     * 13, 14]. The shared list is cleared and refilled in place, so the adapter's reference stays
     * valid.
     */
    private void updateSectionsAndTitle() {
        List<Object> sections = new ArrayList<>();
        if (User.get(getActivity()).isLoggedIn()) {
            if (SpansForRewardCards() == 1) {
                sections.add(LIST_ITEM_HEADER_REWARDS);
            }
            mNewRewards = Rewards.get().getRewards();
            // An empty rewards list leaves only the optional header; updateProgressBar shows the
            // spinner or empty text in that case.
            if (!mNewRewards.isEmpty()) {
                sections.addAll(mNewRewards);
            }
        } else {
            sections.add(LIST_ITEM_HEADER_JOIN);
            sections.add(LIST_ITEM_BECOME_MEMBER);
            sections.add(LIST_ITEM_FOOTER);
        }
        mListItems.clear();
        mListItems.addAll(sections);
    }

    /**
     * The rewards title is used for logged-in users and the member benefits title otherwise;
     * nothing is set unless updateRewardsFragment allows it.
     */
    private void setTitle() {
        if (updateRewardsFragment()) {
            if (getActivity() != null) {
                String title = getString(R.string.bottom_nav_rewards);
                if (User.get(getActivity()).isLoggedIn()) {
                    // Keep the rewards title
                } else { // Not logged in yet
                    title = getString(R.string.trips_title_member_benefits);
                }
                getActivity().setTitle(title);
            }
        }
    }

    /**
     * The title and progress state are set before the adapter is refreshed; the adapter step may
     * be held back by an animation while the other two always apply.
     */
    private void updateUI() {
        setTitle();
        updateProgressBar();
        updateAdapter();
    }

    /**
     * While fetching, the spinner shows only if there are no rewards yet to display. Once done,
     * the empty text shows the connection error if fetching failed. Otherwise it shows the
     * no-rewards text for logged-in users, or nothing for logged-out users.
     */
    private void updateProgressBar() {
        if (Rewards.get().isGettingRewards()) {
            mEmptyListTextView.setText("");
            if (Rewards.get().getRewards().isEmpty()) {
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            if (Rewards.get().getRewards().isEmpty()) {
                if (Rewards.get().getErrorGettingRewards() != null) {
                    mEmptyListTextView.setText(getString(R.string.global_textview_message_check_internet_error));
                } else {
                    if (User.get(getActivity()).isLoggedIn()) {
                        mEmptyListTextView.setText(getString(R.string.rewards_textview_no_rewards));
                    } else { // not logged in
                        mEmptyListTextView.setText("");
                    }
                }
            } else {
                mEmptyListTextView.setText("");
            }
        }
    }

    /**
     * Does nothing when not added. While animating or detached from an activity, it only sets
     * mRefreshAdapter so onAnimationEnd can retry. Otherwise it picks the grid for logged-in users
     * and a linear list otherwise, then binds or refreshes the adapter.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (!mFragmentAnimating && getActivity() != null) {
                mRefreshAdapter = false;
                if (User.get(getActivity()).isLoggedIn()) {
                    // Each layout manager is created once per view and reused. The grid's span count is
                    // fixed from SpansForRewardCards at the moment it is created.
                    if (mGridLayoutManager == null) {
                        // The column count is fixed when the grid is built; a change in screen
                        // width only applies after onDestroyView clears this field and a new view
                        // builds a new grid.
                        mGridLayoutManager = new GridLayoutManager(getActivity(), SpansForRewardCards());
                    }
                    if (mRecyclerView.getLayoutManager() != mGridLayoutManager) {
                        mRecyclerView.setLayoutManager(mGridLayoutManager);
                    }
                } else {
                    if (mLinearLayoutManager == null) {
                        mLinearLayoutManager = new LinearLayoutManager(getActivity());
                    }
                    if (mRecyclerView.getLayoutManager() != mLinearLayoutManager) {
                        mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    }
                }
                // Created once per fragment instance over mListItems; because that list is
                // refilled in place, setListItems below passes the same instance back.
                if (mRewardAdapter == null) {
                    mRewardAdapter = new RewardAdapter(mListItems);
                }
                // The first call after a view is created attaches the adapter; later calls rebind
                // every row with notifyDataSetChanged.
                if (mRecyclerView.getAdapter() != mRewardAdapter) {
                    mRecyclerView.setAdapter(mRewardAdapter);
                } else {
                    mRewardAdapter.setListItems(mListItems);
                    mRewardAdapter.notifyDataSetChanged();
                }
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Shows mListItems row by row: each element's class and marker value pick the view type, and
     * then the matching holder.
     */
    private class RewardAdapter
            extends RecyclerView.Adapter<RewardItemViewHolder> {

        private List<Object> mListItems;

        private RewardAdapter(final List<Object> listItems) {
            mListItems = listItems;
        }

        @Override
        public RewardItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            RewardItemViewHolder viewHolder;
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_REWARDS:
                    viewHolder = new HeaderViewHolder(layoutInflater, parent);
                    break;
                case RECYCLER_VIEW_TYPE_REWARD:
                    viewHolder = new RewardCardViewHolder(layoutInflater, parent);
                    break;
                case RECYCLER_VIEW_TYPE_HEADER_JOIN:
                    viewHolder = new HeaderMemberBenefitsViewHolder(layoutInflater, parent);
                    break;
                case RECYCLER_VIEW_TYPE_BECOME_MEMBER:
                    viewHolder = new TitleViewHolder(layoutInflater, parent);
                    break;
                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    viewHolder = new FooterViewHolder(layoutInflater, parent);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RewardItemViewHolder viewHolder, final int position) {
            // Guards against a position beyond the list if the list shrank before this bind; such
            // a row is left as it was.
            if (position < mListItems.size()) {
                Object object = mListItems.get(position);
                // Each instanceof check on the holder skips binding when the holder does not match
                // the element, rather than failing on a cast.
                if (object instanceof Integer) {
                    int type = (int) object;
                    switch (type) {
                        case LIST_ITEM_HEADER_REWARDS:
                            if (viewHolder instanceof HeaderViewHolder) {
                                // The header text is built at bind time from the current points
                                // balance, so a rebind after the points message shows the new
                                // value.
                                String rewardsPointsString = getString(
                                        R.string.rewards_textview_header_points,
                                        Format.get().points(User.get(getActivity()).getPointsBalance())
                                );
                                ((HeaderViewHolder) viewHolder).bind(rewardsPointsString);
                            }
                            break;
                        case LIST_ITEM_HEADER_JOIN:
                            if (viewHolder instanceof HeaderMemberBenefitsViewHolder) {
                                ((HeaderMemberBenefitsViewHolder) viewHolder).bind();
                            }
                            break;
                        case LIST_ITEM_BECOME_MEMBER:
                            if (viewHolder instanceof TitleViewHolder) {
                                ((TitleViewHolder) viewHolder).bind();
                            }
                            break;
                        case LIST_ITEM_FOOTER:
                            if (viewHolder instanceof FooterViewHolder) {
                                ((FooterViewHolder) viewHolder).bind();
                            }
                            break;
                        default:
                            // Do nothing
                            break;
                    }
                } else if (object instanceof Reward) {
                    Reward reward = (Reward) object;
                    if (viewHolder instanceof RewardCardViewHolder) {
                        ((RewardCardViewHolder) viewHolder).bind(reward);
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Integer markers map to their section types, Reward objects to the card type, and any
         * other marker or object to the footer type.
         */
        @Override
        public int getItemViewType(final int position) {
            Object object = mListItems.get(position);
            if (object instanceof Integer) {
                int type = (int) object;
                switch (type) {
                    case LIST_ITEM_HEADER_REWARDS:
                        return RECYCLER_VIEW_TYPE_HEADER_REWARDS;
                    case LIST_ITEM_HEADER_JOIN:
                        return RECYCLER_VIEW_TYPE_HEADER_JOIN;
                    case LIST_ITEM_BECOME_MEMBER:
                        return RECYCLER_VIEW_TYPE_BECOME_MEMBER;
                    case LIST_ITEM_FOOTER:
                    default:
                        return RECYCLER_VIEW_TYPE_FOOTER;
                }
            } else if (object instanceof Reward) {
                return RECYCLER_VIEW_TYPE_REWARD;
            } else {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Replaces the list reference; updateAdapter passes the same shared instance and then
         * calls notifyDataSetChanged.
         */
        public void setListItems(final List<Object> listItems) {
            mListItems = listItems;
        }

    }

    /**
     * Inflates the given layout without attaching it and registers the holder as its row's click
     * listener; the base onClick does nothing, so only subclasses that override it react to taps.
     */
    private abstract static class RewardItemViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private RewardItemViewHolder(final LayoutInflater layoutInflater,
                                    final ViewGroup parent,
                                    final int resource) {
            super(layoutInflater.inflate(resource, parent, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Do nothing
        }

    }

    private class HeaderViewHolder
            extends RewardItemViewHolder {

        private final TextView mTitleTextView;

        private HeaderViewHolder(final LayoutInflater layoutInflater,
                                 final ViewGroup parent) {
            // The header is made unclickable on both the row and the text, so taps do nothing.
            super(layoutInflater, parent, R.layout.list_item_header);
            mTitleTextView = itemView.findViewById(R.id.list_header_textview);
            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
        }

        private void bind(String title) {
            mTitleTextView.setText(title);
        }

    }

    /**
     * The text is set once at creation because it never changes; tapping anywhere on the row opens
     * the join or sign-in screen.
     */
    private class TitleViewHolder
            extends RewardItemViewHolder {

        private TitleViewHolder(final LayoutInflater layoutInflater,
                                final ViewGroup parent) {
            super(layoutInflater, parent, R.layout.list_item_title);
            TextView titleTextView = itemView.findViewById(R.id.list_item_title_textview);
            titleTextView.setText(getString(R.string.trips_textview_label_become_a_member));
        }

        @Override
        public void onClick(final View view) {
            showJoinSignIn();
        }

        private void bind() {
        }

    }

    /**
     * The text is centered and uses a link movement method so links in it can be tapped, while the
     * row itself takes no clicks.
     */
    private class FooterViewHolder
            extends RewardItemViewHolder {

        private final TextView mTextView;

        private FooterViewHolder(final LayoutInflater layoutInflater,
                                 final ViewGroup parent) {
            super(layoutInflater, parent, R.layout.list_item_header_text);
            mTextView = itemView.findViewById(R.id.list_header_textview);
            mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            itemView.setClickable(false);
        }

        /**
         * Empties the text each time the footer is bound.
         */
        private void bind() {
            mTextView.setText("");
            mTextView.setClickable(false);
        }

    }

    /**
     * The three checkmarks get the same drawable and a SRC_IN tint from colorJoinCheckMark, so
     * each shows only in that color.
     */
    private class HeaderMemberBenefitsViewHolder
            extends RewardItemViewHolder {

        private HeaderMemberBenefitsViewHolder(final LayoutInflater layoutInflater,
                                               final ViewGroup parent) {
            super(layoutInflater, parent, R.layout.list_item_header_member_benefits);
            ImageView checkMarkImageView1 = itemView.findViewById(R.id.checkmark_1);
            ImageView checkMarkImageView2 = itemView.findViewById(R.id.checkmark_2);
            ImageView checkMarkImageView3 = itemView.findViewById(R.id.checkmark_3);
            checkMarkImageView1.setImageResource(R.drawable.ic_checkmark_large);
            checkMarkImageView2.setImageResource(R.drawable.ic_checkmark_large);
            checkMarkImageView3.setImageResource(R.drawable.ic_checkmark_large);
            int color = ResourcesCompat.getColor(getResources(), R.color.colorJoinCheckMark, null);
            checkMarkImageView1.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            checkMarkImageView2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            checkMarkImageView3.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            itemView.setClickable(false);
        }

        private void bind() {
            // Do nothing
        }

    }

    /**
     * Shows one reward: name, company, optional end date, points, a remote ad image with its own
     * spinner, and a button that opens the reward.
     */
    private class RewardCardViewHolder
            extends RewardItemViewHolder {

        private final ConstraintLayout mConstraintLayout;

        private final ImageView mImageView;

        private final TextView mTitleTextView;

        private final TextView mSubtitle1TextView;

        private final TextView mSubtitle2TextView;

        private final TextView mSubtitle3TextView;

        private final Button mButton;

        private final ProgressBar mProgressBar;

        private Reward mReward;

        private RewardCardViewHolder(final LayoutInflater layoutInflater,
                                     final ViewGroup parent) {
            super(layoutInflater, parent, R.layout.list_item_reward_card);
            mConstraintLayout = itemView.findViewById(R.id.card_view);
            mImageView = itemView.findViewById(R.id.image_view);
            mTitleTextView = itemView.findViewById(R.id.title);
            mSubtitle1TextView = itemView.findViewById(R.id.subtitle1);
            mSubtitle2TextView = itemView.findViewById(R.id.subtitle2);
            mSubtitle3TextView = itemView.findViewById(R.id.subtitle3);
            mButton = itemView.findViewById(R.id.button);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            // Clips the ad image to its outline so it follows the card's rounded background shape.
            mImageView.setClipToOutline(true);
            mSubtitle1TextView.setGravity(Gravity.LEFT);
            mSubtitle2TextView.setGravity(Gravity.LEFT);
            mSubtitle3TextView.setGravity(Gravity.LEFT);
            if (getActivity() != null) {
                mButton.setTextColor(getActivity().getColor(R.color.colorWhite));
                mButton.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                // The text color is set again after the background, so colorSecondaryButtonText is
                // the one that takes effect.
                mButton.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
            }
            mButton.setText(getString(R.string.global_button_label_learn_more));
        }

        /**
         * With a reward and an attached activity the card is filled in; otherwise the same holder
         * shows a centered no-rewards placeholder with no button.
         */
        private void bind(Reward reward) {
            if (reward != null && getActivity() != null) {
                mConstraintLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.dashboard_card_view));
                // Left gravity and a visible button are restored on every bind, because a recycled
                // holder may have last shown the centered placeholder.
                mSubtitle1TextView.setGravity(Gravity.LEFT);
                mSubtitle2TextView.setGravity(Gravity.LEFT);
                mSubtitle3TextView.setGravity(Gravity.LEFT);
                mButton.setVisibility(View.VISIBLE);
                mReward = reward;
                mTitleTextView.setText(mReward.getNameSpanned());
                mSubtitle1TextView.setText(mReward.getRewardCompany());
                if (mReward.getEndDate() != null) {
                    mSubtitle2TextView.setText(getString(R.string.rewards_textview_label_available_until, Format.get().dateDDMMYY(mReward.getEndDate())));
                } else {
                    mSubtitle2TextView.setText("");
                }
                mSubtitle3TextView.setText(getString(R.string.global_textview_label_trip_listing_points, Format.get().points(mReward.getPoints())));
                // A non-empty ad URL shows the spinner until the load ends. Both listener
                // callbacks hide it and return false, so the loaded image or the failure still
                // gets the loader's default handling.
                if (mReward.getAd() != null && !mReward.getAd().isEmpty()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    Glide.with(RewardsFragment.this)
                            .load(mReward.getAd())
                            .listener(
                                    new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            mProgressBar.setVisibility(View.INVISIBLE);
                                            return false;
                                        }
                                    }
                            ).into(mImageView);
                } else {
                    // Clearing cancels any pending load for this recycled view, so an earlier
                    // reward's image cannot arrive after the default picture is set.
                    Glide.with(RewardsFragment.this).clear(mImageView);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mImageView.setImageResource(R.drawable.default_offer_ad);
                }
                // The click reads the holder's mReward when tapped, so it opens whichever reward
                // is bound at that moment.
                mButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                mSelectedReward = mReward;
                                showReward();
                            }
                        }
                );
            } else {
                mConstraintLayout.setBackground(null);
                // The placeholder state also clears the screen-wide selection, so a later
                // showReward does not use a reward from an earlier card.
                mSelectedReward = null;
                mProgressBar.setVisibility(View.INVISIBLE);
                mImageView.setImageResource(0);
                mTitleTextView.setText("");
                mSubtitle1TextView.setGravity(Gravity.CENTER);
                mSubtitle2TextView.setGravity(Gravity.CENTER);
                mSubtitle1TextView.setText(getString(R.string.rewards_textview_no_rewards));
                mSubtitle2TextView.setText(getString(R.string.rewards_textview_no_rewards_later));
                mSubtitle3TextView.setText("");
                mButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Switches the bottom navigation to the Me screen built with all flags false, which this code
     * uses as the join or sign-in entry.
     */
    private void showJoinSignIn() {
        MeFragment fragment = MeFragment.newInstance(
                null,
                0,
                0,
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
                false
        );
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Resets the deep-link fields first so later resumes do not open the reward again. A locally
     * stored reward with the selected id opens the redeemed view; without one, the reward detail
     * opens. Both go through changeFragment rather than changeBottomNavFragment.
     */
    private void showReward() {
        mGotoReward = false;
        mPreselectedRewardId = -1;

        Reward redeemedReward = Rewards.get().fetchLocallyStoredRewardWithId(getActivity(), mSelectedReward.getRewardId());
        if(redeemedReward!= null) {
            RewardRedeemedFragment fragment = RewardRedeemedFragment.newInstance(redeemedReward);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
        else{
            RewardFragment fragment = RewardFragment.newInstance(mSelectedReward);
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                activity.changeFragment(fragment);
            }
        }
    }

    /**
     * Clears the pending profile request so onResume does not open the profile again, then
     * switches bottom navigation to a Me screen built with one flag set.
     */
    private void showProfile() {
        mGotoProfile = false;

        MeFragment fragment = MeFragment.newInstance(
                null,
                0,
                0,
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
                false,
                false
        );
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Switches bottom navigation to the trips screen built with one flag set; it is reached from
     * the points explanation dialog's record-a-trip button.
     */
    private void showRecordATrip() {
        TripsFragment fragment = TripsFragment.newInstance(
                false,
                false,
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
                -1,
                -1,
                null,
                null,
                null,
                null,
                -1
        );
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Switches bottom navigation to the More screen built with one flag set; it is reached from
     * the points dialog's FAQs button.
     */
    private void showFAQs() {
        MoreFragment fragment = MoreFragment.newInstance(
                false,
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
                -1,
                -1,
                -1,
                -1,
                -1,
                -1
        );
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Exposes the pending profile request for the hosting code; onResume acts on it only when no
     * earlier branch matches and the user is logged in.
     */
    public boolean isGotoProfile() {
        return mGotoProfile;
    }

    public void setGotoProfile(final boolean gotoProfile) {
        mGotoProfile = gotoProfile;
    }

}
