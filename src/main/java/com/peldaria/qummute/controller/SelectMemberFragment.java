/*
 * Lets the user search members by name and pick one, then routes the pick by mode: add it to the
 * do-not-contact list, hand it to a trip fragment, hand it to an event participation fragment, or
 * just close. newInstance packs the mode flags into arguments, and onCreate unpacks them.
 * onCreateView builds the list and registers on EventBus, and onResume borrows the activity's
 * search field and creates a fresh MemberAutoComplete. Each text change clears the old results and
 * starts a search; result and failure messages arrive on the main thread and call updateUI.
 * updateUI refreshes the spinner and empty text and hands MemberAutoComplete's member list to the
 * adapter. Because mMemberAutoComplete is created only in onResume, updateUI and submitSearch
 * depend on onResume having run first.
 */
package com.peldaria.qummute.controller;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.AppResources;
import com.peldaria.qummute.model.Device;
import com.peldaria.qummute.model.DoNotContact;
import com.peldaria.qummute.model.Member;
import com.peldaria.qummute.model.MemberAutoComplete;
import com.peldaria.qummute.view.BaseEditText;
import com.peldaria.qummute.view.DividerItemHorizontalLine;
import com.peldaria.qummute.view.SystemActivityDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectMemberFragment extends BaseFragment {
	private static final String TAG = "QM_SelectMember";
	private static final String ARGUMENT_ADDING_DO_NOT_CONTACT = "adding_do_not_contact";
	private static final String ARGUMENT_SELECTING_MEMBER_FOR_TRIP = "selecting_member_for_trip";
	private static final String ARGUMENT_PRESELECTED_EVENT_ID = "preselected_event_id";
	private static final String ARGUMENT_MEMBERS_TO_EXCLUDE = "members_to_exclude";

	public static final int FRAGMENT_CONTAINER_TYPE = 2;

	private RecyclerView mRecyclerView;
	private TextView mEmptyListTextView;
	private ProgressBar mRecyclerProgressBar;
	private MatchAdapter mAdapter;
	private EditText mSearchEditText;
	private SystemActivityDialog mSystemActivityDialog;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Menu mOptionsMenu;

	/**
	 * Holds the search state that updateProgressBar and updateAdapter read: the member list, the
	 * loading flag and the last error. A new instance replaces it on every resume, so earlier
	 * results are dropped.
	 */
	private MemberAutoComplete mMemberAutoComplete;
	private boolean mAddingDoNotContact;
	private boolean mSelectingMemberForTrip;
	private int mPreselectedEventId;
	/**
	 * Set from the arguments, but in do-not-contact mode onResume overwrites it with the current
	 * do-not-contact list.
	 */
	private List<Member> mMembersToExclude;

	private static final int RECYCLER_VIEW_TYPE_MEMBER = 1;
	private static final int RECYCLER_VIEW_TYPE_FOOTER = 2;

	/**
	 * The flags and event id are always stored. The exclusion list is stored only when it is
	 * non-null and non-empty, so either case leaves mMembersToExclude null after onCreate.
	 */
	public static SelectMemberFragment newInstance(boolean addingDoNotContact, boolean selectingMemberForTrip, int preselectedEventId, List<Member> membersToExclude) {

		//put passed arguments in a bundle
		Bundle arguments = new Bundle();
		arguments.putBoolean(ARGUMENT_ADDING_DO_NOT_CONTACT, addingDoNotContact);
		arguments.putBoolean(ARGUMENT_SELECTING_MEMBER_FOR_TRIP, selectingMemberForTrip);
		arguments.putInt(ARGUMENT_PRESELECTED_EVENT_ID, preselectedEventId);
		if (membersToExclude != null && !membersToExclude.isEmpty()) {
			// Copied into an ArrayList because putSerializable needs a Serializable value and a
			// plain List type does not promise one.
			arguments.putSerializable(ARGUMENT_MEMBERS_TO_EXCLUDE, new ArrayList<>(membersToExclude));
		}

		SelectMemberFragment fragment = new SelectMemberFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//unpack arguments
		Bundle arguments = getArguments();
		if(arguments != null) {
			mAddingDoNotContact = arguments.getBoolean(ARGUMENT_ADDING_DO_NOT_CONTACT);
			mSelectingMemberForTrip = arguments.getBoolean(ARGUMENT_SELECTING_MEMBER_FOR_TRIP);
			mPreselectedEventId = arguments.getInt(ARGUMENT_PRESELECTED_EVENT_ID);
			// The key is absent when the caller passed a null or empty list, and the field then
			// stays null.
			if (arguments.containsKey(ARGUMENT_MEMBERS_TO_EXCLUDE)) {
				//noinspection unchecked
				mMembersToExclude = (ArrayList<Member>) arguments.getSerializable(ARGUMENT_MEMBERS_TO_EXCLUDE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so subscriber methods only run while this
		// fragment's view exists.
		EventBus.getDefault().register(this);

		View v = layoutInflater.inflate(AppResources.layout.fragment_recyclerview, container, false);
		matchActivityBackgroundColor(v);
		mRecyclerView = v.findViewById(AppResources.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemHorizontalLine dividerItemDecoration = new DividerItemHorizontalLine(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
		mRecyclerView.addItemDecoration(dividerItemDecoration);
		mRecyclerView.setHasFixedSize(true);
		mSwipeRefreshLayout = v.findViewById(AppResources.id.swipe_container);
		// The swipe gesture is turned off. The layout stays only for its refresh indicator, which
		// onFailedToAddDoNotContactMessage turns off.
		mSwipeRefreshLayout.setEnabled(false);
		mEmptyListTextView = v.findViewById(AppResources.id.empty_text_view);
		mRecyclerProgressBar = v.findViewById(AppResources.id.progress_bar);
		mSystemActivityDialog = new SystemActivityDialog(getActivity());

		//override action bar options menu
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

		return v;
	}

	/**
	 * Empties the action bar menu while the search field is shown. It does nothing until
	 * onCreateMenu has stored the menu.
	 */
	private void updateOptionsMenu() {
		//update the options menu
		if (getActivity() != null && mOptionsMenu != null) {
			mOptionsMenu.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		showActionBar();
		updateOptionsMenu();

		//update the action bar with an editText for searching
		BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();
		if(bottomNavActivity != null) {
			// The activity swaps its action bar for a search bar and returns that bar's EditText,
			// which all later search calls read.
			mSearchEditText = bottomNavActivity.useSearchActionBar();
			mSearchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			mSearchEditText.setHint(getString(AppResources.string.global_edittext_hint_enter_name));

			mSearchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					// Old results are cleared and the UI refreshed first, so the list empties and
					// the spinner shows while the new search runs.
					mMemberAutoComplete.clearMembers();
					updateUI();
					submitSearch();
				}
			});
			// Pressing Done re-submits the current text. The listener returns true for every
			// action, so the editor action is always consumed.
			mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					//check for IME action done and submit the search
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						submitSearch();
					}
					return true;
				}
			});
		}

		//bring up the keyboard
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSearchEditText != null) {
					//set focus on the edit text
					mSearchEditText.requestFocus();
					//bring up the keyboard
					showKeyboard();
				}
			}
		}, 300);

		//update the members to exclude list
		if (mAddingDoNotContact) {
			// In do-not-contact mode, members already on the list are excluded from results,
			// whatever list came in the arguments.
			mMembersToExclude = DoNotContact.get().getDoNotContact();
		}
		if (getActivity() != null) {
			mMemberAutoComplete = new MemberAutoComplete(getActivity(), 5, mMembersToExclude, mPreselectedEventId);
		}

		// At this point mMemberAutoComplete is new and empty, so the list and empty text start
		// blank.
		updateUI();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only hidden here. onDestroyView dismisses it for good.
		mSystemActivityDialog.hide();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		mSystemActivityDialog.dismiss();
		EventBus.getDefault().unregister(SelectMemberFragment.this);

		//update the action bar to a regular nav bar
		BottomNavActivity bottomNavActivity = (BottomNavActivity)getActivity();
		if(bottomNavActivity != null) {
			bottomNavActivity.useRegularActionBar();
		}
	}

	/**
	 * Searches with the current field text. The second argument is true in every mode except
	 * do-not-contact. Calling updateProgressBar right away shows the spinner before any result
	 * message arrives.
	 */
	private void submitSearch() {
		mMemberAutoComplete.searchForMembers(mSearchEditText.getText().toString(), !mAddingDoNotContact);
		updateProgressBar();
	}

	/**
	 * Success and failure both just re-render. updateProgressBar reads the stored error to pick
	 * the empty-list text.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGotMembersMessage(MemberAutoComplete.GotMembersMessage gotMembersMessage) {
		updateUI();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailedToGetMembersMessage(MemberAutoComplete.FailedToGetMembersMessage failedToGetMembersMessage) {
		updateUI();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddDoNotContactDoneMessage(DoNotContact.AddDoNotContactDoneMessage addDoNotContactDoneMessage) {
		// A successful add ends the selection by closing this fragment.
		dismissFragment();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailedToAddDoNotContactMessage(DoNotContact.FailedToAddDoNotContactMessage failedToAddDoNotContactMessage) {
		// Turns off any refresh indicator, then shows an error dialog only when an activity is
		// attached.
		mSwipeRefreshLayout.setRefreshing(false);

		if (getActivity() != null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(getString(AppResources.string.global_alert_title_error));
			alert.setMessage(getString(AppResources.string.select_member_alert_message_error_adding_do_not_contact));
			alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// The fragment also closes after a failed add, once the user accepts the
					// error.
					dismissFragment();
				}
			});
			alert.show();
		}
	}

	/**
	 * The spinner and empty text are updated before the adapter, and both read the same
	 * MemberAutoComplete state.
	 */
	private void updateUI() {
		updateProgressBar();

		updateAdapter();
	}

	/**
	 * While loading, the empty text is cleared and the spinner shows only if there are no rows
	 * yet, so earlier rows stay visible without a spinner. When idle, the spinner hides. An empty
	 * result then shows the internet-error text if an error was stored, or "no matches" if the
	 * field has text, or nothing. For example, the field holds "Jo" and the search ends with zero
	 * members and no error, so the no-matches text appears.
	 */
	private void updateProgressBar() {
		if (mMemberAutoComplete.isGettingMembers()) {
			mEmptyListTextView.setText("");
			if (mMemberAutoComplete.getMembers().isEmpty()) {
				mRecyclerProgressBar.setVisibility(View.VISIBLE);
			} else {
				mRecyclerProgressBar.setVisibility(View.INVISIBLE);
			}
		} else {
			mRecyclerProgressBar.setVisibility(View.INVISIBLE);

			//the empty text view
			if (!mMemberAutoComplete.getMembers().isEmpty()) {
				mEmptyListTextView.setText("");
			} else {
				Exception errorGettingMembers = mMemberAutoComplete.getErrorGettingMembers();
				if (errorGettingMembers != null) {
					//error - possible network error
					String emptyTextViewString = getString(AppResources.string.global_textview_message_check_internet_error);
					mEmptyListTextView.setText(emptyTextViewString);
				} else {
					//if there is no error, the member list is empty
					String emptyTextViewString;
					if (!mSearchEditText.getText().toString().isEmpty()) {
						//the member list is empty because the search text returned no matches
						emptyTextViewString = getString(AppResources.string.select_member_textview_no_matches);
					} else {
						//there has not been any search text yet - clear the string
						emptyTextViewString = "";
					}
					mEmptyListTextView.setText(emptyTextViewString);
				}
			}
		}
	}

	private void updateAdapter() {
		// Result messages can arrive while the fragment is detached, and then the adapter is left
		// as it is.
		if (isAdded()) {
			if (mAdapter == null) {
				// The adapter gets MemberAutoComplete's own list reference; later calls swap in
				// whatever list getMembers returns.
				mAdapter = new MatchAdapter(mMemberAutoComplete.getMembers());
			} else {
				mAdapter.setMembers(mMemberAutoComplete.getMembers());
			}
			// No notify call is made. Setting the adapter again makes the RecyclerView lay out and
			// bind its rows from the current list.
			mRecyclerView.setAdapter(mAdapter);
		}
	}

	/**
	 * When the keyboard is dismissed, focus moves to the empty-list text view so the search field
	 * loses focus.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onKeyboardDismissed(BaseEditText.KeyboardDismissed keyboardDismissed) {
		//clear focus when keyboard is dismissed
		clearFormFocus();
	}

	private void clearFormFocus() {
		mEmptyListTextView.requestFocus();
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public int getFragmentContainerType() {
		return FRAGMENT_CONTAINER_TYPE;
	}

	/**
	 * Each row registers its holder as its click listener. The default onClick does nothing, so
	 * only subclasses that override it react to taps.
	 */
	private abstract static class MatchHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		@Override
		public void onClick(View v) {	}

		private MatchHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int resId) {
			super(layoutInflater.inflate(resId, viewGroup, false));
			itemView.setOnClickListener(this);
		}
	}

	/**
	 * Keeps a reference to the list it is given. setMembers only swaps that reference, and
	 * updateAdapter redraws the rows by setting the adapter again.
	 */
	private class MatchAdapter extends RecyclerView.Adapter<MatchHolder> {
		private List<Member> mMembers;

		private MatchAdapter(List<Member> members) {
			mMembers = members;
		}

		@Override
		public MatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			// Any view type other than the member type yields a footer holder.
			switch (viewType) {
				case RECYCLER_VIEW_TYPE_MEMBER:
					return new MemberViewHolder(layoutInflater, parent);
				default:
					return new FooterViewHolder(layoutInflater, parent);
			}
		}

		@Override
		public void onBindViewHolder(@NonNull MatchHolder holder, int position) {
			// The casts depend on getItemViewType using the same position test, so a member
			// position always gets a MemberViewHolder.
			if (position < mMembers.size()) {
				Member member = mMembers.get(position);
				((MemberViewHolder)holder).bind(member);
			} else {
				((FooterViewHolder)holder).bind();
			}
		}

		@Override
		public int getItemCount() {
			// One row per member in the current list.
			return mMembers.size();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < mMembers.size()) {
				return RECYCLER_VIEW_TYPE_MEMBER;
			}
			return RECYCLER_VIEW_TYPE_FOOTER;
		}

		void setMembers(List<Member> members) {
			mMembers = members;
		}
	}

	private class MemberViewHolder extends MatchHolder {
		private Member mMember;
		private final ShapeableImageView mPhotoImageView;
		public ShapeAppearanceModel mPhotoShapeAppearanceModel;
		private final TextView mTitleTextView;
		private final TextView mSubtitleTextView;
		private final ImageView mIconImageView;
		private final ProgressBar mProgressBar;

		/**
		 * The first matching mode wins: do-not-contact, then trip selection, then an event id
		 * above zero. With both flags false and an event id of 0, a tap only closes the fragment.
		 */
		@Override
		public void onClick(View v) {
			//send back the member
			//decide whether to add a do not contact, add a member to an event, or send the selected
			// member back to the trip fragment
			if (mAddingDoNotContact) {
				// The result comes back as an EventBus message, and both the done and failed
				// handlers end by closing this fragment.
				mSystemActivityDialog.showAdding(true);
				DoNotContact.get().addDoNotContact(getActivity(), mMember);
			} else if (mSelectingMemberForTrip) {
				//return the member for the trip
				if (getActivity() != null) {
					// The member is handed over only if the overlay container holds one of the two
					// trip fragment types. Otherwise it is dropped, but the fragment still closes.
					Fragment foundFragment = getActivity().getSupportFragmentManager().findFragmentById(AppResources.id.overlay_fragment_container);
					if (foundFragment instanceof RecordTripFragment) {
						RecordTripFragment recordTripFragment = (RecordTripFragment)foundFragment;
						recordTripFragment.changedMembers(mMember);
					} else if (foundFragment instanceof VerifiedTripProfileFragment) {
						VerifiedTripProfileFragment verifiedTripProfileFragment = (VerifiedTripProfileFragment)foundFragment;
						verifiedTripProfileFragment.changedMembers(mMember);
					}

					dismissFragment();
				}
			} else if (mPreselectedEventId > 0) {
				//return the member for the event
				if (getActivity() != null) {
					RaceEventParticipationFragment raceEventParticipationFragment = (RaceEventParticipationFragment)getActivity().getSupportFragmentManager().findFragmentById(AppResources.id.overlay_fragment_container);
					// If the overlay container is empty, no member is delivered, but the fragment
					// still closes.
					if (raceEventParticipationFragment != null) {
						raceEventParticipationFragment.changedMembers(mMember);
					}

					dismissFragment();
				}
			} else {
				dismissFragment();
			}
		}

		private void bind(Member member) {
			// A null member leaves the holder showing whatever it was last bound to.
			if (member != null) {
				mMember = member;

				//show the progress bar for every change in binding, only hide after the photo loads
				mProgressBar.setVisibility(View.VISIBLE);

				//name labels
				mTitleTextView.setText(mMember.getFullname());
				// A username such as "abc" is shown as "(abc)".
				String login = "(" + mMember.getUsername() + ")";
				mSubtitleTextView.setText(login);

				//show an icon for do not contact preference
				int memberPreference = mMember.getMemberPreference();
				// A preference of -1 shows the do-not-contact icon. Resource 0 clears the icon, so
				// recycled rows do not keep it.
				if (memberPreference == -1) {
					mIconImageView.setImageResource(AppResources.drawable.ic_list_do_not_contact);
				} else {
					mIconImageView.setImageResource(0);
				}

				// A photo is requested only for a non-null, non-empty small URL.
				if (mMember.getMemberPhoto().getSmallURL() != null && !mMember.getMemberPhoto().getSmallURL().isEmpty()) {
					//set the image view with a photo
					Glide.with(SelectMemberFragment.this)
							.load(mMember.getMemberPhoto().getSmallURL())
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									// The placeholder is shown and the progress bar hidden here;
									// returning true keeps Glide from clearing the image view.
									loadPhotoPlaceholder();
									return true;
								}

								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									if (getActivity() != null) {
										// A loaded photo gets a white border, while placeholders
										// get a light gray one.
										mPhotoImageView.setStrokeColor(ColorStateList.valueOf(getActivity().getColor(AppResources.color.colorWhite)));
									}

									//photo loaded - hide the progress bar
									mProgressBar.setVisibility(View.INVISIBLE);
									// Returning false lets Glide put the loaded drawable into the
									// view.
									return false;
								}
							})
							.into(mPhotoImageView);
				} else {
					//load a placeholder based on gender
					Glide.with(SelectMemberFragment.this).clear(mPhotoImageView);
					loadPhotoPlaceholder();
				}
			}
		}

		/**
		 * This runs when there is no photo URL or the photo fails to load, so Glide will not call
		 * onResourceReady and the bar must be hidden here.
		 */
		private void loadPhotoPlaceholder() {
			/*** male, gender = 2 -or- ***/
			/*** female gender = 3 -or- ***/
			/*** anything else gets the generic placeholder ***/
			int memberGender = mMember.getGender();
			switch (memberGender) {
				case 2:
					//load male placeholder
					mPhotoImageView.setImageResource(AppResources.drawable.no_photo_male);
					break;
				case 3:
					//load female placeholder
					mPhotoImageView.setImageResource(AppResources.drawable.no_photo_female);
					break;
				default:
					//load generic placeholder
					mPhotoImageView.setImageResource(AppResources.drawable.no_photo);
					break;
			}

			//placeholder loaded - set a border color for the placeholder
			if (getActivity() != null) {
				mPhotoImageView.setStrokeColor(ColorStateList.valueOf(getActivity().getColor(AppResources.color.colorGrayLight)));
			}

			//photo framework will not run onResourceReady - hide the progress bar now
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		private MemberViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
			// Rows use the list_item_member_lite layout. The corner shape is applied once, when
			// the holder is built, not on each bind.
			super(layoutInflater, parent, AppResources.layout.list_item_member_lite);

			mPhotoImageView = itemView.findViewById(AppResources.id.photo_imageview);
			mTitleTextView = itemView.findViewById(AppResources.id.name_textview);
			mSubtitleTextView = itemView.findViewById(AppResources.id.subtitle_textview);
			mIconImageView = itemView.findViewById(AppResources.id.icon_imageview);
			mProgressBar = itemView.findViewById(AppResources.id.progress_bar);

			//round corners of the shapeableImageView
			if (mPhotoShapeAppearanceModel == null) {
				mPhotoShapeAppearanceModel = mPhotoImageView.getShapeAppearanceModel()
						.toBuilder()
						.setAllCornerSizes((int) Device.scaledDimension(18.0F))
						.build();
			}
			mPhotoImageView.setShapeAppearanceModel(mPhotoShapeAppearanceModel);
		}
	}

	/**
	 * The footer row is not clickable and uses the activity's background color; its bind does
	 * nothing.
	 */
	private class FooterViewHolder extends MatchHolder {
		private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
			super(layoutInflater, parent, AppResources.layout.list_item_footer);
			itemView.setClickable(false);
			itemView.setBackgroundColor(getActivityBackgroundColor());
		}

		private void bind() { }
	}
}
