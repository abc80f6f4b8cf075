/*
 * Shows the user's points as a five-row list: a header, points awarded, points redeemed, balance
 * and a footer, with every figure read from the User object. onResume may first open a detail
 * fragment for awarded or redeemed points, then starts a points fetch behind a loading dialog.
 * EventBus success or failure messages on the main thread rebuild the row list and refresh the
 * adapter, or show an error alert. The fragment subscribes in onCreateView and unsubscribes in
 * onDestroyView, so messages reach it only while its view exists. Adapter creation waits until any
 * enter animation has finished.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.User;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PointsRedemptionsFragment extends BaseFragment {
    private static final String TAG = "QM_PointsRedemptionsFr";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARGUMENT_GOTO_REWARDS_REDEEMED = "go_to_rewards_redeemed";
    private static final String ARGUMENT_GOTO_POINTS_AWARDED = "go_to_points_awarded";

    /**
     * Requests to open a detail screen, taken from the arguments; each is cleared when used, so
     * coming back to this fragment does not open the same screen again.
     */
    private boolean mGotoRewardsRedeemed;
    private boolean mGotoPointsAwarded;

    /**
     * Menu passed in by the MenuProvider; updateOptionsMenu only ever clears it, so this screen
     * shows no menu items.
     */
    private Menu mOptionsMenu;

    private RecyclerView mRecyclerView;
    /**
     * True between the start and end of a loaded fragment animation; while it is true,
     * updateAdapter puts off creating the adapter and sets mRefreshAdapter.
     */
    private boolean mFragmentAnimating;
    private boolean mRefreshAdapter;
    private PointsRedemptionsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;

    /**
     * The one row list for the fragment; the adapter holds this same reference, so
     * updateSectionsAndTitle refills it in place and a notifyDataSetChanged is enough to show the
     * new rows.
     */
    private List<Integer> mListItems;

    /**
     * Holders captured during binding, one per row kind; onDestroyView sets them to null so they
     * do not keep old views alive.
     */
    private HeaderViewHolder mHeaderView;
    private FooterViewHolder mFooterView;
    private TitleDetailViewHolder mAwardedView;
    private TitleDetailViewHolder mRedeemedView;
    private TitleDetailViewHolder mBalanceView;
    private SystemActivityDialog mSystemActivityDialog;

    /**
     * Built the first time it is needed and reused after that.
     */
    private AlertDialog mPointsBalanceDialog;

    /**
     * Row codes stored in mListItems; getItemViewType maps each one to the view type in the next
     * block, e.g. LIST_ITEM_BALANCE 4 becomes RECYCLER_VIEW_TYPE_BALANCE 9.
     */
    private static final int LIST_ITEM_HEADER = 1;
    private static final int LIST_ITEM_POINTS_AWARDED = 2;
    private static final int LIST_ITEM_POINTS_REDEEMED = 3;
    private static final int LIST_ITEM_BALANCE = 4;
    private static final int LIST_ITEM_FOOTER = 5;

    private static final int RECYCLER_VIEW_TYPE_HEADER = 6;
    private static final int RECYCLER_VIEW_TYPE_POINTS_AWARDED = 7;
    private static final int RECYCLER_VIEW_TYPE_POINTS_REDEEMED = 8;
    private static final int RECYCLER_VIEW_TYPE_BALANCE = 9;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 10;

    /**
     * Both flags go into the arguments bundle, so they survive the fragment being recreated.
     */
    public static PointsRedemptionsFragment newInstance(boolean openRewardsRedeemed, boolean openPointsAwarded) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_REWARDS_REDEEMED, openRewardsRedeemed);
        args.putBoolean(ARGUMENT_GOTO_POINTS_AWARDED, openPointsAwarded);

        PointsRedemptionsFragment fragment = new PointsRedemptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments both flags stay false and no detail screen opens.
        if (arguments != null) {
            mGotoRewardsRedeemed = arguments.getBoolean(ARGUMENT_GOTO_REWARDS_REDEEMED);
            mGotoPointsAwarded = arguments.getBoolean(ARGUMENT_GOTO_POINTS_AWARDED);
        }

        // Created once per fragment instance, not per view, so the adapter that keeps this
        // reference stays valid after the view is recreated.
        mListItems = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView; the two calls must stay paired on the
        // view lifecycle.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // A pull starts refreshPoints only if no balance request is already running; otherwise the
        // spinner is stopped only while the progress bar is visible, and if it is not visible the
        // spinner keeps going until a result message stops it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                User user = User.get(getActivity());

                if(!user.isGettingPointsBalance()) {
                    refreshPointsBalance();
                } else {
                    if(mRecyclerProgressBar != null && mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);

        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // Shown until updateProgressBar hides it once the list is built.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // The provider is bound to the view lifecycle, so it is removed with the view;
        // onMenuItemSelected returns false because there are no items to handle.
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

        return view;
    }

    private void updateOptionsMenu() {
        if(getActivity() != null) {
            if(mOptionsMenu != null) mOptionsMenu.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // Only a real animation resource is loaded and tracked; with no resource the superclass
        // result is used and mFragmentAnimating never becomes true.
        if (nextAnim > 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    // Finishes the adapter creation that updateAdapter put off while the animation
                    // was running.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The work below runs only when the base class updateTripsFragment() returns true.
        if (updateTripsFragment()) {
            // Cleared so that updateUI below creates the adapter now and does not wait for an
            // animation end.
            mFragmentAnimating = false;

            showActionBar();

            updateOptionsMenu();

            // If both flags are set, the awarded screen wins and the redeemed request stays set.
            if(mGotoPointsAwarded) {
                showPointsAwarded();
            } else if(mGotoRewardsRedeemed) {
                showPointsRedeemed();
            }

            // Shows the loading dialog; a result message or onPause hides it.
            fetchPoints();

            setTitle();

            // Builds the rows from data already held, so cached figures show before the fetch
            // returns; with no updated date the list stays empty and updateAdapter does nothing.
            updateSectionsAndTitle();
            updateUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hidden here so the loading dialog does not stay over other screens.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHeaderView = null;
        mAwardedView = null;
        mRedeemedView = null;
        mBalanceView = null;
        mFooterView = null;

        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Differs from refreshPointsBalance in that it shows a modal loading dialog; the swipe path
     * depends on the refresh spinner instead.
     */
    private void fetchPoints() {
        mSystemActivityDialog.showLoading(false);
        User.get(getActivity()).fetchPointsBalance(getActivity());
    }

    private void refreshPointsBalance() {
        User.get(getActivity()).refreshPoints(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotPointsBalanceMessage(User.GotPointsBalanceMessage message) {
        // Stops both kinds of loading indicator, because the request may have come from a pull or
        // from fetchPoints.
        mSwipeRefreshLayout.setRefreshing(false);
        mSystemActivityDialog.hide();

        updateSectionsAndTitle();

        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetPointsBalanceMessage(User.FailedToGetPointsBalanceMessage message) {
        mSystemActivityDialog.hide();

        mSwipeRefreshLayout.setRefreshing(false);

        // Confirming the error alert closes this whole fragment through dismissFragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.points_redemptions_alert_message_error_downloading));
        builder.setPositiveButton(android.R.string.ok,  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissFragment();
            }
        });
        builder.show();
    }

    /**
     * Only rebuilds the row list; the title is not touched. The rows are added in a fixed order,
     * so awarded, redeemed and balance always sit at positions 1, 2 and 3, which
     * TitleDetailViewHolder.bind and onClick depend on.
     */
    private void updateSectionsAndTitle() {
        mListItems.clear();

        // With no updated date the list is left empty, e.g. before any balance has been loaded.
        if(User.get(getActivity()).getPointsBalancedUpdatedDate() != null) {
            mListItems.add(LIST_ITEM_HEADER);
            mListItems.add(LIST_ITEM_POINTS_AWARDED);
            mListItems.add(LIST_ITEM_POINTS_REDEEMED);
            mListItems.add(LIST_ITEM_BALANCE);
            mListItems.add(LIST_ITEM_FOOTER);
        }
    }

    private void setTitle() {
        if (updateTripsFragment()) {
            if (getActivity() != null) {
                getActivity().setTitle(getString(R.string.points_redemptions_title));
            }
        }
    }

    private void updateUI() {
        updateProgressBar();

        updateAdapter();
    }

    private void updateProgressBar() {
        User user = User.get(getActivity());

        // Visibility follows isGettingProfile, not the points request; the empty text is cleared
        // in both cases.
        if(user.isGettingProfile()) {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
        } else {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void updateAdapter() {
        // Returns early when the fragment is detached or there are no rows yet, so no adapter is
        // made for an empty list.
        if (!isAdded() || mListItems == null || mListItems.isEmpty()) {
            return;
        }

        if (mAdapter == null) {
            if (!mFragmentAnimating) {
                mAdapter = new PointsRedemptionsAdapter(mListItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        } else {
            mAdapter.setListItems(mListItems);
            // After the view is recreated mAdapter still exists but the new RecyclerView has none,
            // so the adapter is attached again instead of notified.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showPointsAwarded() {
        // Cleared before navigating so onResume does not open the same screen again on return.
        mGotoPointsAwarded = false;

        showFragment(PointsAwardedFragment.newInstance(), false);
    }

    private void showPointsRedeemed() {
        mGotoRewardsRedeemed = false;

        showFragment(PointsRedeemedFragment.newInstance(), false);
    }

    private void showPointsBalanceDialog() {
        // Redeem clears the back stack and switches to rewards; Cancel just closes the dialog.
        if(mPointsBalanceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.points_redemptions_alert_title_points_balance));
            builder.setMessage(getString(R.string.points_redemptions_alert_message_points_balance));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(getString(R.string.global_button_label_redeem), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showRewards();
                }
            });

            mPointsBalanceDialog = builder.create();
        }

        mPointsBalanceDialog.show();
    }

    private void showRewards() {
        BottomNavActivity activity = (BottomNavActivity)getActivity();

        // The back stack is cleared before the bottom navigation tab is switched to the new
        // rewards fragment.
        clearBackStack();

        RewardsFragment fragment =  RewardsFragment.newInstance(false, -1, -1);
        if(activity != null) {
            activity.changeBottomNavFragment(fragment);
        }
    }

    /**
     * Turns row codes into view types and binds each holder from the current User figures.
     */
    private class PointsRedemptionsAdapter extends RecyclerView.Adapter<PointsRedemptionsViewHolder> {
        List<Integer> mListItems;

        private PointsRedemptionsAdapter(List<Integer> listItems) {
            mListItems = listItems;
        }

        @Override
        public PointsRedemptionsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // The three title-detail view types pass their row code on so the holder can choose
            // its label; any unknown view type falls back to the footer.
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(inflater, viewGroup);

                case RECYCLER_VIEW_TYPE_POINTS_AWARDED:
                    return new TitleDetailViewHolder(inflater, viewGroup, LIST_ITEM_POINTS_AWARDED);

                case RECYCLER_VIEW_TYPE_POINTS_REDEEMED:
                    return new TitleDetailViewHolder(inflater, viewGroup, LIST_ITEM_POINTS_REDEEMED);

                case RECYCLER_VIEW_TYPE_BALANCE:
                    return new TitleDetailViewHolder(inflater, viewGroup, LIST_ITEM_BALANCE);

                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    return new FooterViewHolder(inflater, viewGroup);
            }
        }

        @Override
        public void onBindViewHolder(PointsRedemptionsViewHolder holder, int position) {
            // Each bound holder is also stored in the matching fragment field; the cast matches
            // because getItemViewType and onCreateViewHolder pair each row code with that holder
            // class.
            int listItem = mListItems.get(position);

            switch(listItem) {
                case LIST_ITEM_HEADER:
                    mHeaderView = (HeaderViewHolder)holder;
                    mHeaderView.bind(listItem);
                    break;

                case LIST_ITEM_POINTS_AWARDED:
                    mAwardedView = (TitleDetailViewHolder)holder;
                    mAwardedView.bind(listItem, position);
                    break;

                case LIST_ITEM_POINTS_REDEEMED:
                    mRedeemedView = (TitleDetailViewHolder)holder;
                    mRedeemedView.bind(listItem, position);
                    break;

                case LIST_ITEM_BALANCE:
                    mBalanceView = (TitleDetailViewHolder)holder;
                    mBalanceView.bind(listItem, position);
                    break;

                case LIST_ITEM_FOOTER:
                default:
                    mFooterView = (FooterViewHolder)holder;
                    mFooterView.bind(listItem);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown row codes map to the footer type, matching the fallback in
            // onCreateViewHolder.
            int listItem = mListItems.get(position);
            switch(listItem) {
                case LIST_ITEM_HEADER:
                    return RECYCLER_VIEW_TYPE_HEADER;

                case LIST_ITEM_POINTS_AWARDED:
                    return RECYCLER_VIEW_TYPE_POINTS_AWARDED;

                case LIST_ITEM_POINTS_REDEEMED:
                    return RECYCLER_VIEW_TYPE_POINTS_REDEEMED;

                case LIST_ITEM_BALANCE:
                    return RECYCLER_VIEW_TYPE_BALANCE;

                case LIST_ITEM_FOOTER:
                default:
                    return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * updateAdapter passes the same list it already holds, so this mainly keeps the adapter in
         * step if a different list is given.
         */
        public void setListItems(List<Integer> listItems) {
            mListItems = listItems;
        }
    }

    /**
     * Inflates the row layout and makes the whole row the click target; subclasses override
     * onClick as needed.
     */
    private static abstract class PointsRedemptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private PointsRedemptionsViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
            super(inflater.inflate(layoutResId, parent, false));
            itemView.setOnClickListener(this);
        }

        private void bind(int listItem) {
            // The tag holds the row code; TitleDetailViewHolder replaces it with the position.
            itemView.setTag(listItem);
        }

        /**
         * Does nothing, so header and footer rows ignore clicks.
         */
        @Override
        public void onClick(View v) {
        }
    }

    private class HeaderViewHolder extends PointsRedemptionsViewHolder {

        private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_header);

            TextView textView = itemView.findViewById(R.id.list_header_textview);
            // setOnClickListener in the superclass made the row clickable; this undoes that so the
            // header row shows no touch feedback.
            itemView.setClickable(false);
            textView.setClickable(false);
            textView.setText(getString(R.string.points_redemptions_textview_header_points));
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    private class FooterViewHolder extends PointsRedemptionsViewHolder {

        private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            // Undoes the clickable state set by the superclass listener, as in the header.
            itemView.setClickable(false);
        }

        private void bind(int listItem) {
            super.bind(listItem);
        }
    }

    private class TitleDetailViewHolder extends PointsRedemptionsViewHolder {
        private final TextView mDetailTextView;

        /**
         * The row code picks the label; the background starts white and the balance row is changed
         * to the highlight colour.
         */
        private TitleDetailViewHolder(LayoutInflater inflater, ViewGroup parent, final int viewType) {
            super(inflater, parent, R.layout.list_item_title_detail);
            itemView.setOnClickListener(this);
            TextView titleTextView = itemView.findViewById(R.id.title_textview);
            mDetailTextView = itemView.findViewById(R.id.detail_textview);

            ConstraintLayout constraintLayout = itemView.findViewById(R.id.constraint_layout);

            if(getActivity() != null) {
                constraintLayout.setBackgroundColor(getActivity().getColor(R.color.colorWhite));
            }

            switch(viewType) {
                case LIST_ITEM_POINTS_AWARDED:
                    titleTextView.setText(getString(R.string.points_redemptions_textview_label_awarded));
                    break;

                case LIST_ITEM_POINTS_REDEEMED:
                    titleTextView.setText(getString(R.string.points_redemptions_textview_label_redeemed));
                    break;

                case LIST_ITEM_BALANCE:
                    if(getActivity() != null) {
                        constraintLayout.setBackgroundColor(getActivity().getColor(R.color.colorHighlight));
                    }
                    titleTextView.setText(getString(R.string.points_redemptions_textview_label_balance));
                    break;
            }
        }

        // The rows are told apart by their list position: 1 awarded, 2 redeemed, 3 balance.
        private void bind(int listItem, int position) {
            // The row code tag set here is overwritten by the position on the next line, which
            // onClick reads.
            super.bind(listItem);

            itemView.setTag(position);

            if (position == 1) {
                mDetailTextView.setText(Format.get().points(User.get(getActivity()).getPointsAwarded()));

                if(getActivity() != null) {
                    // Zero or less shows in light gray, which matches onClick doing nothing for
                    // such rows; e.g. 0 awarded points gives a gray, inert row.
                    mDetailTextView.setTextColor(getActivity().getColor(User.get(getActivity()).getPointsAwarded() > 0 ? R.color.colorLink : R.color.colorGrayLight));
                }
            } else if (position == 2) {
                mDetailTextView.setText(Format.get().points(User.get(getActivity()).getPointsRedeemed()));

                if(getActivity() != null) {
                    mDetailTextView.setTextColor(getActivity().getColor(User.get(getActivity()).getPointsRedeemed() > 0 ? R.color.colorLink : R.color.colorGrayLight));
                }
            } else if (position == 3) {
                mDetailTextView.setText(Format.get().points(User.get(getActivity()).getPointsBalance()));

                if(getActivity() != null) {
                    mDetailTextView.setTextColor(getActivity().getColor(User.get(getActivity()).getPointsBalance() > 0 ? R.color.colorLink : R.color.colorGrayLight));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is the position set in bind, so the cast to int matches what was stored.
            int position = (int) v.getTag();

            if(position == 1) {
                if(User.get(getActivity()).getPointsAwarded() > 0) {
                    showPointsAwarded();
                }
            } else if(position == 2) {
                if(User.get(getActivity()).getPointsRedeemed() > 0) {
                    showPointsRedeemed();
                }
            } else if(position == 3) {
                // Only a positive balance opens the redeem dialog; awarded and redeemed rows open
                // their detail fragments in the same way.
                if(User.get(getActivity()).getPointsBalance() > 0) {
                    showPointsBalanceDialog();
                }
            }
        }
    }
}
