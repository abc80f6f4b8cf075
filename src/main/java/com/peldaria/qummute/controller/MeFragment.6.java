package com.peldaria.qummute.controller;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.DashboardStatus;
import com.peldaria.qummute.model.Messages;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.GraphicUtilities;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeFragment extends BaseFragment {
    private int mSpecialEventsIndex;
    private ProgressBar mProgressBar;
    private int mDashboardColorResource;
    private int mDashboardColorInt;

    private class DashboardStatusViewHolder extends MeHolder {
        private final ConstraintLayout mChartLayout = (ConstraintLayout) this.itemView.findViewById(AppResources.id.chart_container);
        private final PieChart mChart = (PieChart) this.itemView.findViewById(AppResources.id.pie_chart);
        private final BaseSpinner mMetricSpinner = (BaseSpinner) this.itemView.findViewById(AppResources.id.menu_1);
        private final BaseSpinner mCompetitorSpinner = (BaseSpinner) this.itemView.findViewById(AppResources.id.menu_2);
        private final BaseSpinner mCompetitorOrgLocationSpinner = (BaseSpinner) this.itemView.findViewById(AppResources.id.menu_3);
        private final BaseSpinner mTimePeriodSpinner = (BaseSpinner) this.itemView.findViewById(AppResources.id.menu_4);
        private final ImageView mPinIcon = (ImageView) this.itemView.findViewById(AppResources.id.pin_icon);
        private final ImageView mShareIcon = (ImageView) this.itemView.findViewById(AppResources.id.share_icon);
        private final ImageView mMenuIcon = (ImageView) this.itemView.findViewById(AppResources.id.menu_icon);
        private final ProgressBar mProgressBar = (ProgressBar) this.itemView.findViewById(AppResources.id.progress_bar);
        private final TextView mStatusErrorTextView = (TextView) this.itemView.findViewById(AppResources.id.error_text);
        private final ConstraintLayout mMenusLayout = (ConstraintLayout) this.itemView.findViewById(AppResources.id.menus_container);
        private final TextView mSummaryTextView = (TextView) this.itemView.findViewById(AppResources.id.summary_text_view);
        private Drawable mPinSelected;
        private Drawable mPinUnselected;
        private Drawable mDownChevron;
        private Drawable mUpChevron;

        /**
         * Runs when a status fetch ends, whether it succeeded or not. It hides the spinner and
         * restores full opacity and input on the share icon and all four menus.
         */
        private void doneFetchingStatus(Exception exception) {
            mProgressBar.setVisibility(View.INVISIBLE);

            mShareIcon.setImageAlpha(255);
            mMetricSpinner.setAlpha(1.0f);
            mCompetitorSpinner.setAlpha(1.0f);
            mCompetitorOrgLocationSpinner.setAlpha(1.0f);
            mTimePeriodSpinner.setAlpha(1.0f);

            mShareIcon.setEnabled(true);
            mMetricSpinner.setEnabled(true);
            mCompetitorSpinner.setEnabled(true);
            mCompetitorOrgLocationSpinner.setEnabled(true);
            mTimePeriodSpinner.setEnabled(true);

            // On failure only the error text is shown, and the previous chart, summary and center
            // text stay as they were.
            if (exception != null) {
                mStatusErrorTextView.setVisibility(View.VISIBLE);
            }
            else if (getActivity() != null) {
                // Done fetching the status, so show it to the user.
                updateStatusSummary();
                // Summary, center text and pie chart are all read from the same DashboardStatus
                // result.
                updateStatusCenterText();
                updateStatusPieChart();
            }
        }

        private void updateStatusPieChart() {
            if (getActivity() != null) {
                ArrayList<PieEntry> yVals1 = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                double progress = DashboardStatus.get(getActivity()).getUserResult();

                // Any progress above zero draws two slices that together fill the ring. For
                // example, 0.25 gives a colored slice of 0.25 and a gray slice of 0.75. Zero or
                // less draws one full gray slice.
                if (progress > 0.00) {
                    // Progress
                    yVals1.add(new PieEntry((float) (progress), ""));
                    // Background
                    yVals1.add(new PieEntry((float)(1.0f-progress), ""));

                    // Progress color
                    colors.add(getActivity().getColor(Dashboard.get(getActivity()).metricColor(DashboardStatus.get(getActivity()).getSelectedMetric())));

                    // Background color
                    colors.add(getActivity().getColor(AppResources.color.colorGrayLight));
                }
                else {
                    // No progress
                    yVals1.add(new PieEntry(1.0f, ""));
                    // No progress color
                    colors.add(getActivity().getColor(AppResources.color.colorGrayLight));
                }

                PieDataSet dataSet = new PieDataSet(yVals1, "");
                // Leaves a 4 unit gap between the slices, and setDrawValues(false) hides the
                // numeric labels. The center text shows the percent instead.
                dataSet.setSliceSpace(4f);
                dataSet.setDrawValues(false);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                mChart.setData(data);
                // Clears any previous highlight before the new data is drawn, then the chart
                // animates for 300 ms on each axis.
                mChart.highlightValues(null);
                mChartLayout.setVisibility(View.VISIBLE);
                mChart.invalidate();
                mChart.animateXY(300, 300);
            }
        }

        private void updatePinIcon() {
            // Without an activity, the unpinned icon and description are used.
            if ((getActivity() != null) && (DashboardStatus.get(getActivity()).showingPinnedView())) {
                mPinIcon.setImageDrawable(mPinSelected);
                mPinIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_pinned_view));
            }
            else {
                mPinIcon.setImageDrawable(mPinUnselected);
                mPinIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_unpinned_view));
            }
        }

        private void updateMenus() {
            int currentCompetitor = DashboardStatus.get(getActivity()).getSelectedCompetitor();

            // Only competitor 2 shows the third menu. Any other value hides it with GONE, so it
            // takes no space.
            if (currentCompetitor == 2) {
                // if competitor is org -> show org location menu
                mCompetitorOrgLocationSpinner.setVisibility(View.VISIBLE);
            }
            else {
                // if competitor is not org -> hide org location menu
                mCompetitorOrgLocationSpinner.setVisibility(View.GONE);
            }

            // The chevron and its content description follow the menus container's current
            // visibility. An open menu also asks the list to scroll this row into view.
            if (mMenusLayout.getVisibility() == View.VISIBLE) {
                mMenuIcon.setImageDrawable(mUpChevron);
                mMenuIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_hide_options));

                checkToScrollAndShowMenus(this.getLayoutPosition());
            }
            else {
                mMenuIcon.setImageDrawable(mDownChevron);
                mMenuIcon.setContentDescription(getString(AppResources.string.global_imageview_content_description_show_options));
            }
        }

        private void updateStatusSummary() {
            mSummaryTextView.setText(DashboardStatus.get(getActivity()).summary());
        }

        private void updateStatusCenterText() {
            String percentString = Format.get().percentString(DashboardStatus.get(getActivity()).getUserResult());

            SpannableString s = new SpannableString(percentString);
            // A string's indexOf of itself is 0, so start is 0 and the spans below cover the whole
            // percent text.
            int start = percentString.indexOf(percentString);
            int end = start + percentString.length();

            // Percent value at 1.6 times the default text size
            s.setSpan(new RelativeSizeSpan(1.6f), start, end, 0);

            // Make sure percent color is black
            s.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, 0);

            // Make percent text bold
            s.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);

            mChart.setCenterText(s);
        }

        /**
         * Maps the competitor id in the model to its index in the dashboard's competitor list. The
         * first match wins. If nothing matches, the spinner keeps its current selection.
         */
        private void updateCompetitorMenu() {
            int selectedCompetitorFromModelLayer = DashboardStatus.get(getActivity()).getSelectedCompetitor();

            for (int i = 0; i < Dashboard.get(getActivity()).getCompetitors().size(); i++) {
                int competitorIdFromDashboardMenu = Dashboard.get(getActivity()).getCompetitors().get(i).getCompetitor();

                if (competitorIdFromDashboardMenu == selectedCompetitorFromModelLayer) {
                    mCompetitorSpinner.setSelection(i);
                    return;
                }
            }
        }

        /**
         * Same lookup as the competitor menu, using location ids. If no location matches, the
         * selection is left unchanged.
         */
        private void updateCompetitorOrgLocationMenu() {
            int currentCompetitorOrgLocation = DashboardStatus.get(getActivity()).getSelectedCompetitorOrgLocation();

            for (int i = 0; i < Dashboard.get(getActivity()).getCompetitorOrgLocations().size(); i++) {
                int locationIdFromDashboardMenu = Dashboard.get(getActivity()).getCompetitorOrgLocations().get(i).getLocationId();

                if (locationIdFromDashboardMenu == currentCompetitorOrgLocation) {
                    mCompetitorOrgLocationSpinner.setSelection(i);
                    return;
                }
            }
        }
    }

    private class DashboardPointsViewHolder extends MeHolder {
        private final TextView mPointsAwardedTextView;
        private final TextView mPointsBalanceTextView;

        private DashboardPointsViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_dashboard_points);

            ImageView pointsAwardedIcon = ((ImageView) itemView.findViewById(AppResources.id.header_points_awarded_mode_icon));
            ImageView pointsBalanceIcon = ((ImageView) itemView.findViewById(AppResources.id.header_points_balance_mode_icon));
            mPointsAwardedTextView = ((TextView) itemView.findViewById(AppResources.id.value_points_awarded));
            mPointsBalanceTextView = ((TextView) itemView.findViewById(AppResources.id.value_points_balance));

            // The icons are tinted with whatever mDashboardColorResource holds when the holder is
            // created, so it must be set before these holders are built.
            if (getActivity() != null) {
                GraphicUtilities.colorImageView(getActivity(), pointsAwardedIcon, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), pointsBalanceIcon, mDashboardColorResource);
            }
        }

        private void bind(int tag) {
            super.bind(tag);

            mPointsAwardedTextView.setText(Format.get().points(User.get(getActivity()).getPointsAwarded()));
            mPointsBalanceTextView.setText(Format.get().points(User.get(getActivity()).getPointsBalance()));
        }
    }

    private class DashboardMessagesViewHolder extends MeHolder {
        private final ConstraintLayout mConstraintLayout;
        private final LinearLayout mLinearLayout;
        private final ImageView mIconView;
        private final TextView mTextView;
        private final ProgressBar mProgressBar;

        private DashboardMessagesViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_dashboard_messages);

            mConstraintLayout = (ConstraintLayout) itemView.findViewById(AppResources.id.messages_constraint_layout);
            mLinearLayout = (LinearLayout) itemView.findViewById(AppResources.id.messages_linear_layout);
            mIconView = (ImageView) itemView.findViewById(AppResources.id.messages_icon);
            mTextView = (TextView) itemView.findViewById(AppResources.id.messages_textview);
            mProgressBar = (ProgressBar) itemView.findViewById(AppResources.id.progress_bar);

            if (getActivity() != null) {
                mIconView.setColorFilter(ContextCompat.getColor(getActivity(), AppResources.color.colorBlack), PorterDuff.Mode.SRC_IN);
            }

            // The row does nothing when tapped until at least one message exists.
            mConstraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If any messages exist, show message list.
                    if (Messages.get().getTotalMessages() > 0) {
                        // Show message list.
                        showMessages();
                    }
                }
            });

            // Starts in the loading state until updateMessages() sees a non-null updated date.
            mProgressBar.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.INVISIBLE);
        }

        private void bind(int tag) {
            super.bind(tag);

            updateMessages();
        }

        public void updateMessages() {
            Date messagesUpdatedDate = Messages.get().getUpdatedDate();

            // A null updated date means messages have not arrived yet, so the spinner stays and
            // the text is hidden.
            if (messagesUpdatedDate == null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.INVISIBLE);

                return;
            }
            else {
                mProgressBar.setVisibility(View.INVISIBLE);
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            String messagesTextString = "";

            // Without an activity no strings or colors can be resolved, so the text is cleared.
            if (getActivity() == null) {
                mTextView.setText(messagesTextString);
            }
            else if (Messages.get().getUnreadMessages() > 0) {
                mTextView.setTextColor(getActivity().getColor(AppResources.color.colorBlack));
                mIconView.setColorFilter(ContextCompat.getColor(getActivity(), AppResources.color.colorBlack), PorterDuff.Mode.SRC_IN);

                // Exactly one message uses the singular string. Any higher count uses the plural.
                if (Messages.get().getUnreadMessages() == 1) {
                    messagesTextString = getString(AppResources.string.dashboard_messages_unread_message, String.valueOf(Messages.get().getUnreadMessages()));
                } else {
                    messagesTextString = getString(AppResources.string.dashboard_messages_unread_messages, String.valueOf(Messages.get().getUnreadMessages()));
                }
            }
            else {
                // No unread messages remain, so color the text and icon with the dashboard color.
                mTextView.setTextColor(mDashboardColorInt);
                mIconView.setColorFilter(mDashboardColorInt, PorterDuff.Mode.SRC_IN);

                if (Messages.get().getTotalMessages() > 0) {
                    if (Messages.get().getTotalMessages() == 1) {
                        messagesTextString = getString(AppResources.string.dashboard_messages_total_message, String.valueOf(Messages.get().getTotalMessages()));
                    } else {
                        messagesTextString = getString(AppResources.string.dashboard_messages_total_messages, String.valueOf(Messages.get().getTotalMessages()));
                    }
                }
                else {
                    // Assume total messages = 0.
                    messagesTextString = getString(AppResources.string.dashboard_messages_no_messages);
                }
            }
            mTextView.setText(messagesTextString);

            Drawable unwrappedDrawable = mConstraintLayout.getBackground();
            // Calling mutate() keeps the red outline on this row's own background instead of on
            // every view that shares the drawable resource.
            Drawable wrappedDrawable = unwrappedDrawable.mutate();

            if (wrappedDrawable instanceof GradientDrawable) {
                GradientDrawable myGrad = (GradientDrawable) wrappedDrawable;

                if (getActivity() != null) {
                    if (Messages.get().getUnreadMessages() > 0) {
                        // Outline unread message box with red.
                        myGrad.setStroke(3, ContextCompat.getColor(getActivity(), AppResources.color.colorDanger));
                    }
                    else {
                        // No outline after messages are read.
                        myGrad.setStroke(0, 0);
                    }
                }
            }
        }
    }

    private class DashboardImpactViewHolder extends MeHolder {
        private final ConstraintLayout mContentContainer = (ConstraintLayout) itemView.findViewById(AppResources.id.content_container);
        private final ConstraintLayout mImpactLayout = (ConstraintLayout) itemView.findViewById(AppResources.id.impact_container);
        private final BaseSpinner mTimePeriodSpinner = (BaseSpinner) itemView.findViewById(AppResources.id.menu_1);
        private final ImageView mPinIcon;
        private final ImageView mShareIcon;
        private final ImageView mMenuIcon;
        private final ProgressBar mProgressBar;
        private final TextView mStatusErrorTextView;
        private final ConstraintLayout mMenusLayout;
        private final TextView mSummaryTextView;
        private final List<ImageView> mImpactIcons;
        private final List<TextView> mImpactValues;
        private final List<TextView> mImpactLabels;
        private final List<TextView> mImpactAnalogies;
        private final List<ImageView> mImpactMenus;
        private final List<Drawable> mImpactMenuDownChevrons;
        private final List<Drawable> mImpactMenuUpChevrons;
        private Drawable mImpactLastRowIconBackgroundOpen;
        private Drawable mImpactLastRowIconBackgroundClosed;
        private Drawable mPinSelected;
        private Drawable mPinUnselected;
        private Drawable mDownChevron;
        private Drawable mUpChevron;
    }

    private class DashboardSpecialEventViewHolder extends MeHolder {
        private final ConstraintLayout mConstraintLayout;
        private final ImageView mIconView;
        private final TextView mTextView;

        private SpecialEvent mSpecialEvent;

        private DashboardSpecialEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, AppResources.layout.list_item_dashboard_special_event);

            mConstraintLayout = (ConstraintLayout) this.itemView.findViewById(AppResources.id.special_event_constraint_layout);
            mIconView = (ImageView) this.itemView.findViewById(AppResources.id.special_event_icon);
            mTextView = (TextView) this.itemView.findViewById(AppResources.id.special_event_textview);

            mConstraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before bind, or on an event id of 0 or less, opens nothing.
                    if ((mSpecialEvent != null) && (mSpecialEvent.getEventId() > 0)) {
                        showSpecialEvent(mSpecialEvent.getEventId());
                    }
                }
            });
        }

        private void bind(int position, int tag) {
            super.bind(tag);
            // The special event rows start at mSpecialEventsIndex in the list, so the row position
            // is shifted to get an index into the events list. For example, with
            // mSpecialEventsIndex 3, position 5 binds event 2.
            int eventPosition = position - mSpecialEventsIndex;

            // A position outside the events list, or a missing activity, skips all updates, so the
            // holder keeps whatever it showed before.
            if ((eventPosition >= 0) && (eventPosition < SpecialEvents.get().getEvents().size()) && (getActivity() != null)) {
                mSpecialEvent = SpecialEvents.get().getEvents().get(eventPosition);
                int colorResource = AppResources.color.colorEventButtonStroke;
                int colorInt = ContextCompat.getColor(getActivity(), colorResource);
                int fontColorResource = AppResources.color.colorEventButtonFill;
                int fontColorInt = ContextCompat.getColor(getActivity(), fontColorResource);
                int textColorResource = AppResources.color.colorEventButtonText;
                int textColorInt = ContextCompat.getColor(getActivity(), textColorResource);
                String eventString;
                String eventName = mSpecialEvent.getName();
                Date currentDate = new Date();

                // An event that has ended counts as concluded even if its start date is also set.
                // A null end or start date never matches its test, so an event with no dates reads
                // as underway.
                if ((mSpecialEvent.getEndDate() != null) && (mSpecialEvent.getEndDate().before(currentDate))) {
                    eventString = getString(AppResources.string.dashboard_special_event_concluded, eventName);
                }
                else if ((mSpecialEvent.getStartDate() != null) && (mSpecialEvent.getStartDate().after(currentDate))) {
                    eventString = getString(AppResources.string.dashboard_special_event_coming_soon, eventName);
                }
                else { eventString = getString(AppResources.string.dashboard_special_event_underway, eventName); }

                SpannableString eventSpannableString = new SpannableString(eventString);
                // The formatted string contains the event name, so its first occurrence marks the
                // range to make bold.
                int start = eventString.indexOf(eventName);
                int end = start + eventName.length();

                // Make event name bold from indicies start to end.
                eventSpannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTextView.setText(eventSpannableString);
                mTextView.setTextColor(textColorInt);
                mIconView.setColorFilter(textColorInt, PorterDuff.Mode.SRC_IN);

                Drawable unwrappedDrawable = mConstraintLayout.getBackground();
                // Calling mutate() gives this view its own copy of the background before the
                // stroke and fill change. Without it, views sharing the same drawable resource
                // would change too.
                Drawable wrappedDrawable = unwrappedDrawable.mutate();

                if (wrappedDrawable instanceof GradientDrawable) {
                    GradientDrawable myGrad = (GradientDrawable) wrappedDrawable;

                    if (getActivity() != null) {
                        // Outline special event box with color.
                        myGrad.setStroke(3, colorInt);

                        // Fill special event box with color.
                        myGrad.setColor(fontColorInt);
                    }
                }
            }
        }
    }

    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MeHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
            // attachToRoot is false because RecyclerView attaches item views itself. The whole row
            // is the click target and is handled by onClick below.
            super(inflater.inflate(resId, parent, false));
            itemView.setOnClickListener(this);
        }

        /**
         * Stores the view type as the tag that onClick later reads to choose an action.
         */
        private void bind(int tag) {
            itemView.setTag(tag);
        }

        @Override
        public void onClick(View v) {
            // The tag read here is the one bind() stored on itemView, so a holder must be bound
            // before it is clicked. Only tags 32 and 33 open a screen; every other tag ignores the
            // click.
            int chartViewType = (int) v.getTag();

            switch (chartViewType) {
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
}
