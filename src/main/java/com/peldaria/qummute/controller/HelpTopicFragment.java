/*
 * Shows one help topic as HTML in the inherited web view, with previous, next and share menu
 * actions. onCreate reads the topic from the arguments and scans the shared HelpTopics list for
 * the first and last non-heading topic ids, which bound navigation. Navigating replaces mTopic and
 * calls fetchTopic, which either renders content already held or shows a loading dialog and asks
 * the topic to download itself. The result comes back as an EventBus message on the main thread,
 * which renders the topic or shows an error. The fragment is registered on the bus from
 * onCreateView until onDestroyView.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Branding;
import com.peldaria.qummute.model.HelpTopic;
import com.peldaria.qummute.model.HelpTopics;
import com.peldaria.qummute.view.HTML;
import com.peldaria.qummute.view.SystemActivityDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * HelpTopicFragment shows a single help topic with navigation icons for a next/previous topic
 */
public class HelpTopicFragment extends BaseWebViewFragment {

	/*
	==================================================================================================================
	DATA
	==================================================================================================================
	*/

	public static final String TAG = "QM_HelpTopicFrag";
	private static final String ARGUMENT_HELP_TOPIC = "help_topic";

	/**
	 * Created in onCreateView, hidden in onPause and dismissed in onDestroyView.
	 */
	private SystemActivityDialog mSystemActivityDialog;

	private HelpTopic mTopic;
	/**
	 * Ids of the first and last non-heading topics; both stay 0 when the list is empty or holds
	 * only headings.
	 */
	private int mFirstTopicId;
	private int mLastTopicId;

	/*
	==================================================================================================================
	INITIALIZATION
	==================================================================================================================
	*/

	public static HelpTopicFragment newInstance(HelpTopic topic) {
		Bundle args = new Bundle();
		// A null topic leaves the key out of the bundle, so onCreate reads null back for mTopic.
		if (topic != null) {
			args.putSerializable(ARGUMENT_HELP_TOPIC, topic);
		}
		HelpTopicFragment fragment = new HelpTopicFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			mTopic = (HelpTopic) bundle.getSerializable(ARGUMENT_HELP_TOPIC);
		}

		// Get first/last topic id
		if (!HelpTopics.get().getTopics().isEmpty()) {
			// Example: for [heading, topic 5, topic 6, heading, topic 9] this forward scan gives 5
			// and the backward scan below gives 9.
			for (HelpTopic topic : HelpTopics.get().getTopics()) {
				if (!topic.isTopicHeading()) {
					mFirstTopicId = topic.getTopicId();
					break;
				}
			}
			for (int i = HelpTopics.get().getTopics().size() - 1; i >= 0; i--) {
				HelpTopic topic = HelpTopics.get().getTopics().get(i);
				if (!topic.isTopicHeading()) {
					mLastTopicId = topic.getTopicId();
					break;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so topic messages are only handled while
		// the view exists.
		EventBus.getDefault().register(this);
		View view = super.onCreateView(inflater, container, savedInstanceState);

		mSystemActivityDialog = new SystemActivityDialog(getActivity());

		// Create menu provider
		requireActivity().addMenuProvider(new MenuProvider() {
			@Override
			public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
				// Only refreshes item state; the items are looked up through getPreviousMenuItem
				// and the like rather than inflated here.
				updateOptionsMenu();
			}

			@Override
			public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
				if (menuItem == getPreviousMenuItem()) {
					// At the first topic nothing changes, but the click is still consumed by
					// returning true.
					if (mTopic.getTopicId() != mFirstTopicId) {
						// Get previous topic
						int currentTopicIndex = HelpTopics.get().indexForTopic(mTopic.getTopicId());
						// Walks backwards from the current index past headings; if index 3 is a
						// heading and the current topic is at 4, it lands on index 2.
						for (int i = currentTopicIndex - 1; i >= 0; i--) {
							HelpTopic topic = HelpTopics.get().getTopics().get(i);
							if (!topic.isTopicHeading()) {
								mTopic = topic;
								fetchTopic();
								break;
							}
						}
					}
					return true;

				} else if (menuItem == getNextMenuItem()) {
					if (mTopic.getTopicId() != mLastTopicId) {
						// Get next topic
						int currentTopicIndex = HelpTopics.get().indexForTopic(mTopic.getTopicId());
						// Same walk forwards, stopping at the first non-heading after the current
						// topic.
						for (int i = currentTopicIndex + 1; i < HelpTopics.get().getTopics().size(); i++) {
							HelpTopic topic = HelpTopics.get().getTopics().get(i);
							if (!topic.isTopicHeading()) {
								mTopic = topic;
								fetchTopic();
								break;
							}
						}
					}
					return true;

				} else if (menuItem == getShareMenuItem()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(AppResources.string.help_topic_share_title, Branding.get(getActivity()).getAppName()));
					intent.putExtra(Intent.EXTRA_TITLE, mTopic.getTitle());
					// Text comes from getShareableContent, while the subject names the app through
					// Branding.
					intent.putExtra(Intent.EXTRA_TEXT, getShareableContent());
					startActivity(Intent.createChooser(intent, getString(AppResources.string.global_button_label_share)));
					return true;
				}
				// False lets other menu providers handle items this one does not own.
				return false;
			}

		}, getViewLifecycleOwner(), Lifecycle.State.CREATED);

