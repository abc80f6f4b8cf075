package com.peldaria.qummute.controller;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.DashboardStatus;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.GraphicUtilities;
import com.github.mikephil.charting.charts.PieChart;

public class MeFragment extends BaseFragment
{
    private int mDashboardColorResource;
    private int mDashboardColorInt;

    private ProgressBar mProgressBar;

    /*
     * Status
     */

    private class StatusTimePeriodSpinnerAdapter extends BaseSpinnerAdapter
    {
        private StatusTimePeriodSpinnerAdapter()
        {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount()
        {
            // Count and labels are read live from the Dashboard singleton on every call, so the
            // spinner follows changes to the list without rebuilding the adapter.
            return Dashboard.get(getActivity()).getStatusTimePeriods().size();
        }

        @Override
        public Object getItem(int i)
        {
            String result = "";

            // An index at or past the current size yields an empty label instead of throwing,
            // since the list may have shrunk since getCount was read.
            if (i < Dashboard.get(getActivity()).getStatusTimePeriods().size())
            {
                result = Dashboard.get(getActivity()).getStatusTimePeriods().get(i).getLabel();
            }

            return result;
        }
    }

    private class StatusMetricSpinnerAdapter extends BaseSpinnerAdapter
    {
        private StatusMetricSpinnerAdapter()
        {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount()
        {
            return Dashboard.get(getActivity()).getMetrics().size();
        }

        @Override
        public Object getItem(int i)
        {
            String result = "";

            if (i < Dashboard.get(getActivity()).getMetrics().size())
            {
                result = Dashboard.get(getActivity()).getMetrics().get(i).getLabel();
            }

            return result;
        }
    }

    private class StatusCompetitorSpinnerAdapter extends BaseSpinnerAdapter
    {
        private StatusCompetitorSpinnerAdapter()
        {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount()
        {
            return Dashboard.get(getActivity()).getCompetitors().size();
        }

        @Override
        public Object getItem(int i) {
            String result = "";

            if (i < Dashboard.get(getActivity()).getCompetitors().size())
            {
                result = Dashboard.get(getActivity()).getCompetitors().get(i).getLabel();
            }

            return result;
        }
    }

    private class StatusCompetitorOrgLocationSpinnerAdapter extends BaseSpinnerAdapter
    {
        private StatusCompetitorOrgLocationSpinnerAdapter()
        {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount()
        {
            return Dashboard.get(getActivity()).getCompetitorOrgLocations().size();
        }

        @Override
        public Object getItem(int i) {
            String result = "";

            if (i < Dashboard.get(getActivity()).getCompetitorOrgLocations().size())
            {
                result = Dashboard.get(getActivity()).getCompetitorOrgLocations().get(i).getLabel();
            }

            return result;
        }
    }

    /**
     * Status card with a pie chart and four option spinners (metric, competitor, competitor org
     * location, time period). Every change is stored in DashboardStatus before the status is
     * fetched again.
     */
    private class DashboardStatusViewHolder extends MeHolder
    {
        private final PieChart mChart;

        private final ConstraintLayout mContentContainer;

        private final ConstraintLayout mChartLayout;

        private final BaseSpinner mMetricSpinner;
        private final BaseSpinner mCompetitorSpinner;
        private final BaseSpinner mCompetitorOrgLocationSpinner;
        private final BaseSpinner mTimePeriodSpinner;

        private final ImageView mMetricIcon;
        private final ImageView mPinIcon;
        private final ImageView mShareIcon;
        private final ImageView mMenuIcon;

        private final ProgressBar mProgressBar;
        private final TextView mStatusErrorTextView;

        private final ConstraintLayout mMenusLayout;

        private final TextView mSummaryTextView;

        private Drawable mPinUnselected;
        private Drawable mPinSelected;

        private Drawable mDownChevron;
        private Drawable mUpChevron;

        /**
         * The colour fields of the fragment are read here, so they must be set before any holder
         * is created.
         */
        private DashboardStatusViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            super(inflater, parent, R.layout.list_item_dashboard_status);

            mContentContainer = itemView.findViewById(R.id.content_container);
            mChartLayout = itemView.findViewById(R.id.chart_container);
            mChart = itemView.findViewById(R.id.pie_chart);
            mMetricSpinner = itemView.findViewById(R.id.menu_1);
            mCompetitorSpinner = itemView.findViewById(R.id.menu_2);
            mCompetitorOrgLocationSpinner = itemView.findViewById(R.id.menu_3);
            mTimePeriodSpinner = itemView.findViewById(R.id.menu_4);
            mMetricIcon = itemView.findViewById(R.id.header_mode_icon);
            mPinIcon = itemView.findViewById(R.id.pin_icon);
            mShareIcon = itemView.findViewById(R.id.share_icon);
            mMenuIcon = itemView.findViewById(R.id.menu_icon);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mStatusErrorTextView = itemView.findViewById(R.id.error_text);
            mMenusLayout = itemView.findViewById(R.id.menus_container);
            mSummaryTextView = itemView.findViewById(R.id.summary_text_view);

