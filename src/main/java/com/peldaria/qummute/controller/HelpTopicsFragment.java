/*
 * Lists the help topics held by the shared HelpTopics store in a RecyclerView as heading rows,
 * title rows and one trailing footer spacer, and opens a HelpTopicFragment when a title is tapped.
 * onResume asks the store to fetch and swipe-to-refresh asks it to refresh. Success and failure
 * both arrive as EventBus messages that stop the swipe spinner and rebuild the progress bar, the
 * empty-list text and the adapter. Adapter updates are held back while the fragment's transition
 * animation runs and are applied when it ends. A positive topic id given to newInstance is opened
 * automatically, once, after the topics have loaded.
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
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.HelpTopic;
import com.peldaria.qummute.model.HelpTopics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * HelpTopicsFragment lists the help topics.
 * When a topic row is touched the topic is shown in a HelpTopicFragment
 *
 * RECYCLER VIEW TYPES:
 *
 * | 1 | TitleViewHolder  : Shows topic titles
 * | 4 | FooterViewHolder : Empty footer that maintains equal space below last help topic
 * | 3 | HeaderViewHolder : Shows section heading titles for help topic groups
 *
 */
public class HelpTopicsFragment extends BaseFragment {

	/*
	==================================================================================================================
	DEFINITIONS
	==================================================================================================================
	*/

	private static final String TAG = "QM_HelpTopicsFrag";
	private static final String ARGUMENT_TOPIC_ID = "topic";

	// RecyclerView types:
	private static final int RECYCLER_VIEW_TYPE_TITLE  = 1; // TitleViewHolder   : Shows topics list
	/**
	 * Only the distinctness of these ids matters; getItemViewType and onCreateViewHolder both
	 * switch on them.
	 */
	private static final int RECYCLER_VIEW_TYPE_FOOTER = 4; // FooterViewHolder  : Spacer at bottom of recycler view
	private static final int RECYCLER_VIEW_TYPE_HEADER = 3; // HeaderViewHolder  : Shows heading above section groups

	/*
	==================================================================================================================
	DATA
	==================================================================================================================
	*/

	private RecyclerView mRecyclerView;
	private TextView mEmptyListTextView;
	private ProgressBar mRecyclerProgressBar;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private HelpTopicAdapter mAdapter;

	/**
	 * Kept from onCreateMenu so that updateOptionsMenu can clear it later.
	 */
	private Menu mOptionsMenu;

	// Selected Topic
	private HelpTopic mSelectedTopic;

	// Pre-selected topic ID : when present this topic is shown once the topics are loaded
	private int mPreSelectedTopicId;

	// Animating flags:
	private boolean mFragmentAnimating;
	/**
	 * Set when updateAdapter is skipped during an animation, so that onAnimationEnd runs it
	 * afterwards.
	 */
	private boolean mRefreshAdapter;

	/*
	==================================================================================================================
	INITIALIZATION
	==================================================================================================================
	*/

