/*
 * Shows seven day rows and a footer in a list, and moves each day in or out of one shared list of
 * day numbers as its row is tapped. The list starts as a copy of the days given to newInstance, or
 * empty, and both the row holders and Save work on it. Save, in the options menu built by
 * updateOptionsMenu, sorts the list, passes a copy to the screen in the overlay container and
 * closes this screen.
 */
package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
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

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Calendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the days of the week the member commutes (0 Sunday .. 6 Saturday). Save hands the days
 * back to the profile or ride-criteria screen beneath through changedCommuteDays.
 */
public class CommuteDaysFragment extends BaseFragment {

    private static final String TAG = "QM_CommuteDaysFragment";

    /**
     * Returned by getFragmentContainerType; ContactMemberFragment returns the same value.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 3;

    private static final String ARGUMENT_COMMUTE_DAYS = "commute_days";

    /**
     * View types for the adapter: positions 0 to 6 are day rows and position 7 is the footer.
     */
    private static final int RECYCLER_VIEW_TYPE_DAY = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;
    private static final int DAYS_IN_WEEK = 7;

    /**
     * Selected day numbers in the order they were tapped; never null once onCreate has run, and
     * sorted only on Save.
     */
    private ArrayList<Integer> mCommuteDays;
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;

    /**
     * A null list stores nothing, so onCreate starts from an empty selection; otherwise the days
     * are copied into an ArrayList, the type putIntegerArrayList takes.
     */
    public static CommuteDaysFragment newInstance(List<Integer> commuteDays) {
        Bundle args = new Bundle();
        if (commuteDays != null) {
            args.putIntegerArrayList(ARGUMENT_COMMUTE_DAYS, new ArrayList<>(commuteDays));
        }
        CommuteDaysFragment fragment = new CommuteDaysFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCommuteDays = args.getIntegerArrayList(ARGUMENT_COMMUTE_DAYS);
        }
        // Covers both a missing argument and a fragment created without arguments.
        if (mCommuteDays == null) {
            mCommuteDays = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        RecyclerView recyclerView = view.findViewById(AppResources.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        // The pull-to-refresh and spinner of the shared layout are turned off; the day list is
        // built locally with nothing to load.
        swipeRefreshLayout.setEnabled(false);

        ProgressBar progressBar = view.findViewById(AppResources.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // Tied to the view lifecycle, so the provider is removed with the view and a recreated
        // view adds a fresh one.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compared by identity with the item looked up in updateOptionsMenu, which
                // re-inflates the menu each time, so mSaveMenuItem has to be refreshed after every
                // clear for this to match.
                if (menuItem == mSaveMenuItem) {
                    saveCommuteDays();
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        recyclerView.setAdapter(new DayAdapter());
        return view;
    }

    /**
     * Does nothing until onCreateMenu has stored the menu, or while detached; onResume calls it
     * again so the Save title is set whenever the screen comes back.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
            getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
            mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);
            if (mSaveMenuItem != null) {
                mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        updateOptionsMenu();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.commute_days_title_days_only));
        }
    }

    private void saveCommuteDays() {
        // Sorts in place so receivers get days in ascending order, e.g. taps on 5, 1 and 3 give
        // [1, 3, 5]; each receiver gets its own copy of the list.
        Collections.sort(mCommuteDays);
        if (getActivity() != null) {
            // Both openers live in the first overlay.
            Fragment overlayFragment = getActivity().getSupportFragmentManager().findFragmentById(AppResources.id.overlay_fragment_container);
            // If the overlay holds neither screen, nothing is passed back, but the fragment is
            // still dismissed.
            if (overlayFragment instanceof ProfileNewFragment) {
                ((ProfileNewFragment) overlayFragment).changedCommuteDays(new ArrayList<>(mCommuteDays));
            } else if (overlayFragment instanceof RidesCriteriaFragment) {
                ((RidesCriteriaFragment) overlayFragment).changedCommuteDays(new ArrayList<>(mCommuteDays));
            }
        }
        dismissFragment();
    }

    private class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mTitleTextView;
        private final ImageView mCheckImageView;
        /**
         * Stays -1 for the footer holder, which is never bound, so onClick ignores taps on the
         * footer.
         */
        private int mDay = -1;

        private DayHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            super(inflater.inflate(layout, parent, false));
            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            mCheckImageView = itemView.findViewById(AppResources.id.image_imageview);
            // The footer layout also goes through this holder and may have no image view, hence
            // the null check; bind runs only for day rows.
            if (mCheckImageView != null) {
                mCheckImageView.setImageResource(AppResources.drawable.ic_checkmark);
                mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorAccent, null),
                        PorterDuff.Mode.SRC_IN);
            }
            itemView.setOnClickListener(this);
        }

        private void bind(int day) {
            mDay = day;
            mTitleTextView.setText(Calendar.get().dayOfWeek(day));
            mCheckImageView.setVisibility(mCommuteDays.contains(day) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (mDay < 0) {
                return;
            }
            // Integer.valueOf so the day is removed as a value, not as an index.
            if (mCommuteDays.contains(mDay)) {
                mCommuteDays.remove(Integer.valueOf(mDay));
            } else {
                // A new day is appended, so the list stays unsorted until Save; e.g. [1, 3] plus a
                // tap on 0 gives [1, 3, 0].
                mCommuteDays.add(mDay);
            }
            // Updates only this row's check mark rather than notifying the adapter; bind redraws
            // it from mCommuteDays when the row is recycled.
            mCheckImageView.setVisibility(mCommuteDays.contains(mDay) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class DayAdapter extends RecyclerView.Adapter<DayHolder> {

        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == RECYCLER_VIEW_TYPE_DAY) {
                return new DayHolder(inflater, parent, AppResources.layout.list_item_title_image);
            }
            return new DayHolder(inflater, parent, AppResources.layout.list_item_footer);
        }

        @Override
        public void onBindViewHolder(DayHolder holder, int position) {
            // Position 7 is the footer and needs no data.
            if (position < DAYS_IN_WEEK) {
                holder.bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // Seven day rows plus the footer.
            return DAYS_IN_WEEK + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < DAYS_IN_WEEK ? RECYCLER_VIEW_TYPE_DAY : RECYCLER_VIEW_TYPE_FOOTER;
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