		return view;
	}

	@Override
	public void updateOptionsMenu() {
		super.updateOptionsMenu();
		// Hide delete menu icon
		if (getDeleteMenuItem() != null) {
			// Hidden on every menu refresh, since a help topic has nothing to delete.
			getDeleteMenuItem().setVisible(false);
		}
		updateOptionMenuItems();
	}

	/**
	 * While a download is in progress every item is disabled. Otherwise previous is off at
	 * mFirstTopicId and next is off at mLastTopicId, so a list with a single topic disables both
	 * and leaves only share.
	 */
	private void updateOptionMenuItems() {
		// Disable options when fetching topic
		if (mTopic.isGettingTopic()) {
			disableOptionsMenuItems();
			return;
		}
		// Next/Previous/Share menu icons
		if (mTopic.getTopicId() == mFirstTopicId) {
			disablePreviousMenuItem();
		} else {
			enablePreviousMenuItem();
		}
		if (mTopic.getTopicId() == mLastTopicId) {
			disableNextMenuItem();
		} else {
			enableNextMenuItem();
		}
		enableShareMenuItem();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The refresh runs only when updateMoreFragment returns true.
		if (updateMoreFragment()) {
			showActionBar();
			updateOptionsMenu();
			setTitle();
			fetchTopic();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mSystemActivityDialog.hide();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mSystemActivityDialog.dismiss();
		EventBus.getDefault().unregister(this);
	}

	private void fetchTopic() {
		// Content that is already present is rendered at once, with no dialog and no request.
		if (mTopic.getContent() != null && !mTopic.getContent().isEmpty()) {
			// Have topic already
			showTopic();
		} else {
			// Fetch topic
			mSystemActivityDialog.showLoading(false);
			// Menu state is refreshed after the loading dialog is shown and before the download is
			// requested.
			updateOptionMenuItems();
			mTopic.fetchTopic(getActivity());
		}
	}

	/*
	==================================================================================================================
	EVENT BUS LISTENERS
	==================================================================================================================
	*/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGotHelpTopicMessage(HelpTopic.GotHelpTopicMessage message) {
		mSystemActivityDialog.hide();
		// Refreshing the menu here re-enables the items that were disabled while the download ran.
		updateOptionMenuItems();
		showTopic();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailedToGetHelpTopicMessage(HelpTopic.FailedToGetHelpTopicMessage event) {
		mSystemActivityDialog.hide();
		// Without an activity no dialog can be built, so the failure is dropped once the loading
		// dialog is hidden.
		if (getActivity() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(AppResources.string.global_alert_title_error));
			builder.setMessage(getString(AppResources.string.help_topic_alert_message_download_error));
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Accepting the error closes this fragment instead of leaving an empty page.
					dismissFragment();
				}
			});
			builder.show();
		}
	}

	/*
	==================================================================================================================
	PRIVATE METHODS
	==================================================================================================================
	*/

	private void setTitle() {
		if (updateMoreFragment() && getActivity() != null) {
			// Update title text
			getActivity().setTitle(getString(AppResources.string.help_topic_title));
		}
	}

	private void showTopic() {
		// A null or empty topic leaves the web view as it was.
		if (mTopic != null && mTopic.getContent() != null && !mTopic.getContent().isEmpty()) {
			// The topic is wrapped into a full HTML page before loading.
			updateWebView(HTML.get(getActivity()).wrapHelpTopic(mTopic));
		}
	}
}
