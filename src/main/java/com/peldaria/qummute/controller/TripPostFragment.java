/*
 * Shows one trip post as a RecyclerView list that either composes a new post or displays an
 * existing one, depending on whether a TripPost argument was supplied. onCreate builds the ordered
 * row ids and the list of selectable dates. The adapter maps each row id to a holder, and the
 * holders write the user's dates, travel modes and message back into fragment fields. Posting runs
 * checkToPostTrip, which validates those fields in a fixed order, marks the first gap with a
 * callout, and otherwise sends a TripPost through TripPosts. A successful post or delete ends in
 * donePostingOrDeleting.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.EventDestination;
import com.peldaria.qummute.model.Location;
import com.peldaria.qummute.model.Matches;
import com.peldaria.qummute.model.TripPost;
import com.peldaria.qummute.model.TripPosts;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.CalloutView;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The holders and spinner adapters are inner classes, so they read and write this fragment's
 * fields directly. Several view references (the on/between spinner, both date spinners and the
 * date separator) are assigned by holder constructors rather than by the fragment. They stay null
 * until those rows have been created.
 */
public class TripPostFragment extends BaseFragment {
    private static final String TAG = "QM_TripPostsFragment";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Positions in the on/between spinner. OnBetweenSpinnerAdapter picks its labels by comparing
     * the position to these values, and the date code reads getSelectedItemPosition against them,
     * so they must stay 0 and 1 in this order.
     */
    private static final int WHEN_DATE_ON = 0;
    private static final int WHEN_DATE_BETWEEN = 1;

    /**
     * Row kinds stored in mListItems. The order in which onCreate adds them is the on-screen
     * order. getItemViewType and onBindViewHolder each switch on these values, so a new kind needs
     * a matching case in both.
     */
    private static final int LIST_ITEM_HEADER_FROM = 1;
    private static final int LIST_ITEM_FROM = 2;
    private static final int LIST_ITEM_HEADER_TO = 3;
    private static final int LIST_ITEM_TO = 4;
    private static final int LIST_ITEM_HEADER_WHEN = 5;
    private static final int LIST_ITEM_HEADER_WHEN_ENTRY = 6;
    private static final int LIST_ITEM_WHEN_ENTRY = 7;
    private static final int LIST_ITEM_WHEN = 8;
    private static final int LIST_ITEM_HEADER_MODES = 9;
    private static final int LIST_ITEM_MODE_DRIVE_CARPOOL = 10;
    private static final int LIST_ITEM_MODE_RIDE_CARPOOL = 11;
    private static final int LIST_ITEM_MODE_TRANSIT = 12;
    private static final int LIST_ITEM_MODE_BIKE = 13;
    private static final int LIST_ITEM_MODE_WALK = 14;
    private static final int LIST_ITEM_HEADER_MESSAGE = 15;
    private static final int LIST_ITEM_MESSAGE_ENTRY = 16;
    private static final int LIST_ITEM_MESSAGE = 17;
    private static final int LIST_ITEM_HEADER_BUTTONS = 18;
    private static final int LIST_ITEM_POST_BUTTON = 19;
    private static final int LIST_ITEM_FIND_RIDES_BUTTON = 20;
    private static final int LIST_ITEM_DELETE_BUTTON = 21;
    private static final int LIST_ITEM_FOOTER = 22;

    /**
     * Holder kinds returned by getItemViewType and consumed by onCreateViewHolder. A value that
     * matches no case falls through to the footer holder in both switches.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 31;
    private static final int RECYCLER_VIEW_TYPE_DETAILS = 32;
    private static final int RECYCLER_VIEW_TYPE_HEADER_WHEN_ENTRY = 33;
    private static final int RECYCLER_VIEW_TYPE_WHEN_ENTRY = 34;
    private static final int RECYCLER_VIEW_TYPE_MODE_SELECTION = 35;
    private static final int RECYCLER_VIEW_TYPE_MESSAGE_ENTRY = 36;
    private static final int RECYCLER_VIEW_TYPE_BUTTON = 37;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 38;

    /**
     * Tags stored on mCalloutError. Each show method compares the callout's current tag with its
     * own, so the same error is not rebuilt while it is already visible.
     */
    private static final int ERROR_NO_FROM_DATE = 3;
    private static final int ERROR_NO_TO_DATE = 4;
    private static final int ERROR_NO_MODE = 5;
    private static final int ERROR_MESSAGE_BLANK = 7;

    /**
     * Bundle keys used by newInstance to write the arguments and by onCreate to read them back.
     */
    private static final String ARGUMENT_TRIP_POST = "trip_post";
    private static final String ARGUMENT_SELECTED_EVENT_DESTINATION = "selected_event_destination";

    private RecyclerView                    mRecyclerView;
    private TripPostAdapter                 mAdapter;
    /**
     * Null means the screen composes a new post. Non-null means it shows this post read-only, with
     * find-rides and delete buttons. Row layout, titles, menu, switches and spinner Select rows
     * all branch on it.
     */
    private TripPost                        mTripPost;
    private EventDestination                mSelectedEventDestination;
    /**
     * Dates offered by both date spinners, in ascending day order and filled once in onCreate.
     * Both adapters and both selection listeners index into this list directly, so its order
     * defines every spinner position.
     */
    private ArrayList<Date>                 mValidDates;
    /**
     * Row ids in display order. The adapter holds a reference to this same list, and
     * positionForListItem searches it to find where to scroll for an error.
     */
    private ArrayList<Integer>              mListItems;
    private SimpleDateFormat                mDateFormat;
    private SimpleDateFormat                mShortDateFormat;
    private SimpleDateFormat                mFullDateFormat;
    /**
     * Assigned in the HeaderWhenEntryViewHolder constructor. checkToPostTrip treats a non-null
     * value as the sign that the date-entry rows exist and so must be validated.
     */
    private BaseSpinner                     mOnBetweenSpinner;
    private BaseSpinner                     mFromDateSpinner;
    private TextView                        mDateSeparatorTextView;
    private BaseSpinner                     mToDateSpinner;
    /**
     * Chosen dates, null until picked. While a date is null in compose mode, the matching adapter
     * adds a leading Select row, which shifts every spinner position by one.
     */
    private Date                            mFromDate;
    private Date                            mToDate;
    /**
     * Mode flags written by the switch listeners and copied into the post. Posting requires at
     * least one of the five to be true.
     */
    private boolean                         mDriveCarpool;
    private boolean                         mRideCarpool;
    private boolean                         mTransit;
    private boolean                         mBike;
    private boolean                         mWalk;
    /**
     * Latest text of the message field, set on every edit. It is null until the user types.
     */
    private String                          mMessage;

    /**
     * A single callout shared by all four validation errors. Its tag records which error it is
     * currently showing.
     */
    private CalloutView                     mCalloutError;
    private SystemActivityDialog            mSystemActivityDialog;
    /**
     * Captured once when the fragment is created. It is the start of the default date range, the
     * cutoff for event dates, and the fallback date when posting.
     */
    private final Date                      mNow = new Date();
    private Menu                            mOptionsMenu;
    private MenuItem                        mPostTripMenuButton;
    /**
     * Built on first use and then reused. Its message is reset before each show so it names the
     * current post.
     */
    private AlertDialog                     mDeletePostDialog;

    public TripPostFragment() {

    }

