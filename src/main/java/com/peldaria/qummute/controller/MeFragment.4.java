package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Dashboard;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BaseSpinner;
import com.peldaria.qummute.view.BaseSpinnerAdapter;
import com.peldaria.qummute.view.GraphicUtilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.imageview.ShapeableImageView;
import java.util.List;

/**
 * Screen built from a list of integer row ids; each id selects both a holder class and the text it
 * binds.
 */
public class MeFragment extends BaseFragment {
    private DashboardActivityViewHolder mDashboardActivityView;
    private DashboardBadgesViewHolder mDashboardBadgesView;
    private DashboardImpactViewHolder mDashboardImpactView;
    private DashboardMessagesViewHolder mDashboardMessagesView;
    private DashboardPointsViewHolder mDashboardPointsView;
    private DashboardStatusViewHolder mDashboardStatusView;
    private DashboardWelcomeViewHolder mDashboardWelcomeView;

    private class DashboardStatusViewHolder extends MeHolder {

        /**
         * Field initializers run after the super constructor has inflated the layout, so itemView
         * is already set when these lookups happen.
         */
        private final ConstraintLayout mContentContainer = itemView.findViewById(R.id.content_container);

        private final ConstraintLayout mChartLayout = itemView.findViewById(R.id.chart_container);

        private final PieChart mChart = itemView.findViewById(R.id.pie_chart);

        private final BaseSpinner mMetricSpinner = itemView.findViewById(R.id.menu_1);
        private final BaseSpinner mCompetitorSpinner = itemView.findViewById(R.id.menu_2);
        private final BaseSpinner mCompetitorOrgLocationSpinner = itemView.findViewById(R.id.menu_3);
        private final BaseSpinner mTimePeriodSpinner = itemView.findViewById(R.id.menu_4);


        private final ImageView mMetricIcon = itemView.findViewById(R.id.header_mode_icon);
        private final ImageView mPinIcon = itemView.findViewById(R.id.pin_icon);
        private final ImageView mShareIcon = itemView.findViewById(R.id.share_icon);
        private final ImageView mMenuIcon = itemView.findViewById(R.id.menu_icon);

        private final ProgressBar mProgressBar = itemView.findViewById(R.id.progress_bar);


        private final TextView mStatusErrorTextView = itemView.findViewById(R.id.error_text);

        private final ConstraintLayout mMenusLayout = itemView.findViewById(R.id.menus_container);

        private Drawable mPinUnselected;
        private Drawable mPinSelected;
        private Drawable mDownChevron;
        private Drawable mUpChevron;


        private final TextView mSummaryTextView = itemView.findViewById(R.id.summary_text_view);

