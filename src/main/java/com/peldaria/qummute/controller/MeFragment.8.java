package com.peldaria.qummute.controller;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.DashboardImpact;
import com.peldaria.qummute.view.Format;
import java.util.List;

public class MeFragment extends BaseFragment {

    /**
     * These view types also serve as click tags in MeHolder.onClick.
     */
    private static final int VIEW_TYPE_EMAIL_JOIN              = 32;
    private static final int VIEW_TYPE_EMAIL_SIGN_IN           = 33;

    private abstract class MeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MeHolder(LayoutInflater inflater, ViewGroup parent, int layoutRef) {
            super(inflater.inflate(layoutRef, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int viewType) {
            itemView.setTag(viewType);
        }

        @Override
        public void onClick(View v) {
            // Relies on bind having stored the view type as the tag. Tags other than the two email
            // types are ignored.
            int tag = (Integer) v.getTag();
            switch (tag) {
                case VIEW_TYPE_EMAIL_JOIN:
                    showJoinWithEmail();
                    break;
                case VIEW_TYPE_EMAIL_SIGN_IN:
                    showSignInWithEmail();
                    break;
            }
        }
    }

    private class DashboardImpactViewHolder extends MeHolder {
        private final TextView mSummaryTextView;
        private final ImageView mMenuIcon;
        private final ImageView mPinIcon;
        private final ConstraintLayout mImpactLayout = (ConstraintLayout) itemView.findViewById(AppResources.id.impact_container);
        private final ConstraintLayout mMenusLayout;

        private final List<ImageView> mImpactIcons;
        private final List<TextView> mImpactValues;
        private final List<TextView> mImpactLabels;
        private final List<TextView> mImpactAnalogies;
        private final List<ImageView> mImpactMenus;
        private final List<Drawable> mImpactMenuDownChevrons;
        private final List<Drawable> mImpactMenuUpChevrons;
        private Drawable mImpactLastRowIconBackgroundClosed;
        private Drawable mImpactLastRowIconBackgroundOpen;

        private Drawable mPinUnselected;
        private Drawable mPinSelected;
        private Drawable mDownChevron;
        private Drawable mUpChevron;

