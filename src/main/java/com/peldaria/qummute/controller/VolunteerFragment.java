/*
 * Lists the member's volunteer ride offers in a RecyclerView and opens one, or a blank new one, in
 * VolunteerProfileFragment through the host activity. Each resume shows the spinner and asks
 * VolunteerProfiles to fetch. The answer arrives as an EventBus message on the main thread, which
 * rebuilds the row lists from VolunteerProfiles' shared profile list and sets a fresh adapter.
 * Only after a successful load does the fragment use its preselection arguments, so a ride id is
 * looked up in a list that already exists. The adapter reads the two parallel row lists owned by
 * the fragment, and its holders call back into the fragment on clicks.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.VolunteerProfile;
import com.peldaria.qummute.model.VolunteerProfiles;
import com.peldaria.qummute.view.Format;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The rides the member offers as a volunteer driver, with a button to offer another. A ride opens
 * in VolunteerProfileFragment. Opened with a ride id (or a ride) it shows that ride once the list
 * is loaded; opened with addRide it starts a new ride.
 */
public class VolunteerFragment extends BaseFragment {

    private static final String TAG = "QM_VolunteerFragment";

    /**
     * Returned by getFragmentContainerType; it is the same value WalletFragment returns.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * Argument keys written by newInstance and read back in onCreate. The id and the add flag are
     * always stored; the profile is stored only when it is non-null.
     */
    private static final String ARGUMENT_PRESELECTED_PROFILE_ID = "preselected_profile_id";
    private static final String ARGUMENT_PRESELECTED_PROFILE = "preselected_profile";
    private static final String ARGUMENT_ADD_RIDE = "add_ride";

    /**
     * Row view types. The adapter maps each one to a layout and each holder branches on it, so the
     * values only need to differ from one another.
     */
    private static final int RECYCLER_VIEW_TYPE_TEXT = 0;
    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_PROFILE = 2;
    private static final int RECYCLER_VIEW_TYPE_BUTTON = 3;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    /**
     * Any value of 0 or less means there is no id to look up. It stays 0 when the fragment has no
     * arguments, and showPreselected sets it to -1 once it has been used.
     */
    private int mPreselectedProfileId;
    private VolunteerProfile mPreselectedProfile;
    private boolean mAddRide;

