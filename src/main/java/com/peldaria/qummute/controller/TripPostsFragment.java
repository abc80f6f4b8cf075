/*
 * Lists the member's trip posts held by TripPosts between a fixed header row and a "post a new
 * trip" footer row, and opens TripPostFragment for a tapped post or, given null, for a new one.
 * onResume sets the title, starts a fetch and redraws. fetchPosts uses mFetching so only one
 * request runs at a time. Its callback clears that flag and the swipe spinner on the UI thread,
 * then redraws. updateUI rebuilds mListItems from TripPosts on every call, and the adapter reads
 * only that list, so a change to the posts shows once updateUI (or refresh) runs.
 */
package com.peldaria.qummute.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.TripPost;
import com.peldaria.qummute.model.TripPosts;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The member's active trip posts. Tapping a post opens it in TripPostFragment (edit, delete, find
 * rides); the menu item and the footer row post a new trip. Lives in the overlay container, where
 * TripPostFragment finds it to refresh it after a post or delete, or to dismiss it when no posts
 * remain.
 */
public class TripPostsFragment extends BaseFragment {
    private static final String TAG = "QM_TripPostsListFragment";

    /**
     * Reported through getFragmentContainerType.
     */
    public static final int FRAGMENT_CONTAINER_TYPE = 2;

    /**
     * Sentinels matched by reference (==) in getItemViewType, so only these two instances mark the
     * header and footer rows; every other entry is treated as a TripPost.
     */
    private static final Object LIST_ITEM_HEADER = "header";
    private static final Object LIST_ITEM_FOOTER = "footer";

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder; an unknown type falls
     * back to a post row.
     */
    private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
    private static final int RECYCLER_VIEW_TYPE_POST = 2;
    private static final int RECYCLER_VIEW_TYPE_FOOTER = 3;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyListTextView;
    private MenuItem mPostTripMenuItem;
    private ProgressBar mRecyclerProgressBar;
    private TripPostsAdapter mAdapter;
    /**
     * True while a fetchPosts request is outstanding; it blocks a second request and, together
     * with an empty post list, shows the progress bar.
     */
    private boolean mFetching;

    /**
     * Rows in display order: header, the posts, footer. It always holds at least two entries, and
     * the post at adapter position p is TripPosts' post p - 1.
     */
    private final List<Object> mListItems = new ArrayList<>();

