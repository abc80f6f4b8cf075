/*
 * Shows one participant's aggregate results for a special event as a grid headed by the
 * participant's name. newInstance packs the event id and the leader into the arguments, and
 * onCreate turns them back into mSpecialEvent and mLeader. Each onResume starts
 * fetchParticipantResults with mFetching set. The answer arrives as an EventBus message on the
 * main thread: success hides the progress bar and fills or refreshes ResultsAdapter, while failure
 * shows an error text and an alert. The adapter keeps no copy of the data; it reads
 * mSpecialEvent.getParticipantResults() on each call, so a refresh only needs
 * notifyDataSetChanged.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.SpecialEvent;
import com.peldaria.qummute.model.SpecialEventLeader;
import com.peldaria.qummute.model.SpecialEventResult;
import com.peldaria.qummute.model.SpecialEvents;
import com.peldaria.qummute.view.BorderConstraintLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The event's aggregate results for one participant: an organization, a team or an individual,
 * as the leader passed in names it (its org, team or individual id). Shown as a grid of result
 * cells under a header with the participant's name. Opened from SpecialEventFragment (a tapped
 * leader) and SpecialEventParticipantsFragment (a chosen participant).
 */
public class SpecialEventParticipantFragment extends BaseFragment {
    public static final String TAG = "QM_SpecialEventParticipantF";

    private static final String ARGUMENT_SPECIAL_EVENT = "special_event";
    private static final String ARGUMENT_LEADER = "leader";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Position 0 is always the header, and every later position is a result cell.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_RESULT = 2;

    private SpecialEvent mSpecialEvent;
    private SpecialEventLeader mLeader;

    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;
    private ResultsAdapter mAdapter;
    private Menu mOptionsMenu;
    /**
     * True from the fetch started in onResume until the first success or failure message. Both
     * handlers return at once while it is false, so a message that arrives with no fetch pending
     * changes nothing.
     */
    private boolean mFetching;

