/*
 * Lists the member's custom do-not-disturb schedules held by the DoNotDisturb singleton, with an
 * extra last row for adding one. onResume starts fetchSchedules only when updateTripsFragment
 * returns true. The fetch callback moves to the UI thread, alerts if the fetch reported an
 * exception and then calls updateAdapter either way. The adapter and view holder read the list
 * through schedules() on every count and bind, without keeping their own copy, so a redraw shows
 * whatever the singleton holds at that moment. A tap passes the row's index, or -1 for the add
 * row, to DoNotDisturbScheduleFragment.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.DoNotDisturb;
import com.peldaria.qummute.model.DoNotDisturbSchedule;
import com.peldaria.qummute.view.Format;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's do-not-disturb schedules for auto-recorded trips, opened from the Auto-Record Trips
 * menu: one row per schedule, tapped to open it in DoNotDisturbScheduleFragment, and a row to add
 * one. The schedules are fetched each time the screen shows, so a save or delete is listed.
 */
public class DoNotDisturbFragment extends BaseFragment {
    private static final String TAG = "QM_DoNotDisturbFragment";

    private RecyclerView mRecyclerView;
    private SchedulesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The shared layout's pull-to-refresh and spinner are turned off; this screen refreshes
        // only when it resumes.
        view.findViewById(R.id.swipe_container).setEnabled(false);
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);

        // This screen shows no option items.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clears any items the activity's menu already holds; the provider is tied to the
                // view's lifecycle, so it is removed again with the view.
                menu.clear();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Returning false leaves every selection to other handlers.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bar, title and fetch happen only when updateTripsFragment, from BaseFragment,
        // returns true.
        if (updateTripsFragment()) {
            showActionBar();

            if (getActivity() != null) {
                getActivity().setTitle(getString(R.string.do_not_disturb_title));
            }

            fetchSchedules();
        }
    }

    private void fetchSchedules() {
        DoNotDisturb.get().fetchDoNotDisturb(getActivity(), new DoNotDisturb.VerifiedTripsDoNotDisturbCallbackInterface() {
            @Override
            public void done(Exception e) {
                // The callback can arrive after the fragment has left its activity; then
                // getActivity is null and nothing is posted.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error still falls through to updateAdapter, so the rows shown are
                        // whatever the singleton holds after the failed fetch.
                        if (e != null) {
                            showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.verified_trip_profiles_alert_message_error_downloading_dnd));
                        }
                        updateAdapter();
                    }
                });
            }
        });
    }

    private void updateAdapter() {
        // Guards a callback that lands before the view exists or after the fragment is detached.
        if (!isAdded() || mRecyclerView == null) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new SchedulesAdapter();
        }
        // A recreated view has a new RecyclerView with no adapter, so the adapter kept in mAdapter
        // is attached to it. On the same view, a refresh only needs notifyDataSetChanged.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the singleton's list as it is; every caller sees the same list, and no copy is taken
     * here.
     */
    private static List<DoNotDisturbSchedule> schedules() {
        return DoNotDisturb.get().getCustomSchedules();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    private class SchedulesAdapter extends RecyclerView.Adapter<ScheduleViewHolder> {

        @NonNull
        @Override
        public ScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ScheduleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.list_item_title_detail, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ScheduleViewHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * With two schedules the count is 3: positions 0 and 1 bind schedules and position 2 binds
         * the add row.
         */
        @Override
        public int getItemCount() {
            // The schedules, then the add row.
            return schedules().size() + 1;
        }
    }

    private class ScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTitleTextView;
        private final TextView mDetailTextView;
        /**
         * Position of the last bind, read by onClick; for the add row it equals the schedule
         * count.
         */
        private int mIndex;

        private ScheduleViewHolder(View view) {
            super(view);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mDetailTextView = itemView.findViewById(R.id.detail_textview);
            itemView.setOnClickListener(this);
        }

        private void bind(int index) {
            mIndex = index;
            // Any index at or past the list size is the add row, which also clears the detail text
            // a recycled schedule row left behind.
            if (index < schedules().size()) {
                DoNotDisturbSchedule schedule = schedules().get(index);
                // The start and end times are each formatted through Format.timeFromMinutes and
                // joined with a dash.
                mTitleTextView.setText(Format.get().timeFromMinutes(schedule.getStartTime()) + " - " + Format.get().timeFromMinutes(schedule.getEndTime()));
                // daysOfWeek sorts the list it is given, so it gets a copy.
                mDetailTextView.setText(Calendar.get().daysOfWeek(getActivity(), new ArrayList<>(schedule.getDays())));
            } else {
                mTitleTextView.setText(getString(R.string.do_not_disturb_textview_add_schedule));
                mDetailTextView.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            BottomNavActivity activity = (BottomNavActivity) getActivity();
            if (activity != null) {
                // -1 opens a new schedule; an index opens that schedule of the fetched list.
                activity.changeFragment(DoNotDisturbScheduleFragment.newInstance(mIndex < schedules().size() ? mIndex : -1));
            }
        }
    }
}
