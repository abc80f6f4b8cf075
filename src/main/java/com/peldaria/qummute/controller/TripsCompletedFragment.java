/*
 * Shows the completed trips TripsSummary holds for one mode, reading its list again for every
 * count and bind instead of keeping a copy. Loading is driven by events: fetchTrips asks
 * TripsSummary to download, and the fragment, registered on EventBus from onCreateView to
 * onDestroyView, redraws when the success or failure message reaches it on the main thread. The
 * options menu sets mShow, which only changes each row's detail text before a redraw. onResume
 * sets the title, fetches and redraws only when updateTripsFragment() returns true.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripListing;
import com.peldaria.qummute.model.TripsSummary;
import com.peldaria.qummute.view.Format;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormat;
import java.util.List;

/**
 * The member's completed trips of one mode (0 = every mode), newest first, one row per trip with
 * its mode icon, date and a measure the menu chooses: points (trips), miles or calories. Tapping a
 * trip opens it in RecordTripFragment. Opened from TripsSummaryFragment.
 */
public class TripsCompletedFragment extends BaseFragment {
    private static final String TAG = "QM_TripsCompletedFragment";
    /**
     * Bundle key for the mode passed to newInstance and read back in onCreate.
     */
    private static final String ARGUMENT_MODE = "mode";

    /**
     * Values of mShow; anything but miles or calories falls to the points detail in bind.
     */
    private static final int SHOW_TRIPS = 0;
    private static final int SHOW_MILES = 1;
    private static final int SHOW_CALORIES = 2;

    /**
     * Passed to TripsSummary both to fetch and to read back the list, so both calls name the same
     * mode.
     */
    private int mMode;
    /**
     * Held only in the fragment, not saved in a Bundle, so a recreated fragment goes back to
     * points.
     */
    private int mShow = SHOW_TRIPS;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private TripsAdapter mAdapter;

