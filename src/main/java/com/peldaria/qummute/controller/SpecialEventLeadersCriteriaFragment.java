/*
 * A settings screen that lets the user choose how a special event's leaders are filtered: by
 * cumulative results, or by one metric criterion together with a participants criterion that some
 * race pairs with that metric. onResume copies the event's selected race and cumulative flag into
 * working fields. updateUI then rebuilds the participants options, rebuilds the flat row list and
 * refreshes the RecyclerView. Tapping a row changes the working fields and reruns updateUI, so the
 * checkmarks follow the selection. The event itself is changed only when the Save menu item calls
 * saveCriteria, and adapter refreshes wait until a running fragment transition animation has
 * ended.
 */
package com.peldaria.qummute.controller;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Comparators;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEventRace;
import com.peldaria.qummute.model.SpecialEventRaceCriterion;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.view.Format;

import java.util.ArrayList;
import java.util.List;

public class SpecialEventLeadersCriteriaFragment extends BaseFragment
{
    public static final String TAG = "QM_SpecialEventLdrCF";

    public static final int    FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Row kinds stored in ListItem.type. getItemViewType maps each kind to one of the
     * RECYCLER_VIEW_TYPE values below, so the two sets of numbers are kept apart.
     */
    private static final int LIST_ITEM_HEADER_CATEGORY     = 11;
    private static final int LIST_ITEM_HEADER_PARTICIPANTS = 12;
    private static final int LIST_ITEM_CUMULATIVE_RESULTS  = 13;
    private static final int LIST_ITEM_CATEGORY            = 14;
    private static final int LIST_ITEM_PARTICIPANTS        = 15;
    private static final int LIST_ITEM_FOOTER              = 16;

    /**
     * View types given to RecyclerView. onCreateViewHolder uses HeaderViewHolder for both header
     * types and TitleImageViewHolder for the three selectable types.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER_CATEGORY     = 1;
    private static final int RECYCLER_VIEW_TYPE_HEADER_PARTICIPANTS = 2;
    private static final int RECYCLER_VIEW_TYPE_CATEGORY            = 3;
    private static final int RECYCLER_VIEW_TYPE_CUMULATIVE_RESULTS  = 4;
    private static final int RECYCLER_VIEW_TYPE_PARTICIPANTS        = 5;
    private static final int RECYCLER_VIEW_TYPE_FOOTER              = 6;

    /**
     * The bundle carries only the event id. onCreate looks the event up through SpecialEvents.
     */
    private static final String ARGUMENT_SPECIAL_EVENT = "special_event";

    private RecyclerView mRecyclerView;
    private CriteriaAdapter mAdapter;

    private Menu        mOptionsMenu;
    private MenuItem    mSaveMenuItem;

    private SpecialEvent mSpecialEvent;
    /**
     * One list object that updateSectionsAndTitle clears and refills in place. The adapter holds
     * the same reference, so notifyDataSetChanged is enough to show the new rows.
     */
    private List<ListItem> mListItems;
    private List<SpecialEventRaceCriterion> mParticipantsOptions;

    /**
     * Working selection, edited by row taps and written back only in saveCriteria. The metric is
     * set to -1 while cumulative results are chosen.
     */
    private int mCriterionMetric;
    private int mCriterionParticipants;

    private boolean mShowCumulativeResults;

    /**
     * mFragmentAnimating is true while an enter or exit animation runs. mRefreshAdapter records
     * that updateAdapter was skipped during that time and must run when the animation ends.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;

    /**
     * The id goes into the arguments bundle, which Android restores with the fragment, rather than
     * into a field.
     */
    public static SpecialEventLeadersCriteriaFragment newInstance(int specialEventId)
    {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_SPECIAL_EVENT, specialEventId);