    /**
     * Either argument may be null; a null trip post puts the screen in compose mode. Both values
     * go into the arguments bundle as Serializable so that onCreate can read them back, including
     * after the framework recreates the fragment.
     */
    public static TripPostFragment newInstance(@Nullable TripPost tripPost, @Nullable EventDestination eventDestination) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_TRIP_POST, tripPost);
        bundle.putSerializable(ARGUMENT_SELECTED_EVENT_DESTINATION, eventDestination);

        TripPostFragment fragment = new TripPostFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and the screen composes a post with no event.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTripPost = (TripPost) arguments.getSerializable(ARGUMENT_TRIP_POST);
            mSelectedEventDestination = (EventDestination) arguments.getSerializable(ARGUMENT_SELECTED_EVENT_DESTINATION);
        }

        // Three display formats. The numeric form labels spinner rows, the full form shows a
        // single-day post, and the short form shows each end of a multi-day range.
        mDateFormat = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        mShortDateFormat = new SimpleDateFormat("E MMM d", Locale.getDefault());
        mFullDateFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());

        mValidDates = new ArrayList<>();

        // With more than one event date, the valid days run from the first date's start to the day
        // of the last date's end, and days that compareDates places before mNow are left out. With
        // zero or one event date, or with no event, the else branch offers 365 days starting from
        // mNow.
        if (mSelectedEventDestination != null && mSelectedEventDestination.getDates().size() > 1) {
            Date firstDate = mSelectedEventDestination.getDates().get(0).getStartDate();
            Date lastDate = mSelectedEventDestination.getDates().get(mSelectedEventDestination.getDates().size() - 1).getEndDate();

            // If the first event date has no start, nothing is added. Both date spinners then
            // offer only their Select row.
            if (firstDate != null) {
                if (Calendar.get().compareDates(firstDate, mNow) >= 0) {
                    mValidDates.add(firstDate);
                }

                // Steps one day at a time from firstDate and stops on the day matching lastDate,
                // or after 363 further days. Example: with lastDate two days after firstDate, the
                // loop checks i = 1 and i = 2 and breaks at i = 2, so at most three days are
                // added.
                for (int i = 1; i < 364; i++) {
                    Date date = Calendar.get().dateDaysAfter(i, firstDate);

                    if (Calendar.get().compareDates(date, mNow) >= 0) {
                        mValidDates.add(date);
                    }

                    if (Calendar.get().dateSameAsDate(date, lastDate)) {
                        break;
                    }
                }
            }
        } else {
            // Day 0 is mNow itself, so the range covers today plus the next 364 days and does no
            // past-date filtering.
            for (int i = 0; i < 365; i++) {
                Date date = Calendar.get().dateDaysAfter(i, mNow);

                mValidDates.add(date);
            }
        }

        // The location rows come first in both modes. Their contents are filled from the post or
        // from the Matches criteria when they are bound.
        mListItems = new ArrayList<>();
        mListItems.add(LIST_ITEM_HEADER_FROM);
        mListItems.add(LIST_ITEM_FROM);
        mListItems.add(LIST_ITEM_HEADER_TO);
        mListItems.add(LIST_ITEM_TO);

        // In compose mode, a single-date event fixes mFromDate here and leaves out the date-entry
        // rows, because the post will use that one date. Any other case shows the on/between
        // header and the date spinners. All five mode switches and the editable message row are
        // listed so the user can set each one.
        if (mTripPost == null) {
            if (mSelectedEventDestination == null || mSelectedEventDestination.getDates().size() != 1) {
                mListItems.add(LIST_ITEM_HEADER_WHEN_ENTRY);
                mListItems.add(LIST_ITEM_WHEN_ENTRY);
            } else {
                mFromDate = mSelectedEventDestination.getDates().get(0).getStartDate();
            }

            mListItems.add(LIST_ITEM_HEADER_MODES);
            mListItems.add(LIST_ITEM_MODE_DRIVE_CARPOOL);
            mListItems.add(LIST_ITEM_MODE_RIDE_CARPOOL);
            mListItems.add(LIST_ITEM_MODE_TRANSIT);
            mListItems.add(LIST_ITEM_MODE_BIKE);
            mListItems.add(LIST_ITEM_MODE_WALK);
            mListItems.add(LIST_ITEM_HEADER_MESSAGE);
            mListItems.add(LIST_ITEM_MESSAGE_ENTRY);
            mListItems.add(LIST_ITEM_HEADER_BUTTONS);
            mListItems.add(LIST_ITEM_POST_BUTTON);
        } else {
            // Viewing an existing post replaces the entry rows with read-only details rows. Only
            // the modes the post has set are listed, and the post button is swapped for find-rides
            // and delete.
            mListItems.add(LIST_ITEM_HEADER_WHEN);
            mListItems.add(LIST_ITEM_WHEN);
            mListItems.add(LIST_ITEM_HEADER_MODES);

            if (mTripPost.isCarpoolDrive()) {
                mListItems.add(LIST_ITEM_MODE_DRIVE_CARPOOL);
            }

            if (mTripPost.isCarpoolRide()) {
                mListItems.add(LIST_ITEM_MODE_RIDE_CARPOOL);
            }

            if (mTripPost.isTransit()) {
                mListItems.add(LIST_ITEM_MODE_TRANSIT);
            }

            if (mTripPost.isBike()) {
                mListItems.add(LIST_ITEM_MODE_BIKE);
            }

            if (mTripPost.isWalk()) {
                mListItems.add(LIST_ITEM_MODE_WALK);
            }

            mListItems.add(LIST_ITEM_HEADER_MESSAGE);
            mListItems.add(LIST_ITEM_MESSAGE);
            mListItems.add(LIST_ITEM_HEADER_BUTTONS);
            mListItems.add(LIST_ITEM_FIND_RIDES_BUTTON);
            mListItems.add(LIST_ITEM_DELETE_BUTTON);
        }
        // The footer is always the last row. It also serves as the adapter's fallback type for any
        // unknown row id.
        mListItems.add(LIST_ITEM_FOOTER);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        // matchActivityBackgroundColor comes from BaseFragment and is applied to the inflated root
        // before the list is set up.
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        // positionCompletelyVisible casts the layout manager to LinearLayoutManager, so this must
        // stay a LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The shared layout wraps the list in a SwipeRefreshLayout. Pull-to-refresh is turned off
        // because this screen has nothing to reload.
        swipeRefreshLayout.setEnabled(false);

        // Both helpers are created per view. onPause hides them and onDestroyView dismisses the
        // activity dialog.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());
        mCalloutError = new CalloutView(getActivity(), 1);

        // Registered against the view lifecycle, so it is removed together with the view.
        // onMenuItemSelected compares by reference with mPostTripMenuButton, which
        // updateOptionsMenu sets only in compose mode. Any other item returns false so other
        // handlers can take it.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem == mPostTripMenuButton) {
                    checkToPostTrip();
                    return true;
                }

                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Called from onCreateMenu and again from onResume. It returns early until the menu exists or
     * while detached from the activity. The menu is cleared first so that repeated calls don't
     * stack items. An existing post ends up with an empty menu, and compose mode gets the
     * single_option item retitled as the post action.
     */
    private void updateOptionsMenu() {
        if (getActivity() == null || mOptionsMenu == null) {
            return;
        }

        mOptionsMenu.clear();

        if (mTripPost == null) {
            getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);

            mPostTripMenuButton = mOptionsMenu.findItem(R.id.menu_item1);

            if (mPostTripMenuButton != null) {
                mPostTripMenuButton.setTitle(getString(R.string.trip_post_menu_post));
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes the action bar, menu, title and list on every resume, so returning to the
        // screen rebinds all rows from the current fields.
        super.onResume();

        showActionBar();
        updateOptionsMenu();
        setTitle();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the callout and the activity dialog so that neither stays on screen while the
        // fragment is paused.
        mCalloutError.hide();
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissed rather than hidden, because a new dialog is created with the next view.
        mSystemActivityDialog.dismiss();
    }

    private void setTitle() {
        if (getActivity() != null) {
            // The title depends only on whether a post was supplied: compose mode gets the
            // post-a-trip title, and an existing post gets the trip-post title.
            if (mTripPost == null) {
                getActivity().setTitle(getString(R.string.trip_post_title_post_trip));
            } else {
                getActivity().setTitle(getString(R.string.trip_post_title_trip_post));
            }
        }
    }

    private void updateUI() {
        // A single step for now. onResume calls this rather than updateAdapter directly.
        updateAdapter();
    }

    /**
     * The adapter is set once per view; later calls rebind the existing rows in place.
     */
    private void updateAdapter() {
        // isAdded guards against running while detached. The check compares the RecyclerView's
        // current adapter rather than whether mAdapter is new. This handles a recreated view,
        // whose fresh RecyclerView has no adapter even though mAdapter survives.
        if (isAdded()) {
            if (mAdapter == null) {
                mAdapter = new TripPostAdapter(mListItems);
            } else {
                mAdapter.setListItems(mListItems);
            }

            if (mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks the from date, then the to date, then the travel modes, then the message, and acts
     * only on the first failure. That row is brought fully on screen and a callout is pinned to
     * it. Only when all four checks pass is a TripPost built and sent. It is reached from both the
     * menu item and the post button.
     */
    private void checkToPostTrip() {
        closeKeyboard();

        // The date checks apply only when the on/between spinner exists. With a single-date event
        // those rows are absent, and mFromDate was already set in onCreate.
        if (mOnBetweenSpinner != null && mFromDate == null) {
            // positionForListItem returns 0 when the row kind is absent, so errorPosition always
            // holds a valid index for the scroll call.
            final int errorPosition = positionForListItem(LIST_ITEM_WHEN_ENTRY);

            if (positionCompletelyVisible(errorPosition)) {
                showFromDateError(errorPosition);
            } else {
                // A callout can only be anchored to a row that is fully laid out. The listener
                // waits for scrolling to go idle with the row fully visible, then removes itself
                // so it fires only once. It is added before smoothScrollToPosition so it sees that
                // scroll settle.
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showFromDateError(errorPosition);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (mOnBetweenSpinner != null && mOnBetweenSpinner.getSelectedItemPosition() == WHEN_DATE_BETWEEN && mToDate == null) {
            final int errorPosition = positionForListItem(LIST_ITEM_WHEN_ENTRY);

            if (positionCompletelyVisible(errorPosition)) {
                showToDateError(errorPosition);
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showToDateError(errorPosition);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (!mDriveCarpool && !mRideCarpool && !mTransit && !mBike && !mWalk) {
            // The mode error is anchored to the drive-carpool row, which is the first mode row in
            // compose mode.
            final int errorPosition = positionForListItem(LIST_ITEM_MODE_DRIVE_CARPOOL);

            if (positionCompletelyVisible(errorPosition)) {
                showModeError(errorPosition);
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showModeError(errorPosition);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else if (mMessage == null || mMessage.isEmpty()) {
            final int errorPosition = positionForListItem(LIST_ITEM_MESSAGE_ENTRY);

            if (positionCompletelyVisible(errorPosition)) {
                showMessageBlankError(errorPosition);
            } else {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (errorPosition >= 0 && newState == RecyclerView.SCROLL_STATE_IDLE && positionCompletelyVisible(errorPosition)) {
                            mRecyclerView.removeOnScrollListener(this);
                            showMessageBlankError(errorPosition);
                        }
                    }
                });
                mRecyclerView.smoothScrollToPosition(errorPosition);
            }
        } else {
            closeKeyboard();

            TripPost post = new TripPost();

            // Origin and destination are taken from the shared Matches criteria, not from anything
            // edited on this screen.
            post.setOrigin(Matches.get().getCriteria().getOrigin());
            post.setDestination(Matches.get().getCriteria().getDestination());
            post.setEventDestination(mSelectedEventDestination);
            post.setMessage(mMessage.trim());

            post.setTransit(mTransit);
            post.setBike(mBike);
            post.setWalk(mWalk);
            post.setCarpoolDrive(mDriveCarpool);
            post.setCarpoolRide(mRideCarpool);

            // Dates default to mNow. A single event date takes priority, then an ON selection with
            // a from date, then a complete from/to pair. Example: BETWEEN with both dates set
            // gives fromDate = mFromDate and toDate = mToDate. The post then spans from midnight
            // of the first day to the end of the last day.
            Date fromDate = mNow;
            Date toDate = fromDate;

            if (mSelectedEventDestination != null && mSelectedEventDestination.getDates() != null && mSelectedEventDestination.getDates().size() == 1) {
                fromDate = mSelectedEventDestination.getDates().get(0).getStartDate();
                toDate = fromDate;
            } else if (mOnBetweenSpinner != null && mOnBetweenSpinner.getSelectedItemPosition() == WHEN_DATE_ON && mFromDate != null) {
                fromDate = mFromDate;
                toDate = mFromDate;
            } else if (mFromDate != null && mToDate != null) {
                fromDate = mFromDate;
                toDate = mToDate;
            }

            post.setFirstDate(Calendar.get().midnight(fromDate));
            post.setLastDate(Calendar.get().endOfDay(toDate));

            // The activity dialog stays up until the callback hides it, on either success or
            // failure.
            mSystemActivityDialog.showPosting(true);

            // The callback hops to the UI thread with runOnUiThread before touching any view. It
            // does nothing once the fragment has lost its activity.
            TripPosts.get().postTrip(getActivity(), post, new TripPosts.TripPostsCallbackInterface() {
                @Override
                public void doneUpdatingPosts(Exception exception) {
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(() -> {
                        mSystemActivityDialog.hide();

                        if (exception == null) {
                            donePostingOrDeleting();
                        } else {
                            // On failure, TripPosts.getTripPostErrorCode chooses the alert text.
                            // Codes 1 to 4 each have their own string, and any other code gets the
                            // general error string. The screen stays open so the user can change
                            // the post and try again.
                            String message = switch (TripPosts.get().getTripPostErrorCode()) {
                                case 1 -> getString(R.string.trip_post_alert_message_error_dirty_words);
                                case 2 -> getString(R.string.trip_post_alert_message_error_already_posted);
                                case 3 -> getString(R.string.trip_post_alert_message_error_invalid_email);
                                case 4 -> getString(R.string.trip_post_alert_message_error_not_a_human);
                                default -> getString(R.string.trip_post_alert_message_error);
                            };

                            showOKAlert(null, message);
                        }
                    });
                }
            });
        }
    }

    /**
     * Linear search for the first row of the given kind. It returns 0 when the kind is absent.
     * Example: in compose mode without an event, LIST_ITEM_WHEN_ENTRY is at index 5, after four
     * location rows and its header, and LIST_ITEM_MODE_DRIVE_CARPOOL is at index 7.
     */
    private int positionForListItem(int listItem) {
        for (int i = 0; i < mListItems.size(); i++) {
            if (mListItems.get(i) == listItem) {
                return i;
            }
        }

        return 0;
    }

    /**
     * True only when the row lies between the first and last completely visible positions. A
     * partly visible row counts as not visible, which is what makes checkToPostTrip scroll first.
     * Returns false when no layout manager is set.
     */
    private boolean positionCompletelyVisible(int position) {
        LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        return layout != null && position >= layout.findFirstCompletelyVisibleItemPosition() && position <= layout.findLastCompletelyVisibleItemPosition();
    }

    /**
     * Does nothing unless the holder at that position is a bound WhenEntryViewHolder. Skips the
     * rebuild if the callout already shows this error. The notch aims at the from spinner's left
     * padding and at its top margin plus a scaled offset. The callout is constrained to the
     * spinner's end inside the row's ConstraintLayout.
     */
    private void showFromDateError(int errorPosition) {
        RecyclerView.ViewHolder foundViewHolder = mRecyclerView.findViewHolderForAdapterPosition(errorPosition);

        if (foundViewHolder instanceof WhenEntryViewHolder viewHolder) {
            if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_FROM_DATE) {
                mCalloutError.setText(getString(R.string.global_callout_message_select_date));
                mCalloutError.setTextAlignment(2);
                mCalloutError.setNotchPosition(11);

                ConstraintLayout.LayoutParams spinnerParams = (ConstraintLayout.LayoutParams) mFromDateSpinner.getLayoutParams();
                mCalloutError.pointNotchTo(mFromDateSpinner.getPaddingLeft(), spinnerParams.topMargin + (int) Device.scaledDimension(28));
                mCalloutError.setCalloutTag(ERROR_NO_FROM_DATE);
                mCalloutError.constrainView(mFromDateSpinner, ConstraintLayout.LayoutParams.END,
                        viewHolder.getConstraintLayout(), ConstraintLayout.LayoutParams.TOP, null,
                        2, null, 4);
                mCalloutError.show(viewHolder.getConstraintLayout());
            }
        }
    }

    /**
     * Works like showFromDateError but anchors to the start side of the to spinner, with the notch
     * pulled left by a scaled amount. It shares the select-date text but uses its own tag, so
     * switching between the two date errors rebuilds the callout.
     */
    private void showToDateError(int errorPosition) {
        RecyclerView.ViewHolder foundViewHolder = mRecyclerView.findViewHolderForAdapterPosition(errorPosition);

        if (foundViewHolder instanceof WhenEntryViewHolder viewHolder) {
            if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_TO_DATE) {
                mCalloutError.setText(getString(R.string.global_callout_message_select_date));
                mCalloutError.setTextAlignment(3);
                mCalloutError.setNotchPosition(5);

                ConstraintLayout.LayoutParams spinnerParams = (ConstraintLayout.LayoutParams) mToDateSpinner.getLayoutParams();
                mCalloutError.pointNotchTo(mToDateSpinner.getPaddingLeft() - (int) Device.scaledDimension(4), spinnerParams.topMargin + (int) Device.scaledDimension(28));
                mCalloutError.setCalloutTag(ERROR_NO_TO_DATE);
                mCalloutError.constrainView(mToDateSpinner, ConstraintLayout.LayoutParams.START,
                        viewHolder.getConstraintLayout(), ConstraintLayout.LayoutParams.TOP, null,
                        2, null, 4);
                mCalloutError.show(viewHolder.getConstraintLayout());
            }
        }
    }

    /**
     * Uses the switch of the mode row found at the error position, which is the drive-carpool row.
     * The callout sits on the switch's start side, and the notch aims at the switch's padding and
     * top margin plus scaled offsets.
     */
    private void showModeError(int errorPosition) {
        RecyclerView.ViewHolder foundViewHolder = mRecyclerView.findViewHolderForAdapterPosition(errorPosition);

        if (foundViewHolder instanceof TitleSwitchViewHolder viewHolder) {
            if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_NO_MODE) {
                mCalloutError.setText(getString(R.string.global_callout_message_select_option));
                mCalloutError.setTextAlignment(3);
                mCalloutError.setNotchPosition(5);

                ConstraintLayout.LayoutParams switchParams = (ConstraintLayout.LayoutParams) viewHolder.getSwitch().getLayoutParams();
                mCalloutError.pointNotchTo(viewHolder.getSwitch().getPaddingLeft() - (int) Device.scaledDimension(4), switchParams.topMargin + (int) Device.scaledDimension(18));
                mCalloutError.setCalloutTag(ERROR_NO_MODE);
                mCalloutError.constrainView(viewHolder.getSwitch(), ConstraintLayout.LayoutParams.START,
                        viewHolder.getConstraintLayout(), ConstraintLayout.LayoutParams.TOP, null,
                        2, null, 4);
                mCalloutError.show(viewHolder.getConstraintLayout());
            }
        }
    }

    /**
     * Focuses the message field first, which also brings up the keyboard through focusOnEditText.
     * The callout is then pinned near the field's top-left corner, offset by its margins, padding
     * and a scaled inset, and constrained to the row's own layout.
     */
    private void showMessageBlankError(int errorPosition) {
        RecyclerView.ViewHolder foundViewHolder = mRecyclerView.findViewHolderForAdapterPosition(errorPosition);

        if (foundViewHolder instanceof TextAreaViewHolder viewHolder) {
            BaseEditText editText = viewHolder.getEditText();

            if (!editText.hasFocus()) {
                viewHolder.focusOnEditText();
            }

            if (!mCalloutError.isVisible() || mCalloutError.getCalloutTag() != ERROR_MESSAGE_BLANK) {
                mCalloutError.setText(getString(R.string.trip_post_callout_message_describe_your_trip));
                mCalloutError.setTextAlignment(2);
                mCalloutError.setNotchPosition(10);

                ConstraintLayout.LayoutParams editTextParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
                mCalloutError.pointNotchTo(editTextParams.leftMargin + editText.getPaddingLeft() + (int) Device.scaledDimension(10),
                        editTextParams.topMargin + editText.getPaddingTop() + (int) Device.scaledDimension(10));
                mCalloutError.setCalloutTag(ERROR_MESSAGE_BLANK);

                ConstraintLayout constraintLayout = viewHolder.getConstraintLayout();
                mCalloutError.constrainView(constraintLayout,
                        ConstraintLayout.LayoutParams.START, constraintLayout,
                        ConstraintLayout.LayoutParams.TOP, null,
                        2, null,
                        4);
                mCalloutError.show(viewHolder.getConstraintLayout());
            }
        }
    }

    /**
     * Only acts for an existing post. Cancel just closes the dialog, and the positive button runs
     * deleteTripPost.
     */
    private void confirmTripPostDeletion() {
        if (mTripPost != null) {
            if (mDeletePostDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.global_alert_title_delete_post));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(getString(R.string.global_button_label_delete), (dialog, which) -> deleteTripPost());
                mDeletePostDialog = builder.create();
            }

            // The message is reset on every call so the reused dialog names the current post's
            // title.
            mDeletePostDialog.setMessage(getString(R.string.global_alert_message_delete_post, mTripPost.getTitle()));
            mDeletePostDialog.show();
        }
    }

    /**
     * Follows the same pattern as posting: the activity dialog is shown, and the result is handled
     * on the UI thread unless the fragment has lost its activity.
     */
    private void deleteTripPost() {
        if (mTripPost != null) {
            mSystemActivityDialog.showDeleting(true);

            TripPosts.get().deleteTripPost(getActivity(), mTripPost, new TripPosts.TripPostsCallbackInterface() {
                @Override
                public void doneUpdatingPosts(Exception exception) {
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(() -> {
                        mSystemActivityDialog.hide();

                        if (exception == null) {
                            donePostingOrDeleting();
                        } else {
                            // A failed delete shows a general error alert and leaves this screen
                            // open.
                            showOKAlert(null, getString(R.string.global_alert_message_error_deleting_post));
                        }
                    });
                }
            });
        }
    }

    /**
     * If TripPosts still holds posts, the TripPostsFragment in the overlay container, if that is
     * what the container holds, is refreshed to show the change. If no posts remain, that list is
     * dismissed as well. This fragment is dismissed in both cases.
     */
    private void donePostingOrDeleting() {
        if (getActivity() == null) {
            return;
        }

        if (!TripPosts.get().getPosts().isEmpty()) {
            Fragment overlayFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);

            if (overlayFragment instanceof TripPostsFragment) {
                ((TripPostsFragment) overlayFragment).refresh();
            }

            dismissFragment();
        } else {
            Fragment overlayFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);

            if (overlayFragment instanceof TripPostsFragment) {
                ((TripPostsFragment) overlayFragment).dismissFragment();
            }

            dismissFragment();
        }
    }

    /**
     * Opens the website in whatever app handles ACTION_VIEW for the parsed URI. The app is
     * launched as a new task.
     */
    private void showEventDestinationWebsite(@NonNull String website) {
        Uri websiteUri = Uri.parse(website);

        if (websiteUri != null) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, websiteUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent);
        }
    }

    /**
     * Common base for every row holder, and the type the adapter is declared on. Setting a click
     * listener also makes the item view clickable, which is why each subclass calls
     * setClickable(false) after super. The default onClick does nothing.
     */
    private static abstract class TripPostHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TripPostHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
            super(inflater.inflate(layoutResId, parent, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * An inner class, so the holders it creates can read the fragment's mode and fields. It shares
     * the fragment's row list rather than copying it.
     */
    private class TripPostAdapter extends RecyclerView.Adapter<TripPostHolder> {
        List<Integer>   mListItems;

        private TripPostAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        /**
         * This only swaps the reference; updateAdapter rebinds the rows afterwards.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public TripPostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflation uses the activity as its context, and each holder inflates its own layout
            // into the parent without attaching it.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            return switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER -> new HeaderViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_DETAILS -> new DetailsViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_HEADER_WHEN_ENTRY -> new HeaderWhenEntryViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_WHEN_ENTRY -> new WhenEntryViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_MODE_SELECTION -> new TitleSwitchViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_MESSAGE_ENTRY -> new TextAreaViewHolder(layoutInflater, parent);
                case RECYCLER_VIEW_TYPE_BUTTON -> new ButtonViewHolder(layoutInflater, parent);
                default -> new FooterViewHolder(layoutInflater, parent);
            };
        }

        @Override
        public void onBindViewHolder(@NonNull TripPostHolder holder, int position) {
            // The casts rely on getItemViewType returning the matching holder type for the same
            // row id. A kind added to one switch but not the other would throw ClassCastException
            // here.
            int listItem = mListItems.get(position);

            switch (listItem) {
                case LIST_ITEM_HEADER_FROM:
                case LIST_ITEM_HEADER_TO:
                case LIST_ITEM_HEADER_WHEN:
                case LIST_ITEM_HEADER_MODES:
                case LIST_ITEM_HEADER_MESSAGE:
                case LIST_ITEM_HEADER_BUTTONS:
                    ((HeaderViewHolder) holder).bind(listItem);
                    break;
                case LIST_ITEM_FROM:
                case LIST_ITEM_TO:
                case LIST_ITEM_WHEN:
                case LIST_ITEM_MESSAGE:
                    ((DetailsViewHolder) holder).bind(listItem);
                    break;
                case LIST_ITEM_HEADER_WHEN_ENTRY:
                    ((HeaderWhenEntryViewHolder) holder).bind();
                    break;
                case LIST_ITEM_WHEN_ENTRY:
                    ((WhenEntryViewHolder) holder).bind();
                    break;
                case LIST_ITEM_MODE_DRIVE_CARPOOL:
                case LIST_ITEM_MODE_RIDE_CARPOOL:
                case LIST_ITEM_MODE_TRANSIT:
                case LIST_ITEM_MODE_BIKE:
                case LIST_ITEM_MODE_WALK:
                    ((TitleSwitchViewHolder) holder).bind(listItem);
                    break;
                case LIST_ITEM_MESSAGE_ENTRY:
                    ((TextAreaViewHolder) holder).bind();
                    break;
                case LIST_ITEM_POST_BUTTON:
                case LIST_ITEM_FIND_RIDES_BUTTON:
                case LIST_ITEM_DELETE_BUTTON:
                    ((ButtonViewHolder) holder).bind(listItem);
                    break;
                default:
                    ((FooterViewHolder) holder).bind();
            }
        }

        @Override
        public int getItemCount() {
            // One row per entry in the shared list, footer included.
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Several row kinds share one holder type. For example, all five mode rows map to the
            // mode-selection type, and each holder's bind tells them apart by row id.
            int listItem = mListItems.get(position);

            return switch (listItem) {
                case LIST_ITEM_HEADER_FROM, LIST_ITEM_HEADER_TO, LIST_ITEM_HEADER_WHEN,
                        LIST_ITEM_HEADER_MODES, LIST_ITEM_HEADER_MESSAGE, LIST_ITEM_HEADER_BUTTONS ->
                        RECYCLER_VIEW_TYPE_HEADER;
                case LIST_ITEM_FROM, LIST_ITEM_TO, LIST_ITEM_WHEN, LIST_ITEM_MESSAGE ->
                        RECYCLER_VIEW_TYPE_DETAILS;
                case LIST_ITEM_HEADER_WHEN_ENTRY -> RECYCLER_VIEW_TYPE_HEADER_WHEN_ENTRY;
                case LIST_ITEM_WHEN_ENTRY -> RECYCLER_VIEW_TYPE_WHEN_ENTRY;
                case LIST_ITEM_MODE_DRIVE_CARPOOL, LIST_ITEM_MODE_RIDE_CARPOOL,
                        LIST_ITEM_MODE_TRANSIT, LIST_ITEM_MODE_BIKE, LIST_ITEM_MODE_WALK ->
                        RECYCLER_VIEW_TYPE_MODE_SELECTION;
                case LIST_ITEM_MESSAGE_ENTRY -> RECYCLER_VIEW_TYPE_MESSAGE_ENTRY;
                case LIST_ITEM_POST_BUTTON, LIST_ITEM_FIND_RIDES_BUTTON,
                        LIST_ITEM_DELETE_BUTTON ->
                        RECYCLER_VIEW_TYPE_BUTTON;
                default -> RECYCLER_VIEW_TYPE_FOOTER;
            };
        }
    }

    /**
     * A section title row. It is not clickable and has no state of its own.
     */
    private class HeaderViewHolder extends TripPostHolder {
        private final TextView  mTitleTextView;

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_header);

            itemView.setClickable(false);

            mTitleTextView = itemView.findViewById(R.id.list_header_textview);
        }

        /**
         * Sets the title from the row id. The buttons header gets an empty title, and a row id not
         * listed here would leave the reused holder's previous text in place.
         */
        private void bind(int listItem) {
            switch (listItem) {
                case LIST_ITEM_HEADER_FROM:
                    mTitleTextView.setText(getString(R.string.global_textview_label_from));
                    break;
                case LIST_ITEM_HEADER_TO:
                    mTitleTextView.setText(getString(R.string.global_textview_label_to));
                    break;
                case LIST_ITEM_HEADER_WHEN:
                    // The when title depends on whether a post was supplied.
                    if (mTripPost == null) {
                        mTitleTextView.setText(getString(R.string.trip_post_textview_header_ide_like_to_go));
                    } else {
                        mTitleTextView.setText(getString(R.string.trip_post_textview_header_when));
                    }

                    break;
                case LIST_ITEM_HEADER_MODES:
                    mTitleTextView.setText(getString(R.string.trip_post_textview_header_im_willing_to));
                    break;
                case LIST_ITEM_HEADER_MESSAGE:
                    mTitleTextView.setText(getString(R.string.trip_post_textview_header_message));
                    break;
                case LIST_ITEM_HEADER_BUTTONS:
                    mTitleTextView.setText("");
                    break;
            }
        }
    }

    /**
     * A read-only text row with an optional info icon, used for the from, to, when and message
     * rows.
     */
    private class DetailsViewHolder extends TripPostHolder {
        private final TextView  mTitleTextView;
        private final ImageView mImageView;

        /**
         * Kept on the holder so the icon's click listener opens whichever website the holder was
         * last bound with.
         */
        private String          mEventDestinationWebsite;

        private DetailsViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_trip_post_details);

            itemView.setClickable(false);

            mTitleTextView = itemView.findViewById(R.id.text_view);
            mImageView = itemView.findViewById(R.id.image_view);
        }

        private void bind(int listItem) {
            String text = "";

            switch (listItem) {
                case LIST_ITEM_FROM:
                    // A post's own origin takes priority. Otherwise the Matches criteria origin is
                    // shown, and if neither exists the row is blank.
                    if (mTripPost != null && mTripPost.getOrigin() != null) {
                        text += mTripPost.getOrigin().stackedNameAddress();
                    } else if (Matches.get().getCriteria().getOrigin() != null) {
                        text += Matches.get().getCriteria().getOrigin().stackedNameAddress();
                    }

                    mTitleTextView.setText(text);
                    mTitleTextView.setTypeface(mTitleTextView.getTypeface(), Typeface.NORMAL);
                    mImageView.setVisibility(View.GONE);

                    break;
                case LIST_ITEM_TO:
                    // The destination and the event come as a pair from the same source: from the
                    // post when viewing, otherwise from the Matches criteria destination together
                    // with the selected event.
                    Location destination = null;
                    EventDestination eventDestination = null;

                    if (mTripPost != null && mTripPost.getDestination() != null) {
                        destination = mTripPost.getDestination();

                        if (mTripPost.getEventDestination() != null) {
                            eventDestination = mTripPost.getEventDestination();
                        }
                    } else if (Matches.get().getCriteria().getDestination() != null) {
                        destination = Matches.get().getCriteria().getDestination();

                        if (mSelectedEventDestination != null) {
                            eventDestination = mSelectedEventDestination;
                        }
                    }

                    if (destination != null) {
                        // The event name is added as its own first line only when it differs,
                        // ignoring case, from the destination's name. Example: an event named
                        // Harvest Fair at a place named City Park gives the event name, then the
                        // stacked name and address. If both names were City Park, only the stacked
                        // lines appear.
                        if (eventDestination != null && destination.getName() != null && !destination.getName().equalsIgnoreCase(eventDestination.getName())) {
                            text += eventDestination.getName() + "\n";
                        }

                        text += destination.stackedNameAddress();
                    }

                    mTitleTextView.setText(text);
                    mTitleTextView.setTypeface(mTitleTextView.getTypeface(), Typeface.NORMAL);

                    // The icon appears, tinted gray, only when the event has a non-empty website.
                    // Otherwise it is hidden, so a reused holder doesn't keep a stale icon.
                    if (getActivity() != null && eventDestination != null && eventDestination.getWebsite() != null && !eventDestination.getWebsite().isEmpty()) {
                        int colorHex = ResourcesCompat.getColor(getResources(), R.color.colorGray, null);
                        mImageView.setColorFilter(colorHex, PorterDuff.Mode.SRC_IN);
                        mImageView.setVisibility(View.VISIBLE);

                        mEventDestinationWebsite = eventDestination.getWebsite();

                        // A fresh listener is set on each bind. It reads the holder field when
                        // clicked, not the value at bind time.
                        mImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showEventDestinationWebsite(mEventDestinationWebsite);
                            }
                        });
                    } else {
                        mImageView.setVisibility(View.GONE);
                    }

                    break;
                case LIST_ITEM_WHEN:
                    // Filled only for a post that has both dates. dateSameAsDate chooses between
                    // one full weekday, month and day, or a short range of two dates joined by a
                    // hyphen.
                    if (mTripPost != null && mTripPost.getFirstDate() != null && mTripPost.getLastDate() != null) {
                        boolean isSingleDate = Calendar.get().dateSameAsDate(mTripPost.getFirstDate(), mTripPost.getLastDate());
                        if (isSingleDate) {
                            text = mFullDateFormat.format(mTripPost.getFirstDate());
                        } else {
                            text = mShortDateFormat.format(mTripPost.getFirstDate()) + " - " + mShortDateFormat.format(mTripPost.getLastDate());
                        }
                    }

                    mTitleTextView.setText(text);
                    mTitleTextView.setTypeface(mTitleTextView.getTypeface(), Typeface.NORMAL);
                    mImageView.setVisibility(View.GONE);

                    break;
                case LIST_ITEM_MESSAGE:
                    if (mTripPost != null && mTripPost.getMessage() != null && !mTripPost.getMessage().isEmpty()) {
                        // The message is wrapped in quotation marks and shown in italics. An empty
                        // or missing message leaves the row blank.
                        text = "\"" + mTripPost.getMessage() + "\"";
                    }

                    mTitleTextView.setText(text);
                    mTitleTextView.setTypeface(mTitleTextView.getTypeface(), Typeface.ITALIC);
                    mImageView.setVisibility(View.GONE);

                    break;
            }
        }
    }

    /**
     * Holds the on/between spinner. The constructor does all the work and bind is empty. Each new
     * holder of this type replaces the fragment's mOnBetweenSpinner reference.
     */
    private class HeaderWhenEntryViewHolder extends TripPostHolder {
        private HeaderWhenEntryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_header_spinner);
            mOnBetweenSpinner = itemView.findViewById(R.id.spinner);

            itemView.setClickable(false);
            mOnBetweenSpinner.setClickable(true);

            OnBetweenSpinnerAdapter adapter = new OnBetweenSpinnerAdapter();
            mOnBetweenSpinner.setAdapter(adapter);
            // Starts on ON, so the to spinner and separator begin visible until a user selection
            // hides them.
            mOnBetweenSpinner.setSelection(0);

            // Returns false so the spinner still handles the touch itself. Any error callout is
            // hidden as soon as the user reaches for the control.
            mOnBetweenSpinner.setOnTouchListener((view, motionEvent) -> {
                mOnBetweenSpinner.performClick();
                mCalloutError.hide();
                return false;
            });

            mOnBetweenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Selections for which userMadeSelection is false are ignored, so only those
                    // it reports as user-made change the date row.
                    if (!mOnBetweenSpinner.userMadeSelection()) {
                        return;
                    }

                    if (mOnBetweenSpinner != null) {
                        int selection = mOnBetweenSpinner.getSelectedItemPosition();

                        // ON hides the separator and the to spinner, and BETWEEN shows them. Each
                        // is null-checked because the date row may not have been created yet.
                        if (selection == WHEN_DATE_ON) {
                            if (mDateSeparatorTextView != null) {
                                mDateSeparatorTextView.setVisibility(View.GONE);
                            }
                            if (mToDateSpinner != null) {
                                mToDateSpinner.setVisibility(View.GONE);
                            }
                        } else if (mOnBetweenSpinner.getSelectedItemPosition() == WHEN_DATE_BETWEEN) {
                            if (mDateSeparatorTextView != null) {
                                mDateSeparatorTextView.setVisibility(View.VISIBLE);
                            }
                            if (mToDateSpinner != null) {
                                mToDateSpinner.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Restyles the selected label to size 14 and dark gray. It needs the view and
                    // the activity, so it returns early without either.
                    if (view == null || getActivity() == null) {
                        return;
                    }

                    if (view instanceof TextView) {
                        ((TextView) view).setTextSize(14);
                        ((TextView) view).setTextColor(getActivity().getColor(R.color.colorGrayDark));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        private void bind() {
        }
    }

    /**
     * Supplies the from spinner's rows from mValidDates, with a leading Select row while no from
     * date is chosen in compose mode.
     */
    private class FromDateSpinnerAdapter extends BaseSpinnerAdapter {
        private FromDateSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            // ON offers every valid date. BETWEEN drops the last one, since a range needs a later
            // to date, unless only one date exists. Example: 365 valid dates with nothing chosen
            // give 366 rows in ON mode and 365 in BETWEEN. Without the on/between spinner the base
            // count is 0.
            int count = 0;

            if (mOnBetweenSpinner != null) {
                int selection = mOnBetweenSpinner.getSelectedItemPosition();

                if (selection == WHEN_DATE_ON) {
                    count = mValidDates.size();
                } else {
                    count = (mValidDates.size() > 1)
                            ? mValidDates.size() - 1
                            : mValidDates.size();
                }
            }

            // An extra leading "Select" row until a date has been chosen
            if (mTripPost == null && mFromDate == null) {
                count++;
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // While the Select row exists, position k shows mValidDates[k - 1]. After a date is
            // chosen, position k shows mValidDates[k]. A position past the list gives an empty
            // label.
            if (mTripPost == null && mFromDate == null) {
                if (position == 0) {
                    return getString(R.string.global_spinner_label_select);
                } else if (position - 1 < mValidDates.size()) {
                    return mDateFormat.format(mValidDates.get(position - 1));
                }
            } else if (position < mValidDates.size()) {
                return mDateFormat.format(mValidDates.get(position));
            }

            return "";
        }
    }

    /**
     * Offers every valid date except the first, so each to date has at least one earlier date
     * available as a from date.
     */
    private class ToDateSpinnerAdapter extends BaseSpinnerAdapter {
        private ToDateSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            // Example: 365 valid dates give 364 rows, or 365 with the Select row. A single valid
            // date gives one row, which shows empty text once no Select row precedes it.
            int count = (mValidDates.size() > 1)
                    ? mValidDates.size() - 1
                    : mValidDates.size();

            if (mTripPost == null && mToDate == null) {
                count++;
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // With the Select row, position k (k ≥ 1) shows mValidDates[k]. Without it, position k
            // shows mValidDates[k + 1]. The same date therefore sits one row higher once the
            // Select row disappears.
            if (mTripPost == null && mToDate == null) {
                if (position == 0) {
                    return getString(R.string.global_spinner_label_select);
                } else if (position < mValidDates.size()) {
                    return mDateFormat.format(mValidDates.get(position));
                }
            } else if (position + 1 < mValidDates.size()) {
                return mDateFormat.format(mValidDates.get(position + 1));
            }

            return "";
        }
    }

    /**
     * Holds the two date spinners and the separator between them. The constructor writes all three
     * into fragment fields, which the on/between listener and the error callouts then use.
     */
    private class WhenEntryViewHolder extends TripPostHolder {
        private final ConstraintLayout  mConstraintLayout;

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private WhenEntryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_trip_post_dates);

            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            mFromDateSpinner = itemView.findViewById(R.id.from_date_spinner);
            mDateSeparatorTextView = itemView.findViewById(R.id.hyphen_textview);
            mToDateSpinner = itemView.findViewById(R.id.to_date_spinner);

            itemView.setClickable(false);
            mFromDateSpinner.setClickable(true);
            mDateSeparatorTextView.setClickable(false);
            mToDateSpinner.setClickable(true);

            FromDateSpinnerAdapter fromAdapter = new FromDateSpinnerAdapter();
            mFromDateSpinner.setAdapter(fromAdapter);
            // Position 0 is the Select row in compose mode, or the first offered date otherwise.
            // The to spinner below starts the same way.
            mFromDateSpinner.setSelection(0);

            ToDateSpinnerAdapter toAdapter = new ToDateSpinnerAdapter();
            mToDateSpinner.setAdapter(toAdapter);
            mToDateSpinner.setSelection(0);

            // Both touch listeners return false so the spinners still open normally, and both hide
            // any error callout first.
            mFromDateSpinner.setOnTouchListener((view, motionEvent) -> {
                mFromDateSpinner.performClick();
                mCalloutError.hide();
                return false;
            });

            mToDateSpinner.setOnTouchListener((view, motionEvent) -> {
                mToDateSpinner.performClick();
                mCalloutError.hide();
                return false;
            });

            mFromDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (!mFromDateSpinner.userMadeSelection()) {
                        return;
                    }

                    // Once the Select row is gone (a date was already chosen, or a post is shown),
                    // the position maps straight into mValidDates, and a position past the end
                    // clears mFromDate. Otherwise position 0 is the Select row and is ignored, and
                    // position k picks mValidDates[k - 1].
                    if (mTripPost != null || mFromDate != null) {
                        if (position < mValidDates.size()) {
                            mFromDate = mValidDates.get(position);
                        } else {
                            mFromDate = null;
                        }
                    } else {
                        if (position > 0 && position - 1 < mValidDates.size()) {
                            mFromDate = mValidDates.get(position - 1);
                            // The select row is gone now, so the chosen date sits one position up.
                            mFromDateSpinner.setSelection(position - 1);
                        }
                    }

                    // Keep the "to" date after the "from" date
                    if (mOnBetweenSpinner != null && mOnBetweenSpinner.getSelectedItemPosition() == WHEN_DATE_BETWEEN &&
                            mFromDate != null && mToDateSpinner != null && mToDate != null &&
                            Calendar.get().compareDates(mToDate, mFromDate) <= 0) {
                        // Runs only in BETWEEN mode when the to date is no longer after the from
                        // date. mToDate is non-null, so the to spinner has no Select row and its
                        // position p shows mValidDates[p + 1], which is why the found index is
                        // reduced by one. Example: from at index 4 and to at index 3 find the next
                        // day at index 5, so the to spinner moves to position 4 and mToDate
                        // becomes mValidDates[5].
                        Date nextDate = Calendar.get().dateDaysAfter(1, mFromDate);
                        int nextPosition = -1;

                        for (int index = 0; index < mValidDates.size(); index++) {
                            Date validDate = mValidDates.get(index);

                            if (Calendar.get().dateSameAsDate(nextDate, validDate)) {
                                nextPosition = index;
                                break;
                            }
                        }

                        // If the next day isn't in the list, the last valid date is used. A found
                        // index of 0 stays at position 0, which shows mValidDates[1].
                        nextPosition = (nextPosition == -1)
                                ? mValidDates.size() - 1
                                : nextPosition;
                        nextPosition = (nextPosition > 0)
                                ? nextPosition - 1
                                : nextPosition;

                        mToDateSpinner.setSelection(nextPosition);
                        // The to spinner's listener ignores a selection made here, so the date is held here.
                        mToDate = mValidDates.get(nextPosition + 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            mToDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (!mToDateSpinner.userMadeSelection()) {
                        return;
                    }

                    // Once the Select row is gone, position k is mValidDates[k + 1], and a
                    // position past the end leaves mToDate unchanged. Otherwise position 0 is the
                    // Select row and is ignored, and position k picks mValidDates[k].
                    if (mTripPost != null || mToDate != null) {
                        if (position + 1 < mValidDates.size()) {
                            mToDate = mValidDates.get(position + 1);
                        }
                    } else {
                        if (position > 0 && position < mValidDates.size()) {
                            mToDate = mValidDates.get(position);
                            // The select row is gone now, so the chosen date sits one position up.
                            mToDateSpinner.setSelection(position - 1);
                        }
                    }

                    // Keep the "from" date before the "to" date
                    if (mOnBetweenSpinner != null && mOnBetweenSpinner.getSelectedItemPosition() == WHEN_DATE_BETWEEN &&
                            mToDate != null && mFromDateSpinner != null && mFromDate != null &&
                            Calendar.get().compareDates(mToDate, mFromDate) <= 0) {
                        // Moves the from date to the day before the to date, or to the last valid
                        // date if that day isn't listed. mFromDate is non-null, so the from
                        // spinner has no Select row and the found index is its position directly.
                        // Example: to at index 3 and from at index 5 find the previous day at
                        // index 2, so both the spinner and mFromDate take index 2.
                        Date previousDate = Calendar.get().dateDaysBefore(1, mToDate);
                        int nextPosition = -1;

                        for (int index = 0; index < mValidDates.size(); index++) {
                            Date validDate = mValidDates.get(index);

                            if (Calendar.get().dateSameAsDate(previousDate, validDate)) {
                                nextPosition = index;
                                break;
                            }
                        }

                        nextPosition = (nextPosition == -1)
                                ? mValidDates.size() - 1
                                : nextPosition;
                        mFromDateSpinner.setSelection(nextPosition);
                        // The from spinner's listener ignores a selection made here, so the date is held here.
                        mFromDate = mValidDates.get(nextPosition);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        private void bind() {
        }
    }

    /**
     * One mode row, shared by all five modes. getSwitch and getConstraintLayout let showModeError
     * anchor its callout to the row.
     */
    private class TitleSwitchViewHolder extends TripPostHolder {
        private final ConstraintLayout  mConstraintLayout;
        private final TextView          mTitleTextView;
        private final SwitchCompat      mSwitch;

        public SwitchCompat getSwitch() {
            return mSwitch;
        }

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TitleSwitchViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_title_switch);

            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mSwitch = itemView.findViewById(R.id.switch_switch);

            itemView.setClickable(false);
            mSwitch.setClickable(true);
        }

        private void bind(int listItem) {
            // When viewing a post, the listed rows already show only its modes, so the switch is
            // hidden and the title stands alone.
            if (mTripPost == null) {
                mSwitch.setVisibility(View.VISIBLE);
            } else {
                mSwitch.setVisibility(View.GONE);
            }

            // The old listener is removed before setChecked. Otherwise, on a reused holder,
            // setting this row's state would fire the previous row's listener and write the value
            // into another mode's flag.
            mSwitch.setOnCheckedChangeListener(null);

            switch (listItem) {
                case LIST_ITEM_MODE_DRIVE_CARPOOL:
                    mTitleTextView.setText(getString(R.string.trip_post_textview_label_drive_carpool));
                    // A new listener is set on every bind, since a holder can be reused for
                    // another mode row. The switch's checked state is set from the mode's flag first.
                    mSwitch.setChecked(mDriveCarpool);
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mDriveCarpool = isChecked;
                            // Toggling any mode hides the callout, including a mode error that
                            // this change may have resolved.
                            mCalloutError.hide();
                        }
                    });
                    break;
                case LIST_ITEM_MODE_RIDE_CARPOOL:
                    mTitleTextView.setText(getString(R.string.trip_post_textview_label_ride_carpool));
                    mSwitch.setChecked(mRideCarpool);
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mRideCarpool = isChecked;
                            mCalloutError.hide();
                        }
                    });
                    break;
                case LIST_ITEM_MODE_TRANSIT:
                    mTitleTextView.setText(getString(R.string.trip_post_textview_label_take_transit_together));
                    mSwitch.setChecked(mTransit);
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mTransit = isChecked;
                            mCalloutError.hide();
                        }
                    });
                    break;
                case LIST_ITEM_MODE_BIKE:
                    mTitleTextView.setText(getString(R.string.trip_post_textview_label_bike_together));
                    mSwitch.setChecked(mBike);
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mBike = isChecked;
                            mCalloutError.hide();
                        }
                    });
                    break;
                case LIST_ITEM_MODE_WALK:
                    mTitleTextView.setText(getString(R.string.trip_post_textview_label_walk_together));
                    mSwitch.setChecked(mWalk);
                    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mWalk = isChecked;
                            mCalloutError.hide();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The editable message row. Every edit is copied into the fragment's mMessage, which is what
     * checkToPostTrip validates.
     */
    private class TextAreaViewHolder extends TripPostHolder {
        private final ConstraintLayout  mConstraintLayout;
        private final BaseEditText      mEditText;

        /**
         * When true, the next text change keeps the callout visible and clears this flag.
         * Otherwise every edit hides the callout.
         */
        private boolean                 mForceChangeText;

        BaseEditText getEditText() {
            return mEditText;
        }

        ConstraintLayout getConstraintLayout() {
            return mConstraintLayout;
        }

        private TextAreaViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_multiline_text);

            mConstraintLayout = itemView.findViewById(R.id.constraint_layout);
            mEditText = itemView.findViewById(R.id.edit_text);

            itemView.setClickable(false);
            mEditText.setClickable(true);

            mEditText.setOnTouchListener((view, motionEvent) -> {
                mEditText.performClick();
                mCalloutError.hide();
                return false;
            });
            // Multi-line text that capitalises each sentence.
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            mEditText.setMaxLength(253);

            String hint = "";

            // A hint is built only in compose mode when the criteria have both an origin and a
            // destination. The destination label uses the selected event's name when there is one,
            // and the destination's displayName otherwise. In every other case the hint is empty.
            if (mTripPost == null && Matches.get().getCriteria().getOrigin() != null && Matches.get().getCriteria().getDestination() != null) {
                String destinationName = (mSelectedEventDestination != null)
                        ? mSelectedEventDestination.getName()
                        : Matches.get().getCriteria().getDestination().displayName();

                hint = getString(R.string.trip_post_textview_hint_message,
                        Matches.get().getCriteria().getOrigin().getName(),
                        destinationName);
            }

            mEditText.setHint(hint);

            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stored on every change, so the fragment keeps the latest text even after
                    // this holder scrolls off screen.
                    mMessage = editable.toString();

                    if (!mForceChangeText) {
                        mCalloutError.hide();
                    } else {
                        mForceChangeText = false;
                    }
                }
            });
        }

        /**
         * Requests focus and shows the keyboard only when the field isn't focused already, so
         * repeated error checks don't reopen the keyboard.
         */
        void focusOnEditText() {
            if (!mEditText.hasFocus()) {
                mEditText.requestFocus();
                showKeyboard();
            }
        }

        private void bind() {
        }
    }

    /**
     * One button row, reused for post, find-rides and delete. bind sets its text, colors and click
     * action by row id.
     */
    private class ButtonViewHolder extends TripPostHolder {
        private final Button   mButton;

        private ButtonViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_button);

            mButton = itemView.findViewById(R.id.button);

            itemView.setClickable(false);
            mButton.setClickable(true);
        }

        private void bind(int listItem) {
            // Every branch replaces the text, the colors and the click listener, so a holder
            // reused for a different button carries nothing over.
            switch (listItem) {
                case LIST_ITEM_POST_BUTTON:
                    mButton.setText(getString(R.string.trip_post_button_post_trip));

                    if (getActivity() != null) {
                        mButton.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                        mButton.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
                    }

                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the keyboard, then runs the same validation and post path as
                            // the menu item.
                            closeKeyboard();
                            checkToPostTrip();
                        }
                    });

                    break;
                case LIST_ITEM_FIND_RIDES_BUTTON:
                    mButton.setText(getString(R.string.trip_post_button_find_rides));

                    if (getActivity() != null) {
                        mButton.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
                        mButton.setTextColor(getActivity().getColor(R.color.colorLink));
                    }

                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The TripPostsFragment and TripPlannerFragment references are looked
                            // up first. Then this fragment and the list overlay are dismissed, and
                            // only after that is the planner asked to find rides for this post.
                            // Nothing happens without an activity.
                            if (getActivity() == null) {
                                return;
                            }

                            TripPostsFragment tripPostsFragment = null;
                            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
                            if (fragment instanceof TripPostsFragment) {
                                tripPostsFragment = (TripPostsFragment) fragment;
                            }

                            TripPlannerFragment tripPlannerFragment = null;
                            if (mTripPost != null) {
                                // The host activity must be a BottomNavActivity, or this cast
                                // throws. A planner is used only when the rides tab is selected
                                // and its current fragment is a TripPlannerFragment.
                                BottomNavActivity bottomNavActivity = (BottomNavActivity) getActivity();

                                if (bottomNavActivity.ridesTabSelected()) {
                                    BaseFragment baseFragment = bottomNavActivity.currentRidesFragment();

                                    if (baseFragment instanceof TripPlannerFragment) {
                                        tripPlannerFragment = (TripPlannerFragment) baseFragment;
                                    }
                                }
                            }

                            dismissFragment();

                            if (tripPostsFragment != null) {
                                tripPostsFragment.dismissFragment();
                            }

                            if (tripPlannerFragment != null) {
                                tripPlannerFragment.findRidesFromTripPost(mTripPost);
                            }
                        }
                    });

                    break;
                case LIST_ITEM_DELETE_BUTTON:
                    mButton.setText(getString(R.string.global_button_label_delete));

                    if (getActivity() != null) {
                        mButton.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
                        mButton.setTextColor(getActivity().getColor(R.color.colorDanger));
                    }

                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion always goes through the confirmation dialog first.
                            confirmTripPostDeletion();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * A non-clickable footer row that closes the list. Its bind does nothing.
     */
    private class FooterViewHolder extends TripPostHolder {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind() {
        }
    }

    /**
     * Two fixed labels for the on/between spinner. Positions match WHEN_DATE_ON and
     * WHEN_DATE_BETWEEN, and any other position gives an empty label.
     */
    private class OnBetweenSpinnerAdapter extends BaseSpinnerAdapter {
        private OnBetweenSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public Object getItem(int position) {
            if (position == WHEN_DATE_ON) {
                return getString(R.string.trip_post_spinner_label_id_like_to_go_on);
            } else if (position == WHEN_DATE_BETWEEN) {
                return getString(R.string.trip_post_spinner_label_id_like_to_go_between);
            }

            return "";
        }

        @Override
        public int getCount() {
            // Fixed at two, one row each for ON and BETWEEN.
            return 2;
        }
    }
}