    public static TripPostsFragment newInstance() {
        return new TripPostsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
                fetchPosts();
            }
        });

        mEmptyListTextView = view.findViewById(R.id.empty_text_view);
        mRecyclerProgressBar = view.findViewById(R.id.progress_bar);

        // Tied to the view lifecycle owner, so the provider is removed with this view and added
        // again when the view is recreated.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Drops items other providers put in the menu before this fragment's single option
                // is inflated.
                menu.clear();
                menuInflater.inflate(R.menu.single_option, menu);
                mPostTripMenuItem = menu.findItem(R.id.menu_item1);
                if (mPostTripMenuItem != null) {
                    mPostTripMenuItem.setTitle(getString(R.string.trip_posts_menu_button_post_trip));
                }
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Compared with the item found above: the post form's own Post item has the same id.
                if (menuItem == mPostTripMenuItem) {
                    showTripPost(null);
                    return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.CREATED);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        showActionBar();

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.trip_posts_title_trip_posts));
        }

        // fetchPosts returns early while a request is already running, so this updateUI still
        // redraws from the cached posts in that case.
        fetchPosts();
        updateUI();
    }

    /**
     * Shows TripPosts' current posts again; TripPostFragment calls this after posting or deleting.
     */
    public void refresh() {
        // Only redraws the posts TripPosts already holds; nothing is downloaded.
        updateUI();
    }

    private void fetchPosts() {
        // A swipe during a running fetch starts nothing new; its spinner is stopped when the
        // running request finishes.
        if (mFetching) {
            return;
        }
        mFetching = true;
        // Redraws before the request so the progress bar appears at once when there are no cached
        // posts.
        updateUI();

        TripPosts.get().fetchPosts(getActivity(), new TripPosts.TripPostsCallbackInterface() {
            @Override
            public void doneUpdatingPosts(Exception exception) {
                // The callback can arrive after the fragment has left its activity; the result is
                // then dropped without touching any view.
                if (getActivity() == null) {
                    return;
                }
                // Views and mFetching are changed only on the UI thread, whichever thread delivers
                // the callback.
                getActivity().runOnUiThread(() -> {
                    mFetching = false;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    updateUI();
                    if (exception != null) {
                        showOKAlert(getString(R.string.global_alert_title_error), getString(R.string.global_alert_message_download_error));
                    }
                });
            }
        });
    }

    private void updateUI() {
        // refresh can be called before onCreateView or after detach, when there is no list to
        // fill.
        if (!isAdded() || mRecyclerView == null) {
            return;
        }

        mListItems.clear();
        mListItems.add(LIST_ITEM_HEADER);
        // For example, three posts give five rows: header, three posts, footer.
        mListItems.addAll(TripPosts.get().getPosts());
        mListItems.add(LIST_ITEM_FOOTER);

        // The bar shows only while fetching with nothing cached; with cached posts the list stays
        // visible during a refresh. The empty-list text stays blank because the header row already
        // invites a first post.
        mRecyclerProgressBar.setVisibility(mFetching && TripPosts.get().getPosts().isEmpty() ? View.VISIBLE : View.INVISIBLE);
        mEmptyListTextView.setText("");

        if (mAdapter == null) {
            mAdapter = new TripPostsAdapter();
        }
        // The first call attaches the adapter; later calls notify a full change because the whole
        // list was rebuilt.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showTripPost(TripPost tripPost) {
        // The cast requires the host activity to be a BottomNavActivity. A null post opens the
        // form for a new trip.
        BottomNavActivity activity = (BottomNavActivity) getActivity();
        if (activity != null) {
            activity.changeFragment(TripPostFragment.newInstance(tripPost, null));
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

    private class TripPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case RECYCLER_VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(inflater.inflate(R.layout.list_item_header, viewGroup, false));
                case RECYCLER_VIEW_TYPE_FOOTER:
                    return new NewPostViewHolder(inflater.inflate(R.layout.list_item_title_subtitle_image, viewGroup, false));
                case RECYCLER_VIEW_TYPE_POST:
                default:
                    return new PostViewHolder(inflater.inflate(R.layout.list_item_title_subtitle_image, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer rows need no binding: NewPostViewHolder sets its fixed text once in its
            // constructor.
            if (holder instanceof PostViewHolder) {
                ((PostViewHolder) holder).bind((TripPost) mListItems.get(position));
            } else if (holder instanceof HeaderViewHolder) {
                // The header names the active posts, or invites a first post when there are none.
                ((HeaderViewHolder) holder).mTextView.setText(getString(TripPosts.get().getPosts().isEmpty()
                        ? R.string.trip_posts_textview_header_new_post : R.string.trip_posts_textview_header_active_posts));
            }
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object listItem = mListItems.get(position);
            if (listItem == LIST_ITEM_HEADER) {
                return RECYCLER_VIEW_TYPE_HEADER;
            } else if (listItem == LIST_ITEM_FOOTER) {
                return RECYCLER_VIEW_TYPE_FOOTER;
            }
            return RECYCLER_VIEW_TYPE_POST;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        private HeaderViewHolder(View view) {
            super(view);
            // The header only labels the list and does not respond to taps.
            itemView.setClickable(false);
            mTextView = itemView.findViewById(R.id.list_header_textview);
        }
    }

    /**
     * The footer reuses the post row layout with the image hidden; tapping it opens the new-post
     * form like the menu item does.
     */
    private class NewPostViewHolder extends RecyclerView.ViewHolder {
        private NewPostViewHolder(View view) {
            super(view);
            ((TextView) itemView.findViewById(R.id.title_textview)).setText(getString(R.string.trip_posts_textview_label_post_new_trip));
            ((TextView) itemView.findViewById(R.id.subtitle_textview)).setText(getString(R.string.trip_posts_textview_footer_post_trip));
            itemView.findViewById(R.id.image_imageview).setVisibility(View.GONE);
            itemView.setBackgroundColor(getActivityBackgroundColor());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTripPost(null);
                }
            });
        }
    }

    private class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mTitleTextView;
        private final TextView mSubtitleTextView;
        /**
         * Set by bind; holders are recycled, so this follows whichever post the row shows now.
         */
        private TripPost mTripPost;

        private PostViewHolder(View view) {
            super(view);
            mTitleTextView = itemView.findViewById(R.id.title_textview);
            mSubtitleTextView = itemView.findViewById(R.id.subtitle_textview);
            itemView.findViewById(R.id.image_imageview).setVisibility(View.GONE);
            itemView.setBackgroundColor(getActivityBackgroundColor());
            itemView.setOnClickListener(this);
        }

        private void bind(TripPost tripPost) {
            mTripPost = tripPost;
            mTitleTextView.setText(tripPost.getTitle());

            // "Mar 3, 2025 - Mar 7, 2025", or the one date of a single-day post.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            // With no first date the subtitle is empty; a last date on its own is not shown.
            String dates = "";
            if (tripPost.getFirstDate() != null) {
                dates = dateFormat.format(tripPost.getFirstDate());
                if (tripPost.getLastDate() != null) {
                    String lastDate = dateFormat.format(tripPost.getLastDate());
                    // Formatted strings are compared, so two dates on the same day show just one
                    // date rather than "Mar 3, 2025 - Mar 3, 2025".
                    if (!lastDate.equals(dates)) {
                        dates = dates + " - " + lastDate;
                    }
                }
            }
            mSubtitleTextView.setText(dates);
        }

        @Override
        public void onClick(View v) {
            // Null only before the first bind.
            if (mTripPost != null) {
                showTripPost(mTripPost);
            }
        }
    }
}
