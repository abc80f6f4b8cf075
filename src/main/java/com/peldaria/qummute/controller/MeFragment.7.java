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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.DashboardImpact;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.GraphicUtilities;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {
        /**
         * mDashboardColorInt is a resolved color for setTextColor. mDashboardColorResource is a
         * resource id passed to the GraphicUtilities tint calls.
         */
        private int mDashboardColorInt;
        private int mDashboardColorResource;
        private ProgressBar mProgressBar;

    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MeHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            super(inflater.inflate(layout, parent, false));
            itemView.setOnClickListener(this);
        }
        private void bind(int position) {
            // The tag stored here is the adapter position, and onClick compares that value against
            // 33 and 32, so the sign-in and join actions fire for whichever rows sit at those
            // positions.
            itemView.setTag(position);
        }
        @Override
        public void onClick(View v) {
            // The tag holds the row type: 33 signs in with email, 32 joins with email.
            int tag = (int)v.getTag();
            if (tag == 33) {
                showSignInWithEmail();
            } else if (tag == 32) {
                showJoinWithEmail();
            }
        }
    }

    private class ImpactTimePeriodSpinnerAdapter extends BaseSpinnerAdapter {

        private ImpactTimePeriodSpinnerAdapter() {
            super(getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            // The count and labels read the live time period list on every call.
            return Dashboard.get(getActivity()).getTimePeriods().size();
        }

        @Override
        public Object getItem(int position) {
            // Positions beyond the list return an empty label instead of throwing.
            if (position < Dashboard.get(getActivity()).getTimePeriods().size()) {
                return Dashboard.get(getActivity()).getTimePeriods().get(position).getLabel();
            }
            return "";
        }
    }

        private class DashboardImpactViewHolder extends MeHolder {
            private Drawable mDownChevron;
            private Drawable mUpChevron;
            private final List<ImageView> mImpactIcons;
            private final List<TextView> mImpactValues;
            private final List<TextView> mImpactLabels;
            private final List<TextView> mImpactAnalogies;
            private final List<ImageView> mImpactMenus;
            private final List<Drawable> mImpactMenuDownChevrons;
            private final List<Drawable> mImpactMenuUpChevrons;
            private final ImageView mMenuIcon;
            private final ImageView mShareIcon;
            private final ConstraintLayout mImpactLayout;
            private final ConstraintLayout mMenusLayout;
            private final ConstraintLayout mContentContainer;
            private final TextView mStatusErrorTextView;
            private Drawable mImpactLastRowIconBackgroundClosed;
            private Drawable mImpactLastRowIconBackgroundOpen;
            /**
             * This shadows the fragment's mProgressBar; inside this holder it refers to the row's
             * own progress bar.
             */
            private final ProgressBar mProgressBar;
            private final TextView mSummaryTextView;
            private final BaseSpinner mTimePeriodSpinner;
            private Drawable mPinUnselected;
            private Drawable mPinSelected;
            private final ImageView mPinIcon;

            private DashboardImpactViewHolder(LayoutInflater inflater, ViewGroup container) {
                super(inflater, container, R.layout.list_item_dashboard_impact);

                mContentContainer = itemView.findViewById(R.id.content_container);

                mImpactLayout = itemView.findViewById(R.id.impact_container);
                mTimePeriodSpinner = itemView.findViewById(R.id.menu_1);
                ImageView headerModeIcon = itemView.findViewById(R.id.header_mode_icon);

                mPinIcon = itemView.findViewById(R.id.pin_icon);
                mShareIcon = itemView.findViewById(R.id.share_icon);
                mMenuIcon = itemView.findViewById(R.id.menu_icon);

                mProgressBar = itemView.findViewById(R.id.progress_bar);

                mStatusErrorTextView = itemView.findViewById(R.id.error_text);

                mMenusLayout = itemView.findViewById(R.id.menus_container);

                mSummaryTextView = itemView.findViewById(R.id.summary_text_view);

                SwitchCompat percentSwitch = itemView.findViewById(R.id.percent_switch);
                TextView percentTextView = itemView.findViewById(R.id.percent_text_view);

                // Only menu_1, the time period spinner, is used in this row; the percent controls
                // and the other menus stay hidden.
                percentSwitch.setVisibility(View.GONE);
                percentTextView.setVisibility(View.GONE);

                BaseSpinner menu2Spinner = itemView.findViewById(R.id.menu_2);
                BaseSpinner menu3Spinner = itemView.findViewById(R.id.menu_3);
                BaseSpinner menu4Spinner = itemView.findViewById(R.id.menu_4);

                menu2Spinner.setVisibility(View.GONE);
                menu3Spinner.setVisibility(View.GONE);
                menu4Spinner.setVisibility(View.GONE);

                mImpactIcons = new ArrayList<>();
                mImpactValues = new ArrayList<>();
                mImpactLabels = new ArrayList<>();
                mImpactAnalogies = new ArrayList<>();
                mImpactMenus = new ArrayList<>();
                mImpactMenuDownChevrons = new ArrayList<>();
                mImpactMenuUpChevrons = new ArrayList<>();

                mImpactLastRowIconBackgroundClosed = null;
                mImpactLastRowIconBackgroundOpen = null;

                // All the view styling and data-driven setup below runs only while the fragment is
                // attached to an activity.
                if (getActivity() != null) {
                    Drawable chartDrawable = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_chart);
                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), chartDrawable, mDashboardColorResource);
                    headerModeIcon.setImageDrawable(chartDrawable);

                    for (int i = 0; i < DashboardImpact.get(getActivity()).getImpacts().size(); i++) {
                        DashboardImpact.DashboardImpactResult impact = DashboardImpact.get(getActivity()).getImpacts().get(i);
                        Drawable newBackground;
                        Drawable newIconBackground;

                        // Each impact row's views are looked up by their numbered resource names.
                        int rowLayoutResId = getActivity().getResources().getIdentifier("impact_list_row_" + i,
                                "id", getActivity().getPackageName());
                        int iconResId = getActivity().getResources().getIdentifier("impact_list_icon_" + i,
                                "id", getActivity().getPackageName());
                        int valueResId = getActivity().getResources().getIdentifier("impact_list_value_" + i,
                                "id", getActivity().getPackageName());
                        int labelResId = getActivity().getResources().getIdentifier("impact_list_label_" + i,
                                "id", getActivity().getPackageName());
                        int menuResId = getActivity().getResources().getIdentifier("impact_list_menu_" + i,
                                "id", getActivity().getPackageName());
                        int analogyResId = getActivity().getResources().getIdentifier("impact_list_analogy_" + i,
                                "id", getActivity().getPackageName());

                        // The first row takes the "first" shapes, the last row the "last" shapes,
                        // and the others the "middle" shapes. With 4 impacts, row 0 is first, rows
                        // 1 and 2 are middle, and row 3 is last. With a single impact, row 0 gets
                        // the "first" shapes.
                        if (i == 0) {
                            newBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_row_background_first);
                            newIconBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_first);
                        } else if (i == DashboardImpact.get(getActivity()).getImpacts().size() - 1) {
                            newBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_row_background_last);
                            newIconBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_last);
                        } else {
                            newBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_row_background_middle);
                            newIconBackground = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_middle);
                        }

                        int impactColor = Dashboard.get(getActivity()).impactColor(impact.getImpact());
                        int impactIcon = Dashboard.get(getActivity()).impactIcon(impact.getImpact());

                        // The layout must define impact_list_row_0 up to impact_list_row_(n-1),
                        // with matching icon, value, label, menu and analogy ids, for n impacts.
                        // The lists filled below are parallel, so index i in each refers to the
                        // same impact row.
                        ConstraintLayout rowLayout = itemView.findViewById(rowLayoutResId);
                        ImageView iconView = itemView.findViewById(iconResId);
                        TextView valueView = itemView.findViewById(valueResId);
                        TextView labelView = itemView.findViewById(labelResId);
                        TextView analogyTextView = itemView.findViewById(analogyResId);
                        ImageView menuView = itemView.findViewById(menuResId);

                        mImpactIcons.add(iconView);
                        mImpactValues.add(valueView);
                        mImpactLabels.add(labelView);
                        mImpactMenus.add(menuView);
                        mImpactAnalogies.add(analogyTextView);

                        analogyTextView.setVisibility(View.VISIBLE);

                        rowLayout.setBackground(newBackground);

                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), newIconBackground, impactColor);
                        iconView.setBackground(newIconBackground);

                        // impactColor is a resource id, so it is resolved through getColor here
                        // but passed directly to colorDrawable.
                        analogyTextView.setBackgroundColor(MeFragment.this.getActivity().getColor(impactColor));

                        Drawable newImg = ContextCompat.getDrawable(MeFragment.this.getActivity(), impactIcon);
                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), newImg, R.color.colorWhite);

                        iconView.setImageDrawable(newImg);

                        // Each row gets its own chevron pair, kept at the same index as its menu
                        // view in the lists.
                        Drawable downChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_down);
                        Drawable upChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_up);

                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), downChevron, mDashboardColorResource);
                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), upChevron, mDashboardColorResource);

                        mImpactMenuDownChevrons.add(downChevron);
                        mImpactMenuUpChevrons.add(upChevron);

                        menuView.setImageDrawable(downChevron);
                        menuView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectImpact(analogyTextView);
                            }
                        });

                        // Impact type 32 is only shown in green mode.
                        if (!Branding.get(getActivity()).isGreenMode() && impact.getImpact() == 32) {
                            rowLayout.setVisibility(View.GONE);
                        }
                    }

                    // This reads the final entry of the impacts list, so it needs at least one
                    // impact; get(size - 1) throws on an empty list.
                    DashboardImpact.DashboardImpactResult impactWithHighestPercent = DashboardImpact.get(getActivity()).getImpacts().get(DashboardImpact.get(getActivity()).getImpacts().size() - 1);
                    int impactColor = Dashboard.get(getActivity()).impactColor(impactWithHighestPercent.getImpact());

                    // These are prepared for the last row's icon, tinted with that row's impact
                    // color. The closed state uses the last-row shape and the open state the
                    // middle-row shape.
                    mImpactLastRowIconBackgroundClosed = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_last);
                    mImpactLastRowIconBackgroundOpen = ContextCompat.getDrawable(getActivity(), R.drawable.impact_list_icon_background_middle);

                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mImpactLastRowIconBackgroundClosed, impactColor);
                    GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mImpactLastRowIconBackgroundOpen, impactColor);

                    // All analogies end up hidden here, even though the loop set each one VISIBLE.
                    for (TextView analogyView: mImpactAnalogies) {
                        hideAnalogy((View)analogyView, false);
                    }

                    mPinUnselected = null;
                    mPinSelected = null;

                    if (getActivity() != null) {
                        mPinUnselected = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_pin);
                        mPinSelected = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_pin_filled);

                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mPinUnselected, mDashboardColorResource);
                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mPinSelected, mDashboardColorResource);
                    }

                    mDownChevron = null;
                    mUpChevron = null;

                    if (getActivity() != null) {
                        mDownChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_down);
                        mUpChevron = ContextCompat.getDrawable(MeFragment.this.getActivity(), R.drawable.ic_action_chevron_up);

                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mDownChevron, mDashboardColorResource);
                        GraphicUtilities.colorDrawable(MeFragment.this.getActivity(), mUpChevron, mDashboardColorResource);
                    }

                    GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);

                    mImpactLayout.setVisibility(View.INVISIBLE);

                    mProgressBar.setVisibility(View.INVISIBLE);
                    mStatusErrorTextView.setVisibility(View.INVISIBLE);

                    mMenusLayout.setVisibility(View.GONE);

                    mTimePeriodSpinner.setClickable(true);

                    mStatusErrorTextView.setClickable(true);

                    TextView headerTextView = itemView.findViewById(R.id.header_text);

                    headerTextView.setText(MeFragment.this.getString(R.string.dashboard_impact_title).toUpperCase());
                    mSummaryTextView.setText("");

                    mSummaryTextView.setTextColor(mDashboardColorInt);
                }

                String errorTryAgainPlain = getString(R.string.dashboard_textview_error_please_try_again);
                String errorDownloadingPlain = getString(R.string.dashboard_textview_error_downloading);

                String errorDownloadingString = errorDownloadingPlain + " " + errorTryAgainPlain;

                // Underline the "try again" part of the error message.
                SpannableString spanString = new SpannableString(errorDownloadingString);
                // The composed string always contains the "try again" text, so indexOf does not
                // return -1 here. It returns the first occurrence, though, which falls inside the
                // downloading text if that text also contains it. For example, "Error." plus " "
                // plus "Try again" gives start 7 and end 16.
                int downloadIndex = errorDownloadingString.indexOf(errorTryAgainPlain);
                int downloadIndexEnd = downloadIndex + errorTryAgainPlain.length();

                spanString.setSpan(new UnderlineSpan(), downloadIndex, downloadIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mStatusErrorTextView.setText(spanString);

                // Tapping the error text retries the fetch. It was made clickable above only when
                // the fragment was attached.
                mStatusErrorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchImpacts();
                    }
                });

                mMenuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This toggles the menus panel between GONE and VISIBLE, then refreshes
                        // the menus for the new state.
                        if (mMenusLayout.getVisibility() == View.GONE) {
                            mMenusLayout.setVisibility(View.VISIBLE);
                        } else {
                            mMenusLayout.setVisibility(View.GONE);
                        }
                        updateMenus();
                    }
                });

                mPinIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model is toggled first so that updatePinIcon reads the new pinned
                        // state.
                        DashboardImpact.get(getActivity()).togglePinnedView();
                        updatePinIcon();
                    }
                });

                mShareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

                mTimePeriodSpinner.setAdapter(new ImpactTimePeriodSpinnerAdapter());

                int selectedTimePeriod = DashboardImpact.get(getActivity()).getSelectedTimePeriod();
                int customTimePeriodId = DashboardImpact.get(getActivity()).getSelectedCustomTimePeriodId();

                for (int i = 0; i < Dashboard.get(getActivity()).getTimePeriods().size(); i++) {
                    Dashboard.DashboardTimePeriodOption timePeriodOption = Dashboard.get(getActivity()).getTimePeriods().get(i);
                    Dashboard.DashboardCustomTimePeriod customTimePeriod = timePeriodOption.getCustomTimePeriod();

                    // A non-custom match selects and stops at the first hit. For time period 8
                    // with a custom period, the loop does not break, so the last option whose id
                    // matches wins. If nothing matches, the spinner keeps its current selection.
                    if (timePeriodOption.getTimePeriod() == selectedTimePeriod) {

                        // Time period 8 with a custom period also has to match the selected custom period id.
                        if (selectedTimePeriod != 8 || customTimePeriod == null) {
                            mTimePeriodSpinner.setSelection(i);
                            break;
                        } else {
                            if (customTimePeriodId == customTimePeriod.getId()) {
                                mTimePeriodSpinner.setSelection(i);
                            }
                        }
                    }
                }

                mTimePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                        // This guards against a position past the current time period list.
                        if (pos < Dashboard.get(getActivity()).getTimePeriods().size()) {
                            Dashboard.DashboardTimePeriodOption timePeriodOption = (Dashboard.DashboardTimePeriodOption) Dashboard.get(getActivity()).getTimePeriods().get(pos);
                            Dashboard.DashboardCustomTimePeriod customTimePeriod = timePeriodOption.getCustomTimePeriod();

                            int selectedTimePeriod = DashboardImpact.get(getActivity()).getSelectedTimePeriod();
                            int customTimePeriodId = DashboardImpact.get(getActivity()).getSelectedCustomTimePeriodId();

                            // This only reacts when the time period or custom id differs from the
                            // stored selection. Selection callbacks for the already-stored option,
                            // such as the one after the setSelection above, therefore do not
                            // refetch.
                            if (timePeriodOption.getTimePeriod() != selectedTimePeriod || (customTimePeriod != null && customTimePeriod.getId() != customTimePeriodId)) {
                                DashboardImpact.get(getActivity()).setSelectedTimePeriod(timePeriodOption.getTimePeriod());

                                // Only a positive custom id is stored; any other case, including
                                // no custom period, resets the stored id to 0.
                                if (customTimePeriod != null && customTimePeriod.getId() > 0) {
                                    DashboardImpact.get(getActivity()).setSelectedCustomTimePeriodId(customTimePeriod.getId());
                                } else {
                                    DashboardImpact.get(getActivity()).setSelectedCustomTimePeriodId(0);
                                }

                                // The pin icon is refreshed before the fetch because it depends on
                                // the newly stored period.
                                updatePinIcon();
                                fetchImpacts();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                mTimePeriodSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        mTimePeriodSpinner.performClick();

                        // Returning false lets the spinner's own touch handling continue after
                        // performClick.
                        return false;
                    }
                });

                updatePinIcon();
                updateMenus();

                // Every newly created holder starts its own fetch.
                fetchImpacts();
            }

            /**
             * A rebound holder shows the current model state: the spinner if a fetch is still
             * running, otherwise the result or the stored error.
             */
            private void bind(int position) {
                super.bind(position);

                if (DashboardImpact.get(getActivity()).isGettingImpact()) {
                    fetchingImpacts();
                } else {
                    doneFetchingImpacts(DashboardImpact.get(getActivity()).getErrorGettingImpact());
                }
            }

            private void shareLink() {
                DashboardImpact.get(getActivity()).generateShareLink(new DashboardImpact.DashboardImpactShareLinkCallbackInterface() {
                    @Override
                    public void doneGettingShareLink(final String urlString, Exception exception) {
                        // The result can arrive off the main thread. The share sheet is shown on
                        // the UI thread, and only for a non-empty link with no exception while the
                        // fragment is attached. Otherwise nothing happens.
                        if (exception == null && urlString != null && !urlString.isEmpty() && getActivity() != null) {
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

            /**
             * The loading state is shown before the request starts. The null argument means this
             * method does not itself end the loading state.
             */
            private void fetchImpacts() {
                fetchingImpacts();
                DashboardImpact.get(getActivity()).fetchImpact(null);
            }

            /**
             * The loading state disables share and the time period spinner, so no share or period
             * change can start while a fetch is in flight.
             */
            private void fetchingImpacts() {
                hideAnalogies();

                // 75 of 255 is about 0.29 opacity, so the share icon dims to roughly the 0.3 alpha
                // used for the spinner.
                mShareIcon.setImageAlpha(75);
                mTimePeriodSpinner.setAlpha(0.3f);

                mShareIcon.setEnabled(false);
                mTimePeriodSpinner.setEnabled(false);

                mImpactLayout.setVisibility(View.INVISIBLE);
                mStatusErrorTextView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            /**
             * On error, the impact layout stays INVISIBLE from the loading state and only the
             * tappable error text shows. updateImpacts runs only while the fragment is attached.
             */
            private void doneFetchingImpacts(Exception error) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mShareIcon.setImageAlpha(255);
                mTimePeriodSpinner.setAlpha(1.0f);

                mShareIcon.setEnabled(true);
                mTimePeriodSpinner.setEnabled(true);

                if (error != null) {
                    mStatusErrorTextView.setVisibility(View.VISIBLE);
                } else {
                    if (getActivity() != null) {
                        updateImpacts();
                    }
                }
            }
        }

}