        private void updateImpacts() {
            // Without an activity nothing is updated and the impact layout keeps its previous
            // visibility.
            if (null != getActivity()) {
                mSummaryTextView.setText(DashboardImpact.get(getActivity()).summary());

                // The same index addresses the label, value, analogy and menu lists, so each needs
                // at least as many entries as there are impacts.
                for (int walk = 0; walk < DashboardImpact.get(getActivity()).getImpacts().size(); walk++) {
                    DashboardImpact.DashboardImpactResult result =
                            (DashboardImpact.DashboardImpactResult) DashboardImpact.get(getActivity()).getImpacts().get(walk);

                    updateAnalogy(walk, result.getImpact(), result.getValue());

                    // Types other than 31 to 35 leave the label and value unchanged, but the
                    // analogy is still updated above.
                    switch (result.getImpact()) {
                        case 31:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_calories_burned));
                            mImpactValues.get(walk).setText(Format.get().calories(result.getValue()));
                            break;
                        case 32:
                            double value = result.getValue();
                            // Above 2000.0 the tons label is used, otherwise the lbs label. The
                            // formatter gets the raw value either way.
                            if (value > 2000.0) {
                                mImpactLabels.get(walk).setText(getActivity().getString(
                                        AppResources.string.dashboard_impact_label_tons_emissions_prevented));
                            } else {
                                mImpactLabels.get(walk).setText(getActivity().getString(
                                        AppResources.string.dashboard_impact_label_lbs_emissions_prevented));
                            }
                            mImpactValues.get(walk).setText(Format.get().emissions(getActivity(), value, false));
                            break;
                        case 33:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_gallons_gas_saved));
                            mImpactValues.get(walk).setText(Format.get().gas(
                                    getActivity(), result.getValue(), false));
                            break;
                        case 34:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_miles_not_driven));
                            mImpactValues.get(walk).setText(Format.get().miles(
                                    getActivity(), result.getValue(), false));
                            break;
                        case 35:
                            mImpactLabels.get(walk).setText(getActivity().getString(
                                    AppResources.string.dashboard_impact_label_money_saved));
                            mImpactValues.get(walk).setText(Format.get().moneySaved(result.getValue()));
                            break;
                    }
                }
                mImpactLayout.setVisibility(View.VISIBLE);
            }
        }

        private void updateAnalogy(int index, int impactType, double value) {
            String analogyText = DashboardImpact.get(getActivity()).analogy(impactType, value);
            mImpactAnalogies.get(index).setText(analogyText);
            // INVISIBLE rather than GONE keeps the chevron's space so rows stay aligned when there
            // is no analogy.
            if (analogyText.isEmpty()) {
                mImpactMenus.get(index).setVisibility(View.INVISIBLE);
            } else {
                mImpactMenus.get(index).setVisibility(View.VISIBLE);
            }
        }

        private void hideAnalogies() {
            for (View view : mImpactAnalogies) {
                hideAnalogy(view, false);
            }
        }

        private void hideAnalogy(final View view, boolean isAnimated) {
            updateImpactMenu(view, false);

            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.height, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    layoutParams.height = (Integer) animator.getAnimatedValue();
                    view.requestLayout();
                }
            });
            // A duration of 0 still runs through the animator, so the height is set to 0 at once
            // without a visible collapse.
            valueAnimator.setDuration(isAnimated ? 300 : 0);
            valueAnimator.start();
        }

        private void showAnalogy(final View view) {
            updateImpactMenu(view, true);

            // Measure the full height of the analogy at the parent's width before expanding it.
            view.requestLayout();
            // Measures at the parent's current width with an unbounded height so the full wrapped
            // text height is known before expanding. If the parent has not been laid out yet, its
            // width is 0 and the measured height will not match the text.
            view.measure(View.MeasureSpec.makeMeasureSpec(((View)view.getParent()).getWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Starts from the current height, so a view that is partly collapsed grows from where
            // it is rather than jumping back to 0.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.height, view.getMeasuredHeight());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    layoutParams.height = (Integer) animator.getAnimatedValue();
                    view.requestLayout();
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }

        /**
         * Resets every row's chevron on each call, so only the selected row shows the up chevron
         * when it is being opened. Non-TextView views change nothing. The chevron, menu and icon
         * lists are read at each analogy index, so they must have at least as many entries as
         * mImpactAnalogies.
         */
        private void updateImpactMenu(View selectedView, boolean showAnalogy) {
            if (selectedView instanceof TextView) {
                for (int walk = 0; walk < mImpactAnalogies.size(); walk++) {
                    if (mImpactAnalogies.get(walk) == selectedView && showAnalogy) {
                        mImpactMenus.get(walk).setImageDrawable(mImpactMenuUpChevrons.get(walk));
                    }
                    else {
                        mImpactMenus.get(walk).setImageDrawable(mImpactMenuDownChevrons.get(walk));
                    }

                    // Only the last row's icon background changes with its open state.
                    if (walk == (mImpactAnalogies.size() - 1)) {
                        if (mImpactAnalogies.get(walk) == selectedView && showAnalogy) {
                            mImpactIcons.get(walk).setBackground(mImpactLastRowIconBackgroundOpen);
                        }
                        else {
                            mImpactIcons.get(walk).setBackground(mImpactLastRowIconBackgroundClosed);
                        }
                    }
                }
            }
        }

        private void selectImpact(final View tappedView) {
            // The layout height is the open/closed state: above 0 means open. WRAP_CONTENT (-2)
            // and MATCH_PARENT (-1) both count as closed here.
            if (tappedView.getLayoutParams().height > 0) {
                hideAnalogy(tappedView, true);
            }
            else {
                // Only one analogy is open at a time, so any other open one collapses before the
                // tapped one expands. The tapped view is closed here, so the search cannot find
                // it.
                View showingView = null;
                for (View view : mImpactAnalogies) {
                    if (view.getLayoutParams().height > 0) {
                        showingView = view;
                        break;
                    }
                }

                if (null != showingView) {
                    hideAnalogy(showingView, true);
                }
                showAnalogy(tappedView);
            }
        }

        private void updatePinIcon() {
            // With no activity this falls through to the unpinned icon.
            if (null != getActivity() && DashboardImpact.get(getActivity()).showingPinnedView()) {
                mPinIcon.setImageDrawable(mPinSelected);
                mPinIcon.setContentDescription(getString(
                        AppResources.string.global_imageview_content_description_pinned_view));
            } else {
                mPinIcon.setImageDrawable(mPinUnselected);
                mPinIcon.setContentDescription(getString(
                        AppResources.string.global_imageview_content_description_unpinned_view));
            }
        }

        private void updateMenus() {
            if (View.VISIBLE == mMenusLayout.getVisibility()) {
                mMenuIcon.setImageDrawable(mUpChevron);
                mMenuIcon.setContentDescription(
                        getString(AppResources.string.global_imageview_content_description_hide_options));
                // While the menus are open, the current adapter position is passed on so the list
                // can scroll them into view.
                checkToScrollAndShowMenus(getLayoutPosition());
            }
            else {
                mMenuIcon.setImageDrawable(mDownChevron);
                mMenuIcon.setContentDescription(
                        getString(AppResources.string.global_imageview_content_description_show_options));
            }
        }
    }
}
