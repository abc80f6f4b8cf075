/*
 * Shows a scrolling list of race events split into active and past sections, loaded through the
 * RaceEvents singleton. onResume starts a fetch behind a loading dialog, and the results come back
 * as EventBus messages on the main thread. Those messages either rebuild the list or, when the
 * launch arguments ask for it, open a preselected event straight away. RaceAdapter builds a list
 * of row-type codes that sets both the row count and each row's kind, and binding maps positions
 * back into the event lists by fixed offsets. Adapter updates are held back while a transition
 * animation runs and applied when it ends.
 */
package com.peldaria.qummute.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.RaceEvent;
import com.peldaria.qummute.model.RaceEvents;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Create it through newInstance so the four launch options reach onCreate in the arguments bundle;
 * without arguments all flags stay false and the preselected id stays 0.
 */
public class RaceFragment extends BaseFragment {
    private final static String TAG = "QM_RaceFragment";

    /**
     * Row codes stored in RaceAdapter.mViewTypes, one per list position; onCreateViewHolder picks
     * the holder class from the code, and NO_ACTIVE_EVENTS shares the default branch, so any
     * unknown code also yields a TitleViewHolder.
     */
    private final static int RECYCLER_VIEW_TYPE_HEADER = 1;
    private final static int RECYCLER_VIEW_TYPE_ACTIVE_EVENTS_HEADER = 2;
    private final static int RECYCLER_VIEW_TYPE_ACTIVE_EVENT = 3;
    private final static int RECYCLER_VIEW_TYPE_NO_ACTIVE_EVENTS = 4;
    private final static int RECYCLER_VIEW_TYPE_PAST_EVENTS_HEADER = 5;
    private final static int RECYCLER_VIEW_TYPE_PAST_EVENT = 6;
    private final static int RECYCLER_VIEW_TYPE_FOOTER = 7;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARGUMENT_GOTO_RACE = "goto_race";
    private static final String ARGUMENT_GOTO_RACE_INDIVIDUAL = "goto_race_individual";
    private static final String ARGUMENT_GOTO_RACE_TEAM = "goto_race_team";
    private static final String ARGUMENT_PRESELECTED_EVENT_ID = "preselect_event_id";

    private RecyclerView mRecyclerView;
    private RaceAdapter mAdapter;
    /**
     * True from the start to the end of a transition animation; while it is set, updateAdapter
     * only records mRefreshAdapter and does not touch the RecyclerView.
     */
    private boolean mFragmentAnimating;
    /**
     * Pending-update flag, set when an adapter update arrives during an animation and consumed by
     * onAnimationEnd.
     */
    private boolean mRefreshAdapter;
    private Menu mOptionsMenu;
    private SystemActivityDialog mSystemActivityDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Blocks a second swipe refresh while one is outstanding; both result handlers clear it.
     */
    private boolean mRefreshing;
    /**
     * One-shot flag: cleared the first time the preselected event is opened, so later fetch
     * results just show the list.
     */
    private boolean mGoToRace;
    /**
     * Handed to RaceEventFragment once in showEvent and then cleared there, together with
     * mGotoRaceTeam.
     */
    private boolean mGotoRaceIndividual;
    private boolean mGotoRaceTeam;
    /**
     * A value of 0, which is what an absent argument gives, disables preselection because
     * onGotRaceEventsMessage requires a positive id.
     */
    private int mPreselectedEventId;

