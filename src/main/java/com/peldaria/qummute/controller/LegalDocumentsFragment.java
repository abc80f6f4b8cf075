/*
 * Shows the legal documents held by the LegalDocuments singleton in a RecyclerView, with one
 * footer row after the documents. onCreateView builds the views and registers with EventBus,
 * onResume starts a fetch, and a pull-to-refresh starts a refresh. The Got and Failed messages
 * then stop the swipe spinner, set the progress bar and empty-list text, and rebuild the adapter.
 * Adapter updates that arrive while a fragment transition animation runs are held back and applied
 * when it ends. A document type passed in the arguments opens the matching document once after
 * documents arrive, and tapping a title opens that document in a LegalDocumentFragment.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.LegalDocument;
import com.peldaria.qummute.model.LegalDocuments;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Displays a list of the legal documents.
 */
public class LegalDocumentsFragment extends BaseFragment {

    private static final String TAG = "QM_LegalDocumentsFrag";

    /**
     * Arguments key for the document type to open automatically; it is read back in onCreate.
     */
    private static final String ARGUMENT_PRESELECTED_LEGAL_DOC_TYPE = "preselected_legal_doc_type";

    /**
     * Row view types: every document row uses the title type, and the single extra row after the
     * documents uses the footer type.
     */
    private static final int RECYCLER_VIEW_TYPE_TITLE = 1;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 4;

    private Menu mOptionsMenu;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyListTextView;
    private LegalDocumentAdapter mAdapter;
    private LegalDocument mSelectedLegalDocument;
    private ProgressBar mRecyclerProgressBar;
    /**
     * True between the start and end of a transition animation created in onCreateAnimation;
     * updateAdapter does nothing while it is set.
     */
    private boolean mFragmentAnimating;
    /**
     * Records that updateAdapter was skipped during an animation, so onAnimationEnd knows to run
     * it again.
     */
    private boolean mRefreshAdapter;
    /**
     * Stays 0 when no arguments were given, and is reset to 0 once a matching document has been
     * shown.
     */
    private int mPreselectedLegalDocType;
    /**
     * Footer text built on first use and cached for the fragment's lifetime.
     */
    private String mLegalFooterText;