        private DashboardStatusViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_dashboard_status);
        }

    }

    /**
     * Base for every row. The constructor inflates the layout and makes the whole row clickable.
     * bind records the row id, which onClick reads.
     */
    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MeHolder(LayoutInflater inflater, ViewGroup container, int layout) {
            // attachToRoot is false because RecyclerView adds the view itself; passing the
            // container still gives the inflated root its layout params.
            super(inflater.inflate(layout, container, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int viewType) {
            itemView.setTag(viewType);
        }

        @Override
        public void onClick(View v) {
            // The tag is the list row id that bind stored, not the holder view type, so the join
            // and sign-in rows share holder type 1 yet still reach different actions here.
            int viewType = (int) v.getTag();
            // 32 is the join row, 33 the sign-in row
            switch (viewType) {
                case 32:
                    MeFragment.this.showJoinWithEmail();
                    break;
                case 33:
                    MeFragment.this.showSignInWithEmail();
                    break;
            }
        }
    }

    /**
     * Footer with no content. The default holder for every row id that has no other mapping.
     */
    private class FooterViewHolder extends MeHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_footer);
            // Must come after super, since setOnClickListener in MeHolder turns clickable back on;
            // with it off the row ignores taps.
            itemView.setClickable(false);
        }

        private void bind(int viewType) {
            super.bind(viewType);
        }

    }

    /**
     * Footer whose only tappable part is its text, which opens the legal documents; the row itself
     * is not clickable.
     */
    private class FooterTextViewHolder extends MeHolder {

        private final TextView mTitleTextView = itemView.findViewById(R.id.list_footer_textview);

        private FooterTextViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_footer_text);
            // 16 scaled pixels, so the text follows the user's font size setting.
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setClickable(false);
        }

        private void bind(int viewType) {
            super.bind(viewType);

            mTitleTextView.setText(getString(R.string.me_textview_footer_terms_privacy));
            // Set again on every bind; each call replaces the previous listener rather than adding
            // another one.
            mTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeFragment.this.showLegalDocuments();
                }
            });
        }
    }

    private class HeaderViewHolder extends MeHolder {

        private final TextView mTitleTextView = itemView.findViewById(R.id.list_header_textview);

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_header);
            itemView.setClickable(false);
            mTitleTextView.setClickable(false);
        }

        private void bind(String text, int viewType) {
            super.bind(viewType);
            mTitleTextView.setText(text);
        }
    }

    /**
     * Shows three checkmarks tinted with the join color; the row itself is not clickable.
     */
    private class HeaderMemberBenefitsViewHolder extends MeHolder {

        private final ImageView mImageViewCheck1 = itemView.findViewById(R.id.checkmark_1);
        private final ImageView mImageViewCheck2 = itemView.findViewById(R.id.checkmark_2);
        private final ImageView mImageViewCheck3 = itemView.findViewById(R.id.checkmark_3);


        private HeaderMemberBenefitsViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_header_member_benefits);
            itemView.setClickable(false);
        }


        private void bind(int viewType) {
            super.bind(viewType);

            mImageViewCheck1.setImageResource(R.drawable.ic_checkmark_large);
            mImageViewCheck2.setImageResource(R.drawable.ic_checkmark_large);
            mImageViewCheck3.setImageResource(R.drawable.ic_checkmark_large);

            int color = ResourcesCompat.getColor(getResources(), R.color.colorJoinCheckMark, null);

            // SRC_IN keeps only the checkmark's own shape and paints it entirely in the given
            // color.
            mImageViewCheck1.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mImageViewCheck2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mImageViewCheck3.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private class TitleViewHolder extends MeHolder {

        private final TextView mTitleTextView = itemView.findViewById(R.id.list_item_title_textview);

        private TitleViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_title);
        }

        private void bind(String text, int viewType) {
            super.bind(viewType);
            mTitleTextView.setText(text);
        }
    }

    /**
     * Welcome card. Colors and click targets are fixed when the holder is created, and only the
     * photo is refreshed on each bind.
     */
    private class DashboardWelcomeViewHolder extends MeHolder {

        private final ShapeableImageView mImageView = itemView.findViewById(R.id.photo);

        private final ProgressBar mProgressBar = itemView.findViewById(R.id.progress_bar);

        private DashboardWelcomeViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater, container, R.layout.list_item_dashboard_welcome);

            TextView mMessageView = itemView.findViewById(R.id.welcome_text);

            TextView mRidesTextView = itemView.findViewById(R.id.rides_text_view);
            TextView mTripsTextView = itemView.findViewById(R.id.trips_text_view);
            TextView mRewardsTextView = itemView.findViewById(R.id.rewards_text_view);


            ImageView mRidesIcon = itemView.findViewById(R.id.rides_icon);
            ImageView mTripsIcon = itemView.findViewById(R.id.trips_icon);
            ImageView mRewardsIcon = itemView.findViewById(R.id.rewards_icon);

            LinearLayout mRidesLayout = itemView.findViewById(R.id.rides_layout);
            LinearLayout mTripsLayout = itemView.findViewById(R.id.trips_layout);
            LinearLayout mRewardsLayout = itemView.findViewById(R.id.rewards_layout);

            // Corner size comes from Device.scaledDimension(30); the cast to int drops any
            // fraction.
            mImageView.setShapeAppearanceModel(mImageView.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCornerSizes((int) Device.scaledDimension(30))
                    .build());

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showPhoto();
                }
            });

            // The dashboard colors are read once, here, so a holder created before they change
            // keeps the old colors.
            if (getActivity() != null) {
                mMessageView.setTextColor(mDashboardColorInt);
                mRidesTextView.setTextColor(mDashboardColorInt);
                mTripsTextView.setTextColor(mDashboardColorInt);
                mRewardsTextView.setTextColor(mDashboardColorInt);

                GraphicUtilities.colorImageView(getActivity(), mRidesIcon, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), mTripsIcon, mDashboardColorResource);
                GraphicUtilities.colorImageView(getActivity(), mRewardsIcon, mDashboardColorResource);
            }

            mMessageView.setText(getString(R.string.dashboard_textview_welcome));

            mRidesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showRides();
                }
            });
            mTripsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showTrips();
                }
            });
            mRewardsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MeFragment.this.showRewards();
                }
            });
        }

        private void bind(int viewType) {
            super.bind(viewType);

            updatePhoto();
        }

        /**
         * A null or empty photo URL shows a local placeholder chosen by gender. Any other URL is
         * loaded with Glide, and the progress bar is hidden whether the load succeeds or fails.
         */
        public void updatePhoto() {
            if (getActivity() != null) {
                if (User.get(MeFragment.this.getActivity()).getPhotoURL() == null || User.get(MeFragment.this.getActivity()).getPhotoURL().isEmpty()) {

                    if (getActivity() != null) {
                        // gender 2 is male, 3 is female
                        switch (User.get(MeFragment.this.getActivity()).getGender()) {
                            case 2:
                                mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo_male));
                                break;
                            case 3:
                                mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo_female));
                                break;
                            default:
                                mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo));
                        }
                    }
                } else {

                    // The content description is set only in this branch, not for the placeholder
                    // images.
                    mImageView.setContentDescription(getString(R.string.photo_imageview_member_photo_your_photo));

                    Glide.with(MeFragment.this)
                            .load(User.get(MeFragment.this.getActivity()).getPhotoURL())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    // The callback can arrive after the fragment has detached, so
                                    // the fallback image is set only while an activity is still
                                    // present.
                                    if (getActivity() != null) {
                                        mImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.no_photo));
                                    }

                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    // Returning false lets Glide carry on with its normal handling
                                    // of the target after this callback.
                                    return false;
                                }


                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    return false;
                                }
                            })
                            .into(mImageView);
                }
            }

        }

    }

    private class MeAdapter extends RecyclerView.Adapter<MeHolder> {

        private List<Integer> mListItems;

        private MeAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @NonNull
        @Override
        public MeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // Each viewType must produce the holder class that onBindViewHolder later casts to for
            // the same row; if the two switches disagree, binding throws ClassCastException.
            switch (viewType) {
                case 5:
                    return new HeaderViewHolder(layoutInflater, parent);
                case 6:
                    return new HeaderMemberBenefitsViewHolder(layoutInflater, parent);
                case 1:
                    // Serves rows 32 and 33, which getItemViewType both maps to type 1.
                    return new TitleViewHolder(layoutInflater, parent);
                case 8:
                    return new FooterViewHolder(layoutInflater, parent);
                case 7:
                    return new FooterTextViewHolder(layoutInflater, parent);
                case 100:
                    return new DashboardWelcomeViewHolder(layoutInflater, parent);
                case 101:
                    return new DashboardSpecialEventViewHolder(layoutInflater, parent);
                case 102:
                    return new DashboardMessagesViewHolder(layoutInflater, parent);
                case 103:
                    return new DashboardActivityViewHolder(layoutInflater, parent);
                case 104:
                    return new DashboardStatusViewHolder(layoutInflater, parent);
                case 105:
                    return new DashboardImpactViewHolder(layoutInflater, parent);
                case 106:
                    return new DashboardBadgesViewHolder(layoutInflater, parent);
                case 107:
                    return new DashboardPointsViewHolder(layoutInflater, parent);
                // Matches getItemViewType, which sends every unknown row id to type 8, so the
                // default bind cast to FooterViewHolder holds.
                default:
                    return new FooterViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MeHolder holder, int position) {
            // Binding switches on the row id, not on the holder type, so one holder class can show
            // different text per row.
            int viewType = mListItems.get(position);

            switch (viewType) {
                case 27:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_good_stuff), viewType);
                    break;
                case 34:
                    ((HeaderMemberBenefitsViewHolder) holder).bind(viewType);
                    break;
                case 35:
                    ((HeaderViewHolder) holder).bind("", viewType);
                    break;
                case 29:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_members), viewType);
                    break;
                case 30:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_account), viewType);
                    break;
                case 31:
                    ((HeaderViewHolder) holder).bind(getString(R.string.me_textview_header_other), viewType);
                    break;
                case 32:
                    ((TitleViewHolder) holder).bind(getString(R.string.me_textview_label_join), viewType);
                    break;
                case 33:
                    ((TitleViewHolder) holder).bind(getString(R.string.me_textview_label_sign_in), viewType);
                    break;
                case 36:
                    ((FooterTextViewHolder) holder).bind(viewType);
                    break;
                case 100:
                    // Each dashboard card keeps a reference to the holder it was last bound to, so
                    // the fragment can refresh that card without rebinding the whole list.
                    mDashboardWelcomeView = ((DashboardWelcomeViewHolder) holder);
                    mDashboardWelcomeView.bind(viewType);
                    break;
                case 101:
                    ((DashboardSpecialEventViewHolder) holder).bind(position, viewType);
                    break;
                case 102:
                    mDashboardMessagesView = ((DashboardMessagesViewHolder) holder);
                    mDashboardMessagesView.bind(viewType);
                    break;
                case 103:
                    mDashboardActivityView = ((DashboardActivityViewHolder) holder);
                    mDashboardActivityView.bind(viewType);
                    break;
                case 104:
                    mDashboardStatusView = ((DashboardStatusViewHolder) holder);
                    mDashboardStatusView.bind(viewType);
                    break;
                case 105:
                    mDashboardImpactView = ((DashboardImpactViewHolder) holder);
                    mDashboardImpactView.bind(viewType);
                    break;
                case 106:
                    mDashboardBadgesView = ((DashboardBadgesViewHolder) holder);
                    mDashboardBadgesView.bind(viewType);
                    break;
                case 107:
                    mDashboardPointsView = ((DashboardPointsViewHolder) holder);
                    mDashboardPointsView.bind(viewType);
                    break;
                // Reached by any id with no case, which getItemViewType and onCreateViewHolder
                // both turn into a FooterViewHolder.
                default:
                    ((FooterViewHolder) holder).bind(viewType);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        /**
         * Adding a row id means updating this switch, onCreateViewHolder and onBindViewHolder
         * together. Ids 100-107 pass through unchanged as their own holder types.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType = mListItems.get(position);
            // list item ids map to holder types: 5 header, 1 title, 6 member benefits,
            // 7 footer text, 8 footer, 100-107 dashboard cards
            switch (viewType) {
                case 27:
                case 35:
                case 29:
                case 30:
                case 31:
                    return 5;
                case 34:
                    return 6;
                case 32:
                    return 1;
                case 33:
                    return 1;
                case 36:
                    return 7;
                case 100:
                    return 100;
                case 101:
                    return 101;
                case 102:
                    return 102;
                case 103:
                    return 103;
                case 104:
                    return 104;
                case 105:
                    return 105;
                case 106:
                    return 106;
                case 107:
                    return 107;
                // Any unknown id, including a future one, falls back to the plain footer.
                default:
                    return 8;
            }

        }

        /**
         * Swaps the list reference only; the RecyclerView is not notified here, so a notify call
         * must follow before it redraws.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }

    }

    /**
     * Spinner adapters read Dashboard on every call, so counts and labels follow the current
     * dashboard data and no copy is kept.
     */
    private class StatusTimePeriodSpinnerAdapter extends BaseSpinnerAdapter {

        private StatusTimePeriodSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            // The count is re-read each time, so it matches getItem when the underlying list
            // changes.
            return Dashboard.get(MeFragment.this.getActivity()).getStatusTimePeriods().size();
        }

        @Override
        public Object getItem(int i) {
            // An index at or past the end gives an empty label instead of throwing.
            if (i < Dashboard.get(MeFragment.this.getActivity()).getStatusTimePeriods().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getStatusTimePeriods().get(i).getLabel();
            }
            return "";
        }

    }

    private class StatusMetricSpinnerAdapter extends BaseSpinnerAdapter {

        private StatusMetricSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getMetrics().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getMetrics().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getMetrics().get(i).getLabel();
            }
            return "";
        }

    }

    private class StatusCompetitorSpinnerAdapter extends BaseSpinnerAdapter {

        private StatusCompetitorSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getCompetitors().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getCompetitors().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getCompetitors().get(i).getLabel();
            }
            return "";
        }

    }

    private class StatusCompetitorOrgLocationSpinnerAdapter extends BaseSpinnerAdapter {

        private StatusCompetitorOrgLocationSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getCompetitorOrgLocations().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getCompetitorOrgLocations().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getCompetitorOrgLocations().get(i).getLabel();
            }
            return "";
        }

    }

    private class ImpactTimePeriodSpinnerAdapter extends BaseSpinnerAdapter {

        private ImpactTimePeriodSpinnerAdapter() {
            super(MeFragment.this.getActivity(), null, 0);
        }

        @Override
        public int getCount() {
            return Dashboard.get(MeFragment.this.getActivity()).getTimePeriods().size();
        }

        @Override
        public Object getItem(int i) {
            if (i < Dashboard.get(MeFragment.this.getActivity()).getTimePeriods().size()) {
                return Dashboard.get(MeFragment.this.getActivity()).getTimePeriods().get(i).getLabel();
            }
            return "";
        }

    }


    private List<Integer> mListItems;
    private ProgressBar mProgressBar;



    /**
     * Resolved color value, passed to setTextColor on the welcome card's labels.
     */
    private int mDashboardColorInt;
    /**
     * Color resource id, handed to GraphicUtilities.colorImageView for the welcome card's icons.
     */
    private int mDashboardColorResource;

}