    public static RaceFragment newInstance(boolean goToRace,
                                           boolean gotoRaceIndividual,
                                           boolean gotoRaceTeam,
                                           int preselectedEventId) {
        // The arguments are set before the fragment is attached, so onCreate can read them and
        // they are kept in the fragment's saved state.
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_RACE, goToRace);
        args.putBoolean(ARGUMENT_GOTO_RACE_INDIVIDUAL, gotoRaceIndividual);
        args.putBoolean(ARGUMENT_GOTO_RACE_TEAM, gotoRaceTeam);
        args.putInt(ARGUMENT_PRESELECTED_EVENT_ID, preselectedEventId);
        RaceFragment fragment = new RaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built without newInstance; the fields then keep
        // their Java defaults (false and 0).
        Bundle args = getArguments();
        if (args != null) {
            mGoToRace = args.getBoolean(ARGUMENT_GOTO_RACE);
            mGotoRaceIndividual = args.getBoolean(ARGUMENT_GOTO_RACE_INDIVIDUAL);
            mGotoRaceTeam = args.getBoolean(ARGUMENT_GOTO_RACE_TEAM);
            mPreselectedEventId = args.getInt(ARGUMENT_PRESELECTED_EVENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties message handling to the
        // lifetime of the views that the handlers use, mSwipeRefreshLayout and mRecyclerView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        // The pull distance needed to start a refresh comes from Device.swipeDistance().
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores pulls while a refresh is already in flight; otherwise every extra pull
                // would issue another refreshEvents call.
                if (!mRefreshing) {
                    mRefreshing = true;
                    refreshRaceEvents();
                }
            }
        });

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // Because the provider is bound to the view lifecycle it is removed along with the view.
        // onCreateMenu keeps the menu so updateOptionsMenu can empty it, and returning false from
        // onMenuItemSelected leaves item handling to other providers.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu,
                                     @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Removes every item from the stored menu so this screen shows no options; it does nothing
     * before onCreateMenu has supplied a menu or while detached.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
            }
        }
    }

    /**
     * For a nonzero animation resource, loads the animation and attaches a listener that keeps
     * mFragmentAnimating raised for its whole run and, on end, applies any adapter update deferred
     * during it. A nextAnim of 0 falls through to the default behaviour, which sets no flag.
     */
    @Override
    public Animation onCreateAnimation(int transit,
                                       boolean enter,
                                       int nextAnim) {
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
                public void onAnimationRepeat(Animation animation) {}
            });
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The resume work depends on updateMeFragment() from BaseFragment. Clearing
        // mFragmentAnimating here drops a flag left over from an animation whose end callback
        // never arrived; while that flag is true, updateAdapter would keep deferring.
        if (updateMeFragment()) {
            mFragmentAnimating = false;
            showActionBar();
            updateOptionsMenu();
            setTitle();
            // Every qualifying resume starts a new fetch; its result arrives in
            // onGotRaceEventsMessage or onFailedToGetRaceEventsMessage.
            fetchRaceEvents();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only hides the loading dialog; the same dialog object is reused for the next fetch and
        // is released in onDestroyView.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down in the reverse order of onCreateView: releases the dialog, stops the spinner
        // and stops receiving bus messages.
        mSystemActivityDialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the loading dialog before asking RaceEvents to fetch; onGotRaceEventsMessage or
     * onPause hides it again.
     */
    private void fetchRaceEvents() {
        mSystemActivityDialog.showLoading(false);
        RaceEvents.get().fetchEvents(getActivity());
    }

    /**
     * The swipe path: no loading dialog here, because the SwipeRefreshLayout's own spinner shows
     * the progress.
     */
    private void refreshRaceEvents() {
        RaceEvents.get().refreshEvents(getActivity());
    }

    /**
     * Handles a finished load on the main thread. It selects the preselected event only when the
     * id is positive and a go-to flag is set. Example: id 7 with mGoToRace true calls
     * selectEvent(7); if the selected event then has id 7, mGoToRace becomes false and showEvent
     * opens it without rebuilding the list. The next load with the same id takes the else path and
     * refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotRaceEventsMessage(RaceEvents.GotRaceEventsMessage event) {
        mSystemActivityDialog.hide();
        mRefreshing = false;

        if (mPreselectedEventId > 0 && (mGoToRace || mGotoRaceTeam || mGotoRaceIndividual)) {
            RaceEvents.get().selectEvent(mPreselectedEventId);
        }

        // Every path other than opening the event stops the spinner and rebuilds the rows from the
        // newly loaded data.
        if (RaceEvents.get().selectedEvent() != null && RaceEvents.get().selectedEvent().getEventId() == mPreselectedEventId) {
            if (mGoToRace) {
                mGoToRace = false;
                showEvent(RaceEvents.get().selectedEvent());
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                updateUI();
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            updateUI();
        }
    }

    /**
     * On a failed load, stops any refresh spinner and shows an error alert whose OK button closes
     * this fragment through dismissFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetRaceEventsMessage(RaceEvents.FailedToGetRaceEventsMessage event) {
        mRefreshing = false;
        mSwipeRefreshLayout.setRefreshing(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.race_alert_message_error_downloading));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissFragment();
            }
        });
        builder.show();
    }

    /**
     * Ignores a null event, since rows bound with null pass one here. For a logged-in user the
     * checks run in order: expired profile, then pending email verification, then an account that
     * is not set up. The first match shows a non-cancelable alert whose button leads to the
     * profile. Only when none applies, including for a logged-out user, is the event selected and
     * its detail fragment pushed.
     */
    private void showEvent(RaceEvent event) {
        if (event != null) {
            if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isProfileExpired()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.global_alert_title_profile_expired));
                builder.setMessage(getString(R.string.global_alert_message_profile_expired));
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showProfile();
                    }
                });
                builder.show();
            }
            else if (User.get(getActivity()).isLoggedIn() && User.get(getActivity()).isVerifyEmail()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.global_alert_title_verify_account));
                builder.setMessage(getString(R.string.global_alert_message_verify_account));
                builder.setPositiveButton(R.string.global_button_label_go_to_profile, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Go to me tab
                        showProfile();
                    }
                });
                builder.show();
            }
            else if (User.get(getActivity()).isLoggedIn() && !User.get(getActivity()).isAccountSetup()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.global_alert_title_your_profile));
                builder.setMessage(getString(R.string.race_alert_message_complete_profile));
                builder.setPositiveButton(getString(R.string.global_button_label_go_to_profile), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Go to me tab
                        showProfile();
                    }
                });
                builder.show();
            }
            else {
                RaceEvents.get().selectEvent(event.getEventId());

                // The individual and team go-to flags are handed over once and then cleared, so
                // later taps open an event without forwarding them again.
                RaceEventFragment fragment = RaceEventFragment.newInstance(mGotoRaceIndividual, mGotoRaceTeam);
                mGotoRaceIndividual = false;
                mGotoRaceTeam = false;

                // Hides the loading dialog if it is still showing before moving to the detail
                // fragment.
                if (mSystemActivityDialog != null) {
                    mSystemActivityDialog.hide();
                }

                showFragment(fragment, false);
            }
        }
    }

    private void showProfile() {
        // The host activity is cast to BottomNavActivity, so this path relies on that host; the
        // back stack is cleared before the tab's fragment is replaced with a new MeFragment.
        final BottomNavActivity activity = (BottomNavActivity) getActivity();
        clearBackStack();
        final MeFragment fragment = MeFragment.newInstance(null, 0, 0, false,
                false, false, false, false, false, false, false, false, false,
                true, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false,
                false, false);
        if (activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Sets the screen title only under the same updateMeFragment() condition that onResume uses,
     * and only while attached.
     */
    private void setTitle() {
        if (updateMeFragment()) {
            if (getActivity() != null) {
                getActivity().setTitle(getString(R.string.race_title));
            }
        }
    }

    private void updateUI() {
        updateAdapter();
    }

    /**
     * Does nothing when the fragment is not added. Outside an animation, it clears the pending
     * flag and either creates the adapter, whose constructor builds the rows, or rebuilds the
     * existing one's rows. Setting the adapter again makes the RecyclerView drop its current rows
     * and lay them out anew from mViewTypes, so no change notifications are needed. During an
     * animation it only records the request for onAnimationEnd.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (!mFragmentAnimating) {
                mRefreshAdapter = false;

                if (mAdapter == null) {
                    mAdapter = new RaceAdapter();
                } else {
                    mAdapter.updateEvents();
                }
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Row order: intro header, active-events header, one row per active event or a single "none"
     * row, then a past-events header followed by its events when any exist, and a final footer.
     */
    private class RaceAdapter extends RecyclerView.Adapter<RaceHolder> {
        /**
         * One code per row; its size is the item count, and getItemViewType reads it directly.
         */
        private final List<Integer> mViewTypes;
        private List<RaceEvent> mActiveEvents;
        private List<RaceEvent> mPastEvents;

        private RaceAdapter() {
            mViewTypes = new ArrayList<>();
            updateEvents();
        }

        @NonNull
        @Override
        public RaceHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                             final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderTextViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_ACTIVE_EVENTS_HEADER:
                case RECYCLER_VIEW_TYPE_PAST_EVENTS_HEADER:
                    return new HeaderViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_ACTIVE_EVENT:
                case RECYCLER_VIEW_TYPE_PAST_EVENT:
                    return new TitleSubtitleIconImageViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_FOOTER:
                    return new FooterViewHolder(inflater, parent);
                case RECYCLER_VIEW_TYPE_NO_ACTIVE_EVENTS:
                default:
                    return new TitleViewHolder(inflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(RaceHolder holder,
                                     int position) {
            // Only section headers and event rows take data here; the intro header, "none" row and
            // footer set their content when created.
            int viewType = mViewTypes.get(position);
            RaceEvent event;

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_ACTIVE_EVENTS_HEADER:
                    ((HeaderViewHolder) holder).bind(getString(R.string.race_textview_header_active_events));
                    break;
                case RECYCLER_VIEW_TYPE_ACTIVE_EVENT:
                    // Active events follow the intro header and the active header, so position 2
                    // maps to index 0; three active events fill positions 2, 3 and 4.
                    int index = position - 2;
                    if (index < mActiveEvents.size()) {
                        event = mActiveEvents.get(index);
                        ((TitleSubtitleIconImageViewHolder) holder).bind(event);
                    }
                    break;
                case RECYCLER_VIEW_TYPE_PAST_EVENTS_HEADER:
                    // The leading newline puts a blank line above the past header to separate it
                    // from the active section.
                    String pastEventsTitle = "\n" + getString(R.string.race_textview_header_past_events);
                    ((HeaderViewHolder) holder).bind(pastEventsTitle);
                    break;
                case RECYCLER_VIEW_TYPE_PAST_EVENT:
                    // With no active events, positions 0 to 3 hold the intro header, active
                    // header, "none" row and past header, so position 4 is index 0. With n active
                    // events, three header rows plus n event rows come first: for n = 3 the first
                    // past event sits at position 6, and 6 - 3 - 3 = 0.
                    if (mActiveEvents.isEmpty()) {
                        index = position - 4;
                    } else {
                        index = position - 3 - mActiveEvents.size();
                    }
                    event = mPastEvents.get(index);
                    ((TitleSubtitleIconImageViewHolder) holder).bind(event);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mViewTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mViewTypes.get(position);
        }

        /**
         * Rebuilds the row codes from RaceEvents. Both lists are reset to empty first so the
         * binding offsets see size 0 when no data is present.
         */
        void updateEvents() {
            mActiveEvents = new ArrayList<>();
            mPastEvents = new ArrayList<>();
            mViewTypes.clear();

            //-----------------------------------------------------------------
            // Active events:
            //-----------------------------------------------------------------
            mViewTypes.add(RECYCLER_VIEW_TYPE_HEADER);
            mViewTypes.add(RECYCLER_VIEW_TYPE_ACTIVE_EVENTS_HEADER);

            // Event rows are added only when RaceEvents reports an updated date; otherwise the
            // list has just the two header rows and the footer.
            if (RaceEvents.get().getUpdatedDate() != null) {
                if (RaceEvents.get().getActiveEvents() != null) {
                    mActiveEvents = RaceEvents.get().getActiveEvents();

                    if (mActiveEvents != null && !mActiveEvents.isEmpty()) {
                        for (RaceEvent e : mActiveEvents) {
                            mViewTypes.add(RECYCLER_VIEW_TYPE_ACTIVE_EVENT);
                        }
                    } else {
                        mViewTypes.add(RECYCLER_VIEW_TYPE_NO_ACTIVE_EVENTS);
                    }
                }

                //-----------------------------------------------------------------
                // Past events:
                //-----------------------------------------------------------------
                if (RaceEvents.get().getPastEvents() != null) {
                    mPastEvents = RaceEvents.get().getPastEvents();

                    // Unlike the active section, the past section gets no "none" row: when the
                    // list is empty its header is left out too.
                    if (mPastEvents != null && !mPastEvents.isEmpty()) {
                        mViewTypes.add(RECYCLER_VIEW_TYPE_PAST_EVENTS_HEADER);

                        for (RaceEvent e : mPastEvents) {
                            mViewTypes.add(RECYCLER_VIEW_TYPE_PAST_EVENT);
                        }
                    }
                }
            }
            // The footer is added on every path, so it is always the last row.
            mViewTypes.add(RECYCLER_VIEW_TYPE_FOOTER);
        }
    }

    /**
     * Base holder: inflates the given layout and registers itself as the row's click listener. The
     * default onClick does nothing, so only subclasses that override it react to taps.
     */
    private static abstract class RaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RaceHolder(LayoutInflater inflater,
                           ViewGroup parent,
                           int layoutId) {
            super (inflater.inflate(layoutId, parent, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {}
    }

    /**
     * The intro text is built once when the holder is created, adding the select-race hint only
     * when active events exist; onBindViewHolder does not update it afterwards.
     */
    private class HeaderTextViewHolder extends RaceHolder {
        private HeaderTextViewHolder(LayoutInflater inflater,
                                     ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_header_text);
            TextView titleTextView = itemView.findViewById(R.id.list_header_textview);
            itemView.setClickable(false);
            titleTextView.setClickable(false);

            String title = getString(R.string.race_textview_description);

            if (RaceEvents.get().getActiveEvents() != null && !RaceEvents.get().getActiveEvents().isEmpty()) {
                title += " " + getString(R.string.race_textview_select_race);
            }

            titleTextView.setText(title);
        }
    }

    /**
     * Shared by both section headers; bind supplies each header's text.
     */
    private class HeaderViewHolder extends RaceHolder {
        private final TextView mTitleTextView;

        private HeaderViewHolder(LayoutInflater inflater,
                                 ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_header);
            mTitleTextView = itemView.findViewById(R.id.list_header_textview);
            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
        }

        private void bind(String title) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * Shows a fixed "none" label; it serves the empty active-events row and any unknown row code.
     */
    private class TitleViewHolder extends RaceHolder {
        private TitleViewHolder(LayoutInflater inflater,
                                ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_title);
            TextView titleTextView = itemView.findViewById(R.id.list_item_title_textview);
            titleTextView.setText(getString(R.string.global_textview_label_none));
        }
    }

    /**
     * Event row showing icon, name and date range, with the second title and the image view
     * hidden. mEvent keeps the bound event so a tap opens the event currently shown.
     */
    @SuppressLint("SimpleDateFormat")
    private class TitleSubtitleIconImageViewHolder extends RaceHolder {
        private RaceEvent mEvent;
        private final TextView mTitleTextView;
        private final TextView mSubtitleTextView;
        private final ImageView mIconImageView;
        /**
         * The pattern gives the month abbreviation, the day without padding and a four-digit year,
         * using the default locale.
         */
        private final SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d, yyyy");

        private TitleSubtitleIconImageViewHolder(LayoutInflater inflater,
                                                 ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_title_subtitle_icon_image);
            TextView subtitle2TextView = itemView.findViewById(R.id.title2_textview);
            subtitle2TextView.setVisibility(View.INVISIBLE);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mSubtitleTextView = itemView.findViewById(R.id.subtitle_textview);
            mIconImageView = itemView.findViewById(R.id.icon_imageview);
            ImageView imageImageView = itemView.findViewById(R.id.image_imageview);
            imageImageView.setVisibility(View.INVISIBLE);
        }

        private void bind(RaceEvent event) {
            mEvent = event;
            if (event != null) {
                // A non-empty icon URL is loaded with Glide. The failure listener reads mEvent
                // when the failure arrives, so the default icon shown is that of the event bound
                // at that moment.
                if (event.getIconURLString() != null && !event.getIconURLString().isEmpty()) {
                    Glide.with(RaceFragment.this)
                            .load(event.getIconURLString())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e,
                                                            Object model,
                                                            Target<Drawable> target,
                                                            boolean isFirstResource) {
                                    mIconImageView.setImageResource(mEvent.getDefaultIcon());
                                    // Returning true stops Glide's own failure handling, so the
                                    // fallback icon stays in place.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource,
                                                               Object model,
                                                               Target<Drawable> target,
                                                               DataSource dataSource,
                                                               boolean isFirstResource) {
                                    // Returning false lets Glide place the loaded drawable into
                                    // mIconImageView itself.
                                    return false;
                                }
                            })
                            .into(mIconImageView);
                } else {
                    // Clearing first cancels any pending load for this recycled view, so an
                    // earlier event's icon cannot arrive later and replace the default icon.
                    Glide.with(RaceFragment.this).clear(mIconImageView);
                    mIconImageView.setImageResource(event.getDefaultIcon());
                }

                mTitleTextView.setText(event.getName());

                String text = "";
                // The subtitle stays empty unless both the start and end dates are present.
                if (event.getStartDate() != null && event.getEndDate() != null) {
                    text = dateFormatter.format(event.getStartDate()) + " - " + dateFormatter.format(event.getEndDate());
                }

                mSubtitleTextView.setText(text);
            } else {
                // A null event blanks the row; tapping it then passes null to showEvent, which
                // ignores it.
                mIconImageView.setImageResource(0);
                mTitleTextView.setText("");
                mSubtitleTextView.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            showEvent(mEvent);
        }
    }

    /**
     * Closing row of the list; it is not clickable and takes no data.
     */
    private class FooterViewHolder extends RaceHolder {
        private FooterViewHolder(LayoutInflater inflater,
                                 ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);
            itemView.setClickable(false);
        }
    }
}
