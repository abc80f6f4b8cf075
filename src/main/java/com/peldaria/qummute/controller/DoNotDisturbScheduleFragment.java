/*
 * Lets the user create or edit one custom do-not-disturb schedule, shown as a fixed list of rows:
 * a start time, an end time, seven weekday switches and a Save or Delete button. onCreate picks
 * the working schedule (defaults, or one built from the stored entry at the argument index) and
 * the row list. The inner adapter gives each row its own view type, and each holder sets itself up
 * in its constructor and writes user changes straight into mSchedule. Saving from the button or
 * the menu item goes through checkToSave, which requires at least one day; saveSchedule then
 * writes mSchedule into DoNotDisturb's custom schedule list, persists it, and takes an added entry
 * back out if persisting fails. Deleting removes the entry first and puts it back at the same
 * index on failure; on success either path calls dismissFragment.
 */
package com.peldaria.qummute.controller;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.DoNotDisturb;
import com.peldaria.qummute.model.DoNotDisturbSchedule;
import com.peldaria.qummute.view.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The working state lives in mSchedule and mListItems, built once in onCreate and kept on the
 * fragment instance when its view is destroyed and recreated.
 */
public class DoNotDisturbScheduleFragment extends BaseFragment {

    /**
     * Returned by getFragmentContainerType for BaseFragment to read.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    private static final String TAG = "QM_DnDScheduleFragment";

    /**
     * Bundle key for the index into DoNotDisturb's custom schedule list; newInstance sets it and
     * onCreate reads it once.
     */
    private static final String ARGUMENT_DND_SCHEDULE_INDEX = "schedule_index";

    /**
     * Adapter view types, one per row, so RecyclerView never recycles a holder built for one row
     * into another row. getItemViewType maps each LIST_ITEM value to one of these, and
     * onCreateViewHolder maps it back.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_TIME = 11;
    private static final int RECYCLER_VIEW_TYPE_FROM = 12;
    private static final int RECYCLER_VIEW_TYPE_TO = 13;
    private static final int RECYCLER_VIEW_TYPE_HEADER_DAYS = 14;
    private static final int RECYCLER_VIEW_TYPE_SUNDAY = 15;
    private static final int RECYCLER_VIEW_TYPE_MONDAY = 16;
    private static final int RECYCLER_VIEW_TYPE_TUESDAY = 17;
    private static final int RECYCLER_VIEW_TYPE_WEDNESDAY = 18;
    private static final int RECYCLER_VIEW_TYPE_THURSDAY = 19;
    private static final int RECYCLER_VIEW_TYPE_FRIDAY = 20;
    private static final int RECYCLER_VIEW_TYPE_SATURDAY = 21;
    private static final int RECYCLER_VIEW_TYPE_HEADER_BUTTONS = 22;
    private static final int RECYCLER_VIEW_TYPE_DELETE = 23;
    private static final int RECYCLER_VIEW_TYPE_SAVE = 24;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 25;
    /**
     * Row ids kept in mListItems, which bind also stores as each row view's tag. Values 11 to 15
     * appear in both this set and the view type set, so the two must not be mixed up.
     */
    private static final int LIST_ITEM_HEADER_TIME = 1;
    private static final int LIST_ITEM_FROM = 2;
    private static final int LIST_ITEM_TO = 3;
    private static final int LIST_ITEM_HEADER_DAYS = 4;
    private static final int LIST_ITEM_SUNDAY = 5;
    private static final int LIST_ITEM_MONDAY = 6;
    private static final int LIST_ITEM_TUESDAY = 7;
    private static final int LIST_ITEM_WEDNESDAY = 8;
    private static final int LIST_ITEM_THURSDAY = 9;
    private static final int LIST_ITEM_FRIDAY = 10;
    private static final int LIST_ITEM_SATURDAY = 11;
    private static final int LIST_ITEM_HEADER_BUTTONS = 12;
    private static final int LIST_ITEM_DELETE = 13;
    private static final int LIST_ITEM_SAVE = 14;
    private static final int LIST_ITEM_FOOTER = 15;

    /**
     * Menu handed over by the MenuProvider; updateOptionsMenu rebuilds it and refreshes
     * mSaveMenuItem, which onMenuItemSelected compares by identity.
     */
    private Menu mOptionsMenu;
    private MenuItem mSaveMenuItem;

    private RecyclerView mRecyclerView;
    private DoNotDisturbScheduleAdapter mAdapter;

