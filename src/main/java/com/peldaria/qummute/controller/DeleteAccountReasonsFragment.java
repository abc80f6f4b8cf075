/*
 * Shows a pull-to-refresh list of account-deletion reasons held by the shared DeleteReasons
 * object, and opens a follow-up screen for the reason the user taps. onCreateView registers for
 * EventBus messages and builds the views, onResume starts a fetch, and the main-thread success and
 * failure messages both run updateUI, which sets the progress bar and empty-list text and then
 * fills the adapter. Adapter updates requested while an enter or exit animation is running are
 * held back through mFragmentAnimating and mRefreshAdapter, then replayed when the animation ends.
 * A tapped row is reported to DeleteReasons and leads to the rebuttal screen when the reason has a
 * non-empty rebuttal, otherwise to the delete screen.
 */
package com.peldaria.qummute.controller;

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

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.DeleteReason;
import com.peldaria.qummute.model.DeleteReasons;
import com.peldaria.qummute.model.Device;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteAccountReasonsFragment extends BaseFragment {

    private static final String TAG = "QM_DeleteAccountReasons";

    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Row view types: every position below the reason count is a title row and the one extra last
     * position is the footer; onCreateViewHolder tests only for the footer value, so any other
     * type gets a title holder.
     */
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    private RecyclerView mRecyclerView;
    private DeleteReasonAdapter mAdapter;
    private ProgressBar mRecyclerProgressBar;
    private TextView mEmptyListTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Menu mOptionsMenu;

    /**
     * True from the start to the end of a fragment animation; while true, updateAdapter only
     * records a pending update instead of touching the list.
     */
    private boolean mFragmentAnimating;
    /**
     * Set when an adapter update was skipped during an animation, so onAnimationEnd knows to run
     * it once the animation is over.
     */
    private boolean mRefreshAdapter;

    /**
     * Written by a tapped title row and read by showReason to choose the next screen.
     */
    private DeleteReason mSelectedReason;

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getFragmentContainerType() {
        return FRAGMENT_CONTAINER_TYPE;
    }

    public static DeleteAccountReasonsFragment newInstance() {

        return new DeleteAccountReasonsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Paired with the unregister in onDestroyView; the default EventBus throws if the same
        // subscriber registers twice, so the two must stay balanced across view re-creation.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(
                AppResources.layout.fragment_recyclerview,
                container,
                false
        );

        matchActivityBackgroundColor(view);

        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already under way, no second request is started; the swipe spinner
                // is dropped only when the centred progress bar is already showing, otherwise it
                // stays until the Got or Failed message clears it.
                if (!DeleteReasons.get().isGettingReasons()) {
                    refreshReasons();
                } else {
                    if (mRecyclerProgressBar != null && mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);

        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
        // Shown from the start until the first result message arrives, at which point
        // updateProgressBar decides its state.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Tied to the view lifecycle, so the provider is removed when the view is destroyed;
        // onMenuItemSelected returns false, which leaves every item to other handlers.
        requireActivity().addMenuProvider(new MenuProvider() {

            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Empties the captured menu so this screen adds no options items; does nothing until
     * onCreateMenu has stored the menu, which is why onResume calls it as well.
     */
    private void updateOptionsMenu() {
        if (getActivity() != null) {
            if (mOptionsMenu != null) {
                mOptionsMenu.clear();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero nextAnim means no animation resource, so the superclass result is used and
        // mFragmentAnimating keeps the false value set in onResume.
        if (nextAnim > 0) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    // For example, if reasons arrive mid-transition, updateAdapter sets
                    // mRefreshAdapter and returns; this call runs it again now that
                    // mFragmentAnimating is false.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so a leftover true from an earlier animation cannot keep updateAdapter deferring
        // indefinitely.
        mFragmentAnimating = false;
        showActionBar();
        updateOptionsMenu();
        setTitle();
        // Runs on every resume; the outcome arrives later through the two EventBus subscribers
        // below rather than as a return value.
        fetchReasons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void fetchReasons() {
        DeleteReasons.get().fetchReasons(getActivity());
    }

    private void refreshReasons() {
        DeleteReasons.get().refreshReasons(getActivity());
    }

    /**
     * Delivered on the main thread because it touches views; it reads the current state from
     * DeleteReasons instead of from the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotDeleteReasonsMessage(DeleteReasons.GotDeleteReasonsMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetDeleteReasonsMessage(DeleteReasons.FailedToGetDeleteReasonsMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    private void setTitle() {
        if (getActivity() != null) {
            getActivity().setTitle(getString(AppResources.string.delete_account_reasons_title));
        }
    }

    private void updateUI() {
        updateProgressBar();
        updateAdapter();
    }

    private void updateProgressBar() {

        // While loading, the centred bar shows only if there is nothing cached yet; with cached
        // reasons the existing list stays visible and the bar is hidden.
        if (DeleteReasons.get().isGettingReasons()) {

            mEmptyListTextView.setText("");

            if (DeleteReasons.get().getReasons().isEmpty()) {
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }

        } else {

            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            if (!DeleteReasons.get().getReasons().isEmpty()) {
                mEmptyListTextView.setText("");
            } else {

                // Reached only when loading has finished with an empty list, so one of the two
                // error messages always replaces the blank text.
                Exception e = DeleteReasons.get().getErrorFetchingReasons();

                if (e != null) {
                    // didn't get reasons because of an exception (probably no connection)
                    mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_check_internet_error));
                } else {
                    // didn't get reasons for some other reason
                    mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_download_error));
                }
            }

        }

    }

    private void updateAdapter() {

        // Skips all work when the fragment is not attached, since the adapter and its holders use
        // getActivity.
        if (isAdded()) {
            if (!mFragmentAnimating) {
                mRefreshAdapter = false;

                // The adapter is built once and then only has its list reference swapped;
                // setReasons does not notify observers, so calling setAdapter again is what makes
                // the list re-lay out with the new data.
                if (mAdapter == null) {
                    mAdapter = new DeleteReasonAdapter(DeleteReasons.get().getReasons());
                } else {
                    mAdapter.setReasons(DeleteReasons.get().getReasons());
                }
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    /**
     * Shows one title row per reason plus one trailing footer; for example 3 reasons give a count
     * of 4, positions 0 to 2 as titles and 3 as the footer, and an empty list shows only the
     * footer.
     */
    private class DeleteReasonAdapter extends RecyclerView.Adapter<DeleteReasonHolder> {

        private List<DeleteReason> mReasons;

        private DeleteReasonAdapter(List<DeleteReason> reasons) {
            mReasons = reasons;
        }

        @Override
        public DeleteReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            if(viewType == RECYCLER_VIEW_TYPE_FOOTER)
                return new DeleteAccountReasonsFragment.FooterViewHolder(layoutInflater, parent);
            else
                return new DeleteAccountReasonsFragment.TitleViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(DeleteReasonHolder holder, int position) {
            // The casts rely on getItemViewType using the same bound, so a position below the size
            // always has a TitleViewHolder.
            if (position < mReasons.size()) {
                DeleteReason reason = mReasons.get(position);
                ((DeleteAccountReasonsFragment.TitleViewHolder) holder).bind(reason);
            } else {
                ((DeleteAccountReasonsFragment.FooterViewHolder) holder).bind();
            }
        }

        @Override
        public int getItemCount() {
            return mReasons.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mReasons.size()) {
                return RECYCLER_VIEW_TYPE_TITLE;
            } else {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        void setReasons(List<DeleteReason> reasons) {
            mReasons = reasons;
        }

    }

    /**
     * Inflates the given layout id into the row and makes the whole row the click target; the
     * empty default onClick means rows that don't override it ignore taps.
     */
    private static abstract class DeleteReasonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DeleteReasonHolder(LayoutInflater layoutInflater, ViewGroup parent, int type) {
            super(layoutInflater.inflate(type, parent, false));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

    }

    private class TitleViewHolder extends DeleteReasonHolder {

        private DeleteReason mReason;

        private final TextView mTitleTextView;

        private TitleViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent,  AppResources.layout.list_item_title);

            mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
        }

        private void bind(DeleteReason reason) {

            // A null reason leaves the holder's previous reason and text in place, so a recycled
            // row keeps its old content and click target.
            if (reason != null) {
                mReason = reason;
                mTitleTextView.setText(mReason.getReason());
            }
        }

        @Override
        public void onClick(View v) {

            // Stored on the fragment because showReason reads the outer field rather than taking a
            // parameter.
            mSelectedReason = mReason;

            DeleteReasons.get().selectedReason(getActivity(), mSelectedReason);

            showReason();
        }

    }

    private class FooterViewHolder extends DeleteReasonHolder {

        private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater, parent, AppResources.layout.list_item_footer);
            // Turned off on top of the inherited no-op onClick so the footer row does not react to
            // taps.
            itemView.setClickable(false);
        }

        private void bind() {}

    }

    private void showReason() {
        if (mSelectedReason != null) {
            // A null or empty rebuttal goes straight to DeleteAccountFragment; any non-empty
            // rebuttal shows DeleteAccountRebuttalFragment first.
            if (mSelectedReason.getRebuttal() != null &&
                    !mSelectedReason.getRebuttal().isEmpty()) {
                showFragment(DeleteAccountRebuttalFragment.newInstance(mSelectedReason), true);
            } else {
                showFragment(DeleteAccountFragment.newInstance(mSelectedReason), true);
            }
        }
    }

}