    /**
     * The type is stored in the fragment arguments rather than a field, so onCreate can read it
     * again whenever the fragment is created.
     */
    public static LegalDocumentsFragment newInstance(int preselectedLegalDocType) {

        Bundle args = new Bundle();
        args.putInt(ARGUMENT_PRESELECTED_LEGAL_DOC_TYPE, preselectedLegalDocType);

        LegalDocumentsFragment fragment = new LegalDocumentsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mPreselectedLegalDocType = args.getInt(ARGUMENT_PRESELECTED_LEGAL_DOC_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView, so events are only delivered while
        // the views the subscribers touch exist.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
        mRecyclerView = view.findViewById(AppResources.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Listener to update the resource.
        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A new request starts only when no fetch is running. If one is running and the
                // central progress bar is already visible, the swipe spinner is stopped so only
                // one indicator shows. Otherwise it keeps spinning until a Got or Failed message
                // arrives.
                if (!LegalDocuments.get().isGettingDocuments()) {
                    // Refresh the document list.
                    refreshLegalDocuments();
                }
                else if (mRecyclerProgressBar != null && mRecyclerProgressBar.getVisibility() == View.VISIBLE){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Shows information text.
        mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);

        // Show progress or error.
        mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
        // Visible from the start; updateProgressBar hides it once the documents or an error are
        // known.
        mRecyclerProgressBar.setVisibility(View.VISIBLE);

        // Add a menu provider tied to the view lifecycle.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

                // Store the menu to use it later.
                mOptionsMenu = menu;

                // Clears the menu, so this screen shows no option items; onMenuItemSelected
                // therefore never has an item to handle.
                updateOptionsMenu();
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    private void updateOptionsMenu() {

        Log.d(TAG, "updateOptionsMenu: ");

        // onResume can run before onCreateMenu has stored a menu, so a null menu is skipped.
        if (getActivity() != null && mOptionsMenu != null) {
            mOptionsMenu.clear();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // A positive value is an animation resource. Zero means no custom animation; the default
        // path then leaves mFragmentAnimating untouched.
        if (nextAnim > 0) {

            // Create this animation so we know when it ends.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFragmentAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFragmentAnimating = false;
                    // Applies the adapter update that was held back while the animation ran.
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

        // All of these steps run only when updateMoreFragment() returns true. The fetch result
        // arrives later through the subscribed messages below.
        if (updateMoreFragment()) {
            mFragmentAnimating = false;

            showActionBar();
            updateOptionsMenu();

            setTitle();

            // Update the saved legal documents.
            fetchLegalDocuments();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    private void fetchLegalDocuments() {
        if (getActivity() != null) {
            // fetchDocuments is used on resume and refreshDocuments on a swipe; both need the
            // activity, so both are skipped once the fragment is detached.
            LegalDocuments.get().fetchDocuments(getActivity());
        }
    }

    private void refreshLegalDocuments() {
        if (getActivity() != null) {
            LegalDocuments.get().refreshDocuments(getActivity());
        }
    }

    /**
     * MAIN thread mode lets these handlers change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotLegalDocumentsMessage(LegalDocuments.GotLegalDocumentsMessage message) {

        // Checked before the UI update, so the auto-open is scheduled with the first list that
        // contains the type.
        checkToShowPreselectedDoc();

        // Now update the UI.
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    private void checkToShowPreselectedDoc() {
        // Example: the type is 3 and the documents have types [1, 3]. The second document matches,
        // the field becomes 0 so later messages do not open it again, and 200 ms later that
        // document is opened. The Handler is created on the main thread because this is called
        // from the MAIN subscriber.
        if (mPreselectedLegalDocType >= 0) {
            // Look for a document of the preselected type.
            for (final LegalDocument document : LegalDocuments.get().getDocuments()) {
                if (mPreselectedLegalDocType == document.getType()) {
                    // Reset this so it only triggers once.
                    mPreselectedLegalDocType = 0;

                    // Show the document after a short delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSelectedLegalDocument = document;

                            showLegalDocument();
                        }
                    }, 200);

                    // Stops at the first match, so at most one document is opened.
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailedToGetLegalDocumentsMessage(LegalDocuments.FailedToGetLegalDocumentsMessage message) {
        // Now update the UI.
        mSwipeRefreshLayout.setRefreshing(false);
        updateUI();
    }

    private void setTitle() {
        if (updateMoreFragment()) {
            if (getActivity() != null) {
                getActivity().setTitle(getString(AppResources.string.legal_documents_title));
            }
        }
    }

    private void updateUI() {

        updateProgressBar();
        updateAdapter();
    }

    /**
     * Cases: loading with no documents shows the progress bar; loading with documents already
     * present hides it and shows the list. After loading, an empty list shows the internet message
     * if an exception was recorded and the download-error message otherwise. A non-empty list
     * clears the text.
     */
    private void updateProgressBar() {

        if (LegalDocuments.get().isGettingDocuments()) {
            mEmptyListTextView.setText("");

            boolean noDocuments = LegalDocuments.get().getDocuments().isEmpty();

            if (noDocuments) {
                mRecyclerProgressBar.setVisibility(View.VISIBLE);
            }
            else {
                mRecyclerProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        else {
            mRecyclerProgressBar.setVisibility(View.INVISIBLE);

            if (LegalDocuments.get().getDocuments().isEmpty()) {
                Exception exception = LegalDocuments.get().getErrorGettingDocuments();

                if (exception != null) {
                    mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_check_internet_error));
                }
                else {
                    mEmptyListTextView.setText(getString(AppResources.string.legal_documents_textview_download_error));
                }
            }
            else {
                mEmptyListTextView.setText("");
            }
        }
    }

    /**
     * Requires the fragment to be attached. The adapter is created once and afterwards only given
     * the new list; setLegalDocuments sends no change notification, so setting the adapter again
     * is what makes RecyclerView rebuild its rows.
     */
    private void updateAdapter() {

        if (!isAdded()) {
            return;
        }

        if (mFragmentAnimating) {
            mRefreshAdapter = true;
            return;
        }

        mRefreshAdapter = false;

        if (mAdapter == null) {
            mAdapter = new LegalDocumentAdapter(LegalDocuments.get().getDocuments());
        }
        else {
            mAdapter.setLegalDocuments(LegalDocuments.get().getDocuments());
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    private void showLegalDocument() {

        // The selection and preselected type are cleared before the new fragment is shown, so
        // neither can open the document a second time.
        if (mSelectedLegalDocument != null) {
            LegalDocumentFragment fragment = LegalDocumentFragment.newInstance(mSelectedLegalDocument);
            mSelectedLegalDocument = null;
            mPreselectedLegalDocType = 0;

            showFragment(fragment, false);
        }
    }

    /**
     * Positions 0 to n-1 are documents and position n is the footer. Example: 2 documents give 3
     * rows, with positions 0 and 1 as titles and position 2 as the footer. An empty list shows
     * only the footer.
     */
    private class LegalDocumentAdapter extends RecyclerView.Adapter<LegalDocumentHolder> {

        private List<LegalDocument> mLegalDocuments;

        private LegalDocumentAdapter(List<LegalDocument> legalDocuments) {
            mLegalDocuments = legalDocuments;
        }

        @NonNull
        @Override
        public LegalDocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            switch (viewType) {

                case RECYCLER_VIEW_TYPE_FOOTER:
                    return new FooterTextViewHolder(layoutInflater, parent);

                default:
                // Any unknown view type falls through to a title row.
                case RECYCLER_VIEW_TYPE_TITLE:
                    return new TitleViewHolder(layoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull LegalDocumentHolder holder, int position) {

            // The casts rely on getItemViewType using the same size test, so a title holder is
            // always bound at document positions.
            if (position < mLegalDocuments.size()) {
                LegalDocument document = mLegalDocuments.get(position);

                ((TitleViewHolder)holder).bind(document);
            }
            else {
                ((FooterTextViewHolder)holder).bind();
            }
        }

        @Override
        public int getItemCount() {
            return mLegalDocuments.size() + 1;  // Add one for the footer.
        }

        @Override
        public int getItemViewType(int position) {

            if (position < mLegalDocuments.size()) {
                return RECYCLER_VIEW_TYPE_TITLE;
            }
            else {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
        }

        void setLegalDocuments(List<LegalDocument> legalDocuments) {
            mLegalDocuments = legalDocuments;
        }
    }

    /**
     * Each holder inflates its row layout and listens for clicks on the whole row; the default
     * onClick does nothing, which leaves the footer inert.
     */
    private abstract static class LegalDocumentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LegalDocumentHolder(LayoutInflater inflater, ViewGroup parent, int layout) {

            super(inflater.inflate(layout, parent, false));

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    private class TitleViewHolder extends LegalDocumentHolder {

        private final TextView mTitleTextView;
        private LegalDocument mDocument;

        private TitleViewHolder(LayoutInflater inflater, ViewGroup parent) {

            super(inflater, parent, AppResources.layout.list_item_title);

            mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
        }

        /**
         * The bound document is kept for onClick. A null document leaves the holder's earlier
         * title and document in place.
         */
        private void bind(LegalDocument document) {

            if (document != null) {
                mDocument = document;
                mTitleTextView.setText(document.getTitle());
            }
        }

        @Override
        public void onClick(View view) {
            // Goes through the fragment's shared selection field, the same path used by the
            // delayed preselected open.
            mSelectedLegalDocument = mDocument;

            showLegalDocument();
        }
    }

    private class FooterTextViewHolder extends LegalDocumentHolder {

        private final TextView mTitleTextView;

        private FooterTextViewHolder(LayoutInflater inflater, ViewGroup parent) {

            super(inflater, parent, AppResources.layout.list_item_footer_text);

            // The footer row and its text are made non-clickable, so taps do not land on the row.
            itemView.setClickable(false);

            mTitleTextView = itemView.findViewById(AppResources.id.list_footer_textview);
            mTitleTextView.setClickable(false);
        }

        private void bind() {

            // Only branded apps get a footer disclaimer, built with the app name; otherwise the
            // footer is blank.
            if (Branding.get(getActivity()).isBranded()) {
                // Build the footer text only once.
                if (mLegalFooterText == null) {
                    mLegalFooterText = getString(AppResources.string.legal_documents_textview_legal_disclaimer, Branding.get(getActivity()).getAppName());
                }

                mTitleTextView.setText(mLegalFooterText);
            }
            else {
                mTitleTextView.setText("");
            }
        }
    }
}