    /**
     * Index of the stored schedule being edited, or -1 when this screen adds a new one; it decides
     * between the Delete and Save rows and between replace and append in saveSchedule.
     */
    private int mCustomScheduleSelectedIndex;
    /**
     * Working schedule that the time pickers and day switches edit; it reaches the shared list
     * only when saved.
     */
    private DoNotDisturbSchedule mSchedule;

    /**
     * Ordered row ids, shared by reference with the adapter: 14 entries, with Delete when editing
     * or Save when adding just before the footer.
     */
    private List<Integer> mListItems;

    /**
     * Each row's holder, captured in onBindViewHolder and cleared in onDestroyView so no reference
     * into a destroyed view hierarchy outlives it.
     */
    private HeaderViewHolder mHeaderTimeViewHolder;
    private TitleTextViewHolder mFromViewHolder;
    private TitleTextViewHolder mToViewHolder;
    private HeaderViewHolder mHeaderDaysViewHolder;
    private TitleSwitchViewHolder mSundayViewHolder;
    private TitleSwitchViewHolder mMondayViewHolder;
    private TitleSwitchViewHolder mTuesdayViewHolder;
    private TitleSwitchViewHolder mWednesdayViewHolder;
    private TitleSwitchViewHolder mThursdayViewHolder;
    private TitleSwitchViewHolder mFridayViewHolder;
    private TitleSwitchViewHolder mSaturdayViewHolder;
    private HeaderViewHolder mHeaderButtonsViewHolder;
    private ButtonViewHolder mDeleteButtonViewHolder;
    private ButtonViewHolder mSaveButtonViewHolder;
    private FooterViewHolder mFooterViewHolder;

    /*
    ** Class Methods
     */
    public static DoNotDisturbScheduleFragment newInstance(int customScheduleIndex) {
        // Passing the index through arguments lets the framework restore it when it recreates the
        // fragment. An index outside the current custom schedule list, such as -1, makes onCreate
        // treat the screen as adding a new schedule.
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_DND_SCHEDULE_INDEX, customScheduleIndex);

        DoNotDisturbScheduleFragment fragment = new DoNotDisturbScheduleFragment();
        fragment.setArguments(args);

        return (fragment);
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; callers
     * pass the index through newInstance.
     */
    public DoNotDisturbScheduleFragment() {
        super();
    }

