package com.peldaria.qummute.controller;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.DashboardBadges;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.GraphicUtilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

// Members used here but declared elsewhere in the class:
//   private void showShareSheet(String s)
//   private void showShareOptions(Runnable shareLinkRunnable, Runnable shareImageRunnable, Runnable shareInstagramRunnable)
//   private void shareImageOfView(View view, boolean z)
//   private void showJoinWithEmail()
//   private void showSignInWithEmail()
public class MeFragment extends BaseFragment
{
    private int mDashboardColorResource;
    
    private ProgressBar mProgressBar;

    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private MeHolder(LayoutInflater inflater, ViewGroup container, int layoutResource)
        {
            super(inflater.inflate(layoutResource, container, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int tag)
        {
            itemView.setTag(tag);
        }

        @Override
        public void onClick(View v)
        {
            // The tag is unboxed from Integer, so bind must have run before the first click. Tags
            // other than the two handled here do nothing.
            int tag = ((Integer) v.getTag());
            switch (tag)
            {
                case 32:
                    showJoinWithEmail();
                    break;
                case 33:
                    showSignInWithEmail();
                    break;
            }
        }
    }

    private class DashboardBadgesViewHolder extends MeHolder
    {
        private final ConstraintLayout mBadgesLayout;
        private final ConstraintLayout mBadgeContainer;
        private final ProgressBar mProgressBar;
        private final TextView mStatusErrorTextView;
        private final ImageView mBadgeImageView;
        private final TextView mBadgeTitle;
        private final TextView mBadgeDescription;
        private final TextView mBadgeCount;

        private final TextView mEarnedTextView;
        private final TextView mAvailableTextView;

        private final ImageView mShareIcon;

        private Drawable mEarnedBadgeBackground;
        private Drawable mEarnedBadgeSelectedBackground;
        private Drawable mAvailableBadgeBackground;
        private Drawable mAvailableBadgeSelectedBackground;

        private int mEarnedBadgeIndex;
        private int mAvailableBadgeIndex;

        private DashboardBadgesViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_dashboard_badges);
            
            // views

            mBadgesLayout = itemView.findViewById(AppResources.id.badges_container);
            mBadgeContainer = itemView.findViewById(AppResources.id.badge_container);

            ImageView modeIcon = itemView.findViewById(AppResources.id.header_mode_icon);
            ImageView pinIcon = itemView.findViewById(AppResources.id.pin_icon);
            mShareIcon = itemView.findViewById(AppResources.id.share_icon);
            ImageView menuIcon = itemView.findViewById(AppResources.id.menu_icon);
            
            mProgressBar = itemView.findViewById(AppResources.id.progress_bar);
            mStatusErrorTextView = itemView.findViewById(AppResources.id.error_text);

            mBadgeImageView = itemView.findViewById(AppResources.id.badge_image_view);
            mBadgeTitle = itemView.findViewById(AppResources.id.badge_title);
            mBadgeDescription = itemView.findViewById(AppResources.id.badge_description);
            mBadgeCount = itemView.findViewById(AppResources.id.badge_count);
            ImageView previousArrowImageView = itemView.findViewById(AppResources.id.badge_prev_arrow);
            ImageView nextArrowImageView = itemView.findViewById(AppResources.id.badge_next_arrow);

            mEarnedTextView = itemView.findViewById(AppResources.id.badge_earned_button);
            mAvailableTextView = itemView.findViewById(AppResources.id.badge_available_button);
            
            // backgrounds

            if (getActivity() != null)
            {
                mEarnedBadgeBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_unselected_earned);
                mEarnedBadgeSelectedBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_selected_earned);
                mAvailableBadgeBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_unselected_available);
                mAvailableBadgeSelectedBackground = ContextCompat.getDrawable(getActivity(), AppResources.drawable.badge_selected_available);
            }

            // icons

            pinIcon.setVisibility(View.GONE);
            menuIcon.setVisibility(View.GONE);

            if (getActivity() != null)
            {
                Drawable modeIconDrawable = ContextCompat.getDrawable(getActivity(), AppResources.drawable.ic_badge);
                GraphicUtilities.colorDrawable(getActivity(), modeIconDrawable, mDashboardColorResource);
                modeIcon.setImageDrawable(modeIconDrawable);
            }

            // Icons are tinted with mDashboardColorResource, which must already be set when the
            // holder is built.
            if (getActivity() != null)
                GraphicUtilities.colorImageView(getActivity(), mShareIcon, mDashboardColorResource);

            if (getActivity() != null)
            {
                GraphicUtilities.colorImageView(getActivity(), previousArrowImageView, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), nextArrowImageView, mDashboardColorResource);
            }

            // init

            mBadgesLayout.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);

            // The share icon starts invisible and disabled. updateBadgeTypeButtons turns it on
            // only when earned badges (type 1) are selected.
            mShareIcon.setImageAlpha(0);
            mShareIcon.setEnabled(false);

            mStatusErrorTextView.setClickable(true);

            TextView headerTextView = itemView.findViewById(AppResources.id.header_text);
            // toUpperCase() without arguments uses the device's default locale.
            headerTextView.setText(getString(AppResources.string.dashboard_badges_title).toUpperCase());

            String errorText = getString(AppResources.string.dashboard_textview_error_please_try_again);

            String errorDownloading = getString(AppResources.string.dashboard_textview_error_downloading) + " " + errorText;
            SpannableString errorDownloadingMessage = new SpannableString(errorDownloading);

            // indexOf finds the first occurrence. If the download message itself contained the
            // retry text, the underline would land on that earlier copy.
            int errorIndex = errorDownloading.indexOf(errorText);
            errorDownloadingMessage.setSpan(new UnderlineSpan(), errorIndex,
                    errorIndex + errorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mStatusErrorTextView.setText(errorDownloadingMessage);

            // listeners

            mStatusErrorTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    fetchBadges();
                }
            });

            mShareIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // All three options work on the current badge container or the current earned
                    // badge. They differ only in which share path runs.
                    showShareOptions(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shareLink();
                        }
                    }, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shareImageOfView(mBadgeContainer, false);
                        }
                    }, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shareImageOfView(mBadgeContainer, true);
                        }
                    });
                }
            });

            previousArrowImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showPreviousBadge();
                }
            });

            nextArrowImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showNextBadge();
                }
            });

            // swipe left or right on the badge to move between badges
            mBadgeContainer.setOnTouchListener(new View.OnTouchListener()
            {
                float startX;
                float dx;
                boolean consumed;

                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    // Any horizontal movement, however small, changes the badge, and only once per
                    // gesture: consumed is cleared on ACTION_DOWN and set on the first move.
                    // Dragging right (dx > 0) goes back and dragging left goes forward. Returning
                    // true keeps every event for this view.
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            consumed = false;
                            break;

                        case MotionEvent.ACTION_MOVE:

                            float currentX = event.getX();

                            dx = currentX - startX;

                            if (dx > 0 && !consumed)
                            {
                                consumed = true;
                                showPreviousBadge();
                            }
                            else if (dx < 0 && !consumed)
                            {
                                consumed = true;
                                showNextBadge();
                            }

                            break;
                    }

                    return true;
                }
            });

            mEarnedTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Type 1 is earned and type 2 is available. Every other value is treated as
                    // available elsewhere in this holder.
                    selectBadgesType(1);
                }
            });

            mAvailableTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    selectBadgesType(2);
                }
            });

            // fetch
            
            fetchBadges();
        }

        /**
         * Three cases. A fetch is running with no earlier result, so the spinner is shown. Nothing
         * was ever fetched and there was no error, so a fetch starts. Otherwise the stored result
         * or error is shown.
         */
        private void bind(int tag)
        {
            // Stores the tag that the shared click handler in MeHolder reads.
            super.bind(tag);

            // fetch badges
            if (DashboardBadges.get(getActivity()).isGettingBadges() &&
                    DashboardBadges.get(getActivity()).getUpdatedDate() == null)
                fetchingBadges();
            else if (DashboardBadges.get(getActivity()).getUpdatedDate() == null &&
                    DashboardBadges.get(getActivity()).getErrorGettingBadges() == null)
                fetchBadges();
            else
                doneFetchingBadges(DashboardBadges.get(getActivity()).getErrorGettingBadges());
        }

        private void shareLink()
        {
            // Only earned badges can be shared, which matches the share icon being enabled for
            // type 1 only.
            if (mEarnedBadgeIndex >= 0 && mEarnedBadgeIndex <
                    DashboardBadges.get(getActivity()).getEarnedBadges().size())
            {
                DashboardBadges.DashboardBadge earnedBadge = (DashboardBadges.DashboardBadge) DashboardBadges.get(getActivity())
                        .getEarnedBadges().get(mEarnedBadgeIndex);

                String url = Dashboard.get(getActivity()).shareBadgeLink(earnedBadge.getId());
                // An empty link shares nothing and posts no share record.
                if (!url.isEmpty())
                {
                    showShareSheet(url);

                    DashboardBadges.get(getActivity()).postShare(earnedBadge.getId(), null);
                }
            }
        }

        private void fetchBadges()
        {
            // The spinner is shown before the request starts, so bind can show a fetch in progress
            // the same way.
            fetchingBadges();

            DashboardBadges.get(getActivity()).fetchBadges(null);
        }

        private void fetchingBadges()
        {
            mBadgesLayout.setVisibility(View.INVISIBLE);
            mStatusErrorTextView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        private void doneFetchingBadges(Exception error)
        {
            // The progress bar is hidden whether the fetch succeeded or failed. Only a successful
            // fetch fills in the badges.
            mProgressBar.setVisibility(View.INVISIBLE);
            if (error != null)
                mStatusErrorTextView.setVisibility(View.VISIBLE);
            else
                updateBadges();
        }

        /**
         * Moves within whichever list the selected type points at. Each type keeps its own index,
         * so switching types returns to the last badge viewed in that list.
         */
        private void showNextBadge()
        {
            if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
            {
                if (mEarnedBadgeIndex < DashboardBadges.get(getActivity()).getEarnedBadges().size() - 1)
                    mEarnedBadgeIndex++;
                else
                    mEarnedBadgeIndex = 0;

                updateBadge();
            }
            else
            {
                if (mAvailableBadgeIndex < DashboardBadges.get(getActivity()).getAvailableBadges().size() - 1)
                    mAvailableBadgeIndex++;
                else
                    mAvailableBadgeIndex = 0;

                updateBadge();
            }
        }

        private void showPreviousBadge()
        {
            if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
            {
                if (mEarnedBadgeIndex > 0)
                    mEarnedBadgeIndex--;
                else
                    mEarnedBadgeIndex = DashboardBadges.get(getActivity()).getEarnedBadges().size() - 1;

                updateBadge();
            }
            else
            {
                if (mAvailableBadgeIndex > 0)
                    mAvailableBadgeIndex--;
                else
                    mAvailableBadgeIndex = DashboardBadges.get(getActivity()).getAvailableBadges().size() - 1;

                updateBadge();
            }
        }
        
        private void updatePreviousNextButtons()
        {
            int index = 0;
            int size = 0;

            if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
            {
                index = mEarnedBadgeIndex;
                size = DashboardBadges.get(getActivity()).getEarnedBadges().size();
            }
            else
            {
                index = mAvailableBadgeIndex;
                size = DashboardBadges.get(getActivity()).getAvailableBadges().size();
            }

            // The stored index is zero-based and the label is one-based. For example, index 0 of 5
            // badges shows "1 / 5", and index -1 on an empty list shows "0 / 0".
            index++;
            
            String countString = Format.get().integer(index) + " / " + Format.get().integer(size);
            mBadgeCount.setText(countString);
        }

        private void selectBadgesType(int type)
        {
            if (getActivity() != null)
            {
                // Selecting the type that is already selected does nothing, so the current badge
                // is not redrawn.
                if (DashboardBadges.get(getActivity()).getSelectedBadgeType() != type)
                {
                    DashboardBadges.get(getActivity()).setSelectedBadgeType(type);

                    updateBadgeTypeButtons();
                    updateBadge();
                }
            }
        }

        private void updateBadgeTypeButtons()
        {
            if (getActivity() != null)
            {
                int selectedBadgeType = DashboardBadges.get(getActivity()).getSelectedBadgeType();
                if (selectedBadgeType == 1)
                {
                    mEarnedTextView.setBackground(mEarnedBadgeSelectedBackground);
                    mEarnedTextView.setTypeface(null, Typeface.BOLD);

                    mAvailableTextView.setBackground(mAvailableBadgeBackground);
                    mAvailableTextView.setTypeface(null, Typeface.NORMAL);

                    // Sharing is available only for earned badges. Switching to available badges
                    // hides the icon and disables it again.
                    mShareIcon.setImageAlpha(255);
                    mShareIcon.setEnabled(true);
                }
                else
                {
                    mEarnedTextView.setBackground(mEarnedBadgeBackground);
                    mEarnedTextView.setTypeface(null, Typeface.NORMAL);

                    mAvailableTextView.setBackground(mAvailableBadgeSelectedBackground);
                    mAvailableTextView.setTypeface(null, Typeface.BOLD);

                    mShareIcon.setImageAlpha(0);
                    mShareIcon.setEnabled(false);
                }

                mEarnedTextView.setText(getString(AppResources.string.dashboard_badges_button_badges_earned,
                        Format.get().integer(DashboardBadges.get(getActivity()).getEarnedBadges().size())));

                mAvailableTextView.setText(getString(AppResources.string.dashboard_badges_button_badges_available,
                        Format.get().integer(DashboardBadges.get(getActivity()).getAvailableBadges().size())));
            }
        }

        /**
         * Does nothing without an activity. The count label is updated even when no badge is
         * found, while the title, description and image keep their last values.
         */
        private void updateBadge()
        {
            if (getActivity() != null)
            {
                updatePreviousNextButtons();

                DashboardBadges.DashboardBadge badge = null;
                if (DashboardBadges.get(getActivity()).getSelectedBadgeType() == 1)
                {
                    // Indexes can point outside the list after wrapping on an empty list or after
                    // a refetch, so the badge is looked up only when the index is in range.
                    if (mEarnedBadgeIndex >= 0 && mEarnedBadgeIndex <
                            DashboardBadges.get(getActivity()).getEarnedBadges().size())
                        badge = (DashboardBadges.DashboardBadge) DashboardBadges.get(getActivity()).getEarnedBadges().get(mEarnedBadgeIndex);
                }
                else
                {
                    if (mAvailableBadgeIndex >= 0 && mAvailableBadgeIndex <
                            DashboardBadges.get(getActivity()).getAvailableBadges().size())
                        badge = (DashboardBadges.DashboardBadge) DashboardBadges.get(getActivity()).getAvailableBadges().get(mAvailableBadgeIndex);
                }

                if (badge != null)
                {
                    mBadgeTitle.setText(badge.getName());

                    mBadgeDescription.setText(badge.getDescription());
                    
                    // An empty image URL skips loading, and the image view and spinner are left as
                    // they were.
                    String imageUrlString = badge.getImageLightUrlString();
                    if (!imageUrlString.isEmpty())
                    {
                        // The image is hidden and the spinner shown until one of the listener
                        // callbacks runs. This is the same progress bar the badge fetch uses.
                        mBadgeImageView.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);

                        // Scoping the request to the fragment ties the load to the fragment's
                        // lifecycle.
                        Glide.with(MeFragment.this)
                                .load(imageUrlString)
                                .listener(new RequestListener<Drawable>()
                                {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Drawable> target, boolean isFirstResource)
                                    {
                                        mBadgeImageView.setVisibility(View.INVISIBLE);
                                        mProgressBar.setVisibility(View.INVISIBLE);
                                        // Returning false lets Glide carry on with its own
                                        // handling. The badge image stays hidden after a failure.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                                    {
                                        mBadgeImageView.setVisibility(View.VISIBLE);
                                        mProgressBar.setVisibility(View.INVISIBLE);
                                        return false;
                                    }
                                })
                                .into(mBadgeImageView);
                    }
                }
            }
        }

        private void updateBadges()
        {
            if (getActivity() != null)
            {
                // Button labels and counts are set before the badge. The layout is revealed only
                // afterwards, so stale content is never shown.
                updateBadgeTypeButtons();
                updateBadge();

                mBadgesLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private class DashboardActivityViewHolder extends MeHolder implements OnChartValueSelectedListener
    {
        private Runnable mChartSelectionRunnable;
        /**
         * A Handler built with no looper binds to the looper of the thread that creates the
         * holder.
         */
        private final Handler mChartSelectionHandler = new Handler();

        /**
         * Field initializers run after the super constructor has inflated itemView, so these
         * lookups find the views.
         */
        private final ConstraintLayout mContentContainer = itemView.findViewById(AppResources.id.content_container);
        private final BarChart mChartOverTime = itemView.findViewById(AppResources.id.bar_chart);
        private final ConstraintLayout mChartOverTimeLayout = itemView.findViewById(AppResources.id.chart_over_time_container);
        private final PieChart mChartByMode = itemView.findViewById(AppResources.id.pie_chart);
        private final ConstraintLayout mChartByModeLayout = itemView.findViewById(AppResources.id.chart_by_mode_container);

        private final BaseSpinner mModeSpinner = itemView.findViewById(AppResources.id.menu_1);
        private final BaseSpinner mTimePeriodSpinner = itemView.findViewById(AppResources.id.menu_2);
        private final BaseSpinner mChartSpinner = itemView.findViewById(AppResources.id.menu_3);

        private final ImageView mModeIcon;
        private final ImageView mPinIcon;
        private final ImageView mShareIcon;
        private final ImageView mMenuIcon;

        private final ProgressBar mProgressBar;
        private final TextView mActivityErrorTextView;

        private final ConstraintLayout mMenusLayout;

        private final TextView mTripsOverTimeTotal;
        private final TextView mTripsOverTimeSummary;

        private final SwitchCompat mPercentSwitch;
        private final TextView mPercentTextView;

        private Drawable mPinUnselected;
        private Drawable mPinSelected;

        private Drawable mDownChevron;
        private Drawable mUpChevron;
    }
}