            // The status card has no percent toggle.
            SwitchCompat percentSwitch = itemView.findViewById(R.id.percent_switch);
            TextView percentTextView = itemView.findViewById(R.id.percent_text_view);
            percentSwitch.setVisibility(View.GONE);
            percentTextView.setVisibility(View.GONE);

            mChart.getDescription().setEnabled(false);
            mChart.setDrawEntryLabels(false);
            mChart.setDrawHoleEnabled(true);
            mChart.setRotationEnabled(false);
            mChart.setHoleColor(Color.TRANSPARENT);
            // Hole radius is a percent of the chart radius; setting the transparent circle alpha
            // to 0 hides the translucent ring around the hole.
            mChart.setHoleRadius(60f);
            mChart.setTransparentCircleAlpha(0);
            mChart.setDrawCenterText(true);
            mChart.getLegend().setEnabled(false);

            mPinUnselected = null;
            mPinSelected = null;

            // Without an activity, the pin and chevron drawables stay null and the share icon
            // keeps its original tint.
            if (getActivity() != null)
            {
                mPinUnselected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin);
                mPinSelected = ContextCompat.getDrawable(getActivity(), R.drawable.ic_pin_filled);
                GraphicUtilities.colorDrawable(getActivity(), mPinUnselected, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mPinSelected, mDashboardColorResource);
            }

            mDownChevron = null;
            mUpChevron = null;

            if (getActivity() != null)
            {
                mDownChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_down);
                mUpChevron = ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_chevron_up);
                GraphicUtilities.colorDrawable(getActivity(), mDownChevron, mDashboardColorResource);
                GraphicUtilities.colorDrawable(getActivity(), mUpChevron, mDashboardColorResource);
            }

            if (getActivity() != null)
            {
                GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);
            }

            mChartLayout.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);
            // The option menus start collapsed; the menu icon toggles them.
            mMenusLayout.setVisibility(View.GONE);

            mMetricSpinner.setClickable(true);
            mCompetitorSpinner.setClickable(true);
            mCompetitorOrgLocationSpinner.setClickable(true);
            mTimePeriodSpinner.setClickable(true);
            mStatusErrorTextView.setClickable(true);

            ((TextView) itemView.findViewById(R.id.header_text)).setText(
                    getString(R.string.dashboard_status_title).toUpperCase());

            mSummaryTextView.setText("");
            mSummaryTextView.setTextColor(mDashboardColorInt);

            String reloadText = getString(R.string.dashboard_textview_error_please_try_again);
            String errorText = getString(R.string.dashboard_textview_error_downloading) + " " + reloadText;

            SpannableString spannable = new SpannableString(errorText);
            // errorText ends with reloadText, so indexOf never returns -1. It returns the first
            // occurrence, though, so if the downloading text itself contains reloadText, the
            // underline lands there instead. Example: "Error." + " " + "Retry" gives start 7 and
            // end 12.
            int startIndex = errorText.indexOf(reloadText);
            int endIndex = startIndex + reloadText.length();
            spannable.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mStatusErrorTextView.setText(spannable);

