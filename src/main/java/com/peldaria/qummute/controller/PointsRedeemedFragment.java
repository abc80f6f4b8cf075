/*
 * Draws the Redemptions singleton's list as a header, one row per redemption and a footer, and
 * downloads one redemption's details when it is tapped. The list fetch (started by onResume or a
 * swipe) and a detail fetch both report back only through EventBus messages handled on the main
 * thread, so the fragment stays registered from onCreateView to onDestroyView. A tap stores the
 * row in mSelectedRedemption, shows the SystemActivityDialog and asks that redemption to fetch.
 * The matching success or failure message then hides the dialog, clears the selection, and either
 * builds a details alert in showRedemptionDetails or shows an error. updateUI rebuilds mListItems,
 * which the adapter reads by position.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.Redemption;
import com.peldaria.qummute.model.Redemptions;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.view.Format;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the member's reward redemptions (reward, date, points). Tapping one downloads its details
 * and shows them: value, how it was delivered and when. Opened from PointsRedemptionsFragment when
 * points were redeemed.
 */
public class PointsRedeemedFragment extends BaseFragment {
    private static final String TAG = "QM_PointsRedeemedFragment";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    /**
     * Loading dialog shown during a detail download. It is hidden in onPause and dismissed in
     * onDestroyView.
     */
    private SystemActivityDialog mSystemActivityDialog;
    private PointsRedeemedAdapter mAdapter;
    private Menu mOptionsMenu;

    // The redemption whose details are being downloaded; only its messages are answered.
    private Redemption mSelectedRedemption;

    /**
     * Flattened rows: the header marker, each Redemption, then the footer marker. It stays empty
     * when there are no redemptions.
     */
    private final List<Object> mListItems = new ArrayList<>();

    /**
     * Marker objects compared by reference in getItemViewType, so only these exact objects mark
     * the header and footer rows.
     */
    private static final Object LIST_ITEM_HEADER = "header";
    private static final Object LIST_ITEM_FOOTER = "footer";

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder, where the
     * redemption type is also the default.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_REDEMPTION = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 3;

