package com.peldaria.qummute.controller;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.GraphicUtilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {
    private int mDashboardColorInt;
    private ProgressBar mProgressBar;

    /**
     * This holder is one dashboard row that shows either a bar chart of trips over time or a pie
     * chart of trips by mode, along with its menus, pin, share and loading or error states.
     */
    private class DashboardActivityViewHolder extends MeHolder implements OnChartValueSelectedListener {
        private final TextView mTripsOverTimeTotal;
        private final TextView mTripsOverTimeSummary;
        private final BarChart mChartOverTime;
        private final ConstraintLayout mChartOverTimeLayout;
        private final PieChart mChartByMode;
        private final ConstraintLayout mChartByModeLayout;
        private final BaseSpinner mModeSpinner;
        private final BaseSpinner mTimePeriodSpinner;
        private final BaseSpinner mChartSpinner;
        private final ConstraintLayout mMenusLayout;
        private final ProgressBar mProgressBar;
        private final TextView mActivityErrorTextView;
        private final SwitchCompat mPercentSwitch;
        private final TextView mPercentTextView;
        private final ImageView mPinIcon;
        private final ImageView mModeIcon;
        private final ImageView mShareIcon;
        private final ImageView mMenuIcon;
        private Drawable mPinUnselected;
        private Drawable mPinSelected;
        private Drawable mDownChevron;
        private Drawable mUpChevron;
        private Runnable mChartSelectionRunnable;
        /**
         * Handler() binds to the looper of the thread that constructs the holder. The delayed
         * chart resets run on that thread.
         */
        private final Handler mChartSelectionHandler = new Handler();

        private void bind(int position) {
            super.bind(position);

            int chart = DashboardActivity.get(getActivity()).getSelectedChart();
            int mode = DashboardActivity.get(getActivity()).getSelectedMetric();
            // Chart 11 with metric 0 or 20 selects the by-mode pie chart. Every other combination
            // uses the over-time bar chart. updatePercentSwitch and doneFetchingData test the same
            // condition and must stay in step with this one.
            if (chart == 11 && (mode == 0 || mode == 20)) {
                // There are three states. While a request is running, only the loading state is
                // shown. If nothing has ever loaded and no error is recorded, a fetch starts.
                // Otherwise the stored result or error is rendered, so a failed fetch is not
                // retried just by rebinding.
                if (DashboardActivity.get(getActivity()).isGettingTripsByMode()) {
                    fetchingData();
                } else if (DashboardActivity.get(getActivity()).getTripsByModeUpdatedDate() == null
                        && DashboardActivity.get(getActivity()).getErrorGettingTripsByMode() == null) {
                    fetchData();
                } else {
                    doneFetchingData(DashboardActivity.get(getActivity()).getErrorGettingTripsByMode());
                }
            } else {
                if (DashboardActivity.get(getActivity()).isGettingTripsOverTime()) {
                    fetchingData();
                } else if (DashboardActivity.get(getActivity()).getTripsOverTimeUpdatedDate() == null
                        && DashboardActivity.get(getActivity()).getErrorGettingTripsOverTime() == null) {
                    fetchData();
                } else {
                    doneFetchingData(DashboardActivity.get(getActivity()).getErrorGettingTripsOverTime());
                }
            }
        }

        private void updateIconsForSelectedMode() {
            if (getActivity() != null) {
                int modeIcon = Dashboard.get(getActivity()).modeIcon(DashboardActivity.get(getActivity()).getSelectedMetric());
                int modeColor = Dashboard.get(getActivity()).modeColor(DashboardActivity.get(getActivity()).getSelectedMetric());

                Drawable drawable = ContextCompat.getDrawable(getActivity(), modeIcon);
                // If the icon resource yields no drawable, the current icon is left as it is.
                if (drawable != null) {
                    GraphicUtilities.colorDrawable(getActivity(), drawable, modeColor);
                    mModeIcon.setImageDrawable(drawable);
                }
            }
        }

        private void shareLink() {
            DashboardActivity.get(getActivity()).generateShareLink(new DashboardActivity.DashboardActivityShareLinkCallbackInterface() {
                @Override
                public void doneGettingShareLink(final String urlString, Exception error) {
                    // The callback requires no error, a non-empty URL and an attached fragment.
                    // The share sheet is posted to the UI thread because the callback's thread is
                    // not fixed here.
                    if (error == null && (urlString != null && !urlString.isEmpty()) && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShareSheet(urlString);
                            }
                        });
                    }
                }
            });
        }

        private void fetchData() {
            // Controls are disabled before the request starts, so the selection cannot change
            // while data is loading.
            fetchingData();
            DashboardActivity.get(getActivity()).fetchData(null);
        }

        private void fetchingData() {
            mShareIcon.setImageAlpha(75);
            mModeSpinner.setAlpha(0.3f);
            mTimePeriodSpinner.setAlpha(0.3f);
            mChartSpinner.setAlpha(0.3f);
            mShareIcon.setEnabled(false);
            mModeSpinner.setEnabled(false);
            mTimePeriodSpinner.setEnabled(false);
            mChartSpinner.setEnabled(false);
            // Highlights are cleared so a selection from the previous data does not survive into
            // the new chart.
            mChartOverTime.highlightValues(null);
            mChartOverTimeLayout.setVisibility(View.INVISIBLE);
            mChartByMode.highlightValues(null);
            mChartByModeLayout.setVisibility(View.INVISIBLE);
            mActivityErrorTextView.setVisibility(View.INVISIBLE);

            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void doneFetchingData(Exception error) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mShareIcon.setImageAlpha(255);
            mModeSpinner.setAlpha(1.0f);
            mTimePeriodSpinner.setAlpha(1.0f);
            mChartSpinner.setAlpha(1.0f);
            mShareIcon.setEnabled(true);
            mModeSpinner.setEnabled(true);
            mTimePeriodSpinner.setEnabled(true);
            mChartSpinner.setEnabled(true);

            // On error the charts are not redrawn, and the error view is the only content shown
            // next to the restored controls.
            if (error != null) {
                mActivityErrorTextView.setVisibility(View.VISIBLE);
            } else {
                if (getActivity() != null) {
                    int chart = DashboardActivity.get(getActivity()).getSelectedChart();
                    int mode = DashboardActivity.get(getActivity()).getSelectedMetric();
                    if (chart == 11 && (mode == 0 || mode == 20)) {
                        // An index of -1 shows the totals rather than a single selected entry.
                        updatePieChartCenterText(-1);
                        updateChartByMode();
                    } else {
                        updateTripsOverTimeSummary(-1);

                        List<BarEntry> barEntries = new ArrayList<>();
                        List<BarEntry> barEntriesRecommended = new ArrayList<>();

                        List<DashboardActivity.DashboardActivityTripsOverTime> tripsOverTime = DashboardActivity.get(getActivity()).getTripsOverTime();
                        int maxReal = 0;
                        int max = 0;
                        for (int i = 0; i < tripsOverTime.size(); i++) {
                            DashboardActivity.DashboardActivityTripsOverTime tripOverTime = tripsOverTime.get(i);
                            maxReal = Math.max(maxReal, tripOverTime.getCount());
                            // Math.max here takes maxReal, not the running max, so max reflects
                            // the last entry's recommended value against the largest count seen so
                            // far.
                            max = Math.max(maxReal, tripOverTime.getRecommended());
                        }

                        // Small non-zero counts are raised to a tenth of the maximum so their bars stay visible.
                        int minValue = (int)((double)max * 0.10d);

                        for (int i = 0; i < tripsOverTime.size(); i++) {
                            DashboardActivity.DashboardActivityTripsOverTime tripOverTime = tripsOverTime.get(i);
                            int count = tripOverTime.getCount();
                            if (count > 0 && count < minValue) {
                                count = minValue;
                            }
                            // The x value is the list index. onValueSelected relies on this to
                            // cast the entry's x back to an index into getTripsOverTime().
                            barEntries.add(new BarEntry(i, count));
                            barEntriesRecommended.add(new BarEntry(i, tripOverTime.getRecommended()));
                        }

                        // When every count is under 10, the left axis steps by whole trips and
                        // shows no fractional labels.
                        if (maxReal < 10) {
                            mChartOverTime.getAxisLeft().setGranularity(1f);
                        }
                        // One x-axis label is requested per bar.
                        mChartOverTime.getXAxis().setLabelCount(barEntries.size());

                        BarDataSet dataSet = new BarDataSet(barEntries, "");
                        BarDataSet dataSetRecommended = new BarDataSet(barEntriesRecommended, "");
                        dataSet.setDrawValues(false);
                        dataSetRecommended.setDrawValues(false);
                        dataSet.setColor(getActivity().getColor(Dashboard.get(getActivity()).metricColor(mode)));
                        dataSetRecommended.setColor(getActivity().getColor(R.color.colorGrayLight));

                        List<LegendEntry> legendEntries = new ArrayList<>();
                        legendEntries.add(new LegendEntry(Dashboard.get(getActivity()).modeLabel(mode), Legend.LegendForm.CIRCLE,8f, 0f, null,getActivity().getColor(Dashboard.get(getActivity()).metricColor(mode))));
                        // Metric 16 gets no "recommended" legend entry, although its recommended
                        // bars are still added to the data.
                        if (mode != 16) {
                            legendEntries.add(new LegendEntry(getString(R.string.global_textview_label_recommended), Legend.LegendForm.CIRCLE,8f, 0f, null, getActivity().getColor(R.color.colorGrayLight)));
                        }
                        mChartOverTime.getLegend().setCustom(legendEntries);

                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        // The recommended set is added before the actual set. Both use the same x
                        // positions, and the chart draws data sets in list order, so the actual
                        // bars paint over the gray recommended bars.
                        dataSets.add(dataSetRecommended);
                        dataSets.add(dataSet);

                        BarData data = new BarData(dataSets);
                        mChartOverTime.setData(data);
                        mChartOverTimeLayout.setVisibility(View.VISIBLE);

                        mChartOverTime.invalidate();
                        mChartOverTime.animateXY(300, 300);
                    }
                }
            }
        }

        private void updateChartByMode() {
            if (getActivity() != null) {
                List<PieEntry> pieEntries = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();

                List<DashboardActivity.DashboardActivityTripsByMode> tripsByMode = DashboardActivity.get(getActivity()).getTripsByMode();
                float total = DashboardActivity.get(getActivity()).getTotalTripsByMode();
                // The total must be positive to divide by it. With a zero total no slices are
                // built and the gray fallback below is used.
                if (total > 0f) {
                    for (int i = 0; i < tripsByMode.size(); i++) {
                        DashboardActivity.DashboardActivityTripsByMode tripsByMode1 = tripsByMode.get(i);
                        float percentage = tripsByMode1.getCount() / total;
                        // The slice size is always the fraction of the total. The switch only
                        // changes the text shown in the slice label, either a percentage or a raw
                        // count.
                        String value = DashboardActivity.get(getActivity()).isSelectedChartPercentages() ? Format.get().percentString(percentage) : Format.get().integer(tripsByMode1.getCount());
                        pieEntries.add(new PieEntry(percentage, value + " - " + DashboardActivity.get(getActivity()).legend(tripsByMode1.getMode())));
                        colors.add(getActivity().getColor(Dashboard.get(getActivity()).modeColor(tripsByMode1.getMode())));
                    }
                }
                if (pieEntries.isEmpty()) {
                    // Without data a single gray slice fills the chart.
                    pieEntries.add(new PieEntry(1f, ""));
                    colors.add(getActivity().getColor(R.color.colorGrayLight));

                    // The placeholder slice has an empty label, so the legend is hidden rather
                    // than showing a blank entry.
                    mChartByMode.getLegend().setEnabled(false);
                } else {
                    mChartByMode.getLegend().setEnabled(true);
                }

                PieDataSet dataSet = new PieDataSet(pieEntries, "");
                dataSet.setSliceSpace(4f);
                dataSet.setDrawValues(false);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                mChartByMode.setData(data);
                // Slice indices may change with the new data, so any old highlight is dropped.
                mChartByMode.highlightValues(null);
                mChartByModeLayout.setVisibility(View.VISIBLE);

                mChartByMode.invalidate();
                mChartByMode.animateXY(300, 300);
            }
        }

        private void updatePinIcon() {
            // The content description changes with the icon so accessibility services report the
            // pinned state.
            if (getActivity() != null && DashboardActivity.get(getActivity()).showingPinnedView()) {
                mPinIcon.setImageDrawable(mPinSelected);
                mPinIcon.setContentDescription(getString(R.string.global_imageview_content_description_pinned_view));
            } else {
                mPinIcon.setImageDrawable(mPinUnselected);
                mPinIcon.setContentDescription(getString(R.string.global_imageview_content_description_unpinned_view));
            }
        }

        private void updatePercentSwitch() {
            // The percentage switch applies only to the pie chart, so it is removed from the
            // layout otherwise.
            if (DashboardActivity.get(getActivity()).getSelectedChart() == 11 && (DashboardActivity.get(getActivity()).getSelectedMetric() == 0 || DashboardActivity.get(getActivity()).getSelectedMetric() == 20)) {
                mPercentSwitch.setVisibility(View.VISIBLE);
                mPercentTextView.setVisibility(View.VISIBLE);
            } else {
                mPercentSwitch.setVisibility(View.GONE);
                mPercentTextView.setVisibility(View.GONE);
            }
        }

        private void updateMenus() {
            // The chart menu is offered only for metrics 0 and 20. For any other metric it is
            // hidden and its selection is set to position 1.
            if (DashboardActivity.get(getActivity()).getSelectedMetric() != 0
                    && DashboardActivity.get(getActivity()).getSelectedMetric() != 20) {
                mChartSpinner.setVisibility(View.GONE);
                mChartSpinner.setSelection(1);
            } else {
                mChartSpinner.setVisibility(View.VISIBLE);
            }

            // When the menus are open, the list is asked to scroll this row so the open menus can
            // be seen.
            if (mMenusLayout.getVisibility() == View.VISIBLE) {
                mMenuIcon.setImageDrawable(mUpChevron);
                mMenuIcon.setContentDescription(getString(R.string.global_imageview_content_description_hide_options));
                checkToScrollAndShowMenus(getLayoutPosition());
            } else {
                mMenuIcon.setImageDrawable(mDownChevron);
                mMenuIcon.setContentDescription(getString(R.string.global_imageview_content_description_show_options));
            }
        }

        private void updateTripsOverTimeSummary(int index) {
            // Out-of-range indexes, including -1, and a detached fragment all fall back to the
            // overall total and description.
            if (index >= 0 && getActivity() != null && index < DashboardActivity.get(getActivity()).getTripsOverTime().size()) {
                DashboardActivity.DashboardActivityTripsOverTime tripsOverTime = DashboardActivity.get(getActivity()).getTripsOverTime().get(index);
                mTripsOverTimeTotal.setText(Format.get().integer(tripsOverTime.getCount()));
                mTripsOverTimeSummary.setText(DashboardActivity.get(getActivity()).resultsPerBarMark(index));

            } else {
                mTripsOverTimeTotal.setText(DashboardActivity.get(getActivity()).getTotalTripsOverTimeFormatted());
                mTripsOverTimeSummary.setText(DashboardActivity.get(getActivity()).getTripsOverTimeDescription());
            }
        }

        private void updatePieChartCenterText(int index) {
            String value, label;
            if (index >= 0 && index < DashboardActivity.get(getActivity()).getTripsByMode().size()) {
                DashboardActivity.DashboardActivityTripsByMode tripsByMode = DashboardActivity.get(getActivity()).getTripsByMode().get(index);
                if (DashboardActivity.get(getActivity()).isSelectedChartPercentages()) {
                    // A zero total yields 0 percent instead of dividing by zero.
                    double percent = DashboardActivity.get(getActivity()).getTotalTripsByMode() > 0 ? tripsByMode.getCount() / (double) DashboardActivity.get(getActivity()).getTotalTripsByMode() : 0;
                    value = Format.get().percentString(percent);
                } else {
                    value = Format.get().integer(tripsByMode.getCount());
                }
                label = DashboardActivity.get(getActivity()).legend(tripsByMode.getMode());
            } else {
                value = DashboardActivity.get(getActivity()).getTotalTripsByModeFormatted();
                label = getString(R.string.dashboard_activity_chart_by_mode_legend_all_trips);
            }
            // The value comes first, on its own line, enlarged, black and bold. The label is
            // tinted with mDashboardColorInt.
            String content = value + "\n" + label;
            SpannableString string = new SpannableString(content);

            int indexOfValue = content.indexOf(value);
            int lengthValue = value.length();
            string.setSpan(new RelativeSizeSpan(1.6f), indexOfValue, indexOfValue + lengthValue, 0);
            string.setSpan(new ForegroundColorSpan(Color.BLACK), indexOfValue, indexOfValue + lengthValue, 0);
            string.setSpan(new StyleSpan(Typeface.BOLD), indexOfValue, indexOfValue + lengthValue, 0);

            int indexOfLabel = content.indexOf(label);
            int lengthLabel = label.length();
            string.setSpan(new ForegroundColorSpan(mDashboardColorInt), indexOfLabel, indexOfLabel + lengthLabel, 0);

            mChartByMode.setCenterText(string);
        }

        @Override
        public void onValueSelected(Entry e, Highlight h) {
            if (e instanceof PieEntry) {
                // For a pie highlight, x is the slice index. Slices are built in getTripsByMode()
                // order, so it indexes that list directly.
                if (h.getX() >= 0) {
                    updatePieChartCenterText((int)h.getX());

                    // Clear the selection again after one second.
                    if (mChartSelectionRunnable != null) {
                        mChartSelectionHandler.removeCallbacks(mChartSelectionRunnable);
                    }
                    mChartSelectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mChartByMode.highlightValues(null);
                            updatePieChartCenterText(-1);
                        }
                    };
                    mChartSelectionHandler.postDelayed(mChartSelectionRunnable, 1000);
                }
            } else if (e instanceof BarEntry) {
                if (e.getX() >= 0) {
                    updateTripsOverTimeSummary((int)e.getX());

                    if (mChartSelectionRunnable != null) {
                        mChartSelectionHandler.removeCallbacks(mChartSelectionRunnable);
                    }
                    mChartSelectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mChartOverTime.highlightValues(null);
                            updateTripsOverTimeSummary(-1);
                        }
                    };
                    mChartSelectionHandler.postDelayed(mChartSelectionRunnable, 1000);
                }
            }
        }

        @Override
        public void onNothingSelected() {
            // Only the over-time summary is reset here. Any pending delayed reset is cancelled.
            updateTripsOverTimeSummary(-1);

            if (mChartSelectionRunnable != null) {
                mChartSelectionHandler.removeCallbacks(mChartSelectionRunnable);
            }
        }

        private DashboardActivityViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.dashboard_activity_view);

            mChartOverTime = itemView.findViewById(R.id.bar_chart);
            mChartOverTimeLayout = itemView.findViewById(R.id.chart_over_time_container);
            mChartByMode = itemView.findViewById(R.id.pie_chart);
            mChartByModeLayout = itemView.findViewById(R.id.chart_by_mode_container);
            mModeSpinner = itemView.findViewById(R.id.menu_1);
            mTimePeriodSpinner = itemView.findViewById(R.id.menu_2);
            mChartSpinner = itemView.findViewById(R.id.menu_3);
            mTripsOverTimeTotal = itemView.findViewById(R.id.amount_text_view);
            mTripsOverTimeSummary = itemView.findViewById(R.id.amount_trips_summary);
            mMenusLayout = itemView.findViewById(R.id.menus_layout);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mActivityErrorTextView = itemView.findViewById(R.id.fetch_error_view);
            mPercentSwitch = itemView.findViewById(R.id.percent_switch);
            mPercentTextView = itemView.findViewById(R.id.percent_text_view);
            mPinIcon = itemView.findViewById(R.id.pin_icon);
            mModeIcon = itemView.findViewById(R.id.mode_icon);
            mShareIcon = itemView.findViewById(R.id.share_icon);
            mMenuIcon = itemView.findViewById(R.id.menu_icon);

            mModeSpinner.setAdapter(new ActivityModeSpinnerAdapter());
            mTimePeriodSpinner.setAdapter(new ActivityTimePeriodSpinnerAdapter());
            mChartSpinner.setAdapter(new ActivityChartSpinnerAdapter());

            // This holder listens to both charts and tells them apart by the entry type in
            // onValueSelected.
            mChartOverTime.setOnChartValueSelectedListener(this);
            mChartByMode.setOnChartValueSelectedListener(this);
        }
    }

    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MeHolder(LayoutInflater inflater, ViewGroup container, int layout) {
            // The row is inflated without attaching it. RecyclerView attaches item views itself.
            super(inflater.inflate(layout, container, false));

            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // The adapter position is stored as the tag. onClick reads it, so bind must run before
            // any click.
            itemView.setTag(position);
        }

        @Override
        public void onClick(View view) {
            // The tag is unboxed to an int. Positions 33 and 32 open the sign-in and join screens,
            // and every other position does nothing.
            int tag = (int) view.getTag();

            switch (tag) {
                case 33:
                    showSignInWithEmail();
                    break;
                case 32:
                    showJoinWithEmail();
                    break;
            }
        }
    }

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
            // Positions past the end return null here, while the mode and time-period adapters
            // return an empty string.
            return position < Dashboard.get(getActivity()).getActivityCharts().size() ? Dashboard.get(getActivity()).getActivityCharts().get(position).getLabel() : null;
        }

    }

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
            return position < Dashboard.get(getActivity()).getModes().size() ? Dashboard.get(getActivity()).getModes().get(position).getLabel() : "";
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
            return position < Dashboard.get(getActivity()).getTimePeriods().size() ? Dashboard.get(getActivity()).getTimePeriods().get(position).getLabel() : "";
        }

    }
}