    /**
     * Builds the working schedule and the row list once per fragment instance, before any view
     * exists, so onCreateView and the adapter can rely on both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 marks add mode until a valid argument says otherwise.
        mCustomScheduleSelectedIndex = -1;

        mSchedule = new DoNotDisturbSchedule();

        // Times are minutes after midnight: 1320 is 22 x 60, and 5 x 60 is 300.
        mSchedule.setStartTime(1320); // 10PM
        mSchedule.setEndTime(5 * 60); // 5AM

        // Days are zero-based from Sunday, matching TitleSwitchViewHolder: Calendar.SUNDAY is 1,
        // so SUNDAY - 1 is 0 and THURSDAY - 1 is 4.
        mSchedule.setDays(
                Arrays.asList(
                    Calendar.SUNDAY - 1,
                    Calendar.MONDAY - 1,
                    Calendar.TUESDAY - 1,
                    Calendar.WEDNESDAY - 1,
                    Calendar.THURSDAY - 1));

        boolean isEditing = false;
        Bundle args = getArguments();

        // With no arguments, or no index key, the defaults above stay and the screen is in add
        // mode.
        if (args != null && args.containsKey(ARGUMENT_DND_SCHEDULE_INDEX)) {
            int indexValue = args.getInt(ARGUMENT_DND_SCHEDULE_INDEX);

            // The index is checked against the live list size: with three stored schedules only 0,
            // 1 and 2 switch to edit mode, and any other value keeps the defaults.
            if ((indexValue >= 0) && (indexValue < DoNotDisturb.get().getCustomSchedules().size())) {
                isEditing = true;

                mCustomScheduleSelectedIndex = indexValue;
                // Edits go to a new schedule object built from the stored one; the list entry
                // itself is swapped only in saveSchedule.
                mSchedule = new DoNotDisturbSchedule(DoNotDisturb.get().getCustomSchedules().get(mCustomScheduleSelectedIndex));
            }
        }

        // Row order here is display order; getItemViewType and onBindViewHolder look rows up by
        // position in this list.
        mListItems = new ArrayList<>();
        mListItems.add(LIST_ITEM_HEADER_TIME);
        mListItems.add(LIST_ITEM_FROM);
        mListItems.add(LIST_ITEM_TO);
        mListItems.add(LIST_ITEM_HEADER_DAYS);
        mListItems.add(LIST_ITEM_SUNDAY);
        mListItems.add(LIST_ITEM_MONDAY);
        mListItems.add(LIST_ITEM_TUESDAY);
        mListItems.add(LIST_ITEM_WEDNESDAY);
        mListItems.add(LIST_ITEM_THURSDAY);
        mListItems.add(LIST_ITEM_FRIDAY);
        mListItems.add(LIST_ITEM_SATURDAY);
        mListItems.add(LIST_ITEM_HEADER_BUTTONS);

        // Exactly one of Delete or Save follows the button header. In edit mode, saving goes
        // through the menu item.
        if (isEditing) {
            mListItems.add(LIST_ITEM_DELETE);
        }
        else {
            mListItems.add(LIST_ITEM_SAVE);
        }

        mListItems.add(LIST_ITEM_FOOTER);
    }

    /**
     * Reuses the shared recycler layout as a static form, turning off pull-to-refresh, the empty
     * text and the spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No item animator, so notifyDataSetChanged in updateAdapter redraws rows without change
        // animations.
        mRecyclerView.setItemAnimator(null);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        TextView emptyTextView = view.findViewById(R.id.empty_text_view);
        emptyTextView.setText("");
        emptyTextView.setVisibility(View.INVISIBLE);

        ProgressBar spinner = view.findViewById(R.id.progress_bar);
        spinner.setVisibility(View.GONE);

        // The provider is bound to the view lifecycle owner, so it is removed when the view is
        // destroyed and added again by the next onCreateView rather than piling up.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Kept so that onResume can rebuild the menu later through updateOptionsMenu.
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Identity check against the item found in the last rebuild; any other item
                // returns false and is left to other handlers.
                if (menuItem == mSaveMenuItem) {
                    checkToSave();

                    return (true);
                }

                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return (view);
    }

    private void updateOptionsMenu() {
        // Returns early until the provider has supplied a menu, or while the fragment has no
        // activity.
        if (getActivity() == null || mOptionsMenu == null) {
            return;
        }

        // Clearing first means calls from both onCreateMenu and onResume leave one copy of
        // single_option, not two.
        mOptionsMenu.clear();
        getActivity().getMenuInflater().inflate(R.menu.single_option, mOptionsMenu);

        // menu_item1 becomes the Save action, and its title is replaced here.
        mSaveMenuItem = mOptionsMenu.findItem(R.id.menu_item1);

        if (mSaveMenuItem != null) {
            mSaveMenuItem.setTitle(getString(R.string.global_button_label_save));
        }
    }

    @Override
    public void onResume() {
        // Refreshes the action bar, menu, title and rows each time the screen returns;
        // mRecyclerView is already set by onCreateView at this point.
        super.onResume();

        showActionBar();
        updateOptionsMenu();
        setTitle();
        updateUI();
    }

    @Override
    public void onDestroyView() {
        // The fragment outlives its views, so holder references are dropped here. mAdapter is
        // kept, and updateAdapter reattaches it to the new RecyclerView.
        super.onDestroyView();

        mHeaderTimeViewHolder = null;
        mFromViewHolder = null;
        mToViewHolder = null;
        mHeaderDaysViewHolder = null;
        mSundayViewHolder = null;
        mMondayViewHolder = null;
        mTuesdayViewHolder = null;
        mWednesdayViewHolder = null;
        mThursdayViewHolder = null;
        mFridayViewHolder = null;
        mSaturdayViewHolder = null;
        mHeaderButtonsViewHolder = null;
        mDeleteButtonViewHolder = null;
        mSaveButtonViewHolder = null;
        mFooterViewHolder = null;
    }

    /**
     * Shared entry point for the menu item and the Save button. A schedule with no days gets an
     * alert, and nothing is written.
     */
    private void checkToSave() {
        if (mSchedule.getDays().isEmpty()) {
            showOKAlert(getString(R.string.do_not_disturb_schedule_alert_title_no_days), getString(R.string.do_not_disturb_schedule_alert_message_no_days));

            return;
        }

        saveSchedule();
    }

