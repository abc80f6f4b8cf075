/*
 * Shows the leaders of one race from the currently selected race event as a ranked list with value
 * bars. onCreate takes the event from RaceEvents and looks for the race whose criterion metric
 * equals the event's selected metric, first among the team participation's races and then among
 * its results' team races; if no match has leaders, the fragment is dismissed. The RecyclerView
 * adapter lays out a header with the race name, one row per leader and a footer. Each leader row
 * works out its display name and value once, stores them on the leader, and animates a bar whose
 * width is the leader's value divided by mMaxValue. Screen width and bar margin are cached in
 * fields and reset by a configuration-change message from the EventBus, which is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.peldaria.qummute.controller;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.RaceEvent;
import com.peldaria.qummute.model.RaceEvents;
import com.peldaria.qummute.model.SpecialEventLeader;
import com.peldaria.qummute.model.SpecialEventRace;
import com.peldaria.qummute.model.SpecialEventResult;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.BorderConstraintLayout;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SpecialEventLeaderBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RaceEventParticipationDetailsFragment extends BaseFragment
{
    private final static String TAG = "QM_RaceEvtPDtlsFragment";
    private RecyclerView mRecyclerView;
    private RaceEventParticipationDetailsAdapter mAdapter;

    private RaceEvent mEvent;
    private SpecialEventRace mRace;
    private String mRaceName = "";
    /**
     * Denominator for bar widths, taken from the first leader of the chosen race; bind replaces it
     * with the row's own value when it is 0.
     */
    private double mMaxValue;
    private List<SpecialEventLeader> mLeaders;
    /**
     * Both values are cached by the first bound leader row and read by every later row; 0 means
     * "not yet computed", and a configuration change sets them back to 0.
     */
    private int mScreenWidth;
    private int mResultBarMargin;
    /**
     * Set in onCreate only when a race was found; bars are never drawn narrower than this.
     */
    private int mMinResultBarWidth;

    /**
     * getItemViewType maps position 0 to the header, positions 1 through the leader count to
     * leader rows and any later position to the footer.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_LEADER = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER= 3;

    private Menu mOptionsMenu;

    /**
     * The arguments bundle stays empty: the data comes from the selected event in RaceEvents, not
     * from arguments.
     */
    public static RaceEventParticipationDetailsFragment newInstance()
    {
        Bundle args = new Bundle();

        RaceEventParticipationDetailsFragment fragment = new RaceEventParticipationDetailsFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Becomes true only once a race with a non-empty leader list has been found, and it also
        // lets the second search be skipped.
        boolean shouldEscape = false;

        if(RaceEvents.get().selectedEvent() != null)
        {
            mEvent = RaceEvents.get().selectedEvent();

            if(mEvent != null && mEvent.getEventId() > 0)
            {
                // A selected metric of 0 or below means no race was picked, so both searches are
                // skipped and the fragment is dismissed.
                if(mEvent.getSelectedRaceMetric() > 0)
                {
                    // The first race whose metric matches and has leaders wins; a matching race
                    // with a null or empty leader list is passed over.
                    for(SpecialEventRace r : mEvent.getTeamParticipation().getRaces())
                    {
                        if(r.getCriterionMetric() == mEvent.getSelectedRaceMetric())
                        {
                            if(r.getLeaders() != null && !r.getLeaders().isEmpty())
                            {
                                mRace = r;
                                mRaceName = r.getName();
                                mLeaders = r.getLeaders();
                                // The bar denominator is the first leader's value as the list
                                // holds it.
                                mMaxValue = mLeaders.get(0).getValue();
                                shouldEscape = true;
                                break;
                            }
                        }
                    }

                    // Fallback search over the results; the label becomes the race name as soon as
                    // a result matches, even if its team race then turns out to have no leaders.
                    if(!shouldEscape)
                    {
                        for(SpecialEventResult result : mEvent.getTeamParticipation().getResults())
                        {
                            if(result.getMetric() == mEvent.getSelectedRaceMetric())
                            {
                                if(result.getTeamRace() != null)
                                {
                                    mRaceName = Format.get().capitalizeFirstLetter(result.getLabel());

                                    if(result.getTeamRace().getLeaders() != null && !result.getTeamRace().getLeaders().isEmpty())
                                    {
                                        mRace = result.getTeamRace();
                                        mLeaders = result.getTeamRace().getLeaders();
                                        mMaxValue = mLeaders.get(0).getValue();
                                        shouldEscape = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only on success is the minimum bar width computed (10 scaled units); otherwise the
        // fragment is dismissed.
        if(shouldEscape)
        {
            mMinResultBarWidth = (int)Device.scaledDimension(10);
        }
        else {
            dismissFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registration here is paired with unregistering in onDestroyView, so messages arrive only
        // while the view exists.
        EventBus.getDefault().register(this);

        View v = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        // The layout contains a swipe container; disabling it turns off pull-to-refresh for this
        // list.
        SwipeRefreshLayout swipeRefresh = v.findViewById(AppResources.id.swipe_container);
        swipeRefresh.setEnabled(false);

        mRecyclerView = v.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Tied to the view lifecycle, so the provider is removed with the view. onCreateMenu
        // stores the menu and clears it, leaving this screen with no options items, and no item
        // selection is handled.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return v;
    }

    @Override
    public void onDestroyView()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Empties the stored menu; runs from onCreateMenu and again from onResume, and does nothing
     * before the menu exists or once detached.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null && mOptionsMenu != null)
        {
            mOptionsMenu.clear();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The action bar is shown before the title is set so that the participation name appears
        // in it.
        showActionBar();

        updateOptionsMenu();

        setTitle();
        updateUI();
    }

    /**
     * Runs on the main thread. Zeroing the cached sizes makes the next bound row measure them
     * again for the new configuration, and updateUI then rebinds the rows.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onConfigurationChangedMessage(BottomNavActivity.ConfigurationChangedMessage message)
    {
        mScreenWidth = 0;
        mResultBarMargin = 0;
        updateUI();
    }

    private void setTitle()
    {
        if(getActivity() != null)
        {
            // The title is the team participation's name, not the race name, which appears in the
            // header row.
            getActivity().setTitle(mEvent.getTeamParticipation().getName());
        }
    }

    private void updateUI()
    {
        updateAdapter();
    }

    /**
     * The adapter is created once and reused. Attaching it again makes the RecyclerView drop its
     * current views and bind every row again, which is how updateUI refreshes the list. The
     * isAdded check skips this when the fragment is detached.
     */
    private void updateAdapter()
    {
        if(isAdded())
        {
            if(mAdapter == null)
            {
                mAdapter = new RaceEventParticipationDetailsAdapter();
            }

            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Shared base that inflates the given layout without attaching it to the container; clicks are
     * registered, but onClick does nothing.
     */
    private abstract static class RaceEventParticipationDetailsHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private RaceEventParticipationDetailsHolder(LayoutInflater inflater, ViewGroup container, int resId)
        {
            super(inflater.inflate(resId, container, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
        }
    }

    /**
     * The header text is set once in the constructor from mRaceName, so onBindViewHolder has
     * nothing to bind for it.
     */
    private class HeaderViewHolder extends RaceEventParticipationDetailsHolder
    {
        private HeaderViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_header);

            TextView headerTextView = itemView.findViewById(AppResources.id.list_header_textview);

            itemView.setClickable(false);

            headerTextView.setClickable(false);

            headerTextView.setText(mRaceName);
        }
    }

    private class FooterViewHolder extends RaceEventParticipationDetailsHolder
    {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
        }
    }

    /**
     * A leader row: name, formatted value, race icon and an animated bar.
     */
    private class RaceViewHolder extends RaceEventParticipationDetailsHolder
    {
        private final TextView mNameTextView;
        private final TextView mValueTextView;
        private final SpecialEventLeaderBar mResultView;
        private final ImageView mIconImageView;
        /**
         * Assigned only when the row's root view is a BorderConstraintLayout.
         */
        private BorderConstraintLayout mBorderConstraintLayout;

        private RaceViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_special_event_leader);

            mNameTextView = itemView.findViewById(AppResources.id.offer_text_view);
            mValueTextView = itemView.findViewById(AppResources.id.value_text_view);
            mResultView = itemView.findViewById(AppResources.id.result_view);
            mIconImageView = itemView.findViewById(AppResources.id.check_image_view);

            itemView.setClickable(false);

            // Only a bottom border is drawn by default; bind adds a top border on the first leader
            // row, so the list is framed by single lines between rows.
            if(itemView instanceof BorderConstraintLayout)
            {
                mBorderConstraintLayout = (BorderConstraintLayout)itemView;
                mBorderConstraintLayout.setStrokeColor(ResourcesCompat.getColor(getResources(), AppResources.color.colorGrayLight, null));
                mBorderConstraintLayout.setLeft(false);
                mBorderConstraintLayout.setRight(false);
                mBorderConstraintLayout.setTop(false);
                mBorderConstraintLayout.setBottom(true);
            }
        }

        private void bind(int position)
        {
            // Position 0 is the header, so leaders start at position 1; for example, position 3
            // shows leader index 2.
            int index = (position - 1);
            if(index >= 0 && index < mLeaders.size()) {
                final SpecialEventLeader leader = mLeaders.get(index);

                // The name is resolved once and stored on the leader. The leader's individual id
                // is matched to a team member: the current user gets the "you" string, a public
                // participation shows usernames and otherwise full names are shown. If no member
                // matches, the name is left as it was.
                if(leader.getFormattedName() == null || leader.getFormattedName().isEmpty())
                {
                    for(Member m : mEvent.getTeamParticipation().getMembers())
                    {
                        if(m.getMemberId() == leader.getIndividualId())
                        {
                            int memberId = m.getMemberId();
                            int userId = User.get(getActivity()).getMemberId();

                            if(memberId == userId)
                            {
                                leader.setFormattedName(getString(AppResources.string.race_event_part_details_textview_you));
                            }
                            else if(mEvent.getTeamParticipation().isPublic())
                            {
                                leader.setFormattedName(m.getUsername());
                            }
                            else
                            {
                                leader.setFormattedName(m.getFullname());
                            }
                            break;
                        }
                    }
                }

                // The value is also formatted once. The listed metric codes map to fixed status
                // strings chosen by whether the value is 0; any other metric uses the race's own
                // formatter.
                if(leader.getFormattedValue() == null || leader.getFormattedValue().length() == 0)
                {
                    switch(mRace.getCriterionMetric())
                    {
                        case 1003:
                            if(leader.getValue() == 0)
                            {
                                leader.setFormattedValue(new SpannableString(getString(AppResources.string.race_event_part_details_textview_status_existing_member)));
                            }
                            else
                            {
                                leader.setFormattedValue(new SpannableString(getString(AppResources.string.race_event_part_details_textview_status_new_member)));
                            }
                            break;
                        case 1004:
                            leader.setFormattedValue(new SpannableString(getString(AppResources.string.race_event_part_details_textview_status_member)));
                            break;
                        case 1019:
                        case 1020:
                        case 1111:
                            if(leader.getValue() == 0)
                            {
                                leader.setFormattedValue(new SpannableString(getString(AppResources.string.race_event_part_details_textview_status_not_participating)));
                            }
                            else
                            {
                                leader.setFormattedValue(new SpannableString(getString(AppResources.string.race_event_part_details_textview_status_participating)));
                            }
                            break;
                        case 1116:
                            if(leader.getValue() == 0)
                            {
                                leader.setFormattedValue(new SpannableString(getString(AppResources.string.race_event_part_details_textview_status_not_active)));
                            }
                            else
                            {
                                leader.setFormattedValue(new SpannableString(getString(AppResources.string.race_event_part_details_textview_status_active)));
                            }
                            break;
                        default:
                            leader.setFormattedValue(mRace.formattedLeaderValueString(leader.getValue()));
                            break;
                    }
                }

                // Rows are recycled, so the top border has to be cleared explicitly for every row
                // except the first.
                if(index == 0)
                {
                    mBorderConstraintLayout.setTop(true);
                }
                else
                {
                    mBorderConstraintLayout.setTop(false);
                }

                // The space beside the bar is the name view's left and right margins plus the
                // icon's left margin and width, read from the first bound row and reused for all
                // rows.
                if(mResultBarMargin == 0)
                {
                    ViewGroup.MarginLayoutParams nameMarginParams = (ViewGroup.MarginLayoutParams)mNameTextView.getLayoutParams();
                    ViewGroup.MarginLayoutParams iconMarginParams = (ViewGroup.MarginLayoutParams)mIconImageView.getLayoutParams();
                    mResultBarMargin = nameMarginParams.leftMargin + nameMarginParams.rightMargin + iconMarginParams.leftMargin + mIconImageView.getLayoutParams().width;
                }

                if(mScreenWidth == 0)
                {
                    // The screen width passes through the same scaling as the minimum bar width,
                    // so both are in the same units.
                    mScreenWidth = (int)Device.scaledDimension(Device.screenWidth());
                }

                mNameTextView.setText(leader.getFormattedName());
                mValueTextView.setText(leader.getFormattedValue());
                mIconImageView.setImageResource(mRace.getIcon());

                mResultView.setFillColor(mRace.getColor());

                // Guards against dividing by zero: the row's own value becomes the denominator. If
                // that value is also 0, then 0/0 gives NaN, the int cast yields 0 and the minimum
                // width applies.
                if(mMaxValue == 0)
                {
                    mMaxValue = leader.getValue();
                }

                // Example: screen 1000, margin 200, value 30, max 60 gives 800 × 0.5 = 400. A
                // value of 0 gives 0, which is raised to the minimum width.
                int resultViewWidth = (int)((mScreenWidth - mResultBarMargin) * (leader.getValue() / mMaxValue));

                if(resultViewWidth < mMinResultBarWidth)
                {
                    resultViewWidth = mMinResultBarWidth;
                }

                final ViewGroup.LayoutParams resultViewLayoutParams = mResultView.getLayoutParams();

                // The animation starts from the width the bar has now, which in a recycled row is
                // the previous leader's width, so the bar grows or shrinks from there.
                ValueAnimator animator = ValueAnimator.ofInt(resultViewLayoutParams.width, resultViewWidth);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator)
                    {
                        // Each frame writes the new width into the shared layout params and asks
                        // for a layout pass so the change is drawn.
                        resultViewLayoutParams.width = (int)valueAnimator.getAnimatedValue();

                        mResultView.requestLayout();
                    }
                });

                animator.setDuration(500);

                animator.start();
            }
        }
    }

    private class RaceEventParticipationDetailsAdapter extends RecyclerView.Adapter<RaceEventParticipationDetailsHolder>
    {
        @Override
        public RaceEventParticipationDetailsHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                      int viewType)
        {
            // The inflater comes from the activity, so rows use the activity's theme.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch(viewType)
            {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new RaceEventParticipationDetailsFragment.HeaderViewHolder(layoutInflater, viewGroup);
                case RECYCLER_VIEW_TYPE_LEADER:
                    return new RaceEventParticipationDetailsFragment.RaceViewHolder(layoutInflater, viewGroup);
                // Any type other than header or leader gets a footer; getItemViewType only returns
                // those three values.
                default:
                    return new RaceEventParticipationDetailsFragment.FooterViewHolder(layoutInflater, viewGroup);
            }
        }

        @Override
        public void onBindViewHolder(RaceEventParticipationDetailsHolder holder, int position)
        {
            // Only leader positions are bound. The header and footer need no binding, and the
            // guard also keeps the cast to RaceViewHolder away from them.
            if(position > 0 && (position - 1) < mLeaders.size()) {
                ((RaceEventParticipationDetailsFragment.RaceViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount()
        {
            // Header, one row per leader, footer
            return mLeaders.size() + 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            if(position == 0)
            {
                return RECYCLER_VIEW_TYPE_HEADER;
            }

            // For example, with three leaders, positions 1–3 are leader rows and position 4 is the
            // footer.
            if((position - 1) < mLeaders.size())
            {
                return RECYCLER_VIEW_TYPE_LEADER;
            }

            return RECYCLER_VIEW_TYPE_FOOTER;
        }
    }
}
