/*
 * Lists the shared FAQs as a pull-to-refresh RecyclerView, with one title row per FAQ followed by
 * a single footer row. The fragment registers with EventBus when its view is created and
 * unregisters when the view is destroyed; onResume starts a fetch, and the got or failed message,
 * delivered on the main thread, stops the swipe spinner and updates the progress bar, empty text
 * and adapter. Adapter updates that arrive during the fragment's enter or exit animation are held
 * back and applied when the animation ends. Tapping a row, or the one-time points-breakdown
 * argument, opens FAQFragment for the chosen FAQ.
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
import androidx.annotation.Nullable;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.FAQ;
import com.peldaria.qummute.model.FAQs;
import com.peldaria.qummute.model.WebViewRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FAQsFragment extends BaseFragment {

    private static final String TAG = "QM_FAQsFragment";
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 2;
    /**
     * Argument key for the flag that opens the points breakdown FAQ automatically once the list
     * arrives.
     */
    private static final String ARGUMENT_GOTO_POINTS_BREAKDOWN = "goto_points_breakdown";

    /**
     * One-shot flag, cleared on the first got-FAQs message, so later refreshes do not reopen the
     * breakdown.
     */
    private boolean mGotoPointsBreakdown;

    // UI
    private RecyclerView mRecyclerView;
    private FAQAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private ProgressBar mRecyclerProgressBar;

    /**
     * FAQ that showFAQ passes to FAQFragment; set by a row tap or by the points breakdown search.
     */
    private FAQ mSelectedFAQ;

    // Used to stop the adapter from refreshing if animating
    private boolean mFragmentAnimating;
    /**
     * Set when updateAdapter runs mid-animation; onAnimationEnd checks it and applies the update
     * it held back.
     */
    private boolean mRefreshAdapter;

    /**
     * Menu kept from onCreateMenu so updateOptionsMenu can clear it later.
     */
    private Menu mOptionsMenu;

    public static FAQsFragment newInstance(boolean gotoPointsBreakdown) {
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_GOTO_POINTS_BREAKDOWN, gotoPointsBreakdown);

        FAQsFragment fragment = new FAQsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create the model.
     *
     * @param savedInstanceState Optional bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mGotoPointsBreakdown = args.getBoolean(ARGUMENT_GOTO_POINTS_BREAKDOWN);
        }
    }

    /**
     * Create view for fragment.
     *
     * @param inflater           Layout inflater.
     * @param container          Parent view.
     * @param savedInstanceState Optional bundle.
     * @return View for this fragment.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is paired with unregister in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so the pair must stay balanced across view recreation.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        // Recycler view
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Swipe refresh layout
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new refresh only starts when no fetch is running; otherwise the swipe spinner
                // is stopped only while the full-screen progress bar is visible, and if not it
                // keeps spinning until a got or failed message clears it.
                if (!FAQs.get().isGettingFaqs()) {
                    refreshFAQs();
                } else {
                    if (mRecyclerProgressBar != null && mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // Empty text view
        mEmptyListTextView = view.findViewById(R.id.empty_text_view);

        // Add empty progress bar
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);
        // The progress bar starts visible and stays so until updateProgressBar runs after the
        // first message.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                mOptionsMenu = menu;

                updateOptionsMenu();
            }

            /**
             * Respond to menu events.
             * @param item
             * Menu item that was selected.
             * @return
             * True to consume the event, otherwise fall through to parent event handler.
             */
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem item) {
                // No items are handled here, so every selection falls through.
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    /**
     * Removes every item, so this screen shows an empty options menu.
     */
    private void updateOptionsMenu() {
        // Clear the options menu
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A nextAnim of 0 means there is no animation resource, so the default from super is used
        // and the animating flag is never set.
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

                    // Applies an adapter update that updateAdapter postponed while the animation
                    // ran.
                    if (mRefreshAdapter) {
                        updateAdapter();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            return animation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (updateMoreFragment()) {
            // Clears a flag possibly left set by an earlier animation, so the next update is not
            // held back.
            mFragmentAnimating = false;

            showActionBar();
            updateOptionsMenu();
            setTitle();
            // A fetch is started on every qualifying resume.
            fetchFAQs();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    private void fetchFAQs() {
        if (getContext() != null) {
            FAQs.get().fetchFAQs(getContext());
        }
    }

    private void refreshFAQs() {
        FAQs.get().refreshFaqs(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotFAQsMessage(FAQs.GotFAQsMessage message) {
        // Both the success and failure handlers stop the swipe spinner before refreshing the
        // progress bar, empty text and list.
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();

        // Picks the first FAQ whose lowercased answer contains the same native link FAQFragment
        // looks for; if none matches, the flag is still cleared and nothing opens.
        if (mGotoPointsBreakdown) {
            mGotoPointsBreakdown = false;

            // Find points breakdown
            for (FAQ faq : FAQs.get().getFAQS()) {
                if (faq.getAnswer() != null && faq.getAnswer().toLowerCase().contains(WebViewRequest.NATIVE_DOMAIN + "/show_points_breakdown")) {
                    mSelectedFAQ = faq;
                    showFAQ();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetFAQsMessage(FAQs.FailedToGetFAQsMessage message) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    private void setTitle() {
        if (updateMoreFragment() && getActivity() != null) {
            getActivity().setTitle(getString(R.string.faqs_title));
        }
    }

    private void updateUI() {
        // Update the progress bar
        updateProgressBar();

        // Update the adapter
        updateAdapter();
    }

    /**
     * While fetching, the progress bar shows only when the list is empty and the empty text is
     * blank. After a fetch the bar is hidden; an empty list shows the check-internet message if an
     * error was recorded and the download-error message otherwise, and a non-empty list clears the
     * text. INVISIBLE keeps the bar's layout space.
     */
    private void updateProgressBar() {
        if (FAQs.get().isGettingFaqs()) {
            mEmptyListTextView.setText("");

            if (FAQs.get().getFAQS().isEmpty()) {
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            } else {
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            // Update progress
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            // Update empty text view
            if (FAQs.get().getFAQS().isEmpty()) {
                Exception e = FAQs.get().getErrorGettingFaqs();

                if (e != null) {
                    mEmptyListTextView.setText(getString(R.string.global_textview_message_check_internet_error));
                } else {
                    mEmptyListTextView.setText(getString(R.string.faqs_textview_download_error));
                }
            } else {
                mEmptyListTextView.setText("");
            }
        }
    }

    /**
     * Does nothing when the fragment is not added. During an animation it only records that an
     * update is due. Otherwise it creates the adapter once, points it at the current list on later
     * calls, and calls setAdapter again, which makes the RecyclerView rebind all rows from the new
     * list.
     */
    private void updateAdapter() {
        if (isAdded()) {
            if (!mFragmentAnimating) {
                mRefreshAdapter = false;

                if (mAdapter == null) {
                    mAdapter = new FAQAdapter(FAQs.get().getFAQS());
                } else {
                    mAdapter.setFAQs(FAQs.get().getFAQS());
                }

                mRecyclerView.setAdapter(mAdapter);
            } else {
                mRefreshAdapter = true;
            }
        }
    }

    // Hold the view for each faq item
    private abstract static class FAQHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FAQHolder(LayoutInflater inflater, ViewGroup parent, int layout) {
            super(inflater.inflate(layout, parent, false));
            // The whole row view receives clicks; subclasses override onClick to react.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    // Bind the title item content
    private class TitleViewHolder extends FAQHolder {

        private final TextView mTitleTextView;
        /**
         * FAQ from the last non-null bind, read by onClick.
         */
        private FAQ mFAQ;

        private TitleViewHolder(@NonNull LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_title);

            mTitleTextView = itemView.findViewById(R.id.list_item_title_textview);
        }

        private void bind(FAQ faq) {
            // A null FAQ leaves the row showing its earlier binding.
            if (faq != null) {
                mFAQ = faq;
                mTitleTextView.setText(faq.getQuestionSpanned());
            }
        }

        @Override
        public void onClick(View view) {
            mSelectedFAQ = mFAQ;
            showFAQ();
        }
    }

    private void showFAQ() {
        if (mSelectedFAQ != null) {
            Fragment fragment = FAQFragment.newInstance(mSelectedFAQ);
            showFragment(fragment, false);
        }
    }

    // Bind footer item
    private class FooterViewHolder extends FAQHolder {

        private FooterViewHolder(@NonNull LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.list_item_footer);

            // setOnClickListener in the base constructor makes the view clickable, so this turns
            // it back off for the footer.
            itemView.setClickable(false);
        }

        private void bind() {

        }
    }

    // Bind list of faqs to the view. Returns the content for each item
    private class FAQAdapter extends RecyclerView.Adapter<FAQHolder> {
        /**
         * Holds the list it is given as is, without making a copy.
         */
        private List<FAQ> mFAQS;

        private FAQAdapter(List<FAQ> faqs) {
            mFAQS = faqs;
        }

        @NonNull
        @Override
        public FAQHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            FAQHolder holder;

            switch (viewType) {
                case RECYCLER_VIEW_TYPE_TITLE:
                    holder = new TitleViewHolder(layoutInflater, parent);
                    break;
                case RECYCLER_VIEW_TYPE_FOOTER:
                default:
                    holder = new FooterViewHolder(layoutInflater, parent);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull FAQHolder holder, int position) {
            // Positions below the list size are title rows and the one after them is the footer,
            // matching getItemViewType, so the casts below line up; with three FAQs, positions 0
            // to 2 are titles and 3 is the footer.
            if (position < mFAQS.size()) {
                FAQ faq = mFAQS.get(position);
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bind(faq);
            } else {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.bind();
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer, so an empty list still shows one row.
            return mFAQS.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mFAQS.size()) {
                return RECYCLER_VIEW_TYPE_TITLE;
            } else {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        /**
         * Does not notify observers; updateAdapter calls setAdapter afterwards so the rows are
         * rebound.
         */
        void setFAQs(List<FAQ> faqs) {
            mFAQS = faqs;
        }
    }
}