	public static HelpTopicsFragment newInstance(int topicId) {
		Bundle args = new Bundle();
		args.putInt(ARGUMENT_TOPIC_ID, topicId);
		HelpTopicsFragment fragment = new HelpTopicsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// Get topic id if given
		if (bundle != null && bundle.containsKey(ARGUMENT_TOPIC_ID)) {
			int topicId = bundle.getInt(ARGUMENT_TOPIC_ID);
			// Zero and negative ids leave mPreSelectedTopicId at 0, which means no topic is
			// opened.
			if (topicId > 0) {
				mPreSelectedTopicId = topicId;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		View view = inflater.inflate(AppResources.layout.fragment_recyclerview, container, false);

		// Set up recycler view
		mRecyclerView = view.findViewById(AppResources.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Set up swipe to refresh
		mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
		mSwipeRefreshLayout.setEnabled(true);
		// Swipe distance comes from Device.swipeDistance.
		mSwipeRefreshLayout.setDistanceToTriggerSync(Device.swipeDistance());
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A swipe during a download starts no second request. When the centre progress bar
				// is already showing an empty list loading, the swipe spinner is cancelled so both
				// indicators are not shown at once.
				if (!HelpTopics.get().isGettingTopics()) {
					// Refresh list
					refreshTopics();

				} else {
					// Already getting topics
					if (mRecyclerProgressBar != null && mRecyclerProgressBar.getVisibility() == View.VISIBLE) {
						// Cancel swipe to refresh animation and allow download to continue
						mSwipeRefreshLayout.setRefreshing(false);
					}
				}
			}
		});

		// Create empty list text view
		mEmptyListTextView = view.findViewById(AppResources.id.empty_text_view);

		// Create progress bar
		mRecyclerProgressBar = view.findViewById(AppResources.id.progress_bar);
		// Visible from the start until the first topics message runs updateProgressBar.
		mRecyclerProgressBar.setVisibility(View.VISIBLE);

		// Create menu provider
		requireActivity().addMenuProvider(new MenuProvider() {
			@Override
			public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
				mOptionsMenu = menu;
				// Clearing right after creation leaves this list screen without option items.
				updateOptionsMenu();
			}

			@Override
			public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
				// No items remain to select, so every selection is left to other providers.
				return false;
			}

		}, getViewLifecycleOwner(), Lifecycle.State.CREATED);

		return view;
	}

	private void updateOptionsMenu() {
		Log.d(TAG, "updateOptionsMenu: ");
		// Returns early with no activity. Otherwise it clears whatever the menu holds; before
		// onCreateMenu has run the menu is null and nothing happens.
		if (getActivity() == null) {
			return;
		}
		if (mOptionsMenu != null) {
			mOptionsMenu.clear();
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// A positive nextAnim is an animation resource; its listener tracks whether the transition
		// is running so that updateAdapter can defer.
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
					// Update recycler view
					if (mRefreshAdapter) {
						// Applies the update that updateAdapter skipped while the animation ran.
						updateAdapter();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// Noop
				}
			});
			return animation;
		}
		// Without a resource there is no listener, so mFragmentAnimating is never set by this
		// transition.
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (updateMoreFragment()) {
			// Cleared here so a flag left set cannot keep updateAdapter deferring.
			mFragmentAnimating = false;
			showActionBar();
			updateOptionsMenu();
			setTitle();
			fetchTopics();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/*
	==================================================================================================================
	INTERFACE
	==================================================================================================================
	*/

	private void checkToShowPreselectedTopic() {
		// Runs only after a load has finished and while an id is still pending. The 200 ms delay
		// lets the list settle before the topic screen opens. Setting the id to -1 stops later
		// success messages from opening it again. If no topic matches the id, mSelectedTopic is
		// null and showTopic does nothing.
		if (mPreSelectedTopicId > 0 && !HelpTopics.get().isGettingTopics()) {
			// Fetch and show pre-selected topic
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Show topic
					mSelectedTopic = HelpTopics.get().topicWithId(mPreSelectedTopicId);
					mPreSelectedTopicId = -1;
					showTopic();
				}
			}, 200);
		}
	}

	/*
	==================================================================================================================
	INTERFACE
	==================================================================================================================
	*/

	private void fetchTopics() {
		HelpTopics.get().fetchTopics(getActivity());
	}

	private void refreshTopics() {
		HelpTopics.get().refreshTopics(getActivity());
	}

	/*
	==================================================================================================================
	EVENT BUS LISTENERS
	==================================================================================================================
	*/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGotHelpTopicsMessage(HelpTopics.GotHelpTopicsMessage message) {
		// The pre-selected topic is scheduled before the list is rebuilt.
		checkToShowPreselectedTopic();
		mSwipeRefreshLayout.setRefreshing(false);
		updateUI();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailedToGetHelpTopicsMessage(HelpTopics.FailedToGetHelpTopicsMessage event) {
		// Failure also rebuilds the UI, so an empty list shows an error message instead of the
		// progress bar.
		mSwipeRefreshLayout.setRefreshing(false);
		updateUI();
	}

	/*
	==================================================================================================================
	PRIVATE METHODS
	==================================================================================================================
	*/

	private void setTitle() {
		if (updateMoreFragment() && getActivity() != null) {
			// Update title text
			getActivity().setTitle(getString(AppResources.string.help_topics_title));
		}
	}

	private void updateUI() {
		updateProgressBar();
		updateAdapter();
	}

	private void updateProgressBar() {
		// While loading, the centre bar shows only for an empty list; a non-empty list stays
		// visible. After loading, an empty list gets the connection message when the store
		// recorded an exception, and the general download-error message when it did not.
		if (HelpTopics.get().isGettingTopics()) {
			// Show progress bar
			mEmptyListTextView.setText("");
			if (HelpTopics.get().getTopics().isEmpty()) {
				mRecyclerProgressBar.setVisibility(View.VISIBLE);
			} else {
				mRecyclerProgressBar.setVisibility(View.INVISIBLE);
			}

		} else {
			// Hide progress bar
			mRecyclerProgressBar.setVisibility(View.INVISIBLE);
			// Show error if list is empty
			if (HelpTopics.get().getTopics().isEmpty()) {
				Exception exception = HelpTopics.get().getErrorGettingTopics();
				if (exception != null) {
					mEmptyListTextView.setText(getString(AppResources.string.global_textview_message_check_internet_error));
				} else {
					mEmptyListTextView.setText(getString(AppResources.string.help_topics_textview_download_error));
				}
			} else {
				// Clear error text
				mEmptyListTextView.setText("");
			}
		}
	}

	private void updateAdapter() {
		// Returns when the fragment is not attached, as the adapter's inflater needs the activity.
		if (!isAdded()) {
			return;
		}

		// Don't update the adapter while the fragment is animating
		if (!mFragmentAnimating) {
			mRefreshAdapter = false;

			if (mAdapter == null) {
				mAdapter = new HelpTopicAdapter(HelpTopics.get().getTopics());
			} else {
				// setTopics sends no change notification. Setting the adapter again below makes
				// the RecyclerView rebind every row.
				mAdapter.setTopics(HelpTopics.get().getTopics());
			}

			mRecyclerView.setAdapter(mAdapter);

		} else {
			// Set flag to refresh list after animation is done
			mRefreshAdapter = true;
		}
	}

	private void showTopic() {
		if (mSelectedTopic != null) {
			HelpTopicFragment helpTopicFragment = HelpTopicFragment.newInstance(mSelectedTopic);
			// Cleared before the new fragment is shown, so a later call does not open the same
			// topic again.
			mSelectedTopic = null;
			showFragment(helpTopicFragment, false);
		}
	}

	/**
	 * Every row registers itself as its own click listener, and onClick does nothing unless a
	 * subclass overrides it.
	 */
	private abstract static class HelpTopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private HelpTopicHolder(LayoutInflater inflater, ViewGroup parent, int resource) {
			super(inflater.inflate(resource, parent, false));
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Override
		}
	}

	private class TitleViewHolder extends HelpTopicHolder {
		private final TextView mTitleTextView;
		private HelpTopic mTopic;

		private TitleViewHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater, parent, AppResources.layout.list_item_title);
			mTitleTextView = itemView.findViewById(AppResources.id.list_item_title_textview);
		}

		private void bind(final HelpTopic topic) {
			// A null topic leaves the holder's previous topic and title in place.
			if (topic != null) {
				mTopic = topic;
				// Set title text
				mTitleTextView.setText(topic.getTitle());
			}
		}

		@Override
		public void onClick(View v) {
			// A tap records the bound topic and opens it right away.
			mSelectedTopic = mTopic;
			showTopic();
		}
	}

	private class HeaderViewHolder extends HelpTopicHolder {
		private final TextView mTitleTextView;

		private HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater, parent, AppResources.layout.list_item_header);
			mTitleTextView = itemView.findViewById(AppResources.id.list_header_textview);
			// Disable item cell clicks
			itemView.setClickable(false);
			mTitleTextView.setClickable(false);
		}

		private void bind(final HelpTopic topic) {
			// Set title text
			mTitleTextView.setText(topic.getTitle());
		}
	}

	private class FooterViewHolder extends HelpTopicHolder {
		private FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater, parent, AppResources.layout.list_item_footer);
			// Disable item cell clicks
			itemView.setClickable(false);
		}
		/**
		 * Nothing to bind, as the footer only adds space below the last topic.
		 */
		private void bind() {}
	}

	/**
	 * Positions 0 to size-1 map to topics and position size is the footer. With 3 topics
	 * getItemCount is 4 and position 3 is the footer.
	 */
	private class HelpTopicAdapter extends RecyclerView.Adapter<HelpTopicHolder> {
		private List<HelpTopic> mTopics;

		private HelpTopicAdapter(List<HelpTopic> topics) {
			this.mTopics = topics;
		}

		@NonNull
		@Override
		public HelpTopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			switch (viewType) {
				case RECYCLER_VIEW_TYPE_HEADER:
					return new HeaderViewHolder(inflater, parent);
				case RECYCLER_VIEW_TYPE_FOOTER:
					return new FooterViewHolder(inflater, parent);
				default:
					// Plain cell
					return new TitleViewHolder(inflater, parent);
			}
		}

		@Override
		public void onBindViewHolder(@NonNull HelpTopicHolder holder, int position) {
			// These casts hold only because getItemViewType chooses the holder class from the same
			// position and heading test.
			if (position < mTopics.size()) {
				HelpTopic topic = mTopics.get(position);
				if (topic.isTopicHeading()) {
					// Help topic heading
					((HeaderViewHolder) holder).bind(topic);
				} else {
					// Help topic option
					((TitleViewHolder) holder).bind(topic);
				}
			} else {
				// Help footer
				((FooterViewHolder) holder).bind();
			}
		}

		@Override
		public int getItemCount() {
			// Add in spacer footer
			return mTopics.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < mTopics.size()) {
				HelpTopic topic = mTopics.get(position);
				if (topic.isTopicHeading()) {
					return RECYCLER_VIEW_TYPE_HEADER;
				} else {
					return RECYCLER_VIEW_TYPE_TITLE;
				}
			} else {
				return RECYCLER_VIEW_TYPE_FOOTER;
			}
		}

		void setTopics(List<HelpTopic> topics) {
			// Swaps the list reference only; callers must reset the adapter or notify it for rows
			// to change.
			mTopics = topics;
		}
	}
}