    /**
     * Only the event's id is stored, and onCreate finds the event again from it. The leader goes
     * in as a Serializable.
     */
    public static SpecialEventParticipantFragment newInstance(int specialEventId, SpecialEventLeader leader) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_SPECIAL_EVENT, specialEventId);
        arguments.putSerializable(ARGUMENT_LEADER, leader);

        SpecialEventParticipantFragment fragment = new SpecialEventParticipantFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The event is looked up again in SpecialEvents, as SpecialEventParticipantsFragment
            // does. An unknown id leaves it null and the screen closes on resume.
            if (arguments.containsKey(ARGUMENT_SPECIAL_EVENT)) {
                mSpecialEvent = SpecialEvents.get().event(arguments.getInt(ARGUMENT_SPECIAL_EVENT));
            }
            // A missing leader key gives null here, which, like an unknown event, makes onResume
            // close the screen.
            mLeader = (SpecialEventLeader) arguments.getSerializable(ARGUMENT_LEADER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        matchActivityBackgroundColor(view);

        // The header spans the whole row; results fill the grid's columns.
        final int spans = SpecialEvent.SpansForAggregateDisplay();
        // With 3 spans, for example, position 0 takes all 3 columns, and the results at positions
        // 1, 2 and 3 fill the first row below it.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spans);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? spans : 1;
            }
        });

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);

        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh is off; the results are fetched again only on each resume.
        refreshLayout.setEnabled(false);

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // The bar shows from view creation until the first result message hides it.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // This screen shows no option items.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // The menu is kept in mOptionsMenu but is only ever cleared, never filled.
                mOptionsMenu = menu;
                mOptionsMenu.clear();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();

        // Without an event or a leader there is nothing to fetch, so the screen closes and the
        // method stops before setting the title or fetching.
        if (mSpecialEvent == null || mLeader == null) {
            dismissFragment();
            return;
        }

        if (getActivity() != null) {
            getActivity().setTitle(mLeader.getFormattedName());
        }

        // The flag is set before the fetch so that its answer passes the handlers' guards. The
        // empty text is cleared of any error message left by an earlier attempt.
        mFetching = true;
        mEmptyListTextView.setText("");
        mRecyclerProgressBar.setVisibility(View.VISIBLE);
        // The answer comes back through onGotParticipantResultsMessage or
        // onFailedToGetParticipantResultsMessage below.
        mSpecialEvent.fetchParticipantResults(getActivity(), mLeader);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotParticipantResultsMessage(SpecialEvent.GotParticipantResultsMessage message) {
        if (!mFetching) {
            return;
        }
        mFetching = false;
        mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        // updateAdapter reads the results through results(), so the adapter is attached or told to
        // redraw.
        updateAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetParticipantResultsMessage(SpecialEvent.FailedToGetParticipantResultsMessage message) {
        if (!mFetching) {
            return;
        }
        mFetching = false;
        mRecyclerProgressBar.setVisibility(View.INVISIBLE);
        // The list is not updated. If no results were loaded before, it has no items, and this
        // text is what remains on screen.
        mEmptyListTextView.setText(getString(R.string.special_event_participant_textview_message_download_error));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.global_alert_title_error));
        builder.setMessage(getString(R.string.special_event_participant_alert_message_error_downloading));
        builder.setPositiveButton(android.R.string.ok, null);
        // The OK button has no action; it only closes the alert, and the screen stays open.
        builder.show();
    }

    /**
     * The isAdded check skips the work once the fragment no longer belongs to an activity. The
     * adapter is made once: the first call attaches it, and later calls only notify it, because it
     * reads the results live.
     */
    private void updateAdapter() {
        if (!isAdded()) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new ResultsAdapter();
        }
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getItemCount treats a null list from here like an empty one.
     */
    private List<SpecialEventResult> results() {
        return mSpecialEvent.getParticipantResults();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    private class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (viewType == RECYCLER_VIEW_TYPE_HEADER) {
                return new HeaderViewHolder(inflater.inflate(R.layout.list_item_header, viewGroup, false));
            }
            return new ResultViewHolder(inflater.inflate(R.layout.list_item_special_event_result, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header shifts the result cells by one place: position 1 shows results index 0,
            // and that index also decides the cell's top border.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).mTextView.setText(mLeader.getFormattedName());
            } else {
                ((ResultViewHolder) holder).bind(results().get(position - 1), position - 1);
            }
        }

        @Override
        public int getItemCount() {
            List<SpecialEventResult> results = results();
            // The header appears only together with results. For example, 6 results give 7 items,
            // while an empty or null list gives 0, so no header is shown either.
            return results == null || results.isEmpty() ? 0 : results.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? RECYCLER_VIEW_TYPE_HEADER : RECYCLER_VIEW_TYPE_RESULT;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        private HeaderViewHolder(View view) {
            super(view);
            itemView.setClickable(false);
            mTextView = itemView.findViewById(R.id.list_header_textview);
        }
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mValueTextView;
        private final TextView mLabelTextView;
        private BorderConstraintLayout mBorderConstraintLayout;

        private ResultViewHolder(View view) {
            super(view);
            mImageView = itemView.findViewById(R.id.image_view);
            mValueTextView = itemView.findViewById(R.id.value_text_view);
            mLabelTextView = itemView.findViewById(R.id.label_text_view);
            itemView.setClickable(false);

            // The stroke colour is set only when the inflated root is a BorderConstraintLayout;
            // otherwise bind skips the border step.
            if (itemView instanceof BorderConstraintLayout) {
                mBorderConstraintLayout = (BorderConstraintLayout) itemView;
                mBorderConstraintLayout.setStrokeColor(ResourcesCompat.getColor(getResources(), R.color.colorGrayLight, null));
            }
        }

        private void bind(SpecialEventResult result, int index) {
            // Only the cells of the first grid row draw a top border, so rows share dividers.
            if (mBorderConstraintLayout != null) {
                // With 3 spans, indices 0 to 2 get the top border, and index 3, which starts the
                // second row, does not.
                mBorderConstraintLayout.setTop(index < SpecialEvent.SpansForAggregateDisplay());
            }

            mImageView.setImageResource(result.getIcon());
            mValueTextView.setText(result.getValueString());
            mLabelTextView.setText(result.getLabel());
        }
    }
}