            // The whole error view is the retry target, not just the underlined part.
            mStatusErrorTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    fetchStatus();
                }
            });

            mMenuIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggles between VISIBLE and GONE, then refreshes the menu contents for the
                    // new state.
                    if (mMenusLayout.getVisibility() == ViewGroup.GONE)
                    {
                        mMenusLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mMenusLayout.setVisibility(View.GONE);
                    }

                    updateMenus();
                }
            });

            mPinIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Toggles the stored pin state first, so updatePinIcon reflects the new value.
                    DashboardStatus.get(getActivity()).togglePinnedView();
                    updatePinIcon();
                }
            });

            mShareIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The three actions, in order: share a link, share an image of the content
                    // with false, and share an image with true.
                    showShareOptions(new Runnable() {
                        @Override
                        public void run() {
                            shareLink();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, false);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            shareImageOfView(mContentContainer, true);
                        }
                    });
                }
            });

            /*
             * Metrics
             */

            mMetricSpinner.setAdapter(new StatusMetricSpinnerAdapter());

            int selectedMetric = DashboardStatus.get(getActivity()).getSelectedMetric();

            for (int i = 0; i < Dashboard.get(getActivity()).getMetrics().size(); i++)
            {
                if (Dashboard.get(getActivity()).getMetrics().get(i).getMetric() == selectedMetric)
                {
                    mMetricSpinner.setSelection(i);
                    updateIconsForSelectedMetric();
                    break;
                }
            }

            mMetricSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    if (position < Dashboard.get(getActivity()).getMetrics().size())
                    {
                        Dashboard.DashboardMetricOption option = Dashboard.get(getActivity()).getMetrics().get(position);

                        // Comparing against the stored metric makes re-delivery of the current
                        // selection a no-op, so the initial setSelection above does not cause a
                        // second fetch.
                        if (option.getMetric() != DashboardStatus.get(getActivity()).getSelectedMetric())
                        {
                            DashboardStatus.get(getActivity()).setSelectedMetric(option.getMetric());
                            updateIconsForSelectedMetric();
                            updateMenus();
                            updatePinIcon();
                            fetchStatus();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            mMetricSpinner.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    mMetricSpinner.performClick();
                    return false;
                }
            });

            /*
             * Competitors
             */

            mCompetitorSpinner.setAdapter(new StatusCompetitorSpinnerAdapter());

            updateCompetitorMenu();

            mCompetitorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    if (position < Dashboard.get(getActivity()).getCompetitors().size())
                    {
                        Dashboard.DashboardCompetitorOption option = Dashboard.get(getActivity()).getCompetitors().get(position);

                        if (option.getCompetitor() != DashboardStatus.get(getActivity()).getSelectedCompetitor())
                        {
                            DashboardStatus.get(getActivity()).setSelectedCompetitor(option.getCompetitor());
                            updatePinIcon();
                            updateMenus();

                            // Only a selection the user made triggers a fetch; a programmatic
                            // selection (for example from updateCompetitorMenu) still stores the
                            // competitor and refreshes the pin and menus, but leaves fetching to
                            // whoever changed it.
                            if (mCompetitorSpinner.userMadeSelection())
                            {
                                fetchStatus();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            mCompetitorSpinner.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    mCompetitorSpinner.performClick();
                    return false;
                }
            });

            /*
             * Competitor Org Locations
             */

            mCompetitorOrgLocationSpinner.setAdapter(new StatusCompetitorOrgLocationSpinnerAdapter());

            updateCompetitorOrgLocationMenu();

            mCompetitorOrgLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    if (position < Dashboard.get(getActivity()).getCompetitorOrgLocations().size()) {
                        Dashboard.DashboardCompetitorOrgLocationOption option = Dashboard.get(getActivity()).getCompetitorOrgLocations().get(position);

                        if (option.getLocationId() != DashboardStatus.get(getActivity()).getSelectedCompetitorOrgLocation()) {
                            DashboardStatus.get(getActivity()).setSelectedCompetitorOrgLocation(option.getLocationId());
                            updatePinIcon();

                            // As with competitors, a programmatic selection only records the
                            // location; a fetch starts only for a user choice. Unlike the other
                            // spinners, this one does not call updateMenus.
                            if (mCompetitorOrgLocationSpinner.userMadeSelection()) {
                                fetchStatus();
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            mCompetitorOrgLocationSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mCompetitorOrgLocationSpinner.performClick();
                    return false;
                }
            });

            /*
             * Time Periods
             */

            mTimePeriodSpinner.setAdapter(new StatusTimePeriodSpinnerAdapter());

            int selectedTimePeriod = DashboardStatus.get(getActivity()).getSelectedTimePeriod();
            int selectedCustomTimePeriod = DashboardStatus.get(getActivity()).getSelectedCustomTimePeriodId();

            // Non-custom types select the first matching row and stop. For the custom type with a
            // custom period, only the row whose id equals the stored custom id is selected, and
            // the loop keeps going, so if several rows match, the last one wins. If nothing
            // matches, the spinner keeps its default position.
            for (int i = 0; i < Dashboard.get(getActivity()).getStatusTimePeriods().size(); i++)
            {
                Dashboard.DashboardTimePeriodOption option = Dashboard.get(getActivity()).getStatusTimePeriods().get(i);
                Dashboard.DashboardCustomTimePeriod customTimePeriod = option.getCustomTimePeriod();

                if (option.getTimePeriod() == selectedTimePeriod)
                {
                    // 8 is the custom time period type, matched by its id
                    if (selectedTimePeriod == 8 && customTimePeriod != null)
                    {
                        if (selectedCustomTimePeriod == customTimePeriod.getId())
                        {
                            mTimePeriodSpinner.setSelection(i);
                        }
                    }
                    else
                    {
                        mTimePeriodSpinner.setSelection(i);
                        break;
                    }
                }
            }

            mTimePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    if (position < Dashboard.get(getActivity()).getStatusTimePeriods().size())
                    {
                        Dashboard.DashboardTimePeriodOption option = Dashboard.get(getActivity()).getStatusTimePeriods().get(position);
                        Dashboard.DashboardCustomTimePeriod customTimePeriod = option.getCustomTimePeriod();

                        int selectedTimePeriodValue = DashboardStatus.get(getActivity()).getSelectedTimePeriod();
                        int selectedCustomTimePeriodId = DashboardStatus.get(getActivity()).getSelectedCustomTimePeriodId();

                        // A row counts as unchanged only if its type matches and either it has no
                        // custom period or its custom id equals the stored one. Re-selecting the
                        // current row therefore stores nothing and does not refetch.
                        if (!(option.getTimePeriod() == selectedTimePeriodValue &&
                                (customTimePeriod == null || customTimePeriod.getId() == selectedCustomTimePeriodId)))
                        {
                            DashboardStatus.get(getActivity()).setSelectedTimePeriod(option.getTimePeriod());

                            // A custom id of zero or less is stored as 0, the same value used when
                            // the row has no custom period.
                            if (customTimePeriod != null && customTimePeriod.getId() > 0)
                            {
                                DashboardStatus.get(getActivity()).setSelectedCustomTimePeriodId(customTimePeriod.getId());
                            }
                            else
                            {
                                DashboardStatus.get(getActivity()).setSelectedCustomTimePeriodId(0);
                            }

                            updatePinIcon();
                            fetchStatus();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

            mTimePeriodSpinner.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    mTimePeriodSpinner.performClick();
                    return false;
                }
            });

            // Each new holder refreshes the pin and menus and starts a fetch, whatever state bind
            // later finds.
            updatePinIcon();
            updateMenus();
            fetchStatus();
        }

        /**
         * Does nothing if there is no activity or the icon drawable cannot be loaded; the previous
         * icon stays.
         */
        private void updateIconsForSelectedMetric()
        {
            /*
             * Icon
             */

            if (getActivity() != null)
            {
                int drawableId = Dashboard.get(getActivity()).metricIcon(DashboardStatus.get(getActivity()).getSelectedMetric());
                int colorResourceId = Dashboard.get(getActivity()).metricColor(DashboardStatus.get(getActivity()).getSelectedMetric());

                Drawable drawable = ContextCompat.getDrawable(getActivity(), drawableId);

                if (drawable != null)
                {
                    GraphicUtilities.colorDrawable(getActivity(), drawable, colorResourceId);
                    mMetricIcon.setImageDrawable(drawable);
                }
            }
        }

        private void shareLink()
        {
            DashboardStatus.get(getActivity()).generateShareLink(new DashboardStatus.DashboardStatusShareLinkCallbackInterface()
            {
                @Override
                public void doneGettingShareLink(final String urlString, Exception error)
                {
                    // The callback may arrive off the main thread, so the share sheet is posted to
                    // the UI thread. An error, an empty or null URL, or a detached fragment drops
                    // the result without any message.
                    if (error == null &&
                            urlString != null &&
                            !urlString.isEmpty() &&
                            getActivity() != null)
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showShareSheet(urlString);
                            }
                        });
                    }
                }
            });
        }

        /**
         * The loading state is shown before the request starts. No callback is passed here.
         */
        private void fetchStatus()
        {
            fetchingStatus();

            DashboardStatus.get(getActivity()).fetchStatus(null);
        }

        /**
         * Dims the share icon (image alpha 75 of 255) and the spinners (0.3), and disables them,
         * so no new selection or share can start while a fetch is running. Chart highlights are
         * cleared before the chart is hidden.
         */
        private void fetchingStatus()
        {
            mShareIcon.setImageAlpha(75);
            mMetricSpinner.setAlpha(0.3f);
            mCompetitorSpinner.setAlpha(0.3f);
            mCompetitorOrgLocationSpinner.setAlpha(0.3f);
            mTimePeriodSpinner.setAlpha(0.3f);

            mShareIcon.setEnabled(false);
            mMetricSpinner.setEnabled(false);
            mCompetitorSpinner.setEnabled(false);
            mCompetitorOrgLocationSpinner.setEnabled(false);
            mTimePeriodSpinner.setEnabled(false);

            // INVISIBLE keeps the chart's space in the layout, so the card does not resize while
            // the progress bar shows.
            mChartLayout.setVisibility(View.INVISIBLE);
            mChart.highlightValues(null);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Three cases: a fetch in progress shows the loading state; no update date and no error
         * means nothing was fetched yet, so a fetch starts; otherwise the last result or error is
         * shown. A stored error never retries automatically, so retrying needs a tap on the error
         * text.
         */
        private void bind(int position)
        {
            super.bind(position);

            if (DashboardStatus.get(getActivity()).isGettingStatus())
            {
                fetchingStatus();
            }
            else if (DashboardStatus.get(getActivity()).getUpdatedDate() == null &&
                    DashboardStatus.get(getActivity()).getErrorGettingStatus() == null)
            {
                fetchStatus();
            }
            else
            {
                doneFetchingStatus(DashboardStatus.get(getActivity()).getErrorGettingStatus());
            }
        }
    }
}
