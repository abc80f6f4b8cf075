/*
 * Shows a scrollable run of calendar weeks, each row filled from the days TripsCalendar holds for
 * that week, and lets the member open a trip or act on a day. Each resume rebuilds mWeeks, then
 * asks TripsCalendar for the span from the first week's Sunday to the last week's Saturday. The
 * EventBus messages that answer (fetched, failed, holiday or day off updated) hide the spinners
 * and rebind every row. mWeeks is the state the adapter, the fetch span, the refresh span and the
 * first scroll all read, so it must be built before any of them runs. Every tap on a day goes to
 * showDayOptions, which pairs dialog labels with actions.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Calendar;
import com.peldaria.qummute.model.CalendarDay;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Trip;
import com.peldaria.qummute.model.TripListing;
import com.peldaria.qummute.model.TripsCalendar;
import com.peldaria.qummute.view.WeekdayView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The member's trips by calendar week, Sunday to Saturday, over the days trips may be recorded
 * for (the brand's days back and forward), one WeekdayView row a week with today highlighted.
 * Tapping a trip opens it; tapping a day offers to record a trip on it and to mark or clear a day
 * off or an observed holiday. Opened from TripsFragment, scrolled to the preselected date.
 */
public class TripCalendarFragment extends BaseFragment {
    private static final String TAG = "QM_TripCalendarFragment";
    /**
     * Left out of the arguments when newInstance gets a null date, so onCreate then leaves
     * mPreselectedDate null.
     */
    private static final String ARGUMENT_PRESELECTED_DATE = "preselected_date";

    /**
     * The menu's only item, because onCreateMenu clears the menu before adding it.
     */
    private static final int MENU_ITEM_REFRESH = 1;

    private Date mPreselectedDate;
    /**
     * Set by the first updateUI that finds weeks, so the rebinds that follow each fetch message
     * keep the member's scroll position instead of jumping back to the target week.
     */
    private boolean mScrolledToPreselectedDate;

    // The Sunday of every week shown, oldest first.
    private final List<Date> mWeeks = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private WeeksAdapter mAdapter;

