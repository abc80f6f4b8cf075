/*
 * Lists the member's verified trip profiles from the shared VerifiedTripProfiles store as a
 * header, one row per profile and an add button. A tapped profile, or a new one, opens in
 * VerifiedTripProfileFragment. Downloads go through fetchProfiles, which passes a callback instead
 * of using EventBus and moves the result onto the UI thread; mFetching keeps a resume and a swipe
 * from running two downloads at once. The arguments may carry a profile id, which is opened once
 * after the first successful download, and the single menu item opens DoNotDisturbFragment.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.VerifiedTripProfile;
import com.peldaria.qummute.model.VerifiedTripProfiles;

import java.util.List;

/**
 * The member's auto-recorded (verified) trip profiles: one row per profile, tapped to open it in
 * VerifiedTripProfileFragment, a button to add one and a menu item for the Do Not Disturb
 * schedules. Opened from TripsFragment; a deep link to auto-recorded trips may name a profile,
 * which is then opened once the profiles are loaded.
 */
public class VerifiedTripProfilesFragment extends BaseFragment {
    private static final String TAG = "QM_VerifiedTripProfilesFragment";

    private static final String ARGUMENT_GOTO_AUTO_RECORDED_TRIPS = "goto_auto_recorded_trips";
    private static final String ARGUMENT_PRESELECTED_PROFILE_ID = "preselected_profile_id";

    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_PROFILE = 2;
    private static final int RECYCLER_VIEW_TYPE_BUTTON = 3;

    /**
     * mGotoAutoRecordedTrips and mPreselectedProfileId are consumed by showPreselectedProfile.
     * mFetching is true from the start of a request until its callback runs on the UI thread.
     */
    private boolean mGotoAutoRecordedTrips;
    private int mPreselectedProfileId;
    private boolean mFetching;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private ProfilesAdapter mAdapter;
    private MenuItem mDoNotDisturbMenuItem;