    public static PointsRedeemedFragment newInstance() {
        return new PointsRedeemedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipping the call while a fetch runs avoids a second request, and the running
                // fetch's message still stops the spinner.
                if (!Redemptions.get().isGettingRedemptions()) {
                    Redemptions.get().fetchRedemptions(getActivity());
                }
            }
        });

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Created with each view and dismissed together with it in onDestroyView.
        mSystemActivityDialog = new SystemActivityDialog(getActivity());

        // This screen shows no option items.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                mOptionsMenu.clear();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title, fetch and redraw run only when the inherited updateTripsFragment returns
        // true.
        if (updateTripsFragment()) {
            showActionBar();

            if (getActivity() != null) {
                getActivity().setTitle(getString(R.string.points_redeemed_title));
            }

            // Served from the cache when fresh; a message arrives either way.
            Redemptions.get().fetchRedemptions(getActivity());

            // Draws at once from the redemptions already held, before any message arrives.
            updateUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A detail download may still be running at this point, and its message is still handled
        // because the bus registration lasts until onDestroyView.
        mSystemActivityDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mSystemActivityDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotRedemptionsMessage(Redemptions.GotRedemptionsMessage message) {
        // Stops the swipe spinner whether the fetch came from a swipe or from onResume.
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetRedemptionsMessage(Redemptions.FailedToGetRedemptionsMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Redrawn before the alert, so any redemptions still held stay visible behind it.
        updateUI();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.points_redeemed_alert_message_error_downloading_list));
        // With nothing downloaded there is nothing to show, so confirming leaves the screen.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Checked when OK is tapped rather than when the alert is built, so a list that
                // arrives in the meantime keeps the screen open.
                if (Redemptions.get().getRedemptions().isEmpty()) {
                    dismissFragment();
                }
            }
        });
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotRedemptionMessage(Redemption.GotRedemptionMessage message) {
        // Any redemption's detail message lands here. The selected fetch counts as done once
        // isGettingRedemption is false, and with no selection (for example, after a failure
        // already cleared it) the message is dropped.
        if (mSelectedRedemption != null && !mSelectedRedemption.isGettingRedemption()) {
            mSystemActivityDialog.hide();
            // The selection is cleared before the alert is shown, so a new tap is accepted as soon
            // as the details are up.
            Redemption redemption = mSelectedRedemption;
            mSelectedRedemption = null;
            showRedemptionDetails(redemption);
            updateUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetRedemptionMessage(Redemption.FailedToGetRedemptionMessage message) {
        if (mSelectedRedemption != null && !mSelectedRedemption.isGettingRedemption()) {
            mSystemActivityDialog.hide();
            // Clearing the selection lets the member tap the row again to retry.
            mSelectedRedemption = null;
            showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.points_redeemed_alert_message_error_downloading_details));
        }
    }

    /**
     * Reached from a row tap. Taps made while a download is pending are dropped, not queued.
     */
    private void selectedRedemption(Redemption redemption) {
        // One download at a time.
        if (mSelectedRedemption != null) {
            return;
        }

        // The selection is set and the dialog shown before the fetch, because a message posted on
        // the main thread is delivered at once. Otherwise that message would find no selection and
        // leave the dialog showing.
        mSelectedRedemption = redemption;
        mSystemActivityDialog.showLoading(true);
        redemption.fetchRedemption(getActivity());
    }

    private void showRedemptionDetails(Redemption redemption) {
        // The reward name line is always present. The value line and the redemption date line are
        // added only when they have values.
        Reward reward = redemption.getReward();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        StringBuilder details = new StringBuilder();

        details.append(getString(R.string.points_redeemed_textview_redemption_reward, reward.getName()));
        // A dollar value of zero or less leaves out the value line.
        if (reward.getDollarValue() > 0) {
            details.append("\n").append(getString(R.string.points_redeemed_textview_redemption_value, Format.get().moneyDollars(reward.getDollarValue())));
        }
        if (redemption.getRedemptionDate() != null) {
            details.append("\n").append(getString(R.string.points_redeemed_textview_redemption_redeemed, dateFormat.format(redemption.getRedemptionDate())));
        }

        // Fulfillment mode 0 is mail and any other mode email, as when redeeming; a mobile
        // redemption is shown in the app.
        String delivery;
        // The reward's mobile fulfillment is checked first, so a mobile redemption reads as in-app
        // whatever its delivery mode is.
        if (reward.getFulfillment().isSelectedMobile()) {
            delivery = getString(R.string.points_redeemed_textview_redemption_via_mobile);
        } else if (redemption.getDeliveryMode() == 0) {
            delivery = getString(R.string.points_redeemed_textview_redemption_via_mail);
        } else {
            delivery = getString(R.string.points_redeemed_textview_redemption_via_email);
        }
        // The delivery line is always present, and when a delivery date is set, the formatted date
        // follows it in parentheses.
        details.append("\n").append(getString(R.string.points_redeemed_textview_redemption_delivery, delivery));
        if (redemption.getDeliveryDate() != null) {
            details.append(" (").append(dateFormat.format(redemption.getDeliveryDate())).append(")");
        }

        showOKAlert(getString(R.string.points_redeemed_alert_title_redemption), details.toString());
    }

    private void updateUI() {
        if (!isAdded()) {
            return;
        }

        mListItems.clear();
        List<Redemption> redemptions = Redemptions.get().getRedemptions();
        if (!redemptions.isEmpty()) {
            mListItems.add(LIST_ITEM_HEADER);
            mListItems.addAll(redemptions);
            mListItems.add(LIST_ITEM_FOOTER);
        }

        // The bar shows only while a fetch runs and nothing is listed yet. For example, a refresh
        // with 2 redemptions held gives 4 rows, so the bar is hidden.
        if (Redemptions.get().isGettingRedemptions() && mListItems.isEmpty()) {
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        }
        // Cleared in every case, so an empty list that has finished loading shows no message.
        mEmptyListTextView.setText("");

        // The adapter is created once and attached on the first call. Later calls only notify it,
        // because mListItems is changed in place.
        if (mAdapter == null) {
            mAdapter = new PointsRedeemedAdapter();
        }
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    private class PointsRedeemedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    // Header and footer holders get their fixed text once, at creation, and
                    // nothing is bound to them afterwards.
                    return new TextViewHolder(inflater.inflate(R.layout.list_item_header, viewGroup, false), R.id.list_header_textview, getString(R.string.points_redeemed_textview_redeem_points));
                case RECYCLER_VIEW_TYPE_FOOTER:
                    return new TextViewHolder(inflater.inflate(R.layout.list_item_footer_text, viewGroup, false), R.id.list_footer_textview, getString(R.string.points_redeemed_textview_footer));
                case RECYCLER_VIEW_TYPE_REDEMPTION:
                default:
                    return new RedemptionViewHolder(inflater.inflate(R.layout.list_item_title_subtitle_image, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only redemption rows carry data to bind.
            if (holder instanceof RedemptionViewHolder) {
                ((RedemptionViewHolder) holder).bind((Redemption) mListItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object listItem = mListItems.get(position);
            // Every entry that is neither marker is a Redemption.
            if (listItem == LIST_ITEM_HEADER) {
                return RECYCLER_VIEW_TYPE_HEADER;
            } else if (listItem == LIST_ITEM_FOOTER) {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
            return RECYCLER_VIEW_TYPE_REDEMPTION;
        }
    }

    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextViewHolder(View view, int textViewId, String text) {
            super(view);
            // Header and footer rows ignore taps.
            itemView.setClickable(false);
            ((TextView) itemView.findViewById(textViewId)).setText(text);
        }
    }

    /**
     * Rows are tappable. The holder keeps the redemption it was last bound to, so a tap starts the
     * download for that redemption.
     */
    private class RedemptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTitleTextView;
        private final TextView mSubtitleTextView;
        private Redemption mRedemption;

        private RedemptionViewHolder(View view) {
            super(view);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mSubtitleTextView = itemView.findViewById(R.id.subtitle_textview);
            // The image of the shared row layout is hidden because redemption rows have no
            // picture.
            itemView.findViewById(R.id.image_imageview).setVisibility(View.GONE);
            itemView.setBackgroundColor(getActivityBackgroundColor());
            itemView.setOnClickListener(this);
        }

        private void bind(Redemption redemption) {
            mRedemption = redemption;
            Reward reward = redemption.getReward();

            String name = reward.getName();
            // Puts the provider name in front when it is present; for example, company "X" and
            // reward "Y" give "X - Y".
            if (reward.getRewardCompany() != null && !reward.getRewardCompany().isEmpty()) {
                name = reward.getRewardCompany() + " - " + name;
            }
            mTitleTextView.setText(name);

            // "<date>  •  500 points"
            String points = getString(R.string.global_textview_label_trip_listing_points, Format.get().integer(reward.getPoints()));
            // The points shown come from the reward, not from the redemption. With no date, the
            // subtitle is the points alone, without the bullet.
            String date = redemption.getRedemptionDate() != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(redemption.getRedemptionDate()) : "";
            mSubtitleTextView.setText(date.isEmpty() ? points : date + "  \u2022  " + points);
        }

        @Override
        public void onClick(View v) {
            // mRedemption is null only before the first bind.
            if (mRedemption != null) {
                selectedRedemption(mRedemption);
            }
        }
    }
}
