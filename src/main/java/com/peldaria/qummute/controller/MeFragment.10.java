package com.peldaria.qummute.controller;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.DashboardActivity;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.ChartOverTimeXAxisFormatter;
import com.peldaria.qummute.view.ChartOverTimeYAxisFormatter;
import com.peldaria.qummute.view.GraphicUtilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class MeFragment extends BaseFragment {

    private int mDashboardColorResource;
    private int mDashboardColorInt;
    private ProgressBar mProgressBar;

    // INNER CLASSES

    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /*
         * Constructor
         */

        private MeHolder(LayoutInflater inflater, ViewGroup parent, int viewId) {
            // attachToRoot is false because RecyclerView attaches item views itself. Attaching
            // here would add the view to the parent twice.
            super(inflater.inflate(viewId, parent, false));
            // The whole row is the click target. What a click does depends on the tag set in bind.
            itemView.setOnClickListener(this);
        }

        /**
         * Stores the view type as the row's tag. onClick unboxes that tag to int, so bind must run
         * before the first click or the cast throws on a null tag.
         */
        private void bind(int viewType) {
            itemView.setTag(viewType);
        }

        @Override
        public void onClick(View v) {
            int viewType = (int) v.getTag();
            switch(viewType) {
                // Only view types 32 and 33 react to a click; every other type ignores it.
                case 32:
                    showJoinWithEmail();
                    break;
                case 33:
                    showSignInWithEmail();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Count and items are read from Dashboard on every call, so the spinner always reflects the
     * current mode list. A position past the end yields an empty label.
     */
    private class ActivityModeSpinnerAdapter extends BaseSpinnerAdapter {

        private ActivityModeSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(getActivity()).getModes().size();
        }

        @Override
        public Object getItem(int position) {
            if (position<Dashboard.get(getActivity()).getModes().size()) {
                return Dashboard.get(getActivity()).getModes().get(position).getLabel();
            }
            return "";
        }
    }

    private class ActivityTimePeriodSpinnerAdapter extends BaseSpinnerAdapter {

        private ActivityTimePeriodSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(getActivity()).getTimePeriods().size();
        }

        @Override
        public Object getItem(int position) {
            if (position<Dashboard.get(getActivity()).getTimePeriods().size()) {
                return Dashboard.get(getActivity()).getTimePeriods().get(position).getLabel();
            }
            return "";
        }
    }

    /**
     * Unlike the mode and time-period adapters, a position past the end yields null here rather
     * than an empty string.
     */
    private class ActivityChartSpinnerAdapter extends BaseSpinnerAdapter {

        private ActivityChartSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(getActivity()).getActivityCharts().size();
        }

        @Override
        public Object getItem(int position) {
            if (position<Dashboard.get(getActivity()).getActivityCharts().size()) {
                return Dashboard.get(getActivity()).getActivityCharts().get(position).getLabel();
            }
            return null;
        }
    }

    /**
     * A single row type that holds both the over-time bar chart and the by-mode pie chart. It also
     * holds the three selector spinners and the pin, share and menu icons. The constructor
     * restores every selection from DashboardActivity and ends by fetching data.
     */
    private class DashboardActivityViewHolder extends MeHolder implements OnChartValueSelectedListener {

        private final BarChart mChartOverTime;
        private final PieChart mChartByMode;
        private final BaseSpinner mModeSpinner;
        private final BaseSpinner mTimePeriodSpinner;
        private final BaseSpinner mChartSpinner;
        private final ImageView mModeIcon;
        private final ImageView mPinIcon;
        private final ImageView mShareIcon;
        private final ImageView mMenuIcon;
        private final TextView mActivityErrorTextView;
        private final ProgressBar mProgressBar;
        private final ConstraintLayout mChartOverTimeLayout;
        private final ConstraintLayout mChartByModeLayout;
        private final ConstraintLayout mMenusLayout;
        private final TextView mTripsOverTimeTotal;
        private final TextView mTripsOverTimeSummary;
        private final SwitchCompat mPercentSwitch;
        private final TextView mPercentTextView;
        private final ConstraintLayout mContentContainer;

        private Drawable mPinUnselected;
        private Drawable mPinSelected;
        private Drawable mDownChevron;
        private Drawable mUpChevron;

        private DashboardActivityViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_dashboard_activity);

            mContentContainer = (ConstraintLayout) itemView.findViewById(R.id.content_container);
            mChartOverTime = (BarChart) itemView.findViewById(R.id.bar_chart);
            mChartOverTimeLayout = (ConstraintLayout) itemView.findViewById(R.id.chart_over_time_container);
            mChartByMode = (PieChart) itemView.findViewById(R.id.pie_chart);
            mChartByModeLayout = (ConstraintLayout) itemView.findViewById(R.id.chart_by_mode_container);
            mModeSpinner = (BaseSpinner) itemView.findViewById(R.id.menu_1);
            mTimePeriodSpinner = (BaseSpinner) itemView.findViewById(R.id.menu_2);
            mChartSpinner = (BaseSpinner) itemView.findViewById(R.id.menu_3);
            // menu_4 is looked up only so it can be hidden below.
            BaseSpinner unusedSpinner = (BaseSpinner) itemView.findViewById(R.id.menu_4);
            mModeIcon = (ImageView) itemView.findViewById(R.id.header_mode_icon);
            mPinIcon = (ImageView) itemView.findViewById(R.id.pin_icon);
            mShareIcon = (ImageView) itemView.findViewById(R.id.share_icon);
            mMenuIcon = (ImageView) itemView.findViewById(R.id.menu_icon);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            mActivityErrorTextView = (TextView) itemView.findViewById(R.id.error_text);
            mMenusLayout = (ConstraintLayout) itemView.findViewById(R.id.menus_container);
            mTripsOverTimeTotal = (TextView) itemView.findViewById(R.id.trips_over_time_total);
            mTripsOverTimeSummary = (TextView) itemView.findViewById(R.id.trips_over_time_summary);
            mPercentSwitch = (SwitchCompat) itemView.findViewById(R.id.percent_switch);
            mPercentTextView = (TextView) itemView.findViewById(R.id.percent_text_view);

            mChartOverTime.setOnChartValueSelectedListener(this);
            mChartOverTime.setDrawBarShadow(false);
            mChartOverTime.setDrawValueAboveBar(false);
            mChartOverTime.getDescription().setEnabled(false);
            // The library draws value labels only while fewer than this many entries are visible.
            mChartOverTime.setMaxVisibleValueCount(60);
            mChartOverTime.setPinchZoom(false);
            // With scaling, pinch, double-tap and drag all off, the chart always shows its full
            // extent and no gesture moves it.
            mChartOverTime.setScaleEnabled(false);
            mChartOverTime.setDoubleTapToZoomEnabled(false);
            mChartOverTime.setDragEnabled(false);
            mChartOverTime.setDrawGridBackground(false);
            mChartOverTime.getXAxis().setDrawAxisLine(false);
            mChartOverTime.getXAxis().setDrawLabels(true);
            mChartOverTime.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            mChartOverTime.getXAxis().setTextColor(R.color.colorGrayLight);
            mChartOverTime.getXAxis().setDrawGridLines(false);
            mChartOverTime.getXAxis().setValueFormatter(new ChartOverTimeXAxisFormatter(getActivity()));
            mChartOverTime.getAxisLeft().setDrawAxisLine(false);
            mChartOverTime.getAxisLeft().setDrawLabels(true);
            mChartOverTime.getAxisLeft().setTextColor(R.color.colorGrayLight);
            mChartOverTime.getAxisLeft().setDrawGridLines(false);
            // The left axis starts at 0 so bar heights measure from a zero baseline.
            mChartOverTime.getAxisLeft().setAxisMinimum(0f);
            mChartOverTime.getAxisLeft().setValueFormatter(new ChartOverTimeYAxisFormatter());
            mChartOverTime.getAxisRight().setDrawAxisLine(false);
            mChartOverTime.getAxisRight().setDrawLabels(false);
            mChartOverTime.getAxisRight().setDrawGridLines(false);
            mChartOverTime.setExtraBottomOffset(8f);
            Legend legendOverTime = mChartOverTime.getLegend();
            legendOverTime.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legendOverTime.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legendOverTime.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legendOverTime.setDrawInside(false);
            legendOverTime.setXEntrySpace(16f);
            legendOverTime.setXOffset(0f);
            // mDashboardColorInt and mDashboardColorResource are read once here. The fragment must
            // set them before creating a holder, and later changes do not reach holders that
            // already exist.
            legendOverTime.setTextColor(mDashboardColorInt);
            legendOverTime.setTextSize(11f);
            legendOverTime.setEnabled(true);

            mChartByMode.setOnChartValueSelectedListener(this);
            mChartByMode.getDescription().setEnabled(false);
            mChartByMode.setRotationEnabled(false);
            mChartByMode.setDrawEntryLabels(false);
            mChartByMode.setDrawHoleEnabled(true);
            // A color int of 0 is fully transparent, so the hole shows the background behind the
            // pie.
            mChartByMode.setHoleColor(0);
            mChartByMode.setHoleRadius(60f);
            mChartByMode.setTransparentCircleAlpha(0);
            mChartByMode.setDrawCenterText(true);
            // The 60-unit right offset leaves room for the vertical legend, which is right-aligned
            // and drawn outside the chart.
            mChartByMode.setExtraOffsets(0, 8f, 60f, 8f);
            Legend legendByMode = mChartByMode.getLegend();
            legendByMode.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legendByMode.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legendByMode.setOrientation(Legend.LegendOrientation.VERTICAL);
            legendByMode.setDrawInside(false);
            legendByMode.setXOffset(0f);
            legendByMode.setXEntrySpace(0f);
            legendByMode.setTextColor(mDashboardColorInt);
            legendByMode.setTextSize(13f);
            legendByMode.setForm(Legend.LegendForm.CIRCLE);

            unusedSpinner.setVisibility(View.GONE);

            // Both pin drawables stay null when there is no activity, so later code that uses them
            // must allow for null.
            mPinUnselected = null;
            mPinSelected = null;
            if (getActivity()!=null) {
                mPinUnselected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin);
                mPinSelected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin_filled);
                GraphicUtilities.colorDrawable(getActivity(), mPinUnselected, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mPinSelected, mDashboardColorResource);
            }

            mDownChevron = null;
            mUpChevron = null;
            if (getActivity()!=null) {
                mDownChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_down);
                mUpChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_up);
                GraphicUtilities.colorDrawable(getActivity(), mDownChevron, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mUpChevron, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);

                // The chart containers, progress bar and error text start INVISIBLE and keep their
                // layout space. The menus start GONE and take none until the menu icon opens them.
                mChartOverTimeLayout.setVisibility(View.INVISIBLE);
                mChartByModeLayout.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mActivityErrorTextView.setVisibility(View.INVISIBLE);
                mMenusLayout.setVisibility(View.GONE);
                mModeSpinner.setClickable(true);
                mTimePeriodSpinner.setClickable(true);
                mChartSpinner.setClickable(true);
                mActivityErrorTextView.setClickable(true);
                TextView headerText = (TextView) itemView.findViewById(R.id.header_text);
                headerText.setText(getString(R.string.dashboard_activity_title).toUpperCase());
                mTripsOverTimeTotal.setText("");
                mTripsOverTimeSummary.setText("");
                mTripsOverTimeTotal.setTextColor(getActivity().getColor(R.color.colorBlack));
                mTripsOverTimeSummary.setTextColor(mDashboardColorInt);
            }

            // getString needs the fragment to be attached. Unlike the block above, this part has
            // no getActivity() null guard.
            String errorWholeText = getString(R.string.dashboard_textview_error_downloading);
            String errorPartialText = getString(R.string.dashboard_textview_error_please_try_again);
            String errorFullText = errorWholeText + " " + errorPartialText;
            SpannableString errorText = new SpannableString(errorFullText);
            // Only the second string is underlined, starting one character after the space. With a
            // 10-character first string, the span covers from index 11 to 11 + the second string's
            // length. indexOf returns the first match, so if the second string also occurs inside
            // the first, the underline lands there instead.
            int errorPartialStart = errorFullText.indexOf(errorPartialText);
            UnderlineSpan errorUnderlineSpan = new UnderlineSpan();
            errorText.setSpan(errorUnderlineSpan, errorPartialStart, errorPartialStart+errorPartialText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mActivityErrorTextView.setText(errorText);
            // Tapping the error text retries the download.
            mActivityErrorTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData();
                }
            });

            // The stored value is applied before the listener is attached, so restoring it does
            // not write back or trigger a redraw.
            mPercentSwitch.setChecked(DashboardActivity.get(getActivity()).isSelectedChartPercentages());
            mPercentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    DashboardActivity.get(getActivity()).setSelectedChartPercentages(isChecked);
                    updatePinIcon();
                    updateChartByMode();
                }
            });

            mMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu icon toggles the menus between VISIBLE and GONE. updateMenus runs
                    // afterwards so it sees the new visibility.
                    if (mMenusLayout.getVisibility()==View.GONE) {
                        mMenusLayout.setVisibility(View.VISIBLE);
                    } else {
                        mMenusLayout.setVisibility(View.GONE);
                    }
                    updateMenus();
                }
            });

            mPinIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is stored first so updatePinIcon reads the new pinned state.
                    DashboardActivity.get(getActivity()).togglePinnedView();
                    updatePinIcon();
                }
            });

            mShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three actions are sharing a link, or sharing an image of
                    // mContentContainer with the flag set to false or true.
                    showShareOptions(new Runnable() {
                        @Override
                        public void run() {
                            shareLink();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, false);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, true);
                        }
                    });
                }
            });

            mModeSpinner.setAdapter(new ActivityModeSpinnerAdapter());
            // Restores the saved mode before the listener is attached. If no option matches, the
            // spinner stays on its default position and the mode icons are not updated.
            int selectedMode = DashboardActivity.get(getActivity()).getSelectedMetric();
            for (int m=0; m<Dashboard.get(getActivity()).getModes().size(); m++) {
                Dashboard.DashboardModeOption dashboardModeOption = Dashboard.get(getActivity()).getModes().get(m);
                if (dashboardModeOption.getMode()==selectedMode) {
                    mModeSpinner.setSelection(m);

                    updateIconsForSelectedMode();
                    break;
                }
            }
            // Spinner can call onItemSelected for the initial selection once it is laid out. The
            // comparison against the stored metric keeps that call from repeating the refresh and
            // fetch.
            mModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is checked against the current list size, because the adapter
                    // reads Dashboard each time and the list may have changed.
                    if (position<Dashboard.get(getActivity()).getModes().size()) {
                        Dashboard.DashboardModeOption option = (Dashboard.DashboardModeOption) Dashboard.get(getActivity()).getModes().get(position);
                        if (option.getMode()!= DashboardActivity.get(getActivity()).getSelectedMetric()) {
                            DashboardActivity.get(getActivity()).setSelectedMetric(option.getMode());

                            // The new metric is stored before these run so they all read it.
                            // fetchData comes last, once the icons, menus, pin and switch match
                            // the new selection.
                            updateIconsForSelectedMode();
                            updateMenus();
                            updatePinIcon();
                            updatePercentSwitch();
                            fetchData();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // This runs for every touch event of a gesture, not only taps. Returning false leaves
            // the spinner's own touch handling in place.
            mModeSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mModeSpinner.performClick();
                    return false;
                }
            });

            mTimePeriodSpinner.setAdapter(new ActivityTimePeriodSpinnerAdapter());
            int selectedTimePeriod = DashboardActivity.get(getActivity()).getSelectedTimePeriod();
            int selectedCustomTimePeriodId = DashboardActivity.get(getActivity()).getSelectedCustomTimePeriodId();
            for (int t=0; t<Dashboard.get(getActivity()).getTimePeriods().size(); t++) {
                Dashboard.DashboardTimePeriodOption dashboardTimePeriodOption = Dashboard.get(getActivity()).getTimePeriods().get(t);
                Dashboard.DashboardCustomTimePeriod dashboardCustomTimePeriod = dashboardTimePeriodOption.getCustomTimePeriod();

                if (dashboardTimePeriodOption.getTimePeriod()==selectedTimePeriod) {

                    // Time period 8 is a custom one: match it by its id as well
                    if (selectedTimePeriod==8 && dashboardCustomTimePeriod!=null) {
                        // There is no break here, so scanning continues. If several options share
                        // this custom id, the last one wins. A period-8 option with no custom
                        // period falls to the else branch and is selected directly.
                        if (selectedCustomTimePeriodId==dashboardCustomTimePeriod.getId()) {
                            mTimePeriodSpinner.setSelection(t);
                        }
                    } else {
                        mTimePeriodSpinner.setSelection(t);
                        break;
                    }

                }
            }
            mTimePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position<Dashboard.get(getActivity()).getTimePeriods().size()) {
                        Dashboard.DashboardTimePeriodOption option = Dashboard.get(getActivity()).getTimePeriods().get(position);
                        Dashboard.DashboardCustomTimePeriod customTimePeriod = option.getCustomTimePeriod();
                        int selectedTimePeriod = DashboardActivity.get(getActivity()).getSelectedTimePeriod();
                        int selectedCustomTimePeriodId = DashboardActivity.get(getActivity()).getSelectedCustomTimePeriodId();

                        // Custom options all share one time period, so a change between them shows
                        // only as a different custom id.
                        if (option.getTimePeriod()!=selectedTimePeriod
                            || (customTimePeriod!=null && customTimePeriod.getId()!=selectedCustomTimePeriodId)) {
                            DashboardActivity.get(getActivity()).setSelectedTimePeriod(option.getTimePeriod());
                            // Only a positive custom id is stored; any other case resets the
                            // stored id to 0.
                            if (customTimePeriod!=null && customTimePeriod.getId()>0) {
                                DashboardActivity.get(getActivity()).setSelectedCustomTimePeriodId(customTimePeriod.getId());
                            } else {
                                DashboardActivity.get(getActivity()).setSelectedCustomTimePeriodId(0);
                            }
                            updatePinIcon();
                            fetchData();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mTimePeriodSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTimePeriodSpinner.performClick();
                    return false;
                }
            });

            mChartSpinner.setAdapter(new ActivityChartSpinnerAdapter());
            // The chart selection is restored before updatePercentSwitch, which needs the chart
            // choice in place.
            int selectedChart = DashboardActivity.get(getActivity()).getSelectedChart();
            for (int t=0; t<Dashboard.get(getActivity()).getActivityCharts().size(); t++) {
                Dashboard.DashboardActivityChartOption dashboardActivityChartOption = Dashboard.get(getActivity()).getActivityCharts().get(t);
                if (dashboardActivityChartOption.getChart()==selectedChart) {
                    mChartSpinner.setSelection(t);
                    break;
                }
            }
            updatePercentSwitch();
            mChartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position<Dashboard.get(getActivity()).getActivityCharts().size()) {
                        Dashboard.DashboardActivityChartOption option = (Dashboard.DashboardActivityChartOption) Dashboard.get(getActivity()).getActivityCharts().get(position);
                        if (option.getChart()!=DashboardActivity.get(getActivity()).getSelectedChart()) {
                            DashboardActivity.get(getActivity()).setSelectedChart(option.getChart());
                            updatePinIcon();
                            updatePercentSwitch();
                            fetchData();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mChartSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mChartSpinner.performClick();
                    return false;
                }
            });

            // After every stored selection is restored, the pin, menus and data are refreshed
            // once. fetchData comes last so it sees the final state.
            updatePinIcon();

            updateMenus();

            fetchData();
        }

    }
}