    /**
     * With a null date the key is left out and the calendar opens on today's week.
     */
    public static TripCalendarFragment newInstance(Date preselectedDate) {
        Bundle args = new Bundle();
        if (preselectedDate != null) {
            args.putSerializable(ARGUMENT_PRESELECTED_DATE, preselectedDate);
        }

        TripCalendarFragment fragment = new TripCalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The containsKey check keeps mPreselectedDate null when no date was passed.
        if (args != null && args.containsKey(ARGUMENT_PRESELECTED_DATE)) {
            mPreselectedDate = (Date) args.getSerializable(ARGUMENT_PRESELECTED_DATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        matchActivityBackgroundColor(view);

        // Short weekday names, Sunday first, over the seven columns.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int[] headerIds = {R.id.sunday_textview, R.id.monday_textview, R.id.tuesday_textview, R.id.wednesday_textview,
                R.id.thursday_textview, R.id.friday_textview, R.id.saturday_textview};
        // getShortWeekdays is indexed by java.util.Calendar's day constants, SUNDAY = 1 through
        // SATURDAY = 7, with index 0 unused; hence i + 1, so column 0 gets Sunday and column 6
        // gets Saturday.
        for (int i = 0; i < headerIds.length; i++) {
            ((TextView) view.findViewById(headerIds[i])).setText(weekdays[i + 1]);
        }

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner keeps turning until a fetched or failed message calls
                // setRefreshing(false).
                refreshCalendar();
            }
        });

        mProgressBar = view.findViewById(R.id.progress_bar);

        // Tied to the view's lifecycle, so the provider is removed when the view is destroyed and
        // is not added twice when the view is recreated.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menu.clear();
                menu.add(Menu.NONE, MENU_ITEM_REFRESH, Menu.NONE, getString(R.string.trip_calendar_menu_refresh));
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                if (menuItem.getItemId() == MENU_ITEM_REFRESH) {
                    refreshCalendar();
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

        if (updateTripsFragment()) {
            showActionBar();

            if (getActivity() != null) {
                getActivity().setTitle(getString(R.string.trip_calendar_title));
            }

            // Must run before the fetch, which reads the span from the first and last entries of
            // mWeeks.
            buildWeeks();

            // Served from the cache when fresh; a message arrives either way.
            mProgressBar.setVisibility(View.VISIBLE);
            // The span covers every shown day; for example, with three Sundays in mWeeks it runs
            // from the first Sunday through the Saturday after the third, which is 21 days.
            TripsCalendar.get().fetchCalendar(getActivity(), mWeeks.get(0), Calendar.get().nextSaturday(mWeeks.get(mWeeks.size() - 1)));

            // Binds right away from whatever TripsCalendar already holds; the answering message
            // rebinds once the fetch is done.
            updateUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Balances the register in onCreateView. Without it a destroyed view would still receive
        // messages, and registering again in the next onCreateView would make EventBus throw for
        // an already registered subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every week from the one holding the earliest day a trip may be recorded for to the one
     * holding the latest, and the preselected date's week when it lies outside.
     */
    private void buildWeeks() {
        // Both ends are taken to midnight and then to their week's Sunday, so the loop's steps of
        // 7 days land exactly on the last week.
        Date first = Calendar.get().previousSunday(Calendar.get().midnight(Calendar.get().minRecordTripDate(getActivity())));
        Date last = Calendar.get().previousSunday(Calendar.get().midnight(Calendar.get().maxRecordTripDate(getActivity())));
        // A preselected date outside the range only widens the end it lies past, so its week is
        // present for the first scroll.
        if (mPreselectedDate != null) {
            Date preselectedWeek = Calendar.get().previousSunday(Calendar.get().midnight(mPreselectedDate));
            if (preselectedWeek.before(first)) {
                first = preselectedWeek;
            } else if (preselectedWeek.after(last)) {
                last = preselectedWeek;
            }
        }

        mWeeks.clear();
        // Inclusive of last: when first and last are three weeks apart, four Sundays are added.
        for (Date week = first; !week.after(last); week = Calendar.get().dateDaysAfter(7, week)) {
            mWeeks.add(week);
        }
    }

    private void refreshCalendar() {
        // The same span as the fetch in onResume, so a refresh covers every shown week; it relies
        // on mWeeks already built there.
        TripsCalendar.get().refreshCalendar(getActivity(), mWeeks.get(0), Calendar.get().nextSaturday(mWeeks.get(mWeeks.size() - 1)));
    }

    /**
     * Delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotTripsCalendarMessage(TripsCalendar.GotTripsCalendarMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetTripsCalendarMessage(TripsCalendar.FailedToGetTripsCalendarMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        updateUI();

        showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.trip_calendar_alert_message_error_downloading_trips));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatedHolidayDayOffMessage(TripsCalendar.UpdatedHolidayDayOffMessage message) {
        // A marked or cleared day off or holiday changes that week's days, so every row is
        // rebound.
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToUpdateHolidayDayOffMessage(TripsCalendar.FailedToUpdateHolidayDayOffMessage message) {
        showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.trip_calendar_alert_message_error_updating_calendar));
    }

    private void updateUI() {
        // Messages can arrive while the fragment is detached or before its view exists, when there
        // is nothing to bind.
        if (!isAdded() || mRecyclerView == null) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new WeeksAdapter();
        }
        // The first call attaches the adapter; later calls redraw every week because any week's
        // days may have changed.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Opens on the preselected date's week, or on this week.
        if (!mScrolledToPreselectedDate && !mWeeks.isEmpty()) {
            mScrolledToPreselectedDate = true;
            // The target is the Sunday of the preselected date, or of today. When no week in
            // mWeeks matches it, nothing scrolls but the flag stays set.
            Date target = Calendar.get().previousSunday(Calendar.get().midnight(mPreselectedDate != null ? mPreselectedDate : Calendar.get().today()));
            for (int i = 0; i < mWeeks.size(); i++) {
                if (Calendar.get().dateSameAsDate(mWeeks.get(i), target)) {
                    mRecyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Recording a trip when the day allows it, and the day off and holiday changes the day has.
     */
    private void showDayOptions(final CalendarDay calendarDay) {
        // A day with no date cannot be offered anything.
        if (calendarDay == null || calendarDay.getDate() == null) {
            return;
        }

        final Date date = calendarDay.getDate();
        // Recording needs both checks: Calendar must allow a trip on the date, and the date must
        // not lie after the latest recordable date.
        boolean canRecord = Calendar.get().canAddTripOnDate(getActivity(), date) &&
                Calendar.get().compareDates(date, Calendar.get().maxRecordTripDate(getActivity())) <= 0;

        // Parallel lists: the label at index i runs the action at index i, so the dialog's item
        // index picks the action directly.
        final List<String> options = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();

        if (canRecord) {
            options.add(getString(R.string.global_button_label_record_trip));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    showTrip(null, date, true);
                }
            });
        }

        // A holiday takes precedence over a day off, and exactly one of the three day changes is
        // added, so options ends with one entry, or two when recording is allowed.
        if (calendarDay.getHoliday() != null) {
            if (calendarDay.getHoliday().isObserved()) {
                options.add(getString(R.string.trip_calendar_button_remove_holiday));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        TripsCalendar.get().removeHoliday(getActivity(), calendarDay);
                    }
                });
            } else {
                options.add(getString(R.string.trip_calendar_button_observe_holiday));
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        TripsCalendar.get().observeHoliday(getActivity(), calendarDay);
                    }
                });
            }
        } else if (calendarDay.getDayOff() != null) {
            options.add(getString(R.string.trip_calendar_button_remove_day_off));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    TripsCalendar.get().removeDayOff(getActivity(), calendarDay);
                }
            });
        } else {
            options.add(getString(R.string.trip_calendar_button_mark_day_off));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    TripsCalendar.get().markDayOff(getActivity(), calendarDay);
                }
            });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL).format(date));
        // Only a date after today gets the future message; any other non-recordable date gets the
        // past one.
        if (!canRecord) {
            // Tells why no trip can be recorded on this day.
            builder.setMessage(getString(Calendar.get().compareDates(date, Calendar.get().today()) > 0
                    ? R.string.trip_calendar_textview_record_in_future
                    : R.string.trip_calendar_textview_record_in_past));
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        // A single option, which happens only when recording is not allowed, becomes the positive
        // button beside the message. Two options become a list, and that happens only when
        // canRecord is true, so the list never shares the dialog with a message.
        if (options.size() == 1) {
            builder.setPositiveButton(options.get(0), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    actions.get(0).run();
                }
            });
        } else {
            builder.setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    actions.get(which).run();
                }
            });
        }
        builder.show();
    }

    /**
     * A listing opens its trip, which RecordTripFragment downloads by id; no listing records a new
     * trip on the date.
     */
    private void showTrip(TripListing tripListing, Date date, boolean canEdit) {
        // Only the id is set; with a null listing, trip stays null and the fragment records a new
        // trip on the date.
        Trip trip = null;
        if (tripListing != null) {
            trip = new Trip();
            trip.setTripId(tripListing.getTripId());
        }

        BottomNavActivity activity = (BottomNavActivity) getActivity();
        // When the fragment is detached, getActivity() is null and nothing opens.
        if (activity != null) {
            activity.changeFragment(RecordTripFragment.newInstance(trip, null, date, canEdit));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * One row per entry of mWeeks, in the same oldest-first order.
     */
    private class WeeksAdapter extends RecyclerView.Adapter<WeekViewHolder> {

        @NonNull
        @Override
        public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The inflated layout's root must be a WeekdayView for this cast.
            return new WeekViewHolder((WeekdayView) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_week, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
            holder.bind(mWeeks.get(position));
        }

        @Override
        public int getItemCount() {
            return mWeeks.size();
        }
    }

    private class WeekViewHolder extends RecyclerView.ViewHolder implements WeekdayView.WeekdayViewListener {
        private final WeekdayView mWeekdayView;

        private WeekViewHolder(WeekdayView weekdayView) {
            super(weekdayView);
            mWeekdayView = weekdayView;
            // The listener is set once per holder; callbacks carry the tapped day or trip rather
            // than the adapter position.
            mWeekdayView.setListener(this);
        }

        private void bind(Date sunday) {
            // Today's column is highlighted.
            mWeekdayView.updateWeek(Calendar.get().today(), TripsCalendar.get().calendarDaysForWeek(sunday));
        }

        @Override
        public void selectedDay(int dayIndex, CalendarDay calendarDay) {
            showDayOptions(calendarDay);
        }

        @Override
        public void selectedTrip(TripListing tripListing) {
            // Read-only, as the trip link opens it: its Edit and Delete buttons are offered there.
            showTrip(tripListing, null, false);
        }

        @Override
        public void selectedDayOff(CalendarDay calendarDay) {
            showDayOptions(calendarDay);
        }

        @Override
        public void selectedHoliday(CalendarDay calendarDay) {
            showDayOptions(calendarDay);
        }
    }
}