        SpecialEventLeadersCriteriaFragment fragment = new SpecialEventLeadersCriteriaFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // If there are no arguments or the id does not resolve, mSpecialEvent stays null and
        // onResume dismisses the fragment.
        if (args != null) {
            if (args.containsKey(ARGUMENT_SPECIAL_EVENT)) {
                mSpecialEvent = SpecialEvents.get().event(args.getInt(ARGUMENT_SPECIAL_EVENT));
            }
        }

        // Both lists are created once and later cleared and refilled, never replaced, because the
        // adapter keeps a reference to mListItems.
        mListItems = new ArrayList<>();
        mParticipantsOptions = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(v);

        mRecyclerView = v.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The fragment does not support pull-to-refresh, so disable the SwipeRefreshLayout
        SwipeRefreshLayout swipeRefreshLayout = v.findViewById(AppResources.id.swipe_container);
        swipeRefreshLayout.setEnabled(false);

        // The provider is bound to the view lifecycle, so it is removed when the view is destroyed
        // and is not added twice when the view is recreated.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;

                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // This is an identity check against the item found in updateOptionsMenu, so the
                // menu must be built before a tap can save.
                if (menuItem == mSaveMenuItem) {
                    saveCriteria();
                    return true;
                }

                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return v;
    }

    /**
     * Clears the menu, inflates the one-item menu resource and relabels that item as Save. Nothing
     * happens before the menu or activity exists.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
                getActivity().getMenuInflater().inflate(AppResources.menu.single_option, mOptionsMenu);
                mSaveMenuItem = mOptionsMenu.findItem(AppResources.id.menu_item1);

                if (mSaveMenuItem != null) {
                    mSaveMenuItem.setTitle(getString(AppResources.string.global_button_label_save));
                }
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // A positive nextAnim is an animation resource. The listener brackets the animation so
        // updateAdapter can defer its work, and onAnimationEnd applies any refresh that was held
        // back.
        if (nextAnim > 0) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;

                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag here lets the updateUI call below refresh the adapter at once instead
        // of deferring it.
        mFragmentAnimating = false;

        showActionBar();

        if (mSpecialEvent != null) {
            // Without a selected race, both criterion fields keep their previous values, which
            // start at 0.
            if (mSpecialEvent.getSelectedRace() != null) {
                mCriterionMetric = mSpecialEvent.getSelectedRace().getCriterionMetric();
                mCriterionParticipants = mSpecialEvent.getSelectedRace().getCriterionParticipants();
            }

            mShowCumulativeResults = mSpecialEvent.isShowCumulativeResults();

            setTitle();
            updateUI();
        } else {
            // Without an event there is nothing to choose, so the screen closes itself.
            dismissFragment();
        }
    }

    /**
     * For each race whose metric equals mCriterionMetric, adds the first participants criterion
     * whose type equals that race's participants type. For example, races (metric 1, participants
     * 3), (1, 5) and (2, 3) give metric 1 the options of types 3 and 5. When the metric is -1
     * after cumulative results are chosen, no option is added unless some race also has metric -1.
     */
    private void updateParticipantsOptions()
    {
        mParticipantsOptions.clear();

        // Get all participants (criteria) options for the selected metric
        for (SpecialEventRace race : mSpecialEvent.getRaces()) {
            if (race.getCriterionMetric() == mCriterionMetric) {
                for (SpecialEventRaceCriterion criterion : mSpecialEvent.getCriteria().getParticipants()) {
                    if (criterion.getType() == race.getCriterionParticipants()) {
                        mParticipantsOptions.add(criterion);
                        break;
                    }
                }
            }
        }

        // Sort the participants options
        mParticipantsOptions.sort(Comparators.SpecialEventRaceCriterionTypeComparator);

        // If the selected participants option is not valid, switch to the first option in the list
        boolean optionFound = false;
        for (SpecialEventRaceCriterion criterion : mParticipantsOptions) {
            if (criterion.getType() == mCriterionParticipants) {
                optionFound = true;
                break;
            }
        }

        // If the current participants type is not offered for this metric, the first sorted option
        // becomes the selection. With no options the value stays unchanged, and saveCriteria then
        // passes -1 instead.
        if (optionFound == false) {
            if (mParticipantsOptions.isEmpty() == false) {
                mCriterionParticipants = mParticipantsOptions.get(0).getType();
            }
        }
    }

    private void setTitle()
    {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.special_event_leaders_criteria_title));
        }
    }

    /**
     * The order matters: the rows depend on the participants options, and the adapter shows the
     * rows.
     */
    private void updateUI()
    {
        updateParticipantsOptions();
        updateSectionsAndTitle();
        updateAdapter();
    }

    /**
     * Builds the rows: the category header, a cumulative-results row only when the event has
     * results, one row for each metric criterion, then a participants header and its options only
     * when cumulative results are off and options exist. For example, an event with results, 2
     * metrics and 3 options, not cumulative, gives 1+1+2+1+3 = 8 rows.
     */
    private void updateSectionsAndTitle()
    {
        mListItems.clear();

        mListItems.add(new ListItem(LIST_ITEM_HEADER_CATEGORY, null));

        if (mSpecialEvent.getResults() != null) {
            mListItems.add(new ListItem(LIST_ITEM_CUMULATIVE_RESULTS, null));
        }

        for (SpecialEventRaceCriterion criterion : mSpecialEvent.getCriteria().getMetrics()) {
            mListItems.add(new ListItem(LIST_ITEM_CATEGORY, criterion));
        }

        if (mShowCumulativeResults == false) {
            if (mParticipantsOptions.isEmpty() == false) {
                mListItems.add(new ListItem(LIST_ITEM_HEADER_PARTICIPANTS, null));

                for (SpecialEventRaceCriterion criterion : mParticipantsOptions) {
                    mListItems.add(new ListItem(LIST_ITEM_PARTICIPANTS, criterion));
                }
            }
        }
    }

    /**
     * Does nothing while the fragment is not added. The first call creates the adapter over the
     * shared list. Later calls reattach the adapter when the RecyclerView is a new one from a
     * recreated view, then redraw every row.
     */
    private void updateAdapter()
    {
        if (isAdded() == true) {
            if (mFragmentAnimating == false) {
                mRefreshAdapter = false;

                if (mAdapter == null) {
                    mAdapter = new CriteriaAdapter(mListItems);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    if (mRecyclerView.getAdapter() != mAdapter) {
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.setListItems(mListItems);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Note the need to update the adapter and do so when the animation ends
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Cumulative mode sets only the flag and leaves the selected race as it was. Otherwise the
     * flag is cleared and the race is chosen by metric and participants type, with -1 for
     * participants when the metric has no options. The screen closes either way.
     */
    private void saveCriteria()
    {
        // Save highlighted options
        if (mShowCumulativeResults == true) {
            mSpecialEvent.setShowCumulativeResults(true);
        } else {
            mSpecialEvent.setShowCumulativeResults(false);
            mSpecialEvent.selectRace(mCriterionMetric, mParticipantsOptions.isEmpty() == false ?
                    mCriterionParticipants : -1);
        }

        dismissFragment();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    /**
     * Base holder that inflates the given layout and listens for clicks on the whole row. The
     * empty onClick makes header and footer rows ignore taps. Only TitleImageViewHolder overrides
     * it.
     */
    private abstract static class CriteriaHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        private CriteriaHolder(LayoutInflater inflater, ViewGroup container, int layoutResource)
        {
            super(inflater.inflate(layoutResource, container, false));

            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) { }
    }

    /**
     * An inner class, not static, so it can read and change the fragment's selection fields and
     * call updateUI.
     */
    private class TitleImageViewHolder extends CriteriaHolder
    {
        private final TextView mTitleTextView;
        private final ImageView mCheckImageView;

        private ListItem mListItem;

        private TitleImageViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_title_image);

            mTitleTextView = itemView.findViewById(AppResources.id.title_textview);

            mCheckImageView = itemView.findViewById(AppResources.id.image_imageview);
            mCheckImageView.setImageResource(AppResources.drawable.ic_checkmark);
            mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), AppResources.color.colorAccent, null), PorterDuff.Mode.SRC_IN);
            // INVISIBLE rather than GONE keeps the checkmark's space, so the row layout does not
            // shift when the check toggles.
            mCheckImageView.setVisibility(View.INVISIBLE);
        }

        /**
         * Each branch sets the checkmark's visibility both ways, because recycled holders keep the
         * state of the row they showed before.
         */
        private void bind(ListItem listItem)
        {
            mListItem = listItem;

            switch (mListItem.type) {
                case LIST_ITEM_CUMULATIVE_RESULTS:
                    mTitleTextView.setText(getString(AppResources.string.special_event_leaders_criteria_textview_cumulative_results));

                    if (mShowCumulativeResults == true) {
                        mCheckImageView.setVisibility(View.VISIBLE);
                    } else {
                        mCheckImageView.setVisibility(View.INVISIBLE);
                    }

                    break;
                case LIST_ITEM_CATEGORY:
                    mTitleTextView.setText(Format.get().capitalizeFirstLetter(mListItem.criterion.getName()));

                    // A metric row is checked only outside cumulative mode, so the cumulative row
                    // and a metric row are never checked together.
                    if (mListItem.criterion.getType() == mCriterionMetric && mShowCumulativeResults == false) {
                        mCheckImageView.setVisibility(View.VISIBLE);
                    } else {
                        mCheckImageView.setVisibility(View.INVISIBLE);
                    }

                    break;
                case LIST_ITEM_PARTICIPANTS:
                    // Special case to ensure correct capitalization in select criteria
                    if (mListItem.criterion.getName().toLowerCase().startsWith("xx") == true) {
                        mTitleTextView.setText(Format.get().capitalizeFirstLetters(2, mListItem.criterion.getName()));
                    } else {
                        mTitleTextView.setText(Format.get().capitalizeFirstLetter(mListItem.criterion.getName()));
                    }

                    if (mListItem.criterion.getType() == mCriterionParticipants) {
                        mCheckImageView.setVisibility(View.VISIBLE);
                    } else {
                        mCheckImageView.setVisibility(View.INVISIBLE);
                    }

                    break;
            }
        }

        /**
         * Each tap changes the working selection and rebuilds every row through updateUI. Choosing
         * cumulative results sets the metric to -1, which hides the participants section. Choosing
         * a metric recomputes the participants options and may move the participants choice to the
         * first option.
         */
        @Override
        public void onClick(View v)
        {
            switch (mListItem.type) {
                case LIST_ITEM_CUMULATIVE_RESULTS:

                    mShowCumulativeResults = true;
                    mCriterionMetric = -1;

                    updateUI();

                    break;
                case LIST_ITEM_CATEGORY:

                    mShowCumulativeResults = false;
                    mCriterionMetric = mListItem.criterion.getType();

                    updateUI();

                    break;
                case LIST_ITEM_PARTICIPANTS:

                    mShowCumulativeResults = false;
                    mCriterionParticipants = mListItem.criterion.getType();

                    updateUI();

                    break;
            }
        }
    }

    /**
     * The row and its text are made non-clickable, so a header gives no touch feedback, and the
     * inherited onClick does nothing.
     */
    private class HeaderViewHolder extends CriteriaHolder
    {
        private final TextView mTitleTextView;

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_header);

            itemView.setClickable(false);

            mTitleTextView = itemView.findViewById(AppResources.id.list_header_textview);
            mTitleTextView.setClickable(false);
        }

        private void bind(int headerType)
        {
            switch (headerType) {
                case LIST_ITEM_HEADER_CATEGORY:

                    mTitleTextView.setText(getString(AppResources.string.special_event_leaders_criteria_textview_header_category));

                    break;

                case LIST_ITEM_HEADER_PARTICIPANTS:

                    mTitleTextView.setText(getString(AppResources.string.special_event_leaders_criteria_textview_header_participants));

                    break;
            }
        }
    }

    /**
     * Holder for footer rows and for any unknown view type. It binds no data.
     */
    private class FooterViewHolder extends CriteriaHolder
    {
        private FooterViewHolder(LayoutInflater inflater, ViewGroup container)
        {
            super(inflater, container, AppResources.layout.list_item_footer);

            itemView.setClickable(false);
        }

        private void bind() { }
    }

    /**
     * onBindViewHolder casts each holder by row kind. This works only while getItemViewType and
     * onCreateViewHolder pair each kind with the same holder class, so all three mappings must
     * change together.
     */
    private class CriteriaAdapter extends RecyclerView.Adapter<CriteriaHolder>
    {
        private List<ListItem> mListItems;

        private CriteriaAdapter(List<ListItem> listItems)
        {
            mListItems = listItems;
        }

        @Override
        public CriteriaHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The inflater comes from the activity, so the rows use the activity's theme.
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER_CATEGORY:
                case RECYCLER_VIEW_TYPE_HEADER_PARTICIPANTS:

                    return new HeaderViewHolder(inflater, parent);

                case RECYCLER_VIEW_TYPE_CUMULATIVE_RESULTS:
                case RECYCLER_VIEW_TYPE_CATEGORY:
                case RECYCLER_VIEW_TYPE_PARTICIPANTS:

                    return new TitleImageViewHolder(inflater, parent);

                case RECYCLER_VIEW_TYPE_FOOTER:
                default:

                    return new FooterViewHolder(inflater, parent);
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            switch (mListItems.get(position).type) {
                case LIST_ITEM_HEADER_CATEGORY:

                    return RECYCLER_VIEW_TYPE_HEADER_CATEGORY;

                case LIST_ITEM_HEADER_PARTICIPANTS:

                    return RECYCLER_VIEW_TYPE_HEADER_PARTICIPANTS;

                case LIST_ITEM_CUMULATIVE_RESULTS:

                    return RECYCLER_VIEW_TYPE_CUMULATIVE_RESULTS;

                case LIST_ITEM_CATEGORY:

                    return RECYCLER_VIEW_TYPE_CATEGORY;

                case LIST_ITEM_PARTICIPANTS:

                    return RECYCLER_VIEW_TYPE_PARTICIPANTS;

                case LIST_ITEM_FOOTER:
                default:

                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        @Override
        public void onBindViewHolder(CriteriaHolder holder, int position)
        {
            ListItem listItem = mListItems.get(position);
            switch (listItem.type) {
                case LIST_ITEM_HEADER_CATEGORY:

                    ((HeaderViewHolder) holder).bind(LIST_ITEM_HEADER_CATEGORY);

                    break;

                case LIST_ITEM_HEADER_PARTICIPANTS:

                    ((HeaderViewHolder) holder).bind(LIST_ITEM_HEADER_PARTICIPANTS);

                    break;

                case LIST_ITEM_CUMULATIVE_RESULTS:
                case LIST_ITEM_CATEGORY:
                case LIST_ITEM_PARTICIPANTS:

                    ((TitleImageViewHolder) holder).bind(listItem);

                    break;

                case LIST_ITEM_FOOTER:
                default:

                    ((FooterViewHolder) holder).bind();

                    break;
            }
        }

        @Override
        public int getItemCount() { return mListItems.size(); }

        /**
         * The fragment passes the same list object it already shares, so this keeps the adapter in
         * step even if a new list is ever passed.
         */
        public void setListItems(List<ListItem> listItems) {
            mListItems = listItems;
        }

    }

    /**
     * One row of the list. criterion is null for header rows and set for cumulative, metric and
     * participants rows that need a name and a type.
     */
    private static class ListItem
    {
        int type;
        SpecialEventRaceCriterion criterion;

        ListItem (int listItemType, SpecialEventRaceCriterion c) {
            type = listItemType;
            criterion = c;
        }
    }

}