    public static TripsCompletedFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_MODE, mode);

        TripsCompletedFragment fragment = new TripsCompletedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives 0, the every-mode list.
            mMode = args.getInt(ARGUMENT_MODE, 0);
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

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchTrips();
            }
        });

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // Visible until the first updateUI decides between list, spinner and empty text.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Trips, miles or calories: what each row's detail shows.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                // Removes items other providers added before the three measure options are
                // inflated.
                menu.clear();
                menuInflater.inflate(R.menu.completed_trips_options, menu);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.trips_item) {
                    mShow = SHOW_TRIPS;
                } else if (menuItem.getItemId() == R.id.miles_item) {
                    mShow = SHOW_MILES;
                } else if (menuItem.getItemId() == R.id.calories_item) {
                    mShow = SHOW_CALORIES;
                } else {
                    // Other items go back to the other providers.
                    return false;
                }
                // Only rebinds the rows with the new measure; nothing is fetched.
                updateUI();
                return true;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (updateTripsFragment()) {
            showActionBar();

            if (getActivity() != null) {
                getActivity().setTitle(titleForMode());
            }

            // updateUI right after the request shows cached trips at once, or the spinner when the
            // list is still empty.
            fetchTrips();
            updateUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Matches the register in onCreateView, so message handlers never run against a destroyed
        // view, and a view recreated from the back stack registers exactly once again.
        EventBus.getDefault().unregister(this);
    }

    private void fetchTrips() {
        // The outcome comes back only as a GotCompletedTripsMessage or
        // FailedToGetCompletedTripsMessage event.
        TripsSummary.get().fetchCompletedTrips(getActivity(), mMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotCompletedTripsMessage(TripsSummary.GotCompletedTripsMessage message) {
        // The swipe spinner is stopped on success and on failure alike.
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetCompletedTripsMessage(TripsSummary.FailedToGetCompletedTripsMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();

        // Whatever trips are cached stay listed behind the error dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.global_alert_message_download_error));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    private String titleForMode() {
        // Modes 4, 5 and 18 share the rideshare title; any number not listed, including 0, gets
        // the general list title.
        switch (mMode) {
            case 4:
            case 5:
            case 18:
                return getString(R.string.trip_listing_textview_rideshare);
            case 6:
                return getString(R.string.trip_listing_textview_biking);
            case 7:
                return getString(R.string.trip_listing_textview_walking);
            case 8:
                return getString(R.string.trip_listing_textview_work_from_home);
            case 12:
                return getString(R.string.trip_listing_textview_compressed_work_week);
            case 13:
                return getString(R.string.trip_listing_textview_transit_trip);
            case 14:
                return getString(R.string.trip_listing_textview_multimode_trip);
            case 15:
                return getString(R.string.trip_listing_textview_brown_bag_lunch);
            case 16:
                return getString(R.string.trip_listing_textview_driving_alone);
            case 17:
                return getString(R.string.trip_listing_textview_scooter_trip);
            default:
                return getString(R.string.trip_listing_title);
        }
    }

    private List<TripListing> trips() {
        // Called by updateUI, getItemCount and onBindViewHolder, so all of them see TripsSummary's
        // current list.
        return TripsSummary.get().getCompletedTrips(mMode);
    }

    private void updateUI() {
        if (!isAdded()) {
            return;
        }

        // Three outcomes: fetching with nothing cached shows the spinner; otherwise an empty list
        // shows the no-trips text and a filled list shows just the rows.
        boolean empty = trips().isEmpty();
        if (TripsSummary.get().isGettingCompletedTrips() && empty) {
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
            mEmptyListTextView.setText("");
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            mEmptyListTextView.setText(empty ? getString(R.string.trip_listing_textview_no_trips) : "");
        }

        if (mAdapter == null) {
            mAdapter = new TripsAdapter();
        }
        // The first call attaches the adapter; later calls notify a full change since the list may
        // have been replaced.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showTrip(TripListing tripListing) {
        // RecordTripFragment downloads the trip by its id.
        Trip trip = new Trip();
        trip.setTripId(tripListing.getTripId());

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            // Read-only, as the trip link opens it: its Edit and Delete buttons are offered there.
            activity.changeFragment(RecordTripFragment.newInstance(trip, null, null, false));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Holds no data; positions index straight into trips().
     */
    private class TripsAdapter extends RecyclerView.Adapter<TripViewHolder> {

        @Override
        public TripViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TripViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_title_icon_detail, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TripViewHolder holder, int position) {
            holder.bind(trips().get(position));
        }

        @Override
        public int getItemCount() {
            return trips().size();
        }
    }

    private class TripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mIconImageView;
        private final TextView mTitleTextView;
        private final TextView mDetailTextView;
        private TripListing mTripListing;

        private TripViewHolder(View view) {
            super(view);
            mIconImageView = itemView.findViewById(R.id.icon_imageview);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mDetailTextView = itemView.findViewById(R.id.detail_textview);
            itemView.setBackgroundColor(getActivityBackgroundColor());
            itemView.setOnClickListener(this);
        }

        private void bind(TripListing tripListing) {
            mTripListing = tripListing;

            mIconImageView.setImageDrawable(tripListing.getIcon(getActivity()));
            mIconImageView.setContentDescription(tripListing.getTypeDescription(getActivity()));

            // Without a depart date the title falls back to the trip's type description.
            String date = tripListing.getDepartDate() != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(tripListing.getDepartDate()) : "";
            mTitleTextView.setText(date.isEmpty() ? tripListing.getTypeDescription(getActivity()) : date);

            switch (mShow) {
                case SHOW_MILES:
                    // Miles go through numberWithSignificantDigits with a second argument of 1.
                    mDetailTextView.setText(getString(R.string.trip_listing_textview_miles, Format.get().numberWithSignificantDigits(tripListing.getMiles(), 1)));
                    break;
                case SHOW_CALORIES:
                    // Calories are rounded to a whole number before formatting, e.g. 152.6 shows
                    // as 153.
                    mDetailTextView.setText(getString(R.string.trip_listing_textview_calories, Format.get().integer((int) Math.round(tripListing.getCalories()))));
                    break;
                case SHOW_TRIPS:
                default:
                    // The default measure: the trip's points.
                    mDetailTextView.setText(getString(R.string.global_textview_label_trip_listing_points, Format.get().integer(tripListing.getPoints())));
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Null only before the first bind.
            if (mTripListing != null) {
                showTrip(mTripListing);
            }
        }
    }
}