    public static VerifiedTripProfilesFragment newInstance(boolean gotoAutoRecordedTrips, int preselectedProfileId) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_AUTO_RECORDED_TRIPS, gotoAutoRecordedTrips);
        args.putInt(ARGUMENT_PRESELECTED_PROFILE_ID, preselectedProfileId);

        VerifiedTripProfilesFragment fragment = new VerifiedTripProfilesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mGotoAutoRecordedTrips = args.getBoolean(ARGUMENT_GOTO_AUTO_RECORDED_TRIPS);
            // A missing id reads as -1. showPreselectedProfile treats it, and any id of zero or
            // below, as no profile.
            mPreselectedProfileId = args.getInt(ARGUMENT_PRESELECTED_PROFILE_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchProfiles();
            }
        });

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);

        // The one option item opens the Do Not Disturb schedules.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();
                menuInflater.inflate(R.menu.single_option, menu);
                // Kept so onMenuItemSelected can match the exact item instance.
                mDoNotDisturbMenuItem = menu.findItem(R.id.menu_item1);
                mDoNotDisturbMenuItem.setTitle(getString(R.string.do_not_disturb_title));
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compared by identity: the screens opened over this one, while it stays in the
                // tab, inflate the same item id for their own menus.
                if (menuItem == mDoNotDisturbMenuItem) {
                    showFragment(new DoNotDisturbFragment(), false);
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set-up and download run only when updateTripsFragment returns true.
        if (updateTripsFragment()) {
            showActionBar();

            if (getActivity() != null) {
                getActivity().setTitle(getString(R.string.verified_trip_profiles_title));
            }

            // mFetching is already true when updateUI runs, so the progress bar shows while there
            // are no profiles yet.
            fetchProfiles();
            updateUI();
        }
    }

    /**
     * A second call while a request is outstanding returns at once. Example: a swipe during the
     * download started by onResume starts nothing new, and that download's callback turns the
     * swipe spinner off.
     */
    private void fetchProfiles() {
        if (mFetching) {
            return;
        }
        mFetching = true;

        VerifiedTripProfiles.get().fetchProfiles(getActivity(), new VerifiedTripProfiles.VerifiedTripProfilesCallbackInterface() {
            @Override
            public void done(Exception e) {
                // If the fragment has lost its activity, the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The callback's thread is not assumed, so every view change is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFetching = false;
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        updateUI();

                        // The preselected profile is tried only after a successful download, so a
                        // failure leaves it for the next success.
                        if (e != null) {
                            showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.verified_trip_profiles_alert_message_error_downloading));
                        } else {
                            showPreselectedProfile();
                        }
                    }
                });
            }
        });
    }

    /**
     * The profile a deep link names is opened once, after the first download.
     */
    private void showPreselectedProfile() {
        // Both fields are cleared before the search, so the profile is opened at most once, even
        // when no loaded profile has that id.
        if (!mGotoAutoRecordedTrips || mPreselectedProfileId <= 0) {
            return;
        }
        int profileId = mPreselectedProfileId;
        mGotoAutoRecordedTrips = false;
        mPreselectedProfileId = -1;

        for (VerifiedTripProfile profile : profiles()) {
            if (profile.getVerifiedTripProfileId() == profileId) {
                showProfile(profile);
                return;
            }
        }
    }

    private List<VerifiedTripProfile> profiles() {
        return VerifiedTripProfiles.get().getProfiles();
    }

    private void updateUI() {
        if (!isAdded() || mRecyclerView == null) {
            return;
        }

        // The spinner shows only while fetching with nothing to display. Cached profiles are shown
        // during a refresh without it.
        mRecyclerProgressBar.setVisibility(mFetching && profiles().isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // Always cleared, because the header and add button keep the list from ever being empty.
        mEmptyListTextView.setText("");

        if (mAdapter == null) {
            mAdapter = new ProfilesAdapter();
        }
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null profile opens an empty one to add; a listed one opens read-only, with its Edit and
     * Delete buttons.
     */
    private void showProfile(VerifiedTripProfile profile) {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            // The second argument is true only for the new profile opened by a null.
            activity.changeFragment(VerifiedTripProfileFragment.newInstance(profile, profile == null));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * There are always two more rows than profiles. Example: three profiles give five rows, with
     * positions 1 to 3 showing profiles 0 to 2 and position 4 the button. No profiles give just
     * the header and the button.
     */
    private class ProfilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(inflater.inflate(R.layout.list_item_header, viewGroup, false));
                case RECYCLER_VIEW_TYPE_BUTTON:
                    return new ButtonViewHolder(inflater.inflate(R.layout.list_item_button, viewGroup, false));
                case RECYCLER_VIEW_TYPE_PROFILE:
                default:
                    return new ProfileViewHolder(inflater.inflate(R.layout.list_item_trip_profile, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header text depends on the count: none asks the member to add a trip, one
            // selects the single-profile text, and more select the all-profiles text.
            boolean noProfiles = profiles().isEmpty();
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).mTextView.setText(getString(noProfiles
                        ? R.string.verified_trip_profiles_textview_header_add_a_trip
                        : (profiles().size() == 1 ? R.string.verified_trip_profiles_textview_header_recording_one : R.string.verified_trip_profiles_textview_header_recording_all)));
            } else if (holder instanceof ButtonViewHolder) {
                ((ButtonViewHolder) holder).mButton.setText(getString(noProfiles
                        ? R.string.verified_trip_profiles_button_label_add_trip
                        : R.string.verified_trip_profiles_button_label_add_another_trip));
            } else if (holder instanceof ProfileViewHolder) {
                ((ProfileViewHolder) holder).bind(profiles().get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // Header, the profiles, the add button.
            return profiles().size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return RECYCLER_VIEW_TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return RECYCLER_VIEW_TYPE_BUTTON;
            }
            return RECYCLER_VIEW_TYPE_PROFILE;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        private HeaderViewHolder(View view) {
            super(view);
            itemView.setClickable(false);
            mTextView = itemView.findViewById(R.id.list_header_textview);
        }
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        private final Button mButton;

        private ButtonViewHolder(View view) {
            super(view);
            mButton = itemView.findViewById(R.id.button);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProfile(null);
                }
            });
        }
    }

    private class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mIconImageView;
        private final TextView mTitleTextView;
        private VerifiedTripProfile mProfile;

        private ProfileViewHolder(View view) {
            super(view);
            mIconImageView = itemView.findViewById(R.id.mode_image_view);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            // This list does not show the recurrence icon.
            itemView.findViewById(R.id.recurrence_image_view).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        private void bind(VerifiedTripProfile profile) {
            mProfile = profile;
            mTitleTextView.setText(profile.getName());
            mIconImageView.setImageDrawable(profile.getIcon(getActivity()));
            // Profiles that are not being recorded are dimmed.
            itemView.setAlpha(profile.isTracking() ? 1.0f : 0.5f);
        }

        @Override
        public void onClick(View v) {
            // Guards a click that arrives before the first bind.
            if (mProfile != null) {
                showProfile(mProfile);
            }
        }
    }
}
