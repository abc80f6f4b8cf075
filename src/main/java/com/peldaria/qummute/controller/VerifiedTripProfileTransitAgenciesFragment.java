/*
 * Shows the transit agencies from the shared GTFSFeeds store as switches and keeps the member's
 * choice as feed ids in mSelectedFeedIds. The ids are seeded in onCreate from the feeds given to
 * newInstance, and the switch listeners then add or remove ids as they toggle. onResume fetches
 * feeds only while the store is empty, and GTFSFeeds answers with EventBus messages that refresh
 * the list. The Done menu item turns the ids back into feed objects in the store's order and hands
 * them to the profile screen before closing.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.GTFSFeed;
import com.peldaria.qummute.model.GTFSFeeds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the transit agencies a verified (auto-recorded) transit trip uses: one switch per agency
 * GTFSFeeds knows, starting from the selection passed in. The menu item hands the selection back
 * to the VerifiedTripProfileFragment in the overlay container (changedTransitAgencies) and closes
 * the screen; at least one agency must be on.
 */
public class VerifiedTripProfileTransitAgenciesFragment extends BaseFragment {
    private static final String TAG = "QM_VerifiedTripProfileTransitAgencies";
    private static final String ARGUMENT_SELECTED_FEEDS = "selected_feeds";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Feed ids rather than feed objects, so the selection is matched by id against whichever
     * GTFSFeed instances the store holds at the time. The entries are Integer objects, which the
     * switch listener's remove relies on.
     */
    private final List<Integer> mSelectedFeedIds = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private AgenciesAdapter mAdapter;

    /**
     * Copies the list into an ArrayList so it can be stored as a Serializable. A null list stores
     * no argument, and the screen then starts with nothing selected.
     */
    public static VerifiedTripProfileTransitAgenciesFragment newInstance(List<GTFSFeed> selectedFeeds) {
        Bundle args = new Bundle();
        if (selectedFeeds != null) {
            args.putSerializable(ARGUMENT_SELECTED_FEEDS, new ArrayList<>(selectedFeeds));
        }

        VerifiedTripProfileTransitAgenciesFragment fragment = new VerifiedTripProfileTransitAgenciesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGUMENT_SELECTED_FEEDS)) {
            // The unchecked cast matches the ArrayList that newInstance stored under this key.
            List<GTFSFeed> selectedFeeds = (List<GTFSFeed>) args.getSerializable(ARGUMENT_SELECTED_FEEDS);
            if (selectedFeeds != null) {
                for (GTFSFeed feed : selectedFeeds) {
                    mSelectedFeedIds.add(feed.getFeedId());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The layout is shared with refreshable lists, but this screen has no pull to refresh.
        swipeRefreshLayout.setEnabled(false);

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);

        // Bound to the view's lifecycle, so the Done item goes away with the view. menu.clear
        // drops any items already in the menu before single_option is inflated.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();
                menuInflater.inflate(R.menu.single_option, menu);
                MenuItem doneItem = menu.findItem(R.id.menu_item1);
                if (doneItem != null) {
                    doneItem.setTitle(getString(R.string.global_button_label_done));
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_item1) {
                    done();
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

        showActionBar();

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.verified_trip_profile_transit_agencies_title));
        }

        // Only an empty store triggers a download. Otherwise the cached feeds are shown without
        // the progress bar.
        if (GTFSFeeds.get().getFeeds().isEmpty()) {
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
            GTFSFeeds.get().fetchFeeds(getActivity());
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        }
        // Runs in both cases. With an empty store the adapter has zero rows until
        // onGotFeedsMessage refreshes it.
        updateAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotFeedsMessage(GTFSFeeds.GotFeedsMessage message) {
        mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        updateAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetFeedsMessage(GTFSFeeds.FailedToGetFeedsMessage message) {
        mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        // The error is shown in the empty-list text, and the list is left as it was.
        mEmptyListTextView.setText(getString(R.string.global_alert_message_download_error));
    }

    private void updateAdapter() {
        // The adapter calls getString, which needs the fragment attached.
        if (!isAdded()) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new AgenciesAdapter();
        }
        // The first call installs the adapter, and later calls only notify it.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks the store's feeds and keeps those whose id is selected, so selected ids with no
     * matching feed are dropped and the result follows the store's order. Example: store ids 3, 7
     * and 9 with selection [9, 3] give feeds 3 and 9, in that order. An empty result shows the
     * alert and keeps the screen open.
     */
    private void done() {
        List<GTFSFeed> selectedFeeds = new ArrayList<>();
        for (GTFSFeed feed : GTFSFeeds.get().getFeeds()) {
            if (mSelectedFeedIds.contains(feed.getFeedId())) {
                selectedFeeds.add(feed);
            }
        }

        if (selectedFeeds.isEmpty()) {
            showOKAlert(getString(R.string.verified_trip_profile_transit_agencies_alert_title_no_agencies_selected),
                    getString(R.string.verified_trip_profile_transit_agencies_alert_message_no_agencies_selected));
            return;
        }

        if (getActivity() != null) {
            // The profile screen that opened this one sits in the first overlay container.
            Fragment foundFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.overlay_fragment_container);
            // Any other fragment in that container gets no selection, but the screen still closes.
            if (foundFragment instanceof VerifiedTripProfileFragment) {
                ((VerifiedTripProfileFragment) foundFragment).changedTransitAgencies(selectedFeeds);
            }
        }

        dismissFragment();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    /**
     * Position 0 is the header, and position n shows feed n - 1. Example: three feeds give four
     * rows, and row 2 shows feed index 1. No feeds give no rows at all, not even the header.
     */
    private class AgenciesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == 0) {
                // The header text never changes, so it is set once at creation and the header is
                // skipped in onBindViewHolder. The anonymous subclass is needed because ViewHolder
                // is abstract.
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_header, viewGroup, false)) { };
                ((TextView) holder.itemView.findViewById(R.id.list_header_textview)).setText(getString(R.string.verified_trip_profile_transit_agencies_textview_transit_agencies));
                holder.itemView.setClickable(false);
                return holder;
            }
            return new AgencyViewHolder(inflater.inflate(R.layout.list_item_title_switch, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AgencyViewHolder) {
                ((AgencyViewHolder) holder).bind(GTFSFeeds.get().getFeeds().get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            int feeds = GTFSFeeds.get().getFeeds().size();
            return feeds == 0 ? 0 : feeds + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }
    }

    private class AgencyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTextView;
        private final SwitchCompat mSwitch;
        private GTFSFeed mFeed;

        private AgencyViewHolder(View view) {
            super(view);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mSwitch = itemView.findViewById(R.id.switch_switch);
            itemView.setBackgroundColor(getActivityBackgroundColor());
            // Tapping anywhere on the row toggles the switch, which fires the same listener as
            // tapping the switch itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwitch.toggle();
                }
            });
        }

        private void bind(GTFSFeed feed) {
            mFeed = feed;
            mTitleTextView.setText(feed.getAgencyName());

            // The listener is set after the state so binding does not change the selection.
            mSwitch.setOnCheckedChangeListener(null);
            mSwitch.setChecked(mSelectedFeedIds.contains(feed.getFeedId()));
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Removes the boxed id first, so it is stored at most once, then adds it back
                    // only when the switch is on. Because feedId is an Integer, remove drops that
                    // value rather than the element at an index.
                    Integer feedId = mFeed.getFeedId();
                    mSelectedFeedIds.remove(feedId);
                    if (isChecked) {
                        mSelectedFeedIds.add(feedId);
                    }
                }
            });
        }
    }
}
