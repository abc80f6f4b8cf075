/*
 * Draws the award list held by the PointsAwarded singleton as a RecyclerView that is framed by a
 * header row and a footer row. onResume asks the singleton to fetch, and a swipe asks again unless
 * a fetch is already running. The results come back only as EventBus messages handled on the main
 * thread, which stop the swipe spinner and rebuild the rows through updateUI. updateUI flattens
 * the header, the awards and the footer into mListItems, which the adapter reads by position and
 * by reference to pick each row type. The fragment must stay registered on the bus from
 * onCreateView until onDestroyView for those messages to reach it.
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
import com.peldaria.qummute.model.PointsAwarded;
import com.peldaria.qummute.view.Format;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the points the member was awarded, newest first as PointsAwarded holds them, one row per
 * award with its date and points. Opened from PointsRedemptionsFragment when points were awarded.
 */
public class PointsAwardedFragment extends BaseFragment {
    private static final String TAG = "QM_PointsAwardedFragment";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private PointsAwardedAdapter mAdapter;
    private Menu mOptionsMenu;

    /**
     * Flattened rows the adapter reads: the header marker, each Award, then the footer marker. It
     * is left empty when there are no awards, so neither marker ever shows alone.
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
     * award type is also the default.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_AWARD = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 3;

    public static PointsAwardedFragment newInstance() {
        return new PointsAwardedFragment();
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
                // Skipping the call while a fetch runs avoids a second request, and the spinner
                // still stops when the running fetch's message arrives.
                if (!PointsAwarded.get().isGettingAwards()) {
                    PointsAwarded.get().fetchAwards(getActivity());
                }
            }
        });

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // The bar shows from the start and stays until the first updateUI decides otherwise.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // This screen shows no option items.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                mOptionsMenu = menu;
                mOptionsMenu.clear();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Returning false leaves every item selection to other handlers.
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
                getActivity().setTitle(getString(R.string.points_awarded_title));
            }

            // Served from the cache when fresh; a message arrives either way.
            PointsAwarded.get().fetchAwards(getActivity());

            // Draws at once from the awards already held, so cached rows appear before any message
            // arrives.
            updateUI();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotPointsAwardedMessage(PointsAwarded.GotPointsAwardedMessage message) {
        // Stops the swipe spinner whether the fetch came from a swipe or from onResume.
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetPointsAwardedMessage(PointsAwarded.FailedToGetPointsAwardedMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        // The list is redrawn before the alert, so any awards still held stay visible behind it.
        updateUI();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.points_awarded_alert_message_download_error));
        // With nothing downloaded there is nothing to show, so confirming leaves the screen.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Checked when OK is tapped rather than when the alert is built, so awards that
                // arrive in the meantime keep the screen open.
                if (PointsAwarded.get().getAwards().isEmpty()) {
                    dismissFragment();
                }
            }
        });
        builder.show();
    }

    private void updateUI() {
        // Messages can arrive while the fragment is detached, and the views and getString need it
        // to be added.
        if (!isAdded()) {
            return;
        }

        mListItems.clear();
        List<PointsAwarded.Award> awards = PointsAwarded.get().getAwards();
        // With no awards the list stays empty, so no lone header or footer appears.
        if (!awards.isEmpty()) {
            mListItems.add(LIST_ITEM_HEADER);
            mListItems.addAll(awards);
            mListItems.add(LIST_ITEM_FOOTER);
        }

        // The bar shows only while a fetch runs and there is nothing to list yet. For example, a
        // refresh with 3 awards held gives 5 rows, so the else branch hides the bar and the awards
        // stay visible. The empty-list text is cleared on both paths.
        if (PointsAwarded.get().isGettingAwards() && mListItems.isEmpty()) {
            mEmptyListTextView.setText("");
            mRecyclerProgressBar.setVisibility(View.VISIBLE);
        } else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            mEmptyListTextView.setText("");
        }

        // The adapter is created once and attached on the first call. Later calls only notify it,
        // because mListItems is changed in place.
        if (mAdapter == null) {
            mAdapter = new PointsAwardedAdapter();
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

    private class PointsAwardedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    // Header and footer holders get their fixed text once, at creation, and
                    // nothing is bound to them afterwards.
                    return new TextViewHolder(inflater.inflate(R.layout.list_item_header, viewGroup, false), R.id.list_header_textview, getString(R.string.points_awarded_textview_get_points));
                case RECYCLER_VIEW_TYPE_FOOTER:
                    return new TextViewHolder(inflater.inflate(R.layout.list_item_footer_text, viewGroup, false), R.id.list_footer_textview, getString(R.string.points_awarded_textview_footer));
                case RECYCLER_VIEW_TYPE_AWARD:
                default:
                    return new AwardViewHolder(inflater.inflate(R.layout.list_item_title_subtitle_image, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only award rows carry data to bind, because the header and footer text is set when
            // their holders are created.
            if (holder instanceof AwardViewHolder) {
                ((AwardViewHolder) holder).bind((PointsAwarded.Award) mListItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object listItem = mListItems.get(position);
            // Every entry that is neither marker is an Award.
            if (listItem == LIST_ITEM_HEADER) {
                return RECYCLER_VIEW_TYPE_HEADER;
            } else if (listItem == LIST_ITEM_FOOTER) {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
            return RECYCLER_VIEW_TYPE_AWARD;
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

    private class AwardViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleTextView;
        private final TextView mSubtitleTextView;

        private AwardViewHolder(View view) {
            super(view);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mSubtitleTextView = itemView.findViewById(R.id.subtitle_textview);
            // The image of the shared row layout is hidden because award rows have no picture.
            itemView.findViewById(R.id.image_imageview).setVisibility(View.GONE);
            itemView.setBackgroundColor(getActivityBackgroundColor());
        }

        private void bind(PointsAwarded.Award award) {
            mTitleTextView.setText(award.getDescription());

            // "<date>  •  250 points", with "bonus" in front of bonus awards.
            String points = getString(R.string.global_textview_label_trip_listing_points, Format.get().integer(award.getPoints()));
            // A bonus award wraps the already formatted points text in a second string resource.
            if (award.isBonus()) {
                points = getString(R.string.points_awarded_textview_bonus_points, points);
            }
            // With no date, the subtitle is the points text alone, with no bullet separator.
            String date = award.getDate() != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(award.getDate()) : "";
            mSubtitleTextView.setText(date.isEmpty() ? points : date + "  \u2022  " + points);
        }
    }
}
