/*
 * Rebuilds a flat list of Row entries on every resume from the events and destinations that
 * EventsDestinations already holds, then adds Someplace else and a footer. A fresh adapter renders
 * the list, using each row's list-item id as its view type. A tap on an event, destination or
 * Someplace else calls picked, which accepts only the first tap and posts the rest to the main
 * thread. The posted work looks up the Rides tab's current fragment. For an event or destination
 * it hands the choice to TripPlannerFragment and then dismisses this screen; for Someplace else it
 * dismisses first and then calls selectPlace.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.os.Handler;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.EventDestination;
import com.peldaria.qummute.model.EventsDestinations;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks what a trip to an event or destination (trip type 3) goes to: the region's events and
 * destinations, which TripPlannerFragment fetched (EventsDestinations) before opening this screen,
 * each section with its empty text, then Someplace else. A pick is handed to the Rides tab's
 * planner (updateTripType) with its place as To; Someplace else has the planner open SelectLocationFragment for its To
 * row.
 */
public class EventsDestinationsFragment extends BaseFragment {

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String TAG = "QM_EventsDestinationsFragment";

    // List-item ids, also the view types.
    private static final int LIST_ITEM_HEADER = 1;
    private static final int LIST_ITEM_EMPTY_TEXT = 2;
    private static final int LIST_ITEM_EVENT_DESTINATION = 3;
    private static final int LIST_ITEM_SOMEPLACE_ELSE = 4;
    /**
     * The footer row carries no text and takes no click.
     */
    private static final int LIST_ITEM_FOOTER = 5;

    /**
     * Rebuilt in place by updateUI. The adapter reads it directly, so it changes only just before
     * a new adapter is set.
     */
    private final List<Row> mRows = new ArrayList<>();

    private RecyclerView mRecyclerView;

    // Set on the first tap; later taps are ignored while this screen is dismissed.
    private boolean mDismissingView;

    public static EventsDestinationsFragment newInstance() {
        return new EventsDestinationsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(R.id.swipe_container);
        // The planner fetched the list, so pull-to-refresh from the shared layout is turned off.
        swipeRefreshLayout.setEnabled(false);

        // This screen shows no option items.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Clears any items the activity's menu already holds, for as long as this view
                // lives.
                menu.clear();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.events_destinations_title));
        }

        // Runs on every resume, so the rows match what EventsDestinations holds at that moment.
        updateUI();
    }

    private void updateUI() {
        // getString needs an attached fragment, so nothing is built without one.
        if (!isAdded()) {
            return;
        }

        // Cleared first, or a second resume would list every row twice. With two events and no
        // destinations the rows are: the Events header, the two events, the Destinations header,
        // its empty text, Someplace else and the footer, seven in all.
        mRows.clear();
        addSection(R.string.events_destinations_header_events, EventsDestinations.get().getEvents(),
                R.string.events_destinations_textview_no_events);
        addSection(R.string.events_destinations_header_destinations, EventsDestinations.get().getDestinations(),
                R.string.events_destinations_textview_no_destinations);
        // The null event marks this row as Someplace else for picked.
        mRows.add(new Row(LIST_ITEM_SOMEPLACE_ELSE, getString(R.string.events_destinations_textview_someplace_else), null));
        mRows.add(new Row(LIST_ITEM_FOOTER, null, null));

        mRecyclerView.setAdapter(new EventsDestinationsAdapter());
    }

    /**
     * The header is always added; the empty text is added only when the list has no entries.
     */
    private void addSection(int header, List<EventDestination> eventsDestinations, int emptyText) {
        mRows.add(new Row(LIST_ITEM_HEADER, getString(header), null));
        for (EventDestination eventDestination : eventsDestinations) {
            mRows.add(new Row(LIST_ITEM_EVENT_DESTINATION, eventDestination.getName(), eventDestination));
        }
        if (eventsDestinations.isEmpty()) {
            mRows.add(new Row(LIST_ITEM_EMPTY_TEXT, getString(emptyText), null));
        }
    }

    /**
     * Hands the event or destination (null: Someplace else) to the Rides tab's planner after this
     * click callback has returned, and dismisses this screen.
     */
    private void picked(final EventDestination eventDestination) {
        if (mDismissingView) {
            return;
        }
        // The flag is set only here and never cleared, so one instance takes one pick.
        mDismissingView = true;

        new Handler().post(() -> {
            BaseFragment baseFragment = null;
            // The planner is looked up only while the Rides tab is selected. Otherwise
            // baseFragment stays null, nothing is handed over, and the screen is still dismissed.
            if (getActivity() instanceof BottomNavActivity && ((BottomNavActivity) getActivity()).ridesTabSelected()) {
                baseFragment = ((BottomNavActivity) getActivity()).currentRidesFragment();
            }

            if (eventDestination != null && baseFragment instanceof TripPlannerFragment) {
                ((TripPlannerFragment) baseFragment).updateTripType(3, null, eventDestination.getLocation(), eventDestination);
            }

            // For an event or destination, the hand-over above has already run, while this screen
            // was still shown.
            dismissFragment();

            // Someplace else: SelectLocationFragment opens in the overlay this screen leaves.
            if (eventDestination == null && baseFragment instanceof TripPlannerFragment) {
                ((TripPlannerFragment) baseFragment).selectPlace(false);
            }
        });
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
     * One list entry. mListItem is both its kind and its view type, mText is null for the footer,
     * and mEventDestination is set only on event and destination rows.
     */
    private static class Row {
        final int mListItem;
        final String mText;
        final EventDestination mEventDestination;

        Row(int listItem, String text, EventDestination eventDestination) {
            mListItem = listItem;
            mText = text;
            mEventDestination = eventDestination;
        }
    }

    private class EventsDestinationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position).mListItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case LIST_ITEM_HEADER: layout = R.layout.list_item_header; break;
                case LIST_ITEM_EMPTY_TEXT: layout = R.layout.list_item_footer_text; break;
                case LIST_ITEM_FOOTER: layout = R.layout.list_item_footer; break;
                // The default covers event, destination and Someplace else rows, which share
                // list_item_title_image.
                default: layout = R.layout.list_item_title_image; break;
            }
            // ViewHolder is abstract, so an empty anonymous subclass is made; binding finds views
            // by id each time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(layout, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Row row = mRows.get(position);
            switch (row.mListItem) {
                case LIST_ITEM_HEADER:
                    ((TextView) holder.itemView.findViewById(R.id.list_header_textview)).setText(row.mText);
                    break;
                case LIST_ITEM_EMPTY_TEXT:
                    ((TextView) holder.itemView.findViewById(R.id.list_footer_textview)).setText(row.mText);
                    break;
                case LIST_ITEM_EVENT_DESTINATION:
                case LIST_ITEM_SOMEPLACE_ELSE:
                    ((TextView) holder.itemView.findViewById(R.id.title_textview)).setText(row.mText);
                    // Set on every bind, so a recycled view always picks the row now at its
                    // position.
                    holder.itemView.setOnClickListener(v -> picked(row.mEventDestination));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