    /**
     * Parallel lists that addRow keeps the same length. Position i has type mRowTypes.get(i) and
     * profile mRowProfiles.get(i); the profile is non-null only for profile rows.
     */
    private final List<Integer> mRowTypes = new ArrayList<>();
    private final List<VolunteerProfile> mRowProfiles = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * A null preselectedProfile is left out of the bundle, so onCreate reads it back as null. Pass
     * -1 as the id when there is none.
     */
    public static VolunteerFragment newInstance(int preselectedProfileId, VolunteerProfile preselectedProfile, boolean addRide) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_PRESELECTED_PROFILE_ID, preselectedProfileId);
        if (preselectedProfile != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_PROFILE, preselectedProfile);
        }
        args.putBoolean(ARGUMENT_ADD_RIDE, addRide);
        VolunteerFragment fragment = new VolunteerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to -1 when the key is absent, which matches the cleared value that
            // showPreselected uses.
            mPreselectedProfileId = args.getInt(ARGUMENT_PRESELECTED_PROFILE_ID, -1);
            mPreselectedProfile = (VolunteerProfile) args.getSerializable(ARGUMENT_PRESELECTED_PROFILE);
            mAddRide = args.getBoolean(ARGUMENT_ADD_RIDE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // A pull forces a fetch (second argument true), unlike onResume. Either bus handler stops
        // the refresh indicator.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                VolunteerProfiles.get().fetchProfiles(getActivity(), true, null);
            }
        });

        mProgressBar = view.findViewById(AppResources.id.progress_bar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.volunteer_title));
        }
        // Stays visible until one of the two result messages arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        // Cached for ten minutes; a save or delete in VolunteerProfileFragment refetches.
        VolunteerProfiles.get().fetchProfiles(getActivity(), false, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. Registration lasts only from onCreateView
     * to onDestroyView, so the views exist here. The rows are rebuilt before showPreselected, so
     * the list underneath is current when the detail screen is pushed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotVolunteerProfilesMessage(VolunteerProfiles.GotVolunteerProfilesMessage message) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
        showPreselected();
    }

    /**
     * On failure the rows are still rebuilt from whatever VolunteerProfiles holds, so the offer
     * button stays usable. The preselection is not consumed here, so a later successful load can
     * still use it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetVolunteerProfilesMessage(VolunteerProfiles.FailedToGetVolunteerProfilesMessage message) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.volunteer_alert_message_error_downloading));
    }

    /**
     * Row order is intro text, then a header and one row per profile only when there are profiles,
     * then the offer button and the footer. With two profiles that gives six rows (TEXT, HEADER,
     * PROFILE, PROFILE, BUTTON, FOOTER); with none it gives three. A new adapter is set each time
     * instead of notifying the old one.
     */
    private void updateUI() {
        mRowTypes.clear();
        mRowProfiles.clear();
        addRow(RECYCLER_VIEW_TYPE_TEXT, null);
        List<VolunteerProfile> profiles = VolunteerProfiles.get().getProfiles();
        if (profiles != null && !profiles.isEmpty()) {
            addRow(RECYCLER_VIEW_TYPE_HEADER, null);
            for (VolunteerProfile profile : profiles) {
                addRow(RECYCLER_VIEW_TYPE_PROFILE, profile);
            }
        }
        addRow(RECYCLER_VIEW_TYPE_BUTTON, null);
        addRow(RECYCLER_VIEW_TYPE_FOOTER, null);
        mRecyclerView.setAdapter(new VolunteerAdapter());
    }

    private void addRow(int type, VolunteerProfile profile) {
        mRowTypes.add(type);
        mRowProfiles.add(profile);
    }

    /**
     * Each preselection is used once, so coming back to this list does not reopen it.
     */
    private void showPreselected() {
        // A profile object passed in wins over an id. Both fields are cleared before navigating,
        // so a later load does not open the ride again.
        if (mPreselectedProfile != null) {
            VolunteerProfile profile = mPreselectedProfile;
            mPreselectedProfile = null;
            mPreselectedProfileId = -1;
            showProfile(profile, false);
        } else if (mPreselectedProfileId > 0) {
            int profileId = mPreselectedProfileId;
            mPreselectedProfileId = -1;
            List<VolunteerProfile> profiles = VolunteerProfiles.get().getProfiles();
            if (profiles != null) {
                for (VolunteerProfile profile : profiles) {
                    if (profile.getProfileId() == profileId) {
                        showProfile(profile, false);
                        return;
                    }
                }
            }
        } else if (mAddRide) {
            mAddRide = false;
            showProfile(null, true);
        }
    }

    /**
     * Ride rows open read-only (canEdit false), and the offer button opens a new editable ride
     * with a null profile. The cast requires the host to be a BottomNavActivity; when the fragment
     * is detached, nothing happens.
     */
    private void showProfile(VolunteerProfile profile, boolean canEdit) {
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(VolunteerProfileFragment.newInstance(profile, canEdit));
        }
    }

    private void explainVolunteering() {
        showOKAlert(getString(AppResources.string.volunteer_alert_title_explain_volunteering),
                getString(AppResources.string.volunteer_alert_message_explain_volunteering));
    }

    /**
     * One holder class serves every row type. Which views it finds and which clicks it listens to
     * depend on the type given at creation. A view that the type's layout lacks comes back null
     * and is touched only for types that have it.
     */
    private class VolunteerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final int mType;
        private final TextView mTitleTextView;
        private final TextView mDetailTextView;
        private final Button mButton;
        private VolunteerProfile mProfile;

        private VolunteerHolder(View view, int type) {
            super(view);
            mType = type;
            // Profile rows use the list item title view, and every other type uses the header text
            // view. The footer case of bind never touches it.
            if (type == RECYCLER_VIEW_TYPE_PROFILE) {
                mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
            } else {
                mTitleTextView = itemView.findViewById(AppResources.id.list_header_textview);
            }
            mDetailTextView = itemView.findViewById(AppResources.id.list_item_detail_textview);
            mButton = itemView.findViewById(AppResources.id.button);
            // A listener is set only when the inflated layout has a button view.
            if (mButton != null) {
                mButton.setOnClickListener(this);
            }
            // Whole-row clicks are enabled only for intro text and profile rows. Header and footer
            // rows stay inert, and onClick has no case for them.
            if (type == RECYCLER_VIEW_TYPE_PROFILE || type == RECYCLER_VIEW_TYPE_TEXT) {
                itemView.setOnClickListener(this);
            }
        }

        private void bind(VolunteerProfile profile) {
            mProfile = profile;
            switch (mType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    mTitleTextView.setText(getString(AppResources.string.volunteer_header_text) + " "
                            + getString(AppResources.string.volunteer_header_link_text));
                    break;
                case RECYCLER_VIEW_TYPE_HEADER:
                    mTitleTextView.setText(getString(AppResources.string.volunteer_textview_header_rides_offered));
                    break;
                case RECYCLER_VIEW_TYPE_PROFILE:
                    // Profile rows are always bound with a non-null profile; every other row is
                    // bound with null.
                    mTitleTextView.setText(profile.getName());
                    // The date range shows only when both ends are set. Otherwise the detail is
                    // cleared, so a recycled holder does not keep the previous ride's dates.
                    if (profile.getFromDate() != null && profile.getToDate() != null) {
                        mDetailTextView.setText(Format.get().dateDDMM(profile.getFromDate()) + " - "
                                + Format.get().dateDDMM(profile.getToDate()));
                    } else {
                        mDetailTextView.setText(null);
                    }
                    break;
                case RECYCLER_VIEW_TYPE_BUTTON:
                    // Reads the fragment's current row list at bind time. It shows the "another
                    // ride" wording once any profile row exists and the first-ride wording
                    // otherwise.
                    mButton.setText(getString(mRowTypes.contains(RECYCLER_VIEW_TYPE_PROFILE)
                            ? AppResources.string.volunteer_textview_volunteer_another_ride
                            : AppResources.string.volunteer_textview_volunteer_a_ride));
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            switch (mType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    explainVolunteering();
                    break;
                case RECYCLER_VIEW_TYPE_PROFILE:
                    showProfile(mProfile, false);
                    break;
                case RECYCLER_VIEW_TYPE_BUTTON:
                    showProfile(null, true);
                    break;
            }
        }
    }

    /**
     * Counts and types come straight from mRowTypes and items from mRowProfiles. The lists must
     * therefore not change unless a new adapter is set afterwards, as updateUI does.
     */
    private class VolunteerAdapter extends RecyclerView.Adapter<VolunteerHolder> {

        @Override
        public VolunteerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int layout;
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_TEXT:
                    layout = AppResources.layout.list_item_header_text;
                    break;
                case RECYCLER_VIEW_TYPE_HEADER:
                    layout = AppResources.layout.list_item_header;
                    break;
                case RECYCLER_VIEW_TYPE_PROFILE:
                    layout = AppResources.layout.list_item_title;
                    break;
                case RECYCLER_VIEW_TYPE_BUTTON:
                    layout = AppResources.layout.list_item_button;
                    break;
                // The default covers FOOTER and any other type.
                default:
                    layout = AppResources.layout.list_item_footer;
                    break;
            }
            return new VolunteerHolder(inflater.inflate(layout, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(VolunteerHolder holder, int position) {
            // The profile is null for every non-profile row.
            holder.bind(mRowProfiles.get(position));
        }

        @Override
        public int getItemCount() {
            return mRowTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRowTypes.get(position);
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