    /**
     * Changes the shared custom schedule list first, then persists the whole DoNotDisturb state;
     * the callback decides whether the in-memory change is undone.
     */
    private void saveSchedule() {
        if (getActivity() == null) {
            return;
        }

        // Same bounds test as onCreate: in edit mode the entry at the index is replaced, and in
        // add mode (index -1) mSchedule is appended at the end.
        if ((mCustomScheduleSelectedIndex >= 0) && (mCustomScheduleSelectedIndex < DoNotDisturb.get().getCustomSchedules().size())) {
            //Replace
            DoNotDisturb.get().getCustomSchedules().set(mCustomScheduleSelectedIndex, mSchedule);
        }
        else {
            //Add
            DoNotDisturb.get().getCustomSchedules().add(mSchedule);
        }

        // Work in done is posted through runOnUiThread, so the alerts and dismissFragment run on
        // the main thread whichever thread calls it; if the fragment has lost its activity, the
        // result is dropped.
        DoNotDisturb.get().saveDoNotDisturb(getActivity(), new DoNotDisturb.VerifiedTripsDoNotDisturbCallbackInterface() {
            @Override
            public void done(Exception e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (e != null) {
                                // Edit mode is recognized by the same bounds test; a failed update
                                // only shows an error.
                                if ((mCustomScheduleSelectedIndex >= 0) && (mCustomScheduleSelectedIndex < DoNotDisturb.get().getCustomSchedules().size())) {
                                    showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.do_not_disturb_schedule_alert_message_error_updating_schedule));
                                }
                                else {
                                    // A failed add takes mSchedule back out with
                                    // List.remove(Object), which matches by equals rather than by
                                    // position.
                                    DoNotDisturb.get().getCustomSchedules().remove(mSchedule);
                                    showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.do_not_disturb_schedule_alert_message_error_adding_schedule));
                                }
                            }
                            else {
                                //Success
                                dismissFragment();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only in edit mode; with index -1 or an index past the list end, the tap does nothing.
     */
    private void deleteSchedule() {
        if (getActivity() == null) {
            return;
        }

        if ((mCustomScheduleSelectedIndex >= 0) && (mCustomScheduleSelectedIndex < DoNotDisturb.get().getCustomSchedules().size())) {
            //Delete
            DoNotDisturbSchedule removedSchedule = DoNotDisturb.get().getCustomSchedules().remove(mCustomScheduleSelectedIndex);

            DoNotDisturb.get().saveDoNotDisturb(getActivity(), new DoNotDisturb.VerifiedTripsDoNotDisturbCallbackInterface() {
                @Override
                public void done(Exception e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (e != null) {
                                    // Reinserting at the same index restores the earlier order:
                                    // for index 1 of [A, B, C], B goes back between A and C.
                                    DoNotDisturb.get().getCustomSchedules().add(mCustomScheduleSelectedIndex, removedSchedule);
                                    showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.do_not_disturb_schedule_alert_message_error_deleting_schedule));
                                }
                                else {
                                    //Success
                                    dismissFragment();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sets the activity title, and does nothing while the fragment has no activity.
     */
    private void setTitle() {
        if (getActivity() == null) {
            return;
        }

        getActivity().setTitle(getString(R.string.do_not_disturb_schedule_title));
    }

    /**
     * Single refresh hook called from onResume; it only refreshes the rows.
     */
    private void updateUI() {
        updateAdapter();
    }

    /**
     * Three cases. The first call creates the adapter. After the view was recreated, the new
     * RecyclerView has no adapter, so the kept one is reattached. Otherwise the rows are redrawn
     * in place.
     */
    private void updateAdapter() {
        // Returns early while the fragment is not added, or when there are no rows to show.
        if (!isAdded() || (mListItems == null) || mListItems.isEmpty()) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new DoNotDisturbScheduleAdapter(mListItems);
            mRecyclerView.setAdapter(mAdapter);
        }
        else {
            RecyclerView.Adapter recyclerAdapter = mRecyclerView.getAdapter();

            if (recyclerAdapter == null) {
                mAdapter.setListItems(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            }
            else {
                mAdapter.setListItems(mListItems);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getTAG() {
        return (TAG);
    }

    @Override
    public int getFragmentContainerType() {
        return (FRAGMENT_CONTAINER_TYPE);
    }

    /*
    ** Inner Classes
     */
    private class DoNotDisturbScheduleAdapter extends RecyclerView.Adapter<DoNotDisturbScheduleViewHolder> {

        /**
         * Same list object as the fragment's mListItems unless setListItems swaps it; rows are
         * read by position.
         */
        List<Integer> mListItems;

        private DoNotDisturbScheduleAdapter(List<Integer> items) {
            super();

            mListItems = items;
        }

        /**
         * Each view type yields a holder whose constructor fills in that row's label, value and
         * listeners, because bind only sets a tag. The footer type and any unknown type both get a
         * footer.
         */
        @NonNull
        @Override
        public DoNotDisturbScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_TIME:
                    return (new HeaderViewHolder(inflater, parent, LIST_ITEM_HEADER_TIME));

                case RECYCLER_VIEW_TYPE_FROM:
                    return (new TitleTextViewHolder(inflater, parent, LIST_ITEM_FROM));

                case RECYCLER_VIEW_TYPE_TO:
                    return (new TitleTextViewHolder(inflater, parent, LIST_ITEM_TO));

                case RECYCLER_VIEW_TYPE_HEADER_DAYS:
                    return (new HeaderViewHolder(inflater, parent, LIST_ITEM_HEADER_DAYS));

                case RECYCLER_VIEW_TYPE_SUNDAY:
                    return (new TitleSwitchViewHolder(inflater, parent, LIST_ITEM_SUNDAY));

                case RECYCLER_VIEW_TYPE_MONDAY:
                    return (new TitleSwitchViewHolder(inflater, parent, LIST_ITEM_MONDAY));

                case RECYCLER_VIEW_TYPE_TUESDAY:
                    return (new TitleSwitchViewHolder(inflater, parent, LIST_ITEM_TUESDAY));

                case RECYCLER_VIEW_TYPE_WEDNESDAY:
                    return (new TitleSwitchViewHolder(inflater, parent, LIST_ITEM_WEDNESDAY));

                case RECYCLER_VIEW_TYPE_THURSDAY:
                    return (new TitleSwitchViewHolder(inflater, parent, LIST_ITEM_THURSDAY));

                case RECYCLER_VIEW_TYPE_FRIDAY:
                    return (new TitleSwitchViewHolder(inflater, parent, LIST_ITEM_FRIDAY));

                case RECYCLER_VIEW_TYPE_SATURDAY:
                    return (new TitleSwitchViewHolder(inflater, parent, LIST_ITEM_SATURDAY));

                case RECYCLER_VIEW_TYPE_HEADER_BUTTONS:
                    return (new HeaderViewHolder(inflater, parent, LIST_ITEM_HEADER_BUTTONS));

                case RECYCLER_VIEW_TYPE_DELETE:
                    return (new ButtonViewHolder(inflater, parent, LIST_ITEM_DELETE));

                case RECYCLER_VIEW_TYPE_SAVE:
                    return (new ButtonViewHolder(inflater, parent, LIST_ITEM_SAVE));

                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return (new FooterViewHolder(inflater, parent));
            }
        }

        /**
         * Out-of-range positions are ignored. Each branch casts to the holder class that
         * onCreateViewHolder made for that row's view type, so the casts hold only while
         * getItemViewType and both switch statements stay in step.
         */
        @Override
        public void onBindViewHolder(@NonNull DoNotDisturbScheduleViewHolder holder, int position) {
            if ((position < 0) || (position >= mListItems.size())) {
                return;
            }

            //Get the list item at this position
            int listItem = mListItems.get(position);

            if (listItem == LIST_ITEM_HEADER_TIME) {
                mHeaderTimeViewHolder = (HeaderViewHolder)holder;
                mHeaderTimeViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_FROM) {
                mFromViewHolder = (TitleTextViewHolder)holder;
                mFromViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_TO) {
                mToViewHolder = (TitleTextViewHolder)holder;
                mToViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_HEADER_DAYS) {
                mHeaderDaysViewHolder = (HeaderViewHolder)holder;
                mHeaderDaysViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_SUNDAY) {
                mSundayViewHolder = (TitleSwitchViewHolder)holder;
                mSundayViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_MONDAY) {
                mMondayViewHolder = (TitleSwitchViewHolder)holder;
                mMondayViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_TUESDAY) {
                mTuesdayViewHolder = (TitleSwitchViewHolder)holder;
                mTuesdayViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_WEDNESDAY) {
                mWednesdayViewHolder = (TitleSwitchViewHolder)holder;
                mWednesdayViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_THURSDAY) {
                mThursdayViewHolder = (TitleSwitchViewHolder)holder;
                mThursdayViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_FRIDAY) {
                mFridayViewHolder = (TitleSwitchViewHolder)holder;
                mFridayViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_SATURDAY) {
                mSaturdayViewHolder = (TitleSwitchViewHolder)holder;
                mSaturdayViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_HEADER_BUTTONS) {
                mHeaderButtonsViewHolder = (HeaderViewHolder)holder;
                mHeaderButtonsViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_DELETE) {
                mDeleteButtonViewHolder = (ButtonViewHolder)holder;
                mDeleteButtonViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_SAVE) {
                mSaveButtonViewHolder = (ButtonViewHolder)holder;
                mSaveButtonViewHolder.bind(listItem);
            }
            else if (listItem == LIST_ITEM_FOOTER) {
                mFooterViewHolder = (FooterViewHolder)holder;
                mFooterViewHolder.bind(listItem);
            }
        }

        @Override
        public int getItemCount() {
            return (mListItems.size());
        }

        /**
         * Maps a row id to its view type; a position outside the list falls back to the footer
         * type, matching the default in onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if ((position < 0) || (position >= mListItems.size())) {
                return (RECYCLER_VIEW_TYPE_FOOTER);
            }

            switch (mListItems.get(position)) {
                case LIST_ITEM_HEADER_TIME:
                    return (RECYCLER_VIEW_TYPE_HEADER_TIME);

                case LIST_ITEM_FROM:
                    return (RECYCLER_VIEW_TYPE_FROM);

                case LIST_ITEM_TO:
                    return (RECYCLER_VIEW_TYPE_TO);

                case LIST_ITEM_HEADER_DAYS:
                    return (RECYCLER_VIEW_TYPE_HEADER_DAYS);

                case LIST_ITEM_SUNDAY:
                    return (RECYCLER_VIEW_TYPE_SUNDAY);

                case LIST_ITEM_MONDAY:
                    return (RECYCLER_VIEW_TYPE_MONDAY);

                case LIST_ITEM_TUESDAY:
                    return (RECYCLER_VIEW_TYPE_TUESDAY);

                case LIST_ITEM_WEDNESDAY:
                    return (RECYCLER_VIEW_TYPE_WEDNESDAY);

                case LIST_ITEM_THURSDAY:
                    return (RECYCLER_VIEW_TYPE_THURSDAY);

                case LIST_ITEM_FRIDAY:
                    return (RECYCLER_VIEW_TYPE_FRIDAY);

                case LIST_ITEM_SATURDAY:
                    return (RECYCLER_VIEW_TYPE_SATURDAY);

                case LIST_ITEM_HEADER_BUTTONS:
                    return (RECYCLER_VIEW_TYPE_HEADER_BUTTONS);

                case LIST_ITEM_DELETE:
                    return (RECYCLER_VIEW_TYPE_DELETE);

                case LIST_ITEM_SAVE:
                    return (RECYCLER_VIEW_TYPE_SAVE);

                case LIST_ITEM_FOOTER:
                default:
                    return (RECYCLER_VIEW_TYPE_FOOTER);
            }
        }

        /**
         * Replaces the reference only; the caller must follow with setAdapter or
         * notifyDataSetChanged, as updateAdapter does.
         */
        public void setListItems(List<Integer> items) {
            mListItems = items;
        }
    }

    /**
     * Static, so this base holds no fragment reference itself; the subclasses are inner classes
     * because their constructors use getString, getActivity and mSchedule. The base registers
     * itself as the row's click listener with an empty onClick, and every subclass then marks the
     * row unclickable, so taps reach only the inner views.
     */
    private abstract static class DoNotDisturbScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DoNotDisturbScheduleViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int layoutId) {
            super(inflater.inflate(layoutId, parent, false));

            itemView.setOnClickListener(this);
        }

        /**
         * Tags the row view with its row id. This is all that binding does, since each row's
         * content is fixed when the holder is built.
         */
        private void bind(int listItem) {
            itemView.setTag(listItem);
        }

        @Override
        public void onClick(View v) { }
    }

    /**
     * Footer row from list_item_footer; it is not clickable and binding only tags it.
     */
    private class FooterViewHolder extends DoNotDisturbScheduleViewHolder {

        private FooterViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            itemView.setClickable(false);
        }

        /**
         * A separate private method, not an override; like the bind methods in the other holders,
         * it only forwards to the base bind.
         */
        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Section header whose text is chosen once from the row id; the buttons header gets empty
     * text.
     */
    private class HeaderViewHolder extends DoNotDisturbScheduleViewHolder {

        private HeaderViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_header);

            TextView headerTextView = itemView.findViewById(R.id.list_header_textview);

            itemView.setClickable(false);
            headerTextView.setClickable(false);

            switch (listItem) {
                case LIST_ITEM_HEADER_TIME:
                    headerTextView.setText(getString(R.string.do_not_disturb_schedule_textview_header_time));
                    break;

                case LIST_ITEM_HEADER_DAYS:
                    headerTextView.setText(getString(R.string.do_not_disturb_schedule_textview_header_days));
                    break;

                case LIST_ITEM_HEADER_BUTTONS:
                    headerTextView.setText("");
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Row for the From or To time. Tapping the value opens a TimePickerDialog and writes the
     * picked time back into mSchedule as minutes after midnight.
     */
    private class TitleTextViewHolder extends DoNotDisturbScheduleViewHolder {

        private final TextView mTimeTextView;

        /**
         * Scratch calendar used to turn the schedule's minutes into an hour and minute for the
         * dialog.
         */
        private final Calendar mCalendar = Calendar.getInstance();
        /**
         * Created on the first tap and reused afterwards; later taps only update the time it
         * shows.
         */
        private TimePickerDialog mTimePickerDialog;

        private TitleTextViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_title_text);

            TextView titleTextView = itemView.findViewById(R.id.offer_text_view);
            mTimeTextView = itemView.findViewById(R.id.text_text_view);
            // The value, not the row, takes taps: the row is made unclickable below, and the
            // listeners are set on mTimeTextView.
            mTimeTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            if (getActivity() != null) {
                mTimeTextView.setTextColor(getActivity().getColor(R.color.colorLink));
            }

            itemView.setClickable(false);

            switch (listItem) {
                case LIST_ITEM_FROM:
                    titleTextView.setText(getString(R.string.global_textview_label_from));
                    mTimeTextView.setText(Format.get().timeFromMinutes(mSchedule.getStartTime()));

                    mTimeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read again on every tap, so the dialog opens at the current start
                            // time, including one picked earlier through this dialog.
                            mCalendar.setTime(Format.get().dateFromMinutes(mSchedule.getStartTime()));

                            if (mTimePickerDialog == null) {
                                // The last argument, false, puts the dialog in 12-hour mode; the
                                // first hour and minute come from mCalendar as set just above.
                                mTimePickerDialog = new TimePickerDialog(getActivity(), R.style.TimePickerDialog,
                                        (view, hour, minute) -> {
                                            mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), hour, minute, mCalendar.get(Calendar.SECOND));
                                            // Stored as minutes after midnight: picking 11:30 PM
                                            // gives hour 23, so 23 x 60 + 30 = 1410. The label is
                                            // then refreshed from the stored value.
                                            mSchedule.setStartTime(hour * 60 + minute);
                                            mTimeTextView.setText(Format.get().timeFromMinutes(mSchedule.getStartTime()));
                                        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
                            }
                            else {
                                // updateTime resets the reused dialog to the stored value before
                                // it is shown, so a pick that was cancelled earlier does not
                                // reappear.
                                mTimePickerDialog.updateTime(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
                            }

                            mTimePickerDialog.show();
                        }
                    });
                    break;

                case LIST_ITEM_TO:
                    titleTextView.setText(getString(R.string.global_textview_label_to));
                    mTimeTextView.setText(Format.get().timeFromMinutes(mSchedule.getEndTime()));

                    mTimeTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow as the From row, reading and writing the end time instead.
                            mCalendar.setTime(Format.get().dateFromMinutes(mSchedule.getEndTime()));

                            if (mTimePickerDialog == null) {
                                mTimePickerDialog = new TimePickerDialog(getActivity(), R.style.TimePickerDialog,
                                        (view, hour, minute) -> {
                                            mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), hour, minute, mCalendar.get(Calendar.SECOND));
                                            // Picking 5:00 AM gives 5 x 60 + 0 = 300, the default
                                            // end time.
                                            mSchedule.setEndTime(hour * 60 + minute);
                                            mTimeTextView.setText(Format.get().timeFromMinutes(mSchedule.getEndTime()));
                                        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
                            }
                            else {
                                mTimePickerDialog.updateTime(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
                            }

                            mTimePickerDialog.show();
                        }
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * One weekday row. The switch state is read from mSchedule once, at construction, and each
     * toggle writes a new day list back.
     */
    private class TitleSwitchViewHolder extends DoNotDisturbScheduleViewHolder {

        /**
         * Kept as Integer so that updatedDays.remove(mDayOfWeek) below removes that value; with an
         * int, it would call remove(int) and drop the element at that position instead.
         */
        private Integer mDayOfWeek;

        private TitleSwitchViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_title_switch);

            itemView.setClickable(false);

            TextView titleTextView = itemView.findViewById(R.id.title_textview);
            SwitchCompat switchCompatSwitch = itemView.findViewById(R.id.switch_switch);

            itemView.setClickable(false);
            switchCompatSwitch.setClickable(true);

            // Zero-based day of week starting with Sunday, -1 when not a day row
            mDayOfWeek = -1;

            // Same numbering as the defaults in onCreate: Sunday is 0 through Saturday 6.
            switch (listItem) {
                case LIST_ITEM_SUNDAY:
                    mDayOfWeek = 0;
                    break;

                case LIST_ITEM_MONDAY:
                    mDayOfWeek = 1;
                    break;

                case LIST_ITEM_TUESDAY:
                    mDayOfWeek = 2;
                    break;

                case LIST_ITEM_WEDNESDAY:
                    mDayOfWeek = 3;
                    break;

                case LIST_ITEM_THURSDAY:
                    mDayOfWeek = 4;
                    break;

                case LIST_ITEM_FRIDAY:
                    mDayOfWeek = 5;
                    break;

                case LIST_ITEM_SATURDAY:
                    mDayOfWeek = 6;
                    break;
            }

            // Fully qualified because java.util.Calendar is imported under the same simple name.
            titleTextView.setText(com.peldaria.qummute.model.Calendar.get().dayOfWeek(mDayOfWeek));

            if (mDayOfWeek != -1) {
                // The initial state is set before the listener is attached, so this setChecked
                // does not write to mSchedule.
                switchCompatSwitch.setChecked(mSchedule.getDays().contains(mDayOfWeek));

                switchCompatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Changes a copy and then calls setDays, rather than changing the list
                        // returned by getDays in place. For example, with days [0, 1, 2, 3, 4],
                        // switching Monday off gives [0, 2, 3, 4], and switching Saturday on gives
                        // [0, 1, 2, 3, 4, 6].
                        List<Integer> updatedDays = new ArrayList<>(mSchedule.getDays());

                        // Checking membership first keeps duplicates out: turning on a day already
                        // present or turning off an absent one leaves the list unchanged.
                        if (updatedDays.contains(mDayOfWeek)) {
                            if (!isChecked) {
                                updatedDays.remove(mDayOfWeek);
                            }
                        }
                        else {
                            if (isChecked) {
                                updatedDays.add(mDayOfWeek);
                            }
                        }

                        mSchedule.setDays(updatedDays);
                    }
                });
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    /**
     * Action button row, Delete in edit mode and Save in add mode; the button takes taps and the
     * row does not.
     */
    private class ButtonViewHolder extends DoNotDisturbScheduleViewHolder {

        private ButtonViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int listItem) {
            super(inflater, parent, R.layout.list_item_button);

            Button button = itemView.findViewById(R.id.button);

            itemView.setClickable(false);
            button.setClickable(true);

            switch (listItem) {
                case LIST_ITEM_DELETE:
                    button.setText(getString(R.string.global_button_label_delete));
                    // Colors are set only while an activity is available to resolve them; the
                    // label and listener are set either way.
                    if (getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
                        button.setTextColor(getActivity().getColor(R.color.colorDanger));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes at once, with no confirmation step.
                            deleteSchedule();
                        }
                    });
                    break;

                case LIST_ITEM_SAVE:
                    button.setText(getString(R.string.global_button_label_save));
                    if (getActivity() != null) {
                        button.setBackgroundColor(getActivity().getColor(R.color.colorSecondaryButtonFill));
                        button.setTextColor(getActivity().getColor(R.color.colorSecondaryButtonText));
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same path as the Save menu item, so the no-days check applies here
                            // too.
                            checkToSave();
                        }
                    });
                    break;
            }
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }
}
