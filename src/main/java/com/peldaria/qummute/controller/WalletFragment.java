/*
 * Shows the member's transit passes in a RecyclerView, split into usable and expired groups, with
 * a row that opens the pass app's store page when there is such an app. Every resume and every
 * pull-to-refresh asks TransitPasses to fetch, and the result comes back as an EventBus message on
 * the main thread. Both success and failure rebuild the rows from TransitPasses' current list.
 * updateUI fills two parallel lists, row types and row items, which the adapter and its holders
 * read by position. A click on the buy row looks the pass app up again and starts a view intent
 * for its store address.
 */
package com.peldaria.qummute.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.TransitApp;
import com.peldaria.qummute.model.TransitAppGoPass;
import com.peldaria.qummute.model.TransitApps;
import com.peldaria.qummute.model.TransitPass;
import com.peldaria.qummute.model.TransitPasses;
import com.peldaria.qummute.view.Format;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's wallet: transit passes, the usable ones first and the expired ones after, and a row
 * that leads to the transit-pass app to buy a new pass.
 */
public class WalletFragment extends BaseFragment {

    private static final String TAG = "QM_WalletFragment";

    /**
     * Returned by getFragmentContainerType; it is the same value VolunteerFragment returns.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 1;

    /**
     * View types for the adapter and holders. BUY is 5 and FOOTER is 4, which works because the
     * values are only compared and never used as indices.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 0;
    private static final int RECYCLER_VIEW_TYPE_TEXT = 1;
    private static final int RECYCLER_VIEW_TYPE_PASS = 2;
    private static final int RECYCLER_VIEW_TYPE_EXPIRED_PASS = 3;
    private static final int RECYCLER_VIEW_TYPE_BUY = 5;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    /**
     * Parallel lists that addRow keeps aligned. Items are Strings for header, text and buy rows,
     * TransitPass objects for both pass types, and null for the footer. bind casts by type, so a
     * mismatched pair throws ClassCastException.
     */
    private final List<Integer> mRowTypes = new ArrayList<>();
    private final List<Object> mRowItems = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        // Pull-to-refresh runs the same fetch as onResume, and either result message stops the
        // refresh indicator.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TransitPasses.get().fetchPasses(getActivity());
            }
        });

        mProgressBar = view.findViewById(AppResources.id.progress_bar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showActionBar();
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.wallet_title));
        }
        // Stays visible until one of the two result messages arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        TransitPasses.get().fetchPasses(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. It is delivered only while registered,
     * between onCreateView and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotTransitPassesMessage(TransitPasses.GotTransitPassesMessage message) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    /**
     * The rows are still rebuilt, so passes that TransitPasses already holds stay on screen under
     * the error alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetTransitPassesMessage(TransitPasses.FailedToGetTransitPassesMessage message) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
        showOKAlert(getString(AppResources.string.global_alert_title_error),
                getString(AppResources.string.wallet_alert_message_error_downloading_wallet));
    }

    /**
     * Passes are split by isExpired, keeping their incoming order. Row order is: header; an
     * empty-wallet note when there are no passes at all; a label and the usable passes; the buy
     * row when a pass app exists; a label and the expired passes; then the footer. One usable
     * pass, two expired passes and a pass app give 8 rows: HEADER, TEXT, PASS, BUY, TEXT,
     * EXPIRED_PASS, EXPIRED_PASS, FOOTER. No passes and no app give 3 rows.
     */
    private void updateUI() {
        mRowTypes.clear();
        mRowItems.clear();
        List<TransitPass> active = new ArrayList<>();
        List<TransitPass> expired = new ArrayList<>();
        // A null list is treated as an empty wallet.
        if (TransitPasses.get().getPasses() != null) {
            for (TransitPass pass : TransitPasses.get().getPasses()) {
                if (pass.isExpired()) {
                    expired.add(pass);
                } else {
                    active.add(pass);
                }
            }
        }
        addRow(RECYCLER_VIEW_TYPE_HEADER, getString(AppResources.string.wallet_textview_header_transit_passes));
        if (active.isEmpty() && expired.isEmpty()) {
            addRow(RECYCLER_VIEW_TYPE_TEXT, getString(AppResources.string.wallet_textview_empty_wallet));
        }
        if (!active.isEmpty()) {
            addRow(RECYCLER_VIEW_TYPE_TEXT, getString(AppResources.string.wallet_textview_label_your_passes));
            for (TransitPass pass : active) {
                addRow(RECYCLER_VIEW_TYPE_PASS, pass);
            }
        }
        // Placed between the two groups, so the buy offer sits below the usable passes and above
        // the expired ones.
        if (passApp() != null) {
            addRow(RECYCLER_VIEW_TYPE_BUY, getString(AppResources.string.wallet_textview_label_buy_a_new_pass));
        }
        if (!expired.isEmpty()) {
            addRow(RECYCLER_VIEW_TYPE_TEXT, getString(AppResources.string.wallet_textview_label_expired_passes));
            for (TransitPass pass : expired) {
                addRow(RECYCLER_VIEW_TYPE_EXPIRED_PASS, pass);
            }
        }
        addRow(RECYCLER_VIEW_TYPE_FOOTER, null);
        mRecyclerView.setAdapter(new WalletAdapter());
    }

    private void addRow(int type, Object item) {
        mRowTypes.add(type);
        mRowItems.add(item);
    }

    /**
     * The brand's transit-pass app, if it has one.
     */
    private TransitApp passApp() {
        if (getActivity() != null) {
            for (TransitApp app : TransitApps.get(getActivity()).getTransitApps()) {
                if (app instanceof TransitAppGoPass) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing without a pass app or a store address. The address is opened with ACTION_VIEW,
     * so the system picks the app that shows it.
     */
    private void buyPass() {
        TransitApp app = passApp();
        if (app != null && app.getAppStoreWebsite() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppStoreWebsite())));
        }
    }

    private class WalletHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final int mType;
        private final TextView mTitleTextView;
        private final TextView mDetailTextView;

        private WalletHolder(View view, int type) {
            super(view);
            mType = type;
            // Both kinds of pass row read title_textview, the buy row reads
            // list_item_title_textview, and header, text and footer rows read
            // list_header_textview. A view that is not in the layout comes back null.
            if (type == RECYCLER_VIEW_TYPE_PASS || type == RECYCLER_VIEW_TYPE_EXPIRED_PASS) {
                mTitleTextView = itemView.findViewById(AppResources.id.title_textview);
            } else if (type == RECYCLER_VIEW_TYPE_BUY) {
                mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
            } else {
                mTitleTextView = itemView.findViewById(AppResources.id.list_header_textview);
            }
            mDetailTextView = itemView.findViewById(AppResources.id.detail_textview);
            // Only the buy row is clickable, so onClick can call buyPass without checking the
            // type.
            if (type == RECYCLER_VIEW_TYPE_BUY) {
                itemView.setOnClickListener(this);
            }
        }

        private void bind(Object item) {
            if (mType == RECYCLER_VIEW_TYPE_PASS || mType == RECYCLER_VIEW_TYPE_EXPIRED_PASS) {
                TransitPass pass = (TransitPass) item;
                mTitleTextView.setText(pass.getName());
                // The detail is the agency (empty if null), then on a new line the expiry date,
                // prefixed with the expired label for expired passes. An expired pass from agency
                // Metro gives "Metro", a line break, the label, a space and the date. With no
                // expiry date, only the agency shows.
                String agency = pass.getAgency() != null ? pass.getAgency() : "";
                if (pass.getExpirationDate() != null) {
                    String date = Format.get().dateDDMM(pass.getExpirationDate());
                    agency += "\n" + (mType == RECYCLER_VIEW_TYPE_EXPIRED_PASS
                            ? getString(AppResources.string.transit_pass_expired_textview_label_expired) + " " + date : date);
                }
                mDetailTextView.setText(agency);
            } else if (mTitleTextView != null) {
                mTitleTextView.setText((String) item);
            }
        }

        @Override
        public void onClick(View v) {
            buyPass();
        }
    }

    /**
     * The item count and view types come from mRowTypes and the items from mRowItems. After
     * changing the lists, updateUI replaces the adapter rather than notifying it.
     */
    private class WalletAdapter extends RecyclerView.Adapter<WalletHolder> {

        @Override
        public WalletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int layout;
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    layout = AppResources.layout.list_item_header;
                    break;
                case RECYCLER_VIEW_TYPE_TEXT:
                    layout = AppResources.layout.list_item_header_text;
                    break;
                case RECYCLER_VIEW_TYPE_PASS:
                    layout = AppResources.layout.list_item_transit_pass;
                    break;
                case RECYCLER_VIEW_TYPE_EXPIRED_PASS:
                    layout = AppResources.layout.list_item_expired_pass;
                    break;
                case RECYCLER_VIEW_TYPE_BUY:
                    layout = AppResources.layout.list_item_title;
                    break;
                // The footer and any unknown type use the footer layout.
                default:
                    layout = AppResources.layout.list_item_footer;
                    break;
            }
            return new WalletHolder(inflater.inflate(layout, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(WalletHolder holder, int position) {
            holder.bind(mRowItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mRowTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mRowTypes.get(position);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }
}
