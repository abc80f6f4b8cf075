/*
 * Shows the completed-trips summary as a list with one row per trip mode found in the shared
 * TripsSummary, then a totals row and a footer that holds a multimode switch. onResume builds rows
 * from whatever TripsSummary already holds and then starts a fetch. The result arrives as an
 * EventBus message on the main thread, which rebuilds mListItems and rebinds the adapter. The
 * options menu switches the metric between trips, miles and calories, and each bind reads the
 * chosen value from TripsSummary. Tapping a row that has trips opens TripsCompletedFragment for
 * that row's mode, or mode 0 for the totals row.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.TripsModeSummary;
import com.peldaria.qummute.model.TripsSummary;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TripsSummaryFragment extends BaseFragment {

    private static final String TAG = "QM_TripsSummaryFragment";

    /**
     * Bundle keys that newInstance writes and onCreate reads back. Keeping the values in the
     * arguments lets them survive fragment recreation.
     */
    private static final String ARGUMENT_GOTO_COMPLETED_TRIPS = "go_to_completed_trips";
    private static final String ARGUMENT_PRESELECTED_COMPLETED_TRIPS_MODE = "preselected_completed_trips_mode";

    /**
     * When true, the first qualifying onResume skips straight to completed trips.
     * showCompletedTrips clears it, so the forward happens only once.
     */
    private boolean mGotoCompletedTrips;
    /**
     * Mode to preselect in completed trips. onResume sets it to -1 after use, and its >= 0 check
     * then stops any repeat.
     */
    private int mPreselectedCompletedTripsMode;
    /**
     * Mode handed to TripsCompletedFragment: a row's summary mode, the preselected mode, or 0 when
     * the totals row is tapped.
     */
    private int mSelectedTripsMode;
    /**
     * One of the SHOW_ values. It picks both the activity title and which number each row binds;
     * onCreate resets it to trips.
     */
    private int mMetricToShow;
    /**
     * Decides whether summaries with mode 14 get their own row. It is also passed to fetchSummary,
     * and the footer switch changes it.
     */
    private boolean mShowMultiMode;
    /**
     * True between the start and end of the fragment's transition animation. While set,
     * updateAdapter defers creating the first adapter.
     */
    private boolean mFragmentAnimating;
    /**
     * Set when adapter creation was deferred, so the animation's end listener runs updateAdapter.
     */
    private boolean mRefreshAdapter;

    private static final int SHOW_TRIPS = 1;
    private static final int SHOW_MILES = 2;
    private static final int SHOW_CALORIES = 3;

    /**
     * Row codes stored in mListItems. They differ from the mode numbers inside TripsModeSummary
     * and from the RecyclerView view types below.
     */
    private static final int LIST_ITEM_RIDESHARE_DRIVER     = 2;
    private static final int LIST_ITEM_RIDESHARE_RIDER      = 3;
    private static final int LIST_ITEM_TRANSIT              = 4;
    private static final int LIST_ITEM_WALK                 = 5;
    private static final int LIST_ITEM_BIKE                 = 6;
    private static final int LIST_ITEM_WORK_FROM_HOME       = 7;
    private static final int LIST_ITEM_BROWN_BAG            = 8;
    private static final int LIST_ITEM_COMP_WORK_WEEK       = 9;
    private static final int LIST_ITEM_MULTI_MODE           = 10;
    private static final int LIST_ITEM_DRIVE_ALONE          = 11;
    private static final int LIST_ITEM_SCOOTER              = 12;
    private static final int LIST_ITEM_TOTAL                = 13;
    private static final int LIST_ITEM_FOOTER               = 14;

    /**
     * Each list item has its own view type, equal to the list item plus 50 (for example, total 13
     * maps to 63). Because of this, a recycled holder is only ever reused for the same kind of
     * row.
     */
    private static final int RECYCLER_VIEW_TYPE_RIDESHARE_DRIVER = 52;
    private static final int RECYCLER_VIEW_TYPE_RIDESHARE_RIDER = 53;
    private static final int RECYCLER_VIEW_TYPE_TRANSIT = 54;
    private static final int RECYCLER_VIEW_TYPE_WALK = 55;
    private static final int RECYCLER_VIEW_TYPE_BIKE = 56;
    private static final int RECYCLER_VIEW_TYPE_WORK_FROM_HOME = 57;
    private static final int RECYCLER_VIEW_TYPE_BROWN_BAG = 58;
    private static final int RECYCLER_VIEW_TYPE_COMP_WORK_WEEK = 59;
    private static final int RECYCLER_VIEW_TYPE_MULTI_MODE = 60;
    private static final int RECYCLER_VIEW_TYPE_DRIVE_ALONE = 61;
    private static final int RECYCLER_VIEW_TYPE_SCOOTER = 62;
    private static final int RECYCLER_VIEW_TYPE_TOTAL = 63;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 64;

    private MenuItem mMilesMenuItem;
    private MenuItem mTripsMenuItem;
    private MenuItem mCaloriesMenuItem;
    private Menu mOptionsMenu;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private SystemActivityDialog mSystemActivityDialog;
    /**
     * Each field holds the last holder bound for its row kind. onBindViewHolder assigns them and
     * onDestroyView clears them with the view.
     */
    private TitleIconDetailViewHolder mRideshareDriverView;
    private TitleIconDetailViewHolder mRideshareRiderView;
    private TitleIconDetailViewHolder mTransitView;
    private TitleIconDetailViewHolder mWalkView;
    private TitleIconDetailViewHolder mBikeView;
    private TitleIconDetailViewHolder mMultiModeView;
    private TitleIconDetailViewHolder mWorkFromHomeView;
    private TitleIconDetailViewHolder mBrownBagView;
    private TitleIconDetailViewHolder mCompWorkWeekView;
    private TitleIconDetailViewHolder mDriveAloneView;
    private TitleIconDetailViewHolder mScooterView;
    private TitleIconDetailViewHolder mTotalView;
    private FooterViewHolder mFooterView;
    /**
     * Created once and kept across view recreation. updateAdapter re-attaches it when a new
     * RecyclerView has no adapter.
     */
    private SummaryAdapter mAdapter;
    /**
     * This same list object is handed to the adapter. updateSectionsAndTitle therefore refills it
     * in place, and the adapter sees the new rows without a new reference.
     */
    private List<Integer> mListItems;

    /**
     * Packs both values into the arguments Bundle, where onCreate reads them.
     */
    public static TripsSummaryFragment newInstance(boolean gotoCompletedTrips, int preselectedCompletedTripsMode) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_COMPLETED_TRIPS, gotoCompletedTrips);
        args.putInt(ARGUMENT_PRESELECTED_COMPLETED_TRIPS_MODE, preselectedCompletedTripsMode);
        TripsSummaryFragment tripsSummaryFragment = new TripsSummaryFragment();
        tripsSummaryFragment.setArguments(args);
        return tripsSummaryFragment;
    }

    // MARK: - Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: false and 0, so there is no forward to
        // completed trips.
        Bundle args = getArguments();
        if (args != null) {
            mGotoCompletedTrips = args.getBoolean(ARGUMENT_GOTO_COMPLETED_TRIPS);
            mPreselectedCompletedTripsMode = args.getInt(ARGUMENT_PRESELECTED_COMPLETED_TRIPS_MODE);
        }
        mMetricToShow = SHOW_TRIPS;
        mListItems = new ArrayList<>();

        if (mGotoCompletedTrips && mPreselectedCompletedTripsMode == 14) { // Special case for multimode
            mShowMultiMode = true;
            // Stores true at once. apply updates the in-memory preferences immediately, so the
            // read just below returns true in this case.
            saveMultimodeSummaryPreference(true);
        }

        // When the user id key exists, the stored multimode flag replaces mShowMultiMode. When it
        // is absent, the value from the special case above, or false, is kept.
        if (getActivity() != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            if (preferences.contains("User Default Key User Id")) {
                mShowMultiMode = preferences.getBoolean("User Default Key Show Completed Multimode Trips", false);
            }
        }
    }

    /**
     * Registers on the bus before building the view. The unregister in onDestroyView balances it,
     * since EventBus rejects registering the same subscriber twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Start listening for event bus messages
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // A swipe starts a refresh only when no summary request is in flight. If one is running
        // and the progress bar is visible, the swipe spinner is stopped and the bar stays as the
        // only indicator. Otherwise the spinner keeps going until a Got or Failed message clears
        // it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                boolean isGettingSummary = TripsSummary.get().isGettingSummary();
                if (!isGettingSummary) {
                    refreshCompletedTrips();
                } else {
                    if (mRecyclerProgressBar != null && mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // Visible until the first updateProgressBar, which ties it to the User profile fetch.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);
        // One dialog per view: onPause hides it and onDestroyView dismisses it.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // Bound to the view lifecycle at CREATED, so the provider is removed when the view is
        // destroyed and added again with the next view.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Keeps the menu so updateOptionsMenu can rebuild it later from onResume.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {

                // Items are matched by identity against those found in updateOptionsMenu. Each one
                // sets the metric, retitles and rebinds every row. Returning false leaves other
                // items to other handlers.
                if (menuItem == mTripsMenuItem) {
                    mMetricToShow = SHOW_TRIPS;
                    setTitle();
                    updateUI();
                    return true;
                }

                if (menuItem == mMilesMenuItem) {
                    mMetricToShow = SHOW_MILES;
                    setTitle();
                    updateUI();
                    return true;
                }

                if (menuItem == mCaloriesMenuItem) {
                    mMetricToShow = SHOW_CALORIES;
                    setTitle();
                    updateUI();
                    return true;
                }

                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Clears the menu before inflating, so repeated calls from onCreateMenu and onResume never
     * duplicate items. It does nothing until onCreateMenu has supplied the menu.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
                getActivity().getMenuInflater().inflate(R.menu.completed_trips_options, mOptionsMenu);
                mMilesMenuItem = mOptionsMenu.findItem(R.id.miles_item);
                mTripsMenuItem = mOptionsMenu.findItem(R.id.trips_item);
                mCaloriesMenuItem = mOptionsMenu.findItem(R.id.calories_item);
                updateOptionMenuItems();
            }
        }
    }

    /**
     * The three metric items are hidden and disabled while TripsSummary has no updated date, and
     * shown once it has one. This runs again after each successful summary message.
     */
    private void updateOptionMenuItems() {
        if (mTripsMenuItem != null && mMilesMenuItem != null && mCaloriesMenuItem != null) {
            Date updatedDate = TripsSummary.get().getUpdatedDate();
            if (updatedDate == null) {
                mTripsMenuItem.setVisible(false);
                mTripsMenuItem.setEnabled(false);
                mMilesMenuItem.setVisible(false);
                mMilesMenuItem.setEnabled(false);
                mCaloriesMenuItem.setVisible(false);
                mCaloriesMenuItem.setEnabled(false);
            } else {
                mTripsMenuItem.setVisible(true);
                mTripsMenuItem.setEnabled(true);
                mMilesMenuItem.setVisible(true);
                mMilesMenuItem.setEnabled(true);
                mCaloriesMenuItem.setVisible(true);
                mCaloriesMenuItem.setEnabled(true);
            }
        }
    }

    /**
     * Only when an animation resource is given (nextAnim > 0) does the code load it and track its
     * start and end. This lets updateAdapter avoid attaching the first adapter mid-animation and
     * run later from onAnimationEnd.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // NOTE: Not required
                }
            });
            return  animation;
        }
        // With no animation resource, the default behaviour applies and mFragmentAnimating stays
        // as it was.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * All work here depends on updateTripsFragment() returning true.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (updateTripsFragment()) {
            // Cleared so updateAdapter below can build the adapter at once rather than defer it.
            mFragmentAnimating = false;
            showActionBar();
            updateOptionsMenu();

            // Example: newInstance(true, 13). The first resume sets mSelectedTripsMode to 13,
            // opens completed trips and sets the preselected mode to -1. showCompletedTrips clears
            // the flag, so returning here shows the summary.
            if (mGotoCompletedTrips && mPreselectedCompletedTripsMode >= 0) {
                mSelectedTripsMode = mPreselectedCompletedTripsMode;
                mPreselectedCompletedTripsMode = -1;
                showCompletedTrips();
            }

            // Rows are first built from the cached TripsSummary, so earlier data shows while
            // fetchCompletedTrips runs. The message handler then rebuilds them.
            setTitle();
            updateSectionsAndTitle();
            updateUI();
            fetchCompletedTrips();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading dialog so it is not left over a paused screen.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mRideshareDriverView = null;
        mRideshareRiderView = null;
        mTransitView = null;
        mWalkView = null;
        mBikeView = null;
        mMultiModeView = null;
        mWorkFromHomeView = null;
        mBrownBagView = null;
        mCompWorkWeekView = null;
        mDriveAloneView = null;
        mScooterView = null;
        mTotalView = null;
        mFooterView = null;

        // Paired with the registration in onCreateView. After this, no summary message reaches
        // handlers that use this view's widgets.
        mSystemActivityDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    // MARK: - Web service requests
    private void fetchCompletedTrips() {
        // Shows the loading dialog and requests the summary with the current multimode flag. The
        // outcome returns as a GotTripsSummaryMessage or a FailedToGetTripsSummaryMessage.
        if (getActivity() != null) {
            mSystemActivityDialog.showLoading(false);
            TripsSummary.get().fetchSummary(getActivity(), mShowMultiMode);
        }
    }

    /**
     * Used only by the swipe gesture, whose own spinner shows progress, so no loading dialog is
     * opened.
     */
    private void refreshCompletedTrips() {
        TripsSummary.get().refreshSummary(getActivity());
    }

    /**
     * Runs on the main thread. It rebuilds mListItems before updateUI so the adapter binds the new
     * rows, and it refreshes the menu because the updated date may now be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotTripsSummaryMessage(TripsSummary.GotTripsSummaryMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        mSystemActivityDialog.hide();
        updateSectionsAndTitle();
        updateOptionMenuItems();
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetTripsSummaryMessage(TripsSummary.FailedToGetTripsSummaryMessage message) {
        mSystemActivityDialog.hide();
        mSwipeRefreshLayout.setRefreshing(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.trips_summary_alert_message_error_downloading));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissFragment();
            }
        });
        builder.show();
    }

    /**
     * Persists the multimode choice that onCreate reads. apply writes to disk in the background,
     * but later reads see the new value at once.
     */
    private void saveMultimodeSummaryPreference(final boolean showMultimode) {
        if (getActivity() != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();

            if (editor != null) {
                editor.putBoolean("User Default Key Show Completed Multimode Trips", showMultimode);
                editor.apply();
            }
        }
    }

    // MARK: - Data
    private void updateSectionsAndTitle() {
        // Builds into a local list, then copies it into the shared mListItems. Rows follow summary
        // order, and duplicates are dropped. Example: modes [13, 5, 18, 14] with multimode off
        // give TRANSIT, RIDESHARE_RIDER, TOTAL, FOOTER. Mode 18 joins the rider row, and mode 14
        // maps to -1 and is skipped.
        List<Integer> listItems = new ArrayList<>();
        Date updatedDate = TripsSummary.get().getUpdatedDate();
        // With no updated date the list stays empty. updateAdapter then returns early and leaves
        // the adapter unchanged.
        if (updatedDate != null) {
            for (int i = 0; i < TripsSummary.get().getSummary().size(); i++) {
                int listItem = listItemForPosition(i);
                if (listItem >= 0) {
                    if (!listItems.contains(listItem)) {
                        listItems.add(listItem);
                    }
                }
            }
            listItems.add(LIST_ITEM_TOTAL);
            listItems.add(LIST_ITEM_FOOTER);
        }

        mListItems.clear();
        mListItems.addAll(listItems);
    }

    // Finds the first summary index whose mode maps to the list item. The totals row gets the
    // summary size, which selects the overall totals.
    private int summaryIndexForListItem(final int listItem) {
        // Example: the rider row with mode 5 at index 1 and mode 18 at index 2 resolves to index
        // 1, and that summary is bound. A list item with no matching mode also falls through to
        // the size, which shows totals.
        if (listItem != LIST_ITEM_TOTAL) {
            for (int i = 0; i < TripsSummary.get().getSummary().size(); i++) {
                if (listItemForPosition(i) == listItem) {
                    return i;
                }
            }
        }
        return TripsSummary.get().getSummary().size();
    }

    // Maps the trip mode of the summary at the position to a list item
    private int listItemForPosition(final int position) {
        // Positions past the end, and modes with no case, give -1, and callers leave those out.
        if (position < TripsSummary.get().getSummary().size()) {
            switch (TripsSummary.get().getSummary().get(position).getMode()) {
                case 4:
                    return LIST_ITEM_RIDESHARE_DRIVER;
                case 5:
                case 18:
                    return LIST_ITEM_RIDESHARE_RIDER;
                case 6:
                    return LIST_ITEM_BIKE;
                case 7:
                    return LIST_ITEM_WALK;
                case 8:
                    return LIST_ITEM_WORK_FROM_HOME;
                case 12:
                    return LIST_ITEM_COMP_WORK_WEEK;
                case 13:
                    return LIST_ITEM_TRANSIT;
                case 14:
                    // With multimode off, mode 14 summaries get no row. Toggling the footer switch
                    // changes this result and so the row set after the next rebuild.
                    if (mShowMultiMode) {
                        return LIST_ITEM_MULTI_MODE;
                    }
                    return -1;
                case 15:
                    return LIST_ITEM_BROWN_BAG;
                case 16:
                    return LIST_ITEM_DRIVE_ALONE;
                case 17:
                    return LIST_ITEM_SCOOTER;
            }
        }
        return -1;
    }

    /**
     * Same gate as onResume. A metric outside the three cases leaves the title unchanged.
     */
    private void setTitle() {
        if (updateTripsFragment()) {
            if (getActivity() != null) {
                switch (mMetricToShow) {
                    case SHOW_TRIPS:
                        getActivity().setTitle(getString(R.string.trips_summary_title_trips));
                        break;
                    case SHOW_MILES:
                        getActivity().setTitle(getString(R.string.trips_summary_title_miles));
                        break;
                    case SHOW_CALORIES:
                        getActivity().setTitle(getString(R.string.trips_summary_title_calories));
                        break;
                }
            }
        }
    }

    // MARK: - User interface
    private void updateUI() {
        // Progress first, then rows, so both reflect the same moment.
        updateProgressBar();
        updateAdapter();
    }

    /**
     * The bar follows only the User profile fetch, not the summary fetch. INVISIBLE keeps its
     * layout space. The empty-list text is reset to the empty string on each call.
     */
    private void updateProgressBar() {
        boolean gettingProfile = User.get(getActivity()).isGettingProfile();
        String emptyText = "";
        int progressVisibility;
        if (gettingProfile) {
            progressVisibility = View.VISIBLE;
        } else {
            progressVisibility = View.INVISIBLE;
        }

        mEmptyListTextView.setText(emptyText);
        mRecyclerProgressBar.setVisibility(progressVisibility);
    }

    /**
     * Returns while detached or before any rows exist. The first adapter is created only when no
     * animation runs; otherwise mRefreshAdapter defers it. After the view is recreated, the kept
     * adapter has no RecyclerView, so it is re-attached. Otherwise the whole list is reported
     * changed, since rows may be added, removed or reordered.
     */
    private void updateAdapter() {
        if (!isAdded()) {
            return;
        }

        if (mListItems == null || mListItems.isEmpty()) {
            return;
        }

        if (mAdapter == null) {
            if (!mFragmentAnimating) {
                mAdapter = new SummaryAdapter(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        } else {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter == null) {
                // Passes the fragment's own list again, so the adapter keeps sharing it.
                mAdapter.setListItems(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setListItems(mListItems);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the forward flag first, so a later onResume does not open completed trips again. The
     * chosen mode must already be in mSelectedTripsMode.
     */
    private void showCompletedTrips() {
        mGotoCompletedTrips = false;
        showFragment(TripsCompletedFragment.newInstance(mSelectedTripsMode), false);
    }

    // MARK: - RecyclerView
    private abstract static class SummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SummaryViewHolder(LayoutInflater inflater, ViewGroup parent, int resourceId) {
            super(inflater.inflate(resourceId, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int listItem) {
            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Inner, not static, so it can read the fragment's metric, activity and strings. The icon and
     * title are set once here, which holds because each view type carries exactly one list item.
     */
    private class TitleIconDetailViewHolder extends SummaryViewHolder {
        private final TextView mDetailTextView;

        private TitleIconDetailViewHolder(LayoutInflater inflater, ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_title_icon_detail);
            itemView.setOnClickListener(this);

            ImageView iconImageView = itemView.findViewById(R.id.icon_imageview);
            TextView titleTextView = itemView.findViewById(R.id.title_textview);
            mDetailTextView = itemView.findViewById(R.id.detail_textview);
            ConstraintLayout constraintLayout = itemView.findViewById(R.id.constraint_layout);
            // White is the default background; the totals case below replaces it with the
            // highlight colour.
            if (getActivity() != null) {
                constraintLayout.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
            }

            switch (listItem) {
                case LIST_ITEM_RIDESHARE_DRIVER:
                // Both rideshare rows share the carpool icon and label; only their data differs.
                case LIST_ITEM_RIDESHARE_RIDER:
                    iconImageView.setImageResource(R.drawable.ic_trip_carpool);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_carpool_or_vanpool));
                    break;
                case LIST_ITEM_TRANSIT:
                    iconImageView.setImageResource(R.drawable.ic_trip_transit);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_transit));
                    break;
                case LIST_ITEM_BIKE:
                    iconImageView.setImageResource(R.drawable.ic_trip_bike);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_bike));
                    break;
                case LIST_ITEM_WALK:
                    iconImageView.setImageResource(R.drawable.ic_trip_walk);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_walk));
                    break;
                case LIST_ITEM_WORK_FROM_HOME:
                    iconImageView.setImageResource(R.drawable.ic_trip_work_from_home);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_work_from_home));
                    break;
                case LIST_ITEM_BROWN_BAG:
                    iconImageView.setImageResource(R.drawable.ic_trip_brown_bag);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_brown_bag));
                    break;
                case LIST_ITEM_COMP_WORK_WEEK:
                    iconImageView.setImageResource(R.drawable.ic_trip_comp_work_week);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_compressed_work_week));
                    break;
                case LIST_ITEM_MULTI_MODE:
                    iconImageView.setImageResource(R.drawable.ic_trip_multimode);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_mulitmode));
                    break;
                case LIST_ITEM_DRIVE_ALONE:
                    iconImageView.setImageResource(R.drawable.ic_trip_drive_alone);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_drove_alone));
                    break;
                case LIST_ITEM_SCOOTER:
                    iconImageView.setImageResource(R.drawable.ic_trip_scooter);
                    titleTextView.setText(getString(R.string.global_textview_label_mode_scooter));
                    break;
                // GONE removes the icon's space, so the totals title takes the icon's place.
                case LIST_ITEM_TOTAL:
                    if (getActivity() != null) {
                        constraintLayout.setBackgroundColor(getActivity().getColor(R.color.colorHighlight));
                    }
                    iconImageView.setVisibility(View.GONE);
                    iconImageView.setImageDrawable(null);
                    titleTextView.setText(getString(R.string.trips_summary_textview_total));
                    break;
            }
        }

        /**
         * The summary index is looked up from the list item, not the adapter position. Any index at or past
         * the summary size shows the overall totals instead of one mode. A value greater than 0 is
         * drawn in the link colour, and 0 or less in light gray.
         */
        private void bind(int listItem, int position) {
            super.bind(listItem);
            // Order matters here: super.bind stores the list item as the tag, and this line
            // replaces it with the summary index, because onClick reads the tag back as an int
            // index.
            position = summaryIndexForListItem(listItem);
            itemView.setTag(position);

            // Index values below the size show one mode's numbers, and the size itself shows
            // totals.
            if (position >= 0) {
                if (position < TripsSummary.get().getSummary().size()) {
                    TripsModeSummary tripsModeSummary = TripsSummary.get().getSummary().get(position);
                    switch (mMetricToShow) {
                        case SHOW_TRIPS:
                            mDetailTextView.setText(Format.get().numberWithSignificantDigits(tripsModeSummary.getTrips(), 0));
                            if (getActivity() != null) {
                                mDetailTextView.setTextColor(getActivity().getColor(tripsModeSummary.getTrips() > 0
                                        ?
                                        R.color.colorLink
                                        :
                                        R.color.colorGrayLight));
                            }
                            break;
                        case SHOW_MILES:
                            mDetailTextView.setText(Format.get().numberWithSignificantDigits(tripsModeSummary.getMiles(), 0));
                            if (getActivity() != null) {
                                mDetailTextView.setTextColor(getActivity().getColor(tripsModeSummary.getMiles() > 0
                                        ?
                                        R.color.colorLink
                                        :
                                        R.color.colorGrayLight));
                            }
                            break;
                        case SHOW_CALORIES:
                            // Calories of 0 or less show "-" instead of a number. Example: 0
                            // calories show "-" in light gray, while 0 trips show "0".
                            mDetailTextView.setText(tripsModeSummary.getCalories() > 0 ? Format.get().numberWithSignificantDigits(tripsModeSummary.getCalories(), 0) : "-");
                            if (getActivity() != null) {
                                mDetailTextView.setTextColor(getActivity().getColor(tripsModeSummary.getCalories() > 0
                                        ?
                                        R.color.colorLink
                                        :
                                        R.color.colorGrayLight));
                            }
                            break;
                    }
                } else {
                    // Totals come from TripsSummary's own total getters, not from adding up the
                    // rows, so a hidden multimode row does not change them here.
                    switch (mMetricToShow) {
                        case SHOW_TRIPS:
                            mDetailTextView.setText(Format.get().numberWithSignificantDigits(TripsSummary.get().getTotalTrips(), 0));
                            if (getActivity() != null) {
                                mDetailTextView.setTextColor(getActivity().getColor(TripsSummary.get().getTotalTrips() > 0
                                        ?
                                        R.color.colorLink
                                        :
                                        R.color.colorGrayLight));
                            }
                            break;
                        case SHOW_MILES:
                            mDetailTextView.setText(Format.get().numberWithSignificantDigits(TripsSummary.get().getTotalMiles(), 0));
                            if (getActivity() != null) {
                                mDetailTextView.setTextColor(getActivity().getColor(TripsSummary.get().getTotalMiles() > 0
                                        ?
                                        R.color.colorLink
                                        :
                                        R.color.colorGrayLight));
                            }
                            break;
                        case SHOW_CALORIES:
                            // The totals row shows a number for calories even at 0, unlike the
                            // per-mode rows.
                            mDetailTextView.setText(Format.get().numberWithSignificantDigits(TripsSummary.get().getTotalCalories(), 0));
                            if (getActivity() != null) {
                                mDetailTextView.setTextColor(getActivity().getColor(TripsSummary.get().getTotalCalories() > 0
                                        ?
                                        R.color.colorLink
                                        :
                                        R.color.colorGrayLight));
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The tag was set to the summary index in bind, and the cast unboxes it as an
            // Integer. Rows with no trips do nothing when tapped.
            int position = (int) v.getTag();
            // A mode row opens completed trips for the mode stored in its summary. For the rider
            // row that is the first matching summary's mode, such as 5 rather than 18.
            if (position >= 0) {
                if (position < TripsSummary.get().getSummary().size()) {
                    TripsModeSummary tripsModeSummary = TripsSummary.get().getSummary().get(position);
                    if (tripsModeSummary.getTrips() > 0) {
                        mSelectedTripsMode = tripsModeSummary.getMode();
                        showCompletedTrips();
                    }
                } else {
                    if (TripsSummary.get().getTotalTrips() > 0) {
                        // Mode 0 is what the totals row passes to completed trips.
                        mSelectedTripsMode = 0;
                        showCompletedTrips();
                    }
                }
            }
        }
    }

    /**
     * The footer switch is shown only when the summary has a multi-mode trip. INVISIBLE keeps the
     * footer's height either way.
     */
    private class FooterViewHolder extends SummaryViewHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer_trips_summary);
            TextView footerTextView = itemView.findViewById(R.id.title_textview);
            SwitchCompat multimodeSwitch = itemView.findViewById(R.id.multimode_switch);
            // Set before the listener is attached, so the initial state does not trigger a save
            // and a refetch.
            multimodeSwitch.setChecked(mShowMultiMode);
            if (TripsSummary.get().isHasMultiModeTrip()) {
                multimodeSwitch.setVisibility(View.VISIBLE);
                footerTextView.setVisibility(View.VISIBLE);
            } else {
                multimodeSwitch.setVisibility(View.INVISIBLE);
                footerTextView.setVisibility(View.INVISIBLE);
            }
            multimodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Saves the choice and refetches with the new flag. The rebuilt rows then
                    // include or drop the mode 14 row through listItemForPosition.
                    mShowMultiMode = b;
                    saveMultimodeSummaryPreference(mShowMultiMode);
                    mSystemActivityDialog.showLoading(false);
                    fetchCompletedTrips();
                }
            });
            // setOnClickListener in the base constructor made the row clickable. This turns it
            // back off, so the footer gives no tap feedback.
            itemView.setClickable(false);
        }

        /**
         * Only tags the row; the footer has no per-bind data.
         */
        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Holds the same list object as the fragment, so refills done by updateSectionsAndTitle show
     * up after notifyDataSetChanged.
     */
    private class SummaryAdapter extends RecyclerView.Adapter<SummaryViewHolder> {
        List<Integer> mListItems;

        private SummaryAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            SummaryViewHolder summaryViewHolder;
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_RIDESHARE_DRIVER:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_RIDESHARE_DRIVER);
                    break;
                case RECYCLER_VIEW_TYPE_RIDESHARE_RIDER:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_RIDESHARE_RIDER);
                    break;
                case RECYCLER_VIEW_TYPE_TRANSIT:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_TRANSIT);
                    break;
                case RECYCLER_VIEW_TYPE_WALK:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_WALK);
                    break;
                case RECYCLER_VIEW_TYPE_BIKE:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_BIKE);
                    break;
                case RECYCLER_VIEW_TYPE_WORK_FROM_HOME:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_WORK_FROM_HOME);
                    break;
                case RECYCLER_VIEW_TYPE_BROWN_BAG:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_BROWN_BAG);
                    break;
                case RECYCLER_VIEW_TYPE_COMP_WORK_WEEK:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_COMP_WORK_WEEK);
                    break;
                case RECYCLER_VIEW_TYPE_MULTI_MODE:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_MULTI_MODE);
                    break;
                case RECYCLER_VIEW_TYPE_DRIVE_ALONE:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_DRIVE_ALONE);
                    break;
                case RECYCLER_VIEW_TYPE_SCOOTER:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_SCOOTER);
                    break;
                case RECYCLER_VIEW_TYPE_TOTAL:
                    summaryViewHolder = new TitleIconDetailViewHolder(layoutInflater, parent, LIST_ITEM_TOTAL);
                    break;
                default:
                    summaryViewHolder = new FooterViewHolder(layoutInflater, parent);
                    break;
            }
            return summaryViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
            int listItem = mListItems.get(position);
            switch (listItem) {
                case LIST_ITEM_RIDESHARE_DRIVER:
                    mRideshareDriverView = (TitleIconDetailViewHolder) holder;
                    mRideshareDriverView.bind(listItem, position);
                    break;
                case LIST_ITEM_RIDESHARE_RIDER:
                    mRideshareRiderView = (TitleIconDetailViewHolder) holder;
                    mRideshareRiderView.bind(listItem, position);
                    break;
                case LIST_ITEM_TRANSIT:
                    mTransitView = (TitleIconDetailViewHolder) holder;
                    mTransitView.bind(listItem, position);
                    break;
                case LIST_ITEM_WALK:
                    mWalkView = (TitleIconDetailViewHolder) holder;
                    mWalkView.bind(listItem, position);
                    break;
                case LIST_ITEM_BIKE:
                    mBikeView = (TitleIconDetailViewHolder) holder;
                    mBikeView.bind(listItem, position);
                    break;
                case LIST_ITEM_MULTI_MODE:
                    mMultiModeView = (TitleIconDetailViewHolder) holder;
                    mMultiModeView.bind(listItem, position);
                    break;
                case LIST_ITEM_WORK_FROM_HOME:
                    mWorkFromHomeView = (TitleIconDetailViewHolder) holder;
                    mWorkFromHomeView.bind(listItem, position);
                    break;
                case LIST_ITEM_BROWN_BAG:
                    mBrownBagView = (TitleIconDetailViewHolder) holder;
                    mBrownBagView.bind(listItem, position);
                    break;
                case LIST_ITEM_COMP_WORK_WEEK:
                    mCompWorkWeekView = (TitleIconDetailViewHolder) holder;
                    mCompWorkWeekView.bind(listItem, position);
                    break;
                case LIST_ITEM_DRIVE_ALONE:
                    mDriveAloneView = (TitleIconDetailViewHolder) holder;
                    mDriveAloneView.bind(listItem, position);
                    break;
                case LIST_ITEM_SCOOTER:
                    mScooterView = (TitleIconDetailViewHolder) holder;
                    mScooterView.bind(listItem, position);
                    break;
                case LIST_ITEM_TOTAL:
                    mTotalView = (TitleIconDetailViewHolder) holder;
                    mTotalView.bind(listItem, position);
                    break;
                default:
                    mFooterView = (FooterViewHolder) holder;
                    mFooterView.bind(listItem);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Counts every row, including totals and footer, so a loaded list has at least two
            // items.
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown list items fall to the footer view type, matching the default in
            // onCreateViewHolder and onBindViewHolder.
            int listItem = mListItems.get(position);
            int viewType;
            switch (listItem) {
                case LIST_ITEM_RIDESHARE_DRIVER:
                    viewType = RECYCLER_VIEW_TYPE_RIDESHARE_DRIVER;
                    break;
                case LIST_ITEM_RIDESHARE_RIDER:
                    viewType = RECYCLER_VIEW_TYPE_RIDESHARE_RIDER;
                    break;
                case LIST_ITEM_TRANSIT:
                    viewType = RECYCLER_VIEW_TYPE_TRANSIT;
                    break;
                case LIST_ITEM_WALK:
                    viewType = RECYCLER_VIEW_TYPE_WALK;
                    break;
                case LIST_ITEM_BIKE:
                    viewType = RECYCLER_VIEW_TYPE_BIKE;
                    break;
                case LIST_ITEM_WORK_FROM_HOME:
                    viewType = RECYCLER_VIEW_TYPE_WORK_FROM_HOME;
                    break;
                case LIST_ITEM_BROWN_BAG:
                    viewType = RECYCLER_VIEW_TYPE_BROWN_BAG;
                    break;
                case LIST_ITEM_COMP_WORK_WEEK:
                    viewType = RECYCLER_VIEW_TYPE_COMP_WORK_WEEK;
                    break;
                case LIST_ITEM_MULTI_MODE:
                    viewType = RECYCLER_VIEW_TYPE_MULTI_MODE;
                    break;
                case LIST_ITEM_DRIVE_ALONE:
                    viewType = RECYCLER_VIEW_TYPE_DRIVE_ALONE;
                    break;
                case LIST_ITEM_SCOOTER:
                    viewType = RECYCLER_VIEW_TYPE_SCOOTER;
                    break;
                case LIST_ITEM_TOTAL:
                    viewType = RECYCLER_VIEW_TYPE_TOTAL;
                    break;
                default:
                    viewType = RECYCLER_VIEW_TYPE_FOOTER;
                    break;
            }
            return viewType;
        }

        /**
         * Swaps the list reference; callers follow it with setAdapter or notifyDataSetChanged.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }
}
